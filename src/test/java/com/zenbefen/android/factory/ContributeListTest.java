/*
 * Tests the contribution list fragment and the launcher's Contribute tab against a local
 * ApiServer: items and their detail link, load-more paging, the user's own list, the release
 * button with and without sign-in, reloading on an event, and cached rows when the server is down.
 * open() hosts the fragment in a plain Activity built through show(), which records each
 * controller so that tearDown destroys every activity a test created. setUp empties the token and
 * user id, so release takes the sign-in path unless a test sets them.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apiserver.ApiServer;

import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContributeListTest {
    private ApiServer server;
    private Activity host;
    /**
     * Filled by show(); tearDown destroys each controller in it after stopping the server.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Screen.server();
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    @After
    public void tearDown() {
        server.stop();
        for (ActivityController<?> c : shown) {
            c.destroy();
        }
    }

    /**
     * Passes "sign" and "is_my" as arguments, adds the fragment to the host's content view with
     * commitNow so it is attached at once, then settles so the first page loads.
     */
    private View open(boolean isMy) {
        Bundle args = new Bundle();
        args.putString("sign", "contribute");
        args.putBoolean("is_my", isMy);
        ModContributeStyle9Fragment fragment = new ModContributeStyle9Fragment();
        fragment.setArguments(args);
        host = show(Robolectric.buildActivity(Activity.class));
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screen.settle();
        return host.getWindow().getDecorView();
    }

    private <T extends Activity> T show(ActivityController<T> c) {
        shown.add(c);
        return c.setup().get();
    }

    /**
     * Counts exact matches among the visible texts; the tests use the count of "News tip" as the
     * number of items shown.
     */
    private static int count(View root, String text) {
        return Collections.frequency(Screen.texts(root), text);
    }

    @Test
    public void launcherTabShowsItemsAndItemOpensDetail() {
        Activity main = show(Robolectric.buildActivity(MainActivity.class));
        View root = main.getWindow().getDecorView();
        Screen.find(root, "Contribute").performClick();
        Screen.settle();
        List<String> texts = Screen.texts(root);
        assertTrue(texts.contains("User 1"));
        assertTrue(texts.contains("Text of contribution 1 about the neighbourhood"));
        assertTrue(texts.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765996400000L))));
        // Clicks the first item found with this id; the next started activity must be the detail
        // screen, with the item's id "1" as an extra.
        root.findViewById(R.id.contribute9_item_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ModContributeStyle9DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void loadMoreStopsWhenServerHasNoMore() {
        View root = open(false);
        // The first page shows 20 items; one load-more adds 3 more, and the button disappears once
        // the server has no more.
        assertEquals(20, count(root, "News tip"));
        Screen.find(root, "Load more").performClick();
        Screen.settle();
        assertEquals(23, count(root, "News tip"));
        assertNull(Screen.find(root, "Load more"));
    }

    @Test
    public void selfListShowsOnlyTheUsersItemsWithoutReleaseButton() {
        Variable.SETTING_USER_ID = "u1";
        View root = open(true);
        // With is_my true and user id "u1", 8 items show, all of them by "User 1".
        assertEquals(8, count(root, "News tip"));
        assertEquals(8, count(root, "User 1"));
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.contribute9_fragment_release_action).getVisibility());
    }

    @Test
    public void releaseWithoutTokenSignsInThenOpensEditor() {
        View root = open(false);
        root.findViewById(R.id.contribute9_fragment_release_action).performClick();
        // Without a token the click shows a toast and starts LoginActivity instead of the editor.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the captured intent. The first child of the submit
        // button's parent is the name field.
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        View submit = Screen.find(screen.getWindow().getDecorView(), screen.getString(R.string.nav_login_submit));
        ((EditText) ((ViewGroup) submit.getParent()).getChildAt(0)).setText("ann");
        submit.performClick();
        // A successful sign-in sets the token, and the host then starts the editor.
        assertFalse(Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(ModContributeStyle9EditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releaseWithTokenOpensEditorDirectly() {
        Variable.SETTING_USER_TOKEN = "t";
        View root = open(false);
        root.findViewById(R.id.contribute9_fragment_release_action).performClick();
        assertEquals(ModContributeStyle9EditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshEventReloadsWithNewItem() throws Exception {
        View root = open(false);
        // Creates an item with a form-encoded POST that goes around the app, so only the event
        // below can make the fragment show it.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("factory.base_url") + "contribute?a=create").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("content=Fresh+news&sort_id=1".getBytes());
        assertEquals(200, post.getResponseCode());
        // An event posted on the "contribute" key with "refrshList" makes the fragment reload the
        // list.
        EventUtil.getInstance().post("contribute", "refrshList", "success");
        Screen.settle();
        assertNotNull(Screen.find(root, "Fresh news"));
    }

    @Test
    public void cachedListShowsWhenServerIsDown() {
        // The first open fills the cache. The second open, made after the server stops, must still
        // show the 20 cached items and no failure text.
        open(false);
        server.stop();
        View root = open(false);
        assertEquals(20, count(root, "News tip"));
        assertFalse(Screen.texts(root).contains("Loading failed, tap to retry"));
    }
}
