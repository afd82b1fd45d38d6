/*
 * Drives the contribution editor in Robolectric against a local ApiServer, then checks each post
 * by reading the server's list endpoint back over HTTP. A test opens the editor with the
 * "contribute" sign, fills the text field, may pick a picture by answering the activity that the
 * camera button starts, and clicks Send. Screen.settle runs the main looper until background
 * requests have answered. The static state shared across tests (Variable fields, Bimp.drr and the
 * factory.location property) is reset in setUp, so a test does not depend on what an earlier one
 * left behind.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContributeEditTest {
    private ApiServer server;
    /**
     * Three-byte temporary file handed to the editor as the picked picture; pictureLimitNine also
     * adds its path straight into Bimp.drr.
     */
    private File pic;

    @Before
    public void setUp() throws Exception {
        // Screen.server points factory.base_url at a fresh port, so list() and the app both talk
        // to this server.
        server = Screen.server();
        // The post test expects the server to record user_id as this token value, "u9".
        Variable.SETTING_USER_TOKEN = "u9";
        Variable.SETTING_USER_ID = Variable.SETTING_USER_MOBILE = "";
        Variable.LAT = Variable.LNG = Variable.LOCATION_ADDRESS = "";
        // Bimp.drr is a static list of picture paths, so without this clear the pictures added by
        // one test would reach the next test's grid and counts.
        Bimp.drr.clear();
        // Only the post test sets this property, as "lat,lng,address"; clearing it here and again
        // in tearDown keeps that value out of the other tests.
        System.clearProperty("factory.location");
        // Granted so that the camera button's click in pick() starts an activity the test can
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pic = File.createTempFile("pic", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        pic.deleteOnExit();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("factory.location");
    }

    /**
     * Builds the activity through setup() with "sign" set to "contribute", the same key the tests
     * use with ConfigureUtils, then settles so its first requests finish before the test acts.
     */
    private static Activity open(Class<? extends Activity> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("sign", "contribute");
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        Screen.settle();
        return a;
    }

    private static EditText text(Activity a) {
        return a.findViewById(R.id.contribute9_edit_content);
    }

    private static void send(Activity a) {
        ((View) Screen.find(a.getWindow().getDecorView(), "Send").getParent()).performClick();
        Screen.settle();
    }

    private static void pick(Activity a, File file) {
        a.findViewById(R.id.contribute9_edit_camera_img).performClick();
        // getNextStartedActivity returns the picker intent the click just started and consumes it,
        // and receiveResult answers that intent with RESULT_OK and a file Uri, as a gallery would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        Screen.settle();
    }

    private static JSONArray list() throws Exception {
        // Fetches "contribute?a=show" directly; the tests treat index 0 as the newest post, so
        // after a send the first item carries the text just posted.
        return new JSONArray(new String(new URL(System.getProperty("factory.base_url") + "contribute?a=show").openStream().readAllBytes(), "UTF-8"));
    }

    @Test // theme, text, a gallery picture and the fixed place are posted; the open list reloads and shows the post
    public void postReachesServerAndList() throws Exception {
        // MainActivity is opened first so its list is already on screen when the post finishes;
        // the last assertion shows that this list reloaded.
        Activity main = open(MainActivity.class);
        Activity a = open(ModContributeStyle9EditActivity.class);
        a.findViewById(R.id.contribute9_theme_view).performClick();
        Screen.settle();
        // The "Complaint" option picked in the theme dialog is what reaches the server as sort_id
        // "2".
        Screen.find(a.getWindow().getDecorView(), "Complaint").performClick();
        text(a).setText("Pothole on Elm Road");
        pick(a, pic);
        // Set before the location view is clicked. Only the address part is checked later, as
        // addr.
        System.setProperty("factory.location", "30.5,114.3,Elm Road 7");
        a.findViewById(R.id.contribute9_edit_location_view).performClick();
        Screen.settle();
        send(a);
        assertEquals("Upload succeeded", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JSONObject item = list().getJSONObject(0);
        assertEquals("Pothole on Elm Road", item.getString("brief"));
        assertEquals("2", item.getString("sort_id"));
        assertEquals("Elm Road 7", item.getString("addr"));
        assertEquals("u9", item.getString("user_id"));
        assertEquals(1, item.getJSONArray("pics").length());
        assertTrue(Screen.texts(main.getWindow().getDecorView()).contains("Pothole on Elm Road"));
    }

    @Test // Send is enabled only for text that is not blank, and a click on it with blank text posts nothing
    public void emptyTextRefused() throws Exception {
        Activity a = open(ModContributeStyle9EditActivity.class);
        TextView sendView = Screen.find(a.getWindow().getDecorView(), "Send");
        // "a" makes Send clickable but three spaces do not, so the check ignores whitespace-only
        // text.
        text(a).setText("a");
        assertTrue(sendView.isClickable());
        text(a).setText("   ");
        assertFalse(sendView.isClickable());
        // The count is taken before the click and compared after it, which proves that nothing
        // reached the server.
        int before = list().length();
        send(a);
        assertFalse(a.isFinishing());
        // No toast at all: a blank send neither reports success nor shows an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(before, list().length());
    }

    private static void dial(String number) {
        // Types the number into the first child of the latest dialog's view and presses the
        // positive button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
    }

    @Test // with attrs/isNeedPhoneNum "1" a bad number is refused with the code's toast and a good one is posted as tel
    public void phoneNumberChecked() throws Exception {
        // Set before the activity opens, so that Send asks for a number in a dialog first.
        ConfigureUtils.getModuleData("contribute").put("attrs/isNeedPhoneNum", "1");
        Activity a = open(ModContributeStyle9EditActivity.class);
        text(a).setText("Noise at night");
        int before = list().length();
        send(a);
        // "12345" is refused with a toast and no post; the 11-digit number at the second try is
        // accepted and stored as tel.
        dial("12345");
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(before, list().length());
        // After the refusal the activity stays open, and a second Send shows the dialog again.
        send(a);
        dial("13812345678");
        assertTrue(a.isFinishing());
        assertEquals("13812345678", list().getJSONObject(0).getString("tel"));
    }

    @Test // the gallery adds up to 9 pictures to the grid; with 9 the camera button only shows the limit toast
    public void pictureLimitNine() {
        // Eight paths preloaded plus the one picked below make nine, which is the limit.
        for (int i = 0; i < 8; i++) {
            Bimp.drr.add(pic.getPath());
        }
        Activity a = open(ModContributeStyle9EditActivity.class);
        pick(a, pic);
        assertEquals(9, ((android.widget.GridView) a.findViewById(R.id.contribute9_edit_gridview)).getAdapter().getCount());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.contribute9_edit_camera_img).performClick();
        assertEquals("At most 9 pictures can be added", ShadowToast.getTextOfLatestToast());
        // Null means the click at the limit started no picker activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test // a server error shows the code's failure toast, keeps text and pictures, and lets the user send again
    public void serverErrorKeepsInput() throws Exception {
        // Points the create call at a path the server answers with an error; it is restored below
        // so the retry can succeed.
        ConfigureUtils.getApiData("contribute").put("contribute", "missing?a=create");
        Bimp.drr.add(pic.getPath());
        Activity a = open(ModContributeStyle9EditActivity.class);
        text(a).setText("Broken lamp");
        send(a);
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("Broken lamp", text(a).getText().toString());
        // The one preloaded picture path is still in the list after the failed send.
        assertEquals(1, Bimp.drr.size());
        ConfigureUtils.getApiData("contribute").put("contribute", "contribute?a=create");
        send(a);
        assertTrue(a.isFinishing());
        assertEquals("Broken lamp", list().getJSONObject(0).getString("brief"));
    }
}
