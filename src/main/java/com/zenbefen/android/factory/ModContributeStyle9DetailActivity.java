/*
 * Shows one contribution's detail page: a header with its author, category, time, location,
 * official reply, text, audio or video and pictures, above a paged comment list. onCreate builds
 * the views, requests the detail (falling back to a cached copy on failure) and wires the click
 * listeners. setDataToView fills the header and then starts the comment list refresh; comment
 * pages are loaded in onLoadMore, the load callback registered on the list. Audio plays through
 * one MediaPlayer driven by messages to record_handler, with the string playState tracking its
 * phase. Video plays in a floating container run by VideoPlayerOfRecyclerView, which is fed the
 * list's scroll and header moves. Lifecycle callbacks forward to the video player, stop audio on
 * pause and reload comments when returning from a comment screen.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 吐槽/建议 详情
 */
public class ModContributeStyle9DetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Holds the detail header and the comment rows; this activity is its load callback, so paging
     * requests come back through onLoadMore.
     */
    private RecyclerViewLayout recyclerViewLayout;
    private NewCommentListAdapter adapter;

    /**
     * Contribution id read from the launch bundle; it is sent as id, cid, content_id or cmid in
     * every request and bundle built here.
     */
    private String contributeId;
    private View detailHeaderView;
    private RelativeLayout mContribute9_detail_header_view, mContribute9_detail_header_location_view, mContribute9_detail_header_video_view, mContribute9_detail_header_voice_view;
    private CircleImageView mContribute9_detail_header_avatar;
    private TextView mContribute9_detail_header_name, mContribute9_detail_header_type, mContribute9_detail_header_location_tv, mContribute9_detail_header_time, mContribute9_detail_header_official_reply_name, mContribute9_detail_header_official_reply_content, mContribute9_detail_header_brief, mContribute9_detail_header_voice_duration;
    private LinearLayout note_footer_ll, contribute2_detail_comment_layout, mContribute9_detail_header_official_reply_view, mContribute9_detail_header_comment_view;
    private ImageView shareImg, mContribute9_detail_header_location_icon, mContribute9_detail_header_voice_icon0, mContribute9_detail_header_voice_icon3;
    private static final int MENU_MORE = 1;// action bar menu: report / share

    private FrameLayout contribute9_detail_video_view, comment_list_layout;
    private LinearLayout mContribute9_detail_header_pic_ll;
    private LinearLayout mContribute9_detail_header_content;
    private TelephoneBroadcastReceiver telReceiver;//电话广播接收者
    /**
     * Stays empty until setDataToView finds an audio source; the voice click and onPause treat an
     * empty value as no audio to play.
     */
    private String audioUrl = "";
    /**
     * Only one player exists at a time, because playRecord releases the previous one before
     * creating the next.
     */
    private MediaPlayer player = null;
    /**
     * Holds null or "" when idle, then "play", "playing", "pause" or "stop"; written by
     * record_handler and the completion listener, read by the voice click and onPause.
     */
    private String playState;
    /**
     * These ints are message codes for record_handler, not values of playState.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    /**
     * Built in setDataToView only for non-audio media and handed to the video player on click;
     * stays null when there is no video.
     */
    private ListVideoBean videobean;
    /**
     * Created on the first click of the video area and reused after; every lifecycle call checks
     * it for null first.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private RecyclerHeaderMoveListener headerMoveListener;

    /**
     * Built from the loaded detail and passed into the share and comment bundles; null until the
     * detail has loaded.
     */
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Null until a detail parses; the share, report and comment-compose paths return early while
     * it is null.
     */
    private ContributeBean detailBean;
    private int mainColor;
    private TextView contribute2_comment_num_tv;
    /**
     * Set true whenever a comment screen is opened and false only by the share choice; while true,
     * each onResume reloads the first comment page.
     */
    private boolean isRefreshComment;

    /**
     * Computed once in initViews and reused for the video cover and every picture, so all media
     * share one box size.
     */
    private int picWidth, picHeight;
    private int ratioWidth, ratioHeight;//视频宽高比

    /**
     * Views must exist before getDetailData, whose callbacks write into them, and before
     * setListeners, which attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute9_detail_layout);
        initViews();
        getDetailData();//加载详情数据
        setListeners();

        EventUtil.getInstance().register(this);
    }

    /**
     * contributeId comes from the bundle here; every detail, comment and share request in this
     * class depends on it.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        contributeId = bundle.getString("id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitleTextSize(17);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setTitle(Variable.APP_NAME);
        shareImg = new ImageView(mContext);
        shareImg.setImageResource(android.R.drawable.ic_menu_more);
        actionBar.addMenu(MENU_MORE, shareImg, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_MORE) {
            showMenu();
        }
    }

    /**
     * Offers report and share as a two-item alert; the index passed to onClick matches the array
     * order.
     */
    private void showMenu() {
        final String[] menuItems = {getString(R.string.contribute_report), getString(R.string.contribute_share)};
        MMAlert.showAlert(mContext, null, menuItems, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        // Reporting needs the title, text and user fields, so nothing opens until
                        // the detail has loaded.
                        if (detailBean == null) {
                            return;
                        }
                        Bundle newBundle = new Bundle();
                        newBundle.putString("id", contributeId);
                        newBundle.putString("content_title", detailBean.getTitle());//标题
                        newBundle.putString("content", detailBean.getBrief());//内容
                        newBundle.putString("userid", detailBean.getUser_id());//用户id
                        newBundle.putString("username", detailBean.getUserName());//用户名
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeBaseReport", null), "", "", newBundle);
                        break;
                    // Clearing the flag keeps the return from the share screen from reloading
                    // comments.
                    case 1:
                        clickOnShare("");
                        isRefreshComment = false;
                        break;
                }
            }
        });
    }

    /**
     * Builds the share text, link and picture from detailBean and opens the share screen; passing
     * "1" adds the from_full_video flag, any other value leaves it out.
     */
    private void clickOnShare(String isFromFull) {
        if (detailBean == null) {
            return;
        }
        // The text is the brief cut to 25 characters plus the client name: a 40-character brief
        // keeps its first 25, while a null or empty brief leaves only the client name.
        String content = detailBean.getBrief();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 25) {
                content = content.substring(0, 25);
            }
        } else {
            content = "";
        }
        content += ShareCommonUtil.getShareClientName();
        String linkUrl = detailBean.getContent_url();
        // With no global share link, the content URL gets the out-link and id appended with & if
        // it already holds a ? and with ? otherwise, or the default share URL is used when it is
        // empty; with a global link, a fixed page path plus the id is used.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(linkUrl)) {
                if (linkUrl.contains("?")) {
                    linkUrl += "&_hgOutLink=contribute/contributeDetail&id=" + contributeId;
                } else {
                    linkUrl += "?_hgOutLink=contribute/contributeDetail&id=" + contributeId;
                }
            } else {
                linkUrl = Variable.SHARE_URL_DEFAULT;
            }
        } else {
            linkUrl = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + contributeId;
        }
        String title = TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle();

        Bundle newBundle = new Bundle();
        newBundle.putString("content", content);
        newBundle.putString("module", sign);
        newBundle.putString("title", title);
        newBundle.putString("content_url", linkUrl);
        String picUrl = "";
        // The index picture wins; otherwise the first picture's URL is used, and with neither the
        // picture stays empty.
        if (!Util.isEmpty(detailBean.getIndexPic())) {
            picUrl = detailBean.getIndexPic();
        } else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
            picUrl = detailBean.getPicImageDataLists().get(0).getUrl();
        }
        if (TextUtils.equals("1", isFromFull))
            newBundle.putString("from_full_video", "1");

        newBundle.putString("pic_url", picUrl);
        newBundle.putSerializable("CloudStatisticsbean", statisticsShareBean);

        Go2Util.goShareActivity(mContext, sign, newBundle, null);

    }


    /**
     * Wires the list, its adapter and the header; mainColor and picWidth/picHeight are set before
     * initHeaderViews because that method reads them.
     */
    private void initViews() {
        recyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.contribute9_detail_rv);
        note_footer_ll = (LinearLayout) findViewById(R.id.note_footer_ll);
        contribute9_detail_video_view = (FrameLayout) findViewById(R.id.contribute9_detail_video_view);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);

        recyclerViewLayout.setListLoadCall(this);
        adapter = new NewCommentListAdapter(mContext,mDataRequestUtil,sign,fdb);
        recyclerViewLayout.setAdapter(adapter);
        // Pull-to-load stays off until onLoadMore receives a full page of comments.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.getxRefreshRecycleView().setMoveFootWhenDisablePullLoadMore(false);

        // Falls back to "#999999" when the color scheme has no value.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#999999");
        // Screen width less 24dp, at 0.63 of that for the height: with a 1080px width and 72px for
        // 24dp, 1008 wide gives 635 high.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        picHeight = (int) (0.63 * picWidth);

        //初始化详情-头部布局
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute9_detail_header_layout, null);
        // The header spans the list width and wraps its content.
        detailHeaderView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initHeaderViews(detailHeaderView);
        recyclerViewLayout.setHeaderView(detailHeaderView);

    }

    /**
     * Looks up every header child once so setDataToView can fill them without further lookups,
     * then applies mainColor and the picture box size.
     */
    private void initHeaderViews(View detailHeaderView) {
        mContribute9_detail_header_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_view);
        mContribute9_detail_header_avatar = detailHeaderView.findViewById(R.id.contribute9_detail_header_avatar);
        mContribute9_detail_header_type = detailHeaderView.findViewById(R.id.contribute9_detail_header_type);
        mContribute9_detail_header_name = detailHeaderView.findViewById(R.id.contribute9_detail_header_name);
        mContribute9_detail_header_time = detailHeaderView.findViewById(R.id.contribute9_detail_header_time);
        mContribute9_detail_header_content = detailHeaderView.findViewById(R.id.contribute9_detail_header_content);
        mContribute9_detail_header_brief = detailHeaderView.findViewById(R.id.contribute9_detail_header_brief);
        mContribute9_detail_header_voice_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_voice_view);
        mContribute9_detail_header_voice_icon0 = detailHeaderView.findViewById(R.id.contribute9_detail_header_voice_icon0);
        mContribute9_detail_header_voice_icon3 = detailHeaderView.findViewById(R.id.contribute9_detail_header_voice_icon3);
        mContribute9_detail_header_voice_duration = detailHeaderView.findViewById(R.id.contribute9_detail_header_voice_duration);
        mContribute9_detail_header_video_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_video_view);
        mContribute9_detail_header_video_img = detailHeaderView.findViewById(R.id.contribute9_detail_header_video_img);
        mContribute9_detail_header_pic_ll = detailHeaderView.findViewById(R.id.contribute9_detail_header_pic_ll);
        mContribute9_detail_header_location_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_location_view);
        mContribute9_detail_header_location_icon = detailHeaderView.findViewById(R.id.contribute9_detail_header_location_icon);
        mContribute9_detail_header_location_tv = detailHeaderView.findViewById(R.id.contribute9_detail_header_location_tv);
        mContribute9_detail_header_official_reply_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_official_reply_view);
        mContribute9_detail_header_official_reply_name = detailHeaderView.findViewById(R.id.contribute9_detail_header_official_reply_name);
        mContribute9_detail_header_official_reply_content = detailHeaderView.findViewById(R.id.contribute9_detail_header_official_reply_content);
        mContribute9_detail_header_comment_view = detailHeaderView.findViewById(R.id.contribute9_detail_header_comment_view);

        TextView mContribute9_detail_header_comment_tv = detailHeaderView.findViewById(R.id.contribute9_detail_header_comment_tv);
        Util.setCompoundDrawables(mContribute9_detail_header_comment_tv, Util.dip2px(15), Util.dip2px(15), 0);
        Util.setCompoundDrawables(mContribute9_detail_header_official_reply_name, Util.toDip(10), Util.toDip(9), 2);
        mContribute9_detail_header_official_reply_name.setTextColor(mainColor);

        // The category tag is tinted with mainColor for both its text and its background drawable.
        Drawable drawable = ShapeUtil.getDrawable(Util.dip2px(4), 0, Util.dip2px(1), mainColor);
        mContribute9_detail_header_type.setTextColor(mainColor);
        mContribute9_detail_header_type.setBackground(drawable);

        // The video cover takes the same box as the pictures; the clicked view's measured size
        // later sizes the floating player.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContribute9_detail_header_video_img.getLayoutParams();
        layoutParams.width = picWidth;
        layoutParams.height = picHeight;
        mContribute9_detail_header_video_img.setLayoutParams(layoutParams);


    }

    /**
     * Attaches the audio, video, scroll and comment listeners; they read fields that setDataToView
     * fills later, so each checks its data at click time.
     */
    private void setListeners() {
        //播放声音文件
        mContribute9_detail_header_voice_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Picks the next handler message from playState: idle or "stop" sends STATE_PLAY
                // (new player), "play" or "playing" sends STATE_PAUSE, "pause" sends
                // STATE_PLAYING; with no audioUrl only a toast shows.
                if (!Util.isEmpty(audioUrl)) {
                    if (!Util.isEmpty(playState) && !"stop".equals(playState)) {
                        if ("play".equals(playState) || "playing".equals(playState)) {
                            record_handler.sendEmptyMessage(STATE_PAUSE);
                        } else if ("pause".equals(playState)) {
                            record_handler.sendEmptyMessage(STATE_PLAYING);
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_remind_tv0), 100);
                        }
                    } else {
                        record_handler.sendEmptyMessage(STATE_PLAY);
                    }
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_remind_tv1), 100);
                }
            }
        });

        //播放视频
        mContribute9_detail_header_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Any exception while building or starting the video player is printed and the
                // click does nothing more.
                try {
                    if (listVideoPlayer == null) {
                        listVideoPlayer = new VideoPlayerOfRecyclerView();
                    } else {
                        // An existing player is destroyed before it is set up again, so a second
                        // click restarts playback rather than adding another.
                        listVideoPlayer.onDestroy();
                    }


                    // The player is sized to the clicked area's measured width and height, which
                    // is why that area was fixed to the picture box.
                    listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
                    listVideoPlayer.setParams(contribute9_detail_video_view, (LinearLayoutManager) recyclerViewLayout.getRecyclerview().getLayoutManager());

                    listVideoPlayer.setFragmentParent(tintManager, layout_4);
                    listScrollListener = listVideoPlayer.getScrollListener();

                    headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                    // The list's header moves are routed to the player so the floating video can
                    // follow the header when it is pulled.
                    recyclerViewLayout.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);

                    listVideoPlayer.setPlayInfo(videobean, sign);
                    listVideoPlayer.startMoveFloatContainer(view, true);

                    // When the video ends the player tears itself down; the next click sets it up
                    // again through the branch above.
                    listVideoPlayer.getVideoPlayer().setOnCompletionListener(new OnCompletionListener() {
                        @Override
                        public void onComplement() {
                            listVideoPlayer.onDestroy();
                        }
                    });

                    // The floating container takes the clicked area's size so the video overlays
                    // the cover exactly.
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) contribute9_detail_video_view.getLayoutParams();
                    params.width = view.getMeasuredWidth();
                    params.height = view.getMeasuredHeight();
                    contribute9_detail_video_view.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Scroll events reach the video player only after a first video click has created it and
        // its scroll listener.
        recyclerViewLayout.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        //发表评论
        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Composing requires a loaded detail and an id; opening the screen marks comments
                // for reload in onResume.
                if (detailBean != null && !Util.isEmpty(contributeId)) {
                    Bundle newBundle = new Bundle();
                    newBundle.putString("content_id", contributeId);
                    newBundle.putString("cmid", contributeId);
                    newBundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                    newBundle.putString("app_uniqueid", "contribute");
                    newBundle.putString("mod_uniqueid", "contribute");
                    newBundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                    Go2Util.goToComment(mContext, sign, true, newBundle);
                    isRefreshComment = true;
                }
            }
        });
        // Opens the comment list rather than the composer (false instead of true) and likewise
        // marks comments for reload.
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle newBundle = new Bundle();
                newBundle.putString("cid", contributeId);
                newBundle.putString("app_uniqueid", "contribute");
                newBundle.putString("mod_uniqueid", "contribute");
                newBundle.putString("content_id", contributeId);
                newBundle.putString("cmid", contributeId);
                newBundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
                Go2Util.goToComment(mContext, sign, false, newBundle);
                isRefreshComment = true;
            }
        });
    }

    /**
     * Builds a fresh MediaPlayer for the URL and starts it once prepared; an empty URL returns
     * without touching the current player.
     */
    private void playRecord(String audioUrl) throws Exception {
        if (Util.isEmpty(audioUrl)) {
            return;
        }
        // The earlier player is released first so only one holds audio resources.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        // Setup errors are printed and thrown on to the caller, which then leaves playState as it was.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(audioUrl);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The identity check ignores callbacks from a player that has since been replaced.
                if (mp == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resetting playState to "" makes the next click send STATE_PLAY, which builds a
                // new player.
                playState = "";
                clearAnim(mContribute9_detail_header_voice_icon3);
            }
        });

    }

    /**
     * Runs every audio transition on the main thread so the click, the telephone receiver and
     * onPause change playState and the icon in one order.
     */
    private Handler record_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // If playRecord throws, playState and the animation stay as they were and a toast
                    // tells the user.
                    try {
                        playRecord(audioUrl);
                        playState = "play";
                        startAnim(mContribute9_detail_header_voice_icon3);
                    } catch (Exception e) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_play_fail), 100);
                    }
                    break;
                case STATE_PLAYING:
                    // Resumes the existing player; if none exists it builds one through
                    // playRecord, while the animation starts either way.
                    if (player != null) {
                        player.start();
                        playState = "playing";
                    } else {
                        try {
                            playRecord(audioUrl);
                            playState = "play";
                        } catch (Exception e) {
                        }
                    }
                    startAnim(mContribute9_detail_header_voice_icon3);
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        playState = "pause";
                        clearAnim(mContribute9_detail_header_voice_icon3);
                    }
                    break;
                // Stop is a pause plus seek to 0; "stop" then routes the next click to STATE_PLAY,
                // which replaces this player.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        playState = "stop";
                        clearAnim(mContribute9_detail_header_voice_icon3);
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**
     * Listens through LocalBroadcastManager for the action package name plus ".telephone", so only
     * in-process broadcasts with that action arrive.
     */
    public void registerReceiver() {
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".telephone");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, filter);
    }

    /**
     * Does nothing if no receiver was registered, which is the case when the detail has no audio.
     */
    public void unregisterReceiver() {
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
    }

    /**
     * Loops three 200 ms frames, a 600 ms cycle, in a new drawable on each call so the speaker
     * icon animates while audio plays.
     */
    public void startAnim(ImageView imageview) {
        AnimationDrawable anim = new AnimationDrawable();
        anim.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon1), 200);
        anim.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon2), 200);
        anim.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon3), 200);
        anim.setOneShot(false);
        imageview.setImageDrawable(anim);
        anim.start();
    }

    /**
     * Replacing the drawable with the static third frame ends the looping frame drawable shown by
     * startAnim.
     */
    public void clearAnim(ImageView imageview) {
        imageview.clearAnimation();
        ThemeUtil.setImageResource(imageview, R.drawable.contribute9_item_voice_icon3);
    }

    /**
     * Video cover image; initHeaderViews sets its size to picWidth by picHeight.
     */
    private ImageView mContribute9_detail_header_video_img;

    /**
     * The cache entry keyed by the request URL is read before the request so the error callback
     * can fall back to it.
     */
    private void getDetailData() {
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + contributeId;
        DBDetailBean dbList = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response hides the header and shows the empty state without touching
                // the cache.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    Util.setVisibility(mContribute9_detail_header_view, View.GONE);
                    recyclerViewLayout.showEmpty();
                } else {
                    // Only a valid response replaces the cached copy.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    setDataToView(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the cached copy is rendered if one exists; otherwise the list
                // shows its failure state.
                if (dbList != null) {
                    setDataToView(dbList.getData());
                } else {
                    Util.setVisibility(mContribute9_detail_header_view, View.GONE);
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }

    /**
     * Parses the response, fills every header section from the first contribution and then starts
     * the comment refresh; an empty or null result hides the header and shows the empty state.
     */
    private void setDataToView(String response) {
        ArrayList<ContributeBean> submitList = ContributeJsonUtil.getSubmitList(response);
        if (submitList != null && submitList.size() > 0) {
            // Only the first parsed contribution is displayed.
            detailBean = submitList.get(0);
            if (detailBean == null) {
                Util.setVisibility(mContribute9_detail_header_view, View.GONE);
                recyclerViewLayout.showEmpty();
                return;
            } else {
                Util.setVisibility(mContribute9_detail_header_view, View.VISIBLE);
            }
            //设置cloudbean,用于上报
            statisticsShareBean = ContributeJsonUtil.getCloudBean(detailBean);
            ContributeJsonUtil.onContributeStatic(mContext, statisticsShareBean);
            // Gives the adapter the module sign, id and title it needs for actions on comment
            // rows.
            adapter.setBundleData(sign, "", contributeId, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            Util.setVisibility(shareImg, TextUtils.equals("2", detailBean.getAudit()) ? View.VISIBLE : View.GONE);
            Util.setVisibility(mContribute9_detail_header_view, View.VISIBLE);

            ImageData avatarData = detailBean.getAvatarUrl();
            if (avatarData != null) {
                ImageLoaderUtil.loadingImg(mContext, avatarData.url, mContribute9_detail_header_avatar, R.drawable.contribute9_user_default_icon, Util.toDip(40), Util.toDip(40));
            }
            // The displayed name falls back from nickname to user name to a masked phone number to
            // a client-type label.
            if (!Util.isEmpty(detailBean.getNickName())) {
                mContribute9_detail_header_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                mContribute9_detail_header_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                mContribute9_detail_header_name.setText(getTelText(detailBean.getTel()));
            } else {
                mContribute9_detail_header_name.setText(getNameText(detailBean.getClient()));
            }
            Util.setText(mContribute9_detail_header_type, detailBean.getName());//栏目名称
            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(mContribute9_detail_header_location_view, View.VISIBLE);
                Util.setText(mContribute9_detail_header_location_tv, detailBean.getAddr());
            } else {
                Util.setVisibility(mContribute9_detail_header_location_view, View.GONE);
            }

            // A non-empty update time is read as seconds, multiplied by 1000 and formatted;
            // otherwise the create time is shown as given.
            mContribute9_detail_header_time.setText(Util.isEmpty(detailBean.getUpdate_time()) ? detailBean.getCreate_time() : DataConvertUtil.timestampToString(Long.parseLong(detailBean.getUpdate_time()) * 1000, "yyyy年MM月dd日 HH:mm"));

            // 官方回复--有回复内容则显示
            if (!TextUtils.isEmpty(detailBean.getReply())) {
                Util.setVisibility(mContribute9_detail_header_official_reply_view, View.VISIBLE);
                Util.setText(mContribute9_detail_header_official_reply_content, detailBean.getReply());
            } else {
                Util.setVisibility(mContribute9_detail_header_official_reply_view, View.GONE);
            }

            Util.setText(mContribute9_detail_header_brief, detailBean.getText());
            // 添加音频
            if (!Util.isEmpty(detailBean.getVideoSource())) {
                if (TextUtils.equals("1", detailBean.getIs_audio())) {
                    // The telephone receiver is registered only when there is audio to pause.
                    registerReceiver();
                    Util.setVisibility(mContribute9_detail_header_video_view, View.GONE);
                    Util.setVisibility(mContribute9_detail_header_voice_view, View.VISIBLE);
                    // Duration text is parsed to seconds capped at 60: "1'20\"" has minutes above
                    // 0 and gives 60, "0'45\"" gives 45, "30\"" gives 30; an empty duration gives
                    // 0, and non-numeric parts make Integer.parseInt throw.
                    int second = 0;
                    String duration = detailBean.getDuration();
                    if (!Util.isEmpty(duration)) {
                        if (duration.contains("'")) {
                            String duration_arr[] = duration.split("'");
                            //分
                            if (Integer.parseInt(duration_arr[0]) > 0) {
                                second = 60;
                            } else {
                                String str_second = duration_arr[1].split("\"")[0];
                                second = Integer.parseInt(str_second);
                            }
                        } else {
                            String str_second = duration.split("\"")[0];
                            second = Integer.parseInt(str_second);
                        }
                    }
                    // The bar grows from 120dp at 0 seconds to half the picture width at 60: with
                    // a 1008px picture width and 360px for 120dp, 30 seconds gives (504 - 360) /
                    // 60 * 30 + 360 = 432px.
                    double length = (((Variable.WIDTH - Util.dip2px(24)) / 2.0 - Util.dip2px(120)) / 60.0) * second + Util.dip2px(120);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContribute9_detail_header_voice_view.getLayoutParams();
                    params.width = (int) length;
                    mContribute9_detail_header_voice_view.setLayoutParams(params);
                    Util.setText(mContribute9_detail_header_voice_duration, detailBean.getDuration());
                    // Setting audioUrl last is what lets the voice click start playback.
                    audioUrl = detailBean.getVideoSource();
                } else {
                    Util.setVisibility(mContribute9_detail_header_video_view, View.VISIBLE);
                    Util.setVisibility(mContribute9_detail_header_voice_view, View.GONE);
                    // The video cover prefers the video image and falls back to the index picture;
                    // with neither the view keeps its current image.
                    if (!Util.isEmpty(detailBean.getVideoImgUrl())) {
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getVideoImgUrl(), mContribute9_detail_header_video_img, ImageLoaderUtil.loading_400, picWidth, picHeight);
                    } else if (!Util.isEmpty(detailBean.getIndexPic())) {
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), mContribute9_detail_header_video_img, ImageLoaderUtil.loading_400, picWidth, picHeight);
                    }
                    //视频封装对象
                    videobean = new ListVideoBean();
                    videobean.setVideoId(detailBean.getId());
                    // Position -1 marks the video as the header's rather than a list row's.
                    videobean.setPosition(-1);
                    videobean.setUrl(detailBean.getVideoSource());
                    //视频宽高比
                    ratioWidth = ConvertUtils.toInt(detailBean.getRatioWidth(), 4);
                    ratioHeight = ConvertUtils.toInt(detailBean.getRatioHeight(), 3);

                }
            } else {
                Util.setVisibility(mContribute9_detail_header_video_view, View.GONE);
                Util.setVisibility(mContribute9_detail_header_voice_view, View.GONE);
            }

            ArrayList<String> picsList = detailBean.getPicList();
            if (picsList != null && picsList.size() > 0) {
                Util.setVisibility(mContribute9_detail_header_pic_ll, View.VISIBLE);
                // Clearing old children keeps a second render from duplicating the pictures.
                mContribute9_detail_header_pic_ll.removeAllViews();
                for (int i = 0; i < picsList.size(); i++) {
                    RoundedImageView header_iv = new RoundedImageView(mContext);
                    header_iv.setCornerRadius(Util.dip2px(4));
                    header_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mContribute9_detail_header_pic_ll.addView(header_iv);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header_iv.getLayoutParams();
                    layoutParams.setMargins(0, Util.dip2px(10), 0, 0);
                    layoutParams.width = picWidth;
                    layoutParams.height = picHeight;
                    header_iv.setLayoutParams(layoutParams);
                    ImageLoaderUtil.loadingImg(mContext, picsList.get(i), header_iv, picWidth, picHeight);
                    // The tag holds the picture's index so the viewer opens on the tapped picture
                    // within the full URL list.
                    header_iv.setTag(i);
                    header_iv.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            String[] strings = new String[picsList.size()];
                            picsList.toArray(strings);
                            Bundle newBundle = new Bundle();
                            newBundle.putStringArray("urls", strings);
                            newBundle.putInt("position", (int) v.getTag());
                            newBundle.putBoolean("noWifiShowPic", true);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, newBundle);
                        }
                    });
                }
            } else {
                Util.setVisibility(mContribute9_detail_header_pic_ll, View.GONE);
            }

            // The comment refresh starts only after the header has been filled.
            recyclerViewLayout.startRefresh();
        } else {
            Util.setVisibility(mContribute9_detail_header_view, View.GONE);
            recyclerViewLayout.showEmpty();
        }
    }

    /**
     * Loads one comment page: offset 0 on refresh, otherwise the adapter's item count, so 20
     * loaded rows request offset 20.
     */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter == null) {
            return;
        }

        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();

        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", contributeId);
        map.put("offset", offset + "");
        map.put("mod_uniqueid", "contribute");
        map.put("app_uniqueid", "contribute");
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        //先加载缓存
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean dbCache = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbCache != null) {
                ArrayList<CommentBean> list = JsonUtil.getCommentBeanList(dbCache.getData());
                if (list != null && list.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(list);
                    recyclerLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response hides the comment heading; the finally block still ends
                    // the loading state.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        Util.setVisibility(mContribute9_detail_header_comment_view, View.GONE);
                        return;
                    }
                    Util.setVisibility(mContribute9_detail_header_comment_view, View.VISIBLE);
                    if (isRefresh) {
                        // Only the first page is cached, matching the cache read above, which
                        // happens only on refresh.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<CommentBean> newComments = JsonUtil.getCommentBeanList(response);
                    if (newComments != null && newComments.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(newComments);
                        // A page with at least DEFAULT_COUNT comments enables pull-to-load; a
                        // shorter page means no more pages and disables it.
                        if (newComments.size() >= Variable.DEFAULT_COUNT) {
                            recyclerLayout.setPullLoadEnable(true);
                        } else {
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    } else if (!isRefresh) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_more_data), 100);
                        recyclerLayout.setPullLoadEnable(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The loading state ends whether parsing succeeded or threw.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the list leaves its loading state and keeps whatever rows it
                // had.
                recyclerLayout.showData(true);
            }
        });
    }

    /**
     * Keeps the first three and last four characters around four asterisks, so "12345678901"
     * becomes "123****8901"; a value shorter than three characters throws inside and yields "".
     */
    private String getTelText(String tel) {
        if (Util.isEmpty(tel)) {
            return "";
        }
        try {
            return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps the client string to a label: the exact Android and iOS client strings get their own
     * labels, and any other value, null included, gets the generic one.
     */
    private String getNameText(String client) {
        if ("Android客户端".equals(client)) {
            return getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            return getString(R.string.user_ios);
        } else {
            return getString(R.string.user_other);
        }
    }


    /**
     * Reloads the first comment page while isRefreshComment is set, so new comments show after
     * returning from a comment screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshComment) {
            onLoadMore(recyclerViewLayout, true);
        }
        if (listVideoPlayer != null)
            listVideoPlayer.onResume();
    }

    /**
     * Any audio that has a state is stopped through the handler, so the stop runs after this
     * method returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null)
            listVideoPlayer.onPause();
        //离开页面时停止音频
        if (!Util.isEmpty(audioUrl) && !Util.isEmpty(playState)) {
            record_handler.sendEmptyMessage(STATE_STOP);
        }

    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    /**
     * Landscape hides the action bar, the footer and the list, leaving the video; portrait shows
     * them again, after the player has handled the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enabledActionBar(false);
            Util.setVisibility(note_footer_ll, View.GONE);
            Util.setVisibility(recyclerViewLayout, View.GONE);
        } else {
            enabledActionBar(true);
            Util.setVisibility(note_footer_ll, View.VISIBLE);
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
        }
    }

    /**
     * Back is always consumed and routed to goBack; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //电话广播接收者
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        /**
         * Pauses through record_handler, which does nothing while no player exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播后暂停音频
            record_handler.sendEmptyMessage(STATE_PAUSE);
        }
    }

    /**
     * Removes the telephone receiver, stops and releases the audio player, unregisters from the event bus that
     * onCreate registered with, and destroys any video player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        EventUtil.getInstance().unregister(this);
        if (listVideoPlayer != null)
            listVideoPlayer.onDestroy();
    }
}
