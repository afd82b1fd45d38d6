/*
 * Starts an ApiServer on port 8790 and launches MainActivity, then clicks each of the four tab
 * labels in turn and prints the visible texts under a header per tab. It asserts nothing and
 * leaves the server running.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the stand-in server and the launcher in Robolectric, printing each module's screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        apiserver.ApiServer.start(8790);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.settle();
        View root = activity.getWindow().getDecorView();
        for (String tab : new String[]{"News", "Contribute", "Apps", "Services"}) {
            // find returns null when a label is not on screen, so a missing tab ends the run with
            // an exception.
            Screen.find(root, tab).performClick();
            Screen.settle();
            System.out.println("== " + tab + " ==");
            for (String text : Screen.texts(root)) {
                System.out.println("  " + text);
            }
        }
    }
}
