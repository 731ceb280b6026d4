/*
 * Shows a fixed outcome page for withdrawal, sale or recharge, chosen by the flag extra, with the
 * tip extra shown as extra text. The flag sets the title, headline and button label in initView.
 * Both the back arrow and the action button only navigate back. A successful sale also broadcasts
 * two event-bus codes when the view is built.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

public class OperationFeedBackActivity extends BaseActivity {

    private ImageView top_bar_backImg, top_bar_helpImg, img;
    private TextView top_bar_titleTv, top_bar_rightTv, cer, tips, tv;
    private RelativeLayout top_bar;
    /**
     * Defaults to 0, which matches no case in initView, so the layout's own texts stay.
     */
    private int flag = 0;
    /**
     * Empty unless a tip extra is passed.
     */
    private String tip = "";


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_operation_feed_back;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("flag")) {
            flag = extras.getInt("flag");
        }
        if (extras.containsKey("tip")) {
            tip = extras.getString("tip");
        }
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
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        cer = (TextView) findViewById(R.id.cer);
        cer.setOnClickListener(this);
        tips = (TextView) findViewById(R.id.tips);
        tv = (TextView) findViewById(R.id.tv);
        Log.d("TAG", tip);
        tv.setText(tip);
        img = (ImageView) findViewById(R.id.img);
        // Only cases 3 and 4 change the image; the others keep the layout's default picture.
        switch (flag) {
            case 1://提现成功
                top_bar_titleTv.setText("提现成功");
                tips.setText("提现成功！");
                cer.setText("完成");
                break;
            case 2://提现失败
                top_bar_titleTv.setText("提现失败");
                tips.setText("您提现失败啦！");
                cer.setText("返回");
                break;
            case 3://卖出成功
                top_bar_titleTv.setText("卖出成功");
                tips.setText("恭喜您，卖出成功！");
                cer.setText("完成");
                img.setImageResource(R.mipmap.succeed3x);
                // Codes 9 and 10 are posted each time initView runs with flag 3, before the user
                // taps anything. This screen itself is not registered on the bus.
                EventBus.getDefault().post(new EventCenter(9));
                EventBus.getDefault().post(new EventCenter(10));
                break;
            case 4://卖出失败
                img.setImageResource(R.mipmap.defeated3x);
                top_bar_titleTv.setText("卖出失败");
                tips.setText("您卖出失败啦！");
                cer.setText("重新卖出");
                break;
            case 5://充值成功
                top_bar_titleTv.setText("充值成功");
                tips.setText("您充值成功啦！");
                cer.setText("返回");
                break;
            case 6://充值失败
                top_bar_titleTv.setText("充值失败");
                tips.setText("您充值失败啦！");
                cer.setText("重新充值");
                break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            // The action button backs out even when its label reads "sell again" or "recharge
            // again". It starts no new attempt.
            case R.id.cer:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

}
