/*
 * Shows the course list from the "yx_curriculum_index" request with pull-to-refresh and load-more
 * paging, and opens a tapped course in CommonWebView. Every load runs through the public loadData,
 * so isDown and page are shared by all triggers. Each response reads isDown when it arrives, so
 * overlapping loads follow the mode that was set last. A refresh replaces mDatas and a load-more
 * appends to it; the adapter shows that list.
 */
package com.qr.studytravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;
import java.util.Map;

public class DeviceMgrTabAFragment extends BaseFragmentLazy implements MyPullToRefreshLayout.OnRefreshListener {

    private MainHomeGoldsListAdapter adapter;
    private PullableRecyclerView recyclerView;
    private MyPullToRefreshLayout refreshLayout;
    private int score_id;

    /**
     * Both values travel through the argument Bundle to getBundleExtras.
     */
    public static DeviceMgrTabAFragment newInstance(int score_id,String searchKey) {
        Bundle args = new Bundle();
        args.putInt("score_id", score_id);
        args.putString("searchKey", searchKey);
        DeviceMgrTabAFragment fragment = new DeviceMgrTabAFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View getLoadingTargetView() {
        return rootView.findViewById(R.id.pull_refresh_layout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires on both hide and show, and refreshes from page 1 each time.
        isDown = true;
        loadData();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // searchKey is read only when score_id is present; otherwise it keeps its initial value.
        if (bundle.containsKey("score_id")) {
            score_id = bundle.getInt("score_id");
            searchKey= bundle.getString("searchKey");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_device_mgr_tab_a;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        refreshLayout=(MyPullToRefreshLayout)rootView.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (PullableRecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(),2));
        adapter=new MainHomeGoldsListAdapter(getActivity(),mDatas);
        recyclerView.setAdapter(adapter);

        //跳转详情
        adapter.setOnRecyclerViewItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, so adapter positions must line up with list
                // indices.
                CurriculumListBean bean=mDatas.get(position);
                Intent intent=new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("18").getUrl().toString() + "?id=" + bean.getId());
                startActivityNow(intent);
            }
        });

        // The loading view stays until closeLoading runs restoreLoading.
        toggleShowLoading(true, "正在加载中...");
    }

    /**
     * Shared with the adapter and the click handler; it is changed only in place and never
     * reassigned.
     */
    ArrayList<CurriculumListBean> mDatas =new ArrayList<>();

    /**
     * true means the next load asks for page 1 and replaces the list; false means it asks for the
     * following page and appends.
     */
    public boolean isDown = true;
    /**
     * Replaced by getBundleExtras when score_id is passed.
     */
    public String searchKey="";

    /**
     * Last page asked for; for example, a refresh sets 1, load-mores go to 2 then 3, and a failed
     * one steps back by one.
     */
    private int page = 0;


    /**
     * Public and called from several places: first visibility, onResume, hide and show changes,
     * events, pull gestures and the empty-view retry. onResume, hide and show changes, events, pull
     * gestures and the retry set isDown first; first visibility uses whatever isDown was last set
     * to.
     */
    public void loadData() {
        com.qr.studytravel.http.ParamBean url=null;
        if(isDown){
            page=1;
        }else{
            page++;
        }
        Map<String,Object> map= ParamUtil.init();
        // Unlike the other two lists, this one uses createPageOtherInfo and sends only the base
        // map from ParamUtil.init.
        url= ParamUtil.createPageOtherInfo("yx_curriculum_index",page,map);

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
                // Passes the size of this page, not the list total; for example, 10 new items
                // after 20 pass 10.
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
        // isDown starts true, so this load asks for page 1 unless something earlier set it to
        // false.
        loadData();
    }

    @Override
    protected void onFirstUserInvisible() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Any event received refreshes the list from page 1; isRegisterEventBusHere returns true
        // for this fragment.
        isDown = true;
        loadData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // Pull-down sets refresh mode here; the pull-up handler below sets append mode before
        // loadData reads it.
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
        super.onResume();
        // Refreshes from page 1 on every resume in addition to the first-visible load.
        isDown = true;
        loadData();
        Log.e("farea", "onreseue=");

    }
}
