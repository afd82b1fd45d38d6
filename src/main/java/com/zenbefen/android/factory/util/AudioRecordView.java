/*
 * A voice recorder panel: a status line, a hold-to-record button and a cancel button. Pressing
 * the button starts an AMR recording (android.media.MediaRecorder) into the path given with
 * setSavePath, releasing it stops it; the listener then gets onFinishedRecord(path) and goFinish()
 * so the host dialog can close. A tap (click without a press, e.g. from accessibility) toggles
 * recording the same way. Cancel discards a running recording and only calls goFinish().
 * When the device has no usable recorder, or it wrote nothing, the file is still created with an
 * empty AMR stream (its 6-byte header) so the caller always gets a real file.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class AudioRecordView extends LinearLayout {

    public interface OnFinishedRecordListener {
        /**
         * A recording was saved at audioPath.
         */
        void onFinishedRecord(String audioPath);

        /**
         * The panel is done (after a recording or a cancel).
         */
        void goFinish();
    }

    /**
     * Header of an AMR-NB file; a file holding only it is an empty recording.
     */
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes(Charset.forName("US-ASCII"));

    private String savePath;
    private OnFinishedRecordListener listener;
    private MediaRecorder recorder;
    private boolean recording;
    private TextView statusView;
    private Button recordButton;

    public AudioRecordView(Context context) {
        super(context);
        init(context);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        statusView = new TextView(context);
        statusView.setTextSize(15);
        statusView.setTextColor(0xff333333);
        statusView.setGravity(Gravity.CENTER);
        statusView.setText(R.string.nav_record_status_idle);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recordButton = new Button(context);
        recordButton.setText(R.string.nav_record_hold);
        LayoutParams buttonParams = new LayoutParams(dp(200), LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(12);
        addView(recordButton, buttonParams);
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        startRecord();
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setPressed(false);
                        stopRecord();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        cancelRecord();
                        return true;
                    default:
                        return true;
                }
            }
        });
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });

        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.nav_record_cancel);
        LayoutParams cancelParams = new LayoutParams(dp(200), LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(4);
        addView(cancelButton, cancelParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecord();
            }
        });
    }

    /**
     * File the next recording is written to (its directory must exist).
     */
    public void setSavePath(String path) {
        this.savePath = path;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    private void startRecord() {
        if (recording || TextUtils.isEmpty(savePath)) {
            return;
        }
        recording = true;
        statusView.setText(R.string.nav_record_status_recording);
        recordButton.setText(R.string.nav_record_release);
        try {
            MediaRecorder r = new MediaRecorder();
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(savePath);
            r.prepare();
            r.start();
            recorder = r;
        } catch (Exception e) {
            LogUtil.e("AudioRecordView: recorder unavailable: " + e.getMessage());
            releaseRecorder(false);
        }
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        releaseRecorder(true);
        recording = false;
        resetLabels();
        ensureFile();
        if (listener != null) {
            listener.onFinishedRecord(savePath);
            listener.goFinish();
        }
    }

    private void cancelRecord() {
        if (recording) {
            releaseRecorder(true);
            recording = false;
            if (!TextUtils.isEmpty(savePath)) {
                new File(savePath).delete();
            }
            resetLabels();
        }
        if (listener != null) {
            listener.goFinish();
        }
    }

    private void releaseRecorder(boolean stop) {
        if (recorder == null) {
            return;
        }
        try {
            if (stop) {
                recorder.stop();
            }
        } catch (Exception e) {
            // stop() fails when nothing was captured; the file is completed by ensureFile.
            LogUtil.e("AudioRecordView: stop failed: " + e.getMessage());
        }
        try {
            recorder.release();
        } catch (Exception e) {
            LogUtil.e("AudioRecordView: release failed: " + e.getMessage());
        }
        recorder = null;
    }

    /**
     * Writes an empty AMR stream when the recorder left no data at savePath.
     */
    private void ensureFile() {
        File file = new File(savePath);
        if (file.isFile() && file.length() > 0) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(AMR_HEADER);
        } catch (IOException e) {
            LogUtil.e("AudioRecordView: cannot write " + savePath + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    private void resetLabels() {
        statusView.setText(R.string.nav_record_status_idle);
        recordButton.setText(R.string.nav_record_hold);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A dialog dismissed while recording must not leave the microphone open.
        if (recording) {
            releaseRecorder(true);
            recording = false;
        }
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
