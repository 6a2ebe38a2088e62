/*
 * Flat table of named int constants for strings, grouped by name prefix. The values are not in
 * numeric order, and several names (app_name and the date_format_ group) repeat with the same
 * values in AppStringIds.
 */
package jp.gr.java_conf.fum.lib.android.res;

public final class StringIds {

  /**
   * The abc_ group. Its values run consecutively from 2131099648 to 2131099666, except for the
   * font family names below.
   */
  public static final int abc_action_bar_home_description = 2131099648;
  public static final int abc_action_bar_home_description_format = 2131099649;
  public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
  public static final int abc_action_bar_up_description = 2131099651;
  public static final int abc_action_menu_overflow_description = 2131099652;
  public static final int abc_action_mode_done = 2131099653;
  public static final int abc_activity_chooser_view_see_all = 2131099654;
  public static final int abc_activitychooserview_choose_application = 2131099655;
  public static final int abc_capital_off = 2131099656;
  public static final int abc_capital_on = 2131099657;
  /**
   * These twelve abc_font_family_ values form their own consecutive run, 2131099873 to 2131099884,
   * well above the other abc_ entries.
   */
  public static final int abc_font_family_body_1_material = 2131099873;
  public static final int abc_font_family_body_2_material = 2131099874;
  public static final int abc_font_family_button_material = 2131099875;
  public static final int abc_font_family_caption_material = 2131099876;
  public static final int abc_font_family_display_1_material = 2131099877;
  public static final int abc_font_family_display_2_material = 2131099878;
  public static final int abc_font_family_display_3_material = 2131099879;
  public static final int abc_font_family_display_4_material = 2131099880;
  public static final int abc_font_family_headline_material = 2131099881;
  public static final int abc_font_family_menu_material = 2131099882;
  public static final int abc_font_family_subhead_material = 2131099883;
  public static final int abc_font_family_title_material = 2131099884;
  public static final int abc_search_hint = 2131099658;
  public static final int abc_searchview_description_clear = 2131099659;
  public static final int abc_searchview_description_query = 2131099660;
  public static final int abc_searchview_description_search = 2131099661;
  public static final int abc_searchview_description_submit = 2131099662;
  public static final int abc_searchview_description_voice = 2131099663;
  public static final int abc_shareactionprovider_share_with = 2131099664;
  public static final int abc_shareactionprovider_share_with_application = 2131099665;
  public static final int abc_toolbar_collapse_description = 2131099666;
  /**
   * Same value as AppStringIds.app_name; if either changes, the two no longer match.
   */
  public static final int app_name = 2131099886;
  /**
   * The common_ group has consecutive values from 2131099668 to 2131099698, so inserting or
   * renumbering one breaks that run.
   */
  public static final int common_google_play_services_api_unavailable_text = 2131099668;
  public static final int common_google_play_services_enable_button = 2131099669;
  public static final int common_google_play_services_enable_text = 2131099670;
  public static final int common_google_play_services_enable_title = 2131099671;
  public static final int common_google_play_services_install_button = 2131099672;
  public static final int common_google_play_services_install_text_phone = 2131099673;
  public static final int common_google_play_services_install_text_tablet = 2131099674;
  public static final int common_google_play_services_install_title = 2131099675;
  public static final int common_google_play_services_invalid_account_text = 2131099676;
  public static final int common_google_play_services_invalid_account_title = 2131099677;
  public static final int common_google_play_services_network_error_text = 2131099678;
  public static final int common_google_play_services_network_error_title = 2131099679;
  public static final int common_google_play_services_notification_ticker = 2131099680;
  public static final int common_google_play_services_resolution_required_text = 2131099681;
  public static final int common_google_play_services_resolution_required_title = 2131099682;
  public static final int common_google_play_services_restricted_profile_text = 2131099683;
  public static final int common_google_play_services_restricted_profile_title = 2131099684;
  public static final int common_google_play_services_sign_in_failed_text = 2131099685;
  public static final int common_google_play_services_sign_in_failed_title = 2131099686;
  public static final int common_google_play_services_unknown_issue = 2131099687;
  public static final int common_google_play_services_unsupported_text = 2131099688;
  public static final int common_google_play_services_unsupported_title = 2131099689;
  public static final int common_google_play_services_update_button = 2131099690;
  public static final int common_google_play_services_update_text = 2131099691;
  public static final int common_google_play_services_update_title = 2131099692;
  public static final int common_google_play_services_updating_text = 2131099693;
  public static final int common_google_play_services_updating_title = 2131099694;
  public static final int common_google_play_services_wear_update_text = 2131099695;
  public static final int common_open_on_phone = 2131099696;
  public static final int common_signin_button_text = 2131099697;
  public static final int common_signin_button_text_long = 2131099698;
  /**
   * Each date_format_ value equals its namesake in AppStringIds. d through ym run consecutively
   * from 2131099893, while ymd is listed last yet holds the lowest value, 2131099856.
   */
  public static final int date_format_d = 2131099893;
  public static final int date_format_hm = 2131099894;
  public static final int date_format_hms = 2131099895;
  public static final int date_format_m = 2131099896;
  public static final int date_format_md = 2131099897;
  public static final int date_format_y = 2131099898;
  public static final int date_format_ym = 2131099899;
  public static final int date_format_ymd = 2131099856;

  /**
   * dialog_backup and dialog_restore are 3 apart (2131099723 and 2131099726), not adjacent.
   */
  public static final int dialog_backup = 2131099723;

  public static final int dialog_restore = 2131099726;

  /**
   * Within each of the me_f_b, mi_f_b and mq_f_b prefixes, the numbered suffix and the value rise
   * together by one; for example me_f_b01 is 2131099767 and me_f_b04 is 2131099770.
   */
  public static final int me_f_b01 = 2131099767;

  public static final int me_f_b02 = 2131099768;

  public static final int me_f_b03 = 2131099769;

  public static final int me_f_b04 = 2131099770;

  public static final int mi_f_b01 = 2131099777;

  public static final int mi_f_b02 = 2131099778;

  public static final int mq_f_b01 = 2131099780;

  public static final int mq_f_b02 = 2131099781;

  /**
   * Last entry. At 2131099702 its value falls between the common_ run and the dialog_ entries.
   */
  public static final int status_bar_notification_info_overflow = 2131099702;

}
