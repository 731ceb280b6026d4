/*
 * Hosts a five-tab bottom navigation bar and shows the matching tab fragment in one frame layout.
 * Setup in initView binds the bar's click listeners, runs a network check, loads a URL table into
 * the shared static Constants.urlBeanMap, and then selects the first tab. Each tab change restyles
 * every bar child's icon and label, then runs one fragment transaction. That transaction adds the
 * tab's fragment on first use, hides all the others and shows it. The five fragment fields are
 * shared by changeFragment, hidAllFragments and restartFragment, which re-binds them by tag after
 * recreation. The activity also handles double-back-to-exit and forwards activity results to one
 * registered listener.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.UrlBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.fragment.MainMyFragment;
import com.qr.studytravel.fragment.ShaiXuanDialogFragment;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.NetWorkUtils;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.index.base.BaseListFragment;
import com.qr.studytravel.ui.index.course.CourseListFragment;
import com.qr.studytravel.ui.index.home.HomeFragment;
import com.qr.studytravel.webview.CommonFindWebViewFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ShaiXuanDialogFragment.ShaiXuanDialogFragmentListener {

    /**
     * Each status value doubles as a child index. changeNavigationBarStatus highlights child i of
     * navigation_bar when i equals the status, so each value must equal the position of its button
     * in the bar layout.
     */
    public final static int NAVIGATIONBAR_STATUS_ONE = 0; //index
    public final static int NAVIGATIONBAR_STATUS_TWO = 1; //course
    public final static int NAVIGATIONBAR_STATUS_THREE = 2; //studyCricle
    public final static int NAVIGATIONBAR_STATUS_FOUR = 3; //edu
    public final static int NAVIGATIONBAR_STATUS_FIVE = 4; //my

    /**
     * Tags the tab fragments are added under, and found by again in restartFragment.
     */
    public static final String TAG_FRAGMENT_ONE = "1";
    public static final String TAG_FRAGMENT_TWO = "2";
    public static final String TAG_FRAGMENT_THREE = "3";
    public static final String TAG_FRAGMENT_FOUR = "4";
    public static final String TAG_FRAGMENT_FIVE = "5";

    /**
     * Each field stays null until its tab is first opened, or until restartFragment re-binds it.
     * hidAllFragments and changeFragment rely on null meaning "not yet added".
     */
    private Fragment mainFourFragment;
    private Fragment mainThreeFragment;
    private Fragment mainTwoFragment;
    private Fragment mainOneFragment;
    private Fragment mainFiveFragment;
    private LinearLayout navigation_bar;

    /**
     * Because the field is static, its value outlives a single activity instance. -1 matches no
     * child index, so before the first change no button counts as selected. onResume reads it to
     * decide whether to leave the fifth tab.
     */
    public static int currentNavigationBarStatus = -1;//当前底部菜单选中状态
    public LinearLayout navigation_button_main_oneRelative;
    public LinearLayout navigation_button_main_twoRelative;
    public LinearLayout navigation_button_main_threeRelative;
    public LinearLayout navigation_button_main_fourRelative;
    public LinearLayout navigation_button_main_fiveRelative;

    public int score_id = 0;
    public String searchKey = "";

    /**
     * Empty marker event type. Posting an instance to the event bus reaches onEventMainThread
     * below, which switches back to the first tab.
     */
    public static class BackHome {

    }

    /**
     * Both arrays are indexed by status and child position: NavigationArr holds the unselected
     * icons, NavigationArrSelect the selected ones. With five entries each, the bar may hold at
     * most five children, or the loop in changeNavigationBarStatus indexes past the end.
     */
    private int[] NavigationArr = {R.mipmap.nav_home_2, R.mipmap.nav_course_2, R.mipmap.nav_circle_2, R.mipmap.nav_base_2, R.mipmap.nav_mine_2};
    private int[] NavigationArrSelect = {R.mipmap.nav_home_1, R.mipmap.nav_course_1, R.mipmap.nav_circle_1, R.mipmap.nav_base_1, R.mipmap.nav_mine_1};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on only to the first tab's fragment. The other tabs do not
        // receive them through this method.
        if (mainOneFragment != null) {
            mainOneFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //百度统计
        StatService.start(this);

        Log.d("BaiduMobStat", "Test DeviceId : " + StatService.getTestDeviceId(this));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 判断程序是否被销毁掉
     */
    @Override
    public void restartFragment() {
        Log.e("当前Fragment", getSupportFragmentManager().getFragments().toString());
        // After the activity is recreated, the fragment manager restores the tab fragments under
        // their tags. Re-binding the fields here keeps changeFragment from adding a second copy.
        // Only the first tab's tag is checked, so tabs that were never opened stay null and are created on
        // first use.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_ONE) != null) {
            mainOneFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_ONE);
            mainTwoFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_TWO);
            mainThreeFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_THREE);
            mainFourFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_FOUR);
            mainFiveFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_FIVE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initView() {
        // Clears any value left by an earlier instance, since the field is static. The real
        // selection is set by the changeNavigationBarStatus call at the end.
        currentNavigationBarStatus = -1;
        initNavigationBar();
        initPgy_Jpush();
        //写入url数据
        JsonToObject();

        // Must run after initNavigationBar, because changeNavigationBarStatus walks navigation_bar
        // and would fail while it is still null.
        changeNavigationBarStatus(NAVIGATIONBAR_STATUS_ONE);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    /**
     * Called on the main thread for BackHome events. It is delivered only because
     * isRegisterEventBusHere returns true.
     */
    public void onEventMainThread(BackHome home) {
        changeNavigationBarStatus(NAVIGATIONBAR_STATUS_ONE);
    }

    @Override
    protected void eventBusResult(EventCenter event) {
        // Only codes 13, 17, 19 and 29 show a top toast. Every other code is ignored.
        switch (event.getEventCode()) {
            case 13://定投开启
                SnackbarUtils.showToastTop(this, "定投开启成功！");
                break;
            case 17://登录成功
                SnackbarUtils.showToastTop(this, "登录成功！");
                break;
            case 19://充值成功
                SnackbarUtils.showToastTop(this, "充值成功！");
                break;
            case 29://定投关闭
                SnackbarUtils.showToastTop(this, "定投已关闭!");
                break;
            default:
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_button_main_fiveRelative://mine
                // The fifth tab needs a logged-in user; otherwise the login screen is opened with
                // request code 3300. onActivityResult here acts only on codes 0 to 2, so that
                // result falls to its default branch.
                if (ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    changeNavigationBarStatus(NAVIGATIONBAR_STATUS_FIVE);
                } else {
                    LoginActivity.startForReusltAct(this, 3300);
                }
                break;

            case R.id.navigation_button_main_fourRelative://edu
                changeNavigationBarStatus(NAVIGATIONBAR_STATUS_FOUR);
                break;

            case R.id.navigation_button_main_threeRelative://study Cricle
                changeNavigationBarStatus(NAVIGATIONBAR_STATUS_THREE);
                break;

            case R.id.navigation_button_main_twoRelative://course
                changeNavigationBarStatus(NAVIGATIONBAR_STATUS_TWO);
                break;

            case R.id.navigation_button_main_oneRelative://index
                changeNavigationBarStatus(NAVIGATIONBAR_STATUS_ONE);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //停留在"我的"页面却已未登录时，回到首页
        if (currentNavigationBarStatus == NAVIGATIONBAR_STATUS_FIVE && !ApplicationContext.getInstance().getSpTools().ifLogin()) {
            changeNavigationBarStatus(NAVIGATIONBAR_STATUS_ONE);
        }
    }

    /**
     * 点击底部导航对应的图标动态改变
     *
     * @param status
     */

    public void changeNavigationBarStatus(int status) {//点击底部导航的对应状态资源会变化
        currentNavigationBarStatus = status;


        // Example: status 2 gives child 2 the red text colour and NavigationArrSelect[2], while
        // children 0, 1, 3 and 4 get the default colour and their NavigationArr icons. Each child
        // must hold the ImageView at position 0 and the TextView at position 1, or the casts fail.
        for (int i = 0; i < navigation_bar.getChildCount(); i++) {
            LinearLayout childLinearLayout = (LinearLayout) navigation_bar.getChildAt(i);
            if (currentNavigationBarStatus == i) {
                ((TextView) (childLinearLayout.getChildAt(1))).setTextColor(getResources().getColor(R.color.redF15815));
                ((ImageView) (childLinearLayout.getChildAt(0))).setImageResource(NavigationArrSelect[i]);
            } else {
                ((TextView) (childLinearLayout.getChildAt(1))).setTextColor(getResources().getColor(R.color.navigation_bar_main_tv));
                ((ImageView) (childLinearLayout.getChildAt(0))).setImageResource(NavigationArr[i]);
            }
        }

        // The bar is restyled before the fragment swap, so the visuals change even if the
        // transaction is later lost.
        changeFragment(status);
    }


    /**
     * 改变显示的Fragment
     *
     * @param status
     */
    private void changeFragment(int status) {
        // One transaction per change. The fragment is added, then every non-null fragment is
        // hidden (the new one included), then the chosen one is shown. Because show comes last,
        // the chosen fragment ends up visible.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (status) {
            case NAVIGATIONBAR_STATUS_ONE://index
                if (mainOneFragment == null) {
                    mainOneFragment = new HomeFragment();//首页fragment
                    // The tag lets restartFragment find this instance again after the activity is
                    // recreated, instead of creating a duplicate.
                    fragmentTransaction.add(R.id.activity_main_frameLayout, mainOneFragment, TAG_FRAGMENT_ONE);
                }

                hidAllFragments(fragmentTransaction);
                fragmentTransaction.show(mainOneFragment);
                break;

            case NAVIGATIONBAR_STATUS_TWO://course
                if (mainTwoFragment == null) {
                    mainTwoFragment = new CourseListFragment();
                    fragmentTransaction.add(R.id.activity_main_frameLayout, mainTwoFragment, TAG_FRAGMENT_TWO);
                }
                hidAllFragments(fragmentTransaction);
                fragmentTransaction.show(mainTwoFragment);
                break;

            case NAVIGATIONBAR_STATUS_THREE://study Cricle
                if (mainThreeFragment == null) {
                    // The third tab is a web view fragment loading an HTML page bundled in the
                    // app's assets.
                    String faxianUrl = "file:///android_asset/www/web/page/faxian.html";
                    mainThreeFragment = CommonFindWebViewFragment.newInstance("圈子", faxianUrl, "发贴");
                    fragmentTransaction.add(R.id.activity_main_frameLayout, mainThreeFragment, TAG_FRAGMENT_THREE);
                }
                hidAllFragments(fragmentTransaction);
                fragmentTransaction.show(mainThreeFragment);
                break;

            case NAVIGATIONBAR_STATUS_FOUR://edu
                if (mainFourFragment == null) {
                    mainFourFragment = new BaseListFragment();
                    fragmentTransaction.add(R.id.activity_main_frameLayout, mainFourFragment, TAG_FRAGMENT_FOUR);
                }
                hidAllFragments(fragmentTransaction);
                fragmentTransaction.show(mainFourFragment);
                break;

            case NAVIGATIONBAR_STATUS_FIVE://mine
                if (mainFiveFragment == null) {
                    mainFiveFragment = MainMyFragment.newInstance();
                    fragmentTransaction.add(R.id.activity_main_frameLayout, mainFiveFragment, TAG_FRAGMENT_FIVE);
                }
                hidAllFragments(fragmentTransaction);
                fragmentTransaction.show(mainFiveFragment);
                break;

        }

        // commitAllowingStateLoss does not throw when called after state has been saved, but the
        // change may be lost if the activity is then restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Switches to the fourth tab, then asks its fragment for page 1. After
     * changeNavigationBarStatus the field is non-null, and both the new and the restored instance
     * under tag "4" are BaseListFragment, so the cast holds.
     */
    public void switchCamp() {
        changeNavigationBarStatus(NAVIGATIONBAR_STATUS_FOUR);
        if (mainFourFragment != null) {
            ((BaseListFragment) mainFourFragment).jumpPage(1);
        }
    }


    /**
     * 隐藏已打开的Fragement
     *
     * @param mFragmentTransaction
     */
    private void hidAllFragments(FragmentTransaction mFragmentTransaction) {
        // Any exception is logged and swallowed. Hides queued before the failure stay in the
        // transaction, and changeFragment still shows and commits.
        try {
            if (mainOneFragment != null) {
                mFragmentTransaction.hide(mainOneFragment);
            }
            if (mainTwoFragment != null) {
                mFragmentTransaction.hide(mainTwoFragment);
            }
            if (mainThreeFragment != null) {
                mFragmentTransaction.hide(mainThreeFragment);
            }
            if (mainFourFragment != null) {
                mFragmentTransaction.hide(mainFourFragment);
            }
            if (mainFiveFragment != null) {
                mFragmentTransaction.hide(mainFiveFragment);
            }
        } catch (Exception e) {
            LogUtil.e("MainActivity异常！");
        }
    }


    /**
     * Starts at 0, so the first back press always shows the hint, because the current time minus 0
     * exceeds 2000.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms
            // gives 1500, which is not over 2000, so the app exits. A press at 12500 ms gives
            // 2500, so the hint shows again and the time resets. Returning true consumes the back
            // key, so the default finish never runs.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                SnackbarUtils.showToastTop(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ApplicationContext.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 初始化底部导航
     */
    private void initNavigationBar() {
        navigation_button_main_oneRelative = (LinearLayout) findViewById(R.id.navigation_button_main_oneRelative);
        navigation_button_main_twoRelative = (LinearLayout) findViewById(R.id.navigation_button_main_twoRelative);
        navigation_button_main_threeRelative = (LinearLayout) findViewById(R.id.navigation_button_main_threeRelative);
        navigation_button_main_fourRelative = (LinearLayout) findViewById(R.id.navigation_button_main_fourRelative);
        navigation_button_main_fiveRelative = (LinearLayout) findViewById(R.id.navigation_button_main_fiveRelative);

        // The container whose children changeNavigationBarStatus iterates in order; the five
        // buttons above must be its children.
        navigation_bar = (LinearLayout) findViewById(R.id.activity_main_navigation_bar);


        // The activity handles all five clicks in onClick, switching on the view id.
        navigation_button_main_oneRelative.setOnClickListener(this);
        navigation_button_main_twoRelative.setOnClickListener(this);
        navigation_button_main_threeRelative.setOnClickListener(this);
        navigation_button_main_fourRelative.setOnClickListener(this);
        navigation_button_main_fiveRelative.setOnClickListener(this);

    }

    /**
     * 初始化pgy,jpush
     */
    private void initPgy_Jpush() {

        // Any exception from the network check is logged, and startup continues.
        try {
            NetWorkUtils.NetWorkIsAvailable(this);
        } catch (Exception e) {
            LogUtil.e("--------蒲公英自动更新加载失败");
        }
    }


    /**
     * A single slot: setResultListener replaces any previous listener, and results are dropped
     * while it is null.
     */
    private PopwindowForResultListener listener;

    public interface PopwindowForResultListener {
        public void onconfirm(int doWhat, Intent data);
    }


    @Override
    public void shaixuanDialogFragmentConfirm(String price) {

    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, with doWhat set to requestCode plus one. For
        // example, request code 1 calls onconfirm(2, data), and codes outside 0 to 2 are ignored.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 0:
                    if (listener != null) listener.onconfirm(1, data);
                    break;
                case 1:
                    if (listener != null) listener.onconfirm(2, data);
                    break;
                case 2:
                    if (listener != null) listener.onconfirm(3, data);
                    break;
                default:
                    break;
            }
    }

    /**
     * Loads the URL table. If nothing is stored yet, it reads assets/www/json.txt, decodes it as
     * GB2312 and stores it. It then parses the stored text as a JSON array of UrlBean objects.
     * Constants.urlBeanMap is replaced only when the whole array parses; on a JSONException the
     * previous map stays.
     */
    private void JsonToObject() {
        String urlBeanString = ApplicationContext.getInstance().getSpTools().getUrlBean();
        if (urlBeanString == null || urlBeanString.length() == 0) {
            //获取assets资源管理器
            AssetManager assetManager = getAssets();
            try {
                //通过管理器打开文件并读取
                InputStream is = assetManager.open("www/json.txt");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String json2 = new String(buffer, "GB2312");
                // Saving the asset text means later starts skip the asset read and use the stored
                // copy. The stored value is read back below in both cases.
                ApplicationContext.getInstance().getSpTools().saveUrlBean(json2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String json2 = ApplicationContext.getInstance().getSpTools().getUrlBean();
        Map map = new HashMap<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json2);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                int index = jsonObj1.getInt("id");
                UrlBean urlBean = new Gson().fromJson(String.valueOf(jsonObj1), UrlBean.class);
                // Keys are the id as a string, for example id 7 becomes "7". If two elements share
                // an id, the later one replaces the earlier.
                map.put(urlBean.getId() + "", urlBean);
            }
            // The map is published only after the loop, so a parse failure part-way never leaves a
            // half-filled map in Constants.
            Constants.urlBeanMap = map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResultListener(PopwindowForResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
