package com.flurry.android.ads.sdk;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0x00000000;
        public static final int AdsAttrs_adSizes = 0x00000001;
        public static final int AdsAttrs_adUnitId = 0x00000002;
        public static final int[] AdsAttrs = {
                0x7f030022,
                0x7f030023,
                0x7f030024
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
        public static final int[] FontFamilyFont = {
                0x01010532,
                0x01010533,
                0x0101053f,
                0x0101056f,
                0x01010570,
                0x7f0300e5,
                0x7f0300ed,
                0x7f0300ee,
                0x7f0300ef,
                0x7f03022d
        };
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily = {
                0x7f0300e7,
                0x7f0300e8,
                0x7f0300e9,
                0x7f0300ea,
                0x7f0300eb,
                0x7f0300ec
        };

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0e0121;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0122;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0124;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0127;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0129;
        public static final int Theme_IAPTheme = 0x7f0e0160;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e01d2;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e01d3;

        private style() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 0x7f0d003a;
        public static final int s1 = 0x7f0d008d;
        public static final int s2 = 0x7f0d008e;
        public static final int s3 = 0x7f0d008f;
        public static final int s4 = 0x7f0d0090;
        public static final int s5 = 0x7f0d0091;
        public static final int s6 = 0x7f0d0092;
        public static final int s7 = 0x7f0d0093;
        public static final int status_bar_notification_info_overflow = 0x7f0d009c;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b0042;
        public static final int notification_action_tombstone = 0x7f0b0043;
        public static final int notification_template_custom_big = 0x7f0b004a;
        public static final int notification_template_icon_group = 0x7f0b004b;
        public static final int notification_template_part_chronometer = 0x7f0b004f;
        public static final int notification_template_part_time = 0x7f0b0050;

        private layout() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f090008;
        public static final int status_bar_notification_info_maxnum = 0x7f09000f;
        public static final int tile_ad_activity_animation_time = 0x7f090010;

        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f08000e;
        public static final int action_divider = 0x7f080010;
        public static final int action_image = 0x7f080011;
        public static final int action_text = 0x7f080017;
        public static final int actions = 0x7f080018;
        public static final int async = 0x7f08002a;
        public static final int blocking = 0x7f08002f;
        public static final int chronometer = 0x7f080040;
        public static final int forever = 0x7f080081;
        public static final int icon = 0x7f08008c;
        public static final int icon_group = 0x7f08008d;
        public static final int info = 0x7f080095;
        public static final int italic = 0x7f080097;
        public static final int line1 = 0x7f0800a2;
        public static final int line3 = 0x7f0800a3;
        public static final int normal = 0x7f0800bd;
        public static final int notification_background = 0x7f0800be;
        public static final int notification_main_column = 0x7f0800bf;
        public static final int notification_main_column_container = 0x7f0800c0;
        public static final int right_icon = 0x7f0800cf;
        public static final int right_side = 0x7f0800d0;
        public static final int text = 0x7f080107;
        public static final int text2 = 0x7f080108;
        public static final int time = 0x7f080113;
        public static final int title = 0x7f080114;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700c5;
        public static final int notification_bg = 0x7f0700c6;
        public static final int notification_bg_low = 0x7f0700c7;
        public static final int notification_bg_low_normal = 0x7f0700c8;
        public static final int notification_bg_low_pressed = 0x7f0700c9;
        public static final int notification_bg_normal = 0x7f0700ca;
        public static final int notification_bg_normal_pressed = 0x7f0700cb;
        public static final int notification_icon_background = 0x7f0700cc;
        public static final int notification_template_icon_bg = 0x7f0700cd;
        public static final int notification_template_icon_low_bg = 0x7f0700ce;
        public static final int notification_tile_bg = 0x7f0700cf;
        public static final int notify_panel_notification_icon_bg = 0x7f0700d0;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06005a;
        public static final int compat_button_inset_vertical_material = 0x7f06005b;
        public static final int compat_button_padding_horizontal_material = 0x7f06005c;
        public static final int compat_button_padding_vertical_material = 0x7f06005d;
        public static final int compat_control_corner_material = 0x7f06005e;
        public static final int notification_action_icon_size = 0x7f0600e9;
        public static final int notification_action_text_size = 0x7f0600ea;
        public static final int notification_big_circle_margin = 0x7f0600eb;
        public static final int notification_content_margin_start = 0x7f0600ec;
        public static final int notification_large_icon_height = 0x7f0600ed;
        public static final int notification_large_icon_width = 0x7f0600ee;
        public static final int notification_main_column_padding_top = 0x7f0600ef;
        public static final int notification_media_narrow_margin = 0x7f0600f0;
        public static final int notification_right_icon_size = 0x7f0600f1;
        public static final int notification_right_side_padding_top = 0x7f0600f2;
        public static final int notification_small_icon_background_padding = 0x7f0600f3;
        public static final int notification_small_icon_size_as_large = 0x7f0600f4;
        public static final int notification_subtext_size = 0x7f0600f5;
        public static final int notification_top_pad = 0x7f0600f6;
        public static final int notification_top_pad_large_text = 0x7f0600f7;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f050084;
        public static final int notification_icon_bg_color = 0x7f050085;
        public static final int ripple_material_light = 0x7f050090;
        public static final int secondary_text_default_material_light = 0x7f050092;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {
        }
    }

    public static final class attr {
        public static final int adSize = 0x7f030022;
        public static final int adSizes = 0x7f030023;
        public static final int adUnitId = 0x7f030024;
        public static final int font = 0x7f0300e5;
        public static final int fontProviderAuthority = 0x7f0300e7;
        public static final int fontProviderCerts = 0x7f0300e8;
        public static final int fontProviderFetchStrategy = 0x7f0300e9;
        public static final int fontProviderFetchTimeout = 0x7f0300ea;
        public static final int fontProviderPackage = 0x7f0300eb;
        public static final int fontProviderQuery = 0x7f0300ec;
        public static final int fontStyle = 0x7f0300ed;
        public static final int fontWeight = 0x7f0300ef;

        private attr() {
        }
    }

    public static final class anim {
        public static final int tile_ad_slide_in_anim;
        public static final int tile_ad_slide_out_anim;

        static {
            tile_ad_slide_in_anim = 0x7f010010;
            tile_ad_slide_out_anim = 0x7f010011;
        }

        private anim() {
        }
    }
}
