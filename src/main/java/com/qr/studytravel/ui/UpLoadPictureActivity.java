/*
 * Lets the user pick or shoot a photo, crop it and upload it as an authentication photo, or, when
 * flag is 2, only shows an existing photo for review. Tapping the add icon or the image opens
 * GetPicturePopupWindow. onActivityResult takes the gallery or camera result, stores its local
 * path in imgPath and starts CropperActivity, and the return from cropping (request 2) previews
 * the file at imgPath. Confirm uploads that same file through CallNet and, on success, posts an
 * event and closes the screen. measureView sizes the photo frame from the screen size and lines up
 * the step indicators after layout.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.cusview.popupwindow.GetPicturePopupWindow;
import com.qr.studytravel.fragment.dialog.AlertDialog;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamBean;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.CompressImage;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.ScreenUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpLoadPictureActivity extends BaseActivity implements AlertDialog.OnClickListener{

    /**
     * relativeLayout1 and relativeLayout2 hold the step icons and their labels; measureView sets
     * them visible once it has sized them.
     */
    private RelativeLayout top_bar,relativeLayout1,relativeLayout2,upLoadPicRelative;
    private ImageView top_bar_backImg,top_bar_helpImg,addIV,img,step1,step2;
    private TextView top_bar_titleTv ,top_bar_rightTv,tv1,tv3,tip, confirmTv;
    private GetPicturePopupWindow picturePopup;
    /**
     * Photo location passed in as extra "photo"; Glide loads it only when flag is 2.
     */
    private String photo = "";
    /**
     * Local path of the chosen picture. It is empty until a gallery or camera result arrives, and
     * confirm refuses to upload while it is empty.
     */
    private String imgPath = "";
    /**
     * Last path handed to showPicture.
     */
    private String imgStr = "";
    /**
     * Mode from extra "flag": 2 switches the screen to read-only review, and any other value,
     * including the default 0, keeps upload mode.
     */
    private int flag;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Each extra is read only when present, so a missing key keeps the field defaults (flag 0,
        // photo empty).
        if (extras.containsKey("flag")) {
            flag = extras.getInt("flag");
        }
        if(extras.containsKey("photo")){
            photo = extras.getString("photo");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_up_load_picture;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("上传照片");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        upLoadPicRelative = (RelativeLayout) findViewById(R.id.upLoadPicRelative);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        step1 = (ImageView) findViewById(R.id.step1);
        step2 = (ImageView) findViewById(R.id.step2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv3 = (TextView) findViewById(R.id.tv3);
        tip = (TextView) findViewById(R.id.tip);
        confirmTv = (TextView) findViewById(R.id.confirmTv);
        confirmTv.setOnClickListener(this);

        // measureView reads upLoadPicRelative, relativeLayout1/2, step1, tv1 and tv3, so it must
        // run after they are found above.
        measureView();

        addIV = (ImageView) findViewById(R.id.addIV);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        addIV.setOnClickListener(this);

        // Review mode shows the given photo with a placeholder and hides the add icon and confirm
        // button. setClickable(false) has to come after setOnClickListener, which makes the view
        // clickable again.
        if(flag == 2){
            top_bar_titleTv.setText("照片审核");
            Glide.with(this).load(photo).placeholder(R.mipmap.default5).into(img);
            addIV.setVisibility(View.GONE);
            img.setClickable(false);
            confirmTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the photo frame to three fifths of the screen width and to the screen's aspect ratio
     * scaled by 5/6, in integer math evaluated left to right. On a 1080x1920 screen, width =
     * 1080/5*3 = 648 and height = 1920*648/1080*5/6 = 1152*5/6 = 960.
     */
    private void measureView() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) upLoadPicRelative.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(this) / 5 * 3;
        int height = ScreenUtil.getScreenHeight(this) * width / ScreenUtil.getScreenWidth(this) * 5/6;
        layoutParams.width = width;
        layoutParams.height = height;
        upLoadPicRelative.setLayoutParams(layoutParams);

        // Child widths are zero before layout, so they are read in a global layout listener and
        // then in a runnable posted 1 ms later. The listener is not removed, so this runs again on
        // later layout passes.
        relativeLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relativeLayout1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int step1Width = step1.getWidth();
                        int tv1Width = tv1.getWidth();
                        int tv3Width = tv3.getWidth();
                        int widthAll = ScreenUtil.getScreenWidth(UpLoadPictureActivity.this);
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) relativeLayout1.getLayoutParams();
                        // Makes the step row as wide as the photo frame plus step1's own width.
                        params.width = width + step1Width;
                        relativeLayout1.setLayoutParams(params);

                        // Width left beside the frame is 1080 - 648 = 432 on a 1080-wide screen.
                        // Each side padding centres a label in that space, e.g. tv1 at 200 px
                        // gives a start padding of (432-200)/2 = 116.
                        int scan = widthAll - widthAll / 5 * 3;
                        int step2StartPadding = (scan-tv1Width)/2;
                        int step2EndPadding = (scan-tv3Width)/2;
                        relativeLayout2.setPadding(step2StartPadding,0,step2EndPadding,0);

                        // In review mode the second step uses the uploading_on_3x image.
                        if(flag == 2){
                            step2.setImageResource(R.mipmap.uploading_on_3x);
                        }

                        relativeLayout1.setVisibility(View.VISIBLE);
                        relativeLayout2.setVisibility(View.VISIBLE);
                    }
                }, 1);
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the add icon and the image open a new popup, and confirm stays hidden until
            // that popup is dismissed. The popup is kept in picturePopup because onActivityResult
            // reads its cameraFile and cameraStr and calls its getPicByUri.
            case R.id.addIV:
            case R.id.img:
                picturePopup = new GetPicturePopupWindow(this, img);
                confirmTv.setVisibility(View.INVISIBLE);
                picturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        confirmTv.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.confirmTv:
                // imgPath is set only by a gallery or camera result, so this stops a confirm
                // before any picture was chosen.
                if(imgPath.equals("")){
                    SnackbarUtils.showToastTop(this, "请上传图片！");
                    return;
                }
                showPicture(imgPath);
                break;
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture popup opens the image picker (request 300): its first image counts as a gallery pick.
        if (requestCode == 300 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            List<ImageItem> items = (List<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            requestCode = 1; resultCode = RESULT_OK; data = new Intent().setData(Uri.fromFile(new File(items.get(0).path)));
        }

        // Only RESULT_OK results are handled; any other result changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picked from gallery
                case 1:
                    if (data == null) return;
                    Uri uri = data.getData();
                    if (uri != null) {
                        try{
                            // imgPath is set before cropping starts, so it already points at the
                            // chosen file when the crop returns with request 2. A failure here is
                            // only logged.
                            imgPath = picturePopup.getPicByUri(uri);
                            CropperActivity.startAct(this, imgPath, 2, 2);
                        }catch (Exception e){
                            LogUtil.e("截图异常！");
                        }
                    }
                    break;
                // taken with the camera
                case 0:
                    // Stops if the popup recorded no camera file or the camera did not write it.
                    if (picturePopup.cameraFile == null
                            || !picturePopup.cameraFile.exists()) return;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {

                        // Compresses the camera shot and saves it under the external storage
                        // directory in hjm/picture, named by the popup's cameraStr. imgPath then
                        // points at this saved copy, not at the raw camera file.
                        ImageTools
                                .savePhotoToSDCard(
                                        CompressImage.getSmallPath(
                                                picturePopup.cameraFile.getAbsolutePath(),
                                                1 * 1920 * 1080, 500),
                                        Environment.getExternalStorageDirectory()
                                                + "/hjm/picture",
                                        picturePopup.cameraStr + ".jpg");
                        imgPath=Environment.getExternalStorageDirectory()
                                + "/hjm/picture/" + picturePopup.cameraStr + ".jpg";
                        try{
                            CropperActivity.startAct(this,imgPath, 2, 2);
                        }catch (Exception e){
                            LogUtil.e("截图异常！");
                        }
                    } else {
                        SnackbarUtils.showToastTop(this,"未找到存储卡，无法存储照片！");

                    }
                    break;
                // returned from cropping
                case 2:
                    // The cropper's result data is not read; the preview and the upload use
                    // imgPath as set by case 0 or 1.
                    if (StringUtil.isEmpty(imgPath)) {
                        SnackbarUtils.showToastTop(this, "截图异常！");
                        return;
                    }
                    settingMyImg(imgPath);
                    break;
            }
        }
    }

    /**
     * Remembers the path in imgStr and starts the upload.
     */
    private void showPicture(String imgStr){
        this.imgStr = imgStr;
        uploadMyImg(imgStr);
    }


    /**
     * Uploads the file as form field "uploadfile" to UserCenter/uploadAuthPhotos. If the file no
     * longer exists, it shows a toast and sends nothing. On success it posts the integer 25 on the
     * default EventBus and closes this screen; on failure it only runs the ConnectTask default
     * handling.
     */
    private void uploadMyImg(String url){
        File saveImgFile = new File(url);
        if (!saveImgFile.exists()) {
            SnackbarUtils.showToastTop(this, "图片获取失败！");
            return;
        }
        Map<String, Object> params = ParamUtil.init();
        params.put("uploadfile",saveImgFile);
        String fuc = "UserCenter/uploadAuthPhotos";
        ParamBean realP = ParamUtil.createMy(fuc, params);
        CallNet.callNetNohttp(realP, new ConnectTask<NetResult>(new TypeToken<NetResult>(){}, this) {
            @Override
            public void onSuccess(NetResult model, int status, String message) {
                super.onSuccess(model, status, message);
                EventBus.getDefault().post(25);
                UpLoadPictureActivity.this.onBackPressed();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);

            }
        });

    }


    /**
     * Previews the chosen file in img, hides the add icon while keeping its space (INVISIBLE), and
     * removes the tip.
     */
    protected void settingMyImg(String imgPath) {

        Glide.with(this).load(new File(imgPath)).into(img);
        addIV.setVisibility(View.INVISIBLE);
        tip.setVisibility(View.GONE);
    }


    /**
     * For the dialog's confirm button: opens the picture popup the same way a tap on the image
     * does.
     */
    @Override
    public void onYesClick() {
        picturePopup = new GetPicturePopupWindow(this, img);
        confirmTv.setVisibility(View.INVISIBLE);
        picturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                confirmTv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onNoClick() {

    }
}
