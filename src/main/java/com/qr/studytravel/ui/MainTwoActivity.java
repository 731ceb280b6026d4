/*
 * Hosts the screen behind a four-item bottom bar, where only the second item shows content here: a
 * web view fragment loading a page bundled in the app's assets. The other items open MainActivity,
 * and the fourth first sends a logged-out user to LoginActivity. initView wires the bar, checks
 * the network, requests any missing runtime permissions and fills Constants.urlBeanMap from the
 * stored URL table, seeding that table from a bundled asset when nothing is stored. onResume
 * re-selects the tab kept in the static currentNavigationBarStatus, and onActivityResult passes OK
 * results to whichever listener was registered through setResultListener.
 */
package com.qr.studytravel.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.UrlBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.fragment.ShaiXuanDialogFragment;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.NetWorkUtils;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.webview.CommonFindWebViewFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTwoActivity extends BaseActivity implements ShaiXuanDialogFragment.ShaiXuanDialogFragmentListener {

    /**
     * 首页标记
     */
    private static final int NAVIGATIONBAR_STATUS_ONE = 0;
    /**
     * 课表标记
     */
    private static final int NAVIGATIONBAR_STATUS_TWO = 1;
    /**
     * 圈子标记
     */
    private static final int NAVIGATIONBAR_STATUS_THREE = 2;
    /**
     * 我的
     */
    private static final int NAVIGATIONBAR_STATUS_FOUR = 3;


    /**
     * 底部导航条
     */
    private LinearLayout navigation_bar;

    /**
     * 标记当前选中的侦图
     */
    public static int currentNavigationBarStatus = -1;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press always prompts.
     */
    private long exitTime;

    /**
     * Created the first time tab 1 is selected, added to the container only once, and then just
     * shown again on later selections.
     */
    private Fragment mainfiveFragment;



    /**
     * Receives the forwarded OK results in onActivityResult; while it is null those results are
     * dropped.
     */
    private PopwindowForResultListener listener;

    /**
     * Filled in initView with the permissions not yet granted, so only those are requested.
     */
    List<String> mPermissionList = new ArrayList<>();

    public int score_id = 0;

    public String searchKey = "";

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_maintwo;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Returns true so that this screen takes part in the event bus and eventBusResult gets its
        // codes.
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initDatas() {
    }


    @Override
    protected void initView() {
        // The field is static and outlives any one instance, so it is reset here; onResume then
        // reads -1 and selects tab 1 by default.
        currentNavigationBarStatus = -1;
        //底部导航条
        initNavigationBar();
        //蒲公英自动更新
        initPgy_Jpush();
        //6.0获取权限
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        // Runtime permission checks apply only from API 23; on older versions the permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//有未授予的权限时请求
                // Request code MY_PERMISSIONS_REQUEST_CALL_CAMERA (2) is used for the whole batch
                // of missing permissions.
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), MY_PERMISSIONS_REQUEST_CALL_CAMERA);
            }
        }

        // Runs last in initView and leaves the parsed table in Constants.urlBeanMap.
        JsonToObject();

    }



    private void initPgy_Jpush() {
        // Any exception from the network check is only logged, so initView still goes on to the
        // permission and URL-table steps.
        try {
            NetWorkUtils.NetWorkIsAvailable(this);
        } catch (Exception e) {
            LogUtil.e("--------蒲公英自动更新加载失败");
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Each of the four codes shows its own message at the top of the screen; any other code is
        // ignored.
        switch (eventCenter.getEventCode()) {
            case 17:
                SnackbarUtils.showToastTop(this,"登录成功！");
                break;
            case 13:
                SnackbarUtils.showToastTop(this,"定投开启成功！");
                break;
            case 19:
                SnackbarUtils.showToastTop(this,"充值成功！");
                break;
            case 29:
                SnackbarUtils.showToastTop(this,"定投已关闭!");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One intent serves every branch that leaves for MainActivity; only tab index 1 stays in
        // this activity.
        Intent intent = new Intent(this, MainActivity.class);
        switch (v.getId()) {
            case R.id.navigation_button_maintwo_oneRelative:
                //首页
                startActivityNow(intent);
                break;
            case R.id.navigation_button_maintwo_twoRelative:
                changeNavigationBarStatus(NAVIGATIONBAR_STATUS_TWO);
                break;
            case R.id.navigation_button_maintwo_threeRelative:
                startActivityNow(intent);
                break;
            case R.id.navigation_button_maintwo_fourRelative:
                //我的
                if(ApplicationContext.getInstance().getSpTools().ifLogin()){
                    startActivityNow(intent);
                }else{
                    if(currentNavigationBarStatus==NAVIGATIONBAR_STATUS_FOUR){
                        currentNavigationBarStatus=NAVIGATIONBAR_STATUS_ONE;
                    }
                    LoginActivity.startAct(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 存放图标资源
     */
    private int[] NavigationArr={R.mipmap.home_off_3x,R.mipmap.ketang_off_3x,R.mipmap.quanzi_off_3x,R.mipmap.my_off_3x};
    /**
     * Both arrays are indexed by tab: NavigationArr holds the unselected icons and
     * NavigationArrSelect the selected ones; each needs four entries for the loop in
     * changeNavigationBarStatus.
     */
    private int[] NavigationArrSelect={R.mipmap.home_on_3x,R.mipmap.ketang_on_3x,R.mipmap.quanzi_on_3x,R.mipmap.my_on_3x};;

    /**
     * 改变侦图颜色
     * @param status 选中的导航项下标
     */
    private void changeNavigationBarStatus(int status) {
        currentNavigationBarStatus = status;
        // Each of the four children must be a RelativeLayout whose child 0 is a TextView and child
        // 1 an ImageView, or the casts fail.
        for (int i = 0; i < 4; i++) {
            //侦图控件
            RelativeLayout linear = (RelativeLayout) navigation_bar.getChildAt(i);
            if (currentNavigationBarStatus == i) {
                //选中
                ((TextView) linear.getChildAt(0)).setTextColor(getResources().getColor(R.color.app_theme));
                ((ImageView) linear.getChildAt(1)).setImageResource(NavigationArrSelect[i]);
            } else {
                //未选中
                ((TextView) linear.getChildAt(0)).setTextColor(getResources().getColor(R.color.navigation_bar_main_tv));
                ((ImageView) linear.getChildAt(1)).setImageResource(NavigationArr[i]);
            }
        }
        //添加Fragment
        changeFragment(currentNavigationBarStatus);
    }



    @Override
    protected void onResume() {
        super.onResume();

        //默认选中下标1
        if (currentNavigationBarStatus != -1) {
            if (currentNavigationBarStatus == NAVIGATIONBAR_STATUS_FOUR) {
                onClick(findViewById(R.id.navigation_button_main_fourRelative));
            } else {
                changeNavigationBarStatus(currentNavigationBarStatus);
            }
        }else{
            changeNavigationBarStatus(1);
        }

    }


    /**
     * 进入指定fragment
     */
    private void changeFragment(int indext) {
        // Only index 1 has a case; any other index commits an empty transaction.
        // commitAllowingStateLoss does not throw when this runs after the activity state has been
        // saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (indext) {
            case 1:
                if (mainfiveFragment == null) {
                    mainfiveFragment = CommonFindWebViewFragment.newInstance("圈子", "file:///android_asset/www/web/page/world.html","0");
                    // Before the add, getId() on the new fragment is 0, so the tag used is "0".
                    ft.add(R.id.activity_maintwo_frameLayout, mainfiveFragment,mainfiveFragment.getId()+"");
                }
                hidAllFragments(ft);
                ft.show(mainfiveFragment);
                break;
        }
        ft.commitAllowingStateLoss();
    }

    private void hidAllFragments(FragmentTransaction transaction) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a prompt at t=10000 ms and a second press at 11500 gives 1500, not above
            // 2000, so the app exits; a press at 12500 prompts again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                SnackbarUtils.showToastTop(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ApplicationContext.getInstance().exitApp();
            }
            // The back key is consumed in both cases; other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化底部导航条
     */
    private void initNavigationBar() {
        // navigation_bar is the second child (index 1) of this layout; the four item views all
        // send their clicks to onClick.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_main_navigation_bar);
        //指定的侦图
        navigation_bar = (LinearLayout) linearLayout.getChildAt(1);
        findViewById(R.id.navigation_button_maintwo_oneRelative).setOnClickListener(MainTwoActivity.this);
        findViewById(R.id.navigation_button_maintwo_twoRelative).setOnClickListener(MainTwoActivity.this);
        findViewById(R.id.navigation_button_maintwo_threeRelative).setOnClickListener(MainTwoActivity.this);
        findViewById(R.id.navigation_button_maintwo_fourRelative).setOnClickListener(MainTwoActivity.this);
    }

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Code 2 is used for the permission request and is also matched in onActivityResult as result
     * type 3.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded: request codes 0, 1 and 2 become types 1, 2 and 3, each
        // passed to the listener with the returned intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (listener != null) {
                        listener.onconfirm(1, data);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onconfirm(2, data);
                    }
                    break;
                case MY_PERMISSIONS_REQUEST_CALL_CAMERA:
                   if(listener!=null){
                       listener.onconfirm(3,data);
                   }
                    break;
            }
        }
    }


    /**
     * Implemented by code that needs these results and registered through setResultListener; type
     * is 1, 2 or 3 depending on the request code.
     */
    public interface PopwindowForResultListener {
        void onconfirm(int type, Intent data);
    }

    @Override
    public void shaixuanDialogFragmentConfirm(String title) {

    }

    private void JsonToObject() {
        // The stored copy is used first; only when it is null or empty is the bundled asset read,
        // decoded as GB2312 and saved.
        String returnString= ApplicationContext.getInstance().getSpTools().getUrlBean();
        if(returnString==null||returnString.length()==0){
            try {
                InputStream is = null;
                is= getAssets().open("www/json.txt");
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                String result = new String(buffer, "GB2312");
                ApplicationContext.getInstance().getSpTools().saveUrlBean(result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Read back from storage, so both the cached path and the first-run path parse the same
        // stored text.
        returnString=ApplicationContext.getInstance().getSpTools().getUrlBean();
        Map<String,UrlBean> map   =   new HashMap<String,UrlBean>();
        try {
            JSONArray jsonArray=new JSONArray(returnString);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject object= jsonArray.getJSONObject(i);
                int id=object.getInt("id");
                UrlBean bean=new UrlBean();
                bean=new Gson().fromJson(String.valueOf(object),bean.getClass());
                // Keys are the id as a string, so an element with "id":5 is stored under "5"; a
                // later element with the same id replaces the earlier one.
                map.put(bean.getId()+"",bean);
            }
            // The map is published only after the whole array parses; on a JSONException the
            // earlier Constants.urlBeanMap stays in place.
            Constants.urlBeanMap=map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置回调
    public void setResultListener(PopwindowForResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
