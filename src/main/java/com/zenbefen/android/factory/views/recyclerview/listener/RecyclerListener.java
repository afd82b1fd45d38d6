/*
 * What a RecyclerDataLoadListener may do with the list that asked it for data.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    /**
     * Shows the list (hiding the empty and failure views) and ends the refresh; with
     * stopLoadMore true a running load-more ends too.
     */
    void showData(boolean stopLoadMore);

    /**
     * Turns loading of further pages on or off; either way a running load-more ends.
     */
    void setPullLoadEnable(boolean enable);
}
