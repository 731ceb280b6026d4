/*
 * Builds the product tab of the home screen: a looping banner carousel above a list of courses,
 * both loaded from the network and both reloaded by one pull-to-refresh. initView looks up the
 * views and attaches listeners, initDatas starts the banner and course requests, and onRefresh
 * repeats them without the banner's loading dialog. Banner results fill three index-aligned lists
 * that feed a new BannerAdapter, while course results land in mData1, which the list adapter reads
 * directly. The five category buttons open TiYanActivity with a type number from 1 to 5, and
 * tapping a course opens CommonWebView on a local asset page with the course id appended.
 */
package com.qr.studytravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.MainHomeGoldsListAdapter;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.bean.BannerInfoBean;
import com.qr.studytravel.bean.CurriculumListBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.DividerItemDecoration;
import com.qr.studytravel.cusview.ObservableScrollView;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.cusview.viewflow.BannerAdapter;
import com.qr.studytravel.cusview.viewflow.CircleFlowIndicator;
import com.qr.studytravel.cusview.viewflow.ViewFlow;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.ui.TiYanActivity;
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页-产品
 * Use the {@link MainProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainProductFragment extends BaseFragment implements ObservableScrollView.ScrollViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Placeholder image for the banner area; upbannerUi hides it once a non-empty banner list
     * arrives.
     */
    private ImageView bannerImg;
    /**
     * These three lists stay index-aligned: entry i of each comes from the same BannerInfoBean,
     * and BannerAdapter receives all three together.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> linkUrlArray = new ArrayList<String>();
    private ArrayList<String> titlelist = new ArrayList<String>();
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private ObservableScrollView mScrollView;
    private SwipeRefreshLayout swipe_layout;
    /**
     * Chooses in getListDatas between reloading from page 1 (true) and fetching the next page
     * (false); this class never assigns it, so here every load takes page 1 and replaces the list.
     */
    public boolean isDown = true;
    // 课谱
    private LinearLayout product_kepu_btn;
    // 自然
    private LinearLayout product_ziran_btn;
    // 考察
    private LinearLayout product_kaoca_btn;
    // 励志
    private LinearLayout product_lizhi_btn;
    // 文化
    private LinearLayout product_wenhua_btn;
    // 课程列表
    private RecyclerView recyclerView1;
    private LinearLayoutManager mLayoutManager1;
    private MainHomeGoldsListAdapter mAdapter1;
    /**
     * Backing list shared with mAdapter1; the item-click handler indexes it by adapter position,
     * so it is changed only together with notifyDataSetChanged.
     */
    private ArrayList<CurriculumListBean> mData1 = new ArrayList<CurriculumListBean>();
    // 页号
    private int page = 0;

    /**
     * Neither parameter is stored: the fragment receives an empty arguments bundle.
     */
    public static MainProductFragment newInstance(int param1, String param2) {
        MainProductFragment fragment = new MainProductFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_product_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initView() {
        recyclerView1 = (RecyclerView) rootView.findViewById(R.id.product_fragment_recyclerView1);
        // With nested scrolling off, the list moves as part of the enclosing ObservableScrollView
        // instead of scrolling on its own.
        recyclerView1.setNestedScrollingEnabled(false);//禁用嵌套滚动
        mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView1.setLayoutManager(mLayoutManager1);
        // 给recycleview添加动画
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new DividerItemDecoration(getActivity(), 2, 1));
        mAdapter1 = new MainHomeGoldsListAdapter(getActivity(), mData1);
        mAdapter1.setLoadMoreView(null);
        //确认按钮
        mAdapter1.SetOnConfirmListener(new MainHomeGoldsListAdapter.OnConfirmListener() {
            @Override
            public void confirm(int position) {

            }
        });
        recyclerView1.setAdapter(mAdapter1);
        mAdapter1.setOnRecyclerViewItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into mData1, which holds because the adapter was
                // built on that same list.
                CurriculumListBean bean = mData1.get(position);
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                // Constants.urlBeanMap must hold an entry under key "18" before any course is
                // tapped; its path is appended to the asset www folder and the course id is added
                // as a query, so id 42 yields that page with ?id=42.
                intent.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("18").getUrl().toString()+"?id="+bean.getId());
                startActivityNow(intent);
            }
        });

        bannerImg = (ImageView) rootView.findViewById(R.id.product_bannerImg);
        mViewFlow = (ViewFlow) rootView.findViewById(R.id.product_fragment_viewflow);
        mFlowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.product_fragment_viewflowindic);
        // The Scroll callback disables the refresh layout and unScroll re-enables it, so a
        // pull-to-refresh cannot start while the banner reports that it is scrolling.
        mViewFlow.setScrollEnableListener(new ViewFlow.ScrollEnableListener() {
            @Override
            public void unScroll() {
                swipe_layout.setEnabled(true);
            }

            @Override
            public void Scroll() {
                swipe_layout.setEnabled(false);
            }
        });
        mScrollView = (ObservableScrollView) rootView.findViewById(R.id.product_fragment_scrollView);
        mScrollView.setScrollViewListener(this);
        bannerImg = (ImageView) rootView.findViewById(R.id.product_bannerImg);
        swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.product_fragment_swipe_layout);
        // Pulling down calls onRefresh, which reloads both the banner and the course list.
        swipe_layout.setOnRefreshListener(this);
        // 设置加载圈颜色，可设置多种颜色，刷新时会旋转切换颜色
        swipe_layout.setColorSchemeResources(R.color.app_theme);
        swipe_layout.setProgressBackgroundColorSchemeResource(R.color.white);

        //课谱
        product_kepu_btn = (LinearLayout) rootView.findViewById(R.id.product_kepu_btn);
        // All five category buttons use this fragment as click listener and are told apart by view
        // id in onClick.
        product_kepu_btn.setOnClickListener(this);
        //自然
        product_ziran_btn = (LinearLayout) rootView.findViewById(R.id.product_ziran_btn);
        product_ziran_btn.setOnClickListener(this);
        //考察
        product_kaoca_btn = (LinearLayout) rootView.findViewById(R.id.product_kaoca_btn);
        product_kaoca_btn.setOnClickListener(this);
        //励志
        product_lizhi_btn = (LinearLayout) rootView.findViewById(R.id.product_lizhi_btn);
        product_lizhi_btn.setOnClickListener(this);
        //文化
        product_wenhua_btn = (LinearLayout) rootView.findViewById(R.id.product_wenhua_btn);
        product_wenhua_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each category sends a fixed number under the "type" extra: 1 for 课谱, 2 for 自然, 3 for 考察,
        // 4 for 励志 and 5 for 文化; other view ids fall through without action.
        switch (view.getId()) {
            case R.id.product_kepu_btn://课谱
                intent = new Intent(getActivity(), TiYanActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.product_ziran_btn://自然
                intent = new Intent(getActivity(), TiYanActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            case R.id.product_kaoca_btn://考察
                intent = new Intent(getActivity(), TiYanActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
                break;
            case R.id.product_lizhi_btn://励志
                intent = new Intent(getActivity(), TiYanActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
            case R.id.product_wenhua_btn://文化
                intent = new Intent(getActivity(), TiYanActivity.class);
                intent.putExtra("type",5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    protected void initDatas() {
        // The first load shows the banner's loading dialog; the course request never shows one.
        initBanner(true);
        getListDatas();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("framge pureoee", "desoenee==");
    }

    @Override
    public void onRefresh() {
        // During a pull-to-refresh the spinner already shows progress, so the banner request skips
        // its loading dialog.
        initBanner(false);
        getListDatas();
    }

    /**
     * 初始化轮播图
     *
     * @param isLoading 是否显示加载框
     */
    private void initBanner(boolean isLoading) {
        // The get_banner request carries the base parameters from ParamUtil.init; the anonymous
        // ConnectTask decides per response whether the carousel is rebuilt.
        CallNet.callNetNohttp(ParamUtil.create("get_banner", ParamUtil.init())
                , new ConnectTask<ArrayList<BannerInfoBean>>(
                        new TypeToken<ArrayList<BannerInfoBean>>() {
                        }, getActivity()) {
                    @Override
                    public void openLoading() {
                        // isLoading is captured from the enclosing call, so the same method serves
                        // both the visible first load and the silent refresh.
                        if (isLoading) {
                            super.openLoading();
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<BannerInfoBean> value, int code, String msg) {
                        // A null list goes to the base handler and leaves the carousel as it was;
                        // the refresh spinner is then left to the course request, whose
                        // closeLoading also stops it.
                        if (value == null) {
                            super.onSuccess(value, code, msg);
                            return;
                        }
                        // Stops the pull-to-refresh spinner before the carousel is rebuilt.
                        swipe_layout.setRefreshing(false);
                        upbannerUi(value);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Replaced by a new instance on every banner response rather than updated in place.
     */
    BannerAdapter bannerAdapter = null;

    /**
     * Clears the three lists first, so a refresh replaces the banners instead of appending to
     * them.
     */
    protected void upbannerUi(ArrayList<BannerInfoBean> list) {
        imageUrlList.clear();
        linkUrlArray.clear();
        titlelist.clear();
        for (int i = 0; i < list.size(); i++) {
            imageUrlList.add(list.get(i).getUrl());
            linkUrlArray.add(list.get(i).getBanner_url());
            titlelist.add(list.get(i).getName());

        }

        // With an empty list the placeholder stays visible, while the adapter, indicator and timer
        // below are still set up with zero items.
        if (imageUrlList.size() != 0) {
            bannerImg.setVisibility(View.GONE);
        }
        bannerAdapter = new BannerAdapter(getActivity(), imageUrlList, linkUrlArray, titlelist).setInfiniteLoop(true);
        mViewFlow.setAdapter(bannerAdapter);
        // The side buffer is set to the real image count, e.g. 4 banners give a buffer of 4.
        mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数，

        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000);
        // The start position is the banner count times 1000, for 4 banners position 4000, a
        // multiple of the count that leaves thousands of positions before it in the infinite-loop
        // adapter.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
        // Banner taps are received but do nothing here; the link URLs travel to BannerAdapter
        // instead.
        mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * 加载课程列表
     */
    private void getListDatas() {
        // Page numbers start at 1: a reload resets the counter to 1, otherwise it advances, e.g.
        // from 1 to 2 for the next page.
        if (isDown) {
            page = 1;
        } else {
            page++;
        }
        Map<String, Object> map = ParamUtil.init();
        // ParamUtil.createPageOtherInfo packs the request name and page number together with the
        // base parameters from map.
        CallNet.callNetNohttp(ParamUtil.createPageOtherInfo("yx_curriculum_index", page,
                map), new ConnectTask<ArrayList<CurriculumListBean>>(
                        new TypeToken<ArrayList<CurriculumListBean>>() {
                        }, getActivity()) {
                    @Override
                    public void openLoading() {
                        // 不显示加载框
                    }

                    @Override
                    public void onSuccess(ArrayList<CurriculumListBean> value, int code, String msg) {
                        // A null response goes to the base handler and leaves mData1 untouched, so
                        // the list keeps its current rows.
                        if (value == null) {
                            super.onSuccess(value, code, msg);
                            return;
                        }
                        // A reload drops the old rows before appending, whereas a next-page load
                        // appends after them.
                        if (isDown) {
                            mData1.clear();
                        }
                        mData1.addAll(value);
                        mAdapter1.notifyDataSetChanged();
                    }

                    @Override
                    public void closeLoading() {
                        // Stopping the spinner here rather than in onSuccess ties it to the
                        // request's close-loading step instead of to a non-null result.
                        super.closeLoading();
                        swipe_layout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

}
