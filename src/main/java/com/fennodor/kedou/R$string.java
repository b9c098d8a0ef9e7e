/*
 * Maps text resource names to int identifiers, one public static final constant each, for code
 * that fetches text by identifier; the class has no state and no methods. Every value carries
 * package byte 0x7f and type byte 0x11, and values rise strictly in the order written, so all 142
 * constants are distinct. Names that differ only slightly still point at separate entries, so
 * picking the wrong one of a close pair compiles but reads a different entry.
 */
package com.fennodor.kedou;

/**
 * Constants set from literals are copied by Java into each class that reads them, so a changed
 * value takes effect only in code rebuilt afterwards. The private constructor leaves the class
 * with no instances.
 */
public final class R$string {
  /**
   * This is entry 0 of the type, but 0x7f110000 is still nonzero because of its top two bytes, so
   * it is not confused with Android's 0 for no resource.
   */
  public static final int _privacy_policy = 0x7f110000;
  
  /**
   * Entries jump from 0 to 0x001c (28) here, so indices cannot be inferred from field positions.
   */
  public static final int about = 0x7f11001c;
  
  public static final int ad_24 = 0x7f11001d;
  
  public static final int agree = 0x7f11001e;
  
  public static final int agreement_and_privacy_agreement = 0x7f11001f;
  
  /**
   * 0x0021 is 33; the entry index skips 0x0020 between agreement_and_privacy_agreement at 0x001f
   * and this constant.
   */
  public static final int app_name = 0x7f110021;
  
  public static final int back = 0x7f110023;
  
  public static final int baidu = 0x7f110024;
  
  public static final int bind = 0x7f110025;
  
  public static final int bing = 0x7f110026;
  
  public static final int book = 0x7f110027;
  
  public static final int cache_file = 0x7f11002e;
  
  public static final int camera_permission_refure = 0x7f110036;
  
  public static final int camera_permission_tips = 0x7f110037;
  
  public static final int cancel = 0x7f110038;
  
  public static final int change = 0x7f110039;
  
  public static final int clear_history = 0x7f11003d;
  
  public static final int clear_history_success = 0x7f11003e;
  
  /**
   * R$id also has a close, set to 0x7f0800c6. The type byte 0x11 marks this one as text, and using
   * it for a view lookup does not name that view.
   */
  public static final int close = 0x7f110040;
  
  public static final int close_all = 0x7f110041;
  
  public static final int collect = 0x7f110042;
  
  public static final int collect_history = 0x7f110043;
  
  public static final int collect_url = 0x7f110044;
  
  public static final int complete = 0x7f110046;
  
  public static final int confirm = 0x7f110047;
  
  public static final int contact_us = 0x7f110048;
  
  public static final int contract_service = 0x7f110049;
  
  public static final int cookies = 0x7f11004a;
  
  public static final int copy_to_clipboard = 0x7f11004c;
  
  public static final int data_error = 0x7f11004d;
  
  public static final int dear_user = 0x7f11004e;
  
  public static final int delete = 0x7f11004f;
  
  public static final int do_not_remind_today = 0x7f110051;
  
  public static final int email = 0x7f110052;
  
  public static final int empty_body = 0x7f110053;
  
  public static final int exit = 0x7f110056;
  
  public static final int expired_login = 0x7f110058;
  
  public static final int file_manager = 0x7f11005c;
  
  public static final int finish = 0x7f11005d;
  
  public static final int font_size = 0x7f11005e;
  
  public static final int geolocation_authorization_records = 0x7f11005f;
  
  public static final int get_code = 0x7f110060;
  
  public static final int google = 0x7f110061;
  
  public static final int history = 0x7f110063;
  
  public static final int history_record = 0x7f110064;
  
  public static final int hot_search = 0x7f110065;
  
  public static final int i_know = 0x7f110066;
  
  /**
   * input_code and input_phone also exist in R$id, with values 0x7f08014f and 0x7f080152; these
   * are unrelated to 0x7f11006a and 0x7f11006c here.
   */
  public static final int input_code = 0x7f11006a;
  
  public static final int input_email = 0x7f11006b;
  
  public static final int input_phone = 0x7f11006c;
  
  public static final int input_pwd = 0x7f11006d;
  
  public static final int input_record = 0x7f11006e;
  
  public static final int input_url_body = 0x7f11006f;
  
  /**
   * jinritoutiao is 0x0071 (113), and the next constant, kuake, jumps to 0x0094 (148).
   */
  public static final int jinritoutiao = 0x7f110071;
  
  public static final int kuake = 0x7f110094;
  
  public static final int language = 0x7f110095;
  
  public static final int language_setting = 0x7f110096;
  
  public static final int load_more = 0x7f110099;
  
  public static final int loading = 0x7f11009a;
  
  public static final int login_account = 0x7f11009b;
  
  public static final int login_now = 0x7f11009c;
  
  public static final int login_out = 0x7f11009d;
  
  public static final int login_out_ask = 0x7f11009e;
  
  public static final int login_yet = 0x7f11009f;
  
  public static final int message_center = 0x7f1100c6;
  
  public static final int more = 0x7f1100c7;
  
  public static final int movie = 0x7f1100c8;
  
  public static final int network_error_please_check_your_network_and_try_again_later = 0x7f110109;
  
  public static final int new_pager = 0x7f11010a;
  
  public static final int new_window = 0x7f11010b;
  
  public static final int news = 0x7f11010c;
  
  public static final int nick_name = 0x7f11010d;
  
  public static final int no_more_data = 0x7f11010e;
  
  public static final int no_picture = 0x7f11010f;
  
  public static final int normal = 0x7f110110;
  
  public static final int not_agree = 0x7f110111;
  
  public static final int not_bind = 0x7f110112;
  
  public static final int not_set = 0x7f110113;
  
  public static final int official_website = 0x7f110114;
  
  public static final int only_vip_can_login_more_device = 0x7f110115;
  
  public static final int open_vip_login_more_device = 0x7f110116;
  
  public static final int people_search = 0x7f11011c;
  
  public static final int phone = 0x7f11011d;
  
  public static final int phone_error = 0x7f11011e;
  
  public static final int please_agree_user_protocol = 0x7f11011f;
  
  public static final int please_input_img_code = 0x7f110120;
  
  /**
   * privacy_agreement (0x0122) and privacy_agreement_ (0x0123) differ only by the trailing
   * underscore and are separate entries.
   */
  public static final int privacy_agreement = 0x7f110122;
  
  public static final int privacy_agreement_ = 0x7f110123;
  
  public static final int private_browsing = 0x7f110124;
  
  public static final int private_mode = 0x7f110125;
  
  public static final int pwd_8_32_2 = 0x7f110126;
  
  public static final int pwd_login = 0x7f110127;
  
  public static final int pwd_not_same = 0x7f110128;
  
  public static final int pwd_safe = 0x7f110129;
  
  public static final int qr_login_ = 0x7f11012a;
  
  public static final int refresh = 0x7f11012b;
  
  public static final int remove_account = 0x7f11012c;
  
  public static final int remove_account_ask = 0x7f11012d;
  
  public static final int s_later_resend = 0x7f11012e;
  
  public static final int s_resend = 0x7f11012f;
  
  public static final int s_skin = 0x7f110130;
  
  public static final int save = 0x7f110131;
  
  public static final int save_scan_wx = 0x7f110132;
  
  public static final int saved_to_the_album = 0x7f110133;
  
  public static final int scan_code_action = 0x7f110134;
  
  public static final int search = 0x7f110135;
  
  public static final int search_360 = 0x7f110136;
  
  public static final int search_apps = 0x7f110137;
  
  public static final int search_collect_list = 0x7f110138;
  
  public static final int search_engine = 0x7f110139;
  
  /**
   * search_history (0x013a) and search_histroy (0x013b) are two distinct constants with adjacent
   * values; each reads its own entry.
   */
  public static final int search_history = 0x7f11013a;
  
  public static final int search_histroy = 0x7f11013b;
  
  public static final int service_agreement_ = 0x7f110140;
  
  /**
   * setting and settings likewise hold different values, 0x0141 and 0x0142.
   */
  public static final int setting = 0x7f110141;
  
  public static final int settings = 0x7f110142;
  
  public static final int share_to = 0x7f110143;
  
  public static final int skin = 0x7f110146;
  
  public static final int ssl_fail_continue = 0x7f110158;
  
  public static final int switch_style = 0x7f11015b;
  
  public static final int tenant = 0x7f11015c;
  
  public static final int terms_of_service = 0x7f11015d;
  
  public static final int thank_u_choose_our_product = 0x7f11015e;
  
  public static final int the_current_service_is_not_available_in_your_area = 0x7f11015f;
  
  public static final int this_is_the_latest_version = 0x7f110160;
  
  public static final int try_again = 0x7f110161;
  
  public static final int u_account_login_by_other_device = 0x7f110193;
  
  public static final int un_register = 0x7f110194;
  
  public static final int update_msg = 0x7f110195;
  
  public static final int update_successfully = 0x7f110196;
  
  public static final int upgrade = 0x7f110197;
  
  public static final int use_to_scan_qr_login = 0x7f110198;
  
  public static final int user_agreement = 0x7f110199;
  
  public static final int user_icon = 0x7f11019a;
  
  public static final int user_id = 0x7f11019b;
  
  public static final int user_msg = 0x7f11019c;
  
  public static final int user_privacy = 0x7f11019d;
  
  public static final int user_service_agreement = 0x7f11019e;
  
  public static final int version_x_build_x = 0x7f1101a1;
  
  public static final int weibo = 0x7f1101a2;
  
  public static final int window = 0x7f1101a3;
  
  public static final int wuzhui = 0x7f1101a4;
  
  /**
   * Last and highest entry: 0x01a5 is 256 + 160 + 5 = 421, so 142 fields span entries 0 to 421.
   */
  public static final int youku = 0x7f1101a5;
  
  /**
   * Private and empty, so code outside the class cannot instantiate it.
   */
  private R$string() {}
}
