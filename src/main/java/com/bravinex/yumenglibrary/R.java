package com.bravinex.yumenglibrary;

public final class R {
	public static final class string {
		public static final int tb_munion_tip_download_prefix=0x7f07006e;
		public static final int app_name = 0x7f07002f;
        public static final int pull_to_refresh_pull_label=0x7f070056;
        public static final int pull_to_refresh_release_label=0x7f070058;
        public static final int pull_to_refresh_refreshing_label=0x7f070057;
        public static final int pull_to_refresh_tap_label=0x7f070059;
        public static final int umeng_example_home_btn_plus=0x7f07006f;
        public static final int umeng_socialize_back=0x7f070070;
        public static final int umeng_socialize_cancel_btn_str=0x7f070071;
        public static final int umeng_socialize_comment=0x7f070072;
        public static final int umeng_socialize_comment_detail=0x7f070073;
        public static final int umeng_socialize_content_hint=0x7f070074;
        public static final int umeng_socialize_friends=0x7f070075;
        public static final int umeng_socialize_img_des=0x7f070076;
        public static final int umeng_socialize_login=0x7f070077;
        public static final int umeng_socialize_login_qq=0x7f070078;
        public static final int umeng_socialize_mail=0x7f070079;
        public static final int umeng_socialize_msg_hor=0x7f07007a;
        public static final int umeng_socialize_msg_min=0x7f07007b;
        public static final int umeng_socialize_msg_sec=0x7f07007c;
        public static final int umeng_socialize_near_At=0x7f07007d;
        public static final int umeng_socialize_network_break_alert=0x7f07007e;
        public static final int umeng_socialize_send=0x7f07007f;
        public static final int umeng_socialize_send_btn_str=0x7f070080;
        public static final int umeng_socialize_sina=0x7f070083;
        public static final int umeng_socialize_sms=0x7f070084;
        public static final int umeng_socialize_text_add_custom_platform=0x7f070085;
        public static final int umeng_socialize_text_alipay_key=0x7f070086;
        public static final int umeng_socialize_text_authorize=0x7f070087;
        public static final int umeng_socialize_text_choose_account=0x7f070088;
        public static final int umeng_socialize_text_comment_hint=0x7f070089;
        public static final int umeng_socialize_text_douban_key=0x7f07008a;
        public static final int umeng_socialize_text_evernote_key=0x7f07008b;
        public static final int umeng_socialize_text_facebook_key=0x7f07008c;
        public static final int umeng_socialize_text_flickr_key=0x7f07008d;
        public static final int umeng_socialize_text_foursquare_key=0x7f07008e;
        public static final int umeng_socialize_text_friend_list=0x7f07008f;
        public static final int umeng_socialize_text_googleplus_key=0x7f070090;
        public static final int umeng_socialize_text_instagram_key=0x7f070091;
        public static final int umeng_socialize_text_kakao_key=0x7f070092;
        public static final int umeng_socialize_text_laiwangdynamic_key=0x7f070093;
        public static final int umeng_socialize_text_line_key=0x7f070094;
        public static final int umeng_socialize_text_linkedin_key=0x7f070095;
        public static final int umeng_socialize_text_loading_message=0x7f070096;
        public static final int umeng_socialize_text_login_fail=0x7f070097;
        public static final int umeng_socialize_text_pinterest_key=0x7f070098;
        public static final int umeng_socialize_text_pocket_key=0x7f070099;
        public static final int umeng_socialize_text_qq_key=0x7f07009a;
        public static final int umeng_socialize_text_qq_zone_key=0x7f07009b;
        public static final int umeng_socialize_text_renren_key=0x7f07009c;
        public static final int umeng_socialize_text_sina_key=0x7f07009d;
        public static final int umeng_socialize_text_tencent_key=0x7f07009e;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f07009f;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0700a0;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0700a1;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0700a2;
        public static final int umeng_socialize_text_tumblr_key=0x7f0700a3;
        public static final int umeng_socialize_text_twitter_key=0x7f0700a4;
        public static final int umeng_socialize_text_ucenter=0x7f0700a5;
        public static final int umeng_socialize_text_unauthorize=0x7f0700a6;
        public static final int umeng_socialize_text_visitor=0x7f0700a7;
        public static final int umeng_socialize_text_waitting=0x7f0700a8;
        public static final int umeng_socialize_text_waitting_message=0x7f0700a9;
        public static final int umeng_socialize_text_waitting_qq=0x7f0700aa;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0700ab;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0700ac;
        public static final int umeng_socialize_text_waitting_share=0x7f0700ad;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0700ae;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0700af;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0700b0;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0700b1;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0700b2;
        public static final int umeng_socialize_text_weixin_key=0x7f0700b3;
        public static final int umeng_socialize_text_whatsapp_key=0x7f0700b4;
        public static final int umeng_socialize_text_ydnote_key=0x7f0700b5;
        public static final int umeng_socialize_text_yixin_key=0x7f0700b6;
        public static final int umeng_socialize_text_yixincircle_key=0x7f0700b7;
        public static final int umeng_socialize_tip_blacklist=0x7f0700b8;
        public static final int umeng_socialize_tip_loginfailed=0x7f0700b9;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0700ba;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0700bb;
        public static final int umeng_socialize_share=0x7f070081;
        public static final int umeng_socialize_share_content=0x7f070082;
    }
	
	public static final class color {
		public final static int tb_munion_item_force = 0x7f0d0081;
		
		public final static int umeng_socialize_color_group=0x7f0d0087;
		public final static int umeng_socialize_comments_bg=0x7f0d0088;
		public final static int umeng_socialize_divider=0x7f0d0089;
		public final static int umeng_socialize_edit_bg=0x7f0d008a;
		public final static int umeng_socialize_grid_divider_line=0x7f0d008b;
		public final static int umeng_socialize_list_item_bgcolor=0x7f0d008c;
		public final static int umeng_socialize_list_item_textcolor=0x7f0d008d;
		public final static int umeng_socialize_text_friends_list=0x7f0d008e;
		public final static int umeng_socialize_text_share_content=0x7f0d008f;
		public final static int umeng_socialize_text_time=0x7f0d0090;
		public final static int umeng_socialize_text_title=0x7f0d0091;
		public final static int umeng_socialize_text_ucenter=0x7f0d0092;
		public final static int umeng_socialize_ucenter_bg=0x7f0d0093;
	}
	
	public static final class drawable {
		
		public final static int sina_logo=0x7f02008e;
		public final static int tb_munion_icon = 0x7f020095;
		public final static int tb_munion_item_selector = 0x7f020096;
		
		public final static int umeng_common_gradient_green=0x7f0200a1;
		public final static int umeng_common_gradient_orange=0x7f0200a2;
		public final static int umeng_common_gradient_red=0x7f0200a3;
		public final static int umeng_socialize_action_back=0x7f0200a4;
		public final static int umeng_socialize_action_back_normal=0x7f0200a5;
		public final static int umeng_socialize_action_back_selected=0x7f0200a6;
		public final static int umeng_socialize_at_button=0x7f0200a7;
		public final static int umeng_socialize_at_normal=0x7f0200a8;
		public final static int umeng_socialize_at_selected=0x7f0200a9;
		public final static int umeng_socialize_bind_bg=0x7f0200aa;
		public final static int umeng_socialize_button_blue=0x7f0200ab;
		public final static int umeng_socialize_button_grey=0x7f0200ac;
		public final static int umeng_socialize_button_grey_blue=0x7f0200ad;
		public final static int umeng_socialize_button_login=0x7f0200ae;
		public final static int umeng_socialize_button_login_normal=0x7f0200af;
		public final static int umeng_socialize_button_login_pressed=0x7f0200b0;
		public final static int umeng_socialize_button_red=0x7f0200b1;
		public final static int umeng_socialize_button_red_blue=0x7f0200b2;
		public final static int umeng_socialize_button_white=0x7f0200b3;
		public final static int umeng_socialize_button_white_blue=0x7f0200b4;
		public final static int umeng_socialize_default_avatar=0x7f0200b5;
		public final static int umeng_socialize_douban_off=0x7f0200b6;
		public final static int umeng_socialize_douban_on=0x7f0200b7;
		public final static int umeng_socialize_facebook=0x7f0200b8;
		public final static int umeng_socialize_fetch_image=0x7f0200b9;
		public final static int umeng_socialize_follow_check=0x7f0200ba;
		public final static int umeng_socialize_follow_off=0x7f0200bb;
		public final static int umeng_socialize_follow_on=0x7f0200bc;
		public final static int umeng_socialize_google=0x7f0200bd;
		public final static int umeng_socialize_light_bar_bg=0x7f0200be;
		public final static int umeng_socialize_light_bar_bg_pad=0x7f0200bf;
		public final static int umeng_socialize_location_ic=0x7f0200c0;
		public final static int umeng_socialize_location_off=0x7f0200c1;
		public final static int umeng_socialize_location_on=0x7f0200c2;
		public final static int umeng_socialize_nav_bar_bg=0x7f0200c3;
		public final static int umeng_socialize_nav_bar_bg_pad=0x7f0200c4;
		public final static int umeng_socialize_oauth_check=0x7f0200c5;
		public final static int umeng_socialize_oauth_check_off=0x7f0200c6;
		public final static int umeng_socialize_oauth_check_on=0x7f0200c7;
		public final static int umeng_socialize_qq_off=0x7f0200c8;
		public final static int umeng_socialize_qq_on=0x7f0200c9;
		public final static int umeng_socialize_qzone_off=0x7f0200ca;
		public final static int umeng_socialize_qzone_on=0x7f0200cb;
		public final static int umeng_socialize_refersh=0x7f0200cc;
		public final static int umeng_socialize_renren_off=0x7f0200cd;
		public final static int umeng_socialize_renren_on=0x7f0200ce;
		public final static int umeng_socialize_search_icon=0x7f0200cf;
		public final static int umeng_socialize_shape_solid_black=0x7f0200d0;
		public final static int umeng_socialize_shape_solid_grey=0x7f0200d1;
		public final static int umeng_socialize_share_music=0x7f0200d2;
		public final static int umeng_socialize_share_pic=0x7f0200d3;
		public final static int umeng_socialize_share_to_button=0x7f0200d4;
		public final static int umeng_socialize_share_transparent_corner=0x7f0200d5;
		public final static int umeng_socialize_share_video=0x7f0200d6;
		public final static int umeng_socialize_shareboard_item_background=0x7f0200d7;
		public final static int umeng_socialize_sidebar_normal=0x7f0200d8;
		public final static int umeng_socialize_sidebar_selected=0x7f0200d9;
		public final static int umeng_socialize_sidebar_selector=0x7f0200da;
		public final static int umeng_socialize_sina_off=0x7f0200db;
		public final static int umeng_socialize_sina_on=0x7f0200dc;
		public final static int umeng_socialize_title_back_bt=0x7f0200dd;
		public final static int umeng_socialize_title_back_bt_normal=0x7f0200de;
		public final static int umeng_socialize_title_back_bt_selected=0x7f0200df;
		public final static int umeng_socialize_title_right_bt=0x7f0200e0;
		public final static int umeng_socialize_title_right_bt_normal=0x7f0200e1;
		public final static int umeng_socialize_title_right_bt_selected=0x7f0200e2;
		public final static int umeng_socialize_title_tab_button_left=0x7f0200e3;
		public final static int umeng_socialize_title_tab_button_right=0x7f0200e4;
		public final static int umeng_socialize_title_tab_left_normal=0x7f0200e5;
		public final static int umeng_socialize_title_tab_left_pressed=0x7f0200e6;
		public final static int umeng_socialize_title_tab_right_normal=0x7f0200e7;
		public final static int umeng_socialize_title_tab_right_pressed=0x7f0200e8;
		public final static int umeng_socialize_twitter=0x7f0200e9;
		public final static int umeng_socialize_tx_off=0x7f0200ea;
		public final static int umeng_socialize_tx_on=0x7f0200eb;
		public final static int umeng_socialize_wechat=0x7f0200ec;
		public final static int umeng_socialize_wechat_gray=0x7f0200ed;
		public final static int umeng_socialize_window_shadow_pad=0x7f0200ee;
		public final static int umeng_socialize_wxcircle=0x7f0200ef;
		public final static int umeng_socialize_wxcircle_gray=0x7f0200f0;
		public final static int umeng_socialize_x_button=0x7f0200f1;
	}
	
	public static final class dimen {
		public final static int alphabet_size = 0x7f09004f;
		
		public final static int umeng_socialize_pad_window_height=0x7f0900a5;
		public final static int umeng_socialize_pad_window_width=0x7f0900a6;
	}
	
	public static final class style {
		public static final int ACPLDialog = 0x7f0a0088;
		public static final int Theme_UMDefault=0x7f0a011d;
		public static final int Theme_UMDialog=0x7f0a011e;
		public static final int umeng_socialize_action_bar_item_im=0x7f0a017b;
		public static final int umeng_socialize_action_bar_item_tv=0x7f0a017c;
		public static final int umeng_socialize_action_bar_itemlayout=0x7f0a017d;
		public static final int umeng_socialize_dialog_anim_fade=0x7f0a017e;
		public static final int umeng_socialize_dialog_animations=0x7f0a017f;
		public static final int umeng_socialize_divider=0x7f0a0180;
		public static final int umeng_socialize_edit_padding=0x7f0a0181;
		public static final int umeng_socialize_list_item=0x7f0a0182;
		public static final int umeng_socialize_popup_dialog=0x7f0a0183;
		public static final int umeng_socialize_popup_dialog_anim=0x7f0a0184;
		public static final int umeng_socialize_shareboard_animation=0x7f0a0185;
		
	}
	
	public static final class layout {
		public final static int umeng_bak_at_list=0x7f04006c;
        public final static int umeng_bak_at_list_item=0x7f04006d;
        public final static int umeng_bak_platform_item_simple=0x7f04006e;
        public final static int umeng_bak_platform_selector_dialog=0x7f04006f;
        public final static int umeng_socialize_base_alert_dialog=0x7f040070;
        public final static int umeng_socialize_base_alert_dialog_button=0x7f040071;
        public final static int umeng_socialize_bind_select_dialog=0x7f040072;
        public final static int umeng_socialize_failed_load_page=0x7f040073;
        public final static int umeng_socialize_full_alert_dialog=0x7f040074;
        public final static int umeng_socialize_full_alert_dialog_item=0x7f040075;
        public final static int umeng_socialize_full_curtain=0x7f040076;
        public final static int umeng_socialize_oauth_dialog=0x7f040077;
        public final static int umeng_socialize_post_share=0x7f040078;
        public final static int umeng_socialize_shareboard_item=0x7f040079;
        public final static int umeng_socialize_simple_spinner_item=0x7f04007a;
        public final static int umeng_socialize_titile_bar=0x7f04007b;
        
	}
	
	public static final class id {
		public static final int progress_bar_parent = 0x7f0e0184;
		
		public final static int umeng_socialize_alert_body=0x7f0e0170;
        public final static int umeng_socialize_alert_button=0x7f0e0172;
        public final static int umeng_socialize_alert_footer=0x7f0e0171;
        public final static int umeng_socialize_avatar_imv=0x7f0e0166;
        public final static int umeng_socialize_bind_cancel=0x7f0e0179;
        public final static int umeng_socialize_bind_douban=0x7f0e0177;
        public final static int umeng_socialize_bind_no_tip=0x7f0e0178;
        public final static int umeng_socialize_bind_qzone=0x7f0e0173;
        public final static int umeng_socialize_bind_renren=0x7f0e0176;
        public final static int umeng_socialize_bind_sina=0x7f0e0175;
        public final static int umeng_socialize_bind_tel=0x7f0e0174;
        public final static int umeng_socialize_first_area=0x7f0e017c;
        public final static int umeng_socialize_first_area_title=0x7f0e017b;
        public final static int umeng_socialize_follow=0x7f0e0181;
        public final static int umeng_socialize_follow_check=0x7f0e0182;
        public final static int umeng_socialize_follow_layout=0x7f0e0188;
        public final static int umeng_socialize_full_alert_dialog_divider=0x7f0e017f;
        public final static int umeng_socialize_full_alert_dialog_item_icon=0x7f0e0168;
        public final static int umeng_socialize_full_alert_dialog_item_status=0x7f0e016a;
        public final static int umeng_socialize_full_alert_dialog_item_text=0x7f0e0169;
        public final static int umeng_socialize_list_fds=0x7f0e0163;
        public final static int umeng_socialize_list_fds_root=0x7f0e0165;
        public final static int umeng_socialize_list_progress=0x7f0e0164;
        public final static int umeng_socialize_list_recently_fds_root=0x7f0e0162;
        public final static int umeng_socialize_location_ic=0x7f0e018a;
        public final static int umeng_socialize_location_progressbar=0x7f0e018b;
        public final static int umeng_socialize_platforms_lv=0x7f0e016d;
        public final static int umeng_socialize_platforms_lv_second=0x7f0e016e;
        public final static int umeng_socialize_second_area=0x7f0e017e;
        public final static int umeng_socialize_second_area_title=0x7f0e017d;
        public final static int umeng_socialize_share_at=0x7f0e018c;
        public final static int umeng_socialize_share_bottom_area=0x7f0e0187;
        public final static int umeng_socialize_share_edittext=0x7f0e0191;
        public final static int umeng_socialize_share_image=0x7f0e018d;
        public final static int umeng_socialize_share_info=0x7f0e016c;
        public final static int umeng_socialize_share_location=0x7f0e0189;
        public final static int umeng_socialize_share_previewImg=0x7f0e018e;
        public final static int umeng_socialize_share_previewImg_progressbar=0x7f0e0190;
        public final static int umeng_socialize_share_previewImg_remove=0x7f0e018f;
        public final static int umeng_socialize_share_root=0x7f0e0185;
        public final static int umeng_socialize_share_titlebar=0x7f0e0186;
        public final static int umeng_socialize_share_word_num=0x7f0e0192;
        public final static int umeng_socialize_shareboard_image=0x7f0e0193;
        public final static int umeng_socialize_shareboard_pltform_name=0x7f0e0194;
        public final static int umeng_socialize_spinner_img=0x7f0e0195;
        public final static int umeng_socialize_spinner_txt=0x7f0e0196;
        public final static int umeng_socialize_switcher=0x7f0e0161;
        public final static int umeng_socialize_text_view=0x7f0e0167;
        public final static int umeng_socialize_tipinfo=0x7f0e016f;
        public final static int umeng_socialize_title=0x7f0e016b;
        public final static int umeng_socialize_title_bar_leftBt=0x7f0e0197;
        public final static int umeng_socialize_title_bar_middleTv=0x7f0e0198;
        public final static int umeng_socialize_title_bar_middle_tab=0x7f0e0199;
        public final static int umeng_socialize_title_bar_rightBt=0x7f0e019c;
        public final static int umeng_socialize_title_bar_rightBt_progress=0x7f0e019d;
        public final static int umeng_socialize_title_middle_left=0x7f0e019a;
        public final static int umeng_socialize_title_middle_right=0x7f0e019b;
        public final static int umeng_socialize_titlebar=0x7f0e0180;
        public final static int umeng_xp_ScrollView=0x7f0e017a;
        public final static int webView=0x7f0e0183;
	}
	
	public static final class anim {
		public final static int umeng_socialize_fade_in=0x7f050025;
		public final static int umeng_socialize_fade_out=0x7f050026;
		public final static int umeng_socialize_shareboard_animation_in=0x7f050027;
		public final static int umeng_socialize_shareboard_animation_out=0x7f050028;
		public final static int umeng_socialize_slide_in_from_bottom=0x7f050029;
		public final static int umeng_socialize_slide_out_from_bottom=0x7f05002a;
	}
}
