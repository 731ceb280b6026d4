/*
 * Lets the user replace their avatar. Tapping the avatar row opens GetPicturePopupWindow, which
 * starts either the camera or the image picker, and their results return to onActivityResult.
 * There a camera photo is compressed and saved to external storage, or a picked image is resolved
 * to a file path; either path is then passed to CropperActivity. When the crop returns, the path
 * kept in imgPath is uploaded to UserCenter/my, and the local file is shown as a circular avatar
 * only after a non-null response. imgPath and the popup pP carry state between these separate
 * activity results.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.cusview.popupwindow.GetPicturePopupWindow;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.CompressImage;
import com.qr.studytravel.tools.GlideCircleTransform;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ChangeheadIconActivity extends BaseActivity {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private RelativeLayout relative;
    private ImageView img;
    /**
     * Current avatar URL from the "icon" extra, loaded into img as given.
     */
    private String icon="";
    /**
     * Created on each tap of the avatar row. onActivityResult reads its camera file and uses it to
     * turn gallery Uris into paths.
     */
    private GetPicturePopupWindow pP;
    /**
     * Path handed to the cropper. The camera or gallery branch sets it, and the crop-result branch
     * reads it, so that branch depends on an earlier one having run.
     */
    private String imgPath="";
    /**
     * Last path passed to showPicture.
     */
    private String imgStr="";

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("icon")){
            icon=extras.getString("icon");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_changehead_icon;
    }

    @Override
    protected void initView() {
        top_bar =  findViewById(R.id.top_bar);
        top_bar_backImg = top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("头像设置");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        relative=findViewById(R.id.relative);
        relative.setOnClickListener(this);
        img=findViewById(R.id.icon);
        // The initial avatar is loaded without the circle transform that settingMyImg applies
        // after an upload.
        Glide.with(this).load(icon).into(img);
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_bar_leftImg://返回键
                onBackPressed();
                break;
            case R.id.relative:

                // Each tap builds a new popup that replaces the previous one, so only the latest
                // pP's camera file is read.
                pP = new GetPicturePopupWindow(this,img);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture popup opens the image picker (request 300): its first image counts as a gallery pick.
        if (requestCode == 300 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Rewriting requestCode, resultCode and data sends the picker result into case 1 below
            // as a file Uri, so one branch serves both the picker and the gallery.
            requestCode = 1; resultCode = RESULT_OK; data = new Intent().setData(Uri.fromFile(new File(items.get(0).path)));
        }
        // Cancelled or failed results are ignored for every request code.
        if(resultCode == this.RESULT_OK){
            switch (requestCode) {
                case 0://拍摄头像
                    // pP is only created when the avatar row is tapped, and is gone when the
                    // screen was recreated while the camera was open; the photo is then dropped.
                    if(pP != null && pP.cameraFile != null && pP.cameraFile.exists()){
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                            // The camera file is compressed first, then saved under /xxs/picture
                            // using the popup's cameraStr as the file name.
                            Bitmap cameraE = CompressImage.getSmallPath(pP.cameraFile.getAbsolutePath(), 1920*1080, 500);
                            ImageTools.savePhotoToSDCard(cameraE, Environment.getExternalStorageDirectory()+"/xxs/picture", pP.cameraStr + ".jpg");
                            // imgPath is built to match the save location above, so the cropper
                            // and the later upload use the compressed copy.
                            imgPath=Environment.getExternalStorageDirectory()+"/xxs/picture/"+pP.cameraStr+".jpg";
                            Log.d("TAG","dada");
                            try {
                                // A failure to start the cropper is only logged, and imgPath stays
                                // set.
                                CropperActivity.startAct(this, imgPath, 2, 2);
                            }catch (Exception e){
                                LogUtil.e("截图异常！");
                            }
                        }else{
                            SnackbarUtils.showToastTop(this,"未找到存储卡，无法存储照片！");
                        }
                    }
                    break;
                case 1://从图库选择
                    if (data == null){
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // getPicByUri turns the Uri into a file path for the cropper. Any
                            // exception here is logged and the pick is dropped.
                            String path = pP.getPicByUri(uri);
                            imgPath=path;
                            CropperActivity.startAct(this, path, 2, 2);
                        } catch (Exception e) {
                            LogUtil.e("截图异常！");
                        }
                    }
                    break;
                case 2://裁剪图库返回
                    // An empty imgPath means neither source branch set a path before the crop
                    // returned.
                    if (StringUtil.isEmpty(imgPath)){
                        SnackbarUtils.showToastTop(this,"截图异常！");
                        return;
                    }
                    showPicture(imgPath);
                    Log.d("TAG",imgPath);
                    break;
            }
        }
    }

    /**
     * Records the path and starts the upload; the avatar view changes only once the upload
     * succeeds.
     */
    private void showPicture(String imgPath) {
        this.imgStr = imgPath;
        uploadMyImg(imgPath);
    }

    private void uploadMyImg(final String imgPath) {
        File imgFile = new File(imgPath);
        // A file that does not exist, such as one that was never saved, stops here with a message
        // and no request is sent.
        if (!imgFile.exists()) {
            SnackbarUtils.showToastTop(this,"图片获取失败！");
            return;
        }
        Map<String, Object> param = ParamUtil.init();
        param.put("uploadfile",imgFile);
        // The file goes out as the uploadfile parameter of UserCenter/my through
        // ParamUtil.createMy.
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/my", param), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult entity, int code, String msg) {
                // The new avatar is drawn from the local file rather than a server URL, and this
                // happens before the base callback runs.
                if (entity!=null){
                    settingMyImg(imgPath);
                }
                super.onSuccess(entity, code, msg);
            }

            @Override
            public void onFailure(int code, String data) {
                super.onFailure(code, data);
            }
        });

    }

    /**
     * 设置头像
     */
    protected void settingMyImg(String path) {
        // Loads the file, cropped to a circle, into the same ImageView that showed the old avatar.
        Glide.with(this).load(new File(path)).transform(new GlideCircleTransform(this)).into(img);
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
