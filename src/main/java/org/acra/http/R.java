package org.acra.http;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font = 0x7f0300d3;

    public static final int fontProviderAuthority = 0x7f0300d5;

    public static final int fontProviderCerts = 0x7f0300d6;

    public static final int fontProviderFetchStrategy = 0x7f0300d7;

    public static final int fontProviderFetchTimeout = 0x7f0300d8;

    public static final int fontProviderPackage = 0x7f0300d9;

    public static final int fontProviderQuery = 0x7f0300da;

    public static final int fontStyle = 0x7f0300db;

    public static final int fontWeight = 0x7f0300dd;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f050088;

    public static final int notification_icon_bg_color = 0x7f050089;

    public static final int ripple_material_light = 0x7f050099;

    public static final int secondary_text_default_material_light = 0x7f05009c;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f060050;

    public static final int compat_button_inset_vertical_material = 0x7f060051;

    public static final int compat_button_padding_horizontal_material = 0x7f060052;

    public static final int compat_button_padding_vertical_material = 0x7f060053;

    public static final int compat_control_corner_material = 0x7f060054;

    public static final int notification_action_icon_size = 0x7f0600f2;

    public static final int notification_action_text_size = 0x7f0600f3;

    public static final int notification_big_circle_margin = 0x7f0600f4;

    public static final int notification_content_margin_start = 0x7f0600f5;

    public static final int notification_large_icon_height = 0x7f0600f6;

    public static final int notification_large_icon_width = 0x7f0600f7;

    public static final int notification_main_column_padding_top = 0x7f0600f8;

    public static final int notification_media_narrow_margin = 0x7f0600f9;

    public static final int notification_right_icon_size = 0x7f0600fa;

    public static final int notification_right_side_padding_top = 0x7f0600fb;

    public static final int notification_small_icon_background_padding = 0x7f0600fc;

    public static final int notification_small_icon_size_as_large = 0x7f0600fd;

    public static final int notification_subtext_size = 0x7f0600fe;

    public static final int notification_top_pad = 0x7f0600ff;

    public static final int notification_top_pad_large_text = 0x7f060100;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f070103;

    public static final int notification_bg = 0x7f070104;

    public static final int notification_bg_low = 0x7f070105;

    public static final int notification_bg_low_normal = 0x7f070106;

    public static final int notification_bg_low_pressed = 0x7f070107;

    public static final int notification_bg_normal = 0x7f070108;

    public static final int notification_bg_normal_pressed = 0x7f070109;

    public static final int notification_icon_background = 0x7f07010a;

    public static final int notification_template_icon_bg = 0x7f07010b;

    public static final int notification_template_icon_low_bg = 0x7f07010c;

    public static final int notification_tile_bg = 0x7f07010d;

    public static final int notify_panel_notification_icon_bg = 0x7f07010e;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 0x7f08000f;

    public static final int action_divider = 0x7f080011;

    public static final int action_image = 0x7f080012;

    public static final int action_text = 0x7f080018;

    public static final int actions = 0x7f080019;

    public static final int async = 0x7f08002e;

    public static final int blocking = 0x7f080032;

    public static final int chronometer = 0x7f080046;

    public static final int forever = 0x7f08007e;

    public static final int icon = 0x7f080088;

    public static final int icon_group = 0x7f08008d;

    public static final int info = 0x7f080094;

    public static final int italic = 0x7f080096;

    public static final int line1 = 0x7f0800a5;

    public static final int line3 = 0x7f0800a6;

    public static final int normal = 0x7f0800c7;

    public static final int notification_background = 0x7f0800c8;

    public static final int notification_main_column = 0x7f0800c9;

    public static final int notification_main_column_container = 0x7f0800ca;

    public static final int right_icon = 0x7f0800f4;

    public static final int right_side = 0x7f0800f5;

    public static final int tag_transition_group = 0x7f08012e;

    public static final int text = 0x7f080132;

    public static final int text2 = 0x7f080134;

    public static final int time = 0x7f08013e;

    public static final int title = 0x7f08013f;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f09000f;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 0x7f0b0044;

    public static final int notification_action_tombstone = 0x7f0b0045;

    public static final int notification_template_custom_big = 0x7f0b004c;

    public static final int notification_template_icon_group = 0x7f0b004d;

    public static final int notification_template_part_chronometer = 0x7f0b0051;

    public static final int notification_template_part_time = 0x7f0b0052;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f0d01bd;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0e0119;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f0e011a;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e011c;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f0e011f;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0121;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f0e01c8;

    public static final int Widget_Compat_NotificationActionText = 0x7f0e01c9;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[]
            FontFamily =
        {
            0x7f0300d5, 0x7f0300d6, 0x7f0300d7, 0x7f0300d8,
            0x7f0300d9, 0x7f0300da
        };

    public static final int FontFamily_fontProviderAuthority = 0x00000000;

    public static final int FontFamily_fontProviderCerts = 0x00000001;

    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;

    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;

    public static final int FontFamily_fontProviderPackage = 0x00000004;

    public static final int FontFamily_fontProviderQuery = 0x00000005;

    public static final int[]
            FontFamilyFont =
        {
            android.R.attr.font, android.R.attr.fontWeight,
            android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
            0x7f0300d3, 0x7f0300db, 0x7f0300dc, 0x7f0300dd,
            0x7f0301d5
        };

    public static final int FontFamilyFont_android_font = 0x00000000;

    public static final int FontFamilyFont_android_fontStyle = 0x00000002;

    public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;

    public static final int FontFamilyFont_android_fontWeight = 0x00000001;

    public static final int FontFamilyFont_android_ttcIndex = 0x00000003;

    public static final int FontFamilyFont_font = 0x00000005;

    public static final int FontFamilyFont_fontStyle = 0x00000006;

    public static final int FontFamilyFont_fontVariationSettings = 0x00000007;

    public static final int FontFamilyFont_fontWeight = 0x00000008;

    public static final int FontFamilyFont_ttcIndex = 0x00000009;

    private styleable() {
    }
  }
}
