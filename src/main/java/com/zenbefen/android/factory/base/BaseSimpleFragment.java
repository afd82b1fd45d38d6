/*
 * Base of the module fragments. onCreate reads the module sign from the arguments and looks up
 * its configuration and api urls; onCreateView lays out layout_4 (the action bar above the view
 * getContentView returns) and then calls initActionBar, so initActionBar can use what
 * getContentView read. The action bar has no back button here: a fragment is a module's own page.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.ui.views.actionbar.SimpleActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class BaseSimpleFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    /**
     * The arguments; an empty bundle when none were given.
     */
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected LayoutInflater mLayoutInflater;
    /**
     * The view getContentView built; subclasses may keep it across onCreateView calls.
     */
    protected View mContentView;
    /**
     * The fragment's root: the action bar followed by the content view.
     */
    protected LinearLayout layout_4;
    protected SimpleActionBar actionBar;

    /**
     * Builds the fragment's content; called from onCreateView before initActionBar.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
            mActivity = getActivity();
        }
        bundle = getArguments() != null ? getArguments() : new Bundle();
        fdb = Util.getFinalDb();
        getModuleData();
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * A module's "refrshList" event (posted by its editor after a post) refreshes the module's list.
     */
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, sign, "refrshList")) {
            RecyclerViewLayout list = findList(mContentView);
            if (list != null) {
                list.startRefresh();
            }
        }
    }

    private static RecyclerViewLayout findList(View view) {
        if (view instanceof RecyclerViewLayout) {
            return (RecyclerViewLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerViewLayout found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads sign, module_data and api_data; subclasses read their own arguments after calling
     * this.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        layout_4 = new LinearLayout(mContext);
        layout_4.setOrientation(LinearLayout.VERTICAL);
        actionBar = new SimpleActionBar(mContext);
        actionBar.setBackVisible(false);
        actionBar.setOnMenuClickListener(new SimpleActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View v) {
                BaseSimpleFragment.this.onMenuClick(id, v);
            }
        });
        layout_4.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = getContentView(inflater);
        initActionBar();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            layout_4.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return layout_4;
    }

    /**
     * Colours the bar with the app colour scheme and titles it with the module's name.
     */
    protected void initActionBar() {
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
        actionBar.setBackgroundColor(color);
        String name = module_data.get("name");
        actionBar.setTitle(name == null ? "" : name);
    }

    /**
     * Called for the action bar's menus.
     */
    public void onMenuClick(int mid, View v) {
    }

    /**
     * type is CustomToast's style (0 plain, 100 notice, 101 failure, 102 success).
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(mContext.getString(resId), type);
    }

    /**
     * Swipe hooks a host screen forwards horizontal flings to; nothing by default.
     */
    public void left2Right() {
    }

    public void right2Left() {
    }
}
