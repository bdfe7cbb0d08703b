/*
 * Shows the storage-strategy screen for a channel. onCreate builds a custom action-bar title with
 * a back image, then places a StorageStrategyFragment in R.id.comment and passes the launching
 * intent's extras to it as arguments. The back key, the home item and the title back image all end
 * in finishWithResult, which sets RESULT_OK with an empty intent and then finishes.
 */
package com.mm.android.lcxw.devicemanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;

public class StorageStrategyActivity extends BaseFragmentActivity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is OK from the start, so any finish this class does not handle itself still
		// reports OK to the caller.
		this.setResult(Activity.RESULT_OK);
		this.setContentView(R.layout.activity_device_storagestategy);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		// An empty ColorDrawable as the icon shows no home icon while up-navigation stays enabled.
		getActionBar().setIcon(new ColorDrawable());

		initTitle();
		StorageStrategyFragment mStorageStrategyFragment = new StorageStrategyFragment();
		// Extras are forwarded unchanged; the fragment reads the "ChannelUuid" entry from them in
		// its onCreate.
		mStorageStrategyFragment.setArguments(getIntent().getExtras());
		// replace, not add, so the container only ever holds this one fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.comment, mStorageStrategyFragment).commit();
	}

	private void initTitle() {
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(119);
		View actionView = this.getLayoutInflater()
				.inflate(R.layout.title, null);
		this.getActionBar().setDisplayOptions(16);
		this.getActionBar().setCustomView(actionView, params);

		((TextView) actionView.findViewById(R.id.title_lable))
				.setText(R.string.storage_strategy_service);
		((ImageView) actionView.findViewById(R.id.title_right_img))
				.setVisibility(View.GONE);
		ImageView leftView = (ImageView) actionView.findViewById(R.id.title_left);
		leftView.setImageResource(R.drawable.common_btn_back);
		leftView.setVisibility(View.VISIBLE);

		// The CANCELED set here is overwritten by finishWithResult, which sets RESULT_OK, so the
		// caller receives OK from this button too.
		leftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StorageStrategyActivity.this.setResult(Activity.RESULT_CANCELED);
				finishWithResult();
			}
		});
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * The back key is handled here and returns false, so the default back handling in super never
	 * runs for it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bl = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			bl = false;
			return bl;
		}
		bl = super.onKeyDown(keyCode, event);
		return bl;
	}

	/**
	 * The home item finishes with OK, but super is still called and its return value is what this
	 * method returns.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithResult();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
