/*
 * Runs a contribution editor where the user writes text, picks a category tag, attaches images,
 * one video or one voice recording, and can add a location, then uploads everything in one
 * multipart POST. Picked image paths live in the static list Bimp.drr, which other screens also
 * use; it is cleared, along with CameraConfig's containers, on back, on the action-bar back menu
 * and on destroy. Tag picks and grid-item deletions come back as event-bus events filtered by sign.
 * Upload callbacks run on the network layer's side and report to the UI only through the handler
 * messages 0 to 3. The submit button is clickable only while the text is not blank.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.ModContributeStyle9EditGridAdapter;
import com.zenbefen.android.factory.adapter.ModContributeStyle9ThemeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.actionbar.SimpleActionBar;
import com.zenbefen.android.factory.util.AudioRecordView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as module_data, api_data, sign, mDataRequestUtil, actionBar, mHandler and fdb are
 * not declared here and are inherited from BaseSimpleActivity.
 */
public class ModContributeStyle9EditActivity extends BaseSimpleActivity {
    /**
     * Reassigned on every granted recording request to the storage path where the new recording is
     * saved; initData uses a local variable of the same name instead.
     */
    protected File dir;
    /**
     * Read once in onCreate from the app colour scheme, falling back to #40A1F8, and handed to the
     * theme adapter for highlighting tags.
     */
    private int mainColor;//主题颜色
    private NoScrollGridView mContribute9_theme_title_gridview;

    private ScrollView mContribute9_edit_view;//内容主view
    private EditText mContribute9_edit_content;//输入框
    private RelativeLayout mContribute9_edit_voice_view_rl;//语音提醒layout
    private RelativeLayout mContribute9_edit_voice_view;
    private ImageView mContribute9_edit_voice_icon3;
    private TextView mContribute9_edit_voice_duration;//语音提醒
    private ImageView mContribute9_edit_voice_view_del;//语音提醒删除按钮
    private NoScrollGridView mContribute9_edit_gridview;//提交的图片
    private LinearLayout mContribute_edit_material_view;//正在上传提示
    private ImageView mContribute9_edit_camera_img;
    private ImageView mContribute9_edit_video_img;
    private RelativeLayout mContribute9_edit_voice_ll;
    private RelativeLayout mContribute9_edit_location_view;
    private ProgressBar mContribute9_edit_location_loading_progress;
    private ImageView mContribute9_edit_location_icon;
    private TextView mContribute9_edit_location_tv;

    private ModContributeStyle9EditGridAdapter gridViewAdapter;
    /**
     * Filled from the contribute_sort response; stays null if that request fails or the response
     * is not valid, and then no tag is preselected.
     */
    private ArrayList<ContributeTagBean> themeList;//标签list
    private TextView rightMenu;//提交按钮
    /**
     * Starts the image and video pickers and turns their onActivityResult data back into file
     * paths through OnSaveResultListener.
     */
    private UploadActionUtil uploadUtil;
    /**
     * A non-null value means a video occupies the slot after the last image in the grid; both
     * CheckCurrentCount and the delete event rely on that position.
     */
    private Bitmap videoBitmap;
    /**
     * Set when an upload starts and cleared by handler messages 1 and 3; while true, every
     * attachment, tag and submit action only shows the "uploading" toast.
     */
    protected boolean isUploading = false;//是否正在上传
    /**
     * An empty string means no video. It is set by onActivityResult or onNewIntent and cleared by
     * the grid delete event.
     */
    private String videoUrl = "";//视频地址
    /**
     * An empty string means no recording. The video and voice buttons refuse to add media while
     * either this or videoUrl is set, so normally only one of the two is present.
     */
    private String audioUrl = "";//音频地址
    private String fileDir;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up views, and initViews must run
        // before initData and setListener, which use those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute9_edit_layout);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
        // Read before the views exist, but only applied after setListener so the location label
        // can be overwritten with the grey default text.
        isTurnOffLocationInformation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isTurnOffLocationInformation, "0"));
        initActionBarProgressBar();
        initViews();
        initData();
        setListener();
        // With location turned off in the module config, the label shows the grey default text and
        // the spinner is hidden. The location view's click listener is still attached.
        if (isTurnOffLocationInformation) {
            mContribute9_edit_location_tv.setText(ResourceUtils.getString(R.string.contribute9_edit_location_tv));
            mContribute9_edit_location_tv.setTextColor(0xffcccccc);
            mContribute9_edit_location_loading_progress.setVisibility(View.GONE);
        }
        // Registration lets onEventMainThread receive tag picks and grid deletions; onDestroy
        // unregisters it.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        // The submit TextView is built here and starts half transparent and not clickable, because
        // the text field is empty at this point.
        super.initActionBar();
        actionBar.setTitleTextSize(17);
        actionBar.setTitleColor(Color.WHITE);
        String nav_title = ConfigureUtils.getMultiValue(module_data, ContributeModuleData.contributeEditNavbarTitle, "");
        // An empty configured navbar title falls back to the string resource.
        actionBar.setTitle(TextUtils.isEmpty(nav_title) ? ResourceUtils.getString(R.string.contribute9_edit_title) : nav_title);
        rightMenu = new TextView(mContext);
        rightMenu.setTextSize(15);
        rightMenu.setTextColor(Color.WHITE);
        rightMenu.setText(ResourceUtils.getString(R.string.contribute9_edit_submit));
        rightMenu.setGravity(Gravity.CENTER);
        rightMenu.setPadding(Util.dip2px(12), Util.dip2px(10), Util.dip2px(12), Util.dip2px(10));

        setSubStatus(false);
        actionBar.addMenu(MENU_RIGHT, rightMenu, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            // The back menu navigates back and then empties the static image and camera containers,
            // so a later editor does not show this draft's pictures.
            case SimpleActionBar.BACK_ID:
                goBack();
                clearCurrentPics();
                break;
            case MENU_RIGHT:
                // This repeats the non-empty text check, because the menu click can arrive even
                // though the button is disabled by setSubStatus.
                if (!Util.isEmpty(mContribute9_edit_content.getText().toString())) {
                    Util.hideSoftInput(mContribute9_edit_content);
                    onSubmitAction();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles both the look (alpha 1.0 or 0.5) and clickability of rightMenu; it must not run
     * before initActionBar has created rightMenu.
     */
    private void setSubStatus(boolean canSubmit) {
        if (canSubmit) {
            rightMenu.setAlpha(1.0f);
            rightMenu.setClickable(true);
        } else {
            rightMenu.setAlpha(0.5f);
            rightMenu.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bimp.drr may have been changed by another screen while this one was paused, so the grid
        // is redrawn and the count recomputed on each resume.
        gridViewAdapter.notifyDataSetChanged();
        checkImageListCount();
    }

    /**
     * Number of attached items: images in Bimp.drr plus one when a video thumbnail exists; for
     * example, 3 images and a video give 4.
     */
    private int countnum = 0;// 当前提交的图片数量


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is halted only when a recording exists and some play state was ever set;
        // STATE_STOP pauses and rewinds the player rather than releasing it.
        if (!Util.isEmpty(audioUrl) && !Util.isEmpty(playState)) {
            record_handler.sendEmptyMessage(STATE_STOP);
        }
    }

    // 检查是否选择了图片
    private void checkImageListCount() {
        // The reset to 0 matters because CheckCurrentCount only assigns the image count when the
        // list is non-empty, and it increments for a video.
        countnum = 0;
        CheckCurrentCount();
    }

    //获取当前已有内容的个数
    private void CheckCurrentCount() {
        // When Bimp.drr is null or empty, countnum keeps its previous value; only
        // checkImageListCount resets it first.
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        if (videoBitmap != null) {
            countnum++;
        }
        // The 300 ms delay gives the grid or voice view time to lay out before the edit ScrollView
        // scrolls to its bottom, so the newest attachment is visible.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mContribute9_edit_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 300);
    }

    private void initViews() {
        mContribute9_edit_main_view = (RelativeLayout) this.findViewById(R.id.contribute9_edit_main_view);

        mContribute9_theme_view = (LinearLayout) this.findViewById(R.id.contribute9_theme_view);
        mContribute9_theme_title_layout = (RelativeLayout) this.findViewById(R.id.contribute9_theme_title_layout);
        mContribute9_theme_title = (TextView) this.findViewById(R.id.contribute9_theme_title);
        mContribute9_theme_title_sign = (ImageView) this.findViewById(R.id.contribute9_theme_title_sign);
        mContribute9_theme_title_tv = (TextView) this.findViewById(R.id.contribute9_theme_title_tv);

        mContribute9_theme_title_gridview = (NoScrollGridView) this.findViewById(R.id.contribute9_theme_title_gridview);
        mContribute9_edit_view = (ScrollView) this.findViewById(R.id.contribute9_edit_view);
        mContribute9_edit_content = (EditText) this.findViewById(R.id.contribute9_edit_content);
        mContribute9_edit_voice_view_rl = (RelativeLayout) this.findViewById(R.id.contribute9_edit_voice_view_rl);
        mContribute9_edit_voice_view = (RelativeLayout) this.findViewById(R.id.contribute9_edit_voice_view);
        mContribute9_edit_voice_icon3 = (ImageView) this.findViewById(R.id.contribute9_edit_voice_icon3);
        mContribute9_edit_voice_duration = (TextView) this.findViewById(R.id.contribute9_edit_voice_duration);
        mContribute9_edit_voice_view_del = (ImageView) this.findViewById(R.id.contribute9_edit_voice_view_del);
        mContribute9_edit_gridview = (NoScrollGridView) this.findViewById(R.id.contribute9_edit_gridview);
        mContribute_edit_material_view = (LinearLayout) this.findViewById(R.id.contribute_edit_material_view);
        mContribute9_edit_camera_img = (ImageView) this.findViewById(R.id.contribute9_edit_camera_img);
        mContribute9_edit_video_img = (ImageView) this.findViewById(R.id.contribute9_edit_video_img);
        mContribute9_edit_voice_ll = (RelativeLayout) this.findViewById(R.id.contribute9_edit_voice_ll);
        mContribute9_edit_location_view = (RelativeLayout) this.findViewById(R.id.contribute9_edit_location_view);
        mContribute9_edit_location_loading_progress = (ProgressBar) this.findViewById(R.id.contribute9_edit_location_loading_progress);
        mContribute9_edit_location_icon = (ImageView) this.findViewById(R.id.contribute9_edit_location_icon);
        mContribute9_edit_location_tv = (TextView) this.findViewById(R.id.contribute9_edit_location_tv);

        // The tag panel starts collapsed; its selected state is the toggle flag read by the theme
        // view's click listener.
        mContribute9_theme_view.setSelected(false);
        RelativeLayout.LayoutParams theme_scr_params = (RelativeLayout.LayoutParams) mContribute9_edit_view.getLayoutParams();
        // The edit area's height is 0.752 of the screen width; for example, Variable.WIDTH 1080
        // gives (int) 812.16 = 812 px.
        theme_scr_params.height = (int) (Variable.WIDTH * 0.752);
        mContribute9_edit_view.setLayoutParams(theme_scr_params);

    }

    private void initData() {
        uploadUtil = new UploadActionUtil(ModContributeStyle9EditActivity.this);

        // The phone-number dialog is shown before upload when the config value converts to true;
        // its default "0" leaves it off.
        isNeedPhoneNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.isNeedPhoneNum, "0"));
        // The voice button is made visible only when this flag is true; the default value is "1".
        showAudioButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAudioButton", "1"));

        if (showAudioButton) {
            mContribute9_edit_voice_ll.setVisibility(View.VISIBLE);
        }

        // Makes sure the storage directory exists before anything is recorded or saved there.
        fileDir = StorageUtils.getPath(mContext);
        File dir = new File(fileDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The grid adapter shares the image list through Bimp.drr and is told about the video
        // separately through setCurrentVideoType.
        gridViewAdapter = new ModContributeStyle9EditGridAdapter(mContext, sign);
        mContribute9_edit_gridview.setAdapter(gridViewAdapter);

        // The tag list is loaded last, once the views and adapters exist, because initThemeData
        // writes to mContribute9_theme_title_tv.
        getThemeFromNet();
    }

    private void getThemeFromNet() {
        // Fetches the category tags. A valid response is stored with Util.save under the request
        // url, parsed into themeList, and shown only when at least one tag came back.
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, serverResponse, false)) {
                        Util.save(fdb, DBAppBean.class, serverResponse, url);
                        themeList = ContributeJsonUtil.getSubmitTag(serverResponse);
                        if (themeList != null && themeList.size() > 0) {
                            initThemeData();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; themeList and sortId stay as they were, so
                    // submitting later asks the user to choose a theme.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err_msg) {
                // The error toast tells a server or connection error apart from having no network
                // at all.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    showToast(R.string.no_connection, 100);
                }
            }
        });
    }

    private void initThemeData() {
        ModContributeStyle9ThemeAdapter adapter = new ModContributeStyle9ThemeAdapter(mContext, sign, themeList, mainColor);
        mContribute9_theme_title_gridview.setAdapter(adapter);
        // The first tag becomes the default category, so submit works without opening the tag
        // panel; picking another tag in the grid replaces it through the ModContributeStyle9Theme
        // event.
        sortId = themeList.get(0).getDataId();
        Util.setText(mContribute9_theme_title_tv, themeList.get(0).getName());
    }

    private void setListener() {
        mContribute9_edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text made only of whitespace counts as empty, so "   " keeps the submit button
                // disabled.
                if (s.length() == 0 || s.toString().trim().equals("")) {
                    setSubStatus(false);
                } else {
                    setSubStatus(true);
                }
            }
        });

        mContribute9_theme_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                } else {
                    // Each click flips the panel: if selected, the tag grid is hidden and the
                    // arrow points down; otherwise the grid is shown and the arrow points up.
                    if (mContribute9_theme_view.isSelected()) {
                        mContribute9_theme_view.setSelected(false);
                        Util.setVisibility(mContribute9_theme_title_gridview, View.GONE);
                        ThemeUtil.setImageResource(mContribute9_theme_title_sign, R.drawable.contribute9_theme_sign_down_icon);
                    } else {
                        mContribute9_theme_view.setSelected(true);
                        Util.setVisibility(mContribute9_theme_title_gridview, View.VISIBLE);
                        ThemeUtil.setImageResource(mContribute9_theme_title_sign, R.drawable.contribute9_theme_sign_up_icon);
                    }
                }
            }
        });

        mContribute9_edit_camera_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                } else {
                    // At most 9 images may be attached; with 9 paths already in Bimp.drr, the
                    // camera is not opened and a tip toast is shown.
                    if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                        showToast(getResources().getString(R.string.contribute_upload_tip), 0);
                    } else {
                        // The picker intent from UploadActionUtil is launched for a result, and
                        // the chosen file comes back through onActivityResult into Bimp.drr.
                        requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                                    @Override
                                    public void onUploadAction(String filePath, Intent intent, int requestCode, Boolean isEdit) {
                                        startActivityForResult(intent, requestCode);
                                    }
                                }, false);
                            }

                            @Override
                            public void permissionsDenied() {

                            }
                        });
                    }
                }
            }
        });

        mContribute9_edit_video_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                } else {
                    // A video can be added only while neither a video nor a recording is attached;
                    // otherwise the comment_reply_tip toast explains the limit.
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                        requestPermission(18, PermissionUtil.getCameraAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                loadVideo();
                            }

                            @Override
                            public void permissionsDenied() {
                            }
                        });
                    } else {
                        showToast(getResources().getString(R.string.comment_reply_tip), 0);
                    }
                }
            }
        });

        mContribute9_edit_voice_ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (isUploading) {
                    showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                } else {
                    // Same exclusivity rule as the video button: recording opens only when no
                    // video and no audio path is set.
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                        requestPermission(1, PermissionUtil.getAudioPermission(), new PermissionUtil.IPermissionCallBack() {
                            @Override
                            public void permissionsGranted() {
                                AudioRecordView recordView = new AudioRecordView(mContext);
                                // The directory is re-created if needed, and the file name is the
                                // current time in milliseconds with an .amr suffix, so each
                                // recording gets a new path.
                                dir = new File(StorageUtils.getPath(mContext));
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                if (dir != null) {
                                    recordView.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
                                }
                                // The recording view is hosted in a dialog; goFinish closes that
                                // dialog once the view reports it is done.
                                final Dialog dialog = MMAlert.showAudioAlert(mActivity, recordView, true, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                recordView.setOnFinishedRecordListener(new AudioRecordView.OnFinishedRecordListener() {
                                    @Override
                                    public void onFinishedRecord(String audioPath) {
                                        // The path is stored before setVoiceView, which reads
                                        // audioUrl to measure the duration and clears it again if
                                        // no positive length is found.
                                        audioUrl = audioPath;
                                        setVoiceView();
                                        CheckCurrentCount();
                                    }

                                    @Override
                                    public void goFinish() {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void permissionsDenied() {
                                showToast(ResourceUtils.getString(R.string.permission_camera_audio));
                            }
                        });
                    } else {
                        showToast(getResources().getString(R.string.comment_reply_tip), 0);
                    }
                }
            }
        });


        mContribute9_edit_location_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                onGetLocation();
            }
        });

        mContribute9_edit_voice_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Clicks walk the play state: empty or "stop" starts a new playback, "play" or
                // "playing" pauses, and "pause" resumes. Any other value only shows a toast.
                if (!Util.isEmpty(audioUrl)) {
                    if (Util.isEmpty(playState) || "stop".equals(playState)) {
                        record_handler.sendEmptyMessage(STATE_PLAY);
                    } else if ("play".equals(playState) || "playing".equals(playState)) {
                        record_handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(playState)) {
                        record_handler.sendEmptyMessage(STATE_PLAYING);
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_remind_tv0), 100);
                    }
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_remind_tv1), 100);
                }
            }
        });

        mContribute9_edit_voice_view_del.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Removing the recording only clears the path and hides the view; a player built
                // earlier is left as is until the next play or onDestroy.
                audioUrl = "";
                Util.setVisibility(mContribute9_edit_voice_view_rl, View.GONE);
            }
        });
    }


    //播放音频
    public static final int STATE_PLAY = 0;    //未播放
    /**
     * These four message codes drive record_handler; playState holds the matching text state
     * ("play", "playing", "pause", "stop", or "" after completion).
     */
    public static final int STATE_PLAYING = 1; //正播放
    public static final int STATE_PAUSE = 2;   //播放暂停
    public static final int STATE_STOP = 3;    //停止
    /**
     * A null or empty value means nothing has played yet or the last playback finished, and the
     * voice view's click listener then starts a new playback.
     */
    private String playState;//播放状态 stop:停止 playing：播放中 pause：暂停
    private MediaPlayer player = null;
    /**
     * All playback changes go through this main-thread handler, so clicks, onPause and the
     * telephone broadcast all update the player and icon animation the same way.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    try {
                        // playRecord builds a fresh MediaPlayer for audioUrl; any exception leaves
                        // playState unchanged, skips the animation and shows a toast.
                        playRecord(audioUrl);
                        playState = "play";
                        startAnim(mContribute9_edit_voice_icon3);
                    } catch (Exception e) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_audio_play_fail), 100);
                    }
                    break;
                case STATE_PLAYING:
                    // Resuming uses the existing player; if there is none, a new one is built and
                    // the state becomes "play". The animation starts in both branches.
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
                    startAnim(mContribute9_edit_voice_icon3);
                    break;
                case STATE_PAUSE:
                    // Pause and stop both pause the player; stop also seeks back to 0 so the next
                    // resume starts from the beginning. Neither does anything when no player
                    // exists.
                    if (player != null) {
                        player.pause();
                        playState = "pause";
                        clearAnim(mContribute9_edit_voice_icon3);
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        playState = "stop";
                        clearAnim(mContribute9_edit_voice_icon3);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * An empty path returns without touching the player. Any previous player is released first, so
     * at most one MediaPlayer is held in the player field.
     */
    private void playRecord(String path) throws Exception {
        if (Util.isEmpty(path)) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // prepare() is the synchronous call, so any setDataSource or prepare error is logged
            // here and thrown on to record_handler.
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
                // The check means that only the player still held in the field may start.
                if (mp == player) {
                    player.start();
                }
            }
        });

        // Completion resets playState to "" and restores the static icon, so the next click goes
        // through STATE_PLAY and builds a new player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playState = "";
                clearAnim(mContribute9_edit_voice_icon3);
            }
        });
    }


    //播放状态
    public void startAnim(ImageView img) {
        // Builds a looping three-frame animation, each frame shown for 200 ms, and sets it as the
        // image drawable; clearAnim later replaces that drawable with the static third icon.
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon1), 200);
        animation.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon2), 200);
        animation.addFrame(ThemeUtil.getDrawable(R.drawable.contribute9_item_voice_icon3), 200);
        animation.setOneShot(false);

        img.setImageDrawable(animation);
        animation.start();
    }

    //停止状态
    public void clearAnim(ImageView img) {
        // Setting the image resource is what removes the running frame animation, because the
        // AnimationDrawable was installed as the image drawable.
        img.clearAnimation();
        ThemeUtil.setImageResource(img, R.drawable.contribute9_item_voice_icon3);
    }

    /**
     * The receiver is created and registered from setVoiceView each time a recording is shown,
     * replacing the earlier one, and unregistered in onDestroy.
     */
    private TelephoneBroadcastReceiver telReceiver;

    // 监听是否有电话
    public void registerReceiver() {
        unregisterReceiver();
        telReceiver = new TelephoneBroadcastReceiver();
        // Listens through LocalBroadcastManager for the in-app action "<package name>.telephone";
        // each broadcast pauses playback through STATE_PAUSE.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".telephone");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, filter);
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
        }
    }

    public void unregisterReceiver() {
        // Only the receiver currently held in telReceiver is unregistered, and nothing happens if
        // a recording was never shown.
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
    }

    /**
     * Turns audioUrl into a visible voice bubble whose width grows with the duration, or drops the
     * recording with a toast when no positive duration is found.
     */
    private void setVoiceView() {
        int length = 0;
        try {
            // getAmrDuration returns at least 1 whenever it returns normally, so length stays 0
            // only when it throws, which sends the code to the else branch.
            length = getAmrDuration(new File(audioUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (length > 0) {
            // The duration is shown as minutes and seconds; for example, length 75 gives the
            // format arguments 1 and 15.
            String duration = String.format(ResourceUtils.getString(R.string.contribute9_edit_voice_durtion), length / 60, length % 60);
            Util.setText(mContribute9_edit_voice_duration, duration);

            // The bubble width stops growing after 60 seconds; a 90-second recording is drawn as
            // long as a 60-second one.
            int max_length = length >= 60 ? 60 : length;//语音最长显示60单位长度

            // Worked example: WIDTH 1080 with 3 px per dp gives max_width = (1080 - 72) / 2.0 -
            // 360 = 144, so 30 seconds gives 144 / 60 * 30 + 360 = 432 px for the bubble.
            double max_width = (Variable.WIDTH - Util.dip2px(24)) / 2.0 - Util.dip2px(120);
            double width = (max_width / 60) * max_length + Util.dip2px(120);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContribute9_edit_voice_view.getLayoutParams();
            params.width = (int) width;
            mContribute9_edit_voice_view.setLayoutParams(params);

            LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) mContribute9_edit_voice_view_rl.getLayoutParams();
            // The outer row is 10 dp wider than the bubble, so in the example above it becomes 432
            // + 30 = 462 px.
            params_1.width = params.width + Util.dip2px(10);
            mContribute9_edit_voice_view_rl.setLayoutParams(params_1);
            Util.setVisibility(mContribute9_edit_voice_view_rl, View.VISIBLE);
            registerReceiver();
        } else {
            // Clearing the path lets the video and voice buttons accept media again.
            audioUrl = "";
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.contribute9_edit_voice_remind), 100);
        }
    }

    /**
     * 获取语音时间
     */
    public static int getAmrDuration(File file) throws IOException {
        // Reads the file one frame header at a time starting at byte 6. Bits 3 to 6 of each header
        // byte index packedSize, and the read position moves by that entry plus one. Every counted
        // frame adds 20 to the total, which is then turned into seconds.
        final int OUTPUT_FORMAT_LENGTH = 6;
        long duration = -1;
        // Indices 8 to 15 hold 5 or 0, so a header selecting one of them advances the position by
        // only 6 or 1 byte.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length(); //文件的长度
            int pos = OUTPUT_FORMAT_LENGTH;//设置初始位置
            int frameCount = 0;     //初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];//初始数据值
            // The loop ends when the position passes the file length or a read returns fewer than
            // one byte. At pos == length the read hits the end, so the length-based term is added
            // to the frame total.
            while (pos <= length) {
                //文件指针以byte为单位，跳至pos处
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - OUTPUT_FORMAT_LENGTH) / 650) : 0;
                    break;
                }
                // The shift and the mask 0x0F keep four bits, so the index is always 0 to 15 and
                // within packedSize. For example, a header whose bits give 7 moves the position by
                // 31 + 1 = 32.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // duration starts at -1, so 50 frames give -1 + 1000 = 999 when the loop ends
            // normally.
            duration += frameCount * 20;//帧数*20
        } catch (Throwable e) {
            // The file is closed before the exception is rethrown; because the rethrow is precise,
            // callers only have to handle IOException.
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw e;
        }
        randomAccessFile.close();
        // Integer division plus one: 999 gives 0 + 1 = 1 and 2000 gives 3, so any normal return is
        // at least 1.
        return (int) (duration / 1000 + 1);//返回秒数
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The camera screen started from loadVideo returns here with a new intent and leaves the
        // recorded path in CameraConfig.video_url.
        videoUrl = CameraConfig.video_url;
        if (!TextUtils.isEmpty(videoUrl)) {
            // After 200 ms, a mini thumbnail is created and cut to a 200 × 200 bitmap;
            // OPTIONS_RECYCLE_INPUT recycles the larger first bitmap.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoBitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    videoBitmap = ThumbnailUtils.extractThumbnail(videoBitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    gridViewAdapter.notifyDataSetChanged();
                    // Type 1 with the bitmap tells the grid to show the video cell; type -1 with
                    // null, used on deletion, removes it.
                    gridViewAdapter.setCurrentVideoType(1, videoBitmap);
                }
            }, 200);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventbus) {
        super.onEventMainThread(eventbus);
        // A tag chosen in the tag grid replaces sortId and its label, then the panel is collapsed
        // just as a second click on the theme view would do.
        if (EventUtil.isEvent(eventbus, sign, "ModContributeStyle9Theme")) {
            ContributeTagBean object = (ContributeTagBean) eventbus.object;
            sortId = object.getDataId();
            Util.setText(mContribute9_theme_title_tv, object.getName());
            mContribute9_theme_view.setSelected(false);
            Util.setVisibility(mContribute9_theme_title_gridview, View.GONE);
            ThemeUtil.setImageResource(mContribute9_theme_title_sign, R.drawable.contribute9_theme_sign_down_icon);


        }

        // The payload is the grid position the user asked to delete; while uploading, the request
        // is refused so the file map being sent stays as it is.
        if (EventUtil.isEvent(eventbus, sign, "ModContributeStyle9Edit")) {
            int index = (int) eventbus.object;
            if (isUploading) {
                showToast(getResources().getString(R.string.comment_reply_uploading), 0);
                return;
            } else {
                // Images take positions 0 to drr.size()-1 and the video cell comes after them.
                // With 3 images and a video, index 3 removes the video, while index 1 removes the
                // second image path.
                if (videoBitmap != null && index >= Bimp.drr.size()) {
                    videoBitmap = null;
                    videoUrl = "";
                    gridViewAdapter.setCurrentVideoType(-1, null);
                } else {
                    Bimp.drr.remove(index);
                }
                gridViewAdapter.notifyDataSetChanged();
                CheckCurrentCount();
            }
        }
    }

    public void loadVideo() {
        // UploadActionUtil either asks for a file-picker intent, launched for a result, or calls
        // videoUpload, which opens the in-app camera. That camera's result comes back through
        // onNewIntent.
        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
            @Override
            public void onUploadAction(String filePath, Intent intent, int requestCode, Boolean isEdit) {
                startActivityForResult(intent, requestCode);
            }
        }, new UploadActionUtil.VideoUploadListener() {
            @Override
            public void videoUpload() {
                // The string "ModContributeStyle9Edit" passed with sign is the same string this
                // screen checks for delete events in onEventMainThread.
                Go2Util.goCamera(mContext, sign, 0, 180, 0, false, true, false, 1, false, "ModContributeStyle9Edit", true, true, true);
            }
        });
    }

    //定位相关
    private boolean isTurnOffLocationInformation;//是否关闭地理位置信息
    /**
     * Set only after a location with a non-empty address arrives; upLoadData sends coordinates and
     * address only while it is true.
     */
    protected boolean location_is_add = false;//是否增加位置信息
    protected String longitude = "";//经度
    protected String latitude = "";//纬度

    //选择位置信息
    private void onGetLocation() {
        // A second tap on an added location asks for confirmation, then clears the coordinates and
        // restores the grey "no location" label and icon.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, getResources().getString(R.string.delete_location)
                    , getResources().getString(R.string.app_tip), null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onOkListener(String inputContent) {
                            latitude = "";
                            longitude = "";
                            ThemeUtil.setImageResource(mContribute9_edit_location_icon, R.drawable.contribute9_edit_no_location_icon);
                            mContribute9_edit_location_tv.setText(ResourceUtils.getString(R.string.contribute9_edit_location_tv));
                            mContribute9_edit_location_tv.setTextColor(0xffcccccc);
                            location_is_add = false;
                        }

                        @Override
                        public void onCancelListener(EditText et) {

                        }
                    }, true);
        } else {
            // Without a network, no location is requested and only the no-connection toast is
            // shown.
            if (Util.isConnected()) {
                mContribute9_edit_location_loading_progress.setVisibility(View.VISIBLE);
                mContribute9_edit_location_tv.setVisibility(View.GONE);
                // The spinner replaces the label until either callback runs. Both callbacks hide
                // it again, and the failure callback resets the label to the grey default.
                LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationFail() {
                        mContribute9_edit_location_loading_progress.setVisibility(View.GONE);
                        mContribute9_edit_location_tv.setVisibility(View.VISIBLE);
                        ThemeUtil.setImageResource(mContribute9_edit_location_icon, R.drawable.contribute9_edit_no_location_icon);
                        mContribute9_edit_location_tv.setText(ResourceUtils.getString(R.string.contribute9_edit_location_tv));
                        mContribute9_edit_location_tv.setTextColor(0xffcccccc);
                    }

                    @Override
                    public void onReceiveLocationSuccess(BDLocation bdLocation) {
                        mContribute9_edit_location_loading_progress.setVisibility(View.GONE);
                        mContribute9_edit_location_tv.setVisibility(View.VISIBLE);
                        // The coordinates and address are read from the global Variable fields,
                        // not from the BDLocation argument. The label changes only when an address
                        // is present.
                        if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
                            latitude = Variable.LAT;
                            longitude = Variable.LNG;
                            if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                                ThemeUtil.setImageResource(mContribute9_edit_location_icon, R.drawable.contribute9_edit_location_icon);
                                mContribute9_edit_location_tv.setText(Variable.LOCATION_ADDRESS);
                                mContribute9_edit_location_tv.setTextColor(0xff333333);
                                location_is_add = true;
                            }
                        } else {
                            // With no global coordinates, both are set to "0.0" but
                            // location_is_add stays false, so they are not sent.
                            latitude = "0.0";
                            longitude = "0.0";
                        }
                    }
                });
            } else {
                showToast(getResources().getString(R.string.no_connection), 0);
            }
        }
    }

    private void onSubmitAction() {
        // Submission checks run in order: an upload already running, a missing category tag, then
        // the optional phone prompt, which starts the upload only after a valid number is entered.
        if (isUploading) {
            showToast(getResources().getString(R.string.comment_reply_uploading), 0);
        } else {
            if (TextUtils.isEmpty(sortId)) {
                showToast(getResources().getString(R.string.contribute_choose_theme), 0);
            } else {
                if (isNeedPhoneNum) {
                    showPhoneDialog();
                } else {
                    isUploading = true;
                    upLoadData();
                }
            }
        }
    }


    //需要手机号
    private boolean isNeedPhoneNum;
    /**
     * Filled from the dialog input and sent as "tel"; it stays null when no phone prompt was
     * shown, and then an empty string is sent.
     */
    private String phoneNumber;//手机号

    protected void showPhoneDialog() {
        MMAlert.showInputDialog(mContext, null, ResourceUtils.getString(R.string.contribute9_mobile_input_title),
                ResourceUtils.getString(R.string.contribute9_mobile_input_ok), ResourceUtils.getString(R.string.contribute9_mobile_input_cancle),
                0xff149eff, new MMAlert.OnDialogClick() {
                    @Override
                    public void onClickPreListener(EditText editText) {
                        // The input is prefilled with the bound mobile number; otherwise, for a
                        // logged-in user, with the last number saved under the user id in shared
                        // preferences.
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {//填充已绑定的手机号
                            editText.setText(Variable.SETTING_USER_MOBILE);
                            editText.setSelection(Variable.SETTING_USER_MOBILE.length());
                        } else if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                            String recent_phone = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
                            if (!TextUtils.isEmpty(recent_phone)) {
                                editText.setText(recent_phone);
                                editText.setSelection(recent_phone.length());
                            }
                        }
                    }

                    @Override
                    public void onOkListener(String inputContent) {
                        phoneNumber = inputContent;
                        // An invalid number keeps the dialog's result unused and shows a toast. A
                        // valid one is remembered under the user id and starts the upload.
                        if (isMobileNO(inputContent)) {
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                                mSharedPreferenceService.put(Variable.SETTING_USER_ID, inputContent);
                            }
                            Util.hideSoftInput(mContribute9_edit_content);
                            upLoadData();
                            isUploading = true;
                        } else {
                            showToast(getResources().getString(R.string.input_right_mobile), 0);
                        }
                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                        Util.hideSoftInput(editText);
                    }
                });
    }

    //정확한 핸드폰번호 판단
    protected boolean isMobileNO(String mobiles) {
        // Empty input is rejected here before CheckUtil.checkPHONE is called.
        if (TextUtils.isEmpty(mobiles)) return false;
        return CheckUtil.checkPHONE(mobiles);
    }


    /**
     * Codes: 0 success (optional score text in obj), 1 failure with the upload_fail toast, 2
     * progress in arg1, 3 failure with the message in obj. Codes 0, 1 and 3 end the upload state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    currentCount = 0;
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    isUploading = false;
                    // Success is broadcast under this screen's sign with the key "refrshList",
                    // spelled that way, so listeners must use the same string; then the editor
                    // closes.
                    EventUtil.getInstance().post(sign, "refrshList", "success");
                    finish();
                    break;
                case 1:
                    currentCount = 0;
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                // Progress only updates the action-bar progress, and isUploading stays true.
                case 2:
                    currentCount = msg.arg1;
                    actionBar.setProgress(currentCount);
                    break;
                // A null obj skips the toast but still hides the progress and re-enables the
                // actions.
                case 3:
                    currentCount = 0;
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
            }
        }
    };
    /**
     * The last progress value; reset to 0 at the start of each upload and when it ends.
     */
    private int currentCount = 0;// 当前上传进度

    /**
     * 提交投稿内容
     */
    private void upLoadData() {
        // Builds the multipart field map: file fields for the video, the images and the recording,
        // then the text fields.
        currentCount = 0;// 进度
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            // Video and recording share the key "videofile"; if both paths were set, the audio put
            // below would replace the video entry.
            map.put("videofile", new File(videoUrl));
        }
        for (int i = 0, count = Bimp.drr.size(); i < count; i++) {
            String imgUrl = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(imgUrl)) {
                // Each image is sent under photos[i] with its list index. Empty paths are skipped,
                // which leaves a gap in the numbering rather than shifting later images.
                map.put("photos" + "[" + i + "]", new File(imgUrl));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("videofile", new File(audioUrl));
        }
        String url = ConfigureUtils.getUrl(api_data, "contribute");

        map.put("content", mContribute9_edit_content.getText().toString().trim());
        // "0" is sent when no tag is set, although onSubmitAction already blocks that case.
        map.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
        map.put("tel", Util.isEmpty(phoneNumber) ? "" : phoneNumber);
        // Latitude, longitude and address are included only while a location with an address has
        // been added.
        if (location_is_add) {
            map.put("baidu_latitude", latitude);
            map.put("baidu_longitude", longitude);
            map.put("addr", Variable.LOCATION_ADDRESS);
        }
        // Every response path ends in one handler message, so the UI state is always updated on
        // the main thread.
        mDataRequestUtil.postWithProgress(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                try {
                    // A JSON array response holds the result in its first object. It counts as
                    // success when its msg equals the local upload_success text or when it carries
                    // a non-empty id; copywriting_credit is then passed on for the score
                    // animation.
                    if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("[{")) {
                        JSONArray array = new JSONArray(serverResponse);
                        JSONObject object = array.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(object, "id");
                        String msg = JsonUtil.parseJsonBykey(object, "msg");
                        String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                        if (msg.equals(getString(R.string.upload_success))) {
                            Message message = new Message();
                            message.obj = copywriting_credit;
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            if (!TextUtils.isEmpty(id)) {
                                Message message = new Message();
                                message.obj = copywriting_credit;
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = getString(R.string.upload_fail);
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        }
                    } else if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("ErrorCode") && serverResponse.contains("ErrorText")) {
                        // An error object reports ErrorText first, then ErrorCode. Values that are
                        // empty, "null" or two double quotes count as missing, and upload_fail is
                        // shown instead.
                        JSONObject object = new JSONObject(serverResponse);
                        String errMsg = JsonUtil.parseJsonBykey(object, "ErrorText");
                        String errCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                        Message message = new Message();
                        if (!TextUtils.isEmpty(errMsg) && !errMsg.equalsIgnoreCase("null") && !errMsg.equals("\"\"")) {
                            message.obj = errMsg;
                        } else if (!TextUtils.isEmpty(errCode) && !errCode.equalsIgnoreCase("null") && !errCode.equals("\"\"")) {
                            message.obj = errCode;
                        } else {
                            message.obj = getString(R.string.upload_fail);
                        }
                        message.what = 3;
                        handler.sendMessage(message);
                    } else if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("msg")) {
                        // A plain object succeeds only if its msg matches the upload_success
                        // string exactly, and in that case no score text is passed.
                        JSONObject object = new JSONObject(serverResponse);
                        String msg = JsonUtil.parseJsonBykey(object, "msg");

                        if (msg.equals(getString(R.string.upload_success))) {
                            handler.sendEmptyMessage(0);
                        } else {
                            Message message = new Message();
                            message.obj = getString(R.string.upload_fail);
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    } else {
                        // Any other response shape, including an empty one, is treated as a
                        // failure with the upload_fail text.
                        Message message = new Message();
                        message.obj = getString(R.string.upload_fail);
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON in any branch ends in the same code-3 failure, so isUploading
                    // is always cleared.
                    e.printStackTrace();
                    Message message = new Message();
                    message.obj = getString(R.string.upload_fail);
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err_msg) {
                // A network error also reports code 3 with upload_fail, so progress is hidden and
                // the actions are re-enabled.
                Message message = new Message();
                message.obj = getString(R.string.upload_fail);
                message.what = 3;
                handler.sendMessage(message);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Progress values are passed through unchanged in arg1 and shown by handler case
                // 2.
                Message message = new Message();
                message.what = 2;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        }, map);
    }

    //投稿成功后调用的方法
    protected void upLoadSuccessCallBack(String point, String sns_id) {
        // The score animation is shown only for a real point value; empty, "false" and "0" are
        // skipped.
        if (!Util.isEmpty(point) && !TextUtils.equals("false", point) && !TextUtils.equals("0", point)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, point, "", 0, true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (Activity.RESULT_OK == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveVideoResult(String filePath, Bitmap bitmap, Boolean isCamera) {
                    // A picked video sets both the path and the thumbnail, and the grid shows the
                    // video cell.
                    videoUrl = filePath;
                    videoBitmap = bitmap;
                    gridViewAdapter.setCurrentVideoType(1, videoBitmap);
                }

                @Override
                public void onSaveRecordResult(String filePath, Bitmap bitmap) {
                    audioUrl = filePath;
                    setVoiceView();
                }

                @Override
                public void onSaveImageResult(String filePath, Bitmap bitmap, Boolean isCrop) {
                    // Only results that are not crops are appended to Bimp.drr; the grid is
                    // redrawn, and onResume recounts the attachments.
                    if (!isCrop) {
                        Bimp.drr.add(filePath);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    //清空图片缓存数据
    public void clearCurrentPics() {
        // Empties the static image list and the camera containers, then hides the keyboard of the
        // text field.
        Bimp.clearContainer();
        CameraConfig.cleanContainer();
        Util.hideSoftInput(mContribute9_edit_content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared containers before leaving, in the same way as the back menu.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        // Every key returns true, so no key event reaches the default activity handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here as well covers ways of leaving the screen that skip the back paths; the
        // player is stopped, released and dropped before the event bus is unregistered.
        clearCurrentPics();
        unregisterReceiver();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Menu id of the submit TextView added in initActionBar and matched in onMenuClick.
     */
    public static final int MENU_RIGHT = 110;

    private LinearLayout mContribute9_theme_view;
    private RelativeLayout mContribute9_edit_main_view;
    private TextView mContribute9_theme_title;
    private ImageView mContribute9_theme_title_sign;
    private TextView mContribute9_theme_title_tv;
    private RelativeLayout mContribute9_theme_title_layout;

    /**
     * Category id of the chosen tag: set from the first tag once loaded and replaced by tag
     * events; onSubmitAction refuses to upload while it is empty.
     */
    private String sortId;//标签
    /**
     * Read from attrs/showAudioButton in initData and used only to show the voice button.
     */
    private boolean showAudioButton;
}
