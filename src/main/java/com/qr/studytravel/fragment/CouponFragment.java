/*
 * Lists coupons of one type with pull-to-refresh and load-more paging. The type comes in through
 * newInstance's argument Bundle, is read back in getBundleExtras, and is sent with every request.
 * The first load runs when the fragment first becomes visible; later loads come from the pull
 * gestures or the empty-view retry. Each trigger sets isDown before calling loadData, which picks
 * the page, and the response either replaces or extends mDatas, the list handed to the adapter.
 */
package com.qr.studytravel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.CouponAdapter;
import com.qr.studytravel.base.BaseFragmentLazy;
import com.qr.studytravel.bean.CouponBean;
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

public class CouponFragment extends BaseFragmentLazy implements MyPullToRefreshLayout.OnRefreshListener {

    private CouponAdapter adapter;
    private PullableRecyclerView recyclerView;
    private MyPullToRefreshLayout refreshLayout;

    private int type;

    public static CouponFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View getLoadingTargetView() {
        return rootView.findViewById(R.id.pull_refresh_layout);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // If the key is missing, type stays at its default of 0, and 0 is what gets sent.
        if (bundle.containsKey("type")) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView() {
        refreshLayout=(MyPullToRefreshLayout)rootView.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (PullableRecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(),10));
        // The adapter receives mDatas; the callbacks below only ever edit this list and then
        // notify the adapter.
        adapter=new CouponAdapter(getActivity(),mDatas);
        recyclerView.setAdapter(adapter);

        // The loading view stays up until closeLoading runs restoreLoading.
        toggleShowLoading(true, "正在加载中...");
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    ArrayList<CouponBean> mDatas =new ArrayList<>();

    /**
     * true means the next load fetches page 1 and replaces the list; false means it fetches the
     * following page and appends to it.
     */
    public boolean isDown = true;

    /**
     * Last page requested, starting at 0 before any load. For example, a refresh sets 1, two
     * load-mores ask for 2 and 3, and a failed third load-more drops it back to 2.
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
        map.put("type", type);
        // The endpoint path, the page and the map holding type all go to ParamUtil, which builds
        // the request.
        url= ParamUtil.createMyPageOtherInfo("UserCenter/gold_couponList",page,map);

        CallNet.callNetNohttp(url, new ConnectTask<ArrayList<CouponBean>>(new TypeToken<ArrayList<CouponBean>>() {},
                getActivity()) {
            @Override
            public void onSuccess(ArrayList<CouponBean> beans, int statusCode, String resultStr) {
                // A null list goes to the base handler and returns early, leaving mDatas as it
                // was.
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
                // Passes the size of this page, not the list total; for example, a load-more of 10
                // onto 20 items passes 10.
                adapter.notifyDataChanged(beans.size());


            }

            @Override
            public void openLoading() {

            }

            @Override
            public void closeLoading() {
                // Clears the loading view. If mDatas is still empty, it shows the empty view
                // instead, and a click there puts loading back up and retries from page 1.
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
        // Both gesture handlers set isDown before loadData, which reads it to pick the page and
        // again when the response arrives.
        isDown = true;
        loadData();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = false;
        loadData();
    }
}
