/*
 * Base of the module screens. onCreate reads the launch bundle (module sign, its configuration
 * data and api urls), prepares the shared helpers (database, request helper, preferences, main
 * handler) and lays the window out as a vertical layout_4: the action bar above a content frame
 * that setContentView fills. Action bar menus and its back button come to onMenuClick; a
 * horizontal fling reaches left2Right / right2Left. requestPermission answers through
 * PermissionUtil.IPermissionCallBack once the user has decided.
 *
 * Subclasses that want events register themselves with EventUtil and override
 * onEventMainThread; the empty one here keeps registration valid for screens that only post.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ui.views.actionbar.SimpleActionBar;
import com.zenbefen.android.factory.ui.views.actionbar.StatusBarTint;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class BaseSimpleActivity extends Activity {

    protected Context mContext;
    protected Activity mActivity;
    protected Handler mHandler;
    /**
     * The launch extras; an empty bundle when the intent carried none.
     */
    protected Bundle bundle;
    /**
     * The module this screen belongs to, from the "sign" extra.
     */
    protected String sign;
    /**
     * The module's configuration ("name", "attrs/...", "api/...").
     */
    protected Map<String, String> module_data;
    /**
     * The module's api urls keyed without prefix.
     */
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected StatusBarTint tintManager;
    /**
     * The window's root: the action bar followed by the content frame.
     */
    protected LinearLayout layout_4;
    protected SimpleActionBar actionBar;
    private FrameLayout contentFrame;

    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mHandler = new Handler(Looper.getMainLooper());
        bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        getModuleData();
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = new SharedPreferenceService(this);
        tintManager = new StatusBarTint(this);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            // The window was already set up by the theme; nothing to remove.
        }
        layout_4 = new LinearLayout(this);
        layout_4.setOrientation(LinearLayout.VERTICAL);
        actionBar = new SimpleActionBar(this);
        actionBar.setOnMenuClickListener(new SimpleActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View v) {
                BaseSimpleActivity.this.onMenuClick(id, v);
            }
        });
        layout_4.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentFrame = new FrameLayout(this);
        layout_4.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(layout_4);

        swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int minDistance = getResources().getDisplayMetrics().widthPixels / 4;
                if (Math.abs(dx) > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (dx > 0) {
                        left2Right();
                    } else {
                        right2Left();
                    }
                    return true;
                }
                return false;
            }
        });

        initActionBar();
    }

    /**
     * Reads sign, module_data and api_data from the bundle; subclasses read their own extras
     * after calling this.
     */
    protected void getModuleData() {
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.getApiData(sign);
        if (api_data == null) {
            api_data = new HashMap<>();
        }
    }

    /**
     * Colours the bar and the status bar with the app colour scheme and titles it with the
     * module's name; subclasses set their own title after calling this.
     */
    protected void initActionBar() {
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
        actionBar.setBackgroundColor(color);
        tintManager.setStatusBarColor(color);
        String name = module_data.get("name");
        actionBar.setTitle(name == null ? "" : name);
    }

    /**
     * Adds the upload progress line under the action bar (hidden until setProgress).
     */
    protected void initActionBarProgressBar() {
        actionBar.initProgressBar(Color.WHITE);
    }

    /**
     * Called for the action bar's menus; the back button (SimpleActionBar.BACK_ID, -2) goes back.
     */
    public void onMenuClick(int mid, View v) {
        if (mid == SimpleActionBar.BACK_ID) {
            goBack();
        }
    }

    /**
     * Shows or hides the action bar (a bar hidden with setHide_actionBar stays hidden).
     */
    public void enabledActionBar(boolean enabled) {
        actionBar.show(enabled);
    }

    /**
     * Fills the content frame under the action bar with the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showToast(String msg) {
        showToast(msg, 0);
    }

    /**
     * type is CustomToast's style (0 plain, 100 notice, 101 failure, 102 success).
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(getString(resId), type);
    }

    /**
     * Calls permissionsGranted at once when every permission is already held; otherwise asks the
     * user and answers from onRequestPermissionsResult.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        boolean allGranted = true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        permissionCallBacks.put(requestCode, callBack);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        permissionCallBacks.remove(requestCode);
        if (callBack == null) {
            return;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        if (allGranted) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Goes back with the screen fading in behind and this one sliding out to the right.
     */
    public void goBackFI_SR() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /**
     * A fling from left to right: goes back unless a screen overrides it.
     */
    public void left2Right() {
        goBack();
    }

    /**
     * A fling from right to left: nothing by default.
     */
    public void right2Left() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null) {
            swipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Event bus delivery point for screens that register with EventUtil.
     */
    public void onEventMainThread(EventBean event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * String settings kept in the app's shared preferences.
     */
    public static class SharedPreferenceService {
        private static final String PREFS_NAME = "factory_settings";
        private final SharedPreferences preferences;

        public SharedPreferenceService(Context context) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        public String get(String key, String defValue) {
            if (key == null) {
                return defValue;
            }
            return preferences.getString(key, defValue);
        }

        public void put(String key, String value) {
            if (key == null) {
                return;
            }
            preferences.edit().putString(key, value).apply();
        }
    }
}
