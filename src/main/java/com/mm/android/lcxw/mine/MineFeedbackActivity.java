/*
 * Collects free-text feedback and sends it when the action-bar icon is tapped. Blank or
 * whitespace-only text gets a toast. Otherwise the text goes to CommonModuleProxy.feedback behind
 * a progress dialog; success shows a toast and closes the screen, and failure shows the mapped
 * error message.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;

public class MineFeedbackActivity extends BaseFragmentActivity {

	private EditText edt_feedback;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedback);
		setActionBarTitle();
		initView();
	}
	
	private void initView() {
		// Kept so the click and reply handlers can show toasts against this activity.
		context=this;
		edt_feedback=(EditText)findViewById(R.id.edt_feedback);
		
	}
	private void setActionBarTitle() {
		android.app.ActionBar.LayoutParams params = new android.app.ActionBar.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.MATCH_PARENT);
		View custom = getLayoutInflater().inflate(
				R.layout.activity_record_query_title, null);

		ImageView backView = (ImageView) custom
				.findViewById(R.id.record_query_back_view);
		// The right-hand icon acts as the send button for the feedback.
		ImageView overView = (ImageView) custom
				.findViewById(R.id.record_query_over_view);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		overView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String feedbackString=edt_feedback.getText().toString();
				// The trim check rejects whitespace-only input such as "   "; the field text is
				// sent untrimmed.
				if(feedbackString!=null &&!feedbackString.equals("")&&!feedbackString.trim().equals("")){
					showProgressDialog();
					CommonModuleProxy.instance().feedback(feedbackString, new LcxwBussinessHandler() {
						
						@Override
						public void handleBusiness(Message msg) {
							// The reply may come after the screen is destroyed, so it returns
							// before touching the dialog or showing a toast.
							if(isActivityDestory()){
								return;
							}
							dissmissProgressDialog();
							// Only what == 1 with arg1 == 0 counts as sent; any other arg1 is
							// turned into an error tip.
							if(msg.what==1&&msg.arg1==0){
								Toast.makeText(context, R.string.my_feedback_success, Toast.LENGTH_LONG).show();
								finish();
							}else{
								String errorTip = BusinessErrorTip
										.getErrorTip(
												msg.arg1,
												getApplicationContext());
								Toast.makeText(getBaseContext(),
										errorTip,
										Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}else{
					Toast.makeText(context,R.string.my_feedback_empty,Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Replaces the default action bar with the custom title layout built above.
		getActionBar().setCustomView(custom, params);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView titleView = (TextView) custom
				.findViewById(R.id.record_query_title);
		titleView.setText(R.string.my_feedback);
	}
}
