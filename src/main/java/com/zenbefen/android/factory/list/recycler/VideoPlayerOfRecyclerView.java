/*
 * Plays a list's video in a floating container laid over the list: the screen gives the
 * container (setParams), the player is sized like the cover it was started from
 * (initVideoView) and follows that cover view as the list scrolls or its header is pulled
 * (startMoveFloatContainer, getScrollListener, getHeaderMoveListener). While the cover is out of
 * sight the video pauses and the container hides; it comes back, playing again, with the cover.
 * Landscape makes the container fill its parent with the status bar hidden; portrait puts it back
 * over the cover. The player itself is an android.widget.VideoView; a tap on it pauses or resumes.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.ui.views.actionbar.StatusBarTint;

import java.util.Map;

public class VideoPlayerOfRecyclerView {

    /**
     * The list's scroll events, forwarded by the screen.
     */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * The player view: a VideoView centred on black.
     */
    public static class VideoPlayer extends FrameLayout {
        private final VideoView videoView;
        private OnCompletionListener completionListener;
        private String url;
        private boolean resumeWanted;

        public VideoPlayer(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            videoView = new VideoView(context);
            addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null) {
                        completionListener.onComplement();
                    }
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            });
        }

        public void setOnCompletionListener(OnCompletionListener listener) {
            this.completionListener = listener;
        }

        public void play(String url) {
            this.url = url;
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }

        public String getUrl() {
            return url;
        }

        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        /**
         * Pauses, remembering whether it was playing so resume() can carry on.
         */
        public void pause() {
            if (videoView.isPlaying()) {
                resumeWanted = true;
                videoView.pause();
            }
        }

        public void resume() {
            if (resumeWanted) {
                resumeWanted = false;
                videoView.start();
            }
        }

        public void release() {
            resumeWanted = false;
            videoView.stopPlayback();
        }

        public VideoView getVideoView() {
            return videoView;
        }
    }

    private int width, height;
    private FrameLayout floatContainer;
    private StatusBarTint tintManager;
    private VideoPlayer videoPlayer;
    private ListVideoBean playInfo;
    private View anchor;
    private boolean followAnchor;
    private boolean fullScreen;
    private boolean hiddenWithAnchor;

    /**
     * Creates the player for a cover of width x height pixels (module_data is not needed by this
     * plain player).
     */
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.width = width;
        this.height = height;
        this.fullScreen = false;
        this.hiddenWithAnchor = false;
        videoPlayer = new VideoPlayer(context);
    }

    /**
     * The container the player floats in (laid over the list) and the list's layout manager; the
     * player follows its cover view itself, so the layout manager is not needed beyond this.
     */
    public void setParams(FrameLayout floatContainer, LinearLayoutManager layoutManager) {
        this.floatContainer = floatContainer;
    }

    /**
     * The screen's status bar helper, used for the full-screen switch. The screen's root layout is
     * taken too, but the screen hides its own bars around the video, so it is not needed here.
     */
    public void setFragmentParent(StatusBarTint tintManager, ViewGroup parentLayout) {
        this.tintManager = tintManager;
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                followAnchor();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                followAnchor();
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                followAnchor();
            }
        };
    }

    /**
     * Puts the player in the container and plays the bean's url.
     */
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playInfo = bean;
        if (videoPlayer == null || floatContainer == null) {
            return;
        }
        if (videoPlayer.getParent() != floatContainer) {
            if (videoPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            floatContainer.removeAllViews();
            floatContainer.addView(videoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
            videoPlayer.play(bean.getUrl());
        }
    }

    /**
     * Shows the container over the anchor (the cover the video started from); with follow true it
     * keeps following the anchor as the list moves.
     */
    public void startMoveFloatContainer(View anchor, boolean follow) {
        this.anchor = anchor;
        this.followAnchor = follow;
        if (floatContainer == null) {
            return;
        }
        floatContainer.setVisibility(View.VISIBLE);
        placeOverAnchor();
        // The container gets its final size from the screen after this call; place it again once
        // it has been laid out.
        floatContainer.post(new Runnable() {
            @Override
            public void run() {
                placeOverAnchor();
            }
        });
    }

    private void followAnchor() {
        if (followAnchor) {
            placeOverAnchor();
        }
    }

    private void placeOverAnchor() {
        if (anchor == null || floatContainer == null || videoPlayer == null || fullScreen) {
            return;
        }
        View parent = (View) floatContainer.getParent();
        if (parent == null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        parent.getLocationInWindow(parentPos);
        int x = anchorPos[0] - parentPos[0];
        int y = anchorPos[1] - parentPos[1];
        boolean visible = anchor.isAttachedToWindow() && anchor.isShown()
                && y + anchor.getHeight() > 0 && y < parent.getHeight();
        if (!visible) {
            if (!hiddenWithAnchor) {
                hiddenWithAnchor = true;
                videoPlayer.pause();
                floatContainer.setVisibility(View.INVISIBLE);
            }
            return;
        }
        floatContainer.setTranslationX(x - floatContainer.getLeft());
        floatContainer.setTranslationY(y - floatContainer.getTop());
        if (hiddenWithAnchor) {
            hiddenWithAnchor = false;
            floatContainer.setVisibility(View.VISIBLE);
            videoPlayer.resume();
        }
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public ListVideoBean getPlayInfo() {
        return playInfo;
    }

    public void onResume() {
        if (videoPlayer != null && !hiddenWithAnchor) {
            videoPlayer.resume();
        }
    }

    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Stops the video and empties and hides the container; getVideoPlayer() is null afterwards.
     */
    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
            if (videoPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            videoPlayer = null;
        }
        if (floatContainer != null) {
            floatContainer.setVisibility(View.GONE);
            floatContainer.setTranslationX(0);
            floatContainer.setTranslationY(0);
        }
        if (fullScreen && tintManager != null) {
            tintManager.setFullScreen(false);
        }
        fullScreen = false;
        hiddenWithAnchor = false;
        anchor = null;
    }

    /**
     * Landscape: the container fills its parent and the status bar hides. Portrait: back to the
     * cover's size and place.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (floatContainer == null || videoPlayer == null) {
            return;
        }
        ViewGroup.LayoutParams params = floatContainer.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen = true;
            if (tintManager != null) {
                tintManager.setFullScreen(true);
            }
            floatContainer.setTranslationX(0);
            floatContainer.setTranslationY(0);
            floatContainer.setVisibility(View.VISIBLE);
            if (params != null) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                floatContainer.setLayoutParams(params);
            }
        } else {
            fullScreen = false;
            if (tintManager != null) {
                tintManager.setFullScreen(false);
            }
            if (params != null) {
                params.width = width;
                params.height = height;
                floatContainer.setLayoutParams(params);
            }
            floatContainer.post(new Runnable() {
                @Override
                public void run() {
                    placeOverAnchor();
                }
            });
        }
    }
}
