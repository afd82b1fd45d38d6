/*
 * Stand-in for AndroidX RecyclerView's GridLayoutManager (androidx.recyclerview), written for this
 * project because no registry here serves it. It lays the RecyclerView's item views out in rows of
 * spanCount equal columns, top to bottom; each row is as tall as its tallest item.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;
    /**
     * Column width of the last measure pass, including margins and decoration offsets.
     */
    private int columnWidth;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    void onMeasure(RecyclerView rv, int widthSpec, int heightSpec) {
        int horizontalPadding = rv.getPaddingLeft() + rv.getPaddingRight();
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        boolean fixedColumns = widthMode != View.MeasureSpec.UNSPECIFIED;
        columnWidth = fixedColumns ? Math.max(0, View.MeasureSpec.getSize(widthSpec) - horizontalPadding) / spanCount : 0;
        int columnSpec = fixedColumns ? View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY) : unspecified;

        int height = rv.getPaddingTop() + rv.getPaddingBottom();
        int widest = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = rv.getItemDecorInsets(child);
            int horizontalUsed = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int verticalUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(ViewGroup.getChildMeasureSpec(columnSpec, horizontalUsed, lp.width),
                    ViewGroup.getChildMeasureSpec(unspecified, verticalUsed, lp.height));
            widest = Math.max(widest, child.getMeasuredWidth() + horizontalUsed);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + verticalUsed);
            column++;
            if (column == spanCount) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        height += rowHeight;
        if (!fixedColumns) {
            columnWidth = widest;
        }
        rv.setMeasuredContentSize(columnWidth * spanCount + horizontalPadding, height, widthSpec, heightSpec);
    }

    @Override
    void onLayoutChildren(RecyclerView rv) {
        int top = rv.getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            int left = rv.getPaddingLeft() + column * columnWidth + lp.leftMargin + insets.left;
            int childTop = top + lp.topMargin + insets.top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom);
            column++;
            if (column == spanCount) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
