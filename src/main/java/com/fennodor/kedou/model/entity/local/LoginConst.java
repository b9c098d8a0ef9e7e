/*
 * Defines integer codes for login, phone, password and email flows, plus string keys and a default
 * area code, all static. The private constructor leaves INSTANCE as the only object.
 */
package com.fennodor.kedou.model.entity.local;

public final class LoginConst {

    public static final int Login = 1;

    public static final int PhoneRegister = 2;

    public static final int BindNewPhone = 3;

    public static final int BindOldPhone = 4;

    public static final int ChangePwd = 5;

    public static final int ForgetPwd = 6;

    public static final int UnSubscribe = 7;

    /**
     * The phone codes run 1 to 8 and the email codes 11 to 16; 9 and 10 are not assigned here.
     */
    public static final int BindPhone = 8;

    public static final int EmailBind = 11;

    public static final int EmailChangeNewBind = 12;

    public static final int EmailChangeOldBind = 13;

    public static final int EmailRegister = 14;

    public static final int EmailForgetPwd = 15;

    public static final int EmailLoginOut = 16;


    /**
     * The key strings are fixed values, so whoever stores a value and whoever reads it back must
     * both use these same constants.
     */
    public static final String KEY_PHONE = "PHONE";

    public static final String KEY_AREA = "AREA";

    public static final String KEY_PHONE_FORGET = "KEY_PHONE_FORGET";

    /**
     * Held as the digits "86" in a string, with no leading plus sign.
     */
    public static final String AreaCode_CN = "86";

    public static final String KEY_EMAIL = "EMAIL";

    public static final LoginConst INSTANCE = new LoginConst();

    private LoginConst() {

    }
}
