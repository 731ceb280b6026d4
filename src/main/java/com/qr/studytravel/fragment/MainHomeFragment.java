/*
 * Builds the home tab: a banner carousel, a scrolling headline marquee, a course list, shortcut
 * buttons, and a city label set by device location or by a city picker. Four independent network
 * requests fill these parts: banner, headlines, first course page and city names. initDatas fires
 * them on first load and onRefresh fires them again on pull-to-refresh. Each request's callbacks
 * write into fields shared with the click handlers: mData1, remarkList, hotCity and normalCity.
 * Each handler therefore reads whatever the last finished response stored. Most buttons either
 * switch a tab on MainActivity or open CommonWebView on a bundled asset page, whose path comes
 * from Constants.urlBeanMap.
 */
package com.qr.studytravel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.adapter.MainHomeGoldsListAdapter;
import com.qr.studytravel.anim.PropertyAnimation;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.bean.Article;
import com.qr.studytravel.bean.BannerInfoBean;
import com.qr.studytravel.bean.CityListBean;
import com.qr.studytravel.bean.CitysBean;
import com.qr.studytravel.bean.CurriculumListBean;
import com.qr.studytravel.bean.PlatformDataBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.DividerItemDecoration;
import com.qr.studytravel.cusview.ObservableScrollView;
import com.qr.studytravel.cusview.VerticalScrollOnceTextView;
import com.qr.studytravel.cusview.choosecity.CitySelecterActivity;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.cusview.viewflow.BannerAdapter;
import com.qr.studytravel.cusview.viewflow.CircleFlowIndicator;
import com.qr.studytravel.cusview.viewflow.ViewFlow;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.permissions.CheckPermissions;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.utils.AppSP;
import com.qr.studytravel.utils.WebUtils;
import com.qr.studytravel.webview.CommonWebView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hosts the home tab inside MainActivity, to which onClick casts getActivity(). It registers as
 * the scroll view's listener, whose callback is left empty, and as the refresh layout's listener,
 * which reloads every section.
 */
public class MainHomeFragment extends BaseFragment implements ObservableScrollView.ScrollViewListener, SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout home_hongsekecheng_btn,home_lishikecheng_btn,home_guofangjiaoyu_btn/*国防教育*/,home_xinlijiaoyu_btn/*心理教育*/,
            home_daodejiaoyu_btn/*道德教育*/,home_fazhijiaoyu_btn/*法治教育*/,home_anquanjiaoyu_btn/*安全教育*/,home_zhongheceping_btn/*综合测评*/,
            home_yanxuekecheng_btn/*研学课程*/,relativelayout_city,home_nonggengkecheng_btn/*农耕课程*/;
    private ImageView home_saoyisao,mRefeshIV, bannerImg;

    private LinearLayout home_kecheng_btn/*课程按钮*/, home_quanzi_btn/*圈子*/, home_weishi_btn/*微视*/, home_xinde_btn/*新的*/, home_jidi_btn/*基地*/, home_yingdi_btn/*营地*/,
            home_wenda_btn/*问答*/, home_ceping_btn/*测评*/, home_anquan_btn/*安全*/, home_fazhi_btn/*法治*/, home_xinli_btn/*心理*/, home_meishi_btn/*美食*/,
            home_canying_btn/*餐饮*/, home_jindian_btn/*酒店*/,home_search_btn,
            mJinjiaConfirmTv,home_message;

    private ArrayList<String> imageUrlList = new ArrayList<>();//领取banner图片地址的List
    public LocationClient mLocationClient = null;
    private ArrayList<String> linkUrlArray = new ArrayList<>();//领取banner图片点击后跳转链接的List
    private ArrayList<String> titlelist = new ArrayList<>();//banner标题的List
    private TextView titleTv, home_button_more,homeFragment_city_text;
    private MainHomeGoldsListAdapter mAdapter1;

    private EditText projectcaselist_fragment_edit;
    private VerticalScrollOnceTextView mJinjiaTv;//滚动金价
    private ArrayList<CurriculumListBean> mData1 = new ArrayList<>();
    private RecyclerView recyclerView1;
    private LinearLayoutManager mLayoutManager1;
    private ObservableScrollView mScrollView;
    /**
     * Public paging flag that starts true. While it is true, getListDatas requests page 1 and
     * replaces mData1. When it is false, getListDatas requests the next page and appends the
     * results.
     */
    public boolean isDown = true;
    private SwipeRefreshLayout swipe_layout;//刷新
    /**
     * Last course page requested by getListDatas. It is 0 before the first call and becomes 1 on
     * that call while isDown is true.
     */
    private int page = 0;
    List<String> list = new ArrayList<>();
    private MarqueeView marqueeView;
    private LinearLayout refeshLL;
    private PlatformDataBean mPlatformDataBean;

    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private LinearLayout selected_city;
    /**
     * Holds the city name from the last location fix, not a numeric code. It is written only by
     * mListener.
     */
    private String cityCode;
    /**
     * Request code for the city picker. onActivityResult accepts a returned city only when this
     * value comes back.
     */
    private int REQUESTCODE=1010;
    private ArrayList<Article> remarkList = new ArrayList<>();

    private PropertyAnimation mAnimation;
    /**
     * Creates the fragment with an empty argument bundle. getBundleExtras reads nothing from it.
     */
    public static MainHomeFragment newInstance() {

        Bundle args = new Bundle();

        MainHomeFragment fragment = new MainHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_home_fragment;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    /**
     * Looks the view up in the host activity rather than in rootView. The fragment must therefore
     * be attached when this is called, or getActivity() is null.
     */
    @Override
    protected View getLoadingTargetView() {
        return getActivity().findViewById(R.id.main_home_fragment_frameLayout);
    }


    @Override
    protected void initView() {
        mAnimation = new PropertyAnimation(getActivity());
        mScrollView = (ObservableScrollView) rootView.findViewById(R.id.mainhome_fragment_scrollView);
        mScrollView.setScrollViewListener(this);
        bannerImg = (ImageView) rootView.findViewById(R.id.bannerImg);
        swipe_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.mainhome_fragment_swipe_layout);
        swipe_layout.setOnRefreshListener(this);
        swipe_layout.setColorSchemeResources(R.color.app_theme);// 设置刷新圆形按钮的颜色
        swipe_layout.setProgressBackgroundColorSchemeResource(R.color.white);
        mViewFlow = (ViewFlow) rootView.findViewById(R.id.mainhome_fragment_viewflow);
        mFlowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.mainhome_fragment_viewflowindic);
        // While the banner is being dragged, the refresh layout is disabled. This keeps a
        // horizontal swipe on the carousel from starting a pull-to-refresh, and the layout is
        // re-enabled when the drag ends.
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
        recyclerView1 = (RecyclerView) rootView.findViewById(R.id.mainhome_fragment_recyclerView1);
        // The list sits inside the page's scroll view. Turning off nested scrolling makes it
        // scroll with the page instead of on its own.
        recyclerView1.setNestedScrollingEnabled(false);
        mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView1.setLayoutManager(mLayoutManager1);
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.addItemDecoration(new DividerItemDecoration(getActivity(), 2, 1));//如果是recyclerview--设置分割线
        // The adapter keeps the same mData1 instance that getListDatas clears and fills. Swapping
        // mData1 for a new list would detach it from the adapter.
        mAdapter1 = new MainHomeGoldsListAdapter(getActivity(), mData1);
        mAdapter1.setLoadMoreView(null);
        mAdapter1.SetOnConfirmListener(new MainHomeGoldsListAdapter.OnConfirmListener() {
            @Override
            public void confirm(int position) {
            }
        });
        recyclerView1.setAdapter(mAdapter1);
        mAdapter1.setOnRecyclerViewItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳到详情页去
                CurriculumListBean bean = mData1.get(position);
                Intent intent=new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("wburl",
                        "file:///android_asset/www/"+Constants.urlBeanMap.get("18").getUrl().toString()+"?id="+bean.getId());
                startActivityNow(intent);
            }
        });

        //头条
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeview_remark);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // The position matches remarkList because getRemarkData builds the marquee titles
                // in remarkList order. Both lists are replaced together on each response.
                Article article = remarkList.get(position);
                Intent intent=new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("wburl",
                        "file:///android_asset/www/"+Constants.urlBeanMap.get("29").getUrl().toString()+"?id="+article.getId());
                startActivityNow(intent);
            }
        });

        //更多
        home_button_more = (TextView) rootView.findViewById(R.id.home_button_more);
        home_button_more.setOnClickListener(this);
        //请选择城市
        homeFragment_city_text = (TextView) rootView.findViewById(R.id.homeFragment_city_text);

        // 定位初始化
        mLocationClient = new LocationClient(mContext);
        // 注册监听函数
        mLocationClient.registerLocationListener(mListener);
        // LocationClient类必须在主线程中声明
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，小力耗电，高速度模式，设备模式
        option.setCoorType("bd09ll");// 设置坐标系为bd0911,默认gcj02,
        option.setScanSpan(0);// 设置发起定位请求的间隔时间，0表示只定位一次
        option.setIsNeedAddress(true);// 设置定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);// 设置定位结果包含地址的描述
        option.setNeedDeviceDirect(false);// 设置返回结果包含手机的方向
        option.setLocationNotify(false);// 设置定位成功后，是否打开GPS
        option.setIgnoreKillProcess(true);// 设置定位SDK内部是一个service，并放到了独立进程。
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 设置是否需要PoI数据
        option.SetIgnoreCacheException(false);// 设置是否收集Crash信息
        option.setOpenGps(true);// 打开gps
        option.setIsNeedAltitude(false);// 设置定位结果包含海拔信息.默认不包含。
        mLocationClient.setLocOption(option);
        // Because the scan span is 0, start() asks for a single fix, which is delivered to
        // mListener. The client is created on the fragment's context and the listener is
        // registered before the options are applied.
        mLocationClient.start();

        //课程
        home_kecheng_btn = (LinearLayout) rootView.findViewById(R.id.home_kecheng_btn);
        home_kecheng_btn.setOnClickListener(this);
        //圈子
        home_quanzi_btn = (LinearLayout) rootView.findViewById(R.id.home_quanzi_btn);
        home_quanzi_btn.setOnClickListener(this);
        //微视
        home_weishi_btn = (LinearLayout) rootView.findViewById(R.id.home_weishi_btn);
        home_weishi_btn.setOnClickListener(this);
        //新的
        home_xinde_btn = (LinearLayout) rootView.findViewById(R.id.home_xinde_btn);
        home_xinde_btn.setOnClickListener(this);
        //基地
        home_jidi_btn = (LinearLayout) rootView.findViewById(R.id.home_jidi_btn);
        home_jidi_btn.setOnClickListener(this);
        //营地
        home_yingdi_btn = (LinearLayout) rootView.findViewById(R.id.home_yingdi_btn);
        home_yingdi_btn.setOnClickListener(this);
        //进入测评
        home_ceping_btn = (LinearLayout) rootView.findViewById(R.id.home_ceping_btn);
        home_ceping_btn.setOnClickListener(this);
        //安全教育
        home_anquan_btn = (LinearLayout) rootView.findViewById(R.id.home_anquan_btn);
        home_anquan_btn.setOnClickListener(this);
        //法制教育
        home_fazhi_btn = (LinearLayout) rootView.findViewById(R.id.home_fazhi_btn);
        home_fazhi_btn.setOnClickListener(this);
        //心理教育
        home_xinli_btn = (LinearLayout) rootView.findViewById(R.id.home_xinli_btn);
        home_xinli_btn.setOnClickListener(this);

        //消息群发
        home_message = (LinearLayout) rootView.findViewById(R.id.home_message);
        home_message.setOnClickListener(this);

        //城市选择
        relativelayout_city = (RelativeLayout) rootView.findViewById(R.id.relativelayout_city);
        relativelayout_city.setOnClickListener(this);

        //搜索按钮
        home_search_btn = (LinearLayout) rootView.findViewById(R.id.home_search_btn);
        home_search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cast before the switch, so this fragment may only be shown inside MainActivity. The
        // tab-switching cases call its onClick with a navigation view looked up in that activity.
        MainActivity parentActivity = (MainActivity) getActivity();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_button_more://更多
                // Resets score_id to 0 before switching to the second tab. The course button below
                // switches to the same tab without this reset.
                parentActivity.score_id = 0;
                parentActivity.onClick(parentActivity.findViewById(R.id.navigation_button_main_twoRelative));
                break;
            case R.id.home_search_btn:
                Intent intent_b = new Intent(getActivity(), CommonWebView.class);
                // Search opens urlBeanMap entry "56". Every case that reads urlBeanMap depends on
                // its key being present, because getUrl is called on the result without a check.
                intent_b.putExtra("wburl", "file:///android_asset/www/"+Constants.urlBeanMap.get("56").getUrl().toString());
                startActivityNow(intent_b);
                break;
            case R.id.relativelayout_city:
                Intent intent = new Intent(getActivity(), CitySelecterActivity.class);
                // The picker gets normalCity and hotCity, filled by getCityDatas, as they are at
                // click time; if that fetch has not answered yet, both are empty.
                intent.putStringArrayListExtra("citydata",normalCity);
                intent.putStringArrayListExtra("hotcitydata",hotCity);
                // The picker's answer arrives in onActivityResult under REQUESTCODE.
                startActivityForResultNow(intent, REQUESTCODE);
                break;
            case R.id.home_message://消息群发
                Intent intent_message = new Intent(getActivity(), CommonWebView.class);
                intent_message.putExtra("wburl", "file:///android_asset/www/"+Constants.urlBeanMap.get("42").getUrl().toString());
                startActivityNow(intent_message);
                break;

            case R.id.home_kecheng_btn://课程
                // Forwards to the activity's own tab click for the second navigation button. The
                // camp button does the same, and the circle and new buttons forward the third.
                parentActivity.onClick(parentActivity.findViewById(R.id.navigation_button_main_twoRelative));
                break;

            case R.id.home_quanzi_btn://圈子
                parentActivity.onClick(parentActivity.findViewById(R.id.navigation_button_main_threeRelative));
                break;

            case R.id.home_weishi_btn://微视

                Intent intent_weishi = new Intent(getActivity(), CommonWebView.class);
                intent_weishi.putExtra("wburl", "file:///android_asset/www/"+Constants.urlBeanMap.get("58").getUrl().toString());
                startActivityNow(intent_weishi);

                break;

            case R.id.home_xinde_btn://更多---新的
                parentActivity.onClick(parentActivity.findViewById(R.id.navigation_button_main_threeRelative));
                break;

            case R.id.home_jidi_btn://基地
                Intent intent_jidi = new Intent(getActivity(), CommonWebView.class);
                intent_jidi.putExtra("wburl", "file:///android_asset/www/"+Constants.urlBeanMap.get("22").getUrl().toString());
                startActivityNow(intent_jidi);
                break;

            case R.id.home_yingdi_btn://营地
                parentActivity.onClick(parentActivity.findViewById(R.id.navigation_button_main_twoRelative));
                break;

            case R.id.home_ceping_btn://测评trainingsite

                Intent intent_ceping = new Intent(getActivity(), CommonWebView.class);
                intent_ceping.putExtra("wburl", "file:///android_asset/www/"+Constants.urlBeanMap.get("11").getUrl().toString());
                startActivityNow(intent_ceping);
                break;

            case R.id.home_anquan_btn://安全

                Intent intent_anquan = new Intent(getActivity(), CommonWebView.class);
                // The safety, law and psychology buttons open the same fixed asset page rather
                // than a urlBeanMap entry.
                intent_anquan.putExtra("wburl", "file:///android_asset/www/web/exam/zhcp_index2.html");
                startActivityNow(intent_anquan);
                break;

            case R.id.home_fazhi_btn://法制

                Intent intent_fazhi = new Intent(getActivity(), CommonWebView.class);
                intent_fazhi.putExtra("wburl", "file:///android_asset/www/web/exam/zhcp_index2.html");
                startActivityNow(intent_fazhi);
                break;

            case R.id.home_xinli_btn://心理教育

                Intent intent_xinlijiaoyu = new Intent(getActivity(), CommonWebView.class);
                intent_xinlijiaoyu.putExtra("wburl", "file:///android_asset/www/web/exam/zhcp_index2.html");
                startActivityNow(intent_xinlijiaoyu);
                break;

            default:
                break;
        }
    }

    /**
     * 下拉刷新，加载最新数据
     */
    @Override
    public void onRefresh() {
       // Passes false so the banner request skips the base loading view; the swipe spinner already
       // shows progress. Each request's closeLoading stops that spinner, so the first request to
       // finish hides it.
       initBanner(false);
        getRemarkData();
        getListDatas();
        //获取城市信息
        getCityDatas();

    }

    /**
     * Fetches the headline articles. The response replaces remarkList and its titles, in the same
     * order, are handed to the marquee. A null list goes to the base success handler and leaves
     * the previous headlines in place.
     */
    private void getRemarkData() {
        CallNet.callNetNohttp(ParamUtil.create("yx_top_article", ParamUtil.init()), new ConnectTask<ArrayList<Article>>(new TypeToken<ArrayList<Article>>() {
                },
                getActivity()) {
            @Override
            public void onSuccess(ArrayList<Article> list, int errorCode, String message) {
                if (null == list) {
                    super.onSuccess(list, errorCode, message);
                } else {
                    // remarkList takes the response list itself. It is not copied, so the marquee
                    // click handler indexes the same list the titles came from.
                    remarkList = list;
                    List<String> infoList = new ArrayList<>();
                    for(int i = 0 ;i<list.size();i++){
                        Article article = list.get(i);
                        infoList.add(article.getTitle());
                    }
                    marqueeView.startWithList(infoList);
                }
            }

            @Override
            public void closeLoading() {
                super.closeLoading();
                // Stops the pull-to-refresh spinner when this request finishes, even if the other
                // requests are still running.
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            // Left empty so this request shows no loading view of its own.
            @Override
            public void openLoading() {
            }
        });
    }

    private void getListDatas() {
        // With isDown true, page becomes 1 on every call. With it false, page advances by one, so
        // from 1 the next call asks for page 2.
        if (isDown) {
            page = 1;
        } else {
            page += 1;
        }
        Map<String, Object> map = ParamUtil.init();

        CallNet.callNetNohttp(ParamUtil.createPageOtherInfo("yx_curriculum_index", page, map), new ConnectTask<ArrayList<CurriculumListBean>>(new TypeToken<ArrayList<CurriculumListBean>>() {
                },
                getActivity()) {
            @Override
            public void onSuccess(ArrayList<CurriculumListBean> list, int errorCode, String message) {
                if (null == list) {
                    super.onSuccess(list, errorCode, message);
                } else {
                    // Clears only on a page-1 load, so a refresh replaces the list and a next-page
                    // load appends to it. Clearing happens after the response arrives, so the old
                    // rows stay visible until then.
                    if (isDown) {
                        mData1.clear();
                    }
                    mData1.addAll(list);
                    // A full data-set notification is used because the list may have been cleared
                    // and refilled in one step.
                    mAdapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void closeLoading() {
                super.closeLoading();
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void openLoading() {

            }
        });
    }

    // 定义成员变量
    private ArrayList<String> hotCity = new ArrayList<String>();
    private ArrayList<String> normalCity = new ArrayList<String>();
    private ArrayList<String> cityList = new ArrayList<String>();
    /**
     * Fetches city names for the picker. Hot city names go to hotCity and all other city names to
     * normalCity. The onClick handler passes both lists to CitySelecterActivity.
     */
    private void getCityDatas() {
        CallNet.callNetNohttp(ParamUtil.create("generate_citys2", ParamUtil.init()), new ConnectTask<CityListBean>(new TypeToken<CityListBean>() {
        }, getActivity()) {
            @Override
            public void onSuccess(CityListBean list, int errorCode, String message) {
                if (null == list) {
                    super.onSuccess(list, errorCode, message);
                } else {
                    List<CitysBean> hot = list.getHot();
                    // Both lists are rebuilt from each response, so a refresh does not repeat the
                    // names. Null and empty hot or city lists are skipped, so a partial response
                    // still fills whichever list is present.
                    hotCity.clear();
                    normalCity.clear();
                    // Each loop calls list.getHot() or list.getCity() again on every pass. It
                    // relies on the response object returning the same list each time.
                    if(hot != null && list.getHot().size() > 0){
                        for(int i = 0 ; i < list.getHot().size(); i++){
                            hotCity.add(list.getHot().get(i).getName());
                        }
                    }
                    if(list.getCity() != null && list.getCity().size() > 0){
                        for(int i = 0 ; i < list.getCity().size(); i++){
                            normalCity.add(list.getCity().get(i).getName());
                        }
                    }
                }
            }

            @Override
            public void closeLoading() {
                super.closeLoading();
                // Stops the refresh spinner like the other requests, so city loading also ends a
                // pull-to-refresh.
                swipe_layout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void openLoading() {}
        });
    }


    /**
     * Fetches banner entries and redraws the carousel through upbannerUi. The loading flag decides
     * only whether the base loading view appears. This request's closeLoading is also where the
     * first-run agreement dialog is raised.
     */
    private void initBanner(boolean loading) {
        CallNet.callNetNohttp(ParamUtil.create("get_banner", ParamUtil.init()), new ConnectTask<ArrayList<BannerInfoBean>>(new TypeToken<ArrayList<BannerInfoBean>>() {
                },
                getActivity()) {
            @Override
            public void onSuccess(ArrayList<BannerInfoBean> list, int errorCode, String message) {
                if (null == list) {
                    super.onSuccess(list, errorCode, message);
                } else {
                    // The spinner is stopped before the carousel is rebuilt. closeLoading in this
                    // request does not stop it.
                    swipe_layout.setRefreshing(false);
                    upbannerUi(list);
                }
            }

            @Override
            public void openLoading() {
                // The base loading view is shown only when initDatas passes true. A refresh passes
                // false and relies on the swipe spinner instead.
                if (loading)
                    super.openLoading();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void closeLoading() {
                super.closeLoading();
                // 首次启动时弹出服务协议与隐私政策对话框
                if (AppSP.isFirst(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View dialog = View.inflate(getContext(), R.layout.dialog_agreement, null);
                    TextView content = (TextView) dialog.findViewById(R.id.content);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                    SpannableStringBuilder ssb = new SpannableStringBuilder("为了向你提供更优质、个性化的服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中管理你的授权和信息。\n" +
                            "你可阅读《服务协议》和《隐私政策》了解详细信息，请你务必审慎阅读、充分理解各条款。如你同意，请点击“同意”开始接受我们的服务。");
                    // Both positions come from searching the text just built, so each phrase is
                    // found. The spans cover 6 characters from there, which is the length of each
                    // bracketed title including its brackets.
                    final int service = ssb.toString().indexOf("《服务协议》");
                    final int privacy = ssb.toString().indexOf("《隐私政策》");
                    // Each span opens its document through WebUtils.jump. It draws the title in a
                    // fixed blue without an underline; the movement method set on content makes
                    // the span clickable.
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebUtils.jump(getContext(), "http://api.provider.example/ti/service_agreement.html");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#4ba1f4"));
                            ds.setUnderlineText(false);
                        }
                    }, service, service + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            WebUtils.jump(getContext(), "http://api.provider.example/ti/privacy_policy.html");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#4ba1f4"));
                            ds.setUnderlineText(false);
                        }
                    }, privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setText(ssb);
                    builder.setView(dialog);
                    // Not cancelable, so back and outside taps do nothing; only the two buttons
                    // close the dialog.
                    builder.setCancelable(false);
                    final AlertDialog ad = builder.show();
                    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // Declining closes the dialog and finishes the host activity.
                            getActivity().finish();
                        }
                    });
                    dialog.findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            // Agreeing records consent through AppSP.closeFirst, which the isFirst
                            // check above reads before showing the dialog again.
                            AppSP.closeFirst(getContext());
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds three parallel lists so that index i holds the image URL, link and title of the
     * same banner entry. It then installs a new BannerAdapter and restarts the auto-play timer on
     * the ViewFlow.
     */
    protected void upbannerUi(ArrayList<BannerInfoBean> list) {
        // The lists are cleared first so a refresh replaces the banners instead of adding
        // duplicates.
        imageUrlList.clear();
        linkUrlArray.clear();
        titlelist.clear();
        for (int i = 0; i < list.size(); i++) {
            imageUrlList.add(list.get(i).getUrl());
            linkUrlArray.add(list.get(i).getBanner_url());
            titlelist.add(list.get(i).getName());
        }
        // The static placeholder image is hidden only when at least one banner arrived. An empty
        // response leaves it showing behind an empty carousel.
        if (imageUrlList.size() != 0) {
            bannerImg.setVisibility(View.GONE);
        }
        // A new adapter is created on every response. The field bannerAdapter always points to the
        // one last installed.
        bannerAdapter = new BannerAdapter(getActivity(), imageUrlList, linkUrlArray, titlelist).setInfiniteLoop(true);
        mViewFlow.setAdapter(bannerAdapter);
        // The side buffer is set to the real image count so the carousel works in units of actual
        // pictures.
        mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000);
        // The start position is a multiple of the image count. With 4 images it is 4000, whose
        // index within each cycle of 4 is 0, so the first image shows with about 4000 positions
        // before it to scroll back through.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        // The timer moves the carousel on the 3000 interval set just above.
        mViewFlow.startAutoFlowTimer(); // 启动自动播放

        mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * The adapter most recently installed by upbannerUi. It is null until the first banner
     * response arrives.
     */
    BannerAdapter bannerAdapter = null;

    /**
     * Runs the same four requests as onRefresh. The difference is that the banner request shows
     * the base loading view here.
     */
    @Override
    protected void initDatas() {
        // 首次进入加载资源图片
        initBanner(true);
        getRemarkData();
        getListDatas();
        //获取城市信息
        getCityDatas();
    }


    @Override
    protected void eventBusResult(EventCenter eventCenter) {//EventBus接收事件改变UI
        // Event 22 carries a PlatformDataBean. Its current_golds value goes to mJinjiaTv, and only
        // when both the data and that view are non-null.
        if(eventCenter.getEventCode() == 22){
            PlatformDataBean data = (PlatformDataBean) eventCenter.getData();
            if(data!=null&&mJinjiaTv!=null){
            mJinjiaTv.previous();
            mJinjiaTv.setText(data.getCurrent_golds());
        }}else if (eventCenter.getEventCode() == 27) {
            // Event 27 starts a rotation on mRefeshIV, with the arguments 0, 1000, 0 and 360
            // passed to PropertyAnimation.
            mAnimation.rotationAnimate(mRefeshIV, 0, 1000, 0F, 360F).start();
        }
    }

    // 获取城市信息
    private void getDatas() {
        // Requests the same city data as getCityDatas. It appends city names to cityList and hot
        // names to hotCity without clearing either list first, and it does not touch the refresh
        // spinner.
        CallNet.callNetNohttp(ParamUtil.create("generate_citys2", ParamUtil.init()), new ConnectTask<CityListBean>(new TypeToken<CityListBean>() {
        }, getActivity()) {
            @Override
            public void onSuccess(CityListBean list, int errorCode, String message) {
                if (null == list) {
                    super.onSuccess(list, errorCode, message);
                } else {
                    // getCity() and getHot() are used without null checks here, unlike in
                    // getCityDatas.
                    for(int i = 0 ; i < list.getCity().size(); i++){
                        cityList.add(list.getCity().get(i).getName());
                    }
                    for(int i = 0 ; i < list.getHot().size(); i++){
                        hotCity.add(list.getHot().get(i).getName());
                    }
                }
            }

            @Override
            public void closeLoading() {
                super.closeLoading();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }

            @Override
            public void openLoading() {}
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 点击位置返回
         */

        super.onActivityResult(requestCode, resultCode, data);
        // A city name is shown only for REQUESTCODE, a non-null intent and a result code of
        // RESULT_CANCELED. Other results leave the label unchanged.
        if (resultCode == Activity.RESULT_CANCELED && data != null && requestCode == REQUESTCODE) {
            String cityName = data.getStringExtra("cityName");
            homeFragment_city_text.setText(cityName);
        }
    }


    // 监听
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        // Called by the location client for the single fix requested in initView. It writes the
        // fix's city name into cityCode and into the city label, so a later location result would
        // overwrite a picked city.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The permission helper is invoked on every fix before the city is read from the
            // location.
            CheckPermissions.getInstance(getActivity()).location();
            cityCode = location.getCity();
            homeFragment_city_text.setText(cityCode);
        }
    };


}
