/*
 * Stand-in for the sign-in service's screen (the service is not part of this project): a user
 * name field and a button. Signing in sets Variable.SETTING_USER_ID, SETTING_USER_NAME and
 * SETTING_USER_TOKEN to the name (the stand-in API server takes the token as the poster's user id),
 * closes the screen and calls back the listener LoginUtil keeps.
 */
package com.zenbefen.android.factory.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.variable.Variable;

public class LoginActivity extends BaseSimpleActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.nav_login_hint);
        nameEdit.setSingleLine(true);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(nameEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button submit = new Button(this);
        submit.setText(R.string.nav_login_submit);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        root.addView(submit, params);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        setContentView(root);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.nav_login_title));
    }

    private void onSubmit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.nav_login_empty), 0);
            return;
        }
        Variable.SETTING_USER_TOKEN = name;
        Variable.SETTING_USER_ID = name;
        Variable.SETTING_USER_NAME = name;
        finish();
        LoginUtil.onLoginSuccess(getApplicationContext());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
