package com.zaldaria.firetv.remote;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7F060021;
    public static int ic_launcher_background = 0x7F06004D;
    public static int purple_200 = 0x7F060065;
    public static int purple_500 = 0x7F060066;
    public static int purple_700 = 0x7F060067;
    public static int teal_200 = 0x7F060074;
    public static int teal_700 = 0x7F060075;
    public static int white = 0x7F06007A;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_icon = 0x7F080053;
    public static int arrow_right = 0x7F080054;
    public static int bg_p = 0x7F080055;
    public static int bg_splash = 0x7F080056;
    public static int bottom_shadow = 0x7F080057;
    public static int c_ar = 0x7F080060;
    public static int c_disney = 0x7F080061;
    public static int c_french = 0x7F080062;
    public static int c_german = 0x7F080063;
    public static int c_hulu = 0x7F080064;
    public static int c_netflix = 0x7F080065;
    public static int c_portguese = 0x7F080066;
    public static int c_spanish = 0x7F080067;
    public static int c_star = 0x7F080068;
    public static int c_tr = 0x7F080069;
    public static int c_uk = 0x7F08006A;
    public static int c_us = 0x7F08006B;
    public static int firetv_enable = 0x7F0800CE;
    public static int ic_about_us = 0x7F0800D2;
    public static int ic_alexa = 0x7F0800D3;
    public static int ic_back = 0x7F0800D4;
    public static int ic_channels = 0x7F0800DB;
    public static int ic_close = 0x7F0800DC;
    public static int ic_controls = 0x7F0800DD;
    public static int ic_feedback = 0x7F0800DE;
    public static int ic_forward = 0x7F0800DF;
    public static int ic_go_back = 0x7F0800E0;
    public static int ic_haptic_feedback = 0x7F0800E1;
    public static int ic_home = 0x7F0800E2;
    public static int ic_keyboard = 0x7F0800E3;
    public static int ic_languages = 0x7F0800E4;
    public static int ic_launcher_background = 0x7F0800E5;
    public static int ic_launcher_foreground = 0x7F0800E6;
    public static int ic_mirroring = 0x7F0800E7;
    public static int ic_more_apps = 0x7F0800E8;
    public static int ic_multiple_deivces = 0x7F0800E9;
    public static int ic_options = 0x7F0800EA;
    public static int ic_p = 0x7F0800EB;
    public static int ic_p_s = 0x7F0800EC;
    public static int ic_play_pause = 0x7F0800ED;
    public static int ic_power = 0x7F0800EE;
    public static int ic_premium = 0x7F0800EF;
    public static int ic_privacy_policy = 0x7F0800F0;
    public static int ic_rateus = 0x7F0800F1;
    public static int ic_remove = 0x7F0800F2;
    public static int ic_rewind = 0x7F0800F3;
    public static int ic_screen_mirroring = 0x7F0800F4;
    public static int ic_settings = 0x7F0800F5;
    public static int ic_settings_nav = 0x7F0800F6;
    public static int ic_share = 0x7F0800F7;
    public static int ic_support = 0x7F0800F8;
    public static int ic_tac = 0x7F0800F9;
    public static int ic_touchpad = 0x7F0800FA;
    public static int ic_tv = 0x7F0800FB;
    public static int img_browser = 0x7F0800FC;
    public static int img_firetv = 0x7F0800FD;
    public static int img_iptv = 0x7F0800FE;
    public static int img_mirror = 0x7F0800FF;
    public static int img_music = 0x7F080100;
    public static int img_photos = 0x7F080101;
    public static int img_star = 0x7F080102;
    public static int img_touchpad = 0x7F080103;
    public static int img_videos = 0x7F080104;
    public static int indicator = 0x7F080105;
    public static int onboarding1 = 0x7F080115;
    public static int onboarding2 = 0x7F080116;
    public static int onboarding3 = 0x7F080117;
    public static int outline_cancel_24 = 0x7F080118;
    public static int pad = 0x7F080119;
    public static int premium_icon = 0x7F08011A;
    public static int rate = 0x7F08011B;
    public static int round_add_24 = 0x7F08011C;
  }

  public static final class font {
    private font() {}

    public static int poppins_bold = 0x7F090000;
    public static int poppins_medium = 0x7F090001;
    public static int poppins_regular = 0x7F090002;
    public static int poppins_semibold = 0x7F090003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7F0E0000;
    public static int ic_launcher_foreground = 0x7F0E0001;
    public static int ic_launcher_round = 0x7F0E0002;
  }

  public static final class raw {
    private raw() {}

    public static int loading = 0x7F100004;
    public static int p_video = 0x7F100005;
  }

  public static final class string {
    private string() {}

    public static int about_us = 0x7F11001B;
    public static int add = 0x7F11001C;
    public static int add_multiple_devices = 0x7F11001D;
    public static int admob_app_id = 0x7F11001E;
    public static int admob_banner_id = 0x7F11001F;
    public static int admob_interstitial_id = 0x7F110020;
    public static int admob_rewarded_id = 0x7F110021;
    public static int app_name = 0x7F110023;
    public static int app_update = 0x7F110024;
    public static int app_update_message = 0x7F110025;
    public static int cancel = 0x7F110031;
    public static int cancel_anytime = 0x7F110032;
    public static int cast_browser = 0x7F110033;
    public static int cast_browser_desc = 0x7F110034;
    public static int cast_mirroring = 0x7F110035;
    public static int cast_mirroring_desc = 0x7F110036;
    public static int cast_music = 0x7F110037;
    public static int cast_music_desc = 0x7F110038;
    public static int cast_photos = 0x7F110039;
    public static int cast_photos_desc = 0x7F11003A;
    public static int cast_videos = 0x7F11003B;
    public static int cast_videos_desc = 0x7F11003C;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7F110040;
    public static int connect = 0x7F110053;
    public static int connect_device = 0x7F110054;
    public static int connect_info = 0x7F110055;
    public static int connected = 0x7F110056;
    public static int done = 0x7F11007A;
    public static int due = 0x7F11007C;
    public static int due_today = 0x7F11007D;
    public static int enable_connection_info = 0x7F11007E;
    public static int enable_connection_info1 = 0x7F11007F;
    public static int enable_connection_info2 = 0x7F110080;
    public static int enable_connection_info3 = 0x7F110081;
    public static int enable_connection_info4 = 0x7F110082;
    public static int enable_connection_info_desc1 = 0x7F110083;
    public static int enable_connection_info_desc2 = 0x7F110084;
    public static int enable_connection_info_desc3 = 0x7F110085;
    public static int enable_connection_info_desc4 = 0x7F110086;
    public static int feedback = 0x7F1100C0;
    public static int firebase_database_url = 0x7F1100C1;
    public static int gcm_defaultSenderId = 0x7F1100C2;
    public static int get_premium_now = 0x7F1100C3;
    public static int google_api_key = 0x7F1100C4;
    public static int google_app_id = 0x7F1100C5;
    public static int google_crash_reporting_api_key = 0x7F1100C6;
    public static int google_remind_ = 0x7F1100C7;
    public static int google_storage_bucket = 0x7F1100C8;
    public static int haptic_feedback = 0x7F1100C9;
    public static int high_quality_screen_mirroring = 0x7F1100CA;
    public static int instant_support = 0x7F1100CD;
    public static int language = 0x7F1100CE;
    public static int later = 0x7F1100CF;
    public static int make_sure_connection_info = 0x7F1100D1;
    public static int make_sure_device_connected = 0x7F1100D2;
    public static int make_sure_device_is_on = 0x7F1100D3;
    public static int more_apps = 0x7F1100D4;
    public static int network_error = 0x7F1100D9;
    public static int next = 0x7F1100DA;
    public static int no_ads = 0x7F1100DB;
    public static int no_thanks = 0x7F1100DC;
    public static int not_connected = 0x7F1100DD;
    public static int ok = 0x7F1100EB;
    public static int onboarding1_title = 0x7F1100ED;
    public static int onboarding2_desc = 0x7F1100EE;
    public static int onboarding2_title = 0x7F1100EF;
    public static int onboarding3_desc = 0x7F1100F0;
    public static int onboarding3_title = 0x7F1100F1;
    public static int plans_renewable = 0x7F1100F2;
    public static int power_off = 0x7F1100F3;
    public static int power_off_confirmation = 0x7F1100F4;
    public static int privacy_policy = 0x7F1100F5;
    public static int project_id = 0x7F1100F6;
    public static int rate_us = 0x7F1100F9;
    public static int ratenow = 0x7F1100FA;
    public static int rateus_msg = 0x7F1100FB;
    public static int restore = 0x7F1100FC;
    public static int restore_success = 0x7F1100FD;
    public static int roku_remote_premium = 0x7F1100FE;
    public static int save = 0x7F110106;
    public static int screen_mirroring_not_found = 0x7F110107;
    public static int search_through_voice = 0x7F11010A;
    public static int select_device = 0x7F11010B;
    public static int settings = 0x7F11010D;
    public static int share = 0x7F11010E;
    public static int share_app = 0x7F11010F;
    public static int subscription_note = 0x7F110112;
    public static int swipe_to_move_tap_to_select = 0x7F110114;
    public static int terms_conditions = 0x7F110118;
    public static int txt_on = 0x7F110127;
    public static int type_here = 0x7F110128;
    public static int unable_to_open_settings = 0x7F110129;
    public static int update_now = 0x7F11012A;
    public static int upgrade_now = 0x7F11012B;
    public static int voice_recognition_error = 0x7F11012C;
    public static int watch_on = 0x7F11012D;
  }

  public static final class style {
    private style() {}

    public static int Theme_FireRemote = 0x7F120132;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7F140000;
    public static int data_extraction_rules = 0x7F140002;
  }
}
