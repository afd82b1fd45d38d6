/*
 * Shows a pull-to-refresh, paged list of contribution items, either everyone's or only the current
 * user's, plus a release button that opens the editor screen. getContentView builds the view once
 * and reuses it, taking its bottom padding and container flag from arguments and configuration.
 * initViews wires the adapter and registers the fragment as the list's load listener, so
 * onLoadMore supplies both refreshes and further pages. onLoadMore builds an offset-based URL,
 * shows a cached first page at once when the list is empty, then requests the network and replaces
 * or appends items, caching refreshed responses in the local database.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModContributeStyle9Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModContributeStyle9Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private ImageView releaseAction;
    private RecyclerViewLayout recyclerViewLayout;
    private ModContributeStyle9Adapter adapter;
    private String contributeListUrl;
    /**
     * Set from the "is_my" argument in getModuleData; it selects the self-only URL and hides the
     * release button, but initViews reads it only when the view is first built.
     */
    private boolean isMyRelease = false;
    private int mainColor;
    /**
     * A value of 1 means the fragment is embedded in a list container and hides its own action
     * bar.
     */
    private int isFromListContainer;
    /**
     * Bottom padding in dip, so the list is not covered by a bottom menu.
     */
    private int menuHeight;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // Outside a multi-module setup, the configured height replaces the argument:
        // menuActualHeight first, then menuHeight, then 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight",0));
        }
        isFromListContainer = getArguments().getInt("isFromListContainer");
        // The content view is inflated and wired only once; later calls return the same instance.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.contribute9_fragment_layout, null);
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
            initViews();
            setListeners();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before being handed back.
        ViewGroup mParent = (ViewGroup) mContentView.getParent();
        if (mParent != null) {
            mParent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        isMyRelease = getArguments().getBoolean("is_my",false);
    }

    private void initViews() {
        releaseAction = (ImageView) mContentView.findViewById(R.id.contribute9_fragment_release_action);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.contribute9_fragment_rv);
        // Uses the module's list background if set, else the global background, else a light grey.
        int globalBackground = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9");
        recyclerViewLayout.setBackgroundColor(globalBackground);
        recyclerViewLayout.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 10 dp gap, converted to pixels, below every item.
                outRect.bottom = Util.dip2px(10);
            }
        });
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#999999");
        // A result of -1 is treated as an unset color and replaced with opaque grey, so a
        // configured pure white (also -1 as an int) becomes grey too.
        if (mainColor == -1) {
            mainColor = 0xff999999;
        }
        adapter = new ModContributeStyle9Adapter(mContext, sign, mainColor);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // Triggers the first load right after the adapter and listener are attached.
        recyclerViewLayout.startRefresh();
        if (isMyRelease) {
            Util.setVisibility(releaseAction, View.GONE);
        }
    }

    private void setListeners() {
        releaseAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                onReleaseAction();
            }
        });
    }

    private void onReleaseAction() {
        // Login is required by default, because both the default string "1" and the fallback are
        // true; only an explicit false setting skips it.
        boolean need_contribute_login = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/need_contribute_login", "1"), true);
        if (need_contribute_login && Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast(getResources().getString(R.string.contribute_login_first), 0);
            // After a successful login the editor opens with the context given to the callback.
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle9Edit", null, null);
                }
            });
        } else {
            Go2Util.startDetailActivity(mContext, sign, "ModContributeStyle9Edit", null, null);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Offsets count items, not pages: a refresh asks from 0, and a load-more with 20 items
        // already shown asks with offset=20.
        int currPage = !isRefresh ? adapter.getAdapterItemCount() : 0;
        if (isMyRelease) {
            contributeListUrl = ConfigureUtils.getUrl(api_data, "contribute_show_self") + "&offset=" + currPage + "&count=" + Variable.DEFAULT_COUNT + "&user_id=" + Variable.SETTING_USER_ID;
        } else {
            contributeListUrl = ConfigureUtils.getUrl(api_data, "contribute_show") + "&offset=" + currPage + "&count=" + Variable.DEFAULT_COUNT;
        }
        // The cache is read only on a refresh of an empty list. It is keyed by the full offset-0
        // URL, so cached items appear before the network reply.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean localData = (DBListBean) Util.find(fdb, DBListBean.class, contributeListUrl);
            if (localData != null) {
                String json = localData.getData();
                if (!Util.isEmpty(json)) {
                    ArrayList<ContributeBean> localList = ContributeJsonUtil.getSubmitList(json);
                    adapter.clearData();
                    adapter.appendData(localList);
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(contributeListUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A response that fails validation clears the list on refresh; on load-more it
                    // shows a no-more-data toast and stops further paging.
                    if (!ValidateHelper.isHogeValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are saved, under the same URL key that the cache
                        // lookup above uses.
                        Util.save(fdb, DBListBean.class, response, contributeListUrl);
                    }

                    ArrayList<ContributeBean> newsList = ContributeJsonUtil.getSubmitList(response);
                    if (newsList != null && newsList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(newsList);
                        // Paging stays enabled only when a full page came back; with DEFAULT_COUNT
                        // at 20, a page of 13 items disables it.
                        recyclerViewLayout.setPullLoadEnable(newsList.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        // A valid but empty page ends paging; the toast appears only for
                        // load-more.
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse exception, so the loading state always ends and the
                    // empty view appears whenever no items remain.
                    recyclerViewLayout.showData(true);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only when the device is offline. The failure view
                // replaces the list only if nothing, not even cached items, is shown.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                recyclerViewLayout.showData(true);
                recyclerViewLayout.setPullLoadEnable(false);
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
            }
        });
    }

    /**
     * Swipe navigation hooks required by the base class; this screen reacts to neither.
     */
    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    /**
     * Clears the adapter's items and drops the view references so the fragment holds none of them
     * after destruction; the base container layout_4 is emptied and released as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearData();
            adapter = null;
        }
        if (recyclerViewLayout != null) {
            recyclerViewLayout = null;
        }
        if (layout_4 != null) {
            layout_4.removeAllViews();
            layout_4 = null;
        }
        if (mContentView != null) {
            mContentView = null;
        }
    }
}
