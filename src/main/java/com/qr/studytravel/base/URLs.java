/*
 * Holds string constants for the app's addresses: prefixes for bundled asset pages, prefixes for
 * test and live servers, a few complete page addresses, and many relative endpoint paths. The
 * class has no methods or state. The server prefixes end in a slash and the endpoint paths have no
 * leading slash, so plain concatenation of a prefix and a path gives a well-formed address. Each
 * value is a compile-time constant, so Java copies it into every class that uses it, and changing
 * one here needs those classes rebuilt too.
 */
package com.qr.studytravel.base;

public class URLs {

    //host
    public final static String H5_HOST = "file:///android_asset/www/";

    /**
     * 测试服接口
     */
    public static final String DEBUG_HOST_URL = "http://jiekou.campus-trips.example/api/android/";
    /**
     * These two test prefixes stop at the server root, like HOST_URL_NEW, whereas DEBUG_HOST_URL
     * and HOST_URL already include the api/android segment, so the same path joined to the two
     * families gives different addresses.
     */
    public final static String DEBUG_HOST_URL_NEW = "http://houtai.campus-trips.example/";
    public static final String DEBUG_HOST_URL_NEW_2 = "http://jiekou.campus-trips.example/";


    /**
     * Live counterpart of DEBUG_HOST_URL, with the same trailing api/android segment, but over
     * https instead of plain http.
     */
    public static final String HOST_URL = "https://api.campus-trips.example/api/android/";
    public final static String HOST_URL_NEW = "https://api.campus-trips.example/";
    /**
     * Complete address including its query string, so it is used on its own and not joined to any
     * prefix.
     */
    public final static String JIFEN_SHOP_H5_URL = "http://m.points-shop.example/faxian/anquanbaozhang?hide=1";
    public final static String LOCAL_H5_URL_ARTICLE = "file:///android_asset/www/web/page/article.html";



    /**
     * Unlike the other asset addresses, this one points to a folder outside the www tree and ends
     * in a slash, so a page name can follow it.
     */
    public static final String LOCAL_JFSC_H5 = "file:///android_asset/chengtoum/";
    public static final String LOCAL_JFSC_H5_URL = "file:///android_asset/www/web/page/world.html";
    public static final String LOCAL_KEFU_H5_URL = "file:///android_asset/www/web/h5/HelpPage.html";
    /**
     * 发现的H5页面
     */
    public static final String LOCAL_FAXIAN_H5_URL = "file:///android_asset/www/web/page/faxian.html";

    /**
     * Complete external address, not a path for any of the prefixes above.
     */
    public final static String APP_DOWNLOAD_PATH = "https://sj.qq.com/myapp/detail.htm?apkName=com.qr.studytravel";

    /**
     * 请求后台相关
     */
    public static final String USER_CENTER = "UserCenter/my";//我的
    /**
     * Endpoint paths from here down are relative: those with a slash, such as Login/bindBankCode,
     * name two segments, while bare names such as user_info are a single segment.
     */
    public static final String USER_INFO = "user_info";//个人信息
    public final static String YX_ARTICLE = "yx_top_article";//文章列表
    public final static String YX_CURRICULUM = "yx_curriculum";//推荐课程表列表
    public final static String YX_COMPLAINT = "yx_complaint";//意见投诉
    public final static String BIND_BANKCARD = "Login/bindBankCode";//绑定银行卡
    public final static String COMPANY_FUXIEYI = "h5_fwxy";//服务协议
    public final static String COMPANY_INFO = "h5_gsjs";//公司介绍
    public final static String WAIT = "my_curriculum_count";//未出发、已出发、待评论数量
    public final static String CURRICULUM = "yx_curriculum_index";//分类课程列表
    public final static String UPLOAD_AUTHENTICATE = "UserCenter/uploadAuthPhotos";//上传个人认证信息
    public final static String TOCASH = "UserCenter/extraction";//用户提现
    public final static String TOCASH_INFO = "UserCenter/extractionData";//获取提现记录
    public final static String CHARGE = "UserCenter/recharge";//用户充值
    public final static String CHARGE_INFO = "UserCenter/rechargeData";//获取该用户充值信息
    public final static String MESSAGE_LIST = "UserCenter/myMessageList";//我的消息
    public final static String MY_SETTING = "UserCenter/mySettings";//账户设置
    public final static String COUPON_LIST = "UserCenter/gold_couponList";//我的优惠券
    public final static String RULE_DECLARATION_COUPON="yhjgzsm";//优惠券规则说明
    public final static String MODIFY_PHONE = "UserCenter/editBindMobile";//更换绑定手机
    public final static String MODIFY_LOGIN_PASSWORD = "UserCenter/editLoginPassword";//修改登录密码
    public final static String MODIFY_TRADE_PASSWORD = "UserCenter/editPayPassword";//修改交易密码

    public final static String ADDRESS_LIST = "UserCenter/myAddressList";//地址列表
    public final static String ADD_ADDRESS = "UserCenter/addMyAddress";//添加地址
    public final static String EDIT_ADDRESS = "UserCenter/editMyAddress";//编辑地址
    public final static String DELETE_ADDRESS = "UserCenter/delMyAddress";//删除地址
    public final static String SET_DEFAULT_ADDRESS = "UserCenter/defaultMyAddress";//设置默认地址
    public final static String SELECT_CONDICTIONS = "select_condictions";//任务条件筛选列表
    public final static String GET_BANNER = "get_banner";//获得banner信息
    public final static String GET_VERIFICATION_CODE = "Login/getCodeOne";//获取验证码(注册)
    public final static String GET_VERIFICATION_CODE2 = "Login/getCodeTwo";//获取验证码(登录)
    public final static String SET_TRADE_PASSWORD = "Login/setPayPassword";//设置交易密码
    /**
     * The literal ends in 2 while the constant name does not, as with GENERATE_CITYS, so searching
     * the code for the server path means searching for the literal, not the name.
     */
    public final static String REGISTER = "register2";//注册登录
    public final static String LOGIN = "login";//登录
    public final static String LOGIN_VERIFICATION_CODE = "Login/verificationCode";//验证码登录
    public static final String FORGET_LOGIN_PASSWORD = "Login/forgetLoginPassword";//忘记登录密码
    public static final String FORGET_TRADE_PASSWORD = "Login/forgetPayPassword";//忘记交易密码


    public final static String H5URL = "Find/h5url";//发现页面H5地址
    public final static String GENERATE_PRO = "generate_pro";//所有的省份
    public final static String GENERATE_CITYS = "generate_citys2";//所需省份相应的城市列表
    public static final String THIRD_LOGIN = "third_login";//第三方登录接口
    public static final String THIRD_LOGIN_BIND = "third_login_bind";//第三方登录绑定接口

    //获取图片验证码
    public final static String CHKCODE1 = "chkcode1";
    public final static String CHKCODE2 = "chkcode2";
    public final static String UPLOADING = "uploadimg";//上传图片
    public final static String MODIFY_HEADERIMG = "UserCenter/uploadIcon";//修改头像
    public final static String FINDPWD = "findpwd";

    /**
     * 平台数据api
     */
    public final static String PLATFORM_DATA = "HomePage/indexPlatformData";

    /**
     * banner图
     */
    public final static String HOME_BANNER_LIST = "HomePage/indexBannerList";

    /**
     * Third path under the HomePage segment, alongside PLATFORM_DATA and HOME_BANNER_LIST.
     */
    public final static String HOT_PRODUCT_LIST = "HomePage/productsRecommendList";
}
