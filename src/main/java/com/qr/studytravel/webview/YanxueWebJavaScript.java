/*
 * Bridges calls from the page's JavaScript to native Android actions on the host activity:
 * navigation between asset pages, toasts, a loading dialog, screenshots, login, WeChat and Alipay
 * payment, sharing and returning results. Payment and share state lives in fields. The Alipay
 * result comes back from a worker thread through mHandler, which shows the outcome and may reload
 * the page. share_score stores the share data in title, des, url and link, which
 * shareBoardlistener reads when a platform is tapped.
 */
package com.qr.studytravel.webview;

import android.app.Activity;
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

/**
 * 和h5 传递数据
 */
public class YanxueWebJavaScript {

    public static final String ANX_WEB_TWO_JS_KEY = "yanxuetwowebjs";

    /**
     * Activity every bridge method acts on: toasts, launching screens, setResult/finish, window
     * capture and static calls on the web activities.
     */
    private Activity mContxt;

    private View titleBarView;//标题view

    private Map<String, UrlBean> beanMap;
    /**
     * Created once in the constructor and used only by wechatpay; if creation throws it stays null
     * and wechatpay falls into its catch.
     */
    private IWXAPI msgApi;
    /**
     * Loading dialog created lazily by showLoading and dismissed by hideLoading.
     */
    private CommonLoadingDialog instance;
    /**
     * Tags the message the Alipay worker thread posts, so handleMessage reads msg.obj as the payV2
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Share content filled by share_score from the page's JSON and read later by
     * shareBoardlistener when a platform is chosen.
     */
    private String title;
    private String des;
    private String url;
    private String link;





    public YanxueWebJavaScript(Activity context, View titleBarView,
                               Map<String, UrlBean> urlBeanMap) {
        this.mContxt = context;
        this.titleBarView = titleBarView;

        if (msgApi == null) {
            try {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例

                msgApi = WXAPIFactory.createWXAPI(context, null);

                // 将应用的appId注册到微信
                msgApi.registerApp("YOUR_WX_APP_ID");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * results posted from the payment thread are handled there, where toasts and page reloads are
     * done.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the Map returned by PayTask.payV2, posted by alipay's
                    // runnable.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the current web view is reloaded with the local asset page
                        // registered under key "38" in Constants.urlBeanMap.
                        CommonWebView.ReLoadWeb("file:///android_asset/www/" + Constants.urlBeanMap.get("38").getUrl().toString());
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

                default:
                    break;
            }
        }

        ;
    };


    /**
     * 跳转页面
     *
     * @param k
     */
    @JavascriptInterface
    public void openWin(String k,String jsonParams){

        if(k!=null&&k.equals("1")){
            LoginActivity.startForReusltAct(mContxt,1);
            return ;
        }

        String allprama = "?"+"token"+"="+ ApplicationContext.getInstance().getSpTools().getToken()+"&";
        Map<String, Object> pramaMap = new HashMap<String, Object>();
        // 整数保持为整数（默认会解析成Double，如5变成5.0）
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        if (jsonParams!=null&&jsonParams.length()>0){
            pramaMap = gson.fromJson(jsonParams, pramaMap.getClass());
            // Keys are copied to a list so the index can tell the last pair, which gets no
            // trailing "&".
            List<String> keys = new ArrayList<String>(pramaMap.keySet());
            for (int i = 0; i < keys.size(); i++) {
                // A single null value aborts the whole navigation with a toast; no page opens.
                if (pramaMap.get(keys.get(i))==null){
                    SnackbarUtils.showToastTop(mContxt,"参数为null!");
                    return;
                }
                if (i != keys.size() - 1)
                    allprama = allprama + keys.get(i) + "=" + pramaMap.get(keys.get(i))+"&";
                else
                    allprama = allprama + keys.get(i) + "=" + pramaMap.get(keys.get(i));
            }
        }

        // The next page opens in the other activity class from the current one.
        // CommonWebThreeActivity opens CommonWebView, and any other host opens
        // CommonWebThreeActivity. Both receive the bean's button flag and button name.
        if(Constants.urlBeanMap!=null){
            if(mContxt.getClass().equals(CommonWebThreeActivity.class)){

                String url ="file:///android_asset/www/"+ Constants.urlBeanMap.get(k).getUrl().toString()+allprama;
                CommonWebView.startAct(mContxt, url, Constants.urlBeanMap.get(k).isBtn(), Constants.urlBeanMap.get(k).getBtnname());
            }else{
                String url ="file:///android_asset/www/"+ Constants.urlBeanMap.get(k).getUrl().toString()+allprama;
                CommonWebThreeActivity.startAct(mContxt, url, Constants.urlBeanMap.get(k).isBtn(), Constants.urlBeanMap.get(k).getBtnname());
            }
        }else{
            SnackbarUtils.showToastTop(mContxt, "URL为null!");
        }
    }

    @JavascriptInterface
    public void showToast(String toast_text){
        // Null or empty text is ignored rather than shown as a blank toast.
        if(toast_text!=null&&toast_text.length()>0){
            SnackbarUtils.showToastTop(mContxt, toast_text);
        }
    }

    @JavascriptInterface
    public void Screenshot(){

        // The file name is a timestamp with second precision, so two captures within the same
        // second write to the same path and the later one replaces the first.
        String nameImage = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        // The drawing cache of the window's decor view captures the whole visible screen, title
        // bar included; createBitmap copies it into a separate bitmap.
        View dView= mContxt.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp=Bitmap.createBitmap(dView.getDrawingCache());
        if(bmp!=null){
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                // 图片文件路径
                String filePath = sdCardPath+File.separator+nameImage+".png";
                File file=new File(filePath);
                FileOutputStream os=new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                Toast.makeText(mContxt,"图片保存成功！",Toast.LENGTH_SHORT).show();
                // The media-scan broadcast asks the system to index the new file so it shows up in
                // the gallery.
                Uri uri=Uri.fromFile(file);
                //发送广播刷新相册-
                mContxt.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            }catch (Exception e) {
                // Any failure while creating or writing the file ends here with a generic retry
                // toast.
                Toast.makeText(mContxt, "未知错误，请重新再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示加载
     */
    @JavascriptInterface
    public void showLoading(){

        // The dialog object is kept in instance and reused across calls, and CommonWebView.show
        // runs on every call whatever the dialog's state.
        if(instance!=null){
            instance.show();
        }else {
            instance = new CommonLoadingDialog(mContxt);
        }
        CommonWebView.show(mContxt);
    }
    /**
     * 隐藏加载
     */
    @JavascriptInterface
    public void hideLoading(){

        // When no dialog was ever created, only CommonWebView.hide runs.
        if(instance!=null){
            instance.dismiss();
        }
        CommonWebView.hide(mContxt);
    }

    /**
     * 上传图片
     * @param json
     */
    @JavascriptInterface
    public void upload(String json){
         // Image upload goes to the static uploadimg of the host class. Any host other than
         // CommonWebView, not only CommonWebThreeActivity, is routed to CommonWebThreeActivity.
         if(mContxt.getClass().equals(CommonWebView.class)){
             CommonWebView.uploadimg(json);
         }else{
             CommonWebThreeActivity.uploadimg(json);
         }
    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void openLoginWin(){

        // Login opens only when the stored session is not logged in, and it passes 0 where openWin
        // passes 1.
        if (!ApplicationContext.getInstance().getSpTools().ifLogin()){
            LoginActivity.startForReusltAct(mContxt,0);
        }
    }
    /**
     * 微信支付
     */
    @JavascriptInterface
    public void wechatpay(String json){
        Log.i("wxdatee==", "wx:" + json);
        try {
            // A parse failure, a null field access or a null msgApi all throw inside this try and
            // end in the "支付异常" toast.
            WXPayInfo wxPayInfo = JsonUtil.jsonToObject(json, WXPayInfo.class);

            PayReq request = new PayReq();
            request.appId ="YOUR_WX_APP_ID";
            request.partnerId = wxPayInfo.getMch_id();
            request.prepayId = wxPayInfo.getPrepay_id(); ///预支付交易会话ID
            request.nonceStr = wxPayInfo.getNonce_str();
            request.timeStamp = wxPayInfo.getTime();
            request.packageValue =wxPayInfo.getPackages();
            // The signature is generated from the already-filled request, so every field set above
            // must be assigned before this call.
            request.sign =Sign.genPayReq(request);
            request.extData=""; // optional
            // sendReq only hands the request to WeChat; nothing in this class receives the payment
            // outcome.
            msgApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        SnackbarUtils.showToastTop(mContxt,"支付异常");
        }
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void alipay(final String data){
        // payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread. The
        // resulting map is posted to mHandler under SDK_PAY_FLAG for display on the handler's
        // thread.
        Log.e("datee==", data);
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContxt);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 事件回调，当前无处理
     * @param event
     */
    public void onEventMainThread(String event){
        if(event.equals("topup")){

        }
    }


    @JavascriptInterface
    public void showShareWin(String sharedata){

        initShareNewsData(sharedata);
    }

    private void initShareNewsData(String sharedata) {
    }

    @JavascriptInterface
    public void closeWinView(boolean isRefrsh){
        // setResult must come before finish for the previous screen to receive RESPONSE_CODE_100
        // with the boolean "isRefresh" extra.
        mContxt.setResult(CommonWebView.RESPONSE_CODE_100, Tools.getBooleanIntent("isRefresh",isRefrsh));
        mContxt.finish();
    }

    /**
     * 学伴选择
     * @param yqManId
     * @param yqManName
     */
    @JavascriptInterface
    public void chooseAnswers(String yqManId,String yqManName){
        // Returns the selected companion's id and name as extras under RESPONSE_CODE_101, then
        // closes this screen.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("yq_man_id",yqManId);
        bundle.putString("yq_man_name",yqManName);
        intent.putExtras(bundle);
        mContxt.setResult(CommonWebView.RESPONSE_CODE_101,intent);
        mContxt.finish();
    }


    private void newsShare(ShareInfoBean shareInfoBean) {
    }
    /**
     * 分享面板点击回调
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        // The share fields are read when a platform is tapped, not when the panel opens, so they
        // hold whatever share_score stored most recently. url becomes the thumbnail and link the
        // shared web page.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image = new UMImage(mContxt, url);

            UMWeb web = new UMWeb(link);
            web.setThumb(image);
            web.setTitle(title);//标题
            web.setDescription(des);//描述

            // Every share callback is empty, so success, error and cancel all pass without any
            // feedback to the page.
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



    /**
     * Opens a panel limited to QQ and WeChat, then parses the page JSON into the share fields. A
     * missing key makes JSONObject.get throw JSONException after the panel is already open,
     * leaving the remaining fields at their previous values. A value that is not a string fails
     * the cast.
     */
    @JavascriptInterface
    public void share_score(String mJson) throws JSONException {
        //打开分享面板
        new ShareAction(mContxt)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(shareBoardlistener )
                .open();

        JSONObject object = new JSONObject(mJson);
        title = (String) object.get("title");
        url = (String) object.get("imgUrl");
        des = (String) object.get("desc");
        link = (String) object.get("link");
    }
}
