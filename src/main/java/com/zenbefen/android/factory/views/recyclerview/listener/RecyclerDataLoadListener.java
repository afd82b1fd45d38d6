/*
 * Asked by a RecyclerViewLayout for data: refresh true for the first page (startRefresh or a pull
 * down), false for the next page (the load-more footer). The listener fills the layout's adapter and
 * ends the loading state through the RecyclerListener (showData, setPullLoadEnable, ...).
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerListener, boolean refresh);
}
