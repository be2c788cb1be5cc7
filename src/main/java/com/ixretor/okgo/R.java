package com.ixretor.okgo;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int coordinatorLayoutStyle = 2130968822;
        public static final int font = 2130968891;
        public static final int fontProviderAuthority = 2130968893;
        public static final int fontProviderCerts = 2130968894;
        public static final int fontProviderFetchStrategy = 2130968895;
        public static final int fontProviderFetchTimeout = 2130968896;
        public static final int fontProviderPackage = 2130968897;
        public static final int fontProviderQuery = 2130968898;
        public static final int fontStyle = 2130968899;
        public static final int fontWeight = 2130968900;
        public static final int keylines = 2130968944;
        public static final int layout_anchor = 2130968951;
        public static final int layout_anchorGravity = 2130968952;
        public static final int layout_behavior = 2130968953;
        public static final int layout_dodgeInsetEdges = 2130968997;
        public static final int layout_insetEdge = 2130969006;
        public static final int layout_keyline = 2130969007;
        public static final int statusBarBackground = 2130969314;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099977;
        public static final int notification_icon_bg_color = 2131099978;
        public static final int notification_material_background_media_default_color = 2131099979;
        public static final int primary_text_default_material_dark = 2131100012;
        public static final int ripple_material_light = 2131100077;
        public static final int secondary_text_default_material_dark = 2131100087;
        public static final int secondary_text_default_material_light = 2131100088;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165305;
        public static final int compat_button_inset_vertical_material = 2131165306;
        public static final int compat_button_padding_horizontal_material = 2131165307;
        public static final int compat_button_padding_vertical_material = 2131165308;
        public static final int compat_control_corner_material = 2131165309;
        public static final int notification_action_icon_size = 2131165442;
        public static final int notification_action_text_size = 2131165443;
        public static final int notification_big_circle_margin = 2131165444;
        public static final int notification_content_margin_start = 2131165445;
        public static final int notification_large_icon_height = 2131165446;
        public static final int notification_large_icon_width = 2131165447;
        public static final int notification_main_column_padding_top = 2131165448;
        public static final int notification_media_narrow_margin = 2131165449;
        public static final int notification_right_icon_size = 2131165450;
        public static final int notification_right_side_padding_top = 2131165451;
        public static final int notification_small_icon_background_padding = 2131165452;
        public static final int notification_small_icon_size_as_large = 2131165453;
        public static final int notification_subtext_size = 2131165454;
        public static final int notification_top_pad = 2131165455;
        public static final int notification_top_pad_large_text = 2131165456;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231197;
        public static final int notification_bg = 2131231198;
        public static final int notification_bg_low = 2131231199;
        public static final int notification_bg_low_normal = 2131231200;
        public static final int notification_bg_low_pressed = 2131231201;
        public static final int notification_bg_normal = 2131231202;
        public static final int notification_bg_normal_pressed = 2131231203;
        public static final int notification_icon_background = 2131231204;
        public static final int notification_template_icon_bg = 2131231205;
        public static final int notification_template_icon_low_bg = 2131231206;
        public static final int notification_tile_bg = 2131231207;
        public static final int notify_panel_notification_icon_bg = 2131231208;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296356;
        public static final int action_container = 2131296364;
        public static final int action_divider = 2131296366;
        public static final int action_image = 2131296367;
        public static final int action_text = 2131296373;
        public static final int actions = 2131296375;
        public static final int async = 2131296412;
        public static final int blocking = 2131296425;
        public static final int bottom = 2131296427;
        public static final int cancel_action = 2131296505;
        public static final int chronometer = 2131296567;
        public static final int end = 2131296667;
        public static final int end_padder = 2131296668;
        public static final int forever = 2131296717;
        public static final int icon = 2131296740;
        public static final int icon_group = 2131296741;
        public static final int info = 2131296819;
        public static final int italic = 2131296822;
        public static final int left = 2131296971;
        public static final int line1 = 2131297107;
        public static final int line3 = 2131297108;
        public static final int media_actions = 2131297184;
        public static final int none = 2131297211;
        public static final int normal = 2131297212;
        public static final int notification_background = 2131297213;
        public static final int notification_main_column = 2131297214;
        public static final int notification_main_column_container = 2131297215;
        public static final int right = 2131297584;
        public static final int right_icon = 2131297586;
        public static final int right_side = 2131297587;
        public static final int start = 2131297715;
        public static final int status_bar_latest_event_content = 2131297720;
        public static final int tag_transition_group = 2131297739;
        public static final int text = 2131297747;
        public static final int text2 = 2131297748;
        public static final int time = 2131297771;
        public static final int title = 2131297773;
        public static final int top = 2131297787;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361810;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131427679;
        public static final int notification_action_tombstone = 2131427680;
        public static final int notification_media_action = 2131427681;
        public static final int notification_media_cancel_action = 2131427682;
        public static final int notification_template_big_media = 2131427683;
        public static final int notification_template_big_media_custom = 2131427684;
        public static final int notification_template_big_media_narrow = 2131427685;
        public static final int notification_template_big_media_narrow_custom = 2131427686;
        public static final int notification_template_custom_big = 2131427687;
        public static final int notification_template_icon_group = 2131427688;
        public static final int notification_template_lines_media = 2131427689;
        public static final int notification_template_media = 2131427690;
        public static final int notification_template_media_custom = 2131427691;
        public static final int notification_template_part_chronometer = 2131427692;
        public static final int notification_template_part_time = 2131427693;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689602;
        public static final int status_bar_notification_info_overflow = 2131690211;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131755317;
        public static final int TextAppearance_Compat_Notification_Info = 2131755318;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755319;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755320;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755321;
        public static final int TextAppearance_Compat_Notification_Media = 2131755322;
        public static final int TextAppearance_Compat_Notification_Time = 2131755323;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755324;
        public static final int TextAppearance_Compat_Notification_Title = 2131755325;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755326;
        public static final int Widget_Compat_NotificationActionContainer = 2131755449;
        public static final int Widget_Compat_NotificationActionText = 2131755450;
        public static final int Widget_Support_CoordinatorLayout = 2131755462;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CoordinatorLayout = {2130968944, 2130969314};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968951, 2130968952, 2130968953, 2130968997, 2130969006, 2130969007};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968891, 2130968899, 2130968900};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
