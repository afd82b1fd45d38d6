/*
 * The list part of RecyclerViewLayout: a refresh header, the RecyclerView, and a load-more footer
 * that is the adapter's last row. Pulling the list down while it is at its top shows the header
 * ("Pull to refresh", then "Release to refresh" past REFRESH_DISTANCE_DP); releasing past it asks
 * the owner to refresh, and the header reads "Refreshing…" until the refresh ends. Every change of
 * the header's height is reported to the RecyclerHeaderMoveListener. The footer reads "Load more"
 * (a tap loads the next page, as does scrolling down to the end of the list) and "Loading…" while
 * a page loads. With loading switched off it reads "No more data" when moveFootWhenDisablePullLoadMore
 * is true and the list has items, and is hidden otherwise.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public class XRefreshRecycleView extends LinearLayout {

    /**
     * What the owning RecyclerViewLayout does when the user asks for data.
     */
    interface Callback {
        void onPullRefresh();

        void onFooterLoadMore();
    }

    static final String TEXT_PULL = "Pull to refresh";
    static final String TEXT_RELEASE = "Release to refresh";
    static final String TEXT_REFRESHING = "Refreshing…";
    static final String TEXT_LOAD_MORE = "Load more";
    static final String TEXT_LOADING_MORE = "Loading…";
    static final String TEXT_NO_MORE = "No more data";
    private static final int REFRESH_DISTANCE_DP = 60;

    private final TextView refreshHeader;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int refreshDistance;

    private Callback callback;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerHeaderMoveListener headerMoveListener;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean moveFootWhenDisablePullLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private boolean pulling;
    private float downY;
    private int pullOffset;
    /**
     * Header height last reported to headerMoveListener.
     */
    private int reportedHeaderHeight;

    public XRefreshRecycleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = dp(REFRESH_DISTANCE_DP);

        refreshHeader = newStatusText(context);
        refreshHeader.setVisibility(GONE);
        addView(refreshHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Reaching the end of the list by scrolling down loads the next page.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });

        footerView = newStatusText(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoadMore();
            }
        });
        updateFooter();
    }

    private TextView newStatusText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the adapter in the list, with the load-more footer as its last row.
     */
    void setAdapter(BaseSimpleRecycleAdapter adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.setFooterView(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setFooterView(footerView);
        }
        recyclerView.setAdapter(adapter);
        updateFooter();
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * With false the footer is hidden while loading more is switched off; with true (the default)
     * it stays, reading "No more data".
     */
    public void setMoveFootWhenDisablePullLoadMore(boolean moveFoot) {
        this.moveFootWhenDisablePullLoadMore = moveFoot;
        updateFooter();
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener listener) {
        this.headerMoveListener = listener;
    }

    void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        this.loadingMore = false;
        updateFooter();
    }

    boolean isRefreshing() {
        return refreshing;
    }

    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pulling = false;
        pullOffset = 0;
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshHeader.setLayoutParams(lp);
        refreshHeader.setText(TEXT_REFRESHING);
        refreshHeader.setVisibility(refreshing ? VISIBLE : GONE);
    }

    void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        updateFooter();
    }

    void updateFooter() {
        if (pullLoadEnable) {
            footerView.setVisibility(VISIBLE);
            footerView.setText(loadingMore ? TEXT_LOADING_MORE : TEXT_LOAD_MORE);
            footerView.setClickable(!loadingMore);
        } else if (moveFootWhenDisablePullLoadMore && adapter != null && !adapter.isEmpty()) {
            footerView.setVisibility(VISIBLE);
            footerView.setText(TEXT_NO_MORE);
            footerView.setClickable(false);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    private void requestLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing && callback != null) {
            setLoadingMore(true);
            callback.onFooterLoadMore();
        }
    }

    private boolean canPull() {
        return pullRefreshEnable && !refreshing && callback != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A downward drag while the list shows its top becomes a pull of the header.
                if (ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                    downY = ev.getY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                    downY = ev.getY();
                }
                if (pulling) {
                    // The header follows half the finger's distance.
                    setPullOffset(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulling && pullOffset >= refreshDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                pulling = false;
                setPullOffset(0);
                if (release) {
                    callback.onPullRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private void setPullOffset(int offset) {
        pullOffset = offset;
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        if (offset > 0) {
            lp.height = offset;
            refreshHeader.setText(offset >= refreshDistance ? TEXT_RELEASE : TEXT_PULL);
            refreshHeader.setVisibility(VISIBLE);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            refreshHeader.setText(TEXT_REFRESHING);
            refreshHeader.setVisibility(refreshing ? VISIBLE : GONE);
        }
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int headerHeight = refreshHeader.getVisibility() == GONE ? 0 : refreshHeader.getHeight();
        if (headerHeight != reportedHeaderHeight) {
            reportedHeaderHeight = headerHeight;
            if (headerMoveListener != null) {
                headerMoveListener.onHeaderMove(headerHeight / (double) refreshDistance, headerHeight);
            }
        }
    }
}
