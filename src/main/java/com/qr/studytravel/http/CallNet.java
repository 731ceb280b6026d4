/*
 * Hands network work to the NoHttp controller singletons: an API call joins a fixed base path with
 * the bean's action name and sends the bean's parameters, with the task as callback, while
 * downloads pass a file list and a listener straight through.
 */
package com.qr.studytravel.http;

import android.util.Log;

import com.qr.studytravel.http.nohttp.NoHttpController;
import com.qr.studytravel.http.nohttp.NoHttpDownLoadListener;

import java.util.ArrayList;

public class CallNet {
    public static void callNetNohttp(ParamBean bean, ConnectTask connectTask){
        NoHttpController.getRequestInstance().requestNet("https://api.app.example/api/android/" + bean.getAct(), bean.getParams(), connectTask, 1);
        Log.i("MyTag", "接口请求地址：" + "https://api.app.example/api/android/" +bean.getAct());
    }

    public static void downNetNohttp(ArrayList<DownFileBean> optionsList, NoHttpDownLoadListener noHttpDownLoadListener){
        NoHttpController.getDownloadInstance().downLoadNet(optionsList, noHttpDownLoadListener);
    }
}
