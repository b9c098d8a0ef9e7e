/*
 * Holds only a shared instance; the private constructor blocks making others.
 */
package com.fennodor.kedou.model.entity.local;

public final class EmailConst {

    public static final EmailConst INSTANCE = new EmailConst();

    private EmailConst() {

    }
}
