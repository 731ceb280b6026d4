/*
 * Shows a single HTML page in a WebView, either a bundled asset page or one from the app server,
 * and lets that page work with native code. initDatas puts the user token on the URL and loads it
 * by GET, or by POST when the extras ask for it. The two web clients keep foreign links out of the
 * view, and they blank the page and offer a retry when a load fails. Image picking, cropping and
 * upload run from uploadimg, through onActivityResult and onconfirm, to uploadMyImg, which hands
 * the result to the page's uploadsuccess function. The WebView, activity, icon and popup are
 * static and shared by every instance, so uploadimg works only after some instance has run
 * initView.
 */
package com.qr.studytravel.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.base.URLs;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebView extends BaseActivity {

    //跳转并返回刷新界面相关
    public static final int REQUEST_CODE = 1;    //请求码
    /**
     * A child page returns this result code. onActivityResult reloads this page when the extras
     * carry REFRESH_KEY set to true.
     */
    public static final int RESPONSE_CODE_100 = 100;
    public static final int RESPONSE_CODE_101 = 101;
    public static final String REFRESH_KEY = "isRefresh";
    private String webViewtitle="";
    private String loadingUrl="";
    private String rightService="";
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    /**
     * Each new instance overwrites this reference in initView, and onActivityResult points it back
     * at the resumed page. Static helpers such as ReLoadWeb and the upload callback therefore act
     * on whichever instance set it last.
     */
    public static WebView webView;
    private TextView top_bar_titleTv;
    private ImageView top_bar_rightImg;
    private ImageView top_bar_rightImg1;
    private TextView top_bar_rightTv;
    private int type;
    private boolean showErrorStatus = false;
    //回调传送数据
    public final static String  YQ_MAN_ID = "yq_man_id";
    public final static String  YQ_MAN_NAME = "yq_man_name";
    /**
     * Set in initView. uploadimg uses it as the owner of the picture popup.
     */
    private static BaseActivity activity;
    private static DialogManager instance;
    private boolean showBtn;
    private String btnName;
    /**
     * Filled by getURlBean and keyed by each entry's id as a string. The right-button handler
     * reads Constants.urlBeanMap, not this map.
     */
    public static Map<String,UrlBean> urlBeanMap;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("浏览地址",url);
            // Because this method returns true in every case, the WebView never navigates by
            // itself. Script URLs and app pages are loaded again in this view, and every other URL
            // leaves the app.
            if (url.startsWith("javascript:")) {
                view.loadUrl(url);
            } else if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                // 应用以外的网址交给系统浏览器，不在带JS接口的页面中打开
                openOutside(CommonWebView.this, url);
            }
            return true;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Passing false blanks the page and shows the retry overlay without a toast.
            delError(view,false);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The view is switched to a hardware layer after each page finishes loading.
            CommonWebView.webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        }
        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            /*
             * 标题与错误有关时，提示"加载失败，请重试！"
             */
            if(!StringUtil.isEmpty(title) && (title.toLowerCase().contains("error") || "找不到网页".equals(title) || "Runtime Error".equals(title))){
                delError(view, true);
                title="温馨提示";
            }

            super.onReceivedTitle(view, title);

            if(top_bar_titleTv != null){ //控件可能尚未初始化
                top_bar_titleTv.setText(title);
            }

        }
    };

    @Override
    protected View getLoadingTargetView() {
        // The base activity shows its loading and error states over this view.
        return findViewById(R.id.webview_bg_layout_view);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        webViewtitle = extras.getString("wbtitle");
        loadingUrl   = extras.getString("wburl");
        rightService = extras.getString("web_right_btn_service");
        showBtn = extras.getBoolean("wbshowbtn");
        btnName = extras.getString("webtnname");
        // 以POST方式请求时带上的表单参数
        postParams = extras.getBoolean("wbrequesttype") ? extras.getString("wbparameter") : null;
    }
    private String postParams;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newswebview_activity;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Because the event bus is not registered, eventBusResult is left empty.
        return false;
    }
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {}
    @Override
    protected void onNetworkDisConnected() {}
    @Override
    protected void eventBusResult(EventCenter eventCenter) {}

    private  static ImageView icon;
    /**
     * Created by uploadimg. onconfirm later reads its camera file, its name and its URI lookup.
     */
    private static   GetPicturePopupWindow picturePopupWindow;

    /**
     * 初始化控件
     *
     */
    @Override
    protected void initView() {
        showErrorStatus = false;
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_rightImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_rightImg1 = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg1);
        // This title is temporary. onReceivedTitle replaces it with the page's own title.
        top_bar_titleTv.setText(webViewtitle);
        top_bar_backImg.setOnClickListener(this);
        // The text button is labelled and clickable only when wbshowbtn is true, so onClick never
        // sees it otherwise.
        if (showBtn){
            top_bar_rightTv.setText(btnName);
            top_bar_rightTv.setOnClickListener(this);
        }
        webView = (WebView) findViewById(R.id.webview_activity_webView);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, which stops the WebView's default
                // long-press handling.
                return true;
            }
        });
        icon=(ImageView)findViewById(R.id.webview_icon);
        // initEvent configures the webView found just above, so it must run after findViewById.
        initEvent();
        activity=this;
        if(instance  ==  null){
            instance =  DialogManager.getInstance();
        }
    }

    /** 初始化数据 */
    @Override
    protected void initDatas() {
        showErrorStatus = false;
        // A null or empty URL loads nothing and leaves the page blank.
        if(!StringUtil.isEmpty(loadingUrl)){
            // An existing token parameter is updated and a missing one is added, so the request
            // carries the current user token in both cases.
            if(MyURLUtils.hasUrlParam("token", loadingUrl)){
                loadingUrl = MyURLUtils.updateUrlParam("token",ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            }else{
                loadingUrl = MyURLUtils.addUrlParam("token",ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            }
            // 日志中隐藏token
            LogUtil.d("CommonWebView==============","请求的URL地址：>>" + MyURLUtils.updateUrlParam("token", "***", loadingUrl));
            // The POST body is the form string as bytes in the platform default charset.
            if (postParams != null) webView.postUrl(loadingUrl, postParams.getBytes());
            else webView.loadUrl(loadingUrl);
        }
    }

    /** 响应控件的点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: // 返回
                finish();
                break;
            case R.id.top_bar_rightTv:
                // The branch is chosen by the button's visible text, which comes from the
                // webtnname extra. For example, loadingUrl ".../article_list.html?cid=5" splits
                // into two parts, and "?cid=5" is appended to the asset path of entry "15", so the
                // query carries over. loadingUrl must contain the page name, because urlString[1]
                // is read.
                if(top_bar_rightTv.getText().equals("发帖")){
                    String[] urlString = loadingUrl.split("article_list.html");
                    CommonWebView.startAct(CommonWebView.this,"file:///android_asset/www/"+Constants.urlBeanMap.get("15").getUrl().toString()+urlString[1],Constants.urlBeanMap.get("15").isBtn(),Constants.urlBeanMap.get("15").getBtnname());
                }else  if(top_bar_rightTv.getText().equals("添加")){
                    // A bills page opens entry "35". Any other page is split on travel_user.html
                    // and opens entry "33".
                    if (loadingUrl.contains("user_bills.html")){
                        String[] urlString =loadingUrl.split("user_bills.html");
                        CommonWebView.startAct(CommonWebView.this,"file:///android_asset/www/"+Constants.urlBeanMap.get("35").getUrl().toString()+urlString[1],Constants.urlBeanMap.get("35").isBtn(),Constants.urlBeanMap.get("35").getBtnname());
                    }else{
                        String[] urlString =loadingUrl.split("travel_user.html");
                        CommonWebView.startAct(CommonWebView.this,"file:///android_asset/www/"+Constants.urlBeanMap.get("33").getUrl().toString()+urlString[1],Constants.urlBeanMap.get("33").isBtn(),Constants.urlBeanMap.get("33").getBtnname());
                    }
                }else if(top_bar_rightTv.getText().equals("保存")){
                    // Calls the page's submit() function and ignores the returned value.
                    webView.evaluateJavascript("javascript:submit()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });

                } else {
                    // Any other button text also calls the page's submit().
                    webView.evaluateJavascript("javascript:submit()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                break;
            case R.id.top_bar_rightImg:
                rightService.equals("2");
                break;
        }
    }
    /** 打开图片选择页面 */
    public static void startActImage(Activity activity, int requestcode){
        Intent intent=new Intent(activity,ImageGridActivity.class);
        activity.startActivityForResult(intent,requestcode);
    }

    /**
     * The opened page gets no wbshowbtn or wbrequesttype extra. getBoolean then returns false for
     * both, so the page has no text button and loads by GET.
     */
    public static void startAct(Activity activity,String wbtitle,String wburl,String wb_R_btn_service){
        Intent intent = new Intent(activity, CommonWebView.class);
        intent.putExtra("wbtitle",wbtitle);
        intent.putExtra("wburl",wburl);
        intent.putExtra("web_right_btn_service",wb_R_btn_service);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    /**
     * No title is passed, so the bar stays empty until the page's own title arrives.
     */
    public static void startAct(Activity activity,String wburl,boolean showbtn,String btnname){
        Intent intent = new Intent(activity, CommonWebView.class);
        intent.putExtra("wburl",wburl);
        intent.putExtra("wbshowbtn",showbtn);
        intent.putExtra("webtnname",btnname);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    public static   void show(Activity activity){
    }

    public static   void hide(Activity activity){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子页面返回：静态的webView、activity、icon重新指向本页
        webView = (WebView) findViewById(R.id.webview_activity_webView); activity = this; icon = (ImageView) findViewById(R.id.webview_icon);
        // With RESULT_OK, the popup's three request codes map to onconfirm types 1, 2 and 3.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GetPicturePopupWindow.TAKE_PICTURE:
                    onconfirm(1,data);
                    break;
                case GetPicturePopupWindow.CHOOSE_PICTURE:
                    onconfirm(2,data);
                    break;
                case GetPicturePopupWindow.PHOTOZOOM:
                    onconfirm(3,data);
                    break;

            }
        }else if(resultCode==ImagePicker.RESULT_CODE_ITEMS){
            String result="";
            if(data!=null){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (int i = 0; i <images.size();i++){
                    if(i==images.size()-1){
                        result=result+images.get(i).path;
                    }else {
                        result=result+images.get(i).path+",";
                    }
                }
                // 转义后作为JS字符串参数
                webView.loadUrl("javascript:uploadsuccess('"+result.replace("\\", "\\\\").replace("'", "\\'")+"')");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // Other result codes are acted on only when they come with extras.
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (resultCode == RESPONSE_CODE_100) {
                //是否刷新
                if (bundle.getBoolean(REFRESH_KEY)) {
                    // ReLoadWeb reloads whatever page the shared webView shows, keeping the token
                    // that is already on its URL.
                    ReLoadWeb(this.loadingUrl);
                }
            }
        }

    }
    /** 应用自己的页面：assets/www下的页面，或应用服务器上的页面 */
    static boolean isAppPage(String url) {
        // A URL with no host, such as "about:blank", yields a null host. equalsIgnoreCase(null) is
        // false, so such a URL counts as an app page only when it is a bundled asset.
        return url.startsWith("file:///android_asset/www/") || Uri.parse(URLs.HOST_URL_NEW).getHost().equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /** 应用以外的网址交给系统浏览器；没有能打开它的应用时不做处理 */
    static void openOutside(Activity activity, String url) {
        try {
            // ACTION_VIEW passes the URL to whichever app handles its scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

public static void ReLoadWeb(String url){
        webView.reload();
}
    /**
     * Set by camera or gallery handling in onconfirm and read when the crop finishes (case 3), so
     * it links the steps within one instance.
     */
    String imgPath = "";
    /**
     * Configures the shared ImagePicker, then builds the popup over the static activity and icon.
     * type must be non-null. "4" gives single selection, and any other value allows up to nine
     * images. type is remembered for the upload request.
     */
    public static void uploadimg(String type){
        //设置图片加载器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());

        //显示拍照按钮
        imagePicker.setShowCamera(true);
        //允许裁剪
        imagePicker.setCrop(true);
        //允许保存裁剪后的照片
        imagePicker.setSaveRectangle(true);
        //选中数量
        imagePicker.setSelectLimit(9);
        //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        //裁剪框的大小 正方形
        imagePicker.setFocusWidth(800);
        //裁剪框的大小 正方形
        imagePicker.setFocusHeight(800);
        //保存文件的宽度。单位像素
        imagePicker.setOutPutX(800);
        //保存文件的高度。单位像素
        imagePicker.setOutPutY(800);

       if(type.equals("4")){
           imagePicker.setMultiMode(false);
       }else {
           imagePicker.setMultiMode(true);
       }
        picturePopupWindow = new GetPicturePopupWindow(activity,icon);
        imageType=type;
    }

    /**
     * 初始化打开web页面事件
     */
    private void initEvent() {
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);// 设置web为可执行js
        webView.getSettings().setDefaultTextEncodingName("utf-8");// 编码
        webView.getSettings().setSupportZoom(true);//是否支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置是否显示缩放控制条
        webView.getSettings().setUseWideViewPort(true);//设置是否适应屏幕
        webView.getSettings().setTextZoom(100);
        // Pages reach this bridge under the name yanxuewebjs. It is built with this activity and
        // the top bar.
        webView.addJavascriptInterface(new YiaiWebJavaScript(this,top_bar,null), "yanxuewebjs");//设置web和javascript交互
        webView.getSettings().setSavePassword(false);// 禁用保存密码

        //以下设置：内容铺满
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
         // 支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置主题编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        // Only these three densities change the default zoom, for example 160 gives MEDIUM.
        // Others, such as 320 or 480, keep the WebView default.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAllowFileAccess(true);
        webSettings.getUserAgentString();
        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);

        // A private app directory named "database" holds the geolocation database.
        String cacheDirPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);

        // 使用localStorage则必须打开
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        //获取焦点
        webView.requestFocus();
    }
    /**
     * Empties the page body by script so broken content is hidden. The retry runs initDatas again,
     * which sets the token again and repeats the original GET or POST.
     */
    private void delError(WebView webView,boolean isNeedModify){
        if(isNeedModify)
            ToastUtil.showTips(this, "加载失败，请重试！");
        webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        toggleShowError(true, "加载失败，点击重试！",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }
    private void closeProgress() {
    }

    private void openProgress() {
    }

    private void initCaseShareData(String shareData) {
    }

    private void projectCaseShare(ShareInfoBean shareInfoBean) {
    }

    /**
     * 解析保存的URL配置
     */
    private void getURlBean() {
        // Reads the saved JSON array and builds each element into a UrlBean with Gson, keyed by
        // its id, so {"id":15,...} becomes key "15". The map is assigned only after the whole
        // array parses. Any JSONException leaves urlBeanMap as it was.
        String result=ApplicationContext.getInstance().getSpTools().getUrlBean();
        Map<String, UrlBean> dataMap = new HashMap();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject keyvalue = array.getJSONObject(i);
                // getInt throws when an element has no integer id, which stops the whole parse.
                keyvalue.getInt("id");
                UrlBean data = new Gson().fromJson(String.valueOf(keyvalue),UrlBean.class);
                dataMap.put(data.getId()+"", data);
            }
            urlBeanMap=dataMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * type 1 is a photo from the camera, 2 is a gallery pick and 3 is a finished crop. The first
     * two hand a file to CropperActivity, and the third uploads it.
     */
    public  void onconfirm(int type, Intent data){
        Log.i("MyTag","拍照回调！！！");
        switch (type){
            case 1:
                // Nothing happens when the camera file is missing.
                if(picturePopupWindow.cameraFile != null && picturePopupWindow.cameraFile.exists()){
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        //压缩并保存照片
                        Bitmap smallPath = CompressImage.getSmallPath(picturePopupWindow.cameraFile.getAbsolutePath(), 2073600,500);
                        // The compressed copy is saved under yx/picture with the popup's camera
                        // name. That same path becomes imgPath and is handed to the cropper.
                        ImageTools.savePhotoToSDCard(smallPath, Environment.getExternalStorageDirectory() + "/yx/picture", picturePopupWindow.cameraStr + ".jpg");
                        // 截图
                        imgPath = Environment.getExternalStorageDirectory() + "/yx/picture/" + picturePopupWindow.cameraStr + ".jpg";
                        try{
                            CropperActivity.startAct(this, imgPath, 2,2);
                        }catch(Exception e){
                            LogUtil.e("截图异常！");
                        }
                    } else {
                        SnackbarUtils.showToastTop(this,"未找到存储卡，无法存储照片！");
                    }
                }
                break;
            case 2:
                if(data == null){
                    return;
                }
                // The gallery URI is turned into a file path by the popup. That path is both
                // remembered and sent to the cropper.
                Uri choosePictureUri = data.getData();
                if(choosePictureUri != null){
                    try {
                        String smallPath = picturePopupWindow.getPicByUri(choosePictureUri);
                        imgPath = smallPath;
                        CropperActivity.startAct(this, smallPath, 2,2);
                    } catch (Exception e) {
                        LogUtil.e("截图异常！");
                    }

                }
                break;
            case 3:
                // 获取剪切完成后的图片路径
                if (StringUtil.isEmpty(imgPath)) {
                    SnackbarUtils.showToastTop(this, "截图异常！");
                    return;
                }
                uploadMyImg(imgPath);
                break;
        }

    }


    private static String imageType;
    private static String url;

    /**
     * Uploads the file as "uploadfile" together with the remembered imageType. A missing file
     * stops the upload with a message.
     */
    private void uploadMyImg( String pathPic) {
        File imgFile = new File(pathPic);
        // 判断文件是否存在
        if(!imgFile.exists()){
            SnackbarUtils.showToastTop(this, "图片获取失败！");
            return;
        }
        // 上传图片
        Map<String, Object> map = ParamUtil.init();
        map.put("uploadfile",imgFile);
        map.put("type",imageType);
        CallNet.callNetNohttp(ParamUtil.createMy("uploadimg", map),new ConnectTask<UserPhoteBean>(new TypeToken<UserPhoteBean>(){},this){
            @Override
            public void onSuccess(UserPhoteBean userPhotoBean, int code, String content) {
                if(userPhotoBean != null){
                    // The returned URL is kept in a static field shared by all instances.
                    CommonWebView.url = userPhotoBean.getUrl();
                    try {
                        CommonWebView.webView.loadUrl("javascript:uploadsuccess('"+URLEncoder.encode(CommonWebView.url, "utf-8")+"')");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The base success handling runs whether or not a bean came back.
                super.onSuccess(userPhotoBean,code, content);
            }
            @Override
            public void onFailure(int code, String errortext) {
                super.onFailure( code, errortext);
            }
        });
    }
}
