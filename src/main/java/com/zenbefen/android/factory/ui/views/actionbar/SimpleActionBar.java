/*
 * The bar the base screens put above their content, built in code: a back button on the left, a
 * centred title, menu views on either side and a thin progress line along the bottom edge. A tap
 * on the back button or on a menu reports its id to the OnMenuClickListener (the screen's
 * onMenuClick); the back button's id is BACK_ID (-2).
 */
package com.zenbefen.android.factory.ui.views.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SimpleActionBar extends LinearLayout {

    /**
     * Menu id reported for the back button.
     */
    public static final int BACK_ID = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View v);
    }

    private final RelativeLayout barRow;
    private final TextView backView;
    private final TextView titleView;
    private final LinearLayout leftMenus;
    private final LinearLayout rightMenus;
    private ProgressBar progressBar;
    private OnMenuClickListener menuClickListener;
    /**
     * Set by screens that embed their content elsewhere; while set, the bar stays hidden whatever
     * show(true) asks.
     */
    private boolean hide_actionBar;

    public SimpleActionBar(Context context) {
        super(context);
        setOrientation(VERTICAL);

        barRow = new RelativeLayout(context);
        addView(barRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        backView = new TextView(context);
        backView.setId(View.generateViewId());
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(dp(14), 0, dp(14), dp(4));
        backView.setContentDescription("back");
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        barRow.addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMenuClick(BACK_ID, v);
            }
        });

        leftMenus = new LinearLayout(context);
        leftMenus.setId(View.generateViewId());
        leftMenus.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.RIGHT_OF, backView.getId());
        barRow.addView(leftMenus, leftParams);

        rightMenus = new LinearLayout(context);
        rightMenus.setId(View.generateViewId());
        rightMenus.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barRow.addView(rightMenus, rightParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.leftMargin = dp(72);
        titleParams.rightMargin = dp(72);
        barRow.addView(titleView, titleParams);

        setBackgroundColor(0xff40a1f8);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    private void dispatchMenuClick(int id, View v) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(id, v);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title == null ? "" : title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * Size in sp.
     */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        backView.setTextColor(color);
    }

    public void setBackVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a menu view, wrapped in a frame that receives the clicks, so the view's own clickable
     * state (a disabled look, for example) does not stop the click from reaching the listener.
     * With left true the menu goes next to the back button, otherwise to the right edge.
     */
    public void addMenu(final int id, View view, boolean left) {
        FrameLayout holder = new FrameLayout(getContext());
        holder.setTag(id);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchMenuClick(id, v);
            }
        });
        LinearLayout target = left ? leftMenus : rightMenus;
        target.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the frame wrapping the menu added with this id, or null.
     */
    public View getMenu(int id) {
        for (LinearLayout group : new LinearLayout[]{leftMenus, rightMenus}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (Integer.valueOf(id).equals(child.getTag())) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Creates the progress line (hidden until setProgress) in the given colour.
     */
    public void initProgressBar(int color) {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setIndeterminate(false);
            addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));
        }
        progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(color));
        progressBar.setProgressBackgroundTintList(android.content.res.ColorStateList.valueOf(0x33ffffff));
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the progress line at the given percentage (0 to 100).
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            initProgressBar(Color.WHITE);
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(Math.max(0, Math.min(100, progress)));
    }

    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public boolean isProgressShowing() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the progress line after a finished task.
     */
    public void hideProgress() {
        hideProgress(true);
    }

    /**
     * Hides the progress line; finished true leaves it at 100, false (a failed task) resets it to 0.
     */
    public void hideProgress(boolean finished) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(finished ? 100 : 0);
        progressBar.setVisibility(View.GONE);
    }

    public void setHide_actionBar(boolean hide) {
        this.hide_actionBar = hide;
        if (hide) {
            setVisibility(View.GONE);
        }
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }

    /**
     * Shows or hides the bar; showing is refused while setHide_actionBar(true) is in force.
     */
    public void show(boolean show) {
        setVisibility(show && !hide_actionBar ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
