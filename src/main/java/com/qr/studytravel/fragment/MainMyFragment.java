/*
 * Shows the signed-in user's "mine" page and lets the user change their avatar. Each time the
 * fragment resumes or is shown again, it asks the server for the user's profile. When that
 * succeeds, it requests a wait count and fills in the nickname, a profile-completeness hint and a
 * round avatar. A click either opens a native activity or opens a page bundled in the app's assets
 * in CommonWebView; the asset path comes from Constants.urlBeanMap under a string key. Changing
 * the avatar takes three onconfirm calls in order: a camera result (type 1) or an album result
 * (type 2) stores imgPath and opens CropperActivity, then type 3 uploads the file at imgPath and
 * shows it. The fields imgPath and userCenterBean carry state between these calls and across
 * clicks.
 */
package com.qr.studytravel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.bean.UserCenterBean;
import com.qr.studytravel.bean.UserPhoteBean;
import com.qr.studytravel.bean.WaitBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.popupwindow.GetPicturePopupWindow;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.CompressImage;
import com.qr.studytravel.tools.GlideCircleTransform;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.CropperActivity;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.MoreActivity;
import com.qr.studytravel.ui.guard.manager.GuardManagerActivity;
import com.qr.studytravel.ui.issue.IssueActivity;
import com.qr.studytravel.webview.CommonWebView;

import java.io.File;
import java.util.Map;

/**
 * 我的fragment
 */
public class MainMyFragment extends BaseFragment implements MainActivity.PopwindowForResultListener {

    /**
     * Builds a fragment with no argument Bundle, which matches getBundleExtras doing nothing.
     */
    public static MainMyFragment newInstance() {
        MainMyFragment fragment = new MainMyFragment();
        return fragment;
    }

    /**
     * Source of the camera file, the camera name and the gallery path lookup used in onconfirm;
     * both picture branches there do nothing while this field is null.
     */
    private GetPicturePopupWindow picturePopup;

    private TextView my_user_name;
    private ImageView user_iamge;
    private TextView my_user_info_progress;
    private LinearLayout my_view_more;

    public static final int REQUEST_CODE_SCAN = 1101;

    /**
     * Path of the picture sent to the cropper. Case 1 or case 2 of onconfirm sets it, and case 3
     * reads it; case 3 refuses the empty starting value.
     */
    String imgPath = "";
    /**
     * Set by showPicture to the path handed to uploadMyImg.
     */
    private String imgStr = "";

    private LinearLayout my_itme_view_1;
    private LinearLayout my_itme_view_2;
    private LinearLayout my_itme_view_3;
    private LinearLayout my_itme_view_4;
    private LinearLayout my_itme_view_5;
    private TextView tx1;
    private ImageView icon;
    private TextView tx2;
    private ConstraintLayout clHead;
    private TextView tx3;
    private TextView shengqing_fws_btn;
    private TextView service_number;
    private ImageView edit_user_info;
    private TextView tx4;
    private TextView identified;
    private TextView userName;
    private TextView userNickname;
    private RelativeLayout my_user_info;
    private LinearLayout linearlayout_mine_daifukuang;
    private LinearLayout linearlayout_mine_daichuxing;
    private LinearLayout linearlayout_mine_quxiao;
    private LinearLayout linearlayout_mine_wangcheng;
    private LinearLayout linearlayout_mine_daoshipingjia;
    private LinearLayout linearlayout_mine_yanxueweishi;
    private LinearLayout button_more_message;
    private LinearLayout button_more_about_us;
    private LinearLayout button_mine_kecheng;
    private LinearLayout button_mine_shoucang;
    private LinearLayout button_mine_zhuji;
    private LinearLayout llHelper;
    private LinearLayout button_mine_jidiruzhu;
    private LinearLayout button_more_tiezi;
    private LinearLayout button_more_guangzhu;
    private LinearLayout button_more_version;
    private View dotview;
    private LinearLayout linearlayout_mine_daipinglun;
    /**
     * Last wait-count result from GetWaitInfo, passed to updateWait.
     */
    private WaitBean waitBean;
    private ImageView top_bar_rightImg;
    private RelativeLayout top_bar_leftImg;
    private TextView top_bar_titleTv;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    /**
     * Returns false, and eventBusResult has an empty body, so EventCenter events cause no work
     * here.
     */
    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Binds the views from rootView and registers this fragment as click listener; only views
     * registered here ever reach onClick. The completeness hint starts hidden until updateUI
     * decides whether to show it.
     */
    @Override
    protected void initView() {
        clHead = rootView.findViewById(R.id.clHead);
        clHead.setOnClickListener(this);
        my_user_info = rootView.findViewById(R.id.my_user_info);
        edit_user_info = rootView.findViewById(R.id.edit_user_info);
        edit_user_info.setOnClickListener(this);
        my_user_info.setOnClickListener(this);
        button_mine_kecheng = rootView.findViewById(R.id.button_mine_kecheng);
        button_mine_kecheng.setOnClickListener(this);
        linearlayout_mine_daifukuang = rootView.findViewById(R.id.linearlayout_mine_daifukuang);
        linearlayout_mine_daifukuang.setOnClickListener(this);
        linearlayout_mine_daichuxing = rootView.findViewById(R.id.linearlayout_mine_daichuxing);
        linearlayout_mine_daichuxing.setOnClickListener(this);
        linearlayout_mine_quxiao = rootView.findViewById(R.id.linearlayout_mine_quxiao);
        linearlayout_mine_quxiao.setOnClickListener(this);
        linearlayout_mine_wangcheng = rootView.findViewById(R.id.linearlayout_mine_wangcheng);
        linearlayout_mine_wangcheng.setOnClickListener(this);
        linearlayout_mine_yanxueweishi = rootView.findViewById(R.id.linearlayout_mine_yanxueweishi);
        linearlayout_mine_yanxueweishi.setOnClickListener(this);
        linearlayout_mine_daoshipingjia = rootView.findViewById(R.id.linearlayout_mine_daoshipingjia);
        linearlayout_mine_daoshipingjia.setOnClickListener(this);
        button_more_message = rootView.findViewById(R.id.button_more_message);
        button_more_message.setOnClickListener(this);
        button_more_about_us = rootView.findViewById(R.id.button_more_about_us);
        button_more_about_us.setOnClickListener(this);
        button_more_tiezi = rootView.findViewById(R.id.button_more_tiezi);
        button_more_tiezi.setOnClickListener(this);
        button_mine_shoucang = rootView.findViewById(R.id.button_mine_shoucang);
        button_mine_shoucang.setOnClickListener(this);
        button_mine_zhuji = rootView.findViewById(R.id.button_mine_zhuji);
        button_mine_zhuji.setOnClickListener(this);
        button_mine_jidiruzhu = rootView.findViewById(R.id.button_mine_jidiruzhu);
        button_mine_jidiruzhu.setOnClickListener(this);
        llHelper = rootView.findViewById(R.id.llHelper);
        llHelper.setOnClickListener(this);
        my_view_more = rootView.findViewById(R.id.button_mine_more);
        my_view_more.setOnClickListener(this);
        my_user_name = rootView.findViewById(R.id.my_user_name);
        user_iamge = rootView.findViewById(R.id.user_iamge);
        my_user_info_progress = rootView.findViewById(R.id.my_user_info_progress);
        my_user_info_progress.setVisibility(View.GONE);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * show/hide transactions do not trigger onResume, so a fragment shown again after a hide
     * reloads its data here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initDatas();
        }
    }

    /**
     * Only the profile is requested directly; the wait-count request is chained from the profile's
     * success callback.
     */
    @Override
    protected void initDatas() {
        GetUserInfo();
    }


    /**
     * 获取待服务列表
     */
    private void GetWaitInfo() {
        // The request uses the "my_curriculum_count" action, and ParamUtil.init supplies the
        // parameter map, which gets no extra entries.
        Map<String, Object> map = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.createMy("my_curriculum_count", map)
                , new ConnectTask<WaitBean>(new TypeToken<WaitBean>() {
                }, getActivity()) {
                    // Empty override, so no loading indicator is opened for this background
                    // refresh.
                    @Override
                    public void openLoading() {

                    }

                    @Override
                    public void onSuccess(WaitBean data, int state, String msg) {
                        super.closeLoading();
                        // Stores the result before passing it on, so waitBean always holds the
                        // latest successful reply, even a null one.
                        waitBean = data;
                        updateWait(waitBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                    }
                });
    }

    private void updateWait(WaitBean waitBean) {
    }


    /**
     * Latest profile from GetUserInfo. onClick reads getApply_cnt from it to pick the page for
     * button_mine_jidiruzhu. It stays null until the first successful fetch.
     */
    private UserCenterBean userCenterBean;

    /**
     * 获取个人信息
     */
    private void GetUserInfo() {
        // When the user is not logged in, no request is sent and the header keeps whatever it
        // already showed.
        if (!ApplicationContext.getInstance().getSpTools().ifLogin()) return;
        /*
         * 将传递参数封装
         */
        Map<String, Object> map = ParamUtil.init();
        // Sends the "user_info" action with only the base parameters from ParamUtil.init.
        CallNet.callNetNohttp(ParamUtil.createMy("user_info", map)
                , new ConnectTask<UserCenterBean>(new TypeToken<UserCenterBean>() {
                }, getActivity()) {
                    @Override
                    public void openLoading() {
                    }

                    @Override
                    public void onSuccess(UserCenterBean data, int state, String msg) {
                        super.closeLoading();
                        // A null reply shows a "data fetch failed" toast and stops, so no wait
                        // count is requested and the views stay unchanged.
                        if (data == null) {
                            SnackbarUtils.showToastTop(getActivity(), "数据获取失败！");
                            return;
                        }
                        // The wait count is requested only after a non-null profile arrives, so
                        // the two calls never start in the other order.
                        GetWaitInfo();
                        Log.i("MyTag", "个人信息：" + data);
                        userCenterBean = data;
                        updateUI(userCenterBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                    }
                });
    }

    /**
     * Fills the header from the profile. The completeness hint uses string equality with "100":
     * getProgress "85" shows "信息完整度85%,前往完善个人信息", while exactly "100" hides the hint.
     */
    private void updateUI(UserCenterBean userCenterBean) {
        if (userCenterBean == null) return;
        my_user_name.setText(userCenterBean.getNick_name());
        Log.w("信息完整度", userCenterBean.getProgress() + "%,前往完善个人信息");
        if (!userCenterBean.getProgress().equals("100")) {
            my_user_info_progress.setVisibility(View.VISIBLE);
            my_user_info_progress.setText("信息完整度" + userCenterBean.getProgress() + "%,前往完善个人信息");
        } else {
            my_user_info_progress.setVisibility(View.GONE);
        }
        // Loads the avatar URL into a circle through GlideCircleTransform and falls back to the
        // a20_3x mipmap if the load fails. DiskCacheStrategy.ALL keeps both the fetched data and
        // the transformed image on disk.
        Glide.with(getActivity()).load(userCenterBean.getUser_avatar())
                .transform(new GlideCircleTransform(getActivity())).error(R.mipmap.a20_3x)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(user_iamge);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_info:
            case R.id.edit_user_info:
            case R.id.clHead:
                // Only the three profile-header ids check login. A logged-out user gets
                // LoginActivity with request code 0 and no page opens.
                if(!ApplicationContext.getInstance().getSpTools().ifLogin()){
                    LoginActivity.startForReusltAct(getActivity(), 0);
                    return;
                }
                //切换到一次页面，携带参数
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("30").getUrl().toString());
                startActivityNow(intent);
                break;
            case R.id.button_mine_more:
                startActivityNow(MoreActivity.class);
                break;
            case R.id.button_mine_kecheng:
                //课程
                Intent intent4 = new Intent(getActivity(), CommonWebView.class);
                // Opens the course list at key "38" with page_size=10, page_index=1 and type=0.
                // The order rows below reuse the same page and change only type: daifukuang 1,
                // quxiao 3, daichuxing 4, wangcheng 5.
                intent4.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString()+"?page_size=10&page_index=1&type=0");
                startActivityNow(intent4);
                break;
            case R.id.button_more_about_us:
                //关于我们
                Intent intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("31").getUrl().toString());
                startActivityNow(intentAboutus);
                break;
            case R.id.button_mine_shoucang:
                //收藏
                Intent intent5 = new Intent(getActivity(), CommonWebView.class);
                intent5.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("40").getUrl().toString() + "?type=1");
                startActivityNow(intent5);
                break;
            case R.id.button_mine_zhuji:
                Intent zhuji5 = new Intent(getActivity(), CommonWebView.class);
                zhuji5.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("43").getUrl().toString());
                startActivityNow(zhuji5);
                break;
            case R.id.llHelper:
                Intent gotu = new Intent(getActivity(), IssueActivity.class);
                startActivityNow(gotu);
                break;
            case R.id.button_mine_jidiruzhu:
                Intent jidiruzhu = new Intent(getActivity(), CommonWebView.class);
                // A profile whose getApply_cnt is above zero opens key "46". A zero count or a
                // profile that has not loaded yet (null) opens key "45", so a click before the
                // first fetch always lands on "45".
                if (userCenterBean != null && userCenterBean.getApply_cnt() > 0) {
                    jidiruzhu.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("46").getUrl().toString());
                } else {
                    jidiruzhu.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("45").getUrl().toString());
                }
                startActivityNow(jidiruzhu);
                break;
            case R.id.button_more_tiezi:
                // Reuses the intentAboutus variable declared in the about-us case; each case
                // assigns a fresh Intent before using it.
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("47").getUrl().toString());
                startActivityNow(intentAboutus);
                break;
            case R.id.linearlayout_mine_daifukuang:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString()+"?page_size=10&page_index=1&type=1");
                startActivityNow(intentAboutus);
                break;
            case R.id.linearlayout_mine_daichuxing:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString()+"?page_size=10&page_index=1&type=4");
                startActivityNow(intentAboutus);
                break;
            case R.id.linearlayout_mine_quxiao:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString()+"?page_size=10&page_index=1&type=3");
                startActivityNow(intentAboutus);
                break;
            case R.id.linearlayout_mine_wangcheng:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString()+"?page_size=10&page_index=1&type=5");
                startActivityNow(intentAboutus);
                break;
            case R.id.linearlayout_mine_yanxueweishi:
                // Opens GuardManagerActivity through the plain startActivity call, not
                // startActivityNow, with no extras.
                startActivity(new Intent(getActivity(), GuardManagerActivity.class));
                break;
            case R.id.linearlayout_mine_daoshipingjia:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                // Opens the page at key "57" with paging parameters only and no type value.
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("57").getUrl().toString()+"?page_size=10&page_index=1");
                startActivityNow(intentAboutus);
                break;
            case R.id.my_user_message:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("42").getUrl().toString() + "?type=1");
                startActivityNow(intentAboutus);
                break;
            case R.id.button_more_message:
                //切换到一次页面，携带参数
                intentAboutus = new Intent(getActivity(), CommonWebView.class);
                // Opens the page at key "42" with type=1, the same URL the my_user_message case
                // builds.
                intentAboutus.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("42").getUrl().toString() + "?type=1");
                startActivityNow(intentAboutus);
                break;
        }
    }

    /**
     * Refreshes on every resume, for example on returning from a page opened by onClick. Together
     * with onHiddenChanged this covers both ways the fragment becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only logs; nothing is saved or cancelled on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }


    /**
     * Receives the picture flow through MainActivity.PopwindowForResultListener. Type 1 handles a
     * camera capture, type 2 an album pick, type 3 a finished crop, and any other type is ignored.
     */
    @Override
    public void onconfirm(int type, Intent data) {
        switch (type) {
            case 1:  //拍照
                // A camera result is ignored unless this fragment's popup took it and the captured
                // file exists.
                if (picturePopup != null && picturePopup.cameraFile != null && picturePopup.cameraFile.exists()) {
                    // Saving needs mounted external storage; otherwise a "no storage card" toast
                    // appears and imgPath keeps its previous value.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // Compresses the captured file with CompressImage.getSmallPath and saves
                        // the result as <cameraStr>.jpg under the external "yx/picture" folder.
                        // The next line builds the same path, so the cropper opens the saved copy
                        // and not the raw capture.
                        ImageTools.savePhotoToSDCard(CompressImage.getSmallPath(picturePopup.cameraFile.getAbsolutePath(), 2073600, 500), Environment.getExternalStorageDirectory() + "/yx/picture", picturePopup.cameraStr + ".jpg");
                        imgPath = Environment.getExternalStorageDirectory() + "/yx/picture/" + picturePopup.cameraStr + ".jpg";
                        try {
                            // An exception here is only logged, but imgPath has already been set,
                            // so a later type 3 call would still upload it.
                            CropperActivity.startAct(getActivity(),imgPath,2,2);
                        } catch (Exception e) {
                            LogUtil.e("截图异常！");
                        }
                    } else {
                        SnackbarUtils.showToastTop(getActivity(), "未找到存储卡，无法存储照片！");
                    }
                }
                break;
            case 2:  //本地相册
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    // The picture is read through this fragment's popup, so without one the
                    // result is ignored.
                    if (uri != null && picturePopup != null) {
                        try {
                            // Resolves the picked content Uri to a file path through the popup,
                            // then crops it with the same arguments as the camera branch.
                            imgPath = picturePopup.getPicByUri(uri);
                            CropperActivity.startAct(getActivity(),imgPath,2,2);
                        } catch (Exception e) {
                            LogUtil.e("截图异常！");
                        }
                    }
                }
                break;
            case 3:  //截图成功回调
                // The crop result Intent is not read. The upload uses imgPath as left by case 1 or
                // 2, and an empty path shows the "截图异常！" toast instead.
                if (StringUtil.isEmpty(imgPath)) {
                    SnackbarUtils.showToastTop(getActivity(), "截图异常！");
                    return;
                }
                showPicture(imgPath);
                break;
        }

    }

    /**
     * Records the path in imgStr and starts the upload; the header changes only after the server
     * accepts it.
     */
    private void showPicture(String imgPath) {
        imgStr = imgPath;

        uploadMyImg(imgPath);
    }

    /**
     * 修改头像
     */
    private void uploadMyImg(String path) {
        // Checks the file first, so a missing crop output shows "image fetch failed" and sends no
        // request.
        File file = new File(path);
        if (!file.exists()) {
            SnackbarUtils.showToastTop(getActivity(), "图片获取失败！");
            return;
        }
        Map<String, Object> map = ParamUtil.init();
        // Sends the file under "uploadfile" with type 4 in the "uploadimg" action.
        map.put("uploadfile", file);
        map.put("type", 4);
        CallNet.callNetNohttp(ParamUtil.createMy("uploadimg", map)
                , new ConnectTask<UserPhoteBean>(new TypeToken<UserPhoteBean>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(UserPhoteBean data, int state, String msg) {
                        // The header is updated only on a non-null reply. The reply's contents are
                        // not used; the local path is shown instead, and default success handling
                        // runs after that.
                        if (data != null) {
                            settingMyImg(path);
                        }
                        super.onSuccess(data, state, msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                    }
                });
    }

    private void settingMyImg(String path) {
        // The avatar is loaded from the local cropped file, not from a server URL, so it appears
        // in the header's avatar view as soon as the upload succeeds.
        Glide.with(getActivity()).load(new File(path))
                .transform(new GlideCircleTransform(getActivity())).into(user_iamge);
    }

    /**
     * Only delegates to super; picture results are handled in onconfirm.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
