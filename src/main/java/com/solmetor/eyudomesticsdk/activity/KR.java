/*
 * Central table of resource names, kept as strings rather than generated int ids, so the SDK code
 * can look them up at runtime through ResourceUtil in whatever package hosts it. Nested classes
 * group names by resource type, and the top-level constants are layout names.
 */
package com.solmetor.eyudomesticsdk.activity;

public final class KR {
    /**
     * View id names. Each value equals its field name, so a field and the id it resolves to can be
     * matched by eye. Renaming a view in XML means changing the string here too.
     */
    public static final class id {
        /* 手机号码登录、密码登录 */
        public static final String eyu_login_ll_username = "eyu_login_ll_username";//手机号码
        public static final String eyu_login_ll_userPwd = "eyu_login_ll_userPwd";//账号
        public static final String eyu_login_et_username = "eyu_login_et_username";//账号
        public static final String eyu_login_et_userPwd = "eyu_login_et_userPwd";//账号密码
        public static final String eyu_login_btnLogin = "eyu_login_btnLogin";//登录
        public static final String eyu_login_iv_more = "eyu_login_iv_more";//更多
        public static final String eyu_getsms_code = "eyu_getsms_code";//获取验证码
        public static final String eyu_account_register = "eyu_account_register";//注册账号
        public static final String eyu_phone_register = "eyu_phone_register";//注册手机
        public static final String eyu_login_et_phone = "eyu_login_et_phone";//手机号码
        public static final String eyu_login_et_password = "eyu_login_et_password";
        public static final String eyu_login_et_smscode = "eyu_login_et_smscode";
        public static final String eyu_iv_account_delete = "eyu_iv_account_delete";//删除账号
        public static final String eyu_iv_phone_delete = "eyu_iv_phone_delete";//删除号码
        public static final String eyu_iv_password_delete = "eyu_iv_password_delete";//删除密码
        public static final String eyulogin_qq = "eyulogin_qq";
        public static final String eyulogin_wechat = "eyulogin_wechat";

        /*登录客户 找回密码*/
        public static final String eyu_tv_agreement = "eyu_tv_agreement";
        public static final String eyu_iv_agreement = "eyu_iv_agreement";
        public static final String eyu_refound_et_phone = "eyu_refound_et_phone";//手机号码
        public static final String eyu_refound_getsms_code = "eyu_refound_getsms_code";//获取验证码
        public static final String eyu_refound_login_btnLogin = "eyu_refound_login_btnLogin";//登录


        public static final String eyu_iv_showcode = "eyu_iv_showcode";
        public static final String eyu_iv_back = "eyu_iv_back";
        public static final String eyu_iv_close = "eyu_iv_close";


        public static final String eyu_login_accountname_textview = "eyu_login_accountname_textview";
        public static final String eyu_relogin_enter = "eyu_relogin_enter";
        public static final String eyu_relogin_switch = "eyu_relogin_switch";
        public static final String eyu_login_forget = "eyu_login_forget";
        public static final String eyu_login_phone_code = "eyu_login_phone_code";
        public static final String eyu_login_guest = "eyu_login_guest";



    }

    /**
     * Layout names, as used when EyuYSDKActivity passes activity_eyu_ysdk to setContentView.
     */
    public static final String activity_eyu_account_login = "activity_eyu_account_login";
    public static final String activity_eyu_register = "activity_eyu_register";
    public static final String activity_eyu_refound_password = "activity_eyu_refound_password";
    public static final String activity_eyu_customer = "activity_eyu_customer";
    public static final String activity_eyu_ysdk = "activity_eyu_ysdk";
    /**
     * Unlike the others, this value differs from its field name. The lookup uses the value, so the
     * layout file must carry the string's name.
     */
    public static final String activity_eyu_re_login = "eyu_activity_re_login";

    /**
     * Drawable names, to be resolved with the "drawable" type rather than "id".
     */
    public static final class drawable {
        public static final String eyu_edit_text_bg = "eyu_edit_text_bg";
    }
}
