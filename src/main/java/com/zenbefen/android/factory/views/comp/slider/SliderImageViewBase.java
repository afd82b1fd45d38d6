/*
 * An image slider: one slide at a time filling the view (height = width x ratio), a title strip
 * with the slide's title and position dots along the bottom. It moves to the next slide every
 * few seconds while on screen, and a horizontal fling moves forward or back. The slides are built
 * by show(); each slide's picture comes from the LoadImageCallback given to setImages.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers set up the slider in this order: setImages, then show; the other setters can come before
 * or after show.
 */
public class SliderImageViewBase extends FrameLayout {

    /**
     * Milliseconds between automatic moves, and also from a fling to the next automatic move.
     */
    private static final long SWITCH_INTERVAL = 4000;

    private final FrameLayout slideFrame;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout dotsLayout;
    /**
     * Slides in position order; show makes imageCount of them.
     */
    private final List<SliderImageViewItem> slides = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Object> headItems = new ArrayList<>();
    private final GestureDetector flingDetector;

    private LoadImageCallback loadImageCallback;
    private int imageCount;
    private int current;
    private boolean rounded;
    private boolean showTitle = true;
    private float ratio = 0.5f;
    private int indicatorColor = Color.WHITE;
    /**
     * True once a fling is seen in the current gesture; reset on each ACTION_DOWN.
     */
    private boolean flung;

    /**
     * Reposts itself after each move, so one post keeps the slider moving; it stops by itself once
     * there are fewer than two slides.
     */
    private final Runnable autoSwitch = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                showSlide(current + 1);
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        slideFrame = new FrameLayout(context);
        // Added first, so the bottom bar added later is drawn over the slides.
        addView(slideFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        bottomBar.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(dotsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || slides.size() < 2) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Needs more than 30 dp of sideways movement, and more sideways than vertical
                // movement, so vertical scrolling in a parent still works.
                if (Math.abs(dx) > dp(30) && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    flung = true;
                    // A leftward drag (dx < 0) brings the next slide; showSlide wraps past either
                    // end.
                    showSlide(dx < 0 ? current + 1 : current - 1);
                    // Restarts the timer, so the next automatic move comes a full interval after
                    // the fling.
                    restartAutoSwitch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rounds the corners of the slide pictures.
     */
    public void userRoundedImageView(boolean rounded) {
        this.rounded = rounded;
        // Applies to slides already built; show passes the flag on to slides built later.
        for (SliderImageViewItem slide : slides) {
            slide.setRounded(rounded);
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        updateBottomBar();
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            // The titles are copied, so later changes to the caller's list do not show; a null
            // list clears all titles.
            this.titles.addAll(titles);
        }
        updateBottomBar();
    }

    /**
     * The data items behind the slides, in slide order.
     */
    public void setHeadItems(List<?> items) {
        headItems.clear();
        if (items != null) {
            // getHeadItems returns this list itself, so changes made through it stay.
            headItems.addAll(items);
        }
    }

    public List<Object> getHeadItems() {
        return headItems;
    }

    /**
     * Height as a fraction of the width.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Remeasures so the new height takes effect.
        requestLayout();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        updateBottomBar();
    }

    /**
     * Sets the slides' picture source. count leaves out the first and last slide (callers pass
     * the item count minus two), so the slider has count + 2 slides, positions 0 to count + 1.
     */
    public void setImages(int count, LoadImageCallback callback) {
        // A count of -2 or less gives no slides, and -1 gives one.
        this.imageCount = Math.max(0, count + 2);
        this.loadImageCallback = callback;
    }

    public int getSlideCount() {
        return slides.size();
    }

    public int getCurrentSlide() {
        return current;
    }

    /**
     * Builds the slides, asks the callback for each picture and shows the first slide.
     */
    public void show(Context context) {
        // Drops the previous slides, so show can be called again after new images are set.
        slideFrame.removeAllViews();
        slides.clear();
        for (int i = 0; i < imageCount; i++) {
            SliderImageViewItem slide = new SliderImageViewItem(context);
            slide.setRounded(rounded);
            slideFrame.addView(slide, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            slides.add(slide);
            if (loadImageCallback != null) {
                // The callback is called at once, in position order, as each slide is added and
                // before any slide is made visible.
                loadImageCallback.loadImage(i, slide);
            }
        }
        dotsLayout.removeAllViews();
        // One dot per slide, but no dots at all when there is a single slide.
        for (int i = 0; i < slides.size() && slides.size() > 1; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            dotsLayout.addView(dot, params);
        }
        current = 0;
        showSlide(0);
        // The automatic moves start here only if the view is attached; otherwise
        // onAttachedToWindow starts them.
        restartAutoSwitch();
    }

    /**
     * Shows the slide at the position, wrapping around at either end.
     */
    public void showSlide(int position) {
        if (slides.isEmpty()) {
            updateBottomBar();
            return;
        }
        int size = slides.size();
        // The double modulo keeps negatives in range: with 5 slides, -1 gives 4 and 5 gives 0.
        current = ((position % size) + size) % size;
        for (int i = 0; i < size; i++) {
            // INVISIBLE rather than GONE keeps every slide laid out at full size while it is
            // hidden.
            slides.get(i).setVisibility(i == current ? View.VISIBLE : View.INVISIBLE);
        }
        updateBottomBar();
    }

    private void updateBottomBar() {
        // A slide with no title, or a null title, shows empty text.
        String title = current < titles.size() ? titles.get(current) : "";
        titleView.setText(title == null ? "" : title);
        // INVISIBLE keeps the title's weighted space, so the dots stay at the right edge.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot takes indicatorColor and the others are translucent white.
            dot.setColor(i == current ? indicatorColor : 0x88ffffff);
            dotsLayout.getChildAt(i).setBackground(dot);
        }
        boolean hasTitle = showTitle && !TextUtils.isEmpty(titleView.getText());
        // The bar goes away only when there is neither a visible title nor any dot.
        bottomBar.setVisibility(hasTitle || dotsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void restartAutoSwitch() {
        // Clearing first keeps at most one autoSwitch post waiting.
        removeCallbacks(autoSwitch);
        if (slides.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoSwitch, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a detached slider does not keep posting to itself.
        removeCallbacks(autoSwitch);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            flung = false;
        }
        // Every event goes through the detector, so it sees the whole gesture even while a child
        // handles it.
        flingDetector.onTouchEvent(ev);
        // A fling takes the gesture from the slide, so it does not also count as a tap.
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        flingDetector.onTouchEvent(ev);
        // Claims the gesture when no child took the down event, so the detector keeps getting the
        // moves and the up that make up a fling.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When no width is given (UNSPECIFIED or 0), the screen width is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Truncated: 1080 px at ratio 0.5 gives 540 px. The parent's height spec is ignored and
        // both sides are forced to EXACTLY.
        int height = (int) (width * ratio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
