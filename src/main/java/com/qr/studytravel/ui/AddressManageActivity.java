/*
 * Shows the user's saved addresses in a pull-to-refresh list that is loaded page by page from
 * "UserCenter/myAddressList". initView reads the "select" extra, wires the top bar, the list and
 * its empty view, and then shows the loading view. initDatas fetches one page, and isDown decides
 * whether it restarts at page 1 and replaces the rows or fetches the next page and appends it. In
 * select mode, tapping a row hands that address back to the caller. The top-bar right image opens
 * AddressInfoActivity with flag 1, and event code 4 from the event bus triggers a reload from page
 * 1.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.AddressAdapter;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.AddressBean;
import com.qr.studytravel.cusview.pullview.MyPullToRefreshLayout;
import com.qr.studytravel.cusview.pullview.PullableRecyclerView;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.cusview.recyclerview.SimpleItemDecoration;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 地址管理
 */
public class AddressManageActivity extends BaseActivity implements MyPullToRefreshLayout.OnRefreshListener, LoadMoreAdapter.OnRecyclerViewItemClickListener {
    private MyPullToRefreshLayout refreshLayout;

    private PullableRecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * Backing list given to AddressAdapter in initView; onItemClick indexes it by the tapped
     * position, so rows and entries must stay in step.
     */
    ArrayList<AddressBean> mDatas = new ArrayList<AddressBean>();

    /**
     * True makes the next initDatas reload page 1 and replace the rows; false makes it fetch the
     * following page and append it. onRefresh, onLoadMore and eventBusResult set it before each
     * call.
     */
    public boolean isDown = true;

    /**
     * Last page requested; it stays 0 until the first initDatas sets it to 1.
     */
    private int page = 0;

    private Intent intent;

    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private RelativeLayout top_bar;
    /**
     * Read from the "select" extra; it switches the title and makes item taps return the address
     * instead of doing nothing.
     */
    private boolean isSelect = false;

    @Override
    protected View getLoadingTargetView() {
        // Returns the same pull-to-refresh layout that initView binds as refreshLayout.
        return findViewById(R.id.refresh_view);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView() {
        intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null) {
            isSelect = extras.getBoolean("select");
        }
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("地址管理");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.VISIBLE);
        top_bar_helpImg.setImageResource(R.mipmap.shape_1_3x);
        top_bar_backImg.setOnClickListener(this);
        top_bar_helpImg.setOnClickListener(this);

        refreshLayout = (MyPullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (PullableRecyclerView) findViewById(R.id.content_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(AddressManageActivity.this, 10);
        itemDecoration.setTopIndex(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressAdapter(this, mDatas);

        adapter.setOnRecyclerViewItemClickListener(this);
        // The empty view is inflated without a parent, so its layout params are set by hand;
        // tapping it retries initDatas with whatever isDown currently holds.
        View v = LayoutInflater.from(this).inflate(R.layout.empty_address, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        v.setLayoutParams(lp);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
        adapter.setEmptyView(v);
        recyclerView.setAdapter(adapter);
        // Overrides the title set above, so select mode must be checked after the default text is
        // applied.
        if(isSelect){
            top_bar_titleTv.setText("地址选择");
        }
        toggleShowLoading(true, "正在加载中...");
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void initDatas() {
        // Example: the first load gives page 1, two load-mores give 2 then 3, and a pull down
        // resets to 1.
        if (isDown) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, Object> params = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.createMyPageOtherInfo("UserCenter/myAddressList", page, params), new ConnectTask<ArrayList<AddressBean>>(new TypeToken<ArrayList<AddressBean>>() {
        }, this) {

            @Override
            public void onSuccess(ArrayList<AddressBean> t, int responseCode, String responseMsg) {
                // A null list is left to the base handler, and the refresh or load-more animation
                // is not finished on this path.
                if (t == null) {
                    super.onSuccess(t, responseCode, responseMsg);
                    return;
                } else {
                    // 0 ends the pull animation or the load-more as a success. The failure path
                    // passes 1.
                    if (isDown) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // Clearing only on a reset keeps earlier pages when a load-more appends.
                    if (isDown) {
                        mDatas.clear();
                    }
                    mDatas.addAll(t);
                    // The adapter is told how many rows this page added.
                    adapter.notifyDataChanged(t.size());
                }
            }

            @Override
            public void closeLoading() {
                // Only the closing side is handled; openLoading is empty, so the loading view
                // shown at the end of initView is the only one.
                restoreLoading();
            }

            @Override
            public void openLoading() {
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                if (isDown) {
                    refreshLayout.refreshFinish(1);
                } else {
                    // Steps back, so the next load-more asks for the failed page again.
                    page -= 1;
                    refreshLayout.loadmoreFinish(1);
                }
            }
        });
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Data values 1 to 4 choose the toast, and any other value shows none; every code-4 event
        // still reloads from page 1.
        if (eventCenter.getEventCode() == 4) {
            int data = (int) eventCenter.getData();
            switch (data) {
                case 4:
                    SnackbarUtils.showToastTop(AddressManageActivity.this, "删除成功！");
                    break;
                case 1://添加
                    SnackbarUtils.showToastTop(AddressManageActivity.this, "添加成功！");
                    break;
                case 2://修改
                    SnackbarUtils.showToastTop(AddressManageActivity.this, "修改成功！");
                    break;
                case 3://设置
                    SnackbarUtils.showToastTop(AddressManageActivity.this, "设置成功！");
                    break;
            }
            isDown = true;
            initDatas();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if(isSelect){
            // The intent that started this activity, with its extras, is returned as the result
            // carrying the chosen address under "bean".
            intent.putExtra("bean", mDatas.get(position));
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.top_bar_rightImg:
                // This local intent shadows the field, so the launching intent kept for select
                // mode is untouched.
                Intent intent = new Intent(this, AddressInfoActivity.class);
                intent.putExtra("flag", 1);
                startActivityNow(intent);
                break;
        }
    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = true;
        initDatas();
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        isDown = false;
        initDatas();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
