/*
 * Holds int identifiers for named views and other elements, one public static final constant per
 * name, which other code reads to find or compare those elements. Each value follows the Android
 * resource ID layout 0xPPTTEEEE: the top byte 0x7f marks the app's own package, the next byte
 * (0x08 for every field here) marks the resource type, and the low 16 bits are the entry index.
 * The class keeps no state and has no methods, and its private constructor leaves the constants as
 * its only use.
 */
package com.fennodor.kedou;

/**
 * Every field is a static final int set from a literal, so Java copies the value into each class
 * that reads it, and a changed value reaches only code rebuilt afterwards. Values rise strictly
 * from each field to the next in the order written, so no two constants in this class are equal.
 * None is 0, the int Android uses for no resource, because the top byte is always 0x7f.
 */
public final class R$id {
  /**
   * Split by the layout above, 0x7f080064 gives package 0x7f, type 0x08 and entry 0x0064, which is
   * 100, the lowest entry in this class.
   */
  public static final int body = 0x7f080064;
  
  /**
   * Entry indices are not contiguous: body is 0x0064 and bottom_group is 0x0067, so no constant
   * can be derived from a neighbour by adding one.
   */
  public static final int bottom_group = 0x7f080067;
  
  public static final int bottom_layout = 0x7f080068;
  
  public static final int btn_360 = 0x7f08006d;
  
  public static final int btn_add_new = 0x7f08006f;
  
  public static final int btn_agree = 0x7f080070;
  
  public static final int btn_all_pick = 0x7f080071;
  
  public static final int btn_back = 0x7f080072;
  
  public static final int btn_baidu = 0x7f080073;
  
  public static final int btn_bing = 0x7f080074;
  
  public static final int btn_cache_file = 0x7f080075;
  
  public static final int btn_cancel = 0x7f080076;
  
  public static final int btn_change_area = 0x7f080077;
  
  public static final int btn_clear_history = 0x7f080078;
  
  public static final int btn_close = 0x7f080079;
  
  public static final int btn_close_all = 0x7f08007a;
  
  public static final int btn_collect = 0x7f08007b;
  
  public static final int btn_collect_history = 0x7f08007c;
  
  public static final int btn_collect_url = 0x7f08007d;
  
  public static final int btn_confirm = 0x7f08007e;
  
  public static final int btn_cookies = 0x7f08007f;
  
  public static final int btn_copy = 0x7f080080;
  
  public static final int btn_delete = 0x7f080081;
  
  public static final int btn_diminished = 0x7f080082;
  
  public static final int btn_exit = 0x7f080083;
  
  public static final int btn_file = 0x7f080084;
  
  public static final int btn_finish = 0x7f080085;
  
  public static final int btn_font_size = 0x7f080086;
  
  public static final int btn_geolocation = 0x7f080087;
  
  public static final int btn_get_code = 0x7f080088;
  
  public static final int btn_google = 0x7f080089;
  
  public static final int btn_history = 0x7f08008a;
  
  public static final int btn_home = 0x7f08008b;
  
  public static final int btn_img_code = 0x7f08008c;
  
  public static final int btn_input_record = 0x7f08008d;
  
  public static final int btn_item = 0x7f08008e;
  
  public static final int btn_kuake = 0x7f08008f;
  
  public static final int btn_largen = 0x7f080090;
  
  public static final int btn_left = 0x7f080091;
  
  public static final int btn_login = 0x7f080092;
  
  public static final int btn_login_out = 0x7f080093;
  
  public static final int btn_menu = 0x7f080094;
  
  public static final int btn_more = 0x7f080095;
  
  public static final int btn_no_picture = 0x7f080096;
  
  public static final int btn_normal = 0x7f080097;
  
  public static final int btn_pages = 0x7f080098;
  
  public static final int btn_play = 0x7f080099;
  
  public static final int btn_private = 0x7f08009a;
  
  public static final int btn_private_browsing = 0x7f08009b;
  
  public static final int btn_refresh = 0x7f08009c;
  
  public static final int btn_reward_ad = 0x7f08009d;
  
  public static final int btn_reward_ad_wy = 0x7f08009e;
  
  public static final int btn_right = 0x7f08009f;
  
  public static final int btn_save_to_album = 0x7f0800a0;
  
  public static final int btn_scan = 0x7f0800a1;
  
  public static final int btn_search = 0x7f0800a2;
  
  public static final int btn_search_engine = 0x7f0800a3;
  
  public static final int btn_setting = 0x7f0800a4;
  
  public static final int btn_skip = 0x7f0800a5;
  
  public static final int btn_switch_style = 0x7f0800a6;
  
  public static final int btn_un_register = 0x7f0800a7;
  
  public static final int btn_user_contract = 0x7f0800a8;
  
  public static final int btn_user_privacy = 0x7f0800a9;
  
  public static final int btn_website = 0x7f0800aa;
  
  public static final int btn_window = 0x7f0800ab;
  
  public static final int btn_wuzhui = 0x7f0800ac;
  
  /**
   * Shares its name with R$string.close but not its value: 0x7f0800c6 here against 0x7f110040
   * there. The type bytes 0x08 and 0x11 differ, so passing one where the other is expected refers
   * to a different entry.
   */
  public static final int close = 0x7f0800c6;
  
  public static final int control_area = 0x7f0800d5;
  
  public static final int empty_image = 0x7f080107;
  
  public static final int empty_value = 0x7f080108;
  
  public static final int empty_view = 0x7f080109;
  
  public static final int fragment_holder = 0x7f080122;
  
  public static final int frame_layout = 0x7f080123;
  
  public static final int frame_top_layout = 0x7f080124;
  
  public static final int gorup_star = 0x7f08012b;
  
  public static final int group = 0x7f08012e;
  
  public static final int group_ad = 0x7f08012f;
  
  public static final int group_bottom = 0x7f080130;
  
  public static final int group_express_layout = 0x7f080132;
  
  public static final int group_permission = 0x7f080133;
  
  public static final int group_phone = 0x7f080134;
  
  public static final int group_top = 0x7f080135;
  
  public static final int guide_horizontal_50 = 0x7f080138;
  
  public static final int guide_top = 0x7f080139;
  
  public static final int history_recycler_view = 0x7f08013d;
  
  public static final int ic_icon = 0x7f080143;
  
  public static final int icon = 0x7f080144;
  
  /**
   * R$string also has a constant named input_code, with value 0x7f11006a; only this one, with type
   * byte 0x08, belongs to the id type.
   */
  public static final int input_code = 0x7f08014f;
  
  public static final int input_img_code = 0x7f080150;
  
  public static final int input_layout = 0x7f080151;
  
  public static final int input_phone = 0x7f080152;
  
  public static final int input_search = 0x7f080153;
  
  public static final int iv_add = 0x7f080159;
  
  public static final int iv_arrow = 0x7f08015b;
  
  public static final int iv_end_function = 0x7f08015d;
  
  public static final int iv_icon = 0x7f08015e;
  
  public static final int iv_logo = 0x7f08015f;
  
  public static final int iv_qrcode = 0x7f080161;
  
  public static final int iv_reward_vip = 0x7f080162;
  
  public static final int iv_selector = 0x7f080163;
  
  public static final int iv_setting = 0x7f080164;
  
  public static final int iv_splash = 0x7f080165;
  
  public static final int iv_user = 0x7f080166;
  
  public static final int iv_warn = 0x7f080167;
  
  public static final int label_agreement_start = 0x7f0803c4;
  
  public static final int label_hot_search = 0x7f0803c5;
  
  public static final int label_icon = 0x7f0803c6;
  
  public static final int label_message = 0x7f0803c7;
  
  public static final int label_nick_name = 0x7f0803c8;
  
  public static final int label_search_history = 0x7f0803c9;
  
  public static final int label_title = 0x7f0803ca;
  
  public static final int loadingText = 0x7f0803d9;
  
  public static final int loading_view = 0x7f0803da;
  
  public static final int lvalue_name = 0x7f0803dd;
  
  public static final int message = 0x7f0803f9;
  
  /**
   * R$navigation also has a mobile_navigation, set to 0x7f0e0000; the two are separate resources
   * of different types, and their type bytes, 0x08 here and 0x0e there, tell which is which.
   */
  public static final int mobile_navigation = 0x7f0803fd;
  
  public static final int nested_scroll_view = 0x7f080427;
  
  public static final int parent_group = 0x7f08044e;
  
  public static final int progress = 0x7f08045f;
  
  public static final int progress_bar = 0x7f080460;
  
  /**
   * recycle_view (0x7f080466) and recycler_view (0x7f080467) differ by one letter and by one in
   * value, yet each identifies its own element, so exchanging them refers to the other.
   */
  public static final int recycle_view = 0x7f080466;
  
  public static final int recycler_view = 0x7f080467;
  
  public static final int refresh_layout = 0x7f080468;
  
  public static final int screenshot = 0x7f080479;
  
  public static final int scroll_view = 0x7f08047e;
  
  public static final int search_history_group = 0x7f080486;
  
  public static final int seek_bar = 0x7f08048b;
  
  public static final int text_message = 0x7f0804e0;
  
  public static final int title = 0x7f0804e8;
  
  public static final int toast = 0x7f0804ec;
  
  public static final int toast_body = 0x7f0804ed;
  
  public static final int tv_end_function = 0x7f080512;
  
  public static final int tv_reward_vip_desc = 0x7f080516;
  
  public static final int tv_reward_vip_title = 0x7f080517;
  
  public static final int tv_title = 0x7f080518;
  
  public static final int value_link = 0x7f080522;
  
  public static final int value_more = 0x7f080523;
  
  public static final int value_name = 0x7f080524;
  
  public static final int value_nick_name = 0x7f080525;
  
  public static final int value_pages = 0x7f080526;
  
  public static final int value_title = 0x7f080527;
  
  public static final int value_url = 0x7f080528;
  
  public static final int view_pager = 0x7f08052d;
  
  public static final int view_phone_bg = 0x7f08052e;
  
  public static final int view_top = 0x7f080531;
  
  public static final int warn_toast = 0x7f080539;
  
  public static final int webview = 0x7f08053a;
  
  /**
   * Highest entry in this class: 0x0544 is 1280 + 64 + 4 = 1348, so 148 fields spread over entries
   * 100 to 1348.
   */
  public static final int zxing_scanner_view = 0x7f080544;
  
  /**
   * Private and empty, so no code outside the class can create an instance; the constants are read
   * through the class name.
   */
  private R$id() {}
}
