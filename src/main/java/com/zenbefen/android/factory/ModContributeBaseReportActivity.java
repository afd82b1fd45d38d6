/*
 * Reports a contribution. The bundle names it (id, content_title, content, userid and username of
 * its author); the user types a reason and submits, which POSTs the report to the module's
 * "contribute_report" url: id, content_title, content, userid, username, report_content (the
 * reason) and user_id (the reporter, Variable.SETTING_USER_ID). An answer without
 * ErrorCode / ErrorText counts as sent: a toast, and the screen closes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ModContributeBaseReportActivity extends BaseSimpleActivity {

    private EditText reasonEdit;
    private Button submitButton;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        String title = bundle.getString("content_title");
        if (TextUtils.isEmpty(title)) {
            title = bundle.getString("content", "");
        }
        TextView targetView = new TextView(this);
        targetView.setTextSize(15);
        targetView.setTextColor(0xff333333);
        targetView.setMaxLines(3);
        targetView.setText(getString(R.string.nav_report_target, title == null ? "" : title));
        root.addView(targetView);

        reasonEdit = new EditText(this);
        reasonEdit.setHint(R.string.nav_report_hint);
        reasonEdit.setGravity(Gravity.TOP | Gravity.START);
        reasonEdit.setMinLines(4);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = dp(12);
        root.addView(reasonEdit, editParams);

        submitButton = new Button(this);
        submitButton.setText(R.string.nav_report_submit);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        root.addView(submitButton, buttonParams);
        submitButton.setOnClickListener(new View.OnClickListener() {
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
        actionBar.setTitle(getString(R.string.nav_report_title));
    }

    private void onSubmit() {
        if (sending) {
            return;
        }
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.nav_report_empty), 0);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", bundle.getString("id", ""));
        params.put("content_title", bundle.getString("content_title", ""));
        params.put("content", bundle.getString("content", ""));
        params.put("userid", bundle.getString("userid", ""));
        params.put("username", bundle.getString("username", ""));
        params.put("report_content", reason);
        params.put("user_id", Variable.SETTING_USER_ID == null ? "" : Variable.SETTING_USER_ID);

        sending = true;
        submitButton.setEnabled(false);
        String url = ConfigureUtils.getUrl(api_data, "contribute_report");
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                sending = false;
                String error = errorOf(response);
                if (error == null) {
                    showToast(getString(R.string.nav_report_success), 102);
                    finish();
                } else {
                    submitButton.setEnabled(true);
                    showToast(error.isEmpty() ? getString(R.string.nav_report_fail) : error, 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                sending = false;
                submitButton.setEnabled(true);
                showToast(getString(R.string.nav_report_fail), 101);
            }
        }, null, params);
    }

    /**
     * null when the answer reports success; else the server's ErrorText (or "" when it gives
     * none). An empty answer is a failure.
     */
    static String errorOf(String response) {
        if (TextUtils.isEmpty(response) || response.trim().isEmpty()) {
            return "";
        }
        if (!response.contains("ErrorCode") && !response.contains("ErrorText")) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(response);
            String text = object.optString("ErrorText", "");
            return "null".equalsIgnoreCase(text) ? "" : text;
        } catch (Exception e) {
            return "";
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
