/*
 * Requests an SMS verification code through two chained network calls. The first, "chkcode1",
 * sends the mobile number and type and returns a token. getYzm then sends that token, with an MD5
 * sign of the token plus checkcode_key, to "chkcode2", whose key goes to the listener. The
 * listener lives in the static mListener, which each new request overwrites, so only the latest
 * caller is notified. A null response at either step shows a failure toast and does not call the
 * listener.
 */
package com.qr.studytravel.tools;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.CodeBean;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.Map;

public class VerificationCodeTools {
    /**
     * Appended to the sms token before MD5 hashing to build the sign parameter.
     */
    private static final String  checkcode_key ="YOUR_CHECKCODE_KEY" ;

    /**
     * phoneType is sent as "type". The listener is stored before the request starts so both
     * callbacks can reach it.
     */
    public static void GetVerificationCOde(final BaseActivity activity, int phoneType, String phone, Vercode_ResponseListener listener){
        mListener = listener ;
        Map<String, Object> paramClass = ParamUtil.init() ;
        paramClass.put("mobile", phone) ;
        paramClass.put("type", phoneType) ;

        CallNet.callNetNohttp(ParamUtil.create("chkcode1", paramClass), new ConnectTask<CodeBean>(new TypeToken<CodeBean>() {}, activity) {
            @Override
            public void onSuccess(CodeBean response, int status, String message) {
                super.onSuccess(response, status, message);
                if (response == null){
                    SnackbarUtils.showToastTop(activity,"获取验证码失败!");
                    return;
                }
                // The second request starts only after the first returns a non-null response
                // carrying the token.
                getYzm(activity, response.getToken());
            }

            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
                if (mListener != null)mListener.ver_fail();
            }
        });
    }

    private static void getYzm(final BaseActivity activity , String token) {
        Map<String, Object> paramTemp = ParamUtil.init();
        paramTemp.put("sms_token", token);
        // sign = MD5(token + checkcode_key), computed on the token received from step one.
        paramTemp.put("sign", MD5Util.MD5(token+checkcode_key));
        CallNet.callNetNohttp(ParamUtil.createMy("chkcode2", paramTemp), new ConnectTask<CodeBean>(new TypeToken<CodeBean>() {}, activity) {
            @Override
            public void onSuccess(CodeBean response, int status, String message) {
                super.onSuccess(response, status, message);
                if (response == null){
                    SnackbarUtils.showToastTop(activity,"获取验证码失败!");
                    return ;
                }
                SnackbarUtils.showToastTop(activity,"验证码已发送!");
                // Success is reported only here, with the key from the second response.
                if (mListener != null) mListener.ver_success(response.getKey());
            }

            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
                if (mListener != null)mListener.ver_fail();
            }

            // This empty override replaces ConnectTask's openLoading behaviour for the second
            // request.
            @Override
            public void openLoading() {
            }
        });
    }



    /**
     * Shared by both request callbacks, and replaced on every GetVerificationCOde call.
     */
    private static Vercode_ResponseListener mListener ;
    public interface Vercode_ResponseListener{
        void ver_success(String key) ;
        void ver_fail() ;
    }
}
