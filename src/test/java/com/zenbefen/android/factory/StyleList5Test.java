/*
 * Exercises the style-5 news list that the launcher opens on. It covers rows from the server,
 * load-more paging, the holder chosen for each cssid, rebinding a holder, marking a row read with
 * its colour and history, cloud history, and the cached rows shown when the server is down.
 * start() builds a new activity and waits with until() for "Story 3", since the first page can
 * take several settle rounds to arrive. click() climbs from a title to the row that is a direct
 * child of the RecyclerView, clicks it, and returns the activity the click started.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.zenbefen.android.factory.adapter.ModStyleListStyle5Adapter;
import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.StyleListStyle5BaseHolder;
import com.zenbefen.android.factory.view.StyleListStyle5ViewHolder9;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StyleList5Test {
    private ApiServer server;
    private Activity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = Screen.server();
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        until(() -> Screen.find(root, "Story 3") != null);
    }

    private void until(BooleanSupplier done) {
        // The condition is checked before each round, so at most 50 settles run and none run once
        // it holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Screen.settle();
        }
    }

    private void loadMore() {
        Screen.find(root, "Load more").performClick();
        // Waits until no "Loading…" text is left, meaning the page has been appended or refused.
        until(() -> Screen.find(root, "Loading…") == null);
    }

    private Intent click(String title) {
        View row = Screen.find(root, title);
        // Climbs to the direct child of the RecyclerView, the row view that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screen.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private RecyclerView list() {
        View v = Screen.find(root, "Story 3");
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /** Rows shown, load more appends, a row click opens its outlink. */
    @Test
    public void listLoadsMoreAndOpensRow() {
        // Loaded rows must come after "Subscribe" and follow one another in order.
        assertTrue(Screen.texts(root).containsAll(List.of("Story 3", "Story 5", "Story 6", "Story 9", "Story 11", "Subscribe")));
        loadMore();
        List<String> texts = Screen.texts(root);
        assertTrue(texts.indexOf("Story 101") > texts.indexOf("Story 100"));
        assertTrue(texts.indexOf("Story 100") > texts.indexOf("Subscribe"));
        Intent intent = click("Story 100");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The row opens its outlink, the base url plus "news/100.html", as an ACTION_VIEW intent.
        assertEquals(ConfigureUtils.getBaseUrl() + "news/100.html", intent.getDataString());
    }

    /** Paging advances by offset; an empty page toasts no_more_data and appends nothing. */
    @Test
    public void pagingEndsWithNoMoreData() {
        loadMore();
        loadMore();
        // Two more pages arrive without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        int rows = list().getChildCount();
        // The third load-more gets an empty page: it shows the toast and leaves the row count
        // unchanged.
        loadMore();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, list().getChildCount());
        List<String> texts = Screen.texts(root);
        // Exactly the three paged rows 100, 101 and 102 match, so the empty page appended nothing.
        assertEquals(List.of("Story 100", "Story 101", "Story 102"), texts.stream().filter(t -> t.matches("Story 10.")).collect(Collectors.toList()));
        assertFalse(texts.contains("Loading…"));
    }

    /** Each cssid of the data gets its holder; an unknown cssid falls back to holder 9. */
    @Test
    public void cssidPicksHolder() throws Exception {
        // Reads the list's private "holders" field by reflection to get the holders it keeps.
        Field field = RecyclerView.class.getDeclaredField("holders");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object holder : (List<?>) field.get(list())) {
            names.add(holder.getClass().getSimpleName().replace("StyleListStyle5ViewHolder", ""));
        }
        // Each name has the common prefix stripped, so it reads as the holder number; the last
        // entry is the base holder, whose name has no such prefix.
        assertEquals(List.of("1", "2", "9", "9", "16", "5", "6", "6", "4", "90", "91", "StyleListStyle5BaseHolder"), names);
        ViewPager banner = list().getChildAt(0).findViewById(R.id.style5_viewpager);
        assertEquals(4, banner.getAdapter().getCount());
        // The banner adapter has four pages and shows page 1 rather than 0.
        assertEquals(1, banner.getCurrentItem());
        View slider = ((ViewGroup) list().getChildAt(9).findViewById(R.id.list5_slide_item_layout)).getChildAt(0);
        assertEquals(2, ((SliderImageViewBase) slider).getSlideCount());
        ModStyleListStyle5Adapter adapter = (ModStyleListStyle5Adapter) ((RecyclerViewLayout) list().getParent().getParent()).getAdapter();
        // Asks the adapter directly for view type 12 and expects holder 9.
        assertTrue(adapter.onCreateViewHolder(list(), 12, true) instanceof StyleListStyle5ViewHolder9);
    }

    /** A holder bound again to a bean without a source or sub-items drops the old source and cards. */
    @Test
    public void reboundHoldersDropOldContent() throws Exception {
        Field field = RecyclerView.class.getDeclaredField("holders");
        field.setAccessible(true);
        List<?> holders = (List<?>) field.get(list());
        // Index 4 is the "16" holder and index 8 the "4" holder, in the order checked by
        // cssidPicksHolder.
        StyleListStyle5BaseHolder row16 = (StyleListStyle5BaseHolder) holders.get(4);
        TextView source = row16.itemView.findViewById(R.id.style5_source_name_tv);
        assertTrue(source.getText().toString().endsWith("Desk"));
        StyleListBean bean = new StyleListBean();
        bean.setTitle("Story 50");
        row16.setData(bean);
        // A bean with only a title clears the source text to empty.
        assertEquals("", source.getText().toString());
        StyleListStyle5BaseHolder row4 = (StyleListStyle5BaseHolder) holders.get(8);
        ViewGroup cards = row4.itemView.findViewById(R.id.style5_ll);
        assertEquals(2, cards.getChildCount());
        bean.setSubStyeListBeans(new ArrayList<>());
        row4.setData(bean);
        // An empty sub-item list removes both cards.
        assertEquals(0, cards.getChildCount());
    }

    /** A click marks the row read, stores its history, recolours its title, and a new start keeps that colour. */
    @Test
    public void clickMarksRead() {
        TextView title = Screen.find(root, "Story 3");
        // 0xFF333333 is the unread colour, and #858585 is the colour after a click.
        assertEquals(0xFF333333, title.getCurrentTextColor());
        assertFalse(ReadedUtil.isReaded(Util.getFinalDb(), "news", "3"));
        click("Story 3");
        assertEquals(Color.parseColor("#858585"), title.getCurrentTextColor());
        assertTrue(ReadedUtil.isReaded(Util.getFinalDb(), "news", "3"));
        assertNotNull(Util.getFinalDb().findById("news#3", BrowseHistoryDBUtil.BrowseHistoryBean.class));
        click("Story 4");
        // Story 4 is coloured red with alpha 125 after its click, unlike Story 3.
        assertEquals(Color.argb(125, 255, 0, 0), Screen.find(root, "Story 4").getCurrentTextColor());
        // start() builds a new activity, and Story 3 keeps its read colour there.
        start();
        assertEquals(Color.parseColor("#858585"), Screen.find(root, "Story 3").getCurrentTextColor());
    }

    /** attrs/cloudHistory "1" posts the read to cloudHistory/m_myHistory_add, "0" does not. */
    @Test
    public void cloudHistoryFollowsAttr() throws Exception {
        click("Story 3");
        // With the default attr, a click posts no history.
        assertEquals(0, server.histories.length());
        // The config_map change applies to the next click without a restart.
        ConfigureUtils.config_map.put("attrs/cloudHistory", "1");
        click("Story 4");
        until(() -> server.histories.length() > 0);
        // Exactly one history is recorded, with module "news" and content "4".
        assertEquals(1, server.histories.length());
        assertEquals("news", server.histories.getJSONObject(0).getString("module_id"));
        assertEquals("4", server.histories.getJSONObject(0).getString("content_id"));
    }

    /** With the server down, a new start shows the rows cached by the last load. */
    @Test
    public void cacheShownWhenServerDown() throws Exception {
        server.stop();
        start();
        // Waits 1.7 s of wall time, then settles once more after start() has returned.
        Thread.sleep(1700);
        Screen.settle();
        List<String> texts = Screen.texts(root);
        // Rows from the load made in setUp are shown from the cache, and no failure text appears.
        assertTrue(texts.containsAll(List.of("Story 3", "Story 11")));
        assertFalse(texts.contains("Loading failed, tap to retry"));
    }
}
