/*
 * Maps names to fixed int ids for dimension resources, and holds no methods, no mutable state and
 * no lookup of its own. A caller reads a constant and hands it to the platform, for example
 * Resources.getDimensionPixelSize(id), to get the size for the current screen. Every field is
 * public static final with a literal initializer, so javac copies the number into each class that
 * reads it. A change here therefore reaches those classes only when they are compiled again.
 */
package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Dimens {
	/**
	 * The names run in alphabetical order but the ids do not: this entry holds 2131165273, while
	 * common_font_size_c, several lines further down, holds the smaller 2131165222. Nothing may
	 * assume that a later name has a larger id.
	 */
	public static final int activity_horizontal_margin=2131165273;
	public static final int activity_vertical_margin=2131165274;
	public static final int backup_text_padding_bottem=2131165244;
	public static final int backuped_icon_margin=2131165293;
	public static final int bottom_menu_height=2131165247;
	public static final int bottom_menu_more=2131165248;
	public static final int ca_download_text_size=2131165300;
	public static final int common_dimen_timepicker=2131165226;
	public static final int common_divider_width=2131165243;
	public static final int common_edit_text2_height=2131165227;
	public static final int common_font_size_c=2131165222;
	public static final int common_font_size_d=2131165223;
	public static final int common_font_size_e=2131165224;
	public static final int common_font_size_f=2131165225;
	public static final int common_font_size_g=2131165245;
	public static final int common_list_row_height_1=2131165228;
	public static final int common_list_row_height_2=2131165229;
	public static final int common_list_row_height_3=2131165230;
	public static final int common_list_row_height_4=2131165231;
	/**
	 * common_titlebar_content_height is 2131165233, but common_titlebar_height on the following
	 * line is 2131165232, because the ids follow their own sequence. Code that needs an id must
	 * name its constant rather than count from a neighbour.
	 */
	public static final int common_titlebar_content_height=2131165233;
	public static final int common_titlebar_height=2131165232;
	public static final int common_titlebar_setting_height=2131165235;
	public static final int common_titlebar_setting_min_width=2131165236;
	public static final int common_titlebar_shadow_height=2131165234;
	public static final int common_toparea_btn_h=2131165242;
	public static final int common_toparea_height=2131165237;
	public static final int common_toparea_icon_margin_r=2131165239;
	public static final int common_toparea_icon_w=2131165238;
	public static final int common_toparea_padding_r=2131165241;
	public static final int common_toparea_text_margin_lr=2131165240;
	public static final int dialog_icon_pading=2131165297;
	public static final int dialog_title_height=2131165287;
	public static final int dialog_width=2131165286;
	public static final int drawer_list_item_height=2131165269;
	public static final int drawer_list_item_left_margin=2131165272;
	public static final int drawer_list_item_marker_width=2131165271;
	public static final int drawer_list_title_text_size=2131165270;
	public static final int drawer_width=2131165268;
	public static final int favorite_guide_padding_left=2131165306;
	public static final int favorite_guide_padding_right=2131165307;
	public static final int favorite_list_item_checkbox_margin=2131165303;
	public static final int favorite_list_item_contect_margin_left=2131165302;
	public static final int favorite_list_item_text_size=2131165301;
	public static final int file_info_dialog_width=2131165267;
	public static final int file_list_detail_text_size=2131165260;
	public static final int file_list_divider_height=2131165262;
	public static final int file_list_icon_height=2131165261;
	public static final int file_list_icon_margin_left=2131165263;
	public static final int file_list_item_height=2131165258;
	public static final int file_list_title_margin_left=2131165264;
	public static final int file_list_title_text_size=2131165259;
	public static final int file_tree_list_indention=2131165251;
	public static final int file_tree_list_item_height=2131165250;
	public static final int file_tree_list_width=2131165252;
	public static final int file_tree_transfer_height=2131165253;
	public static final int indicator_internal_padding=2131165282;
	public static final int indicator_right_padding=2131165281;
	public static final int input_font_size=2131165220;
	public static final int keyboard_btn_padding=2131165298;
	public static final int listview_item_img_marginLeft=2131165285;
	public static final int location_bar_height=2131165276;
	public static final int location_item_padding_side=2131165275;
	public static final int locationbar_text_size=2131165265;
	public static final int locationbar_width=2131165266;
	public static final int mail_list_item_height=2131165289;
	public static final int mail_list_max_height=2131165288;
	public static final int mail_pop_max_height=2131165290;
	public static final int mail_pop_offset=2131165291;
	public static final int menu_height_bottom=2131165257;
	public static final int music_album_padding=2131165309;
	public static final int photo_preview_size=2131165299;
	public static final int progressbar_max_height=2131165279;
	public static final int progressbar_min_height=2131165278;
	/**
	 * The qihoo_accounts_ fields, here down to qihoo_accounts_title_height, take the 36 lowest ids
	 * in the class, 2131165184 to 2131165219, with no other name among them.
	 */
	public static final int qihoo_accounts_autocomplete_delete_right=2131165216;
	public static final int qihoo_accounts_autocomplete_dropdownheight=2131165217;
	public static final int qihoo_accounts_autocomplete_item_top=2131165218;
	public static final int qihoo_accounts_autocomplete_right=2131165215;
	public static final int qihoo_accounts_autocompletetext_dropdown_height=2131165219;
	public static final int qihoo_accounts_btns_height=2131165189;
	public static final int qihoo_accounts_btns_size=2131165186;
	public static final int qihoo_accounts_dialog_doing_icon_height=2131165196;
	public static final int qihoo_accounts_dialog_doing_icon_right=2131165198;
	public static final int qihoo_accounts_dialog_doing_icon_witdh=2131165195;
	public static final int qihoo_accounts_dialog_doing_padding=2131165197;
	public static final int qihoo_accounts_dialog_error_btns_margin=2131165205;
	public static final int qihoo_accounts_dialog_error_icon_height=2131165202;
	public static final int qihoo_accounts_dialog_error_icon_width=2131165203;
	public static final int qihoo_accounts_dialog_error_msg_margin_top=2131165204;
	public static final int qihoo_accounts_dialog_error_padding_bottom=2131165200;
	public static final int qihoo_accounts_dialog_error_padding_left=2131165201;
	public static final int qihoo_accounts_dialog_error_padding_top=2131165199;
	public static final int qihoo_accounts_input_box_delete_left=2131165211;
	public static final int qihoo_accounts_input_box_delete_width=2131165210;
	public static final int qihoo_accounts_input_box_height=2131165208;
	public static final int qihoo_accounts_input_box_show_width=2131165209;
	public static final int qihoo_accounts_input_boxs_margin=2131165212;
	public static final int qihoo_accounts_input_type_style_padding_left=2131165213;
	public static final int qihoo_accounts_input_type_style_padding_right=2131165214;
	public static final int qihoo_accounts_padding=2131165188;
	public static final int qihoo_accounts_select_divider_height=2131165194;
	public static final int qihoo_accounts_select_item_height=2131165192;
	public static final int qihoo_accounts_select_item_padding=2131165193;
	public static final int qihoo_accounts_select_list_height=2131165191;
	public static final int qihoo_accounts_show_pwd_margin_left=2131165190;
	public static final int qihoo_accounts_textsize_normal=2131165184;
	public static final int qihoo_accounts_textsize_title=2131165185;
	public static final int qihoo_accounts_title_back_width=2131165206;
	public static final int qihoo_accounts_title_close_width=2131165207;
	public static final int qihoo_accounts_title_height=2131165187;
	/**
	 * select_cloud_dir_list_height takes 2131165221, just past the account block, and
	 * input_font_size holds 2131165220. Past that block, ids interleave names from unrelated
	 * areas.
	 */
	public static final int select_cloud_dir_list_height=2131165221;
	public static final int select_dir_file_list_icon_height=2131165296;
	public static final int select_dir_list_item_height=2131165294;
	public static final int select_dir_location_bar_height=2131165295;
	/**
	 * Across all 126 fields, each value from 2131165184 to 2131165309 appears exactly once, so no
	 * two names here share a dimension id.
	 */
	public static final int status_bar_height=2131165277;
	public static final int tab_text_size=2131165249;
	public static final int third_part_img_preview_size=2131165308;
	public static final int title_bar_height=2131165254;
	public static final int title_bar_padding_left=2131165255;
	public static final int title_bar_padding_right=2131165256;
	public static final int top_menu_height=2131165246;
	public static final int trends_item_leftlayout_width=2131165304;
	public static final int trends_item_rightLayout_marginRight=2131165305;
	public static final int upload_photo_spacing=2131165280;
	public static final int video_hover_height=2131165292;
	public static final int widget_spacing=2131165283;
	/**
	 * The wrapper classes use ranges that do not overlap: layouts near 2130903040, the drawable at
	 * 2131034112, dimensions here from 2131165184 to 2131165309, styles near 2131296256, the
	 * integer at 2131361792 and the menu at 2131558400. An id taken from the wrong class can never
	 * equal the intended one by chance.
	 */
	public static final int widget_title_height=2131165284;
}
