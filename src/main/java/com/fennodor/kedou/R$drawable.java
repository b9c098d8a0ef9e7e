/*
 * Holds named int keys for drawable resources as compile-time constants, with no state or methods.
 * Each value starts with 0x7f07, while every key in the dimension class starts with 0x7f06, so no
 * drawable key equals a dimension key. Callers inline these numbers when compiled.
 */
package com.fennodor.kedou;

public final class R$drawable {


    /**
     * The private constructor stops code outside the class from making an instance, so the class
     * acts only as a holder for the static constants.
     */
    private R$drawable() {}
    /**
     * The values rise strictly with the names in string order, from 0x7f070079 here to 0x7f07021d
     * at the end, and steps between neighbours are sometimes larger than one.
     */
    public static final int baseline_add_8=0x7f070079;
    public static final int baseline_check_8=0x7f07007a;
    public static final int bg_c24_white=0x7f070081;
    public static final int bg_corner_24_all_white_80=0x7f070082;
    public static final int btn_select_radius_10=0x7f07008b;
    public static final int divider_dialog_common=0x7f070094;
    public static final int ic_app_shortcut_background=0x7f070097;
    public static final int ic_image_camera_alt=0x7f0700a2;
    public static final int seek_bar_progress=0x7f0701c8;
    /**
     * select_round (0x7f0701c9) comes before every selector_ name because '_' (0x5F) sorts before
     * 'o' (0x6F).
     */
    public static final int select_round=0x7f0701c9;
    public static final int selector_add_web_check=0x7f0701ca;
    public static final int selector_collect=0x7f0701cb;
    public static final int selector_dialog_btn_bg=0x7f0701cc;
    public static final int selector_engine=0x7f0701cd;
    public static final int selector_icon_selected_clear=0x7f0701ce;
    public static final int selector_left_state=0x7f0701cf;
    public static final int selector_private_normal=0x7f0701d0;
    public static final int selector_pwd_visibility=0x7f0701d1;
    public static final int selector_right_state=0x7f0701d2;
    public static final int selector_shape_10_0d53ff_ffffff=0x7f0701d3;
    public static final int selector_shape_10_ffffff_0d53ff=0x7f0701d4;
    public static final int selector_shape_10_translate_e8d6ff=0x7f0701d5;
    public static final int selector_web_icon=0x7f0701d6;
    public static final int shape_circle_0d53ff=0x7f0701d7;
    public static final int shape_circle_999999=0x7f0701d8;
    public static final int shape_radius_10=0x7f0701d9;
    public static final int shape_radius_10_0d53ff=0x7f0701da;
    public static final int shape_radius_10_40_fefefe=0x7f0701db;
    public static final int shape_radius_10_50_fefefe=0x7f0701dc;
    public static final int shape_radius_10_e8d6ff=0x7f0701dd;
    public static final int shape_radius_10_f0f0f0=0x7f0701de;
    public static final int shape_radius_10_fefefe=0x7f0701df;
    public static final int shape_radius_10_ffffff=0x7f0701e0;
    public static final int shape_radius_10_solid_f5f9ff=0x7f0701e1;
    public static final int shape_radius_10_stroke_222222=0x7f0701e2;
    public static final int shape_radius_13=0x7f0701e3;
    public static final int shape_radius_16=0x7f0701e4;
    public static final int shape_radius_16_6e5bff=0x7f0701e5;
    public static final int shape_radius_16_eeeffc=0x7f0701e6;
    public static final int shape_radius_16_solid_4d83ff=0x7f0701e7;
    public static final int shape_radius_16_stroke_2=0x7f0701e8;
    public static final int shape_radius_16_stroke_292b41=0x7f0701e9;
    /**
     * shape_radius_1_fafafa (0x7f0701ea) follows all the shape_radius_16 names because '6' sorts
     * before '_'. It still comes before shape_radius_20.
     */
    public static final int shape_radius_1_fafafa=0x7f0701ea;
    public static final int shape_radius_20=0x7f0701eb;
    public static final int shape_radius_20_478bff_47c2ff=0x7f0701ec;
    public static final int shape_radius_20_solid_f8f8f8=0x7f0701ed;
    public static final int shape_radius_20_stoke_6=0x7f0701ee;
    public static final int shape_radius_22_30_black=0x7f0701ef;
    public static final int shape_radius_24=0x7f0701f0;
    public static final int shape_radius_28=0x7f0701f1;
    public static final int shape_radius_28_translate_6ad4ff_4db5ff=0x7f0701f2;
    public static final int shape_radius_4_solid_f5f5f5=0x7f0701f3;
    public static final int shape_radius_4_solid_ff5a60=0x7f0701f4;
    public static final int shape_radius_4_stoke_2=0x7f0701f5;
    public static final int shape_radius_6=0x7f0701f6;
    public static final int shape_radius_64=0x7f0701f7;
    public static final int shape_radius_66=0x7f0701f8;
    /**
     * shape_radius_6_c_fefefe (0x7f0701f9) comes after shape_radius_64 and shape_radius_66 rather
     * than beside shape_radius_6. This again follows the string order.
     */
    public static final int shape_radius_6_c_fefefe=0x7f0701f9;
    public static final int shape_radius_6_solid_cccccc=0x7f0701fa;
    public static final int shape_radius_6_solid_ffffff=0x7f0701fb;
    public static final int shape_radius_6_stroke_4d83ff=0x7f0701fc;
    public static final int shape_radius_6_translate_6a4dff_4db5ff=0x7f0701fd;
    public static final int shape_radius_8=0x7f0701fe;
    public static final int shape_radius_8_solid_0d53ff=0x7f0701ff;
    public static final int shape_radius_8_solid_d6e4ff=0x7f070200;
    public static final int shape_top_radius_20_solid_f8f8f8=0x7f070201;
    public static final int shape_translate=0x7f070202;
    public static final int switch_thumb=0x7f070203;
    public static final int switch_thumb_sign=0x7f070204;
    public static final int switch_track=0x7f070205;
    public static final int switch_track_sign=0x7f070206;
    /**
     * version_progress_bar is the highest key here at 0x7f07021d, well above switch_track_sign at
     * 0x7f070206.
     */
    public static final int version_progress_bar=0x7f07021d;
}
