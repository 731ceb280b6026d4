/*
 * Base callback for debug requests that holds the expected result type and drives a shared loading
 * dialog. The dialog opens on construction and again when the request starts, and closes when any
 * result or failure reaches showErrorTips.
 */
package com.qr.studytravel.http.nohttp.debug;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.http.DialogManager;
import com.qr.studytravel.tools.StringUtil;

public abstract class ConnectTaskDebug<T> {
    private Context mContext;
    protected TypeToken<T> rsType;
    private DialogManager instance;
    /**
     * Building an instance shows the dialog at once, so create it only when the request is about
     * to be sent.
     */
    public ConnectTaskDebug(TypeToken<T> rsType,Context context){
        this.mContext = context;
        this.rsType = rsType;
        instance = DialogManager.getInstance();
        openLoading();
    }

    public void openLoading(){
        if(mContext!=null){
            instance.show(mContext);
        }
    }
    public void closeLoading(){
        if(mContext!=null){
            instance.dismiss(mContext);
        }
    }

    /**
     * 返回成功
     * @param result
     * @param errCode
     * @param errMsg
     */
    public void onSuccess(T result,int errCode,String errMsg) {
        // An override that skips this call leaves closing the dialog to the listener's onFinish
        // alone.
        showErrorTips(errCode,errMsg);
    }


    /**
     * 返回错误提示
     * @param errCode
     * @param errMsg
     */
    public void onFailure(int errCode,String errMsg) {
        showErrorTips(errCode,errMsg);
    }


    public void showErrorTips(int errorCode,String errMsg) {
        closeLoading();
        // With no context no dialog was shown, so nothing more is done.
        if(mContext==null){return;}

        switch (errorCode){
            case 1:
            break;
            case 200:
                break;
            case 404:
                break;
            case 500:
                break;
            case 1111:
                break;
            case 5001:
                break;
            default:
                if(!StringUtil.isEmpty(errMsg)){
                }
                break;
        }
    }
    public TypeToken<T> doGetBackClass(){
        return rsType;
    }
}
