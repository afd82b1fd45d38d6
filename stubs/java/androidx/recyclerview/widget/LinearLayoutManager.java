/*
 * Stand-in for AndroidX RecyclerView's LinearLayoutManager (androidx.recyclerview), written for
 * this project because no registry here serves it. It stacks the RecyclerView's item views one
 * under the other (vertical only, the orientation the project uses), each as wide as the list
 * less its margins and decoration offsets, and as tall as it measures itself.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    @Override
    void onMeasure(RecyclerView rv, int widthSpec, int heightSpec) {
        int horizontalPadding = rv.getPaddingLeft() + rv.getPaddingRight();
        // Items are as tall as they like: the list scrolls when they do not fit.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = rv.getPaddingTop() + rv.getPaddingBottom();
        int width = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = rv.getItemDecorInsets(child);
            int horizontalUsed = horizontalPadding + lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int verticalUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(widthSpec, horizontalUsed, lp.width),
                    ViewGroup.getChildMeasureSpec(unspecified, verticalUsed, lp.height));
            width = Math.max(width, child.getMeasuredWidth() + horizontalUsed);
            height += child.getMeasuredHeight() + verticalUsed;
        }
        rv.setMeasuredContentSize(width, height, widthSpec, heightSpec);
    }

    @Override
    void onLayoutChildren(RecyclerView rv) {
        int top = rv.getPaddingTop();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            int left = rv.getPaddingLeft() + lp.leftMargin + insets.left;
            int childTop = top + lp.topMargin + insets.top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            top = childTop + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
        }
    }
}
