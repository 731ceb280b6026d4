/*
 * Checks and requests Android runtime permissions for whichever screen last called getInstance. It
 * uses EasyPermissions for the checks and the system dialog, and SnackbarUtils for toasts at the
 * top of the screen. One shared instance holds the current BaseActivity, so getInstance must run
 * before any check. getAllPermissions drops entries already granted, warns about entries the user
 * has turned down before, and asks for the rest in one batch under RC_ALL. The single-permission
 * methods apply the same pattern to one permission each, and location and storage also report
 * whether the permission was already granted at call time.
 */
package com.qr.studytravel.permissions;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.baidu.location.LocationClient;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckPermissions implements EasyPermissions.PermissionCallbacks {

    /**
     * Request codes passed to EasyPermissions. RC_ALL is the one getAllPermissions passes.
     */
    private static final int RC_ALL = 0;
    /**
     * Per-permission codes passed to requestPermissions; each code travels with the system result
     * back into onRequestPermissionsResult, so the callbacks receive it and could tell requests
     * apart.
     */
    private static final int RC_CALENDAR = 111;
    private static final int RC_CAMERA = 222;
    private static final int RC_CONTACTS = 333;
    private static final int RC_LOCATION = 444;
    private static final int RC_MICROPHONE = 555;
    private static final int RC_PHONE = 666;
    private static final int RC_SENSORS = 777;
    private static final int RC_SMS = 888;
    private static final int RC_STORAGE = 999;

    /**
     * Set only by getInstance, on the shared instance, and read by every check; an object made
     * with the public constructor keeps this null.
     */
    private BaseActivity activity;
    private static CheckPermissions instance;
    public LocationClient mLocationClient = null;
    private String add;

    public CheckPermissions() {
    }
    /**
     * 得到实例
     */
    public static CheckPermissions getInstance(Activity activity) {
        // Each call stores its activity, so every check runs against the caller's screen.
        if (instance == null) {
            // Created lazily on the first call; every later call reuses the same object and only
            // swaps its activity.
            instance = new CheckPermissions();
        }
        // The cast throws ClassCastException when the caller is not a BaseActivity.
        instance.activity = (BaseActivity) activity;
        return instance;
    }

    /**
     * 权限操作，若已经有权限直接提示，若没权限会找用户请求
     *
     * @param positiveMessage 已有权限时的提示
     * @param rationale       理由
     * @param requestCode     请求码
     * @param permissions     权限
     */
    private void requestPermissions(String positiveMessage, String rationale, int requestCode, String... permissions) {

        // When already granted, this only shows positiveMessage; nothing is requested, so no
        // result callback follows.
        if (EasyPermissions.hasPermissions(activity, permissions)) {//判断是否有权限
            SnackbarUtils.showToastTop(activity,positiveMessage);
        } else {
            // Asks the system for the permissions, with rationale as the explanation text; the
            // answer arrives later through onRequestPermissionsResult with requestCode, not as a
            // return value.
            EasyPermissions.requestPermissions(activity, rationale, requestCode, permissions);
        }
    }

    //获取所有权限
    public void getAllPermissions(){
        // Fixed list of seven permissions; entries are blanked to "" once handled, so each later
        // pass skips the blank slots.
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.BODY_SENSORS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //判断是否存在权限，没有权限的保留，有权限的赋为空
        for(int i = 0;i<permissions.length;i++){
            // Granted entries are blanked here so they are neither toasted nor requested again.
            if(EasyPermissions.hasPermissions(activity,permissions[i])){
                permissions[i] = "";
            }
        }
        //运行循环，判断是否存在禁止的权限，进行提示。
        for(int i = 0;i<permissions.length;i++){
            if(!permissions[i].equals("")){
                // True when the user has turned the permission down before; such entries get two
                // toasts instead of a new dialog. Example: with CAMERA granted and RECORD_AUDIO
                // denied earlier, CAMERA is blanked in the first pass, RECORD_AUDIO is toasted and
                // blanked here, and the remaining five entries are requested together.
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[i])){
                    // Each case is the permission itself, so a toast always names the entry denied.
                    switch (permissions[i]){
                        case Manifest.permission.READ_PHONE_STATE:
                            SnackbarUtils.showToastTop(activity,"智慧研学智慧研学需要您授权开启读取手机状态权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.READ_CALENDAR:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启读取日历权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.CAMERA:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启相机拍照权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.READ_CONTACTS:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启读取通讯录权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启GPS定位权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启麦克风权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.CALL_PHONE:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启拨打电话权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.BODY_SENSORS:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启传感器权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.READ_SMS:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启读取短信权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            SnackbarUtils.showToastTop(activity,"智慧研学需要您授权开启存读写储卡权限！");
                            SnackbarUtils.showToastTop(activity,"请在手机系统中应用权限设置中手动开启！");
                            break;
                    }
                    //授权弹出提示框之后，将此权限变为空
                    permissions[i] = "";
                }}
        }
        //运行循环，判断还有哪些没有的权限，放入一个新列表，统一请求
        List<String> strings = new ArrayList<>();
        // Collects only the entries still unblanked, in their original order.
        for(int i = 0;i<permissions.length;i++){
            if(!permissions[i].equals("")){
                strings.add(permissions[i]);
            }
        }
        //运行循环，将列表数据赋值给一个定长数组
        int length = strings.size();
        // Copied into an exact-size array because EasyPermissions.requestPermissions takes the
        // permissions as varargs.
        String[] arrays = new String[length];
        for(int i = 0;i<strings.size();i++){
            arrays[i]=strings.get(i);
        }

        try {
            // When every entry was granted or toasted, length is 0 and no dialog is shown.
            if(length!=0){
                EasyPermissions.requestPermissions(activity,"智慧研学需要获取权限",RC_ALL,arrays);
            }
        }catch (Exception e){}

    }


    ///////////////////////////////////////////////////////////////////////////
    // Permission result
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw system result to EasyPermissions, which splits it by grant state and calls
        // onPermissionsGranted or onPermissionsDenied on this object with the same requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    //读取手机状态权限
    public void status() {

        // Three-way pattern: granted only logs, an earlier denial only toasts, and otherwise the
        // permission is requested.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
            LogUtil.e("volley","手机状态权限已打开！");
        }else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)){
                SnackbarUtils.showToastTop(activity,"您已禁止手机状态权限，需要重新开启。");
            }else {
                // Reached only when the permission is missing, so requestPermissions takes its
                // request branch and its success message is not shown.
                requestPermissions(
                        "手机状态权限请求成功",
                        "智慧研学需要获得手机状态权限",
                        RC_CALENDAR,
                        Manifest.permission.READ_PHONE_STATE);
            }
        }
    }
    //读取日历权限
    public void calendar() {

        // Same three-way pattern as status, applied to READ_CALENDAR.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_CALENDAR)) {
            LogUtil.e("volley","日历权限已打开！");
        } else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)){
                SnackbarUtils.showToastTop(activity,"您已禁止日历权限，需要重新开启。");
            }else {
                requestPermissions(
                        "日历权限请求成功",
                        "智慧研学需要获得日历权限",
                        RC_CALENDAR,
                        Manifest.permission.READ_CALENDAR);
            }
        }
    }
    //读取相机权限
    public void camera() {

        // No rationale check here: a missing permission shows the disabled toast and then a
        // request, and any exception from the check or the request ends in the same kind of toast.
        try {
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
                SnackbarUtils.showToastTop(activity,"相机权限已打开！");
                LogUtil.e("volley","相机权限已打开！");
            }else {
                SnackbarUtils.showToastTop(activity,"您已禁止相机权限，需要手动开启。");
                requestPermissions(
                        "相机权限请求成功",
                        "智慧研学需要获得相机权限",
                        RC_CAMERA,
                        Manifest.permission.CAMERA);
            }
        }catch (Exception e){
            SnackbarUtils.showToastTop(activity,"您已禁止相机权限，需要重新开启。");

        }

    }
    //获得位置权限
    public boolean location() {

        // Returns true only if the permission was granted at call time; starting a request still
        // returns false, so callers learn the outcome through the permission result rather than
        // from this value.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                SnackbarUtils.showToastTop(activity,"您已禁止位置权限，需要重新开启。");
            }else {
                requestPermissions(
                        "位置权限请求成功",
                        "智慧研学需要获得位置权限",
                        RC_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        // Reached both after the denial toast and after a request is started.
        return false;
    }
    //读取麦克风权限
    public void microphone() {

        // Same three-way pattern as status, applied to RECORD_AUDIO.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            LogUtil.e("volley","麦克风权限已打开！");
        } else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)){
                SnackbarUtils.showToastTop(activity,"您已禁止麦克风权限，需要重新开启。");
            }else {
                requestPermissions(
                        "麦克风权限请求成功",
                        "智慧研学需要获得麦克风权限",
                        RC_MICROPHONE,
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }
    //拨打电话权限
    public void phone() {

        // Same three-way pattern as status, applied to CALL_PHONE.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
            LogUtil.e("volley","拨打电话权限已打开！");
        } else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)){
                SnackbarUtils.showToastTop(activity,"您已禁止拨打电话权限，需要重新开启。");
            }else {
                requestPermissions(
                        "拨打电话权限请求成功",
                        "智慧研学需要获得拨打电话权限",
                        RC_PHONE,
                        Manifest.permission.CALL_PHONE);
            }
        }
    }
    //传感器权限
    public void sensors() {

        // Same three-way pattern as status, applied to BODY_SENSORS.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.BODY_SENSORS)) {
            LogUtil.e("volley","传感器权限已打开！");
        } else {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BODY_SENSORS)){
                SnackbarUtils.showToastTop(activity,"您已禁止传感器权限，需要重新开启。");
            }else {
                requestPermissions(
                        "传感器权限请求成功",
                        "智慧研学需要获得传感器权限",
                        RC_SENSORS,
                        Manifest.permission.BODY_SENSORS);
            }
        }
    }
    //存储空间权限
    public boolean storage() {
        try {
            // Checks and requests READ_EXTERNAL_STORAGE, while getAllPermissions covers
            // WRITE_EXTERNAL_STORAGE; returns true only when the permission was already granted.
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LogUtil.e("volley","存储空间权限已打开！");
                return true;
            }else {
                // Like camera, no rationale check: the toast shows and the request is made on
                // every call that finds the permission missing.
                SnackbarUtils.showToastTop(activity,"您已禁止存储空间权限，需要手动开启。");
                requestPermissions(
                        "存储空间权限请求成功",
                        "智慧研学需要获得存储空间权限",
                        RC_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }catch (Exception e){

        }

        // Reached after a request is started or an exception is caught, so false means the
        // permission is not granted yet.
        return false;
    }
}
