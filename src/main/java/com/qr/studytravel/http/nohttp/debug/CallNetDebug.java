/*
 * Sends a POST for a ParamBean's act and params through the shared debug controller, keeping the
 * default SSL handling.
 */
package com.qr.studytravel.http.nohttp.debug;

import com.qr.studytravel.bean.PlatformDataBean;
import com.qr.studytravel.http.ParamBean;

public class CallNetDebug {

    public static<T> void debugNohttp(ParamBean paramBean,ConnectTaskDebug<PlatformDataBean> call){
        NoHttpControllerDebug.getRequestInstance().requestNetDebug(paramBean.getAct(),paramBean.getParams(),call, 1);
    }
}
