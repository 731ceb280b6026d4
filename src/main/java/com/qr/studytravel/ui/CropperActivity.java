/*
 * Lets the user crop an image file and writes the crop back over the same path. Callers start it
 * with startAct, optionally passing a width and height that lock the crop frame to that aspect
 * ratio; getBundleExtras reads these before initView configures the CropImageView and loads the
 * file. On confirm the crop is saved to filePath and RESULT_OK is returned with an empty Intent,
 * so the caller must reread the file it passed in.
 */
package com.qr.studytravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.cusview.cropper.CropImageView;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class CropperActivity extends BaseActivity implements View.OnClickListener{

    TextView cancelTv,confirmTv;
    CropImageView cropImageView;
    Bitmap croppedImage;
    /**
     * Path of the source image and also where the crop is saved; stays empty if the extra is
     * absent.
     */
    String fileStr="";

    /**
     * -111 marks a value as not supplied; initView locks the ratio only when both values differ
     * from it.
     */
    int width=-111,height=-111;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras.containsKey("filePath")){
            fileStr=extras.getString("filePath");
        }
        if(extras.containsKey("width")){
            width=extras.getInt("width");
        }
        if(extras.containsKey("height")){
            height=extras.getInt("height");
        }
    }

    public static void startAct(Activity activity,String filePath){
        try{
            Intent intent = new Intent(activity, CropperActivity.class);
            intent.putExtra("filePath", filePath);
            // The result reaches the caller's onActivityResult under request code 2.
            activity.startActivityForResult(intent, 2);
        }catch (Exception e){

        }
    }

    public static void startAct(Activity activity,String filePath,int width,int height){
        try{
            Intent intent = new Intent(activity, CropperActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("width",width);
            intent.putExtra("height",height);
            activity.startActivityForResult(intent, 2);
        }catch (Exception e){
            LogUtil.d(e.getMessage());
        }
    }

    @Override
    protected void initView() {
        cancelTv=(TextView)findViewById(R.id.cropper_activity_cancelTv);
        confirmTv=(TextView)findViewById(R.id.cropper_activity_confirmTv);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        cropImageView=(CropImageView)findViewById(R.id.cropper_activity_cropperImg);
        cropImageView.setGuidelines(2);
        // E.g. width 16 and height 9 fix the frame to 16:9; with either value missing the frame
        // starts square but can be resized freely.
        if(width!=-111&&height!=-111){
            cropImageView.setAspectRatio(width,height);
            cropImageView.setFixedAspectRatio(true);
        }else{
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(false);
        }

        // Without a screen width the image is never loaded and the cropper stays empty.
        if(mScreenWidth==0)return;

        try{
            cropImageView.setImageForFilePath(fileStr,mScreenWidth);
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cropper_activity_cancelTv:
                onBackPressed();
                break;
            case R.id.cropper_activity_confirmTv:
                try{
                    croppedImage = cropImageView.getCroppedImage();
                    // A null crop or an empty path leaves the page open with no result set.
                    if(croppedImage==null)return;
                    if(StringUtil.isEmpty(fileStr)){
                        return;
                    }
                    // Overwrites the source file, which is why the result Intent carries no data.
                    ImageTools.savePhotoToSDCard(croppedImage, fileStr);
                    Intent intent=new Intent();
                    setResult(Activity.RESULT_OK,intent);
                    onBackPressed();
                }catch (Exception e){
                    // Any failure closes the page without calling setResult, so the caller sees
                    // RESULT_CANCELED.
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cropper;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
