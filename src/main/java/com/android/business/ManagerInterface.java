/*
 * Contract for modules that can clear their data, plus a shared result code.
 */
package com.android.business;

public interface ManagerInterface  {

    public static final int REQUEST_RESULT_CODE = 0xff;

    /**
     * 清除数据
     */
    public boolean clear(Object param);

}
