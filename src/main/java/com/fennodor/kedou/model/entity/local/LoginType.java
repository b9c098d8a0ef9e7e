/*
 * Holds string identifiers for the login methods, with one shared instance.
 */
package com.fennodor.kedou.model.entity.local;

public final class LoginType {

    public static final LoginType INSTANCE = new LoginType();

    private LoginType() {

    }

    public static final String PhoneCode = "phone_code";

    public static final String PhonePwd = "phone_pwd";

    public static final String EmailCode = "email_code";

    public static final String EmailPwd = "email_pwd";

    /**
     * Unlike the snake_case values above, this one is capitalised, and string comparison with
     * equals is case-sensitive.
     */
    public static final String Third = "Third";
}
