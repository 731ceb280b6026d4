/*
 * Looks up a web page address by tag and opens it in an in-app browser screen. GetH5Url posts the
 * tag to the Find/h5url endpoint through CallNet, and the anonymous ConnectTask receives the
 * outcome. A non-null result starts CommonWebView with the title and the returned url as extras. A
 * null result or a failed request shows the same failure toast.
 */
package com.qr.studytravel.tools;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.bean.H5UrlInfo;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.webview.CommonWebView;

import java.util.Map;

public class H5Tools {
    /**
     * Requests the page address for the given tag, then opens it in CommonWebView with the given
     * title.
     */
    public static void GetH5Url(final Activity activity, String tag, final String title) {
        Map<String, Object> map = ParamUtil.init();
        map.put("tag", tag);
        CallNet.callNetNohttp(ParamUtil.createMy("Find/h5url", map), new ConnectTask<H5UrlInfo>(new TypeToken<H5UrlInfo>() {
        }, activity) {
            @Override
            public void onSuccess(H5UrlInfo datas, int msgcode, String msg) {
                super.onSuccess(datas, msgcode, msg);
                if (datas == null) {
                    SnackbarUtils.showToastTop(activity, "获取地址失败!");
                } else {
                    Intent mintent = new Intent(activity, CommonWebView.class);
                    mintent.putExtra("wbtitle", title);
                    mintent.putExtra("wburl", datas.getUrl());
                    activity.startActivity(mintent);
                }
            }

            @Override
            public void onFailure(int msgcode, String msg) {
                super.onFailure(msgcode, msg);
                SnackbarUtils.showToastTop(activity, "获取地址失败!");
            }

            // The empty override means this request does nothing when the base class calls
            // openLoading.
            @Override
            public void openLoading() {
            }
        });
    }
}
