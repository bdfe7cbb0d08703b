/*
 * Shows the agreement layout under a custom action bar title: its back view finishes the screen,
 * its other view is hidden and its text becomes the agreement title.
 */
package com.mm.android.lcxw.register;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;

/**
 * Shows the service agreement.
 */
public class RegisterProtocolActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_protocol);
        View title = getLayoutInflater().inflate(R.layout.activity_record_query_title, null);
        title.findViewById(R.id.record_query_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps its space, so the title keeps its place in that layout.
        title.findViewById(R.id.record_query_over_view).setVisibility(View.INVISIBLE);
        ((TextView) title.findViewById(R.id.record_query_title)).setText(R.string.register_protocol_title);
        getActionBar().setCustomView(title, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        // Only the custom view is displayed; the home icon and default title are turned off.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }
}
