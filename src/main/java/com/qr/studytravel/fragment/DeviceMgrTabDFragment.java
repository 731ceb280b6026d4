/*
 * Shows a pull-to-refresh list of DeviceMgrBean rows loaded page by page from the
 * "UserCenter/gold_couponList" request through CallNet. onRefresh and onLoadMore set the shared
 * isDown flag and then call loadData. loadData turns the flag into a page number. The ConnectTask
 * callbacks read the flag again to choose between replacing and appending to mDatas and to close
 * the matching gesture of refreshLayout. The adapter is built on mDatas, so that one list is
 * edited in place for the life of the fragment.
 */
package com.qr.studytravel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.DeviceMgrTabDAdapter;
import com.qr.studytravel.base.BaseFragmentLazy;
import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.cusview.pullview.MyPullToRefreshLayout;
import com.qr.studytravel.cusview.pullview.PullableRecyclerView;
import com.qr.studytravel.cusview.recyclerview.SimpleItemDecoration;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.Map;

public class DeviceMgrTabDFragment extends BaseFragmentLazy implements MyPullToRefreshLayout.OnRefreshListener {
    private int type;
    private MyPullToRefreshLayout refreshLayout;
    private PullableRecyclerView recyclerView;
    private DeviceMgrTabDAdapter adapter;
    /**
     * Same list object the adapter holds; clear and addAll on it are what the adapter displays.
     */
    ArrayList<DeviceMgrBean> mDatas = new ArrayList<>();
    /**
     * Direction of the current load: true means refresh, false means load-more; the response
     * callbacks depend on it still holding the value set before the request.
     */
    public boolean isDown = true;
    /**
     * Page of the last request; 0 until the first load, 1 after any refresh, plus one for each
     * load-more.
     */
    private int page = 0;

    /**
     * Stores type under "type" in the arguments so getBundleExtras can read it.
     */
    public static DeviceMgrTabDFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        DeviceMgrTabDFragment fragment = new DeviceMgrTabDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pull-refresh container is returned as the target for the base class's loading and empty
     * states.
     */
    @Override
    protected View getLoadingTargetView() {
        return rootView.findViewById(R.id.pull_refresh_layout);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_device_mgr_tab_d;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without the key, type keeps its default of 0.
        if (extras.containsKey("type")) {
            type = extras.getInt("type");
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }


    @Override
    protected void initView() {
        // Registering this fragment is what routes pull gestures to onRefresh and onLoadMore.
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(), 20));
        // The adapter is given mDatas directly, so loads must change that instance rather than
        // replace it.
        adapter = new DeviceMgrTabDAdapter(getActivity(), mDatas);
        recyclerView.setAdapter(adapter);

        // Shows the loading state only; the first request is sent from onFirstUserVisible.
        toggleShowLoading(true, "正在加载中...");
    }

    /**
     * Example: page goes 1 after a refresh, then 2 and 3 on two load-mores; a failed page 3 is
     * undone to 2 in onFailure, so the next pull-up asks for 3 again.
     */
    private void loadData() {
        if (isDown) {
            page = 1;
        } else {
            page++;
        }
        // This map, the endpoint and the page number are combined by createMyPageOtherInfo into
        // the request.
        Map<String, Object> parames = ParamUtil.init();
        parames.put("type", 0);
        // An anonymous TypeToken subclass carries the full generic type so Gson can build an
        // ArrayList<DeviceMgrBean> from the response.
        CallNet.callNetNohttp(ParamUtil.createMyPageOtherInfo("UserCenter/gold_couponList", page, parames), new ConnectTask<ArrayList<DeviceMgrBean>>(new TypeToken<ArrayList<DeviceMgrBean>>() {
        }, getActivity()) {
            @Override
            public void onSuccess(ArrayList<DeviceMgrBean> data, int code, String msg) {
                // A null result is left to the base handler and the list is not touched.
                if (data == null) {
                    super.onSuccess(data, code, msg);
                    return;
                }
                // Closes whichever gesture started this request, as onFailure does.
                if (isDown) {
                    refreshLayout.refreshFinish(0);//刷新成功
                } else {
                    refreshLayout.loadmoreFinish(0);
                }
                // Refresh starts over from an empty list; load-more keeps existing rows, e.g. 10
                // shown plus 10 fetched gives 20.
                if (isDown) {
                    mDatas.clear();
                }
                mDatas.addAll(data);
                // The adapter is told only how many rows this response added.
                adapter.notifyDataChanged(data.size());
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Closes whichever gesture started this request, so the header or footer stops
                // spinning. A failed page is given back, so the next load-more asks for it again.
                if (isDown) {
                    //下拉刷新
                    refreshLayout.refreshFinish(1);
                } else {
                    //上拉加载
                    page--;
                    refreshLayout.loadmoreFinish(1);
                }
            }

            @Override
            public void openLoading() {

            }

            // Called when the request finishes; it removes the loading state and, if the list is
            // still empty, shows the empty view with a click that retries.
            @Override
            public void closeLoading() {
                restoreLoading();
                if (mDatas.size() == 0) {
                    toggleShowEmpty(true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShowLoading(true);
                            // The flag is set first so the retry reloads from page 1 and replaces
                            // the list.
                            isDown = true;
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the first request; isDown starts true, so it is a refresh of page 1.
     */
    @Override
    protected void onFirstUserVisible() {
        loadData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserInvisible() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }


    /**
     * Marks the next load as a refresh before calling loadData.
     */
    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = true;
        loadData();
    }

    /**
     * Marks the next load as a load-more so loadData advances the page and appends.
     */
    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = false;
        loadData();
    }
}
