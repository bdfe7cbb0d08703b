/*
 * Builds the global Enviroment from the application context when the process starts. Any failure
 * is printed, and startup goes on.
 */
package com.android.business;

import android.app.Application;

import com.android.business.enviroment.Enviroment;
import com.android.business.enviroment.EnviromentConfig;

public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Enviroment.getInstance().build(new EnviromentConfig.Build().setContext(this).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
