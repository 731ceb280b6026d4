/*
 * Shows a course list filtered by score_id from the "yx_curriculum" request, with pull-to-refresh
 * and load-more paging. score_id arrives through newInstance's argument Bundle and is read back in
 * getBundleExtras, then sent with each page request. Loads start on first visibility, on the pull
 * gestures and on the empty-view retry. isDown, set before each call, decides whether a response
 * replaces or extends mDatas. Row taps are wired twice in initView: once to this class and once to
 * an inline listener that opens CommonWebView.
 */
package com.qr.studytravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.MainHomeGoldsListAdapter;
import com.qr.studytravel.base.BaseFragmentLazy;
import com.qr.studytravel.bean.CurriculumListBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.pullview.MyPullToRefreshLayout;
import com.qr.studytravel.cusview.pullview.PullableRecyclerView;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.cusview.recyclerview.SimpleItemDecoration;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.ui.WaterFilterActivity;
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;
import java.util.Map;

public class DeviceMgrTabBFragment extends BaseFragmentLazy implements MyPullToRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreAdapter.OnRecyclerViewItemClickListener {

    private MainHomeGoldsListAdapter adapter;
    private PullableRecyclerView recyclerView;
    private MyPullToRefreshLayout refreshLayout;
    private int score_id;

    /**
     * The parameter is stored under "score_id", the key getBundleExtras looks for.
     */
    public static DeviceMgrTabBFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("score_id", type);
        DeviceMgrTabBFragment fragment = new DeviceMgrTabBFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View getLoadingTargetView() {
        return rootView.findViewById(R.id.pull_refresh_layout);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Without the key, score_id stays 0, and 0 is sent.
        if (bundle.containsKey("score_id")) {
            score_id = bundle.getInt("score_id");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_device_mgr_tab_b;
    }

    @Override
    protected void initView() {
        refreshLayout=(MyPullToRefreshLayout)rootView.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (PullableRecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(),20));
        adapter=new MainHomeGoldsListAdapter(getActivity(),mDatas);
        // Registers this class's onItemClick; the call below registers a second listener through
        // the same setter.
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //跳转详情
        adapter.setOnRecyclerViewItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, so adapter positions must match list indices.
                CurriculumListBean bean=mDatas.get(position);
                Intent intent=new Intent(getActivity(), CommonWebView.class);
                // Uses the same URL pattern as the other tab: the urlBeanMap entry keyed "18",
                // then "?id=" and the course id, such as "?id=7" for id 7. The entry must exist in
                // the map.
                intent.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("18").getUrl().toString() + "?id=" + bean.getId());
                startActivityNow(intent);
            }
        });


        toggleShowLoading(true, "正在加载中...");
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
    }
    /**
     * Shared with the adapter; only the response handlers edit it, and only in place.
     */
    ArrayList<CurriculumListBean> mDatas =new ArrayList<>();

    /**
     * true means the next load asks for page 1 and clears the list first; false means it asks for
     * the next page and appends.
     */
    public boolean isDown = true;
    public String searchKey;

    /**
     * Last page asked for; for example, 1 after a refresh, 2 after one load-more, and back to 1 if
     * that load-more fails.
     */
    private int page = 0;


    private void loadData() {
        com.qr.studytravel.http.ParamBean url=null;
        if(isDown){
            page=1;
        }else{
            page++;
        }
        Map<String,Object> map= ParamUtil.init();
        // province_x and search_key are constants here, so only score_id and page vary between
        // requests.
        map.put("province_x",2);
        map.put("search_key","");
        map.put("score_id",score_id);

        url= ParamUtil.createMyPageOtherInfo("yx_curriculum",page,map);

        CallNet.callNetNohttp(url, new ConnectTask<ArrayList<CurriculumListBean>>(new TypeToken<ArrayList<CurriculumListBean>>() {},
                getActivity()) {
            @Override
            public void onSuccess(ArrayList<CurriculumListBean> beans, int statusCode, String resultStr) {
                // A null list goes to the base handler, and mDatas stays as it was.
                if (beans == null) {
                    super.onSuccess(beans, statusCode, resultStr);
                    return;
                }

                // Ends whichever gesture started the request, as onFailure does; 0 is passed on
                // success and 1 on failure.
                if (isDown) {
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadmoreFinish(0);
                }
                if (isDown) {
                    mDatas.clear();
                }
                mDatas.addAll(beans);
                // Passes the size of this page, not the list total.
                adapter.notifyDataChanged(beans.size());


            }

            @Override
            public void openLoading() {

            }

            @Override
            public void closeLoading() {
                // Clears the loading view. If mDatas is still empty, it shows the empty view, and
                // a click there restores loading and reloads page 1.
                restoreLoading();
                if (mDatas.size() == 0) {
                    toggleShowEmpty(true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShowLoading(true);
                            isDown = true;
                            loadData();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int httpCode, String resultStr) {
                super.onFailure(httpCode, resultStr);
                // Ends whichever gesture started the request, based on isDown. A failed page is
                // given back, so the next load-more asks for it again.
                if (isDown) {
                    refreshLayout.refreshFinish(1);
                } else {
                    page--;
                    refreshLayout.loadmoreFinish(1);
                }
            }
        });

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The only automatic load; isDown starts true, so this asks for page 1.
        loadData();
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
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = true;
        loadData();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = false;
        loadData();
    }

    @Override
    public void onResume() {
        // Unlike the other tab, resuming triggers no reload here.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens WaterFilterActivity for any position; the row's bean is not read.
        startActivityNow(new Intent(mContext, WaterFilterActivity.class));
    }
}
