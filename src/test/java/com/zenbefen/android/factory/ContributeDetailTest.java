/*
 * Robolectric tests of the contribution detail screen, each running against the server object from
 * Screen.server() with a fixed user set in Variable. A test builds the detail activity with the
 * sign "contribute" and an id, drives it by clicks, and follows started intents into the comment
 * or report screens by building them from the recorded intent. The assertions check visible texts,
 * toasts, whether a screen is finishing, the JSON read back from the server object and the media
 * player's state. The server is stopped after each test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContributeDetailTest {
    /**
     * Created in setUp and stopped in tearDown; the tests read posted comments and reports back
     * from its arrays.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Screen.server();
        // Set before each test so every screen sees the same user; the comment test expects "u9"
        // in what it posts.
        Variable.SETTING_USER_ID = "u9";
        Variable.SETTING_USER_NAME = "Tester";
        Variable.SETTING_USER_TOKEN = "t9";
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so no test's server outlives it.
        server.stop();
    }

    private ActivityController<ModContributeStyle9DetailActivity> open(String id) {
        Intent intent = new Intent().putExtra("sign", "contribute").putExtra("id", id);
        // setup() drives create, start, resume and visible; Screen.settle then runs before the
        // controller is returned, ahead of any assertion.
        ActivityController<ModContributeStyle9DetailActivity> c = Robolectric.buildActivity(ModContributeStyle9DetailActivity.class, intent).setup();
        Screen.settle();
        return c;
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // launched screens in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new screen is built from the very intent the previous one sent, so its extras arrive
        // unchanged.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private CommentActivity composer(Activity detail) {
        // Tapping the comment bar must launch CommentActivity; next fails the test if another
        // screen starts.
        detail.findViewById(R.id.contribute2_detail_comment_layout).performClick();
        return next(detail, CommentActivity.class);
    }

    /** Types text into the field above the button labelled label and presses it. */
    private void submit(Activity a, int label, String text) {
        // The button is found by its visible label and the EditText is taken as its previous
        // sibling, so the layout must keep the field directly before the button.
        TextView button = Screen.find(a.getWindow().getDecorView(), a.getString(label));
        ViewGroup parent = (ViewGroup) button.getParent();
        ((EditText) parent.getChildAt(parent.indexOfChild(button) - 1)).setText(text);
        button.performClick();
        Screen.settle();
    }

    private static List<String> texts(Activity a) {
        return Screen.texts(a.getWindow().getDecorView());
    }

    /** Header from the server, a comment written from the detail is posted and shown on return. */
    @Test
    public void detailShowsHeaderAndWrittenComment() throws Exception {
        ActivityController<ModContributeStyle9DetailActivity> c = open("1");
        CommentActivity composer = composer(c.get());
        submit(composer, R.string.nav_comment_send, "Well done");
        // A sent comment finishes the composer, and the server then holds it with the detail's id
        // as cid and the user from setUp.
        assertTrue(composer.isFinishing());
        JSONObject sent = server.comments.getJSONObject(0);
        assertEquals("1", sent.get("cid"));
        assertEquals("u9", sent.get("user_id"));
        // Pausing and resuming the detail is where the new comment must appear, alongside the
        // header texts still shown.
        c.pause().resume();
        Screen.settle();
        assertTrue(texts(c.get()).containsAll(Arrays.asList("User 1", "Text of contribution 1 about the neighbourhood",
                "Thanks, we are on it.", "Well done")));
        // Contribution 1's picture row is expected to hold two child views.
        assertEquals(2, ((ViewGroup) c.get().findViewById(R.id.contribute9_detail_header_pic_ll)).getChildCount());
    }

    /** A full comment page offers more; an empty next page toasts no_more_data and ends paging. */
    @Test
    public void commentPagingEndsOnEmptyPage() throws Exception {
        // Fills exactly one page of comments for contribution 1 through the server's create URL
        // before the detail opens, so the first load returns a full page and offers Load more.
        for (int i = 0; i < Variable.DEFAULT_COUNT; i++) {
            new URL(System.getProperty("factory.base_url") + "comment?a=create&content_id=1&content=c" + i).openStream().close();
        }
        Activity d = open("1").get();
        assertTrue(texts(d).containsAll(Arrays.asList("c0", "c19", "Load more")));
        // The next page is empty, so the screen must toast no_more_data, drop Load more and keep
        // the comments it already shows.
        Screen.find(d.getWindow().getDecorView(), "Load more").performClick();
        Screen.settle();
        assertEquals(d.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(d).contains("Load more"));
        assertTrue(texts(d).contains("c19"));
    }

    /** With the server down the cached detail is shown; with no cache, the failure text. */
    @Test
    public void serverDownFallsBackToCachedDetail() {
        // This first open, with the server up, is what leaves detail 1 cached; contribution 4 is
        // never opened while the server runs, so it has no cache.
        open("1");
        server.stop();
        assertTrue(texts(open("1").get()).contains("Thanks, we are on it."));
        assertTrue(texts(open("4").get()).contains("Loading failed, tap to retry"));
    }

    /** The menu's report opens the report screen, whose post reaches the server. */
    @Test
    public void reportFromMenuReachesServer() throws Exception {
        Activity d = open("1").get();
        // The menu is found by tag 1 on the decor view; item 0 of its dialog is the report entry.
        d.getWindow().getDecorView().findViewWithTag(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ModContributeBaseReportActivity report = next(d, ModContributeBaseReportActivity.class);
        submit(report, R.string.nav_report_submit, "Spam");
        assertTrue(report.isFinishing());
        JSONObject sent = server.reports.getJSONObject(0);
        assertEquals("1", sent.get("id"));
        assertEquals("u1", sent.get("userid"));
        assertEquals("Spam", sent.get("report_content"));
    }

    /** A blank comment is refused with a toast and nothing is posted. */
    @Test
    public void emptyCommentRefused() {
        CommentActivity composer = composer(open("1").get());
        // Whitespace-only text counts as empty: the toast is shown, the composer stays open and
        // nothing reaches the server.
        submit(composer, R.string.nav_comment_send, "  ");
        assertEquals(composer.getString(R.string.nav_comment_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());
        assertEquals(0, server.comments.length());
    }

    /** A ringing call, as the system's phone-state broadcast, pauses the playing audio. */
    @Test
    public void ringingCallPausesAudio() {
        // Every data source reports 30 seconds of media and no preparation delay, so playback can
        // start right after the click.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the player the screen creates, since the test has no other handle on it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        Activity d = open("2").get();
        d.findViewById(R.id.contribute9_detail_header_voice_view).performClick();
        Screen.settle();
        assertTrue(player[0].isPlaying());
        // Sent as the system's phone-state broadcast with state RINGING; the screen must react by
        // pausing the player.
        d.getApplicationContext().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Screen.settle();
        assertFalse(player[0].isPlaying());
    }

    /** Audio that can't be reached shows a toast and leaves the speaker still, so the next tap tries again. */
    @Test
    public void unreachableAudioToastsAndStaysIdle() {
        // Makes setting the voice file's URL as the data source throw an IOException, so playback
        // cannot start.
        ShadowMediaPlayer.addException(DataSource.toDataSource(System.getProperty("factory.base_url") + "files/voice.aac"), new IOException("unreachable"));
        Activity d = open("2").get();
        d.findViewById(R.id.contribute9_detail_header_voice_view).performClick();
        Screen.settle();
        assertEquals(d.getString(R.string.contribute9_audio_play_fail), ShadowToast.getTextOfLatestToast());
        ImageView icon = d.findViewById(R.id.contribute9_detail_header_voice_icon3);
        // An AnimationDrawable on the third voice icon would mean playback had started; its
        // absence shows the speaker stayed idle.
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }
}
