/*
 * Gives eight names fixed int identifiers, all of the form 0x7f01xxxx and rising down the listing.
 */
package com.fennodor.kedou;

public final class R$anim {

    public static final int dialog_translte_in = 0x7f010029;

    public static final int dialog_translte_out = 0x7f01002a;

    /**
     * Values jump here from 0x7f01002a to 0x7f010054, so none can be computed from another.
     */
    public static final int view_anim_bottom_transfer_in = 0x7f010054;

    public static final int view_anim_bottom_transfer_out = 0x7f010055;

    public static final int view_anim_scale_zoom_in = 0x7f010056;

    public static final int view_anim_scale_zoom_out = 0x7f010057;

    public static final int view_anim_top_transfer_in = 0x7f010058;

    public static final int view_anim_top_transfer_out = 0x7f010059;


    private R$anim() {}
}
