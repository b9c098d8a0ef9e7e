/*
 * Collects fixed string keys with a single shared instance; the private constructor keeps other
 * code from creating more.
 */
package com.fennodor.kedou.model.entity.local;

public final class Extra {

    public static final Extra INSTANCE = new Extra();

    private Extra() {

    }

    public static final String id = "id";

    /**
     * The stored key is "page_position", which differs from the field name, so code must read and
     * write through this constant.
     */
    public static final String pagerPosition = "page_position";

    public static final String WEB_VIEW_URL = "WEB_VIEW_URL";

    public static final String WEB_VIEW_TITLE = "WEB_VIEW_TITLE";

    public static final String scanQRCode = "scanQRCode";

    public static final String login = "login";
}
