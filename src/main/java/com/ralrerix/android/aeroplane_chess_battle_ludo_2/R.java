package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

public final class R {
	public static final class anim {
		public static final int activity_transition=0x7f040000;
	}
	public static final class attr {
		public static final int backgroundColor = 0x7f010000;
		public static final int primaryTextColor = 0x7f010001;
		public static final int secondaryTextColor = 0x7f010002;
		public static final int keywords = 0x7f010003;
		public static final int refreshInterval = 0x7f010004;
	}
	public static final class drawable {
		public static final int about_bg=0x7f020000;
		public static final int about_top=0x7f020001;
		public static final int arrow=0x7f020002;
		public static final int arrow_down=0x7f020003;
		public static final int audio=0x7f020004;
		public static final int audio_mute=0x7f020005;
		public static final int btn_2_selector=0x7f020006;
		public static final int btn_2dices=0x7f020007;
		public static final int btn_2dices_off=0x7f020008;
		public static final int btn_audio_2=0x7f020009;
		public static final int btn_audio_2_mute=0x7f02000a;
		public static final int btn_info=0x7f02000b;
		public static final int btn_list_center=0x7f02000c;
		public static final int btn_list_center_pressed=0x7f02000d;
		public static final int btn_list_center_selector=0x7f02000e;
		public static final int btn_list_left=0x7f02000f;
		public static final int btn_list_left_pressed=0x7f020010;
		public static final int btn_list_left_selector=0x7f020011;
		public static final int btn_list_right=0x7f020012;
		public static final int btn_list_right_pressed=0x7f020013;
		public static final int btn_list_right_selector=0x7f020014;
		public static final int btn_magnifier=0x7f020015;
		public static final int btn_magnifier_no=0x7f020016;
		public static final int btn_medium_selector=0x7f020017;
		public static final int btn_more_selector=0x7f020018;
		public static final int btn_next_selector=0x7f020019;
		public static final int btn_option_sin_plane_blue=0x7f02001a;
		public static final int btn_option_sin_plane_blue_pressed=0x7f02001b;
		public static final int btn_option_sin_plane_green=0x7f02001c;
		public static final int btn_option_sin_plane_green_pressed=0x7f02001d;
		public static final int btn_option_sin_plane_red=0x7f02001e;
		public static final int btn_option_sin_plane_red_pressed=0x7f02001f;
		public static final int btn_option_sin_plane_yellow=0x7f020020;
		public static final int btn_option_sin_plane_yellow_pressed=0x7f020021;
		public static final int btn_question=0x7f020022;
		public static final int btn_start_selector=0x7f020023;
		public static final int btn_tick=0x7f020024;
		public static final int btn_tick_disabled=0x7f020025;
		public static final int btn_tick_off=0x7f020026;
		public static final int button_2=0x7f020027;
		public static final int button_2_disabled=0x7f020028;
		public static final int button_2_pressed=0x7f020029;
		public static final int button_medium=0x7f02002a;
		public static final int button_medium_pressed=0x7f02002b;
		public static final int button_more=0x7f02002c;
		public static final int button_more_pressed=0x7f02002d;
		public static final int button_next=0x7f02002e;
		public static final int button_next_pressed=0x7f02002f;
		public static final int button_start=0x7f020030;
		public static final int button_start_pressed=0x7f020031;
		public static final int checkbox=0x7f020032;
		public static final int dialog_comment=0x7f020033;
		public static final int dialog_pause=0x7f020034;
		public static final int dialog_settings=0x7f020035;
		public static final int dialog_win=0x7f020036;
		public static final int icon=0x7f020037;
		public static final int line=0x7f020038;
		public static final int line2=0x7f020039;
		public static final int line_2=0x7f02003a;
		public static final int line_3=0x7f02003b;
		public static final int message_bonus_roll=0x7f02003c;
		public static final int message_three_6s_cht=0x7f02003d;
		public static final int new_product=0x7f02003e;
		public static final int options_single_bg=0x7f02003f;
		public static final int options_single_top=0x7f020040;
		public static final int plane_blue_b=0x7f020041;
		public static final int plane_green_b=0x7f020042;
		public static final int plane_red_b=0x7f020043;
		public static final int plane_yellow_b=0x7f020044;
		public static final int ranking_1=0x7f020045;
		public static final int ranking_2=0x7f020046;
		public static final int ranking_3=0x7f020047;
		public static final int ranking_4=0x7f020048;
		public static final int ranking_bg=0x7f020049;
		public static final int ranking_top=0x7f02004a;
		public static final int rules_bg=0x7f02004b;
		public static final int rules_top=0x7f02004c;
		public static final int start_menu_bg=0x7f02004d;
		public static final int start_menu_top=0x7f02004e;
		public static final int stats_bg=0x7f02004f;
		public static final int stats_top=0x7f020050;
		public static final int tips=0x7f020051;
		public static final int txt_difficulty=0x7f020052;
		public static final int txt_plane=0x7f020053;
		public static final int txt_take_off_num=0x7f020054;
	}
	public static final class id {
		public static final int btn_about_quit=0x7f080002;
		public static final int btn_comment_next_time=0x7f080005;
		public static final int btn_comment_rate=0x7f080004;
		public static final int btn_continue=0x7f080031;
		public static final int btn_difficulity_1=0x7f080015;
		public static final int btn_difficulity_2=0x7f080016;
		public static final int btn_difficulity_3=0x7f080017;
		public static final int btn_exit=0x7f080035;
		public static final int btn_help=0x7f080034;
		public static final int btn_help_quit=0x7f080008;
		public static final int btn_multi_player=0x7f080032;
		public static final int btn_op_start=0x7f080019;
		public static final int btn_options_more=0x7f080018;
		public static final int btn_our_products_no_thanks=0x7f08001c;
		public static final int btn_our_products_ok=0x7f08001b;
		public static final int btn_pause_audio=0x7f08001e;
		public static final int btn_pause_help=0x7f080020;
		public static final int btn_pause_quit=0x7f080023;
		public static final int btn_pause_resume=0x7f08001d;
		public static final int btn_player_blue_a=0x7f080010;
		public static final int btn_player_blue_h=0x7f08000f;
		public static final int btn_player_blue_n=0x7f080011;
		public static final int btn_player_green_a=0x7f080013;
		public static final int btn_player_green_h=0x7f080012;
		public static final int btn_player_green_n=0x7f080014;
		public static final int btn_player_red_a=0x7f08000a;
		public static final int btn_player_red_h=0x7f080009;
		public static final int btn_player_red_n=0x7f08000b;
		public static final int btn_player_yellow_a=0x7f08000d;
		public static final int btn_player_yellow_h=0x7f08000c;
		public static final int btn_player_yellow_n=0x7f08000e;
		public static final int btn_ranking_quit=0x7f08002c;
		public static final int btn_settings_ok=0x7f080030;
		public static final int btn_show_2dices=0x7f08001f;
		public static final int btn_start_menu_info=0x7f080037;
		public static final int btn_start_menu_mute=0x7f080036;
		public static final int btn_stats=0x7f080033;
		public static final int btn_stats_quit=0x7f08003c;
		public static final int btn_stats_reset=0x7f08003b;
		public static final int btn_takeoff_1=0x7f08002d;
		public static final int btn_takeoff_2=0x7f08002e;
		public static final int btn_takeoff_3=0x7f08002f;
		public static final int btn_tips_ok=0x7f08003d;
		public static final int btn_win_continue=0x7f08003f;
		public static final int btn_win_quit=0x7f080040;
		public static final int cb_auto_zoom_out=0x7f080022;
		public static final int cb_enable_zooming=0x7f080021;
		public static final int game_rendersurfaceview=0x7f080006;
		public static final int img_header=0x7f080000;
		public static final int img_my_products=0x7f08001a;
		public static final int img_ranking_player1=0x7f080024;
		public static final int img_ranking_player2=0x7f080025;
		public static final int img_ranking_player3=0x7f080028;
		public static final int img_ranking_player4=0x7f08002b;
		public static final int img_win_player=0x7f08003e;
		public static final int rl_banner=0x7f080007;
		public static final int tr_player3=0x7f080027;
		public static final int tr_player4=0x7f08002a;
		public static final int tr_ranking_line2=0x7f080026;
		public static final int tr_ranking_line3=0x7f080029;
		public static final int tv_about_website=0x7f080001;
		public static final int tv_comment_msg=0x7f080003;
		public static final int txt_loss_count=0x7f08003a;
		public static final int txt_played_times=0x7f080038;
		public static final int txt_win_count=0x7f080039;
	}
	public static final class layout {
		public static final int about=0x7f030000;
		public static final int comment_popup=0x7f030001;
		public static final int game=0x7f030002;
		public static final int help=0x7f030003;
		public static final int options=0x7f030004;
		public static final int our_products=0x7f030005;
		public static final int pause_popup=0x7f030006;
		public static final int ranking=0x7f030007;
		public static final int settings_popup=0x7f030008;
		public static final int start_menu=0x7f030009;
		public static final int stats=0x7f03000a;
		public static final int tips=0x7f03000b;
		public static final int win_popup=0x7f03000c;
	}
	public static final class raw {
		public static final int background_music=0x7f050000;
		public static final int click1=0x7f050001;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int app_version_name=0x7f060001;
		public static final int continue2=0x7f060002;
		public static final int single_player=0x7f060003;
		public static final int multi_player=0x7f060004;
		public static final int help2=0x7f060005;
		public static final int btn_about=0x7f060006;
		public static final int btn_statistics=0x7f060007;
		public static final int btn_exit=0x7f060009;
		public static final int msg_samsung_only=0x7f060008;
		public static final int option_easy=0x7f06000a;
		public static final int option_normal=0x7f06000b;
		public static final int option_difficult=0x7f06000c;
		public static final int btn_start=0x7f06000d;
		public static final int btn_human=0x7f06000e;
		public static final int btn_ai=0x7f06000f;
		public static final int btn_none=0x7f060010;
		public static final int msg_select_one_human_player=0x7f060011;
		public static final int msg_select_two_players=0x7f060012;
		public static final int btn_more_settings=0x7f060013;
		public static final int btn_back_to_main_menu=0x7f060014;
		public static final int btn_resume=0x7f060015;
		public static final int btn_continue=0x7f060016;
		public static final int enable_zooming=0x7f060017;
		public static final int auto_zoom_out=0x7f060018;
		public static final int btn_ok=0x7f060019;
		public static final int exit_help=0x7f06001a;
		public static final int rule_2=0x7f06001b;
		public static final int rule_3=0x7f06001c;
		public static final int rule_4=0x7f06001d;
		public static final int rule_5=0x7f06001e;
		public static final int rule_6=0x7f06001f;
		public static final int rule_7=0x7f060020;
		public static final int rule_8=0x7f060021;
		public static final int rule_9=0x7f060022;
		public static final int rule_10=0x7f060023;
		public static final int rule_11=0x7f060024;
		public static final int rule_12=0x7f060025;
		public static final int msg_select_correct_plane=0x7f060026;
		public static final int msg_plane_not_takeoff=0x7f060027;
		public static final int msg_plane_reached_destination=0x7f060028;
		public static final int msg_bonus_roll=0x7f060029;
		public static final int msg_three_sixs=0x7f06002a;
		public static final int msg_comment_please_comment_msg=0x7f06002b;
		public static final int msg_comment_rate_later=0x7f06002d;
		public static final int msg_comment_rate_now=0x7f06002c;
		public static final int btn_our_products_ok=0x7f06002e;
		public static final int btn_our_products_no_thanks=0x7f06002f;
		public static final int txt_about_name=0x7f060030;
		public static final int txt_about_version=0x7f060031;
		public static final int txt_about_company=0x7f060032;
		public static final int txt_about_website=0x7f060033;
		public static final int txt_about_email=0x7f060034;
		public static final int txt_credit_to=0x7f060035;
		public static final int msg_market_not_found=0x7f060036;
		public static final int btn_reset=0x7f060037;
		public static final int txt_played_times=0x7f060038;
		public static final int txt_win_count=0x7f060039;
		public static final int txt_loss_count=0x7f06003a;
		public static final int txt_crashed_others=0x7f06003b;
		public static final int txt_crashed_by=0x7f06003c;
		public static final int tips_zoom=0x7f06003d;
	}
	public static final class style {
		public static final int btn_home_menu=0x7f070000;
		public static final int btn_home_menu_2=0x7f070002;
		public static final int btn_pause_popup=0x7f070003;
		public static final int btn_start=0x7f070001;
		public static final int btn_list=0x7f070004;
		public static final int btn_help_page=0x7f070005;
		public static final int rule_arrow=0x7f070006;
		public static final int text_rules=0x7f070007;
		public static final int txt_about_name=0x7f070008;
		public static final int tr_about=0x7f070009;
		public static final int checkbox_text=0x7f07000a;
		public static final int text_stats_count=0x7f07000b;
		public static final int text_tips=0x7f07000c;
		public static final int WinDialogTheme=0x7f07000e;
		public static final int PauseDialogTheme=0x7f07000d;
		public static final int CommentDialogTheme=0x7f07000f;
		public static final int SettingsDialogTheme=0x7f070010;
		public static final int TipsDialogTheme=0x7f070011;
	}
	public static final class styleable {
		/** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
		public static final int[] com_admob_android_ads_AdView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004
		};
		/** Offset of the backgroundColor attribute in the {@link #com_admob_android_ads_AdView} array. */
		public static final int com_admob_android_ads_AdView_backgroundColor = 0;
		/** Offset of the keywords attribute in the {@link #com_admob_android_ads_AdView} array. */
		public static final int com_admob_android_ads_AdView_keywords = 3;
		/** Offset of the primaryTextColor attribute in the {@link #com_admob_android_ads_AdView} array. */
		public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
		/** Offset of the refreshInterval attribute in the {@link #com_admob_android_ads_AdView} array. */
		public static final int com_admob_android_ads_AdView_refreshInterval = 4;
		/** Offset of the secondaryTextColor attribute in the {@link #com_admob_android_ads_AdView} array. */
		public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
	};
}
