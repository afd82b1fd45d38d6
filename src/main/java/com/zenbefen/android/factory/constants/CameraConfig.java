/*
 * The video recorded for the contribution being written: the file path of the last recording,
 * left here by UploadActionUtil. cleanContainer forgets it when the draft is left.
 */
package com.zenbefen.android.factory.constants;

public class CameraConfig {

    /**
     * Path of the recorded video file; "" when none.
     */
    public static String video_url = "";

    public static void cleanContainer() {
        video_url = "";
    }
}
