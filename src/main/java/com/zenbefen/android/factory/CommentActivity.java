/*
 * Comments of a content, in two modes chosen by the boolean extra Go2Util.EXTRA_WRITE_COMMENT:
 *  - composer (true): a text field and a send button. Sending POSTs to the app api
 *    "comment/comment_create" the fields content_id, cmid, app_uniqueid, mod_uniqueid, content,
 *    content_title, fid (the comment answered, "" for none), user_id, user_name and access_token
 *    (the signed-in user's, "" for a guest). An answer without ErrorCode / ErrorText counts as
 *    sent: a toast, and the screen closes.
 *  - list (false): pages of the app api "comment/comment_url" (GET cid, offset, count,
 *    mod_uniqueid, app_uniqueid), rows as in the detail page, "load more" while full pages come,
 *    and a button that opens the composer; the list reloads when the composer closes.
 * Both modes take content_id (cid for the list, content_id when cid is absent), cmid,
 * app_uniqueid, mod_uniqueid and content_title from the bundle.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseSimpleActivity {

    private boolean writeComment;

    // composer
    private EditText contentEdit;
    private Button sendButton;
    private boolean sending;

    // list
    private LinearLayout listLayout;
    private TextView emptyView;
    private Button loadMoreButton;
    private int loadedCount;
    private boolean loading;
    /**
     * Set when the composer is opened from the list, so the list reloads on return.
     */
    private boolean reloadOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeComment = bundle.getBoolean(Go2Util.EXTRA_WRITE_COMMENT, false);
        actionBar.setTitle(getString(writeComment ? R.string.nav_comment_write_title : R.string.nav_comment_title));
        if (writeComment) {
            buildComposer();
        } else {
            buildList();
            loadPage(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!writeComment && reloadOnResume) {
            reloadOnResume = false;
            loadPage(true);
        }
    }

    private String contentId() {
        String cid = bundle.getString("cid");
        return TextUtils.isEmpty(cid) ? bundle.getString("content_id", "") : cid;
    }

    // ---- composer ----

    private void buildComposer() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        String replyName = bundle.getString("reply_name");
        contentEdit = new EditText(this);
        contentEdit.setHint(TextUtils.isEmpty(replyName) ? getString(R.string.nav_comment_hint) : "@" + replyName);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(4);
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        sendButton = new Button(this);
        sendButton.setText(R.string.nav_comment_send);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        root.addView(sendButton, params);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setContentView(root);
    }

    private void send() {
        if (sending) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.nav_comment_empty), 0);
            return;
        }
        String contentId = contentId();
        String cmid = bundle.getString("cmid");
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("cmid", TextUtils.isEmpty(cmid) ? contentId : cmid);
        params.put("app_uniqueid", bundle.getString("app_uniqueid", ""));
        params.put("mod_uniqueid", bundle.getString("mod_uniqueid", ""));
        params.put("content_title", bundle.getString("content_title", ""));
        params.put("fid", bundle.getString("fid", ""));
        params.put("content", content);
        params.put("user_id", nonNull(Variable.SETTING_USER_ID));
        params.put("user_name", nonNull(Variable.SETTING_USER_NAME));
        params.put("access_token", nonNull(Variable.SETTING_USER_TOKEN));

        sending = true;
        sendButton.setEnabled(false);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_create");
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                sending = false;
                String error = ModContributeBaseReportActivity.errorOf(response);
                if (error == null) {
                    showToast(getString(R.string.nav_comment_success), 102);
                    finish();
                } else {
                    sendButton.setEnabled(true);
                    showToast(error.isEmpty() ? getString(R.string.nav_comment_fail) : error, 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                sending = false;
                sendButton.setEnabled(true);
                showToast(getString(R.string.nav_comment_fail), 101);
            }
        }, null, params);
    }

    // ---- list ----

    private void buildList() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this);
        LinearLayout scrollContent = new LinearLayout(this);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollContent.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        emptyView = new TextView(this);
        emptyView.setText(R.string.nav_comment_none);
        emptyView.setTextColor(0xff999999);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(32), 0, dp(32));
        emptyView.setVisibility(View.GONE);
        scrollContent.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loadMoreButton = new Button(this);
        loadMoreButton.setText(R.string.nav_comment_load_more);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(false);
            }
        });
        scrollContent.addView(loadMoreButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button writeButton = new Button(this);
        writeButton.setText(R.string.nav_comment_write);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle newBundle = new Bundle(bundle);
                reloadOnResume = true;
                Go2Util.goToComment(mContext, sign, true, newBundle);
            }
        });
        root.addView(writeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadPage(final boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        final int offset = refresh ? 0 : loadedCount;
        Map<String, String> params = new HashMap<>();
        params.put("cid", contentId());
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
        params.put("mod_uniqueid", bundle.getString("mod_uniqueid", ""));
        params.put("app_uniqueid", bundle.getString("app_uniqueid", ""));
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                loading = false;
                ArrayList<CommentBean> comments = ValidateHelper.isValidData(mContext, response, false)
                        ? JsonUtil.getCommentBeanList(response) : new ArrayList<CommentBean>();
                showComments(comments, refresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                loading = false;
                showToast(getString(R.string.error_connection), 100);
                if (refresh) {
                    showComments(new ArrayList<CommentBean>(), false);
                }
            }
        });
    }

    private void showComments(ArrayList<CommentBean> comments, boolean refresh) {
        if (refresh) {
            listLayout.removeAllViews();
            loadedCount = 0;
        }
        for (CommentBean bean : comments) {
            View row = NewCommentListAdapter.createRow(mContext);
            NewCommentListAdapter.bindRow(mContext, row, bean);
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadedCount += comments.size();
        if (!refresh && comments.isEmpty()) {
            showToast(getString(R.string.no_more_data), 100);
        }
        emptyView.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
        loadMoreButton.setVisibility(comments.size() >= Variable.DEFAULT_COUNT ? View.VISIBLE : View.GONE);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
