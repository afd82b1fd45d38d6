/*
 * Recycler adapter over a plain item list, with an optional header view before the items and an
 * optional footer view after them (RecyclerViewLayout puts its detail header and its load-more
 * footer there). Subclasses work in item positions: getAdapterItemCount, getAdapterItemViewType,
 * onCreateViewHolder(parent, viewType, true) and onBindViewHolder(holder, position, true) see the
 * index into items, never the header or footer; getViewHolder(View) wraps the header and footer
 * views in the subclass's holder type.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types of the header and footer rows, out of the range subclasses use.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected ArrayList items = new ArrayList();
    protected Context mContext;
    protected LayoutInflater inflater;

    private View headerView;
    private View footerView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Wraps a header or footer view in a holder.
     */
    public abstract VH getViewHolder(View view);

    /**
     * Creates the holder of an item row; isItem is true (header and footer go through
     * getViewHolder).
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Binds items.get(position); isItem is true.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * Adds the data after the current items and redraws the list; null adds nothing.
     */
    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    /**
     * Shows view as the first row (null removes the header).
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        notifyDataSetChanged();
    }

    /**
     * Shows view as the last row (null removes the footer).
     */
    public void setFooterView(View view) {
        this.footerView = view;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getAdapterItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        int itemPosition = position - getHeaderCount();
        if (footerView != null && itemPosition == getAdapterItemCount()) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(itemPosition);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(footerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        onBindViewHolder(holder, position - getHeaderCount(), true);
    }
}
