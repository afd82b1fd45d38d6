/*
 * Row holder showing the bean's sub-items as a looping, auto-advancing ViewPager banner. setData
 * copies the sub-items, pads them with a copy of the last item in front and a copy of the first at
 * the end, inflates one image page per entry and hands them to the pager adapter.
 * resetLayoutParams sizes the pager and, for more than one page, adds a listener that shifts the
 * pager's margin and gravity per page and jumps from a padding copy to the real page it mirrors.
 * setPageStart schedules MyTimeTask, which advances one page at a time on the UI thread. initView
 * must run before setData, because the pager and its adapter are created there.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Style5ViewPagerAdapter;
import com.zenbefen.android.factory.adapter.Style5ZoomOutPageTransformer;
import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class StyleListStyle5ViewHolder1 extends StyleListStyle5BaseHolder {

    /**
     * Page views for the current bean, rebuilt on each setData; its size decides whether looping
     * and auto-scroll are set up.
     */
    private List views;
    private int imageWidth;
    private int imageHeight;
    /**
     * Non-null only while auto-scroll is running; setPageStop shuts it down and clears it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private LinearLayout mix10_viewpager_container;
    private Style5ViewPagerAdapter adapter;
    private ViewPager viewPager;

    public StyleListStyle5ViewHolder1(Context context, ViewGroup parent) {
        super(context, R.layout.style5_list_item_item1, parent);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) itemView.findViewById(R.id.style5_viewpager);
        mix10_viewpager_container = (LinearLayout) itemView.findViewById(R.id.style5_viewpager_container);
        // Pages use the zoom-out transformer; three pages on each side stay in memory.
        viewPager.setPageTransformer(true, new Style5ZoomOutPageTransformer());
        viewPager.setOffscreenPageLimit(3);
        // A 10dp page margin that resetLayoutParams replaces with 6dp when there is more than one
        // page.
        viewPager.setPageMargin(Util.toDip(10));
        adapter = new Style5ViewPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);
        views = new ArrayList<>();
        List<StyleListBean> list = new ArrayList<>();
        // Works on a copy so the padding entries added below do not change the bean's own list.
        list.addAll(bean.getSubStyeListBeans());

        if (list.size() > 0) {
            int size = list.size();
            if (size > 1) {
                //添加数据 前面添加最后一个，后面添加第一个，用来实现循环切换
                list.add(0, list.get(list.size() - 1));
                // After the insert at index 0, index 1 holds the original first item, so for items
                // A, B, C the list becomes C, A, B, C, A.
                list.add(list.get(1));
                // With several pages each image is screen width minus 38dp so neighbours peek in;
                // a single page uses the full width.
                imageWidth = Variable.WIDTH - SizeUtils.dp2px(38);
            } else {
                imageWidth = Variable.WIDTH;
            }
            // Height is 24% of the width: for a width of 1000 px the height is 240 px.
            imageHeight = (int) (imageWidth * 0.24);
            if (size == 1) {
                size = 1;
            } else {
                // Loop count matches the padded list: n items give n + 2 pages, one item gives one
                // page.
                size += 2;
            }
            for (int i = 0; i < size; i++) {
                StyleListBean entity = list.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.style5_item9_item, null);
                RoundedImageView imageView = view.findViewById(R.id.style5_grid_icon);
                ImageLoaderUtil.loadingImg(mContext, entity.getImgUrl(), imageView
                        , R.drawable.default_logo_loading_400, imageWidth, imageHeight);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Banner clicks open the detail without read history and without a title
                        // view.
                        readedHistoryUtil.goDetail(fdb, mContext, entity, false, null);
                    }
                });
                views.add(view);
            }
        }
        adapter.appendData(views);
        // Page 1 is the first real item when padding exists; with a single page the pager has no
        // index 1.
        viewPager.setCurrentItem(1, false);
        setPageStart(mContext);
        //添加左右滑动组件
        resetLayoutParams();
    }

    private void resetLayoutParams() {
        if (views.size() > 1) {
            // The same params object is kept by the listener below and changed in place as pages
            // change.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);

            viewPager.setLayoutParams(params);
            viewPager.setPageMargin(SizeUtils.dp2px(6));
            mix10_viewpager_container.setGravity(Gravity.LEFT);
            params.leftMargin = SizeUtils.dp2px(12);

            // The listener of an earlier bind is dropped, so only this bind's params are changed.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The padding copy at index 0 and the one at the last index get a left gravity
                    // with 12dp and 28dp left margins; real pages are centred with no margin.
                    if (position == 0) {
                        mix10_viewpager_container.setGravity(Gravity.LEFT);
                        params.leftMargin = SizeUtils.dp2px(12);
                    } else if (position == adapter.getCount() - 1) {
                        mix10_viewpager_container.setGravity(Gravity.LEFT);
                        params.leftMargin = SizeUtils.dp2px(28);
                    } else {
                        mix10_viewpager_container.setGravity(Gravity.CENTER);
                        params.leftMargin = 0;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // While dragging and when idle, landing on a padding copy jumps without
                    // animation to the real page it mirrors.
                    int itemcount = adapter.getCount();
                    int pos = viewPager.getCurrentItem();
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING://拖拽状态
                            if (pos == 0) {
                                // With items A, B, C the pages are C, A, B, C, A: index 0 jumps to
                                // 3 and index 4 jumps to 1.
                                viewPager.setCurrentItem(itemcount - 2, false);
                            } else if (pos == itemcount - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        case ViewPager.SCROLL_STATE_IDLE: //空闲状态
                            if (pos == 0) {
                                viewPager.setCurrentItem(itemcount - 2, false);
                            } else if (pos == itemcount - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                    }
                }
            });
        } else {
            // With at most one page there is no looping, so only the size is applied.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            viewPager.setLayoutParams(params);
        }
    }


    @SuppressWarnings("static-access")
    public void setPageStart(Context context) {
        // Any running executor is stopped first so only one exists; auto-scroll runs only for
        // more than one page.
        setPageStop();
        if (views.size() > 1) {
            if (scheduledExecutorService == null && context instanceof Activity) {
                // Needs an Activity context because the task posts to its UI thread; 3000 is
                // passed as both the first delay and the period.
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(context), 3000,
                        3000);
            }
        }
    }

    public void setPageStop() {
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }

    /**
     * Runs on the executor's thread and moves the pager forward by one page with animation;
     * wrapping from a padding copy is done by the scroll-state listener once the pager is idle.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        public MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1), true);
                    }
                }
            });
        }
    }
}
