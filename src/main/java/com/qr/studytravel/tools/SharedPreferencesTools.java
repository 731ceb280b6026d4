/*
 * Reads and writes per-user settings through a SharedPreferencesBase helper, always under the
 * single store name in NAME_USER with one fixed key per value. login and thirdlogin set the login
 * flag to the string "true" and store the session token, and login also copies the profile fields.
 * logout only flips that flag to "false" and clears the red dot, while clearUser removes the
 * identity and gesture keys. The helper field is static, so every instance works through whichever
 * helper the most recent constructor call created.
 */
package com.qr.studytravel.tools;

import android.content.Context;

import com.qr.studytravel.bean.ThirdBean;
import com.qr.studytravel.bean.UserBean;

public class SharedPreferencesTools {

    /**
     * Store name passed to every read, write and clear in this class, so all keys below live in
     * one shared namespace.
     */
    private final static String NAME_USER = "driver_user";
    /**
     * Red-dot flag: login sets it true, logout sets it false, and SetRedDotStatus sets it to any
     * value in between.
     */
    private final static String REDDOT_STATUS = "reddot_status";
    /**
     * Only read here, by getRecommendCode; no method in this class writes it.
     */
    private final static String RECOMMEND_CODE = "recommend_code";

    private final static String KEY_USER_URLBEAN = "key_user_urlbean";
    private final static String KEY_USER_PHOTO = "key_user_photo";
    /**
     * Holds the strings "true" or "false" rather than a boolean, and ifLogin compares against
     * "true".
     */
    private final static String KEY_USER_LOGIN = "login";
    private final static String KEY_USER_ACCOUNT_NAME = "account_name";
    private final static String KEY_USER_PHONE = "user_phone";
    private final static String KEY_USER_NAME = "user_name";
    private final static String KEY_USER_ID_NUMBER = "id_number";
    private final static String KEY_USER_GUIDE = "guide";
    private final static String KEY_USER_YINDAO = "yindao";
    /**
     * Email, company and job are only read by this class; their values must be written elsewhere
     * under the same keys.
     */
    private final static String KEY_USER_EMAIL = "email";
    private final static String KEY_USER_COMPANY = "company";
    private final static String KEY_USER_JOB = "job";
    private final static String KEY_USER_TOKEN = "user_token";
    private final static String KEY_USER_OWNER_PROVINCE = "owner_province";
    private final static String KEY_USER_OWNER_PROVINCE_ID = "owner_province_id";
    private final static String KEY_USER_SELECT_PROVINCE_ID = "user_select_province_id";
    private static final String KEY_USER_SELECT_PROVINCE_NAME = "user_select_province_name";
    private static final String KEY_USER_RG_TIME = "user_regist_time";
    /**
     * Role tag and real-name status are only read here, as ints, by getRole_tag and
     * getUserIsRealnameatt.
     */
    private static final String KEY_USER_ROLE_TAG = "role_tag";
    private static final String KEY_USER_ISREALNAMEATT = "user_isrealnameatt";
    private static final String KEY_USER_GSON = "user_gson";


    //手势密码start
    //是否开启手势密码
    private static final String KEY_GESTURE_STATUS = "gesture_status";
    //手势密码字符串
    private static final String KEY_GESTURE_WORD = "gesture";
    //手势密码剩余次数
    private static final String KEY_GESTURE_WORD_NUM = "gesture_num";
    //展示手势密码界面
    private static final String KEY_GESTURE_SHOW = "gesture_show";
    //手势密码end
    private final static String KEY_USER_CLOSEAPP = "closeapp";
    /**
     * Free-text companion to the closeapp flag; the two are written independently and neither
     * write touches the other.
     */
    private final static String KEY_USER_CLOSEAPPSTR = "closeappstr";

    /**
     * Static, so it is shared by all instances; each constructor call replaces it with a helper
     * bound to the newest context.
     */
    private static SharedPreferencesBase spBase;

    /**
     * Rebuilds the shared helper, which also changes the helper used by instances created earlier.
     */
    public SharedPreferencesTools(Context context) {
        spBase = new SharedPreferencesBase(context);
    }

    /**
     * Removes phone, token, name, ID number and all four gesture keys one at a time. The login
     * flag, red dot, account name, photo, province and guide keys are kept, so ifLogin keeps its
     * answer until logout writes "false".
     */
    public void clearUser() {
        spBase.clearPreferences(NAME_USER, KEY_USER_PHONE);
        spBase.clearPreferences(NAME_USER, KEY_USER_TOKEN);
        spBase.clearPreferences(NAME_USER, KEY_USER_NAME);
        spBase.clearPreferences(NAME_USER, KEY_USER_ID_NUMBER);
        spBase.clearPreferences(NAME_USER, KEY_GESTURE_STATUS);
        spBase.clearPreferences(NAME_USER, KEY_GESTURE_SHOW);
        spBase.clearPreferences(NAME_USER, KEY_GESTURE_WORD);
        spBase.clearPreferences(NAME_USER, KEY_GESTURE_WORD_NUM);
    }

    /**
     * Marks the user logged out without erasing anything: the token and profile keys still hold
     * their values until clearUser removes them.
     */
    public void logout() {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "false");
        spBase.writeBooleanPreferences(NAME_USER, REDDOT_STATUS, false);
    }

    /**
     * Reads the same key as getUserToken, so the two always return the same value.
     */
    public String getToken() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_TOKEN);
    }

    public void putAccount_name(String Account_name) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_ACCOUNT_NAME, Account_name);
    }

    public void putUserPhoto(String userPhoto) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_PHOTO, userPhoto);
    }

    public void putReal_name(String Real_name) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_NAME, Real_name);
    }

    public void putMobile(String Mobile) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_PHONE, Mobile);
    }

    public String getAccount_name() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_ACCOUNT_NAME);
    }

    public String getUserPhoto() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_PHOTO);
    }

    public String getReal_name() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_NAME);
    }

    public String getMobile() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_PHONE);
    }

    public String getEmail() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_EMAIL);
    }

    public String getCompany() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_COMPANY);
    }

    public String getJob() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_JOB);
    }

    public String getOwner_province() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_OWNER_PROVINCE);
    }

    public void putOwner_province(String Owner_province) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_OWNER_PROVINCE, Owner_province);
    }

    public String getSelect_provinceName() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_SELECT_PROVINCE_NAME);
    }

    public void putSelect_provinceName(String select_provinceName) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_SELECT_PROVINCE_NAME, select_provinceName);
    }

    /**
     * Province id is kept as an int under its own key, apart from the province name, so the two
     * must be updated together.
     */
    public void putOwner_provinceId(int provinceId) {
        spBase.writeIntPreferences(NAME_USER, KEY_USER_OWNER_PROVINCE_ID, provinceId);
    }

    public int getOwner_provinceId() {
        return spBase.readIntPreferences(NAME_USER, KEY_USER_OWNER_PROVINCE_ID);
    }

    /**
     * The selected province (id and name) is stored separately from the owner province, so
     * changing one leaves the other as it was.
     */
    public void putselect_provinceId(int provinceId) {
        spBase.writeIntPreferences(NAME_USER, KEY_USER_SELECT_PROVINCE_ID, provinceId);
    }

    public int getselect_provinceId() {
        return spBase.readIntPreferences(NAME_USER, KEY_USER_SELECT_PROVINCE_ID);
    }

    public int getRole_tag() {
        return spBase.readIntPreferences(NAME_USER, KEY_USER_ROLE_TAG);
    }

    public String getRecommendCode() {
        return spBase.readStringPreferences(NAME_USER, RECOMMEND_CODE);
    }


    /**
     * Overwrites login flag, phone, name, ID number and token with the bean's values as given,
     * then turns the red dot on. Keys the bean does not supply, such as photo or provinces, keep
     * earlier values.
     */
    public void login(UserBean userBean) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "true");
        spBase.writeStringPreferences(NAME_USER, KEY_USER_PHONE, userBean.getMobile());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_NAME, userBean.getName());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_ID_NUMBER, userBean.getIdcard());
        spBase.writeStringPreferences(NAME_USER, KEY_USER_TOKEN, userBean.getToken());
        spBase.writeBooleanPreferences(NAME_USER, REDDOT_STATUS, true);
    }

    /**
     * Stores only the flag and the token; phone, name and ID number keep whatever an earlier login
     * wrote.
     */
    public void thirdlogin(ThirdBean thirdBean) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_LOGIN, "true");
        spBase.writeStringPreferences(NAME_USER, KEY_USER_TOKEN, thirdBean.getToken());
    }

    public void saveUrlBean(String urlbean) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_URLBEAN, urlbean);
    }

    public String getUrlBean() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_URLBEAN);
    }

    public String getUserIdNum() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_ID_NUMBER);
    }

    public String getUserPhone() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_PHONE);
    }

    public String getUserToken() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_TOKEN);
    }
    /**
     * Replaces the session token under the key login writes, without touching the login flag.
     */
    public void SetUserToken(String token){spBase.writeStringPreferences(NAME_USER,KEY_USER_TOKEN, token);}
    public void SetRedDotStatus(boolean status) {
        spBase.writeBooleanPreferences(NAME_USER, REDDOT_STATUS, status);
    }
    public boolean GetRedDotStatus() {
          return spBase.readBooleanPreferences(NAME_USER, REDDOT_STATUS);
    }
    public int getUserIsRealnameatt() {
        return spBase.readIntPreferences(NAME_USER, KEY_USER_ISREALNAMEATT);
    }

    /**
     * Reads the same key as getReal_name, so nickname and real name are one stored value.
     */
    public String getUserNickName() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_NAME);
    }

    /**
     * True only when the stored string is exactly "true": after logout writes "false" this returns
     * false even though the token is still stored.
     */
    public boolean ifLogin() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_LOGIN).equals("true");
    }

    /**
     * The guide and yindao flags are one-way: this class only ever writes true to them, and
     * clearUser does not remove them.
     */
    public boolean ifGuide() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_GUIDE);
    }
    public void guide() {
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_GUIDE, true);
    }
    public boolean ifYindao() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_YINDAO);
    }

    public void yindao() {
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_YINDAO, true);
    }

    /**
     * Gesture password is stored as a plain string under "gesture" and is removed by clearUser.
     */
    public void putGesturePassword(String passward) {
        spBase.writeStringPreferences(NAME_USER, KEY_GESTURE_WORD, passward);
    }
    public void putGesturePasswordStatus(Boolean status) {
        spBase.writeBooleanPreferences(NAME_USER, KEY_GESTURE_STATUS, status);
    }
    public boolean getGesturePasswordStatus() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_GESTURE_STATUS);
    }
    public String getGesturePassword() {
        return spBase.readStringPreferences(NAME_USER, KEY_GESTURE_WORD);
    }
    /**
     * Remaining gesture attempts are stored as given; counting down and resetting is left to the
     * caller.
     */
    public void putGesturePasswordNum(int num) {
        spBase.writeIntPreferences(NAME_USER, KEY_GESTURE_WORD_NUM, num);
    }
    public int getGesturePasswordNum() {
        return spBase.readIntPreferences(NAME_USER, KEY_GESTURE_WORD_NUM);
    }
    public void putGesturePasswordShow(boolean isshow) {
        spBase.writeBooleanPreferences(NAME_USER, KEY_GESTURE_SHOW,isshow);
    }
    public boolean getGesturePasswordShow() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_GESTURE_SHOW);
    }

    /**
     * Boolean close-app flag, written only through putCloseAPP.
     */
    public boolean ifCloseAPP() {
        return spBase.readBooleanPreferences(NAME_USER, KEY_USER_CLOSEAPP);
    }

    public void putCloseAPP(boolean ifCloseAPP) {
        spBase.writeBooleanPreferences(NAME_USER, KEY_USER_CLOSEAPP,ifCloseAPP);
    }
    public void putCloseAPPStr(String ifCloseAPPStr) {
        spBase.writeStringPreferences(NAME_USER, KEY_USER_CLOSEAPPSTR,ifCloseAPPStr);
    }
    public String getCloseAPPStr() {
        return spBase.readStringPreferences(NAME_USER, KEY_USER_CLOSEAPPSTR);
    }

}
