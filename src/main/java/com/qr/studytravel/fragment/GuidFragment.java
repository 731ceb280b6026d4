/*
 * Shows one of three full-screen guide images, chosen by the flag passed to newInstance. On the
 * third image it also shows a text button that ends the guide. Glide loads each image, sized to
 * the screen dimensions from the base class when both are non-zero. Tapping the button records
 * through SpTools that the guide was seen, opens MainActivity and finishes the host activity.
 */
package com.qr.studytravel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseFragment;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.ui.MainActivity;

import java.util.Objects;

/**
 *  引导页
 */

public class GuidFragment extends BaseFragment {
    private ImageView img;
    private TextView tv;
    /**
     * Image selector, 1 to 3; replaced from the arguments in getBundleExtras.
     */
    private  int flag=1;
    public static GuidFragment newInstance(int type){
        Bundle args=new Bundle();
        GuidFragment fragment=new GuidFragment();
        args.putInt("flag",type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, which matches no branch in initView, so then
        // no image is loaded.
        flag=extras.getInt("flag");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.guide_fragment;
    }

    @Override
    protected void initView() {
        img=rootView.findViewById(R.id.guide_fragment_img);
        tv=rootView.findViewById(R.id.guide_fragment_tv);
        // Each branch loads one image; the override to screen size is used only when both
        // dimensions are non-zero, otherwise Glide sizes the image itself.
        if(flag==1){
            if(mScreenWidth !=0 && mScreenHeight !=0  ) {
                Glide.with(getActivity()).load(R.mipmap.guide1).override(mScreenWidth,mScreenHeight).into(img);
            }
            else{
                Glide.with(getActivity()).load(R.mipmap.guide1).into(img);
            }
            tv.setVisibility(View.GONE);
        }
        else if(flag==2){
            if(mScreenWidth !=0 && mScreenHeight !=0  ) {
                Glide.with(getActivity()).load(R.mipmap.guide2).override(mScreenWidth,mScreenHeight).into(img);
            }
            else{
                Glide.with(getActivity()).load(R.mipmap.guide2).into(img);
            }
            tv.setVisibility(View.GONE);
        }
        else if(flag==3){
            if(mScreenWidth !=0 && mScreenHeight !=0  ) {
                Glide.with(getActivity()).load(R.mipmap.guide3).override(mScreenWidth,mScreenHeight).into(img);
            }
            else{
                Glide.with(getActivity()).load(R.mipmap.guide3).into(img);
            }
            // Only the last image shows the button that leaves the guide.
            tv.setVisibility(View.VISIBLE);
        }
        // guide() runs first, so the seen state is stored before MainActivity is started.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationContext.getInstance().getSpTools().guide();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // requireNonNull throws NullPointerException if the fragment is no longer attached
                // when the click arrives.
                Objects.requireNonNull(getActivity()).finish();
            }
        });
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    /**
     * 进入主页面
     */
    private void startMainActivity() {
        // Finishes the host only when it exists and is not already finishing, then starts
        // MainActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
    }
}
