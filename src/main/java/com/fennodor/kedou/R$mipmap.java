/*
 * Gives each image under the mipmap resource type an int identifier, one public static final
 * constant per name, with no state or methods. Every value carries package byte 0x7f and type byte
 * 0x0d. Unlike the id, layout and string classes, these entries run without a gap from 0x0000 at
 * the first field to 0x0085 at the last, 134 fields in all, so the low 16 bits equal a field's
 * zero-based position in the order written.
 */
package com.fennodor.kedou;

/**
 * Final with a private constructor, so the class is neither extended nor instantiated. Each field
 * is a constant set from a literal, so Java copies its value into every reader, and a renumbered
 * entry reaches only code rebuilt afterwards.
 */
public final class R$mipmap {
  /**
   * Entry 0 is a real entry, not an empty marker. 0x7f0d0000 is nonzero because of its package and
   * type bytes, and Android reserves the int 0 itself for no resource.
   */
  public static final int baseline_visibility_24 = 0x7f0d0000;
  
  public static final int baseline_visibility_off_24 = 0x7f0d0001;
  
  public static final int ic_2_blbl = 0x7f0d0002;
  
  public static final int ic_2_kk = 0x7f0d0003;
  
  public static final int ic_2_zymk = 0x7f0d0004;
  
  public static final int ic_360 = 0x7f0d0005;
  
  public static final int ic_add_pager = 0x7f0d0006;
  
  public static final int ic_add_web = 0x7f0d0007;
  
  public static final int ic_all_pick = 0x7f0d0008;
  
  public static final int ic_award_minute = 0x7f0d0009;
  
  public static final int ic_back = 0x7f0d000a;
  
  public static final int ic_baidu = 0x7f0d000b;
  
  public static final int ic_baidu_url = 0x7f0d000c;
  
  public static final int ic_bing = 0x7f0d000d;
  
  public static final int ic_book = 0x7f0d000e;
  
  public static final int ic_clear_history = 0x7f0d000f;
  
  public static final int ic_close = 0x7f0d0010;
  
  public static final int ic_collect_history = 0x7f0d0011;
  
  public static final int ic_collect_url_light = 0x7f0d0012;
  
  public static final int ic_customer = 0x7f0d0013;
  
  public static final int ic_dark = 0x7f0d0014;
  
  public static final int ic_delete = 0x7f0d0015;
  
  public static final int ic_delete_red = 0x7f0d0016;
  
  public static final int ic_dialog_finish = 0x7f0d0017;
  
  public static final int ic_dialog_warn = 0x7f0d0018;
  
  public static final int ic_down = 0x7f0d0019;
  
  public static final int ic_drawerlayout = 0x7f0d001a;
  
  public static final int ic_exit = 0x7f0d001b;
  
  public static final int ic_file = 0x7f0d001c;
  
  /**
   * The eight ic_financial_ constants occupy consecutive entries 0x001d through 0x0024, which is
   * 29 to 36.
   */
  public static final int ic_financial_cxw = 0x7f0d001d;
  
  public static final int ic_financial_dycj = 0x7f0d001e;
  
  public static final int ic_financial_fhcj = 0x7f0d001f;
  
  public static final int ic_financial_jrj = 0x7f0d0020;
  
  public static final int ic_financial_sina = 0x7f0d0021;
  
  public static final int ic_financial_sohu = 0x7f0d0022;
  
  public static final int ic_financial_txcj = 0x7f0d0023;
  
  public static final int ic_financial_xqw = 0x7f0d0024;
  
  public static final int ic_finish = 0x7f0d0025;
  
  public static final int ic_font_largen = 0x7f0d0026;
  
  public static final int ic_font_progress = 0x7f0d0027;
  
  public static final int ic_font_size = 0x7f0d0028;
  
  public static final int ic_font_thumb = 0x7f0d0029;
  
  public static final int ic_funny_jdw = 0x7f0d002a;
  
  public static final int ic_funny_zy = 0x7f0d002b;
  
  public static final int ic_google = 0x7f0d002c;
  
  public static final int ic_home = 0x7f0d002d;
  
  public static final int ic_kuake = 0x7f0d002e;
  
  public static final int ic_landscape = 0x7f0d002f;
  
  /**
   * ic_launcher is the 49th field and its entry is 0x0030 (48), matching its zero-based position;
   * ic_launcher_round and ic_launcher_splash follow as 49 and 50.
   */
  public static final int ic_launcher = 0x7f0d0030;
  
  public static final int ic_launcher_round = 0x7f0d0031;
  
  public static final int ic_launcher_splash = 0x7f0d0032;
  
  /**
   * The dark and light variants are separate entries with adjacent values, 0x0033 and 0x0034, so
   * switching between them means reading a different constant.
   */
  public static final int ic_left_dark = 0x7f0d0033;
  
  public static final int ic_left_light = 0x7f0d0034;
  
  public static final int ic_life_58 = 0x7f0d0035;
  
  public static final int ic_life_dxys = 0x7f0d0036;
  
  public static final int ic_life_hdf = 0x7f0d0037;
  
  public static final int ic_life_hqt = 0x7f0d0038;
  
  public static final int ic_life_jd = 0x7f0d0039;
  
  public static final int ic_life_lzfm = 0x7f0d003a;
  
  public static final int ic_life_me = 0x7f0d003b;
  
  public static final int ic_life_mfw = 0x7f0d003c;
  
  public static final int ic_life_sn = 0x7f0d003d;
  
  public static final int ic_life_tb = 0x7f0d003e;
  
  public static final int ic_life_xc = 0x7f0d003f;
  
  public static final int ic_life_xhs = 0x7f0d0040;
  
  public static final int ic_life_xmly = 0x7f0d0041;
  
  public static final int ic_light_star = 0x7f0d0042;
  
  public static final int ic_ll = 0x7f0d0043;
  
  public static final int ic_login_user = 0x7f0d0044;
  
  public static final int ic_lright_light = 0x7f0d0045;
  
  public static final int ic_menu = 0x7f0d0046;
  
  public static final int ic_message_list = 0x7f0d0047;
  
  public static final int ic_movie = 0x7f0d0048;
  
  public static final int ic_movie_acfun = 0x7f0d0049;
  
  public static final int ic_movie_cctv = 0x7f0d004a;
  
  public static final int ic_movie_iqiyi = 0x7f0d004b;
  
  public static final int ic_movie_le = 0x7f0d004c;
  
  public static final int ic_movie_mg = 0x7f0d004d;
  
  public static final int ic_movie_soho = 0x7f0d004e;
  
  public static final int ic_movie_tx = 0x7f0d004f;
  
  public static final int ic_movie_xg = 0x7f0d0050;
  
  public static final int ic_movie_yk = 0x7f0d0051;
  
  public static final int ic_news = 0x7f0d0052;
  
  public static final int ic_no_pictrue_light = 0x7f0d0053;
  
  public static final int ic_page_add = 0x7f0d0054;
  
  public static final int ic_page_back = 0x7f0d0055;
  
  public static final int ic_page_delete = 0x7f0d0056;
  
  public static final int ic_play = 0x7f0d0057;
  
  public static final int ic_play_ad = 0x7f0d0058;
  
  public static final int ic_private_browsing_light = 0x7f0d0059;
  
  public static final int ic_reback = 0x7f0d005a;
  
  public static final int ic_refresh = 0x7f0d005b;
  
  public static final int ic_right_dark = 0x7f0d005c;
  
  public static final int ic_right_light = 0x7f0d005d;
  
  public static final int ic_scan = 0x7f0d005e;
  
  public static final int ic_search = 0x7f0d005f;
  
  /**
   * ic_selected is 0x0060 and ic_un_selected is 0x0078, 24 entries apart, so neither state can be
   * reached from the other by adding or subtracting one.
   */
  public static final int ic_selected = 0x7f0d0060;
  
  public static final int ic_setting = 0x7f0d0061;
  
  public static final int ic_sina = 0x7f0d0062;
  
  public static final int ic_speed = 0x7f0d0063;
  
  /**
   * Likewise, the eight ic_sport_ constants take entries 0x0064 to 0x006b, which is 100 to 107.
   */
  public static final int ic_sport_cctv = 0x7f0d0064;
  
  public static final int ic_sport_dqd = 0x7f0d0065;
  
  public static final int ic_sport_hp = 0x7f0d0066;
  
  public static final int ic_sport_nba = 0x7f0d0067;
  
  public static final int ic_sport_s8 = 0x7f0d0068;
  
  public static final int ic_sport_sh = 0x7f0d0069;
  
  public static final int ic_sport_tx = 0x7f0d006a;
  
  public static final int ic_sport_wy = 0x7f0d006b;
  
  public static final int ic_star = 0x7f0d006c;
  
  public static final int ic_switch_style = 0x7f0d006d;
  
  public static final int ic_technology_36 = 0x7f0d006e;
  
  public static final int ic_technology_afe = 0x7f0d006f;
  
  public static final int ic_technology_gk = 0x7f0d0070;
  
  public static final int ic_technology_hx = 0x7f0d0071;
  
  public static final int ic_technology_it = 0x7f0d0072;
  
  public static final int ic_technology_pw = 0x7f0d0073;
  
  public static final int ic_technology_ssp = 0x7f0d0074;
  
  public static final int ic_technology_szwb = 0x7f0d0075;
  
  public static final int ic_technology_tw = 0x7f0d0076;
  
  public static final int ic_technology_zealer = 0x7f0d0077;
  
  public static final int ic_un_selected = 0x7f0d0078;
  
  public static final int ic_user = 0x7f0d0079;
  
  public static final int ic_vip = 0x7f0d007a;
  
  public static final int ic_web_icon = 0x7f0d007b;
  
  public static final int ic_web_icon_light = 0x7f0d007c;
  
  public static final int ic_web_url = 0x7f0d007d;
  
  public static final int ic_window = 0x7f0d007e;
  
  public static final int ic_wuzhui = 0x7f0d007f;
  
  public static final int ic_youku = 0x7f0d0080;
  
  /**
   * img is entry 0x0081 (129) and the 130th field, consistent with the gap-free numbering.
   */
  public static final int img = 0x7f0d0081;
  
  public static final int iv_empty = 0x7f0d0082;
  
  public static final int iv_font_diminished = 0x7f0d0083;
  
  /**
   * iv_line_not_select and iv_line_selected are the last two entries, 0x0084 and 0x0085, which is
   * 132 and 133.
   */
  public static final int iv_line_not_select = 0x7f0d0084;
  
  public static final int iv_line_selected = 0x7f0d0085;
  
  /**
   * Private and empty, so no code outside the class can create an instance.
   */
  private R$mipmap() {}
}
