/*
 * Shows one web page inside an activity, with a top bar title and a back button. The launch extras
 * give the title, the address and a right-button service code. initDatas adds or replaces a token
 * query parameter taken from the stored user settings, then loads the page. The WebViewClient and
 * WebChromeClient switch a loading indicator and an error screen on and off, and decide where
 * followed links go. The error screen's retry button and a result with code 100 and the refresh
 * flag both rerun initDatas. initView must run before initDatas, because the web view is looked up
 * and set up there.
 */
package com.qr.studytravel.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.ShareInfoBean;
import com.qr.studytravel.bean.UrlBean;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.MyURLUtils;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.ToastUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebTwoView extends BaseActivity {
    /**
     * Name of the boolean extra that onActivityResult reads from a result with code 100; true
     * reloads the page.
     */
    public static final String REFRESH_KEY = "isRefresh";
    public static final int RESPONSE_CODE_100 = 100;
    public static final int RESPONSE_CODE_101 = 101;
    public static final String YQ_MAN_ID = "yq_man_id";
    public static final String YQ_MAN_NAME = "yq_man_name";
    private WebView webView;

    private String webViewtitle = "";// 每个web的标题
    private String loadingUrl = "";// 当前Web的地址

    /**
     * Service code from the launch extras; links opened from inside this screen pass an empty
     * string.
     */
    private String rightService = "";

    /**
     * Read by closeProgress: while this is true, the loading state is not restored. It is reset to
     * false in initView and in initDatas.
     */
    private boolean showErrorStatus = false;

    private RelativeLayout top_bar;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private ImageView top_bar_backImg;


    private ImageView top_bar_rightImg,top_bar_rightImg1;
    //接口路径的介绍
    public static Map<String, UrlBean> urlBeanMap;

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.webview_bg_layout_view);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for a missing key. The second startAct overload puts no
        // title or service, so both stay null here, and its wbshowbtn and webtnname extras are
        // never read.
        webViewtitle = extras.getString("wbtitle");
        loadingUrl = extras.getString("wburl");
        rightService = extras.getString("web_right_btn_service");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newswebview_activity;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void initView() {
        showErrorStatus = false;
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_rightImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_rightImg1 = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg1);


        top_bar_titleTv.setText(webViewtitle);

        // The back image sends its clicks to onClick, which treats them like the back key.
        top_bar_backImg.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview_activity_webView);
        // Returning true consumes the long press, so the web view's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The clients and settings are applied here, after webView has been found, so they are in
        // place before initDatas loads anything.
        initEvent();
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
    }

    @Override
    protected void initDatas() {
        showErrorStatus = false;
        // With an empty address nothing is loaded and the screen stays blank.
        if (!StringUtil.isEmpty(loadingUrl)) {
            // Reloads reuse loadingUrl, which already carries a token from the first load, so they
            // take the update branch; this keeps the token current after a retry or refresh.
            if(MyURLUtils.hasUrlParam("token",loadingUrl)){
                loadingUrl  = MyURLUtils.updateUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(),loadingUrl);
            }else{
                loadingUrl  = MyURLUtils.addUrlParam("token",ApplicationContext.getInstance().getSpTools().getUserToken(),loadingUrl);
            }
            // Log without the query string so the token is not written to the log
            int queryStart = loadingUrl.indexOf('?');
            LogUtil.d("CommonWebView==============", "请求的URL地址："+">>"+(queryStart >= 0 ? loadingUrl.substring(0, queryStart) : loadingUrl));
            webView.loadUrl(loadingUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: {
                onBackPressed();
            }
            break;
            case R.id.top_bar_rightImg: {
                rightService.equals("2");
            }
            break;
        }
    }


    /**
     * Starts this activity for a result with REQUEST_CODE. The link handler also uses this
     * overload to open nested pages, passing an empty service code.
     */
    public static void startAct(Activity activity, String title, String url, String web_right_btn_service) {
        Intent intent = new Intent(activity, CommonWebTwoView.class);
        intent.putExtra("wbtitle", title);
        intent.putExtra("wburl", url);
        intent.putExtra("web_right_btn_service", web_right_btn_service);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    /**
     * This overload sets no title or service extras, so the top bar shows no text until the page
     * reports its own title.
     */
    public static void startAct(Activity activity, String url, boolean showBtn, String btnName) {
        Intent intent = new Intent(activity, CommonWebTwoView.class);
        intent.putExtra("wburl", url);
        intent.putExtra("wbshowbtn", showBtn);
        intent.putExtra("webtnname", btnName);
        startResultActivityAnim(activity, intent, REQUEST_CODE);
    }

    public static final int REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data or extras are ignored. Only code 100 with the refresh flag set
        // reloads; code 101 and every other code do nothing.
        if (data == null) {
            return;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }

        if (resultCode == RESPONSE_CODE_100) {
            boolean isRefresh = extras.getBoolean(REFRESH_KEY);
            if (isRefresh) {
                initDatas();
            }
        }

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This method always returns true, so the WebView never navigates by itself:
            // javascript: links run in the current page, app pages open in a new instance, and any
            // other address goes to openOutside.
            if (url.startsWith("javascript:")) {
                view.loadUrl(url);
            } else if (CommonWebView.isAppPage(url)) {
                // The new instance takes the current page's title, and its own initDatas adds the
                // token to the address.
                startAct(CommonWebTwoView.this, view.getTitle(), url, "");
            } else {
                // 应用以外的网址交给系统浏览器，不在新页面中打开（新页面会带上token）
                CommonWebView.openOutside(CommonWebTwoView.this, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors hide the loading state, then show the error screen without a toast
            // (isDel is false).
            closeProgress();
            delError(view, false);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start, including redirects, shows the loading state again; onPageFinished
            // and onReceivedError hide it.
            openProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            closeProgress();
            super.onPageFinished(view, url);
            // Once the page has finished, the web view is switched to a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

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


    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!StringUtil.isEmpty(title)) {
                // Error titles are caught here. For example, "500 Internal Server Error" contains
                // "error" once lowercased, so a toast and the error screen are shown and the bar
                // reads "温馨提示" instead of the raw title.
                if (title.toLowerCase().contains("error") || "找不到网页".equals(title) || "Runtime Error".equals(title)) {
                    delError(view, true);
                    title = "温馨提示";
                }
            }
            super.onReceivedTitle(view, title);
            // This callback can arrive before initView has found the title view, so null is
            // checked.
            if (top_bar_titleTv != null) {
                top_bar_titleTv.setText(title);
            }
        }
    };

    private void initEvent() {
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setTextZoom(100);//WebView中的字体进行放大
        webView.getSettings().setUseWideViewPort(true);

        // Scripts in the page can call this object under the name "yanxuewebjs"; it receives the
        // top bar so page code can change it.
        webView.addJavascriptInterface(new YiaiWebJavaScript(this, top_bar, null), "yanxuewebjs");
        //防止保存浏览器密码
        webView.getSettings().setSavePassword(false);
        //设置滚动条样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置编码集为UTF-8
        webSettings.setDefaultTextEncodingName("UTF-8");

        //设置DOM存储API
        webSettings.setDomStorageEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only densities of 120, 160 and 240 dpi pick a default zoom. Any other density, such as
        // 320, keeps the WebView default.
        if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        //不保存表单数据
        webSettings.setSaveFormData(false);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.getUserAgentString();
        webSettings.setDatabaseEnabled(true);
        // The app-private "database" directory is used as the geolocation database path.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //设置是否可缩放
        webSettings.setBuiltInZoomControls(true);
        webView.requestFocus();
    }

    private void openProgress() {
        // Failures from the base loading toggle are caught and printed, so a page event cannot
        // crash the activity.
        try {
            toggleShowLoading(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeProgress() {
        try {
            // If an error is showing, restoreLoading is skipped so the error screen stays up.
            if (!showErrorStatus) {
                restoreLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delError(WebView view, boolean isDel) {
        if (isDel) {
            ToastUtil.showTips(CommonWebTwoView.this, "加载失败，请重试！");
        }
        // Clearing the body hides any partly loaded content behind the error screen. The retry
        // button reruns initDatas, which rebuilds the tokenized address and loads it again.
        view.loadUrl("javascript:document.body.innerHTML=\"\"");
        toggleShowError(true, "加载失败，点击重试！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    // 解析缓存的接口地址列表，按id存入urlBeanMap
    private void getURlBean() {
        // The cached setting is expected to be a JSON array of objects, each stored under its id
        // as a string. For example, [{"id":3,...}] gives the key "3", and a later duplicate id
        // replaces the earlier one.
        String jsonStr = ApplicationContext.getInstance().getSpTools().getUrlBean();
        Log.e("urlstr", jsonStr);
        Map<String, UrlBean> map = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // getInt throws JSONException when an item has no numeric id. That ends the loop
                // and leaves urlBeanMap unchanged, even for the items before it.
                jsonObj.getInt("id");
                UrlBean bean = new Gson().fromJson(jsonObj.toString(), UrlBean.class);
                Log.e("mage==", bean.getName());
                map.put(bean.getId() + "", bean);
            }
            urlBeanMap = map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initCaseShareData(String url) {
    }

    private void projectCaseShare(ShareInfoBean data) {
    }

}
