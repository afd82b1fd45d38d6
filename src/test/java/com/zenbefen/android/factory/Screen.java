/*
 * Shared helpers for the Robolectric tests: start an ApiServer on a free port and point
 * factory.base_url at it; run the main looper until background work stops posting; and search a
 * view tree for texts. Network answers reach the app only when the main looper runs, so tests call
 * settle() after every action that sends a request.
 */
package com.zenbefen.android.factory;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server, letting network answers reach the main thread, screen texts. */
public class Screen {
    /** A fresh stand-in server on a free port, which the app's base url then points at. */
    public static ApiServer server() throws Exception {
        int port;
        // Port 0 makes the system pick a free port. The socket is closed so that ApiServer.start
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("factory.base_url", "http://localhost:" + port + "/");
        return ApiServer.start(port);
    }

    /** Runs the main looper, waiting for background requests, until nothing is posted for a while. */
    public static void settle() {
        // Stops after 15 idle checks in a row, about 300 ms with the 20 ms sleeps, or after 400
        // rounds, about 8 seconds, whichever comes first.
        for (int quiet = 0, i = 0; quiet < 15 && i < 400; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // Any work found posted resets the quiet count, so a chain of callbacks keeps the loop
            // going.
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt it returns at once, without waiting for the looper to go quiet.
                return;
            }
        }
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts() lists
        // only what is shown, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, returning the first exact match in child order or null. Unlike texts() it also
     * finds hidden views.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
