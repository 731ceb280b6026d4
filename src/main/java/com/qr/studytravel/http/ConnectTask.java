/*
 * Base callback for one API request that owns its loading dialog and turns result codes into tips
 * for the user. Creating it shows the shared DialogManager dialog for the activity at once. Every
 * result path goes through showErrorTips, which closes that dialog before onPerfect or onNoData
 * runs. Subclasses override those two hooks and supply the TypeToken that the response listener
 * uses to parse data.
 */
package com.qr.studytravel.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.LoginActivity;

/**
 * 网络请求回调，负责loading显示与错误提示
 */
public abstract class ConnectTask<T> {
	/**
	 * Target type for parsing; HttpResponseListener reads it through doGetBackClass.
	 */
	protected TypeToken<T> rsType;
	protected Activity mActivity;
	private Context mContext = null;
	private DialogManager instance;

	/**
	 * The activity doubles as the dialog context, so a null activity disables both the loading
	 * dialog and the tips.
	 */
	public ConnectTask(TypeToken<T> rsType, Activity context) {
		mContext = context;
		this.mActivity = context;
		this.rsType = rsType;
		instance = DialogManager.getInstance();
		openLoading();
	}

	public void closeLoading(){
		if(mContext != null){
			instance.dismiss(mContext);
		}
	}

	public void openLoading(){
		if(mContext != null){
			instance.show(mContext);
		}
	}

	/**
	 * Code 1 means success: non-null data goes to onPerfect and null data to onNoData, while any
	 * other code only produces the tip.
	 */
	public void onSuccess(T data,int err_code,String err_msg){
		showErrorTips(err_code, err_msg);
		if(err_code == 1&&data!=null)
			onPerfect(data, err_code, err_msg);
		else if(err_code == 1&&data==null)
			onNoData();
	}

	public void onFailure(int err_code,String err_msg){
		showErrorTips(err_code, err_msg);
	}

	/**
	 * 成功获取到数据结构体
	 * @param result
	 * @param err_code
	 */
	public void onPerfect(T result,int err_code,String err_msg){

	}

	/**
	 * err_code=1时，没有获取到数据
	 */
	public void onNoData(){

	}

	/**
	 * 不同数据错误码进行不同的错误提示界面
	 * @param error_code
	 */
	public void showErrorTips(int error_code,String err_msg){
		//关闭loading状态
		closeLoading();
		if(mActivity == null)
			return ;
		// Codes 404, 406, 408 and 500 come from the listener's failure mapping, and 200 ends the
		// session.
		switch (error_code) {
			case 1:
				break;
			case 200:
				//session已过期，重新去登陆
				SnackbarUtils.showToastTop(mActivity, "登录超时，请重新登录！");
				ApplicationContext.getInstance().getSpTools().clearUser();
				ApplicationContext.getInstance().getSpTools().logout();
				// The cast requires the activity to be a BaseActivity.
				LoginActivity.startAct(((BaseActivity) mActivity));
				break;
			case 404:
				SnackbarUtils.showToastTop(mActivity, "网络连接错误！");
				break;
			case 406:
				SnackbarUtils.showToastTop(mActivity, "url错误！");
				break;
			case 408:
				SnackbarUtils.showToastTop(mActivity, "网络连接超时！");
				break;
			case 500:
				SnackbarUtils.showToastTop(mActivity, "服务器忙，请稍后！");
				break;
			case 5001:
				SnackbarUtils.showToastTop(mActivity, "数据解析错误！");
				break;
			case 1111:
				SnackbarUtils.showToastTop(mActivity, "数据填充异常！");
				break;
			default:
				// Unlisted codes show the server message, or "错误码：" plus the number when the
				// message is empty; for example, code 3 with no message shows "错误码：3".
				if(!StringUtil.isEmpty(err_msg)){
					// This exact server message is handled like an expired session: the stored
					// user is cleared and login opens.
					if ("用户不存在".equals(err_msg)) {
						SnackbarUtils.showToastTop(mActivity, "登录超时，请重新登录！");
						ApplicationContext.getInstance().getSpTools().clearUser();
						LoginActivity.startAct((BaseActivity) mActivity);
					} else {
						SnackbarUtils.showToastTop(mActivity, err_msg);
					}
				}else{
					SnackbarUtils.showToastTop(mActivity, "错误码：" + error_code);
				}

		}
	}

	public TypeToken<T> doGetBackClass(){
		return rsType;
	}
}
