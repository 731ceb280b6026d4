/*
 * Bridge object whose public @JavascriptInterface methods are called by page scripts in a WebView
 * and turned into native actions on the host FragmentActivity: starting activities, returning
 * results and finishing the host, showing toasts and a loading dialog, saving a screenshot,
 * starting WeChat or Alipay payments and opening a share board. Script calls arrive off the UI
 * thread, so hiding the title bar and reporting payment results go through mHandler, which runs
 * them on the looper of the thread that built this object. The activity passed to the constructor
 * is kept and used as the context for every call. share_score stores title, image URL, description
 * and link in fields that shareBoardlistener reads later, when the user taps a platform.
 */
package com.qr.studytravel.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.bean.ShareInfoBean;
import com.qr.studytravel.bean.UrlBean;
import com.qr.studytravel.bean.WXPayInfo;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.cusview.CommonLoadingDialog;
import com.qr.studytravel.tools.JsonUtil;
import com.qr.studytravel.tools.Tools;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.base.BaseDetailsActivity;
import com.qr.studytravel.ui.course.details.CourseDetailsActivity;
import com.qr.studytravel.utils.AuthResult;
import com.qr.studytravel.utils.PayResult;
import com.qr.studytravel.wx.wxpay.Sign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YiaiWebJavaScript {

    public final static String ANX_WEB_JS_KEY = "yanxuewebjs";//给js注入的对象的名字
    private View titleBarView;
    private FragmentActivity mContxt;
    /**
     * Loading dialog, null until the first showLoading call creates it.
     */
    private CommonLoadingDialog instance;
    /**
     * The four share fields are written by share_score and read only inside shareBoardlistener's
     * onclick.
     */
    private String title;
    private String url;
    private String link;
    private String des;
    /**
     * Values of Message.what that mHandler's switch dispatches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int HIDE_TOPBAR = 3;
    private Map<String, UrlBean> beanMap;

    /**
     * 调用微信支付api
     */
    private IWXAPI msgApi;

    /**
     * If creating or registering the WeChat API throws, the exception is only printed and msgApi
     * may stay null; wechatpay then fails inside its own try block and shows its error snackbar.
     */
    public YiaiWebJavaScript(FragmentActivity activity, View titleBar, Map<String, UrlBean> beanMap) {
        this.mContxt = activity;
        this.titleBarView = titleBar;

        // 将该app注册到微信
        try {
            msgApi = WXAPIFactory.createWXAPI(activity, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 支付结果监听
     */
    private Handler mHandler = new Handler() {
        // Runs on the handler's looper thread, so toasts, view changes and web reloads here are
        // safe to do even though the messages come from script or payment threads.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2 in alipay's background
                    // thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the current web view is reloaded with the asset page stored
                        // under key "38" in Constants.urlBeanMap, so that map must be loaded and
                        // contain that key or this line throws.
                        CommonWebView.ReLoadWeb("file:///android_asset/www/"+Constants.urlBeanMap.get("38").getUrl().toString());

                        Toast.makeText(mContxt, "支付成功", Toast.LENGTH_SHORT).show();

                        Log.e("pagye", "successs====");
                    } else {
                        Toast.makeText(mContxt, "支付失败", Toast.LENGTH_SHORT).show();
                        Log.e("pagye", "error====" + msg.obj);

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                        Toast.makeText(mContxt,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                        Log.e("pagye", "shoureqqq====");
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContxt,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case HIDE_TOPBAR: {
                    // titleBarView may be null when the host has no title bar, in which case the
                    // message is ignored.
                    if (titleBarView != null) {
                        titleBarView.setVisibility(View.GONE);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @JavascriptInterface
    public void hideTopBar() {
        // Posted to the handler rather than done here because script interface calls run on a
        // WebView background thread and views may only change on the UI thread.
        mHandler.sendEmptyMessage(HIDE_TOPBAR);
    }


    @JavascriptInterface
    public void openCourse(String courseId) {

        // A null id is ignored, but a non-numeric id makes Integer.valueOf throw
        // NumberFormatException back into the bridge call.
        if (courseId == null) {
            return;
        }
        Intent intent = new Intent(mContxt, CourseDetailsActivity.class);
        intent.putExtra("id", Integer.valueOf(courseId).intValue());
        mContxt.startActivity(intent);
        // The host is finished so the course page replaces it instead of stacking above it.
        mContxt.finish();

    }

    /**
     * 打开新页面调此方法
     *
     * @param urls
     * @param params
     */
    @JavascriptInterface
    public void openWin(String urls, String params) {


        Map<String, Object> map = null;
        // 整数保持为整数（默认会解析成Double，如5变成5.0）
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        if (params != null) {
            // With LONG_OR_DOUBLE, {"id":5} yields a Long whose toString is "5", which the Integer
            // parsing below accepts; a Double would give "5.0" and fail. map stays null when
            // params is null.
            map = gson.fromJson(params, HashMap.class);
        }
        //cType:23竞赛作品 24预约详情.值在openWin第一个参数
        switch (urls == null ? "" : urls) {
            // Keys "18", "23", "24" and "1" open native screens and return; every other key falls
            // through and opens a local web page.
            case "18":
                if (map != null) {
                    //打开课程详情
                    Intent intent = new Intent(mContxt, CourseDetailsActivity.class);
                    // Needs an "id" entry in params; without it map.get returns null and toString
                    // throws.
                    intent.putExtra("id", new Integer(map.get("id").toString()).intValue());
                    mContxt.startActivity(intent);
                }
                return;

            case "23"://竞赛作品

                if (map != null) {
                    // Cases "23" and "24" open the same details screen with the given id and the
                    // fixed type 2.
                    BaseDetailsActivity.Companion.newInstance(mContxt, new Integer(map.get("id").toString()), 2);
                }
                return;
            case "24"://预约详情
                if (map != null) {
                    BaseDetailsActivity.Companion.newInstance(mContxt, new Integer(map.get("id").toString()), 2);
                }
                return;

            case "1"://跳转到登录页
                // Login is started for result with request code 1, unlike openLoginWin which uses
                // 0.
                LoginActivity.startForReusltAct(mContxt, 1);
                return;
            default:
                break;
        }
        // The query always begins with the stored token and a trailing "&", so with no params the
        // URL ends in "?token=T&".
        String v = "?token=" + ApplicationContext.getInstance().getSpTools().getToken() + "&";

        // Each entry is appended as key=value joined by "&", the last with no trailing "&"; for
        // params {"a":1,"b":"x"} and token T this gives "?token=T&a=1&b=x", in HashMap iteration
        // order. A null value stops the whole navigation after a snackbar.
        if (params != null && params.length() > 0) {

            //解析json数据
            List<String> keys = new ArrayList<String>(map.keySet());
            for (int i = 0; i < keys.size(); i++) {
                if (map.get(keys.get(i)) != null) {
                    if (i != keys.size() - 1) {
                        v = v + keys.get(i) + "=" + map.get(keys.get(i)) + "&";

                    } else {
                        v = v + keys.get(i) + "=" + map.get(keys.get(i));

                    }
                } else {
                    SnackbarUtils.showToastTop(mContxt, "参数为null!");
                    return;
                }
            }

        }

        //判断view
        if (Constants.urlBeanMap != null) {
            // From CommonWebThreeActivity the page opens in CommonWebView, from any other host in
            // CommonWebThreeActivity; both get the asset path for key urls plus the query, and
            // that key's button flag and name. A key absent from urlBeanMap throws
            // NullPointerException.
            if (mContxt.getClass().equals(CommonWebThreeActivity.class)) {
                //打开 课程中相关联的课程
                String url = "file:///android_asset/www/" + Constants.urlBeanMap.get(urls).getUrl().toString() + v;
                CommonWebView.startAct(mContxt, url,
                        Constants.urlBeanMap.get(urls).isBtn(), Constants.urlBeanMap.get(urls).getBtnname());

            } else {
                //从别的view跳转web页面，首次打开
                String url = "file:///android_asset/www/" + Constants.urlBeanMap.get(urls).getUrl().toString() + v;

                CommonWebThreeActivity.startAct(mContxt, url,
                        Constants.urlBeanMap.get(urls).isBtn(), Constants.urlBeanMap.get(urls).getBtnname());

            }
        } else {
            SnackbarUtils.showToastTop(mContxt, "URL为null!");
        }
    }

    /**
     * 调出吐司
     *
     * @param toast
     */
    @JavascriptInterface
    public void showToast(String toast) {
        // Null or empty text is ignored.
        if (toast != null && toast.length() > 0) {
            SnackbarUtils.showToastTop(mContxt, toast);
        }

    }


    /**
     * 分享截屏
     */

    @JavascriptInterface
    public void Screenshot() {

        // 获取系统时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The timestamp becomes the file name, so two screenshots taken within the same second
        // write to the same file.
        String time = df.format(new Date(System.currentTimeMillis()));
        // 获取屏幕
        View dView = mContxt.getWindow().getDecorView();
        // The decor view's drawing cache gives a bitmap of the whole window, including any title
        // bar.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        bmp = Bitmap.createBitmap(bmp);
        if (bmp != null) {

            try {
                // 获取相册目录路径
                String sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + time + ".png";
                File file = new File(filePath);
                FileOutputStream os = new FileOutputStream(file);
                // The PNG is written into the public DCIM directory; any failure here, such as
                // missing storage permission, lands in the catch and shows a generic toast.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();

                Toast.makeText(mContxt, "图片保存成功！", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.fromFile(file);
                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                mContxt.sendBroadcast(scannerIntent);
            } catch (Exception e) {
                Toast.makeText(mContxt, "未知错误，请重新再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @JavascriptInterface
    public void showLoading() {
        // The first call only creates the dialog, and later calls show it; CommonWebView.show runs
        // on every call.
        if (instance != null) {
            instance.show();
        } else {
            instance = new CommonLoadingDialog(mContxt);

        }
        CommonWebView.show(mContxt);

    }

    @JavascriptInterface
    public void uploadMore() {
    }

    @JavascriptInterface
    public void hideLoading() {
        // Dismisses only a dialog already created by showLoading, then always calls
        // CommonWebView.hide.
        if (instance != null) {
            instance.dismiss();
        }

        CommonWebView.hide(mContxt);


    }

    @JavascriptInterface
    public void upload(String ispic) {
        // Upload is routed to the static uploadimg of the matching host class; any host other than
        // CommonWebView is routed to CommonWebThreeActivity.
        if (mContxt.getClass().equals(CommonWebView.class)) {
            CommonWebView.uploadimg(ispic);
        } else {
            CommonWebThreeActivity.uploadimg(ispic);
        }
    }

    /**
     * 跳转到登录页面
     */
    @JavascriptInterface
    public void openLoginWin() {
        // Login opens only when no user is logged in, with request code 0.
        if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
            LoginActivity.startForReusltAct(mContxt, 0);

        }
    }

    /**
     * 微信支付
     *
     * @param wehct
     */

    @JavascriptInterface
    public void wechatpay(String wehct) {
        Log.e("wehteee===", wehct);

        try {
            // json转成 bean
            WXPayInfo wxPayInfo = JsonUtil.jsonToObject(wehct, WXPayInfo.class);
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = wxPayInfo.getMch_id(); // 商家id
            payReq.prepayId = wxPayInfo.getPrepay_id(); // 预支付交易会话ID
            payReq.nonceStr = wxPayInfo.getNonce_str(); // 随机字符串
            payReq.timeStamp = wxPayInfo.getTime(); // 时间戳
            payReq.packageValue = wxPayInfo.getPackages();
            // The signature is computed from payReq, so every field it covers has to be set before
            // this call.
            payReq.sign = Sign.genPayReq(payReq); // 签名
            payReq.extData = ""; // optional
            // sendReq only hands the request to WeChat; the payment result is not delivered back
            // to this class.
            msgApi.sendReq(payReq); // 即向微信发起支付
        } catch (Exception e) {
            e.printStackTrace();
            SnackbarUtils.showToastTop(mContxt, "支付异常");

        }

    }

    /**
     * 支付宝支付
     *
     * @param alicht 完整的符合支付宝参数规范的订单信息
     */
    @JavascriptInterface
    public void alipay(final String alicht) {

        // payV2 blocks until the payment UI finishes, so it runs on a new thread and its result
        // map is posted to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContxt);
                Map<String, String> result = alipay.payV2(alicht, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };


        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 接收充值成功消息
     *
     * @param event
     */
    public void onEventMainThread(String event) {
        // A null event makes the string switch throw NullPointerException; "topup" is matched but
        // does nothing.
        switch (event) {
            case "topup":
                break;
        }
    }

    /**
     * Builds a web share from the fields set by share_score at the moment a platform is tapped;
     * the callbacks are empty, so the share outcome is not reported anywhere.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The url field holds the "imgUrl" value and is used only as the thumbnail image.
            UMImage image = new UMImage(mContxt, url);//网络图片

            UMWeb web = new UMWeb(link);
            web.setThumb(image);  //缩略图
            web.setTitle(title);//标题
            web.setDescription(des);//描述

            new ShareAction(mContxt).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            }).withMedia(web)
                    .share();

        }
    };

    @JavascriptInterface
    public void showShareWin(String infojson) {
        initShareNewsData(infojson);

    }


    /**
     * 分享功能
     */
    @JavascriptInterface
    public void share_score(String infojson) throws JSONException {
        // The board opens first and the fields are filled right afterwards; they are read only
        // when the user taps a platform. A missing key throws JSONException, and a non-string
        // value fails the String cast, leaving earlier fields already updated.
        new ShareAction(mContxt).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
        JSONObject jo = new JSONObject(infojson);

        title = (String) jo.get("title");
        url = (String) jo.get("imgUrl");
        des = (String) jo.get("desc");
        link = (String) jo.get("link");
    }

    private void initShareNewsData(String infojson) {

    }

    private void newsShare(ShareInfoBean newsInfo) {
    }


    @JavascriptInterface
    public void closeWinView(boolean isRefresh) {
        // Returns result code 100 with a boolean "isRefresh" extra so the caller can decide
        // whether to reload.
        mContxt.setResult(CommonWebView.RESPONSE_CODE_100, Tools.getBooleanIntent("isRefresh", isRefresh));
        mContxt.finish();
    }

    /**
     * 选取邀请答题好友
     *
     * @param id
     * @param name
     */
    @JavascriptInterface
    public void chooseAnswers(String id, String name) {
        // The chosen friend's id and name go back to the caller under "yq_man_id" and
        // "yq_man_name" with result code 101.
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("yq_man_id", id);
        mBundle.putString("yq_man_name", name);
        intent.putExtras(mBundle);
        mContxt.setResult(CommonWebView.RESPONSE_CODE_101, intent);
        mContxt.finish();
    }

}
