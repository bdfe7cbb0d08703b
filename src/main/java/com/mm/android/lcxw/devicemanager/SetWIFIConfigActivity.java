/*
 * Lists the Wi-Fi networks a device can see and lets the user connect the device to one, returning
 * the connected SSID as the result. onCreate resolves the device from a uuid or a serial number.
 * initData then fetches the list asynchronously, puts an empty-SSID placeholder row in front and
 * refreshes the adapter, and pull-to-refresh repeats the fetch. Tapping a row either opens the
 * password screen under request 101 or connects directly, and mConnectingSsid remembers the
 * pending network until ConfigWifi gets its reply. mSsid is set on success or from the row drawn
 * as connected, and it is what the back key and the title button hand back.
 */
package com.mm.android.lcxw.devicemanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

import java.util.ArrayList;

public class SetWIFIConfigActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * SSID is sent to the password screen and returned to the caller; PWD is read from the
	 * password screen's result.
	 */
	public static final String SSID = "ssid";
	public static final String PWD = "pwd";

	private DeviceInfo mDevice = null;
	/**
	 * mSsid is the network reported back on exit; mConnectingSsid is the network whose connection
	 * is pending, and it drives the row spinner.
	 */
	private String mSsid = null;
	private String mConnectingSsid = null;

	private PullToRefreshListView mWifiListView;
	/**
	 * Placeholder entry with an empty SSID, inserted at index 0 after each successful fetch so the
	 * adapter draws it as the tip row.
	 */
	private WifiInfo mWifiInfo;
	private WifiAdapter mWifiAdapter;
	/**
	 * Stays null until the first successful fetch, and the adapter reports zero rows until then.
	 */
	private ArrayList<WifiInfo> mWifiList = null;
	private View mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_manage_wifi_config);

		Bundle b = getIntent().getExtras();
		try {

			// DeviceUuid wins when both keys are present. With neither key, the activity shows a
			// toast and closes.
			if (b.containsKey("DeviceUuid")) {
				mDevice = DeviceModuleProxy.getInstance().getDevice(
						b.getString("DeviceUuid"));
			} else if (b.containsKey("sn")) {
				mDevice = DeviceModuleProxy.getInstance().getDeviceBySnCode(
						b.getString("sn"));
			} else {
				toast("请输入合法数据");
				finish();
				return;
			}
		} catch (BusinessException e) {
			e.printStackTrace();
			finish();
			return;
		}
		mWifiInfo = new WifiInfo();
		mWifiInfo.setSsid("");
		initView();
		initData();
		initTitle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results from the password screen started with code 101 are handled. The returned
		// password is attached to the row whose SSID equals mConnectingSsid, and that row is then
		// configured.
		if (requestCode != 101) {
			return;
		}

		if (resultCode != RESULT_OK) {
			return;
		}

		String pwd = data.getExtras().getString(PWD);
		for (int i = 0; i < mWifiList.size(); i++) {
			WifiInfo wifiInfo = mWifiList.get(i);
			if (wifiInfo != null && wifiInfo.getSsid().equals(mConnectingSsid)) {
				wifiInfo.setPasswrod(pwd);
				ConfigWifi(wifiInfo);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Back is consumed here so the result carrying mSsid is always set before finishing.
			finishWithResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * mSsid is still null if no network was connected and no row was drawn as connected, and the
	 * caller then receives a null SSID.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra(SSID, mSsid);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.FILL);
		View actionView = getLayoutInflater().inflate(R.layout.title, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(actionView, params);

		TextView title = (TextView) actionView.findViewById(R.id.title_lable);
		title.setText(R.string.device_manage_detail_wificfg);

		ImageView right = (ImageView) actionView
				.findViewById(R.id.title_right_img);
		right.setVisibility(View.GONE);

		ImageView left = (ImageView) actionView.findViewById(R.id.title_left);
		left.setImageResource(R.drawable.common_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finishWithResult();

			}
		});
	}

	private void initView() {
		mWifiListView = (PullToRefreshListView) findViewById(R.id.wifi_list);
		mWifiListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWifiListView.setOnRefreshListener(this);
		mWifiAdapter = new WifiAdapter();
		mWifiListView.setAdapter(mWifiAdapter);
		mProgressBar = findViewById(R.id.progressBar);
	}

	private void initData() {
		// Each successful reply replaces the list with the one it carries, so refreshes never pile
		// up old rows. onRefreshComplete runs first on every reply to stop the pull indicator.
		DeviceModuleProxy.getInstance().AsynGetConfigWifiList(mDevice.getUuid(),new LcxwBussinessHandler() {

							@Override
							public void handleBusiness(Message msg) {
								mWifiListView.onRefreshComplete();
								if (msg.what == 1) {
									mWifiList = (ArrayList) msg.obj;
									// The placeholder goes in front: three networks from the
									// device become four rows, with the tip row first.
									mWifiList.add(0, mWifiInfo);
									mWifiAdapter.notifyDataSetChanged();
									mProgressBar.setVisibility(View.GONE);
								} else if (msg.arg1 == 3011) {
                                    // Wi-Fi is off on the device: switch it on, then reload the list
                                    DeviceModuleProxy.getInstance().asynSetWifiEnable(mDevice.getUuid(), true, new BaseHandler() {
                                        @Override
                                        public void handleBusiness(Message msg) {
                                            if(msg.what == 1) {
                                                // Repeats the whole fetch once the device has
                                                // accepted the enable request.
                                                initData();
                                            } else {
                                                toast(R.string.common_tip_failed);
                                                mProgressBar.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
									toast(R.string.common_tip_failed);
									mProgressBar.setVisibility(View.GONE);
								}
							}
						});
	}

	private void ConfigWifi(final WifiInfo wifiInfo) {
		// Redraws first so the row matching mConnectingSsid shows its spinner while the request
		// runs.
		mWifiAdapter.notifyDataSetChanged();
		DeviceModuleProxy.getInstance().AsynConfigWifi(mDevice.getUuid(),
				wifiInfo, new LcxwBussinessHandler() {
					@Override
					public void handleBusiness(Message msg) {
						if (msg.what == 1) {
							// A successful call still carries the connection outcome; only Success
							// updates mSsid and closes the activity.
							DeviceInfo.ConnectWifiResult cwr = (DeviceInfo.ConnectWifiResult) msg.obj;
							if (cwr == DeviceInfo.ConnectWifiResult.Success) {
								mSsid = wifiInfo.getSsid();
								toast("WIFI配置成功");
								finishWithResult();
							} else if (cwr == DeviceInfo.ConnectWifiResult.Timeout) {
								toast("连接超时");
							} else {
								toast("WIFI密码错误");
							}
							// The pending network is cleared after any outcome the device reports,
							// so the spinner disappears on the redraw below. When the call itself
							// fails, mConnectingSsid stays set.
							mConnectingSsid = null;
						} else {
							toast(BusinessErrorTip.getErrorTip(msg.arg1,
									mContext));
						}
						mWifiAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Binds mWifiList to rows. Row 0 is the placeholder, and later rows show the SSID, signal and
	 * lock icon, the connected mark and a spinner.
	 */
	private class WifiAdapter extends BaseAdapter {

		LayoutInflater mInflater = LayoutInflater
				.from(SetWIFIConfigActivity.this);

		@Override
		public int getCount() {
			return mWifiList == null ? 0 : mWifiList.size();
		}

		@Override
		public Object getItem(int position) {
			return mWifiList == null ? null : mWifiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The lint suppression covers RelativeLayout.LayoutParams.removeRule, which needs API
		 * level 17.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Reuses a recycled row only when its tag is a ViewHolder; otherwise a fresh row is
			// inflated and tagged.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.device_manage_item_wifi, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			}

			holder.ssidText = (TextView) convertView
					.findViewById(R.id.wifi_ssid);
			holder.signalStrengthImg = (ImageView) convertView
					.findViewById(R.id.wifi_strenght);
			holder.checkedImg = (ImageView) convertView
					.findViewById(R.id.wifi_checked);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.wifi_progressBar);
			holder.tip = convertView.findViewById(R.id.wifi_tip);

			final WifiInfo wifiInfo = mWifiList.get(position);
			// An empty SSID marks the placeholder. All network widgets are hidden, only the tip
			// shows, and no click listener is attached in this branch.
			if (TextUtils.isEmpty(wifiInfo.getSsid())) {
				holder.ssidText.setVisibility(View.GONE);
				holder.signalStrengthImg.setVisibility(View.GONE);
				holder.checkedImg.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.tip.setVisibility(View.VISIBLE);
			} else {
				holder.ssidText.setVisibility(View.VISIBLE);
				holder.signalStrengthImg.setVisibility(View.VISIBLE);
				holder.checkedImg.setVisibility(View.VISIBLE);
				holder.tip.setVisibility(View.GONE);
				holder.ssidText.setText(wifiInfo.getSsid());

				boolean bLock = false;
				// Any encryption type that is neither blank nor "open" (ignoring case) counts as
				// secured.
				if (!TextUtils.isEmpty(wifiInfo.getEncryptionType())
						&& !wifiInfo.getEncryptionType().equalsIgnoreCase(
								"open")) {
					bLock = true;
				}
				// Signal levels pick one of four icons, each in a secured or open variant. Level 0
				// and anything outside 0–5 get the first pair, 1–2 the second, 3 the third and 4–5
				// the fourth. For example, a secured network at level 3 shows manage_pic_wifi_06.
				switch (wifiInfo.getSignal()) {
				case 0:
					holder.signalStrengthImg.setImageResource(bLock ? R.drawable.manage_pic_wifi_08
							: R.drawable.manage_pic_wifi_04);
					break;
				case 1:
				case 2:
					holder.signalStrengthImg.setImageResource(bLock ? R.drawable.manage_pic_wifi_07
							: R.drawable.manage_pic_wifi_03);
					break;
				case 3:
					holder.signalStrengthImg.setImageResource(bLock ? R.drawable.manage_pic_wifi_06
							: R.drawable.manage_pic_wifi_02);
					break;
				case 4:
				case 5:
					holder.signalStrengthImg.setImageResource(bLock ? R.drawable.manage_pic_wifi_05
							: R.drawable.manage_pic_wifi_01);
					break;
				default:
					holder.signalStrengthImg.setImageResource(bLock ? R.drawable.manage_pic_wifi_08
							: R.drawable.manage_pic_wifi_04);
					break;
				}

				// Link status 2 marks the network the device is on, and drawing that row also
				// records its SSID in mSsid for the result.
				if (wifiInfo.getLinkStatus() == 2) {
					holder.checkedImg.setVisibility(View.VISIBLE);
					mSsid = wifiInfo.getSsid();
				} else {
					holder.checkedImg.setVisibility(View.INVISIBLE);
				}

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ssidText
						.getLayoutParams();
				// The SSID text sits left of the spinner while connecting and left of the signal
				// icon otherwise. The old rule is removed first so a recycled row does not keep
				// its previous anchor.
				if (mConnectingSsid != null
						&& mConnectingSsid.equals(wifiInfo.getSsid())) {
					holder.progressBar.setVisibility(View.VISIBLE);
					params.removeRule(RelativeLayout.LEFT_OF);
					params.addRule(RelativeLayout.LEFT_OF,
							R.id.wifi_progressBar);
				} else {
					holder.progressBar.setVisibility(View.GONE);
					params.removeRule(RelativeLayout.LEFT_OF);
					params.addRule(RelativeLayout.LEFT_OF, R.id.wifi_strenght);
				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Only rows with link status 0 react to taps.
						if (wifiInfo.getLinkStatus() != 0) {
							// 连接状态
							return;
						}
						// Recorded before the branch, so both paths and the later password result
						// know which network is pending.
						mConnectingSsid = wifiInfo.getSsid();
						if (!TextUtils.isEmpty(wifiInfo.getEncryptionType())
								&& !wifiInfo.getEncryptionType()
										.equalsIgnoreCase("open")) {
							Intent intent = new Intent(
									SetWIFIConfigActivity.this,
									ConfigWIFIPwdActivity.class);
							intent.putExtra(SSID, wifiInfo.getSsid());
							startActivityForResult(intent, 101);
						} else {
							wifiInfo.setPasswrod("");
							ConfigWifi(wifiInfo);
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Row widgets, kept in the row's tag so that recycled rows can be recognised in getView.
	 */
	static class ViewHolder {
		TextView ssidText;
		ImageView signalStrengthImg;
		ImageView checkedImg;
		ProgressBar progressBar;
		View tip;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		initData();
	}
}
