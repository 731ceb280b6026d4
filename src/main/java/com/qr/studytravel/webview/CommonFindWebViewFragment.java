/*
 * Shows a web page in a fragment under a top bar, first writing the user's token into the URL's
 * "token" parameter. The WebView never follows links itself: each one is handed to CommonWebView,
 * either as an app page or as an outside URL. Page start and finish show and hide a loading
 * overlay. Load errors and error-like titles switch to an error view whose retry calls initDatas
 * again. The showErrorStatus flag links delError and closeProgress so that a finishing page does
 * not hide the error view, and initDatas clears it before each load.
 */
package com.qr.studytravel.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.MyURLUtils;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.ToastUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.ui.LoginActivity;

public class CommonFindWebViewFragment extends BaseFragment {

    private RelativeLayout top_bar;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private ImageView top_bar_backImg;

    private WebView webView;
    /**
     * initDatas writes the token-bearing URL back into this field, so later loads find the
     * parameter already present and update it.
     */
    private String loadingUrl = "";
    private String webViewtitle = "";
    /**
     * The top bar's right-hand action is only made clickable when this text is non-empty.
     */
    private String rightService = "";    //顶部标题右侧显示的文字
    /**
     * Values are set directly on the new instance; getBundleExtras reads nothing from the
     * arguments.
     */
    public static CommonFindWebViewFragment newInstance(String webViewtitle, String loadingUrl, String rightService) {
        CommonFindWebViewFragment fragment = new CommonFindWebViewFragment();
        fragment.webViewtitle = webViewtitle;
        fragment.loadingUrl = loadingUrl;
        fragment.rightService = rightService;
        return fragment;
    }

    /**
     * Set by delError and cleared by initView and initDatas; while it is true, closeProgress
     * leaves the error view in place.
     */
    private boolean showErrorStatus = false;
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both branches end by returning true, so this WebView stays on its page and the
            // current page title goes along with in-app links.
            if (CommonWebView.isAppPage(url)) {
                CommonWebView.startAct(getActivity(), view.getTitle(), url, "");
            } else {
                // 应用以外的网址交给系统浏览器，不在带token和JS接口的页面中打开
                CommonWebView.openOutside(getActivity(), url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // closeProgress runs before delError sets the flag, so the loading overlay is still
            // restored before the error view replaces it; no toast is shown on this path.
            closeProgress();
            delError(view, false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            openProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            closeProgress();
            super.onPageFinished(view, url);
            // Switches to a hardware layer only after the page has finished loading.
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
                // The match is loose: a title such as "404 Error" lowercases to "404 error",
                // contains "error", and goes to the error path with a toast.
                if (title.toLowerCase().contains("error") || "找不到网页".equals(title) ||
                        "Runtime Error".equals(title)) {
                    delError(view, true);
                    // Only the title passed on to the superclass changes; the top bar keeps the
                    // title set in initView.
                    title = "温馨提示";
                }
            }
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.commonfindwebview_fragment;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {}

    @Override
    protected View getLoadingTargetView() {
        return rootView.findViewById(R.id.webfindview_bg_layout_view);
    }

    @Override
    protected void initView() {
        showErrorStatus = false;
        top_bar = (RelativeLayout) rootView.findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) rootView.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv = (TextView) rootView.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) rootView.findViewById(R.id.top_bar_rightTv);
        // Hides the back image, so the top bar has no back button in this fragment.
        top_bar_backImg.setVisibility(View.GONE);
        top_bar_titleTv.setText(webViewtitle);
        top_bar_rightTv.setText(rightService);
        if (!StringUtil.isEmpty(rightService)) {
            top_bar_rightTv.setOnClickListener(this);
        }
        webView = (WebView) rootView.findViewById(R.id.webfindview_activity_webView);
        // 取消webview长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the page gets no text selection or
                // context menu.
                return true;
            }
        });
        initEvent();
    }

    @Override
    protected void initDatas() {
        showErrorStatus = false;
        if (!StringUtil.isEmpty(loadingUrl)) {
            // Replaces an existing token or appends one, always using the token stored at call
            // time. For example, a URL first loaded without a token gets one appended; on a later
            // reload the update branch swaps in the current value.
            if (MyURLUtils.hasUrlParam("token", loadingUrl)) {
                loadingUrl = MyURLUtils.updateUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            } else {
                loadingUrl = MyURLUtils.addUrlParam("token", ApplicationContext.getInstance().getSpTools().getUserToken(), loadingUrl);
            }
            // If the view is not bound yet, the URL is still rewritten but nothing is loaded.
            if (webView != null) {
                // 日志中隐藏token
                LogUtil.d("CommonWebViewFragment==============", "请求的URL地址：>>" + MyURLUtils.updateUrlParam("token", "***", loadingUrl));
                webView.loadUrl(loadingUrl);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the page reloads with the current token.
        if (!hidden) {
            initDatas();
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {}

    // 初始化WebView及事件监听器
    private void initEvent() {
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 启动缩放功能
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setUseWideViewPort(true); // 适应屏幕的大小

        // 映射JS方法
        YanxueWebJavaScript yanxueJS = new YanxueWebJavaScript(getActivity(),
                top_bar, null);
        // Every page loaded here can call this object under the name "yanxuewebjs"; it is given
        // the activity and the top bar.
        webView.addJavascriptInterface(yanxueJS, "yanxuewebjs");

        webView.getSettings().setSavePassword(false); // 取消密码记住
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setDomStorageEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Only exact densities of 120, 160 and 240 dpi set a zoom; any other value, such as 320 or
        // 480, keeps the WebView default.
        if (mDensity == 120) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        mWebSettings.setSaveFormData(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.getUserAgentString();

        mWebSettings.setDatabaseEnabled(true);
        // This private app directory is used below as the geolocation database path.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        mWebSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        webView.requestFocus();
    }

    private void openProgress() {
        try {
            // Exceptions from the overlay are printed rather than thrown out of the WebView
            // callbacks.
            toggleShowLoading(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeProgress() {
        try {
            // Once an error has been shown, finishing callbacks must not restore the page over the
            // error view.
            if (!showErrorStatus) {
                restoreLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.top_bar_rightTv:
                // Users who are not logged in are sent to the login screen with request code 0;
                // everyone else gets the posting page from the bundled assets, whose file name
                // comes from the "15" entry of Constants.urlBeanMap.
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    LoginActivity.startForReusltAct(getActivity(), 0);
                } else {
                    //发帖
                    CommonWebView.startAct(getActivity(),
                            "发帖", "file:///android_asset/www/" + Constants.urlBeanMap.get("15").getUrl().toString(), "");
                }
                break;
        }

    }

    private void delError(WebView webView, boolean showToast) {
        showErrorStatus = true;
        if (showToast) {
            ToastUtil.showTips(getActivity(), "加载失败，请重试！");
        }
        // Blanks the body of the failed page so its content does not show behind the error view.
        webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        toggleShowError(true, "加载失败，点击重试！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through initDatas, which clears the error flag and reloads with a
                // freshly applied token.
                initDatas();
            }
        });
    }
}
