/*
 * Shows the bound mobile number passed in the "mobile" extra, with its middle hidden. The only
 * interaction is the back button.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class BindMobile2Activity extends BaseActivity {

    private RelativeLayout top_bar;//头部控件
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;

    private String mobile = "";
    private TextView mTelnumTV;
    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras.containsKey("mobile")){
            mobile = extras.getString("mobile");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bindmobile2_activity;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView)top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("绑定手机");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        mTelnumTV= (TextView) findViewById(R.id.bindmobile2_activity_telnumTV);
        // Numbers longer than five characters keep their first three and last two characters, with
        // exactly eight asterisks between them whatever the real length. For example,
        // "13812345678" becomes "138********78". Numbers of five or fewer characters are shown in
        // full. If the number is empty, the text view keeps its layout text.
        if(!StringUtil.isEmpty(mobile)){
            if(mobile.length()>5){
                String start = mobile.substring(0,3);
                String end = mobile.substring(mobile.length()-2);//从指定位置截取字符串
                mTelnumTV.setText(start+"********"+end);
            }else{
                mTelnumTV.setText(mobile);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


}
