/*
 * Base for business callbacks. After the base class handles an auth error, it shows a toast and
 * broadcasts "logout_action" while App.isFinish is false, and otherwise only prints a line.
 */
package com.mm.android.lcxw.common;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.android.business.common.BaseHandler;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.app.App;

public abstract class LcxwBussinessHandler extends BaseHandler {

	@Override
	public void authError(Message msg) {
		super.authError(msg);
		
		if(App.isFinish){
			System.out.println("**********LcxwBussinessHandler auth error MainActivity is null");
		}else{
			Toast.makeText(App.getApplication(), R.string.bec_common_auth_error, Toast.LENGTH_SHORT).show();
			App.getApplication().sendBroadcast(new Intent("logout_action"));
		}
}
}
