/*
 * Shows a web page in a WebView, loading the URL from the launching Intent with the user's token
 * added, and supports picking, cropping and uploading a picture for the page's script. The
 * WebView, this activity, the anchor icon, the picture popup and the image type are held in static
 * fields so that static entry points such as uploadimg, show and ReLoadWeb can reach the screen;
 * onActivityResult points them back here whenever a child screen returns. The picture flow is
 * uploadimg, then a camera or gallery result, which onconfirm sends to CropperActivity, then the
 * crop result, which uploadMyImg posts before calling the page's uploadsuccess with the returned
 * URL. The top bar's right-hand text decides whether its tap opens another page built from
 * Constants.urlBeanMap or calls the page's submit(). initView must run before initDatas, because
 * initDatas loads into the WebView that initView finds.
 */
package com.qr.studytravel.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.ShareInfoBean;
import com.qr.studytravel.bean.UrlBean;
import com.qr.studytravel.bean.UserPhoteBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.popupwindow.GetPicturePopupWindow;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.DialogManager;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.CompressImage;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.MyURLUtils;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.ToastUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.CropperActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 展示通用WebView三页面:带图片上传等功能;
 */
public class CommonWebThreeActivity extends BaseActivity {
    /**
     * Boolean extra read from a child's result Intent; only together with result code
     * RESPONSE_CODE_100 does it reload the current page.
     */
    public static final String REFRESH_KEY = "isRefresh";//状态标识key
    public static final int RESPONSE_CODE_100 = 100;//刷新加载页面
    public static final int RESPONSE_CODE_101 = 101;
    public static final String YQ_MAN_ID = "yq_man_id";
    public static final String YQ_MAN_NAME = "yq_man_name";
    private RelativeLayout top_bar;
    private String webViewtitle = "";//内容标题
    private String loadingUrl = "";//请求链接
    private String rightService = "";//右侧图标

    private ImageView top_bar_backImg;
    private TextView top_bar_titleTv;
    private ImageView top_bar_rightImg;
    private ImageView top_bar_rightImg1;
    private TextView top_bar_rightTv;

    /**
     * These static view references are shared by every instance, so the most recently created or
     * resumed screen owns them until onActivityResult re-points them.
     */
    private static ImageView icon;
    private static GetPicturePopupWindow picturePopup;
    public static WebView webView;

    /**
     * Needed by the static uploadimg, which has no instance of its own to anchor the picture popup
     * to.
     */
    private static BaseActivity activity;//当前Activity

    private boolean showBtn;//是否显示按钮
    private int type;
    private String btnName;//右侧按钮名称
    /**
     * Both startAct overloads launch with this request code, so results from child web screens
     * arrive here with it.
     */
    public static final int REQUEST_CODE = 1;
    private boolean showErrorStatus = false;//是否已显示错误页面

    /**
     * 获取布局文件
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_web_three;
    }

    /**
     * 获取不能进行布局的View，会在这个View上进行加载loading状态 和 emptyview的展示，如果不需要加载中和空布局的话，该方法不重写
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.webview_bg_layout_threeview);
    }

    /**
     * 当前Activity是否注册事件，默认不注册
     *
     * @return true 为注册，默认为false，不注册
     */
    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    /**
     * 获取传递过来的数据
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        // The keys match those written by the two startAct overloads, and each overload writes
        // only some of them. An absent string comes back null and an absent boolean comes back
        // false, so the title-based overload never shows the right-hand button.
        webViewtitle = extras.getString("wbtitle");
        loadingUrl = extras.getString("wburl");
        rightService = extras.getString("web_right_btn_service");//右侧按钮事件分发
        showBtn = extras.getBoolean("wbshowbtn");//显示按钮;
        btnName = extras.getString("webtnname");
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        //初始化:
        showErrorStatus = false;//错误页面已消失;
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_rightImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_rightImg1 = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg1);
        top_bar_titleTv.setText(webViewtitle);
        top_bar_backImg.setOnClickListener(this);
        // The right-hand text view gets a click listener only when showBtn is true, so onClick's
        // top_bar_rightTv branch is reachable only in that case.
        if(showBtn){
            top_bar_rightTv.setText(btnName);
            top_bar_rightTv.setOnClickListener(this);
        }
        webView = (WebView) findViewById(R.id.webview_activity_threewebView);
        // Returning true consumes the long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {//屏蔽长按事件;
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        icon = (ImageView) findViewById(R.id.three_webview_icon);
        initEvent();//初始化WebView相关参数设置;
        activity = this;//保存当前Activity

        // The dialog manager is shared through the static instance field, and show and hide rely
        // on it being set here or in show.
        if (null == instance) {
            instance = DialogManager.getInstance();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        showErrorStatus = false;//错误页面已消失;
        // An existing token parameter is overwritten with the current user token; otherwise a new
        // one is added. Either way the page always gets the latest token, and the log line masks
        // it as ***.
        if (!StringUtil.isEmpty(loadingUrl)) {
            /*处理添加到url中的token*/
            if (MyURLUtils.hasUrlParam("token", loadingUrl)) {
                loadingUrl = MyURLUtils.updateUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            } else {
                loadingUrl = MyURLUtils.addUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            }
            //日志中不输出token
            LogUtil.d("CommonWebView==============", "请求的URL地址：>>" + MyURLUtils.updateUrlParam("token", "***", loadingUrl));
            webView.loadUrl(loadingUrl);
        }
    }

    /**
     * 获取弹出的dialog,加载网页是使用
     */
    public static void show(Activity activity) {
        if (null == instance) {
            instance = DialogManager.getInstance();
        }
        instance.show(activity);
    }

    //控制 Dialog 隐藏的方法
    public static void hide(Activity context) {
        // Precondition: instance must already be set by initView or show; before that it is null.
        instance.dismiss(context);
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.top_bar_rightTv:

                if (top_bar_rightTv.getText().equals("发帖")) {
                    String[] urls = loadingUrl.split("article_list.html");
                    String url = "file:///android_asset/www/" + Constants.urlBeanMap.get("15").getUrl().toString() + urls[1];
                    CommonWebView.startAct(this, url, Constants.urlBeanMap.get("15").isBtn(), Constants.urlBeanMap.get("15").getBtnname());
                } else if (top_bar_rightTv.getText().equals("添加") || top_bar_rightTv.getText().equals("编辑")) {
                    String url;
                    // The "添加" and "编辑" labels share one branch. A user_bills page opens entry 51
                    // and every other page opens entry 33, and each copies the query that follows
                    // its marker file name.
                    if (loadingUrl.contains("user_bills.html")) {
                        String[] urls = loadingUrl.split("user_bills.html");
                        url = "file:///android_asset/www/" + Constants.urlBeanMap.get("51").getUrl().toString() + urls[1];
                        CommonWebView.startAct(this, url, Constants.urlBeanMap.get("51").isBtn(), Constants.urlBeanMap.get("51").getBtnname());

                    } else {
                        String[] urls1 = loadingUrl.split("travel_user.html");
                        url = "file:///android_asset/www/" + Constants.urlBeanMap.get("33").getUrl().toString() + urls1[1];
                        CommonWebView.startAct(this, url, Constants.urlBeanMap.get("33").isBtn(), Constants.urlBeanMap.get("33").getBtnname());
                    }

                } else if (top_bar_rightTv.getText().equals("保存")) {
                    // The "保存" label and every other label both run the page's submit() function,
                    // and its returned value is ignored.
                    webView.evaluateJavascript("javascript:submit()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    webView.evaluateJavascript("javascript:submit()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                Log.d("eroree===", MyURLUtils.updateUrlParam("token", "***", loadingUrl));
                break;
            case R.id.top_bar_rightImg:
                rightService.equals("2");//分享类型
                break;
        }
    }

    /**
     * 以startActivityForResult方式打开页面
     *
     * @param activity
     */
    public static void startAct(Activity activity, String webViewTitle, String url, String rightService) {
        // This overload sets the title and the right-side service but no button flag, so the
        // right-hand text button stays unwired.
        Intent intent = new Intent(activity, CommonWebThreeActivity.class);
        intent.putExtra("wbtitle", webViewTitle);
        intent.putExtra("wburl", url);
        intent.putExtra("web_right_btn_service", rightService);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    /**
     * No title extra is passed here, so the top bar shows the title reported later through
     * onReceivedTitle.
     */
    public static void startAct(Activity activity, String url, boolean showBtn, String btnname) {
        Intent intent = new Intent(activity, CommonWebThreeActivity.class);
        intent.putExtra("wburl", url);
        intent.putExtra("wbshowbtn", showBtn);
        intent.putExtra("webtnname", btnname);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    /* 刷新加载页面 */
    public static void ReLoadWeb(String url) {
        /*处理添加到url中的token*/
        if (MyURLUtils.hasUrlParam("token", url)) {
            // The token is refreshed or added the same way as in initDatas, so the URL always has
            // a query when "&time=" is appended.
            url = MyURLUtils.updateUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), url);
        } else {
            url = MyURLUtils.addUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), url);
        }
        // The current time in milliseconds makes each reload URL unique. For example,
        // ...&token=abc&time=1700000000000 differs on every call, which matches the LOAD_NO_CACHE
        // setting.
        url = url + "&time=" + System.currentTimeMillis();
        // This uses the static webView, so it reloads whichever screen last assigned that field.
        webView.loadUrl(url);
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //子页面返回：静态的webView、activity、icon重新指向本页
        webView = (WebView) findViewById(R.id.webview_activity_threewebView); activity = this; icon = (ImageView) findViewById(R.id.three_webview_icon);
        // On RESULT_OK the request code picks the onconfirm step: 1 for camera, 2 for gallery and
        // 3 for PHOTOZOOM, which is treated as the finished crop.
        if (RESULT_OK == (resultCode)) {//返回码
            switch (requestCode) {
                case GetPicturePopupWindow.TAKE_PICTURE:
                    onconfirm(1, data);
                    break;
                case GetPicturePopupWindow.CHOOSE_PICTURE:
                    onconfirm(2, data);
                    break;
                case GetPicturePopupWindow.PHOTOZOOM:
                    onconfirm(3, data);
                    break;
            }
        } else {
            // Other result codes matter only when the returned Intent carries extras. A null
            // Intent or a null bundle ends handling without a reload.
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            boolean isRefresh = bundle.getBoolean(REFRESH_KEY);//刷新加载页
            if (resultCode == RESPONSE_CODE_100 && isRefresh) {//刷新UI
                ReLoadWeb(loadingUrl);//刷新正在加载的url;
            }
        }
    }

    /**
     * 拍照回调
     */
    public void onconfirm(int cameratype, Intent data) {
        Log.i("MyTag", "拍照回调！！！");
        switch (cameratype) {
            case 1:
                // Camera step: the captured file must exist and external storage must be mounted.
                // The compressed copy is written under /yx/picture/<cameraStr>.jpg and that path
                // goes into imgPath, which the later crop step uploads.
                if (picturePopup.cameraFile != null && picturePopup.cameraFile.exists()) {
                    if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        Bitmap bm1 = CompressImage.getSmallPath(picturePopup.cameraFile.getAbsolutePath(), 1920 * 1080, 500);
                        //保存文件到sdcard
                        ImageTools.savePhotoToSDCard(bm1, Environment.getExternalStorageDirectory() + "/yx" + "/picture", picturePopup.cameraStr + ".jpg");
                        //使用保存的图像
                        imgPath = Environment.getExternalStorageDirectory() + "/yx" + "/picture/" + picturePopup.cameraStr + ".jpg";
                        try {
                            // CropperActivity is started from this activity, so its result returns
                            // to onActivityResult here.
                            CropperActivity.startAct(this, imgPath, 2, 2);
                        } catch (Exception e) {
                            LogUtil.e("截图异常！");
                        }
                    } else {
                        SnackbarUtils.showToastTop(this, "未找到存储卡，无法存储照片！");
                    }
                }
                break;
            /*相册*/
            case 2:
                // Gallery step: a null Intent or a null Uri starts no crop, and imgPath keeps its
                // previous value.
                if (data == null) {
                    return;
                }
                /*相册选择回来*/
                Uri uri = data.getData();
                if (uri != null) {//指定裁切
                    try {
                        // Resolves the picked Uri to a file path through the popup, so uploadimg
                        // must have created picturePopup first. Any exception is logged and no
                        // crop starts.
                        imgPath = picturePopup.getPicByUri(uri);
                        CropperActivity.startAct(this, imgPath, 2, 2);
                    } catch (Exception e) {
                        LogUtil.e("截图异常！");
                    }
                }
                break;
            /*截图回来*/
            case 3:
                // Crop step: uploads whatever path imgPath holds. An empty path, which is its
                // initial value, shows a message instead.
                if (StringUtil.isEmpty(imgPath)) {
                    SnackbarUtils.showToastTop(this, "截图异常！");
                    return;
                }
                uploadMyImg(imgPath);
                break;
        }
    }

    /**
     * Lazily created by initView or show and shared by every screen that uses this class.
     */
    private static DialogManager instance;

    public static void uploadimg(String type) {
        // Must be called before a camera or gallery result arrives, because onconfirm steps 1 and
        // 2 dereference picturePopup. The type given here is sent as the upload's "type"
        // parameter.
        picturePopup = new GetPicturePopupWindow(activity, icon);
        imageType = type;
    }

    /**
     * Carries the chosen image path from the camera or gallery step to the crop step, across the
     * separate activity results.
     */
    String imgPath = "";
    private static String imageType;

    private void closeProgress() {

    }

    private void openProgress() {

    }

    private void projectCaseShare(ShareInfoBean share) {

    }

    private void initCaseShareData(String id) {

    }

    /**
     * Holds the URL from the last successful upload; it is written only in uploadMyImg.
     */
    private static String url;

    private void uploadMyImg(String path) {
        File file = new File(path);
        // A missing file stops the upload and shows a message.
        if (!file.exists()) {
            SnackbarUtils.showToastTop(this, "图片获取失败！");
            return;
        }
        // The request posts the file under "uploadfile" with the stored imageType through the
        // "uploadimg" call built by ParamUtil.createMy.
        Map<String, Object> map = ParamUtil.init();
        map.put("uploadfile", file);
        map.put("type", imageType);
        CallNet.callNetNohttp(ParamUtil.createMy("uploadimg", map), new ConnectTask<UserPhoteBean>(new TypeToken<UserPhoteBean>() {
        }, this) {
            @Override
            public void onSuccess(UserPhoteBean result, int code, String message) {
                if (result != null) {
                    // A null result skips the page callback, but the base onSuccess still runs.
                    url = result.getUrl();

                    try {
                        webView.loadUrl("javascript:uploadsuccess(" + "'" + URLEncoder.encode(url, "utf-8") + "'" + ")");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                super.onSuccess(result, code, message);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private void initEvent() {
        // The two clients below handle navigation, load errors and titles; both are set before any
        // URL is loaded in initDatas.
        webView.setWebViewClient(mWebViewClient);//WebViewClient事件回调
        webView.setWebChromeClient(mWebChromeClient);//获取WebView标题，动态修改该页面标题名称；
        //映射JavaScript接口，提供给JavaScript调用
        webView.getSettings().setJavaScriptEnabled(true);//允许执行js代码
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.getSettings().setSupportZoom(true);//支持网页缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置支持缩放
        webView.getSettings().setTextZoom(100);//根据字体像素比例修改网页文字大小
        webView.getSettings().setUseWideViewPort(true);//设置显示到应用程序中的网页 或者 在浏览器中
        // Page script reaches YiaiWebJavaScript as window.yanxuewebjs, which gets this activity
        // and the top bar.
        webView.addJavascriptInterface(new YiaiWebJavaScript(this, top_bar, null), "yanxuewebjs");//提供JavaScript调用这个类里面的方法

        /**************************************滚动条相关配置项*****************************************/

        WebSettings wvSetting = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvSetting.setDefaultTextEncodingName("UTF-8");

        wvSetting.setDomStorageEnabled(false);   //不启用DOM存储
        //屏幕适配
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only densities 120, 160 and 240 change the default zoom; any other density keeps the
        // WebView default.
        if (mDensity == 120) {
            wvSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            wvSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            wvSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        wvSetting.setSaveFormData(false);    // 不保存表单数据
        wvSetting.setSupportZoom(true);   //支持缩放
        wvSetting.setUseWideViewPort(true);
        wvSetting.setLoadWithOverviewMode(true);
        // Pages are always fetched fresh, so a retry or ReLoadWeb never shows a cached copy.
        wvSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        wvSetting.setAllowFileAccess(true);//设置可以访问文件
        wvSetting.getUserAgentString();
        // Geolocation data is stored in the app-private "database" directory.
        final String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wvSetting.setGeolocationEnabled(true);
        wvSetting.setGeolocationDatabasePath(cacheDirPath);

        wvSetting.setJavaScriptEnabled(true);

        webView.getSettings().setBuiltInZoomControls(true);  //显示缩放按钮
        webView.requestFocus();
    }

    /**
     * 和js交互，需要为webView添加WebViewClient对象，然后重写shouldOverrideUrlLoading() 方法
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        //重写loading过程
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // javascript: URLs and pages accepted by CommonWebView.isAppPage load in this WebView,
            // and all other URLs go to CommonWebView.openOutside. Returning true in every case
            // means the WebView never performs its own default navigation.
            if (url.startsWith("javascript:")) {
                view.loadUrl(url);
            } else if (CommonWebView.isAppPage(url)) {
                view.loadUrl(url);
            } else {
                //应用以外的网址交给系统浏览器，不在带JS接口的页面中打开
                CommonWebView.openOutside(CommonWebThreeActivity.this, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A network-level error shows the error view without the extra toast, because reset is
            // false.
            delError(view, false);
        }

        //加载开始
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //页面加载结束，开启硬件加速
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hardware layering is switched on only after each page finishes loading.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Log.e("finiseh==", "finse");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    };

    /**
     * WebChromeClient 主要负责处理 JS在浏览器中的一些特殊内容，如对话框、网站图标、网站标题，以及页面加载进度等比较细节的内容
     * 这里用来接收页面title，出错时显示错误页面
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!StringUtil.isEmpty(title)) {
                // Any title containing "error" in any letter case, or exactly "找不到网页", counts as a
                // failed page. The error view is shown and the bar shows "温馨提示" instead of the
                // page's title.
                if (title.toLowerCase().contains("error") || "找不到网页".equals(title) || "Runtime Error".equals(title)) {
                    delError(view, true);
                    title = "温馨提示";
                }
            }

            super.onReceivedTitle(view, title);
            if (null != top_bar_titleTv) {
                top_bar_titleTv.setText(title);//动态修改该页面标题名称；
            }
        }
    };

    private void delError(WebView view, boolean reset) {
        // The toast appears only on the title-detected path; onReceivedError passes false.
        if (true == reset) {
            ToastUtil.showTips(this, "加载失败，请重试！");
        }
        // The page body is emptied so the failed content does not show behind the error view.
        view.loadUrl("javascript:document.body.innerHTML=" + "\"\"");
        // Tapping retry calls initDatas, which refreshes the token in loadingUrl and loads it
        // again.
        toggleShowError(true, "加载失败，点击重试！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }

    public static Map<String, UrlBean> urlBeanMap;

    /**
     * Parses the stored JSON array into a map keyed by each entry's id as a string. For example,
     * [{"id":15,...}] gives the key "15".
     */
    private void getURlBean() {
        String urlBean = ApplicationContext.getInstance().getSpTools().getUrlBean();
        Map<String, UrlBean> mMap = new HashMap<>();
        try {
            JSONArray array = new JSONArray(urlBean);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // getInt throws JSONException when an entry has no numeric id. That exception,
                // like any parse error, is caught below, and urlBeanMap then keeps its earlier
                // value.
                jsonObject.getInt("id");
                UrlBean bean = new Gson().fromJson(String.valueOf(jsonObject), UrlBean.class);
                mMap.put(bean.getId() + "", bean);
            }

            urlBeanMap = mMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
