/*
 * Runs the business proxies step by step on a background thread: each step sets mWait, starts an
 * asynchronous request that replies to mHandler, and then polls until the handler's callback
 * clears the flag. testDeviceModule first initialises the device module and reads the channel
 * list. For the first channel it then queries one day of device records and reads back the
 * collected list. Errors from the proxies arrive as BusinessException and are only printed.
 */
package com.android.business;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Button;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.util.TimeDataHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	private BaseHandler mHandler;
	/**
	 * The test thread polls this flag and the handler callback clears it. It is volatile so that
	 * the polling loop sees that write.
	 */
	private volatile boolean mWait = true;

	private Button mButton = null;

	// 轮询等待异步结果
	private void waitRuslt() {

		// The flag is checked every 10 ms, and the method returns only once mWait is false. If no
		// reply ever clears it, the calling thread stays in this loop.
		while(mWait){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps waiting.
				e.printStackTrace();
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each reply ends the wait of the step that is running.
        mHandler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                mWait = false;
            }
        };
    }

	private void startTestThread(){
		// The steps run on a new thread so that their blocking waits stay off the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				testRun();
			}
		}).start();
	}

	private void testRun(){
		testDeviceModule();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    public void testUser(){
		// The flag is set before the request is sent. A fast reply could clear it first, and
		// setting it afterwards would then leave waitRuslt spinning.
		mWait = true;
		UserModuleProxy.instance().asynLogin("10000000000", "password", mHandler);
		waitRuslt();
    }

	public void testDeviceModule(){
		mWait = true;
		DeviceModuleProxy.getInstance().AsynInit(mHandler);
		waitRuslt();

		try {
			ArrayList<ChannelInfo> list = ChannelModuleProxy.getInstance().getAllChannelList();
			Log.d("11111111111", "chanl list size = "+String.valueOf(list.size()));
			if(list.size()>0){
				RecordModuleProxy.getInstance().clear();
				mWait = true;
				// This covers one whole day, 00:00:00 to 23:59:59, for the first channel's uuid,
				// with every event type.
				RecordModuleProxy.getInstance().AsynQueryDeviceRecord(list.get(0).getUuid(),
						TimeDataHelper.getTimeStamp("2015-03-19 00:00:00"),
						TimeDataHelper.getTimeStamp("2015-03-19 23:59:59"),
						RecordInfo.RecordEventType.All, mHandler);
				waitRuslt();

				List<RecordInfo> recordList = RecordModuleProxy.getInstance().getAllDeviceRecord();
				Log.d("11111111111", "record list size = "+String.valueOf(recordList.size()));
				if(recordList.size()>0){
					mWait = true;
				}
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}

	}

	private void testAppVersion(){
		CommonModuleProxy.instance().getAppVersionInfo(mHandler);
	}

	private void testAdv(){
		CommonModuleProxy.instance().getAdvertising(mHandler);
	}

}
