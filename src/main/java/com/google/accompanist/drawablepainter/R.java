package com.google.accompanist.drawablepainter;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int vector_tint_color = 0x7F060078;
    public static int vector_tint_theme_color = 0x7F060079;
  }

  public static final class id {
    private id() {}

    public static int accessibility_custom_action_0 = 0x7F0A0007;
    public static int accessibility_custom_action_1 = 0x7F0A0008;
    public static int accessibility_custom_action_10 = 0x7F0A0009;
    public static int accessibility_custom_action_11 = 0x7F0A000A;
    public static int accessibility_custom_action_12 = 0x7F0A000B;
    public static int accessibility_custom_action_13 = 0x7F0A000C;
    public static int accessibility_custom_action_14 = 0x7F0A000D;
    public static int accessibility_custom_action_15 = 0x7F0A000E;
    public static int accessibility_custom_action_16 = 0x7F0A000F;
    public static int accessibility_custom_action_17 = 0x7F0A0010;
    public static int accessibility_custom_action_18 = 0x7F0A0011;
    public static int accessibility_custom_action_19 = 0x7F0A0012;
    public static int accessibility_custom_action_2 = 0x7F0A0013;
    public static int accessibility_custom_action_20 = 0x7F0A0014;
    public static int accessibility_custom_action_21 = 0x7F0A0015;
    public static int accessibility_custom_action_22 = 0x7F0A0016;
    public static int accessibility_custom_action_23 = 0x7F0A0017;
    public static int accessibility_custom_action_24 = 0x7F0A0018;
    public static int accessibility_custom_action_25 = 0x7F0A0019;
    public static int accessibility_custom_action_26 = 0x7F0A001A;
    public static int accessibility_custom_action_27 = 0x7F0A001B;
    public static int accessibility_custom_action_28 = 0x7F0A001C;
    public static int accessibility_custom_action_29 = 0x7F0A001D;
    public static int accessibility_custom_action_3 = 0x7F0A001E;
    public static int accessibility_custom_action_30 = 0x7F0A001F;
    public static int accessibility_custom_action_31 = 0x7F0A0020;
    public static int accessibility_custom_action_4 = 0x7F0A0021;
    public static int accessibility_custom_action_5 = 0x7F0A0022;
    public static int accessibility_custom_action_6 = 0x7F0A0023;
    public static int accessibility_custom_action_7 = 0x7F0A0024;
    public static int accessibility_custom_action_8 = 0x7F0A0025;
    public static int accessibility_custom_action_9 = 0x7F0A0026;
    public static int androidx_compose_ui_view_composition_context = 0x7F0A0041;
    public static int compose_view_saveable_id_tag = 0x7F0A0056;
    public static int hide_in_inspector_tag = 0x7F0A00A1;
    public static int inspection_slot_table_set = 0x7F0A00AA;
    public static int wrapped_composition_tag = 0x7F0A0117;
  }

  public static final class string {
    private string() {}

    public static int close_drawer = 0x7F11003D;
    public static int close_sheet = 0x7F11003E;
    public static int default_error_message = 0x7F110077;
    public static int default_popup_window_title = 0x7F110078;
    public static int dropdown_menu = 0x7F11007B;
    public static int in_progress = 0x7F1100CB;
    public static int indeterminate = 0x7F1100CC;
    public static int navigation_menu = 0x7F1100D8;
    public static int not_selected = 0x7F1100DE;
    public static int off = 0x7F1100E2;
    public static int on = 0x7F1100EC;
    public static int selected = 0x7F11010C;
    public static int tab = 0x7F110116;
    public static int template_percent = 0x7F110117;
  }

  public static final class style {
    private style() {}

    public static int DialogWindowTheme = 0x7F1200A1;
  }
}
