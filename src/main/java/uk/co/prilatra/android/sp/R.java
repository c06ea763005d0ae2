package uk.co.prilatra.android.sp;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        /** AVAILABLE ANIMATION RESOURCES
             *
             * CUSTOM
             * ========
             * @anim/fade_in
             * @anim/fade_out
             * @anim/keep
             * @anim/push_down_in
             * @anim/push_down_out
             * @anim/push_left_in
             * @anim/push_left_out
             * @anim/push_right_in
             * @anim/push_right_out
             * @anim/push_up_in
             * @anim/push_up_out
             */
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int keep=0x7f040002;
        public static final int push_down_in=0x7f040003;
        public static final int push_down_out=0x7f040004;
        public static final int push_left_in=0x7f040005;
        public static final int push_left_out=0x7f040006;
        public static final int push_right_in=0x7f040007;
        public static final int push_right_out=0x7f040008;
        public static final int push_up_in=0x7f040009;
        public static final int push_up_out=0x7f04000a;
    }
    public static final class array {
        public static final int action_labels=0x7f070002;
        public static final int action_values=0x7f070003;
        public static final int avatar_locks=0x7f070001;
        public static final int avatar_resources=0x7f070000;
    }
    public static final class attr {
        public static final int fillViewport=0x7f010001;
        public static final int scrollViewStyle=0x7f010000;
    }
    public static final class dimen {
        public static final int divider_height=0x7f080000;
    }
    public static final class drawable {
        public static final int comments_title=0x7f020000;
        public static final int corner_button=0x7f020001;
        public static final int corner_button_on=0x7f020002;
        public static final int ic_contact=0x7f020003;
        public static final int ic_menu_play_clip=0x7f020004;
        public static final int ic_menu_stop=0x7f020005;
        public static final int ic_tab_comments=0x7f020006;
        public static final int ic_tab_comments_selected=0x7f020007;
        public static final int ic_tab_comments_unselected=0x7f020008;
        public static final int ic_tab_index=0x7f020009;
        public static final int ic_tab_index_selected=0x7f02000a;
        public static final int ic_tab_index_unselected=0x7f02000b;
        public static final int ic_tab_secrets=0x7f02000c;
        public static final int ic_tab_secrets_selected=0x7f02000d;
        public static final int ic_tab_secrets_unselected=0x7f02000e;
        public static final int ic_tab_settings=0x7f02000f;
        public static final int ic_tab_settings_selected=0x7f020010;
        public static final int ic_tab_settings_unselected=0x7f020011;
        public static final int icon=0x7f020012;
        public static final int logo=0x7f020013;
        public static final int navigation_bar_background=0x7f020014;
        public static final int navigation_bar_background1=0x7f020015;
        public static final int navigation_bar_background2=0x7f020016;
        public static final int navigation_bar_background3=0x7f020017;
        public static final int navigation_bar_background4=0x7f020018;
        public static final int navigation_bar_background5=0x7f020019;
        public static final int round_frame=0x7f02001a;
        public static final int round_transparent_button=0x7f02001b;
        public static final int screen000=0x7f02001c;
        public static final int screen001=0x7f02001d;
        public static final int screen002=0x7f02001e;
        public static final int screen003=0x7f02001f;
        public static final int screen004=0x7f020020;
        public static final int screen005=0x7f020021;
        public static final int screen006=0x7f020022;
        public static final int screen007=0x7f020023;
        public static final int screen008=0x7f020024;
        public static final int screen009=0x7f020025;
        public static final int screen010=0x7f020026;
        public static final int screen011=0x7f020027;
        public static final int screen012=0x7f020028;
        public static final int screen013=0x7f020029;
        public static final int screen014=0x7f02002a;
        public static final int screen015=0x7f02002b;
        public static final int screen016=0x7f02002c;
        public static final int screen017=0x7f02002d;
        public static final int screen018=0x7f02002e;
        public static final int screen019=0x7f02002f;
        public static final int screen020=0x7f020030;
        public static final int screen021=0x7f020031;
        public static final int screen022=0x7f020032;
        public static final int screen023=0x7f020033;
        public static final int screen024=0x7f020034;
        public static final int screen025=0x7f020035;
        public static final int screen026=0x7f020036;
        public static final int screen027=0x7f020037;
        public static final int screen028=0x7f020038;
        public static final int screen029=0x7f020039;
        public static final int screen030=0x7f02003a;
        public static final int screen031=0x7f02003b;
        public static final int screen032=0x7f02003c;
        public static final int secrets_title=0x7f02003d;
        public static final int section_header_gradient=0x7f02003e;
        public static final int settings_title=0x7f02003f;
        public static final int sp_01_chapter_01_icon=0x7f020040;
        public static final int sp_01_chapter_02_icon=0x7f020041;
        public static final int sp_01_chapter_03_icon=0x7f020042;
        public static final int sp_01_chapter_04_icon=0x7f020043;
        public static final int sp_01_chapter_05_icon=0x7f020044;
        public static final int sp_01_icon=0x7f020045;
        public static final int sp_02_chapter_06_icon=0x7f020046;
        public static final int sp_02_chapter_07_icon=0x7f020047;
        public static final int sp_02_chapter_08_icon=0x7f020048;
        public static final int sp_02_chapter_09_icon=0x7f020049;
        public static final int sp_02_chapter_10_icon=0x7f02004a;
        public static final int sp_02_chapter_11_icon=0x7f02004b;
        public static final int sp_02_icon=0x7f02004c;
        public static final int sp_03_avatar_bad_haircut=0x7f02004d;
        public static final int sp_03_avatar_crash=0x7f02004e;
        public static final int sp_03_avatar_gideon=0x7f02004f;
        public static final int sp_03_avatar_hollie=0x7f020050;
        public static final int sp_03_avatar_kim=0x7f020051;
        public static final int sp_03_avatar_knives_chibi=0x7f020052;
        public static final int sp_03_avatar_stephen=0x7f020053;
        public static final int sp_03_avatar_todds_father=0x7f020054;
        public static final int sp_03_avatar_trasha=0x7f020055;
        public static final int sp_03_avatar_vegan_police=0x7f020056;
        public static final int sp_03_avatar_wallace=0x7f020057;
        public static final int sp_03_avatar_young_envy=0x7f020058;
        public static final int sp_03_chapter_12_icon=0x7f020059;
        public static final int sp_03_chapter_13_icon=0x7f02005a;
        public static final int sp_03_chapter_14_icon=0x7f02005b;
        public static final int sp_03_chapter_15_icon=0x7f02005c;
        public static final int sp_03_chapter_16_icon=0x7f02005d;
        public static final int sp_03_chapter_17_icon=0x7f02005e;
        public static final int sp_03_chapter_18_icon=0x7f02005f;
        public static final int sp_03_icon=0x7f020060;
        public static final int sp_03_poster_icon=0x7f020061;
        public static final int sp_03_recap_icon=0x7f020062;
        public static final int sp_03_unused_cover_icon=0x7f020063;
        public static final int sp_04_avatar_dominique=0x7f020064;
        public static final int sp_04_avatar_hollie=0x7f020065;
        public static final int sp_04_avatar_jason=0x7f020066;
        public static final int sp_04_avatar_julie=0x7f020067;
        public static final int sp_04_avatar_knives=0x7f020068;
        public static final int sp_04_avatar_lisa=0x7f020069;
        public static final int sp_04_avatar_peter=0x7f02006a;
        public static final int sp_04_avatar_roxy=0x7f02006b;
        public static final int sp_04_avatar_wallace_friend=0x7f02006c;
        public static final int sp_04_chapter_19_icon=0x7f02006d;
        public static final int sp_04_chapter_20_icon=0x7f02006e;
        public static final int sp_04_chapter_21_icon=0x7f02006f;
        public static final int sp_04_chapter_22_icon=0x7f020070;
        public static final int sp_04_chapter_23_icon=0x7f020071;
        public static final int sp_04_chapter_24_icon=0x7f020072;
        public static final int sp_04_chapter_25_icon=0x7f020073;
        public static final int sp_04_icon=0x7f020074;
        public static final int sp_04_wallpaper_icon=0x7f020075;
        public static final int sp_05_avatar_dad=0x7f020076;
        public static final int sp_05_avatar_lawrence=0x7f020077;
        public static final int sp_05_avatar_mobile=0x7f020078;
        public static final int sp_05_avatar_mom=0x7f020079;
        public static final int sp_05_avatar_neil=0x7f02007a;
        public static final int sp_05_avatar_ramona=0x7f02007b;
        public static final int sp_05_avatar_robot=0x7f02007c;
        public static final int sp_05_avatar_stacey=0x7f02007d;
        public static final int sp_05_avatar_wallace=0x7f02007e;
        public static final int sp_05_chapter_26_icon=0x7f02007f;
        public static final int sp_05_chapter_27_icon=0x7f020080;
        public static final int sp_05_chapter_28_icon=0x7f020081;
        public static final int sp_05_chapter_29_icon=0x7f020082;
        public static final int sp_05_chapter_30_icon=0x7f020083;
        public static final int sp_05_chapter_31_icon=0x7f020084;
        public static final int sp_05_deleted_scene_icon=0x7f020085;
        public static final int sp_05_icon=0x7f020086;
        public static final int sp_05_twins_icon=0x7f020087;
        public static final int sp_05_wallpaper_icon=0x7f020088;
        public static final int sp_06_avatar_comeau=0x7f020089;
        public static final int sp_06_avatar_gideon=0x7f02008a;
        public static final int sp_06_avatar_megagideon=0x7f02008b;
        public static final int sp_06_avatar_negascott=0x7f02008c;
        public static final int sp_06_avatar_neil=0x7f02008d;
        public static final int sp_06_avatar_other_scott=0x7f02008e;
        public static final int sp_06_avatar_tamara=0x7f02008f;
        public static final int sp_06_chapter_32=0x7f020090;
        public static final int sp_06_chapter_33=0x7f020091;
        public static final int sp_06_chapter_34=0x7f020092;
        public static final int sp_06_chapter_35=0x7f020093;
        public static final int sp_06_chapter_36=0x7f020094;
        public static final int sp_06_chapter_37=0x7f020095;
        public static final int sp_06_chapter_38=0x7f020096;
        public static final int sp_06_icon=0x7f020097;
        public static final int sp_06_sushi_icon=0x7f020098;
        public static final int sp_06_wallpaper_icon=0x7f020099;
        public static final int sp_avatar_comeau1=0x7f02009a;
        public static final int sp_avatar_crash1=0x7f02009b;
        public static final int sp_avatar_dad1=0x7f02009c;
        public static final int sp_avatar_drummer1=0x7f02009d;
        public static final int sp_avatar_jimmy1=0x7f02009e;
        public static final int sp_avatar_joel1=0x7f02009f;
        public static final int sp_avatar_joseph1=0x7f0200a0;
        public static final int sp_avatar_julie1=0x7f0200a1;
        public static final int sp_avatar_julie2=0x7f0200a2;
        public static final int sp_avatar_kim1=0x7f0200a3;
        public static final int sp_avatar_mom1=0x7f0200a4;
        public static final int sp_avatar_neil1=0x7f0200a5;
        public static final int sp_avatar_other_scott1=0x7f0200a6;
        public static final int sp_avatar_ramona1=0x7f0200a7;
        public static final int sp_avatar_ramona_color=0x7f0200a8;
        public static final int sp_avatar_scott_color=0x7f0200a9;
        public static final int sp_avatar_simon1=0x7f0200aa;
        public static final int sp_avatar_stacey1=0x7f0200ab;
        public static final int sp_avatar_stephen1=0x7f0200ac;
        public static final int sp_avatar_trasha1=0x7f0200ad;
        public static final int sp_avatar_vol1=0x7f0200ae;
        public static final int sp_avatar_wallace1=0x7f0200af;
        public static final int sp_pencils_01_icon=0x7f0200b0;
        public static final int sp_sketch_01=0x7f0200b1;
        public static final int sp_sketch_04_icon=0x7f0200b2;
        public static final int sp_unlockable_01_icon=0x7f0200b3;
        public static final int sp_unlockable_03_icon=0x7f0200b4;
        public static final int sp_unlockable_04_icon=0x7f0200b5;
        public static final int sp_unlockable_17_icon=0x7f0200b6;
        public static final int sp_unlockable_18_icon=0x7f0200b7;
        public static final int sp_unlockable_21_icon=0x7f0200b8;
        public static final int sp_unlockable_22_icon=0x7f0200b9;
        public static final int sp_unlockable_23_icon=0x7f0200ba;
        public static final int sp_wallpaper_02_icon=0x7f0200bb;
        public static final int sp_wallpaper_03_icon=0x7f0200bc;
        public static final int splash=0x7f0200bd;
        public static final int tn_screen000=0x7f0200be;
        public static final int tn_screen001=0x7f0200bf;
        public static final int tn_screen002=0x7f0200c0;
        public static final int tn_screen003=0x7f0200c1;
        public static final int tn_screen004=0x7f0200c2;
        public static final int tn_screen005=0x7f0200c3;
        public static final int tn_screen006=0x7f0200c4;
        public static final int tn_screen007=0x7f0200c5;
        public static final int tn_screen008=0x7f0200c6;
        public static final int tn_screen009=0x7f0200c7;
        public static final int tn_screen010=0x7f0200c8;
        public static final int tn_screen011=0x7f0200c9;
        public static final int tn_screen012=0x7f0200ca;
        public static final int tn_screen013=0x7f0200cb;
        public static final int tn_screen014=0x7f0200cc;
        public static final int tn_screen015=0x7f0200cd;
        public static final int tn_screen016=0x7f0200ce;
        public static final int tn_screen017=0x7f0200cf;
        public static final int tn_screen018=0x7f0200d0;
        public static final int tn_screen019=0x7f0200d1;
        public static final int tn_screen020=0x7f0200d2;
        public static final int tn_screen021=0x7f0200d3;
        public static final int tn_screen022=0x7f0200d4;
        public static final int tn_screen023=0x7f0200d5;
        public static final int tn_screen024=0x7f0200d6;
        public static final int tn_screen025=0x7f0200d7;
        public static final int tn_screen026=0x7f0200d8;
        public static final int tn_screen027=0x7f0200d9;
        public static final int tn_screen028=0x7f0200da;
        public static final int tn_screen029=0x7f0200db;
        public static final int tn_screen030=0x7f0200dc;
        public static final int tn_screen031=0x7f0200dd;
        public static final int tn_screen032=0x7f0200de;
        public static final int unlockable=0x7f0200df;
    }
    public static final class id {
        public static final int action_button=0x7f0b0021;
        public static final int avatar=0x7f0b0004;
        public static final int btn_cancel=0x7f0b0013;
        public static final int btn_ok=0x7f0b0012;
        public static final int btn_post=0x7f0b0008;
        public static final int btn_screen_browser=0x7f0b0019;
        public static final int comment=0x7f0b0005;
        public static final int corner_bottom_left=0x7f0b001f;
        public static final int corner_bottom_right=0x7f0b0020;
        public static final int corner_top_left=0x7f0b001d;
        public static final int corner_top_right=0x7f0b001e;
        public static final int gallery=0x7f0b0017;
        public static final int grd_avatars=0x7f0b0000;
        public static final int img_background=0x7f0b000e;
        public static final int img_splash=0x7f0b001a;
        public static final int img_title=0x7f0b000f;
        public static final int item_actual_size=0x7f0b0033;
        public static final int item_browse=0x7f0b0035;
        public static final int item_description=0x7f0b0016;
        public static final int item_first=0x7f0b0028;
        public static final int item_fit_height=0x7f0b0032;
        public static final int item_fit_width=0x7f0b0031;
        public static final int item_help=0x7f0b0026;
        public static final int item_icon=0x7f0b0014;
        public static final int item_info=0x7f0b0025;
        public static final int item_last=0x7f0b002d;
        public static final int item_music=0x7f0b0036;
        public static final int item_navigate=0x7f0b0027;
        public static final int item_next=0x7f0b002b;
        public static final int item_next_screen=0x7f0b002c;
        public static final int item_previous=0x7f0b002a;
        public static final int item_previous_screen=0x7f0b0029;
        public static final int item_rotate=0x7f0b0034;
        public static final int item_share=0x7f0b0022;
        public static final int item_share_app=0x7f0b0024;
        public static final int item_share_screen=0x7f0b0023;
        public static final int item_stop=0x7f0b0037;
        public static final int item_title=0x7f0b0015;
        public static final int item_zoom=0x7f0b002e;
        public static final int item_zoom_in=0x7f0b002f;
        public static final int item_zoom_out=0x7f0b0030;
        public static final int main_layout=0x7f0b001b;
        public static final int message_button=0x7f0b0003;
        public static final int meta=0x7f0b0006;
        public static final int screen=0x7f0b001c;
        public static final int section_title=0x7f0b000c;
        public static final int switcher=0x7f0b0002;
        public static final int txt_avatar=0x7f0b0011;
        public static final int txt_characters=0x7f0b000a;
        public static final int txt_comment=0x7f0b0007;
        public static final int txt_hint=0x7f0b0009;
        public static final int txt_loading=0x7f0b000d;
        public static final int txt_screen_number=0x7f0b0018;
        public static final int txt_user=0x7f0b0010;
        public static final int video_view=0x7f0b0001;
        public static final int viewer=0x7f0b000b;
    }
    public static final class layout {
        public static final int avatars=0x7f030000;
        public static final int comic_view=0x7f030001;
        public static final int comment_row=0x7f030002;
        public static final int comments=0x7f030003;
        public static final int html_viewer=0x7f030004;
        public static final int index=0x7f030005;
        public static final int index_section_header=0x7f030006;
        public static final int loading=0x7f030007;
        public static final int main=0x7f030008;
        public static final int no_thumbnail=0x7f030009;
        public static final int profile=0x7f03000a;
        public static final int row=0x7f03000b;
        public static final int screen_browser=0x7f03000c;
        public static final int splash=0x7f03000d;
        public static final int viewer=0x7f03000e;
    }
    public static final class menu {
        public static final int index_menu=0x7f0a0000;
        public static final int viewer=0x7f0a0001;
    }
    public static final class raw {
        public static final int comic=0x7f060000;
        public static final int sp_01_solo=0x7f060001;
    }
    public static final class string {
        public static final int app_id=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int dialog_download_failed_text=0x7f09000a;
        public static final int dialog_download_text=0x7f090009;
        public static final int dialog_download_title=0x7f090008;
        public static final int dialog_license_failed_text=0x7f090005;
        public static final int dialog_license_text=0x7f090004;
        public static final int dialog_no_sd_text=0x7f090003;
        public static final int dialog_page_progress_text=0x7f090036;
        public static final int dialog_page_progress_title=0x7f090035;
        public static final int dialog_preview_text=0x7f090007;
        public static final int dialog_preview_title=0x7f090006;
        public static final int dialog_review_text=0x7f09000c;
        public static final int dialog_review_title=0x7f09000b;
        public static final int dialog_update_text=0x7f09000e;
        public static final int dialog_update_title=0x7f09000d;
        public static final int download_assets=0x7f090053;
        public static final int flurry_key=0x7f090052;
        public static final int item_actual_size=0x7f090023;
        public static final int item_browse_shortcut=0x7f090027;
        public static final int item_browse_title=0x7f090026;
        public static final int item_first_title=0x7f090017;
        public static final int item_fit_height_title=0x7f090022;
        public static final int item_fit_width_title=0x7f090021;
        public static final int item_help_title=0x7f090014;
        public static final int item_info_title=0x7f090013;
        public static final int item_last_title=0x7f09001c;
        public static final int item_music_shortcut=0x7f09002b;
        public static final int item_music_title=0x7f09002a;
        public static final int item_navigate_shortcut=0x7f090016;
        public static final int item_navigate_title=0x7f090015;
        public static final int item_next_screen_title=0x7f09001b;
        public static final int item_next_title=0x7f090019;
        public static final int item_previous_screen_title=0x7f09001a;
        public static final int item_previous_title=0x7f090018;
        public static final int item_rotate_shortcut=0x7f090025;
        public static final int item_rotate_title=0x7f090024;
        public static final int item_share_app_title=0x7f09002f;
        public static final int item_share_screen_title=0x7f09002e;
        public static final int item_share_shortcut=0x7f090029;
        public static final int item_share_title=0x7f090028;
        public static final int item_stop_shortcut=0x7f09002d;
        public static final int item_stop_title=0x7f09002c;
        public static final int item_zoom_in_title=0x7f09001f;
        public static final int item_zoom_out_title=0x7f090020;
        public static final int item_zoom_shortcut=0x7f09001e;
        public static final int item_zoom_title=0x7f09001d;
        public static final int oops=0x7f090002;
        public static final int preference_acv_autoplay_summary=0x7f090050;
        public static final int preference_acv_autoplay_title=0x7f09004f;
        public static final int preference_acv_sound_summary=0x7f09004e;
        public static final int preference_acv_sound_title=0x7f09004d;
        public static final int preference_acv_vibration_summary=0x7f09004c;
        public static final int preference_acv_vibration_title=0x7f09004b;
        public static final int preference_corner_bottom_left_title=0x7f090047;
        public static final int preference_corner_bottom_right_title=0x7f090048;
        public static final int preference_corner_top_left_title=0x7f090049;
        public static final int preference_corner_top_right_title=0x7f09004a;
        public static final int preference_double_tap_title=0x7f09003c;
        public static final int preference_fling_down_title=0x7f090044;
        public static final int preference_fling_left_title=0x7f090045;
        public static final int preference_fling_right_title=0x7f090046;
        public static final int preference_fling_up_title=0x7f090043;
        public static final int preference_invisible_corners_summary=0x7f09003a;
        public static final int preference_invisible_corners_title=0x7f090039;
        public static final int preference_long_tap_title=0x7f09003d;
        public static final int preference_single_tap_title=0x7f09003b;
        public static final int preference_trackball_center_title=0x7f090042;
        public static final int preference_trackball_down_title=0x7f09003f;
        public static final int preference_trackball_left_title=0x7f090040;
        public static final int preference_trackball_right_title=0x7f090041;
        public static final int preference_trackball_up_title=0x7f09003e;
        public static final int profile_title=0x7f090038;
        public static final int screen_browser_go=0x7f090034;
        public static final int secrets_locked=0x7f090051;
        public static final int share_app_message=0x7f090031;
        public static final int share_app_title=0x7f090030;
        public static final int share_screen_message=0x7f090033;
        public static final int share_screen_title=0x7f090032;
        public static final int title_comments=0x7f090011;
        public static final int title_index=0x7f09000f;
        public static final int title_secrets=0x7f090010;
        public static final int title_settings=0x7f090012;
        public static final int unlocked_message=0x7f090037;
    }
    public static final class styleable {
        /** 
             Scrollview specific attributes. Use with ScrollView.
             <p>
             Includes the following attributes:</p>
             <table  border="2" width="85%" align="center" cellpadding="5">
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ScrollView_fillViewport uk.co.prilatra.android.sp:fillViewport}</code></td><td></td></tr>
             </table>
             @see #ScrollView_fillViewport
           */
        public static final int[] ScrollView = {
            0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link uk.co.prilatra.android.sp.R.attr#fillViewport}
          attribute's value can be found in the {@link #ScrollView} array.


          @attr name uk.co.prilatra.android.sp:fillViewport
        */
        public static final int ScrollView_fillViewport = 0;
    };
    public static final class xml {
        public static final int index=0x7f050000;
        public static final int preferences=0x7f050001;
        public static final int secrets=0x7f050002;
        public static final int sp_sketch_01=0x7f050003;
    }
}
