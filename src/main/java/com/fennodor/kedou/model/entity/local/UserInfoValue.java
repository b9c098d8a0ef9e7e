/*
 * Defines two image-pick type codes that differ only in sign.
 */
package com.fennodor.kedou.model.entity.local;

public final class UserInfoValue {

    public static final UserInfoValue INSTANCE = new UserInfoValue();

    private UserInfoValue() {
    }


    /**
     * Icon is 1 and user background is -1, so the sign alone tells them apart.
     */
    public static final int PICK_IMAGE_TYPE_ICON = 1;

    public static final int PICK_IMAGE_TYPE_USER_BG = -1;
}
