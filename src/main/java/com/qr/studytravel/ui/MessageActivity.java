/*
 * Loads the user's messages page by page from the UserCenter/myMessageList request into mDatas,
 * which MessageAdapter displays. onRefresh and onLoadMore set isDown before calling initDatas, and
 * that flag decides whether the request restarts at page 1 and replaces the list or asks for the
 * next page and appends. The page counter is a field kept across requests, and the network
 * callbacks finish the matching pull gesture and show an empty view with a retry action when no
 * rows have loaded.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.MessageAdapter;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.MessageBean;
import com.qr.studytravel.cusview.pullview.MyPullToRefreshLayout;
import com.qr.studytravel.cusview.pullview.PullableRecyclerView;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamBean;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Paged message list with pull-to-refresh and load-more. Tapping a row opens its url in
 * CommonWebView.
 */
public class MessageActivity extends BaseActivity implements MyPullToRefreshLayout.OnRefreshListener,
        LoadMoreAdapter.OnRecyclerViewItemClickListener {


    @Override
    protected View getLoadingTargetView() {
        // The loading and empty states are shown over the pull-to-refresh layout.
        return findViewById(R.id.pull_refresh_layout);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initDatas() {


        // Example: isDown starts true, so the first call asks for page 1; a load-more then asks
        // for page 2, and a refresh goes back to 1.
        if(isDown){
            page=1;
        }else{
            page+=1;
        }

        Map<String, Object> map = ParamUtil.init();
        ParamBean url = ParamUtil.createMyPageOtherInfo("UserCenter/myMessageList", page,
               map);
        // The TypeToken lets the response body be parsed into an ArrayList of MessageBean.
        CallNet.callNetNohttp(url, new ConnectTask<ArrayList<MessageBean>>(new TypeToken<ArrayList<MessageBean>>() {
        }, this) {
            @Override
            public void closeLoading() {
                restoreLoading();
                // With no rows loaded, the empty view offers a retry that sets isDown and calls
                // initDatas again, so it restarts at page 1.
                if (mDatas.size() == 0) {
                    toggleShowEmpty(true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShowLoading(true);
                            isDown = true;
                            initDatas();
                        }
                    });
                }
            }

            @Override
            public void openLoading() {

            }

            @Override
            public void onSuccess(ArrayList<MessageBean> data, int responseCode,
                                  String responseMessage) {
                // A null list is left to the base handling and returns at once, so mDatas and page
                // stay as they were.
                if(data==null){
                    super.onSuccess(data, responseCode, responseMessage);
                    return;
                }else if(isDown){
                    refreshLayout.refreshFinish(0);
                }else{
                    refreshLayout.loadmoreFinish(0);
                }
                // A refresh clears the old rows before adding the new ones, and a load-more
                // appends; notifyDataChanged gets the number of rows just received.
                if(isDown){
                    mDatas.clear();
                }
                mDatas.addAll(data);
                adapter.notifyDataChanged(data.size());
            }

            @Override
            public void onFailure(int responseCode, String responseMessage) {
                super.onFailure(responseCode, responseMessage);
                // A failure finishes whichever gesture started the request, with code 1. A failed
                // load-more steps the page back, so the next one asks for the same page again.
                if(isDown){
                    refreshLayout.refreshFinish(1);
                }else {
                    page-=1;
                    refreshLayout.loadmoreFinish(1);
                }
            }
        });
    }

    @Override
    protected void initView() {
        top_bar= (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv= (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv= (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("消息");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        refreshLayout= (MyPullToRefreshLayout)findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView= (PullableRecyclerView) findViewById(R.id.pullable_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the same mDatas list that onSuccess changes, so new rows appear
        // after notifyDataChanged.
        adapter = new MessageAdapter(this, mDatas);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
        toggleShowLoading(true,"正在加载中...");
    }

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private MyPullToRefreshLayout refreshLayout;
    private PullableRecyclerView recyclerView;
    private MessageAdapter adapter;
    ArrayList<MessageBean> mDatas = new ArrayList<MessageBean>();
    /**
     * Read by initDatas to pick page 1 or the next page; it must be set before each call.
     */
    public boolean isDown = true;

    /**
     * Stays 0 until the first request, which always sets it to 1.
     */
    private int page = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, CommonWebView.class);
        intent.putExtra("wbtitle", "消息");
        // position indexes mDatas directly, so adapter positions must match the list order.
        intent.putExtra("wburl", mDatas.get(position).getUrl());
        startActivityNow(intent);
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown=true;
        initDatas();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown=false;
        initDatas();
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
