/*
 * Checks the launcher MainActivity and its modules: the news rows, the failure text shown when no
 * server is reachable, the two apps grids and how they open modules, and the column count that
 * cssid selects. It also checks that one layout from each R package inflates with the view types
 * the code casts to. Before each test the base url is pointed at a port with nothing listening,
 * and only tests that call Screen.server replace it with a live server. tab() clicks a tab label
 * and follows a fixed view path to the module's RecyclerView; picture() reports a bitmap's size so
 * tests can tell configured images from placeholders.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModAppsStyle9Adapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.modappstyle9.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private ApiServer server;

    @Before
    public void closedServer() throws Exception {
        // Binding port 0 yields a free port, and closing the socket at once leaves that port with
        // nothing listening, so the app's requests fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("factory.base_url", "http://localhost:" + socket.getLocalPort() + "/");
        }
    }

    @After
    public void stop() {
        // Only some tests start a server, so this field may still be null.
        if (server != null) server.stop();
    }

    /**
     * A null intent opens the launcher's default module; an intent from a module click opens that
     * module, as appsStyle10GridOpensModule shows.
     */
    private static Activity launch(Intent intent) {
        Activity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screen.settle();
        return a;
    }

    private static RecyclerView tab(Activity a, String name) {
        Screen.find(a.getWindow().getDecorView(), name).performClick();
        Screen.settle();
        // Fixed path: the first child of the content view, then its second child, whose first
        // child is the module's grid. A layout change here breaks every tab test.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (RecyclerView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Width x height of the picture an ImageView shows, not counting the placeholder resource. */
    private static String picture(View v, int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable();
        // A value of -1 means the drawable was not made from a resource id, which rules out the
        // placeholder.
        assertEquals(-1, shadowOf(d).getCreatedFromResId());
        return d.getBitmap().getWidth() + "x" + d.getBitmap().getHeight();
    }

    // One real layout of each R package inflates with the views the code casts to.
    @Test
    public void layoutsOfEveryRPackageInflate() {
        LayoutInflater in = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertTrue(in.inflate(com.zenbefen.android.factory.modstyleliststyle5.R.layout.style5_list_item_item1, null)
                .findViewById(com.zenbefen.android.factory.modstyleliststyle5.R.id.style5_viewpager) instanceof ViewPager);
        assertTrue(in.inflate(com.zenbefen.android.factory.modappsstyle10.R.layout.app10_item, null)
                .findViewById(com.zenbefen.android.factory.modappsstyle10.R.id.app10_name1) instanceof TextView);
        assertTrue(in.inflate(R.layout.apps9_item_layout_1, null).findViewById(R.id.item_recycler) instanceof RecyclerView);
        assertTrue(in.inflate(com.zenbefen.android.factory.modcontributestyle9.R.layout.contribute9_item_layout, null)
                .findViewById(com.zenbefen.android.factory.modcontributestyle9.R.id.contribute9_item_avatar) instanceof CircleImageView);
    }

    // The launcher opens on the news module and shows the server's style-5 rows.
    @Test
    public void launcherShowsStyle5Rows() throws Exception {
        server = Screen.server();
        assertNotNull(Screen.find(launch(null).getWindow().getDecorView(), "Story 3"));
    }

    // An unreachable server leaves the empty list on its failure text.
    @Test
    public void unreachableServerShowsFailure() {
        assertTrue(Screen.texts(launch(null).getWindow().getDecorView()).contains("Loading failed, tap to retry"));
    }

    // Apps tab: two cards a row with the configured pictures, the odd last row hides its second card;
    // a card opens its module in the launcher.
    @Test
    public void appsStyle10GridOpensModule() throws Exception {
        server = Screen.server();
        Activity a = launch(null);
        RecyclerView grid = tab(a, "Apps");
        // Three modules at two cards a row give two rows.
        assertEquals(2, grid.getChildCount());
        assertEquals("64x48", picture(grid.getChildAt(0), R.id.app10_icon1));
        assertEquals("64x48", picture(grid.getChildAt(0), R.id.app10_bg1));
        assertEquals("32x32", picture(grid.getChildAt(0), R.id.app10_icon2));
        assertEquals("News", text(grid.getChildAt(0), R.id.app10_name1));
        assertEquals("Contribute", text(grid.getChildAt(0), R.id.app10_name2));
        assertEquals("Services", text(grid.getChildAt(1), R.id.app10_name1));
        // The second row holds one module, so its second card is INVISIBLE rather than GONE and
        // keeps its space.
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.app10_layout2).getVisibility());
        grid.getChildAt(1).findViewById(R.id.app10_layout1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("apps9", started.getStringExtra("sign"));
        // Relaunching with the started intent shows the apps9 layout, which contains
        // item_recycler.
        assertNotNull(launch(started).findViewById(R.id.item_recycler));
    }

    // Services tab: group rows titled with the module name, cells with the configured pictures; a cell opens its module.
    @Test
    public void appsStyle9GridOpensModule() throws Exception {
        server = Screen.server();
        Activity a = launch(null);
        RecyclerView grid = tab(a, "Services");
        assertEquals(2, grid.getChildCount());
        assertEquals("Services", text(grid.getChildAt(0), R.id.item_title));
        // Visible texts in order: the group title, then the cell names of both groups.
        assertEquals("[Services, News, Contribute, Services, Apps]", Screen.texts(grid).toString());
        View cell = ((RecyclerView) grid.getChildAt(1).findViewById(R.id.item_recycler)).getChildAt(0);
        assertEquals("48x48", picture(cell, R.id.subitem_icon));
        cell.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("apps10", started.getStringExtra("sign"));
    }

    // cssid 1 lays a group out in 2 columns, any other cssid in 4.
    @Test
    public void cssidPicksColumns() {
        ArrayList<LifeModuleBean> rows = new ArrayList<>();
        // Three groups with cssid 1, 2 and 3, each with five modules, so every group has more
        // cells than any column count.
        for (int cssid = 1; cssid <= 3; cssid++) {
            ArrayList<ModuleBean> modules = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                ModuleBean m = new ModuleBean();
                m.setName("m" + i);
                modules.add(m);
            }
            LifeModuleBean row = new LifeModuleBean();
            row.setCssid(cssid);
            row.setModules(modules);
            rows.add(row);
        }
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        ModAppsStyle9Adapter adapter = new ModAppsStyle9Adapter(RuntimeEnvironment.getApplication());
        grid.setAdapter(adapter);
        adapter.appendData(rows);
        // The width is exactly 1080. A height spec of 0 is UNSPECIFIED mode, so every row gets
        // laid out and can be inspected.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        int[] columns = new int[3];
        for (int r = 0; r < 3; r++) {
            ViewGroup cells = grid.getChildAt(r).findViewById(R.id.item_recycler);
            while (columns[r] < 5 && cells.getChildAt(columns[r]).getTop() == cells.getChildAt(0).getTop()) columns[r]++;
        }
        assertArrayEquals(new int[]{2, 4, 4}, columns);
    }
}
