/*
 * Shows a water filter's status screen with fixed sample readings and lets the user switch it
 * between an "on" and an "off" look. The arguments packed by newInstance are unpacked in
 * getBundleExtras. initView binds every view, sets up the circular wave animation and calls
 * openDevice so the screen starts in the "on" state. Clicks on the switch button arrive in
 * onClick, which chooses between closeDevice and openDevice. The button label itself is the only
 * on/off state: "关闭" (close) is showing while the device looks on, and "开启" (open) while it looks
 * off.
 */
package com.qr.studytravel.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * The hooks overridden below are declared by BaseFragment, and the rootView used in initView is
 * inherited from it rather than declared here.
 */
public class WaterFilterFragment extends BaseFragment {

    private int type;
    private DeviceMgrBean wBean;
    private TextView shengyutianshu_value;
    private TextView yssz_value_tv;
    private TextView jssz_value_tv;
    private TextView shuizhi_txt;
    private TextView yinyong_txt;
    /**
     * Its text is read in onClick as the current on/off state, so writing any other text here
     * disables the switch.
     */
    private TextView close_device_btn_txt;
    //开关
    private LinearLayout water_close_btn;
    /**
     * Each row must have at least five children, indexed 0 to 4, because openDevice and
     * closeDevice call getChildAt on those indices and would get null otherwise.
     */
    private LinearLayout w_pross_1,w_pross_2,w_pross_3,w_pross_4,w_pross_5;
    private Drawable pross_hig,pross_nouml;
    //波浪
    WaveLoadingView mWaveLoadingView;

    /**
     * Stores type under "type" and the bean under "wbean", the same keys getBundleExtras reads
     * back; putSerializable means DeviceMgrBean has to be Serializable.
     */
    public static WaterFilterFragment newInstance(int type,DeviceMgrBean mWaterBean) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("wbean",mWaterBean);
        WaterFilterFragment fragment = new WaterFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Each key is checked first, so a missing "type" leaves type at 0 and a missing "wbean"
        // leaves wBean null.
        if (extras.containsKey("type"))
            type = extras.getInt("type");
        if (extras.containsKey("wbean"))
            wBean = (DeviceMgrBean) extras.getSerializable("wbean");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_water_filter;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        shengyutianshu_value = (TextView) rootView.findViewById(R.id.shengyutianshu_value);
        yssz_value_tv = (TextView) rootView.findViewById(R.id.yssz_value_tv);
        jssz_value_tv = (TextView) rootView.findViewById(R.id.jssz_value_tv);
        shuizhi_txt = (TextView) rootView.findViewById(R.id.shuizhi_txt);
        yinyong_txt = (TextView) rootView.findViewById(R.id.yinyong_txt);
        close_device_btn_txt = (TextView) rootView.findViewById(R.id.close_device_btn_txt);
        w_pross_1 = (LinearLayout) rootView.findViewById(R.id.w_pross_1);
        w_pross_2 = (LinearLayout) rootView.findViewById(R.id.w_pross_2);
        w_pross_3 = (LinearLayout) rootView.findViewById(R.id.w_pross_3);
        w_pross_4 = (LinearLayout) rootView.findViewById(R.id.w_pross_4);
        w_pross_5 = (LinearLayout) rootView.findViewById(R.id.w_pross_5);
        water_close_btn = (LinearLayout) rootView.findViewById(R.id.water_close_btn);
        // Clicks go to this fragment's onClick, which matches the view id R.id.water_close_btn.
        water_close_btn.setOnClickListener(this);
        mWaveLoadingView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        mWaveLoadingView.setProgressValue(45);//设置波动高度
        mWaveLoadingView.setBorderWidth(10);//设置轮廓宽度
        mWaveLoadingView.setAmplitudeRatio(60);//设置振幅比率
        //开关机
        openDevice();
        mWaveLoadingView.setBorderColor(Color.WHITE);//设置轮廓颜色
        mWaveLoadingView.setAnimDuration(3000);//设置动画时间
        // These four calls run back to back, and startAnimation comes last, so the wave ends up
        // animating.
        mWaveLoadingView.pauseAnimation();//暂停动画
        mWaveLoadingView.resumeAnimation();//恢复动画
        mWaveLoadingView.cancelAnimation(); //终止动画
        mWaveLoadingView.startAnimation();//开始动画

    }

    @Override
    protected void initDatas() {

    }
    /**
     * Puts every reading to "0", clears the quality text and shows "设备异常" (device abnormal). It
     * also greys the wave and sets all 25 segments to the unlit drawable.
     */
    private void closeDevice(){
        shengyutianshu_value.setText("0");
        yssz_value_tv.setText("0");
        jssz_value_tv.setText("0");
        shuizhi_txt.setText("");
        yinyong_txt.setText("设备异常");
        //波浪关闭
        mWaveLoadingView.setWaveColor(ContextCompat.getColor(getActivity(),R.color.water_filter_close_color));
        // Resets every child 0 to 4 in all five rows, which undoes whatever openDevice lit.
        for (int i = 0; i < 5; i++) {
            w_pross_1.getChildAt(i).setBackgroundResource(R.drawable.water_filterfilter_element_pross_selector);
            w_pross_2.getChildAt(i).setBackgroundResource(R.drawable.water_filterfilter_element_pross_selector);
            w_pross_3.getChildAt(i).setBackgroundResource(R.drawable.water_filterfilter_element_pross_selector);
            w_pross_4.getChildAt(i).setBackgroundResource(R.drawable.water_filterfilter_element_pross_selector);
            w_pross_5.getChildAt(i).setBackgroundResource(R.drawable.water_filterfilter_element_pross_selector);
        }

    }

    /**
     * Fills in fixed readings and lights segments from the right end of each row: row 1 gets
     * indices 4 to 2 (3 of 5), row 2 gets 4 to 1 (4 of 5), and rows 3 to 5 get all five. Segments
     * it does not touch keep their previous drawable, which is the unlit one after closeDevice.
     */
    private void openDevice(){
        shengyutianshu_value.setText("138");
        yssz_value_tv.setText("206");
        jssz_value_tv.setText("25");
        shuizhi_txt.setText("水质良好");
        yinyong_txt.setText("可直接饮用");
        //波浪开启
        mWaveLoadingView.setWaveColor(ContextCompat.getColor(getActivity(),R.color.water_filter_color));
        //设备状态
        w_pross_1.getChildAt(4).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_1.getChildAt(3).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_1.getChildAt(2).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_2.getChildAt(4).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_2.getChildAt(3).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_2.getChildAt(2).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_2.getChildAt(1).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_3.getChildAt(4).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_3.getChildAt(3).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_3.getChildAt(2).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_3.getChildAt(1).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_3.getChildAt(0).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_4.getChildAt(4).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_4.getChildAt(3).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_4.getChildAt(2).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_4.getChildAt(1).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_4.getChildAt(0).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_5.getChildAt(4).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_5.getChildAt(3).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_5.getChildAt(2).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_5.getChildAt(1).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
        w_pross_5.getChildAt(0).setBackgroundResource(R.drawable.water_filterfilter_element_prossed_selector);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.water_close_btn://设备开关切换
                // While the label is "关闭" the device is on, so a tap closes it and flips the label
                // to "开启", and the reverse; any other label text does nothing.
                if(close_device_btn_txt.getText().equals("关闭")){
                    closeDevice();
                    close_device_btn_txt.setText("开启");
                }else if(close_device_btn_txt.getText().equals("开启")){
                    openDevice();
                    close_device_btn_txt.setText("关闭");
                }
                break;
            default:
                break;
        }
    }
}
