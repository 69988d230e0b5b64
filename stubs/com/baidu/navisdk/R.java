// Stand-in for the Baidu navigation SDK's resource class com.baidu.navisdk.R (not served by any registry).
// Holds only the fields the app names; each is the id of a resource of the kind its caller uses, written in
// src/main/res under the field's own name and pinned to this id by the build's generated public.xml.
package com.baidu.navisdk;

public final class R {
    public static final class anim {
        public static final int nsdk_anim_fade_in = 0x7f040014;
        public static final int nsdk_anim_fade_out = 0x7f040015;
        public static final int nsdk_anim_rg_desc_win_enter = 0x7f040016;
    }
    public static final class drawable {
        public static final int nsdk_drawable_rg_ic_get_return = 0x7f02020a;
        public static final int nsdk_drawable_rg_ic_its_horizontal_night = 0x7f02020b;
        public static final int nsdk_drawable_rg_ic_get_return_horizontal_night = 0x7f02020c;
        public static final int nsdk_drawable_rg_ic_its_horizontal = 0x7f02020d;
        public static final int nsdk_drawable_rg_ic_get_return_night = 0x7f02020e;
        public static final int nsdk_drawable_rg_ic_get_return_horizontal = 0x7f02020f;
        public static final int nsdk_drawable_rg_ic_turn_branch_center_s = 0x7f020210;
        public static final int nsdk_drawable_rg_ic_routedetail_horizontal_night = 0x7f020211;
        public static final int nsdk_drawable_rg_ic_scale_indicator = 0x7f020212;
        public static final int nsdk_drawable_rg_ic_satellite_gray = 0x7f020213;
        public static final int nsdk_drawable_common_btn_blue_normal = 0x7f020214;
        public static final int nsdk_drawable_rg_assist_turn_outferry = 0x7f020215;
        public static final int nsdk_drawable_rg_assist_narrow_both = 0x7f020216;
        public static final int nsdk_drawable_rg_assist_rockfall_right = 0x7f020217;
        public static final int nsdk_drawable_common_line_horizontal = 0x7f020218;
        public static final int nsdk_drawable_rg_bg_gps_status = 0x7f020219;
        public static final int nsdk_drawable_rg_bg_space_search_catalog_prj_normal = 0x7f02021a;
        public static final int nsdk_drawable_rg_bg_projection_card_selector = 0x7f02021b;
        public static final int nsdk_drawable_rg_bg_space_search_catalog_prj_night = 0x7f02021c;
        public static final int nsdk_drawable_rg_bg_space_search_catalog_prj = 0x7f02021d;
        public static final int nsdk_drawable_rg_bg_net_refresh_newbie = 0x7f02021e;
        public static final int nsdk_drawable_rg_ic_north2d = 0x7f02021f;
        public static final int nsdk_drawable_rg_ic_route_detail = 0x7f020220;
        public static final int nsdk_drawable_rg_ic_turn_back_s = 0x7f020221;
        public static final int nsdk_drawable_common_btn_back_pressed = 0x7f020222;
        public static final int nsdk_drawable_common_ic_set_point_white = 0x7f020223;
        public static final int nsdk_drawable_common_line_horizontal_night = 0x7f020224;
        public static final int nsdk_drawable_common_loading_circle = 0x7f020225;
        public static final int nsdk_drawable_rg_assist_narrow_right = 0x7f020226;
        public static final int nsdk_drawable_rg_assist_othercamera = 0x7f020227;
        public static final int nsdk_drawable_rg_assist_limitcamera = 0x7f020228;
        public static final int nsdk_drawable_rg_assist_joint_right = 0x7f020229;
        public static final int nsdk_drawable_rg_assist_blindslope_down = 0x7f02022a;
        public static final int nsdk_drawable_rg_assist_turn_inferry = 0x7f02022b;
        public static final int nsdk_drawable_rg_bg_fullview_prj_right_normal = 0x7f02022c;
        public static final int nsdk_drawable_rg_bg_enlargeroadmap_distance = 0x7f02022d;
        public static final int nsdk_drawable_rg_bg_enlargeroadmap_road_name = 0x7f02022e;
        public static final int nsdk_drawable_rg_bg_zoomout_prj_center_normal_night = 0x7f02022f;
        public static final int nsdk_drawable_rg_hud_turn_branch_left = 0x7f020230;
        public static final int nsdk_drawable_rg_ic_voice_mode_horizontal = 0x7f020231;
        public static final int nsdk_drawable_rg_ic_scale_indicator_night = 0x7f020232;
        public static final int nsdk_drawable_rg_ic_route_plan_night = 0x7f020233;
        public static final int nsdk_drawable_rg_ic_search_space = 0x7f020234;
        public static final int nsdk_drawable_rg_ic_speed_0 = 0x7f020235;
        public static final int nsdk_drawable_rg_ic_satellite_green = 0x7f020236;
        public static final int nsdk_drawable_rg_ic_routeplan_horizontal = 0x7f020237;
        public static final int nsdk_drawable_rg_ic_turn_left_side_main = 0x7f020238;
        public static final int nsdk_drawable_rg_ic_turn_right_side_ic = 0x7f020239;
        public static final int nsdk_drawable_rg_hud_turn_right_side = 0x7f02023a;
        public static final int nsdk_drawable_rg_ic_net_refresh = 0x7f02023b;
        public static final int nsdk_drawable_rg_hud_turn_right_front = 0x7f02023c;
        public static final int nsdk_drawable_rg_ic_locate_car_point_night = 0x7f02023d;
        public static final int nsdk_drawable_rg_ic_locate_loading = 0x7f02023e;
        public static final int nsdk_drawable_rg_ic_more = 0x7f02023f;
        public static final int nsdk_drawable_rg_ic_more_night = 0x7f020240;
    }
    public static final class id {
        public static final int left_div = 0x7f070009;
        public static final int content_message = 0x7f07000a;
        public static final int first_btn = 0x7f07000b;
        public static final int nsdk_ptr_gridview = 0x7f07000c;
        public static final int nsdk_ptr_webview = 0x7f07000d;
        public static final int title_bar = 0x7f07000e;
    }
    public static final class layout {
        public static final int nsdk_layout_common_dialog = 0x7f030098;
        public static final int nsdk_layout_dialog = 0x7f030099;
        public static final int nsdk_layout_network_dialog = 0x7f03009a;
        public static final int nsdk_layout_newer_guide_dialog = 0x7f03009b;
        public static final int nsdk_layout_rg_bubble_view = 0x7f03009c;
        public static final int nsdk_layout_rg_exitdialog_text = 0x7f03009d;
        public static final int nsdk_layout_rg_hud_dialog = 0x7f03009e;
        public static final int nsdk_layout_rg_hud_view = 0x7f03009f;
        public static final int nsdk_layout_rg_route_desc_window = 0x7f0300a0;
        public static final int nsdk_layout_rg_selectpt_view = 0x7f0300a1;
        public static final int nsdk_layout_rg_space_search = 0x7f0300a2;
        public static final int nsdk_layout_rg_ui_layout = 0x7f0300a3;
        public static final int nsdk_layout_tts_downloading_layout = 0x7f0300a4;
    }
    public static final class string {
        public static final int nsdk_string_rg_nav_direction_southeast = 0x7f08005d;
        public static final int nsdk_string_rg_exit_check = 0x7f08005e;
        public static final int nsdk_string_rg_navi_status_gps_waiting = 0x7f08005f;
        public static final int nsdk_string_rg_nav_gps_exit = 0x7f080060;
        public static final int nsdk_string_rg_nav_direction_south = 0x7f080061;
        public static final int nsdk_string_rg_tip_voice_safe = 0x7f080062;
        public static final int nsdk_string_rg_nav_direction_west = 0x7f080063;
        public static final int nsdk_string_rg_nav_direction_southwest = 0x7f080064;
        public static final int nsdk_string_rg_nav_direction_northwest = 0x7f080065;
    }
    public static final class style {
        public static final int theme_comm_progressdlg = 0x7f0a01ad;
    }
}
