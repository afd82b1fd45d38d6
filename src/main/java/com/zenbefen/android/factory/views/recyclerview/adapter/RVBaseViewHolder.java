/*
 * ViewHolder with helpers by view id: retrieveView caches findViewById results, and the set*
 * methods fill or show/hide a child view of the item. A missing id is ignored by the helpers.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The item's child with this id, or null; typed by the assignment, e.g.
     * {@code TextView tv = holder.retrieveView(R.id.title)}.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text == null ? "" : text);
        }
    }

    /**
     * Loads url into the ImageView at width x height.
     */
    public void setImageView(int viewId, String url, int width, int height) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, width, height);
        }
    }

    /**
     * Loads url into the ImageView at width x height, showing placeholderRes until it arrives.
     */
    public void setImageView(int viewId, String url, int width, int height, int placeholderRes) {
        View view = retrieveView(viewId);
        if (view instanceof ImageView) {
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) view, placeholderRes, width, height);
        }
    }

    /**
     * VISIBLE when visible, otherwise GONE.
     */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * VISIBLE when visible, otherwise INVISIBLE (the view keeps its space).
     */
    public void setInVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * VISIBLE when visible, otherwise GONE.
     */
    public void setVisibility(int viewId, boolean visible) {
        setVisibiity(viewId, visible);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
