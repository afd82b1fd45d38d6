/*
 * Shows a list of style items with pull-to-refresh and paging. A refresh first shows any content
 * JSON cached in the local database under the request URL. It then schedules a network fetch that
 * replaces the rows and overwrites that cache. Loading more builds a second URL from the offset
 * and count held in StyleList5JsonUtil, which a refresh resets to 0, and appends the returned
 * rows. Paging stays off until a network response succeeds, so the first page comes from the
 * refresh path.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModStyleListStyle5Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseModuleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.StyleListApi;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.StyleList5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ModStyleListStyle5Fragment extends BaseModuleFragment implements RecyclerDataLoadListener {


    /**
     * Serves as the fragment's whole content view and as the RecyclerListener passed to onLoadMore
     * on the first load.
     */
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Its item count decides the refresh delay and whether a network error shows the failure view.
     */
    private ModStyleListStyle5Adapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        initData();
        return recyclerViewLayout;
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        // Registers this fragment to receive refresh and load-more requests through onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        adapter = new ModStyleListStyle5Adapter(mContext, module_data);
        recyclerViewLayout.setAdapter(adapter);
        // Paging starts disabled and is switched on only after a network response, which keeps
        // load-more from firing before the first page has arrived.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.getxRefreshRecycleView().setMoveFootWhenDisablePullLoadMore(false);
        onContentViewCreated(recyclerViewLayout);
    }

    private void initData() {
        onLoadMore(recyclerViewLayout, true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean refresh) {
        if (refresh) {
            adapter.setRefreshItem(true);
            // Resets the shared paging offset so later load-more requests start again from the
            // first page.
            StyleList5JsonUtil.setOffset(0);
            final String url = StyleListApi.getContentInfo(api_data);
            // If the first cache read leaves rows in the adapter, the delay becomes 100 ms. If the
            // adapter is still empty, the cache is read again, giving 1500 ms when a record exists
            // and 100 ms when none does.
            int delayTime = loadDataFromDB(url);
            if (refresh && adapter.getAdapterItemCount() == 0) {
                delayTime = loadDataFromDB(url);
            } else {
                delayTime = 100;
            }

            // Runs the network fetch on the scheduler after that delay, so cached rows stay on
            // screen briefly before being replaced.
            ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromNet(url);
                }
            }, delayTime);
        } else {
            String url = StyleListApi.getMoreContentInfo(api_data);
            // For example, with offset 20 and count 10 the request ends in "&offset=20&count=10".
            url += "&offset=" + StyleList5JsonUtil.getOffset() + "&count=" + StyleList5JsonUtil.getCount();
            loadMorDataFromNet(url);
        }
    }

    /**
     * Returns 1500 when a cached record exists for the URL, even if it parses to no items, and 100
     * otherwise. Existing rows are cleared only when the cache yields at least one item.
     */
    private int loadDataFromDB(String url) {
        int delayTime = 100;
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<StyleListBean> itemList = StyleList5JsonUtil.getRefreshDataList(dbListBean.getData());
            if (itemList != null && itemList.size() > 0) {
                adapter.clearData();
                adapter.appendData(itemList);
            }
            recyclerViewLayout.showData(false);
            delayTime = 1500;
        }
        return delayTime;
    }

    private void loadDataFromNet(final String url) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonObject) {
                ArrayList<StyleListBean> itemList = StyleList5JsonUtil.getRefreshDataList(jsonObject);
                // Saves the raw response under the request URL, so the next refresh can show it
                // before the network answers.
                Util.save(fdb, DBListBean.class, jsonObject, url);
                // Clears before checking the parsed list, so a response that yields no items
                // leaves the list empty.
                adapter.clearData();
                if (null != itemList
                        && itemList.size() > 0) {
                    adapter.appendData(itemList);
                }
                recyclerViewLayout.setPullLoadEnable(true);
                recyclerViewLayout.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // The failure view appears only when no rows, cached or fetched, are on screen;
                // otherwise the current rows stay visible.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();
                // The connection toast appears only when the device reports no network, not for
                // server errors.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    private void loadMorDataFromNet(String url) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                try {
                    // Data that fails validation stops the loading state, leaves the list
                    // untouched and does not re-enable paging.
                    if (!ValidateHelper.isValidData(mActivity, jsonString)) {
                        recyclerViewLayout.stopRefresh();
                        return;
                    }
                    ArrayList<StyleListBean> itemList = StyleList5JsonUtil.getItemMoreList(jsonString);
                    // An empty page shows the no-more-data toast and appends nothing.
                    if (itemList.size() == 0) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    } else {
                        adapter.appendData(itemList);
                    }
                    recyclerViewLayout.setPullLoadEnable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // Stops the loading state; rows already loaded are kept.
                recyclerViewLayout.stopRefresh();
            }
        });
    }
}
