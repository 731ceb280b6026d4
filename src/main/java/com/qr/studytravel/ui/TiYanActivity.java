/*
 * Shows a paged list of courses from the "yx_curriculum_index" request and lets the user narrow it
 * by sort tab, by province and by a grouped condition panel. initView wires the tabs, list and
 * pull-to-refresh, then starts three requests: page 1 of the list, the province list that builds
 * the province popup, and the conditions that build the filter adapter. Every reload goes through
 * loadData, which stores sort, province_x and search_key in fields so that later pulls resend
 * them, while isDown picks between a fresh page 1 and the next page. The province popup and the
 * filter panel only work after their own requests succeed, and each writes its choice back through
 * setData or the confirm button.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.qr.studytravel.adapter.MainHomeGoldsListAdapter;
import com.qr.studytravel.adapter.ShaiXuanHeaderGridViewAdapter;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.CondictionBean;
import com.qr.studytravel.bean.Condictions;
import com.qr.studytravel.bean.CurriculumListBean;
import com.qr.studytravel.bean.GenerateBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.CustomPopup.CustomInterface;
import com.qr.studytravel.cusview.CustomPopup.CustomViewPopup;
import com.qr.studytravel.cusview.pullview.MyPullToRefreshLayout;
import com.qr.studytravel.cusview.pullview.PullableRecyclerView;
import com.qr.studytravel.cusview.recyclerview.LoadMoreAdapter;
import com.qr.studytravel.cusview.recyclerview.SimpleItemDecoration;
import com.qr.studytravel.fragment.DeviceMgrTabAFragment;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.webview.CommonWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull layout's listener through onRefresh and onLoadMore, and as the CustomInterface
 * whose setData receives the province picked in the popup.
 */
public class TiYanActivity extends BaseActivity implements MyPullToRefreshLayout.OnRefreshListener, CustomInterface {

    /**
     * Read from the launch extras and sent as "type" with every list request; stays 0 when the
     * extra is absent.
     */
    private int type;
    /**
     * Slot numbers that changeNavigationBarStatus passes to changeFragment to choose which
     * fragment is shown in tiya_frameLayout.
     */
    private final int NAVIGATIONBAR_STATUS_DETAILS_ONE = 0;
    private final int NAVIGATIONBAR_STATUS_DETAILS_TWO = 1;
    private final int NAVIGATIONBAR_STATUS_DETAILS_THREE = 2;
    private final int NAVIGATIONBAR_STATUS_DETAILS_FOUR  = 3;
    private final int NAVIGATIONBAR_STATUS_DETAILS_FIVE  = 4;

    private int current_navigation_bar_index =0;
    /**
     * Index of the highlighted filter tab. It starts at 0, so a first tap on tab 0 goes to
     * overturnFiltration rather than re-highlighting the bar.
     */
    private int currentIndex = 0;
    private LinearLayout back_iamge;
    private LinearLayout provence_layout;

    private LinearLayout layout_filtration;
    private MyPullToRefreshLayout refreshLayout;
    private PullableRecyclerView recyclerView;

    private RelativeLayout tiya_navbar;
    private TextView tiya_city;
    //列表框架
    ArrayList<CurriculumListBean> mDatas = new ArrayList<>();
    /**
     * Province entries from generate_pro, replaced on success; setData keeps exactly one of them
     * marked selected.
     */
    ArrayList<GenerateBean> prDatas = new ArrayList<>();

    /**
     * Every caller sets this before calling loadData, and the request callbacks read it again when
     * the response arrives.
     */
    public boolean isDown = true;
    /**
     * One-based number of the last page requested.
     */
    private int page = 0;
    private MainHomeGoldsListAdapter adapter;
    private int province_x = 0;
    private int sort = 0;

    //popwindow
    private PopupWindow popupWindow;
    private TextView sure_btn;
    private StickyGridHeadersGridView gridHeadersGridView;
    private ShaiXuanHeaderGridViewAdapter sxadapter;
    /**
     * Arrow state per tab, indexed like currentIndex; true means the a131 icon is showing, and
     * only tabs 1 to 3 use it.
     */
    private boolean currentStatus[] = new boolean[]{true,true,true,true,true};

    /**
     * Condition groups in response order; each group's value list holds that group's items.
     */
    private ArrayList<Condictions> headerList = new ArrayList<>();
    /**
     * All condition items flattened group after group. Grid positions index straight into this
     * list, so its order must match headerList.
     */
    private ArrayList<CondictionBean> dataList = new ArrayList<>();
    /**
     * Stays null until loadProvence succeeds, so taps on the province area do nothing before then.
     */
    private CustomViewPopup customViewPopipup;

    /**
     * Selected code for condition groups 0 to 3 in turn; an empty string means nothing is chosen
     * in that group.
     */
    private String search1 ="";
    private String search2 ="";
    private String search3 ="";
    private String search4 ="";
    private String search_key;
    @Override
    protected View getLoadingTargetView() {
        // The pull-to-refresh layout is the target for the loading and empty states toggled from
        // the request callbacks.
        return findViewById(R.id.pull_refresh_layout);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ti_yan;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt only runs when the key exists, so type keeps 0 otherwise.
        if (extras.containsKey("type")){
            type = extras.getInt("type",0);
        }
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
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        back_iamge = (LinearLayout)findViewById(R.id.back_iamge);
        // If the province popup is open, Back closes it first; only a tap with no popup showing
        // leaves the screen.
        back_iamge.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (customViewPopipup != null && customViewPopipup.isShowing()){
                    customViewPopipup.dismiss();
                }else {
                    onBackPressed();
                }
            }
        });
        provence_layout = (LinearLayout)findViewById(R.id.provence_layout);
        provence_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Anchors the province popup under the title bar.
                if (customViewPopipup != null) {
                    customViewPopipup.showAsDropDown(tiya_navbar);
                }
            }
        });

        // Shows the first fragment slot when the screen opens.
        changeNavigationBarStatus(NAVIGATIONBAR_STATUS_DETAILS_ONE);
        layout_filtration = (LinearLayout)findViewById(R.id.layout_filtration);
        // The tabs sit at even child indexes 0, 2, 4, 6 and 8, which is the same id*2 mapping that
        // overturnFiltration and changeFiltration use.
        layout_filtration.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These taps pass sort 1, 2 or 3 straight to loadData, which keeps it for later
                // refreshes and load-mores. Each tap reloads the list from page 1.
                changeCurrentIndex(0);
                isDown = true;
                loadData(1,0,"");
            }
        });
        layout_filtration.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCurrentIndex(1);
                isDown = true;
                loadData(2,0,"");
            }
        });
        layout_filtration.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCurrentIndex(2);
                isDown = true;
                loadData(3,0,"");
            }
        });
        layout_filtration.getChildAt(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCurrentIndex(3);
                isDown = true;
                loadData(3,0,"");
            }
        });
        layout_filtration.getChildAt(8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter panel needs the conditions (sxadapter), which come with select_condictions.
                if (sxadapter == null) return;
                changeCurrentIndex(4);
                initPopupWindow(Direction.RIGHT.ordinal());
            }
        });

        // Pulling down calls onRefresh and pulling up calls onLoadMore, both defined below.
        refreshLayout = (MyPullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (PullableRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(this,2));
        // The adapter is built on mDatas itself, so the callbacks in loadData change the shown
        // rows by editing that list and then notifying the adapter.
        adapter = new MainHomeGoldsListAdapter(this,mDatas);
        recyclerView.setAdapter(adapter);
        //recyclerView的item点击事件
        adapter.setOnRecyclerViewItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mDatas directly.
                CurriculumListBean item = mDatas.get(position);
                Intent intent = new Intent(TiYanActivity.this, CommonWebView.class);
                // The page path comes from the Constants.urlBeanMap entry under key "18" and gets
                // the course id as a query, e.g. an item with id 7 ends in "?id=7".
                intent.putExtra("wburl","file:///android_asset/www/"+ Constants.urlBeanMap.get("18").getUrl().toString()+"?id="+item.getId());
                startActivityNow(intent);
            }
        });
        // isDown starts true, so this first request asks for page 1 with sort 0, province 0 and an
        // empty search key. The province and condition requests start right after it without
        // waiting for it.
        toggleShowLoading(true, "正在加载中...");
        loadData(0,0,"");
        loadProvence();
        loadCondictions();

        // These views are found after the requests start. They are read only in tap handlers,
        // setData and initPopupWindow, not in the request callbacks.
        tiya_navbar = (RelativeLayout)findViewById(R.id.tiya_navbar);
        tiya_city = (TextView)findViewById(R.id.tiya_city);
    }

    /**
     * isDown decides paging: true restarts at page 1 and later replaces the list, false asks for
     * the next page and appends to it. The sort, province_x and search_key arguments are kept in
     * the fields, so onRefresh and onLoadMore resend the values last passed here.
     */
    public void loadData(final int sort, final int province_x,String search_key) {
        // Storing the arguments is what lets onRefresh and onLoadMore repeat the last query.
        this.sort = sort;
        this.province_x = province_x;
        this.search_key = search_key;
        // Example: after pages 1 to 3 have loaded, a load-more asks for page 4, and a refresh asks
        // for page 1 again.
        if (isDown) {
            page = 1;
        } else {
            page++;
        }
        Map<String,Object> params = ParamUtil.init();
        params.put("type",type);
        params.put("sort",sort);
        params.put("province_x",province_x);
        params.put("search_key",search_key);
        // The request is built from the action name, the page and the params. The TypeToken tells
        // ConnectTask to parse the response into a list of CurriculumListBean.
        CallNet.callNetNohttp(ParamUtil.createPageOtherInfo("yx_curriculum_index",page,params),new ConnectTask<ArrayList<CurriculumListBean>>(new TypeToken<ArrayList<CurriculumListBean>>(){},this) {

            @Override
            public void openLoading() {
                toggleShowLoading(true,"加载中");
            }

            @Override
            public void closeLoading() {
                restoreLoading();
                // The empty view appears only when no rows are held after the request ends. Its
                // retry tap reloads page 1 with the captured sort and province but an empty search
                // key.
                if (mDatas.size()==0){

                    toggleShowEmpty(true, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleShowLoading(true);
                            isDown = true;
                            loadData(sort, province_x,"");
                        }
                    });
                }
            }

            @Override
            public void onSuccess(ArrayList<CurriculumListBean> data, int responseCode, String responseMsg) {

                // A null list goes to the base handler and returns early, so the pull indicator is
                // not stopped here.
                if (data==null) {
                    super.onSuccess(data, responseCode, responseMsg);
                    return;
                }
                if (isDown) {
                    // Code 0 stops the indicator that matches the direction of the request.
                    refreshLayout.refreshFinish(0);
                } else {
                    refreshLayout.loadmoreFinish(0);
                }
                if (isDown){
                    // A refresh drops the old rows before adding the new ones. For example, 20
                    // held rows and a refresh that returns 10 leave 10 rows, not 30.
                    mDatas.clear();
                }
                mDatas.addAll(data);
                // Passes the size of the fetched page, not the total row count, to the adapter.
                adapter.notifyDataChanged(data.size());

            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
                // The failed request's direction picks which pull indicator to stop. A failed
                // load-more steps the page back, so the next one asks for it again.
                if (isDown) {
                    refreshLayout.refreshFinish(1);
                } else {
                    page--;
                    refreshLayout.loadmoreFinish(1);
                }
            }
        });
    }

    /**
     * Loads the provinces with no loading UI. A success replaces prDatas and builds the province
     * popup.
     */
    public void  loadProvence(){
        Map<String,Object> params = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.create("generate_pro",params),new ConnectTask<ArrayList<GenerateBean>>(new TypeToken<ArrayList<GenerateBean>>(){},this) {
            @Override
            public void openLoading() {

            }

            @Override
            public void closeLoading() {

            }

            @Override
            public void onSuccess(ArrayList<GenerateBean> data, int responseCode, String responseMsg) {

                if (data==null) {
                    super.onSuccess(data, responseCode, responseMsg);
                    return;
                }
                prDatas = data;
                // The first province starts as the selected one.
                prDatas.get(0).setSelected(true);
                //弹窗构建
                customViewPopipup = new CustomViewPopup(TiYanActivity.this,TiYanActivity.this, data);
                // 设置触摸外面时消失
                customViewPopipup.setBackgroundDrawable(new BitmapDrawable());
                customViewPopipup.setOutsideTouchable(true);


            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);

            }
        });
    }

    /**
     * Records the slot and swaps the visible fragment.
     */
    private void changeNavigationBarStatus(int index) {
        current_navigation_bar_index = index;
        changeFragment(index);
    }

    /**
     * Four fragment slots, each created the first time it is shown and reused after that.
     */
    private DeviceMgrTabAFragment index,index2,index3,index4;
    private void changeFragment(int position) {
        // One transaction covers the add, the hides and the show, and it is committed once at the
        // end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case NAVIGATIONBAR_STATUS_DETAILS_ONE:
                // The first visit adds the fragment to the container; later visits only show it
                // again.
                if (null == index) {
                    index = DeviceMgrTabAFragment.newInstance(0,"");
                    transaction.add(R.id.tiya_frameLayout, index, "" + index.getId());
                }
                // Hides the slots that already exist before showing the chosen one.
                hidAllFragments(transaction);
                transaction.show(index);
                break;
            case NAVIGATIONBAR_STATUS_DETAILS_TWO:
                if (null == index2) {
                    index2 = DeviceMgrTabAFragment.newInstance(0,"");
                    transaction.add(R.id.tiya_frameLayout, index2, "" + index2.getId());
                }
                hidAllFragments(transaction);
                transaction.show(index2);
                break;
            case NAVIGATIONBAR_STATUS_DETAILS_THREE:
                if (null == index3) {
                    index3 = DeviceMgrTabAFragment.newInstance(0, "");
                    transaction.add(R.id.tiya_frameLayout, index3, "" + index3.getId());
                }
                hidAllFragments(transaction);
                transaction.show(index3);
                break;
            case NAVIGATIONBAR_STATUS_DETAILS_FOUR:
                if (null == index4) {
                    index4 = DeviceMgrTabAFragment.newInstance(0, "");
                    transaction.add(R.id.tiya_frameLayout, index4, "" + index4.getId());
                }
                hidAllFragments(transaction);
                transaction.show(index4);
                break;
        }
        transaction.commit();


    }

    private void hidAllFragments(FragmentTransaction transaction) {
        // The null checks skip slots that have not been created yet.
        if (index != null) {
            transaction.hide(index);
        }
        if (index2 != null) {
            transaction.hide(index2);
        }
        if (index3 != null) {
            transaction.hide(index3);
        }
        if (index3 != null) {
            transaction.hide(index3);
        }
    }

    /**
     * 更换栏目
     * @param id
     */
    private void changeCurrentIndex(int id){
        // Tapping the active tab again flips its arrow, while tapping a new tab re-highlights the
        // whole bar. The sort is set by the tab's own request.
        if (currentIndex==id){
            overturnFiltration(id);
        }else {
            changeFiltration(id);
            currentIndex = id;
        }
    }

    private void overturnFiltration(int id) {
        // Tabs 0 and 4 have no arrow to flip.
        if (id==0||id==4) return;
        // Tab id maps to child id*2, e.g. tab 2 is child 4. Child 1 of each tab is the arrow
        // image, which switches between the two icons while currentStatus records the new state.
        RelativeLayout item = ((RelativeLayout)layout_filtration.getChildAt(id*2));
        if (currentStatus[id]){
            ((ImageView)item.getChildAt(1)).setImageResource(R.mipmap.a121_3x);
            currentStatus[id] = false;
        }else {
            ((ImageView)item.getChildAt(1)).setImageResource(R.mipmap.a131_3x);
            currentStatus[id] = true;
        }
    }
    private void changeFiltration(int id) {
        // Colours the chosen tab's title with the theme colour and the rest gray. It also resets
        // the arrows on tabs 1 to 3, giving the chosen tab a131 and the others a121.
        for (int i=0;i<5;i++){
            RelativeLayout item = ((RelativeLayout)layout_filtration.getChildAt(i*2));
            if (id == i){
                ((TextView)item.getChildAt(0)).setTextColor(ContextCompat.getColor(this,R.color.app_theme));
                if (i!=0&&i!=4)
                ((ImageView)item.getChildAt(1)).setImageResource(R.mipmap.a131_3x);
            }else {
                ((TextView)item.getChildAt(0)).setTextColor( this.getResources().getColor(R.color.gray1));
                if (i!=0&&i!=4)
                ((ImageView)item.getChildAt(1)).setImageResource(R.mipmap.a121_3x);
            }
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onRefresh(MyPullToRefreshLayout pullToRefreshLayout) {
        // A refresh reloads page 1 with the last sort, province and search key.
        isDown = true;
        loadData(sort,province_x,search_key);
    }

    @Override
    public void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout) {
        // A load-more asks for the next page with the same query and appends the result.
        isDown = false;
        loadData(sort,province_x,search_key);
    }

    @Override
    public void setData(String city,  int province_x,int index) {
        tiya_city.setText(city);
        isDown = true;
        loadData(0,province_x,"");
        for (int x = 0;x<prDatas.size();x++){
            GenerateBean item = prDatas.get(x);
            if (x!=index){
                item.setSelected(false);
            }else {
                item.setSelected(true);
            }
        }
    }

    /**
     * Only the ordinal is used, to pick the window size and gravity in initPopupWindow; tab 4
     * passes RIGHT.
     */
    public enum Direction {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM;
    }
    /**
     * Inflates a new panel and creates a new focusable window on every call, reassigning
     * popupWindow.
     */
    protected void initPopupWindow(int direction) {
        View poproot = this.getLayoutInflater().inflate(
                R.layout.fragment_pop_right_layout, null);
        // White background, used by the BOTTOM, TOP and LEFT branches.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        if (Direction.BOTTOM.ordinal() == direction) {
            popupWindow = new PopupWindow(poproot,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(tiya_navbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (Direction.TOP.ordinal() == direction) {
            popupWindow = new PopupWindow(poproot,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(tiya_navbar, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (Direction.LEFT.ordinal() == direction) {
            popupWindow = new PopupWindow(poproot,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(tiya_navbar, Gravity.LEFT, 0, 500);

        } else {
            // RIGHT, and any other ordinal, fills the screen and is placed with Gravity.RIGHT, 500
            // pixels down, with no background set.
            popupWindow = new PopupWindow(poproot,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation(tiya_navbar, Gravity.RIGHT, 0, 500);

        }
        popupWindow.setOutsideTouchable(true);
        // A touch on the panel's root dismisses the window and clears the field. Returning false
        // leaves the event unconsumed.
        poproot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        sure_btn = (TextView)poproot.findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Clears the selected mark on every condition item before the request is sent. The
                // codes in search1 to search4 are kept.
                for (int k = 0;k<dataList.size();k++){
                    CondictionBean item = dataList.get(k);
                    item.setSelected(false);
                }
                // Builds one JSON object string for each non-empty group, with type 1 to 4
                // matching search1 to search4.
                List<String> seaKeys = new ArrayList<>();

                if (search1!=""&&search1.length()>0){
                    String itemInfo = "{\"type\":1,\"code\":\""+search1+"\"}";
                    seaKeys.add(itemInfo);
                }
                if (search2!=""&&search2.length()>0){
                    String itemInfo = "{\"type\":2,\"code\":\""+search2+"\"}";
                    seaKeys.add(itemInfo);
                }
                if (search3!=""&&search3.length()>0){
                    String itemInfo = "{\"type\":3,\"code\":\""+search3+"\"}";
                    seaKeys.add(itemInfo);
                }
                if (search4!=""&&search4.length()>0){
                    String itemInfo = "{\"type\":4,\"code\":\""+search4+"\"}";
                    seaKeys.add(itemInfo);
                }

                // List.toString joins the entries inside brackets, e.g. codes "a" in group 1 and
                // "b" in group 3 give [{"type":1,"code":"a"}, {"type":3,"code":"b"}]. With nothing
                // chosen the result is "[]".
                String seaInfos = seaKeys.toString();
                popupWindow.dismiss();
                // A confirmed filter asks for sort 0 and province 0 and sends the chosen codes as
                // search_key, from page 1.
                isDown = true;
                loadData(0,0,seaInfos);
            }
        });
        gridHeadersGridView = (StickyGridHeadersGridView)poproot.findViewById(R.id.shaixuan_gridview);
        // sxadapter is set: tab 4 opens this panel only once select_condictions has succeeded.
        gridHeadersGridView.setAdapter(sxadapter);
        // Picks one item per group. Tapping an item flips its mark, stores or clears its code, and
        // clears the other items in that group.
        gridHeadersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group 0 covers positions below its size, and position equals the dataList index
                // there.
                if (position<headerList.get(0).getValue().size()){
                    for (int a = 0;a<headerList.get(0).getValue().size();a++){
                        CondictionBean bean = dataList.get(a);
                        if (a==position){
                            bean.setSelected(!bean.isSelected());
                            if (bean.isSelected()) {
                                search1 = bean.getCode();
                            }else {
                                search1 ="";
                            }
                        }else {
                            bean.setSelected(false);
                        }
                    }
                }
                // Running totals of the group sizes mark where each group ends in the flat list.
                // With sizes 3, 2, 4 and 5, position 4 falls in group 1 because 3 <= 4 < 5, and it
                // toggles dataList item 4 into search2.
                int item_0_size = headerList.get(0).getValue().size();
                int item_1_size = headerList.get(0).getValue().size()+headerList.get(1).getValue().size();
                int item_2_size = headerList.get(0).getValue().size()+headerList.get(1).getValue().size()+headerList.get(2).getValue().size();
                // Groups 0 to 2 are read on every tap and group 3 is read for positions past
                // item_2_size, so the taps rely on the conditions response holding four groups.
                if (item_0_size<=position&&position<item_1_size){
                    for (int b = 0;b<headerList.get(1).getValue().size();b++){
                        CondictionBean itemB = dataList.get(b+item_0_size);
                        if (headerList.get(0).getValue().size() + b == position){
                            itemB.setSelected(!itemB.isSelected());
                            if (itemB.isSelected()) {
                                search2 = itemB.getCode();
                            }else {
                                search2 ="";
                            }
                        }else {
                            itemB.setSelected(false);
                        }
                    }
                }
                if (item_1_size<=position&&position<item_2_size){
                    for (int c = 0;c<headerList.get(2).getValue().size();c++){
                        CondictionBean itemC = dataList.get(c+item_1_size);
                        // Matches the flat position against the group's offset c + item_1_size.
                        if (c + item_1_size == position){
                            itemC.setSelected(!itemC.isSelected());
                            if (itemC.isSelected()) {
                                search3 = itemC.getCode();
                            }else {
                                search3 ="";
                            }
                        }else {
                            itemC.setSelected(false);
                        }
                    }
                }
                // The last group's range ends at the size of the flat list instead of a fourth
                // running total.
                if (item_2_size<=position&&position<dataList.size()){
                    for (int d = 0;d<headerList.get(3).getValue().size();d++){
                        CondictionBean itemD = dataList.get(d+item_2_size);
                        if (d + item_2_size == position){
                            itemD.setSelected(!itemD.isSelected());
                            if (itemD.isSelected()) {
                                search4 = itemD.getCode();
                            }else {
                                search4 ="";
                            }
                        }else {
                            itemD.setSelected(false);
                        }
                    }
                }
                // Redraws the grid so the changed marks show.
                sxadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the filter conditions with no loading UI. A success appends to headerList and dataList
     * and then creates sxadapter, which turns on the filter tab.
     */
    private void loadCondictions() {
        Map<String, Object> params = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.create("select_condictions",params), new ConnectTask<ArrayList<Condictions>>(new TypeToken<ArrayList<Condictions>>() {

        },this) {
            @Override
            public void openLoading() {

            }

            @Override
            public void closeLoading() {

            }

            @Override
            public void onSuccess(ArrayList<Condictions> data, int responseCode, String responseMsg) {
                if (data==null) {
                    super.onSuccess(data, responseCode, responseMsg);
                    return;
                }
                // The lists are appended to rather than replaced, so the grid index arithmetic
                // holds as long as this runs once.
                headerList.addAll(data);

                for (int a = 0;a<headerList.size();a++){
                    Condictions headerItem = headerList.get(a);
                    // Stores each group's item count on the group itself.
                    headerItem.setArrayCount(headerItem.getValue().size());
                    // Copies the items in group order, building the flat list that the grid
                    // positions index into.
                    for (int i=0;i<data.get(a).getValue().size();i++){
                        CondictionBean item = data.get(a).getValue().get(i);
                        dataList.add(item);
                    }
                }

                // Setting sxadapter here lets tab 4 open the panel, since its tap handler returns
                // early while this is null.
                sxadapter = new ShaiXuanHeaderGridViewAdapter(TiYanActivity.this,headerList,dataList);
            }

            @Override
            public void onFailure(int responseCode, String responseMsg) {
                super.onFailure(responseCode, responseMsg);
            }
        });
    }
}
