package com.raldefen.android.common;

public final class R {
    public static final class attr {
        public static final int activeColor = 2130771983;
        public static final int activeType = 2130771991;
        public static final int centered = 2130771985;
        public static final int clipPadding = 2130772002;
        public static final int customTypeface = 2130771999;
        public static final int fadeOut = 2130771989;
        public static final int fillColor = 2130771986;
        public static final int footerColor = 2130771997;
        public static final int footerLineHeight = 2130771996;
        public static final int footerTriangleHeight = 2130771998;
        public static final int inactiveColor = 2130771984;
        public static final int inactiveType = 2130771990;
        public static final int radius = 2130771988;
        public static final int selectedBold = 2130772000;
        public static final int selectedColor = 2130771993;
        public static final int selectedSize = 2130772001;
        public static final int sidebuffer = 2130771982;
        public static final int strokeColor = 2130771987;
        public static final int textColor = 2130771994;
        public static final int textSize = 2130771995;
        public static final int titlePadding = 2130771992;
    }

    public static final class color {
        public static final int transparent_background = 2131230720;
    }

    public static final class drawable {
        public static final int kg_bg = 2130837746;
        public static final int kg_btn = 2130837747;
        public static final int translucent_background = 2130837892;
    }

    public static final class id {
        public static final int app = 2131100006;
        public static final int between = 2131100007;
        public static final int button1 = 2131099729;
        public static final int button2 = 2131099730;
        public static final int fill = 2131099654;
        public static final int game = 2131100005;
        public static final int inner_content = 2131099727;
        public static final int rootview = 2131099725;
        public static final int stroke = 2131099653;
        public static final int text_message = 2131099728;
        public static final int text_title = 2131099726;
    }

    public static final class layout {
        public static final int dialog_activity = 2130903051;
        public static final int self_verticaltab = 2130903093;
    }

    public static final class string {
        public static final int back = 2131165207;
        public static final int cancel = 2131165203;
        public static final int confirm = 2131165202;
        public static final int download = 2131165209;
        public static final int exit = 2131165206;
        public static final int fotolrps_not_installed_msg = 2131165210;
        public static final int fotolrps_version_not_uptodate = 2131165211;
        public static final int no = 2131165205;
        public static final int prompt = 2131165201;
        public static final int save = 2131165208;
        public static final int yes = 2131165204;
    }

    public static final class style {
        public static final int Theme_Translucent = 2131296256;
        public static final int common_alert_dialog = 2131296257;
    }

    public static final class styleable {
        public static final int[] CircleFlowIndicator = {
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 8;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_fillColor = 3;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_radius = 5;
        public static final int CircleFlowIndicator_strokeColor = 4;
        public static final int[] ProgressBar = {
                0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138, 0x0101013c,
                0x0101013f, 0x01010140
        };
        public static final int ProgressBar_android_max = 2;
        public static final int ProgressBar_android_maxHeight = 1;
        public static final int ProgressBar_android_maxWidth = 0;
        public static final int ProgressBar_android_minHeight = 7;
        public static final int ProgressBar_android_minWidth = 6;
        public static final int ProgressBar_android_progress = 3;
        public static final int ProgressBar_android_progressDrawable = 5;
        public static final int ProgressBar_android_secondaryProgress = 4;
        public static final int[] SeekBar = {
                0x01010142, 0x01010143
        };
        public static final int SeekBar_android_thumb = 0;
        public static final int SeekBar_android_thumbOffset = 1;
        public static final int[] TitleFlowIndicator = {
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
                0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int TitleFlowIndicator_clipPadding = 10;
        public static final int TitleFlowIndicator_customTypeface = 7;
        public static final int TitleFlowIndicator_footerColor = 5;
        public static final int TitleFlowIndicator_footerLineHeight = 4;
        public static final int TitleFlowIndicator_footerTriangleHeight = 6;
        public static final int TitleFlowIndicator_selectedBold = 8;
        public static final int TitleFlowIndicator_selectedColor = 1;
        public static final int TitleFlowIndicator_selectedSize = 9;
        public static final int TitleFlowIndicator_textColor = 2;
        public static final int TitleFlowIndicator_textSize = 3;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] Theme = {
                0x01010033
        };
        public static final int Theme_android_disabledAlpha = 0;
        public static final int[] ViewFlow = {
            0x7f01000e
        };
        public static final int ViewFlow_sidebuffer = 0;
    }
}
