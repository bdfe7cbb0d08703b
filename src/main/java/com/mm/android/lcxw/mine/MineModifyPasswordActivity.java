/*
 * Screen for changing the password. The old and new password fields each strip characters that
 * PasswordStrength.passWordFilter removes, and the new field also drives a strength meter. A
 * custom action bar holds a back button, which finishes the screen, and a confirm button. The
 * confirm button checks the input locally, sends the change through
 * UserModuleProxy.updatePassword, and closes with RESULT_OK only when the server reports success.
 * The activity also reads the UserInfo passed under MineFragment.BUNDLE_KEY_USER_INFO.
 */
package com.mm.android.lcxw.mine;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.mm.android.commonlib.base.BaseFragmentActivity;
import com.mm.android.lcxw.R;
import com.mm.android.lcxw.common.BusinessErrorTip;
import com.mm.android.lcxw.common.LcxwBussinessHandler;
import com.mm.android.lcxw.common.LoginRegUtil;
import com.mm.android.lcxw.common.PasswordStrength;

public class MineModifyPasswordActivity extends BaseFragmentActivity {
    
    /**
     * The activity itself, kept so the toasts in the anonymous listeners can use it as their
     * context.
     */
    Context context;
    EditText edt_old, edt_new;
    private ImageView strength;
    private View strengthLayout;
    private UserInfo userInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_modify_password);
        context = this;
        initView();
        
    }
    
    private void initView() {
        edt_old = (EditText) findViewById(R.id.edt_old);
        edt_new = (EditText) findViewById(R.id.edt_new);
        strengthLayout = findViewById(R.id.strengthLayout);
        strength = (ImageView) findViewById(R.id.strength);
        
        edt_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Filtering runs on every change. When the filter removes characters, setText
                // replaces the text and calls this watcher again; the repeated call makes no
                // change once the filtered text equals the input. The cursor is then moved to the
                // end.
                String str = PasswordStrength.passWordFilter(s.toString());
                if (!str.equals(s.toString())) {
                    edt_old.setText(str);
                    edt_old.setSelection(str.length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        edt_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String str = PasswordStrength.passWordFilter(s.toString());
                if (!str.equals(s.toString())) {
                    edt_new.setText(str);
                    edt_new.setSelection(str.length());
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Below 6 characters the meter shows only its empty background image; from 6
                // characters on, LoginRegUtil sets the strength image.
                String pwdStr = edt_new.getText().toString();
                if (pwdStr.length() < 6) {
                    strength.setBackgroundResource(R.drawable.login_pic_passwordmeter_bg);
                } else {
                    LoginRegUtil.getPasswordStrength(strength, strengthLayout,
                            pwdStr);
                }
            }
        });
        
        setActionBarTitle();
        
        // Takes the UserInfo that the caller passed under MineFragment's key; it is null when the
        // caller passed none.
        userInfo = (UserInfo) getIntent().getSerializableExtra(
                MineFragment.BUNDLE_KEY_USER_INFO);
    }
    
    private void setActionBarTitle() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View custom = (View) getLayoutInflater().inflate(
                R.layout.activity_record_query_title, null);
        ImageView backView = (ImageView) custom
                .findViewById(R.id.record_query_back_view);
        ImageView overView = (ImageView) custom
                .findViewById(R.id.record_query_over_view);
        // The back view only closes the screen and sends no request.
        backView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        overView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, new password shorter than 6, new password longer than 16. For example,
                // a 5-character new password shows the too-short message and a 17-character one
                // shows the too-long message. Lengths 6 to 16 are sent.
                final String oldPassword = edt_old.getText().toString();
                if (oldPassword == null || oldPassword.equals("")) {
                    Toast.makeText(
                            context,
                            R.string.my_modify_password_old_password_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                
                String newPassword = edt_new.getText().toString();
                if (newPassword == null || newPassword.equals("")) {
                    Toast.makeText(
                            context,
                            R.string.my_modify_password_new_password_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) {
                    Toast.makeText(
                            context,
                            R.string.my_modify_password_too_short,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() > 16) {
                    Toast.makeText(
                            context,
                            R.string.my_modify_password_too_long,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog stays up until the callback closes it, provided the activity
                // still exists then.
                showProgressDialog();
                UserModuleProxy.instance().updatePassword(oldPassword,
                        newPassword, new LcxwBussinessHandler() {
                            @Override
                            public void handleBusiness(Message msg) {
                                // A reply that arrives after the activity is destroyed is dropped,
                                // with no toast, result or finish.
                                if (!isActivityDestory()) {
                                    dissmissProgressDialog();
                                    if (msg.what == 1) {
                                        // Success needs what == 1 and arg1 == 0. The Boolean in
                                        // obj then decides between success and failure.
                                        if (msg.arg1 == 0) {
                                            Boolean result = (Boolean) msg.obj;
                                            if (result) {
                                                Toast.makeText(
                                                        context,
                                                        R.string.my_modify_password_success,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                // RESULT_OK tells the caller that the password
                                                // changed before this screen closes.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                Toast.makeText(
                                                        context,
                                                        R.string.my_modify_password_failed,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                            return;
                                        }
                                    }
                                    // Error code 2014 gets its own message resource. Every other
                                    // code is turned into text by BusinessErrorTip.
                                    if (msg.arg1 == 2014) {
                                        Toast.makeText(
                                                getBaseContext(),
                                                R.string.my_prepassword_error,
                                                Toast.LENGTH_SHORT).show();
                                        
                                    } else {
                                        String errorTip = BusinessErrorTip
                                                .getErrorTip(msg.arg1,
                                                        getApplicationContext());
                                        Toast.makeText(getBaseContext(),
                                                errorTip, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                                
                            }
                        });
            }
        });
        // The custom title view replaces the standard action bar content; DISPLAY_SHOW_CUSTOM is
        // needed for it to be drawn.
        getActionBar().setCustomView(custom, params);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) custom.findViewById(R.id.record_query_title))
                .setText(R.string.my_modify_password_title);
    }
    
}
