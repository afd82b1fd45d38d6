/*
 * A list screen part: an XRefreshRecycleView (refresh header, RecyclerView, load-more footer) with
 * an empty text and a failure text laid over it. The RecyclerDataLoadListener set by
 * setListLoadCall is asked for data: onLoadMore(this, true) on startRefresh or a pull past the
 * refresh distance, onLoadMore(this, false) when the footer is tapped or the list is scrolled to its
 * end while loading more is on (setPullLoadEnable(true)). The listener ends the loading state with
 * showData, showEmpty, showFailure, stopRefresh or setPullLoadEnable. An optional header view
 * (setHeaderView) is the first row of the list and scrolls with it. Tapping the failure text
 * refreshes again.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    static final String TEXT_EMPTY = "No content";
    static final String TEXT_FAILURE = "Loading failed, tap to retry";

    private XRefreshRecycleView xRefreshRecycleView;
    private TextView emptyView;
    private TextView failureView;
    private BaseSimpleRecycleAdapter adapter;
    private View headerView;
    private RecyclerDataLoadListener loadListener;

    public RecyclerViewLayout(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        xRefreshRecycleView = new XRefreshRecycleView(context);
        xRefreshRecycleView.setCallback(new XRefreshRecycleView.Callback() {
            @Override
            public void onPullRefresh() {
                startRefresh();
            }

            @Override
            public void onFooterLoadMore() {
                if (loadListener != null) {
                    loadListener.onLoadMore(RecyclerViewLayout.this, false);
                }
            }
        });
        addView(xRefreshRecycleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = newStateText(context, TEXT_EMPTY);
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        failureView = newStateText(context, TEXT_FAILURE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        addView(failureView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private TextView newStateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setVisibility(GONE);
        return textView;
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && headerView != null) {
            adapter.setHeaderView(headerView);
        }
        xRefreshRecycleView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    /**
     * Makes view the first row of the list, above the adapter's items.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        if (adapter != null) {
            adapter.setHeaderView(view);
            // Shown again from scratch, so no row keeps a holder of an earlier header view.
            xRefreshRecycleView.setAdapter(adapter);
        }
    }

    public XRefreshRecycleView getxRefreshRecycleView() {
        return xRefreshRecycleView;
    }

    public RecyclerView getRecyclerview() {
        return xRefreshRecycleView.getRecyclerView();
    }

    public void setPullRefreshEnable(boolean enable) {
        xRefreshRecycleView.setPullRefreshEnable(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        xRefreshRecycleView.setPullLoadEnable(enable);
    }

    /**
     * Shows the refresh header and asks the listener for the first page; does nothing while a
     * refresh is already running.
     */
    public void startRefresh() {
        if (xRefreshRecycleView.isRefreshing()) {
            return;
        }
        failureView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        xRefreshRecycleView.setRefreshing(true);
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    /**
     * Ends the refresh and any running load-more.
     */
    public void stopRefresh() {
        xRefreshRecycleView.setRefreshing(false);
        xRefreshRecycleView.setLoadingMore(false);
    }

    @Override
    public void showData(boolean stopLoadMore) {
        emptyView.setVisibility(GONE);
        failureView.setVisibility(GONE);
        xRefreshRecycleView.setRefreshing(false);
        if (stopLoadMore) {
            xRefreshRecycleView.setLoadingMore(false);
        } else {
            xRefreshRecycleView.updateFooter();
        }
    }

    public void showEmpty() {
        stopRefresh();
        failureView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void showFailure() {
        stopRefresh();
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }
}
