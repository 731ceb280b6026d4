/*
 * Shows a full-screen bottom sheet that offers taking a photo or picking one from the gallery, and
 * turns a chosen image Uri into a compressed JPEG on external storage. The constructor builds,
 * animates and displays the popup at once, so creating an instance is what opens it. Both picture
 * buttons pass a storage-permission check and then launch ImageGridActivity for result with
 * request code 300, so the hosting BaseActivity receives the pick through its own result handling.
 * getPicByUri is meant to be called afterwards with a returned Uri and gives back the saved file's
 * path.
 */
package com.qr.studytravel.cusview.popupwindow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.permissions.CheckPermissions;
import com.qr.studytravel.tools.CompressImage;
import com.qr.studytravel.tools.ImageTools;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.PictureHelper;
import com.qr.studytravel.tools.Tools;

import java.io.File;
import java.util.ArrayList;

public class GetPicturePopupWindow extends PopupWindow {
    public static final int TAKE_PICTURE = 0;   // 选择-拍照
    public static final int CHOOSE_PICTURE = 1;

    public static final int PHOTOZOOM = 2;

    private BaseActivity activity;
    public File cameraFile;
    private ArrayList<String> deletPicStr = new ArrayList<String>();
    public String cameraStr = "";

    public GetPicturePopupWindow(BaseActivity activity, View parent) {

        Tools.finishEdit(activity);

        // Installs a VM policy built from a new builder, replacing whatever process-wide VM policy
        // was in place before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        this.activity = activity;
        final View view = View.inflate(activity, R.layout.picture_popupwindow, null);

        final Animation an_out = AnimationUtils.loadAnimation(activity, R.anim.up_to_down_out);
        Animation an_in = AnimationUtils.loadAnimation(activity, R.anim.down_to_up_in);
        Animation an_no_to_yes_alpha = AnimationUtils.loadAnimation(activity, R.anim.no_to_yes_alpha);

        final LinearLayout ll_popup = view.findViewById(R.id.ll_popup);

        View picture_popupwindow_view = view.findViewById(R.id.picture_popupwindow_view);

        picture_popupwindow_view.startAnimation(an_no_to_yes_alpha);

        ll_popup.startAnimation(an_in);

        // The full-screen backdrop view acts as the tap-outside area: tapping it starts the
        // slide-out animation on the sheet and dismisses the window in the same step.
        picture_popupwindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_popup.startAnimation(an_out);
                dismiss();
            }
        });

        // 设置弹窗大小、背景并在底部显示
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // The window is shown here, inside the constructor, at the bottom of parent's window, so
        // parent must already be attached to a window when the popup is created.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();

        TextView cameraBtn = view
                .findViewById(R.id.picture_popupwindow_cameraBtn);
        TextView photoBtn = view
                .findViewById(R.id.picture_popupwindow_PhotoBtn);
        TextView cancelBtn = view
                .findViewById(R.id.picture_popupwindow_cancelBtn);

        cameraBtn.setText("拍照");
        photoBtn.setText("从相册选取");

        // 拍照监听
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception while starting the picker is treated as a camera problem: it is
                // logged and a camera permission request is triggered. The popup is dismissed in
                // either case.
                try {
                    selectPicFromCamera();
                } catch (Exception e) {
                    Log.i("MyTag", "paizhao:" + e.getMessage());
                    LogUtil.e("拍照异常" + e.getMessage());
                    CheckPermissions.getInstance(activity).camera();
                }
                dismiss();
            }
        });

        // 相册选择监听
        photoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Failures here are only logged; unlike the camera path, no permission request
                // follows.
                try {
                    selectPicFromLocal();
                } catch (Exception e) {
                    LogUtil.e("相册异常！"+e.getMessage());
                }
                dismiss();
            }
        });

        // 取消监听
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Does nothing when the storage check reports false. Otherwise it opens the picker with the
     * TAKE extra set to true, using the same request code 300 as the gallery path, so the result
     * handler cannot tell the two apart by code.
     */
    public void selectPicFromCamera() {
        boolean isOpen = CheckPermissions.getInstance(activity).storage();
        if (!isOpen)
            return;
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.putExtra("TAKE", true);
        activity.startActivityForResult(intent, 300);
    }

    /**
     * Follows the same flow as the camera path but omits the TAKE extra and adds the read-URI
     * grant flag to the intent.
     */
    public void selectPicFromLocal() {
        boolean isOpen = CheckPermissions.getInstance(activity).storage();
        if (!isOpen)
            return;
        Intent intent = new Intent(activity, ImageGridActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 300);
    }

    /**
     * Resolves the Uri to a file path and compresses it with the 1920*1080 and 500 limits given to
     * CompressImage.getSmallPath. It then writes the result under <external storage>/dyj/picture,
     * named after the current millisecond time; for example, time 12345 yields
     * .../dyj/picture/12345.jpg. Each generated name is also added to deletPicStr. Two calls
     * within the same millisecond produce the same name.
     */
    public String getPicByUri(Uri uri) {
        String path = PictureHelper.getPath(activity, uri);
        Bitmap b = CompressImage.getSmallPath(path, 1920 * 1080, 500);
        String name = "" + System.currentTimeMillis();
        deletPicStr.add(name);
        ImageTools.savePhotoToSDCard(b,
                Environment.getExternalStorageDirectory() + "/dyj/picture",
                name + ".jpg");
        return Environment.getExternalStorageDirectory() + "/dyj/picture/" + name + ".jpg";
    }

}
