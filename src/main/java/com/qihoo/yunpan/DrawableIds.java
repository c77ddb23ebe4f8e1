/*
 * Gives fixed int numbers names: a final class of public static final int constants whose values
 * climb by exactly one, from 0x7f020000 at the first entry to 0x7f02031e at the last, which makes
 * 799 values with no gaps or repeats. Nothing here runs or holds state; callers only read the
 * names. Each one is a compile-time constant, so javac copies the number into every class that
 * uses it, and a changed value reaches a caller only after that caller is compiled again. The
 * names are listed in ASCII order and the values follow that order, except for the final entry.
 */
package com.qihoo.yunpan;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance would
 * carry nothing because every member is static. Because the class is final, it cannot be extended
 * to add entries or shadow existing ones.
 */
public final class DrawableIds {

	/**
	 * Each value equals 0x7f020000 plus the entry's zero-based position in the list. For example,
	 * ab_backuping is third, so 0x7f020000 + 2 = 0x7f020002. Inserting a name in the middle while
	 * keeping this rule moves every later value up by one. Classes built before the change keep
	 * the old inlined numbers, so after such an edit they would name different entries.
	 */
	public static final int ab_album_normal = 0x7f020000;
	public static final int ab_album_press = 0x7f020001;
	public static final int ab_backuping = 0x7f020002;
	public static final int ab_bar_in_photo_bg = 0x7f020003;
	public static final int ab_bottom_album_gray_normal = 0x7f020004;
	/**
	 * All values here are distinct, so any set of these names can be used together as case labels
	 * in one switch. If two constants ever shared a value, a switch using both would fail to
	 * compile.
	 */
	public static final int ab_complete = 0x7f020005;
	public static final int ab_default = 0x7f020006;
	public static final int ab_in_photo_icon = 0x7f020007;
	public static final int ab_item_btn = 0x7f020008;
	public static final int ab_item_white_btn = 0x7f020009;
	public static final int ab_off = 0x7f02000a;
	public static final int ab_on = 0x7f02000b;
	public static final int ab_open_btn = 0x7f02000c;
	public static final int ab_open_normal = 0x7f02000d;
	public static final int ab_open_pressed = 0x7f02000e;
	public static final int ab_paused = 0x7f02000f;
	public static final int ab_photo_bg = 0x7f020010;
	public static final int ab_photo_bg1 = 0x7f020011;
	public static final int ab_stop_backup_icon = 0x7f020012;
	public static final int ab_toggle_bg = 0x7f020013;
	public static final int about_me_content = 0x7f020014;
	public static final int about_me_line = 0x7f020015;
	public static final int about_me_load = 0x7f020016;
	public static final int about_me_load_bg = 0x7f020017;
	public static final int about_me_load_error = 0x7f020018;
	public static final int about_me_load_press = 0x7f020019;
	public static final int action_auto_play = 0x7f02001a;
	public static final int action_auto_play_stop = 0x7f02001b;
	public static final int action_close = 0x7f02001c;
	public static final int action_download = 0x7f02001d;
	public static final int action_pause = 0x7f02001e;
	public static final int action_start = 0x7f02001f;
	public static final int album_empty = 0x7f020020;
	public static final int album_empty_btn_logo = 0x7f020021;
	public static final int album_un_select = 0x7f020022;
	public static final int arrow_down = 0x7f020023;
	public static final int arrow_up = 0x7f020024;
	public static final int auto_backup_off_n = 0x7f020025;
	public static final int auto_backup_off_p = 0x7f020026;
	public static final int auto_photo_zone = 0x7f020027;
	public static final int avatar = 0x7f020028;
	public static final int avatar_board = 0x7f020029;
	public static final int avatar_default = 0x7f02002a;
	public static final int back = 0x7f02002b;
	public static final int backup_already_bg = 0x7f02002c;
	public static final int backup_bottom_bg = 0x7f02002d;
	public static final int backuped_icon = 0x7f02002e;
	public static final int bg_man_refresh = 0x7f02002f;
	public static final int bottom_bg_gray = 0x7f020030;
	public static final int bottom_delog_btn_normal = 0x7f020031;
	public static final int bottom_delog_btn_pressed = 0x7f020032;
	public static final int bottom_dialog_bg = 0x7f020033;
	public static final int bottom_dialog_item_selector = 0x7f020034;
	public static final int bottom_menu_bg = 0x7f020035;
	public static final int bottom_menu_more = 0x7f020036;
	public static final int bottom_menu_shade = 0x7f020037;
	public static final int bottom_share_bg = 0x7f020038;
	public static final int bottom_trans_menu_bg = 0x7f020039;
	public static final int btn_bar_bg = 0x7f02003a;
	public static final int btn_bar_bg_in_white = 0x7f02003b;
	public static final int btn_bar_white_n = 0x7f02003c;
	public static final int btn_bar_white_p = 0x7f02003d;
	public static final int btn_bg_blue = 0x7f02003e;
	public static final int btn_bg_green = 0x7f02003f;
	public static final int btn_bg_pink = 0x7f020040;
	public static final int btn_blue = 0x7f020041;
	public static final int btn_blue_pressed = 0x7f020042;
	public static final int btn_bottom_black_normal = 0x7f020043;
	public static final int btn_bottom_black_pressed = 0x7f020044;
	public static final int btn_checkbox_off = 0x7f020045;
	public static final int btn_checkbox_off_multi = 0x7f020046;
	public static final int btn_checkbox_off_small = 0x7f020047;
	public static final int btn_checkbox_on = 0x7f020048;
	public static final int btn_checkbox_on_small = 0x7f020049;
	public static final int btn_create_folder = 0x7f02004a;
	public static final int btn_create_folder_bg = 0x7f02004b;
	public static final int btn_create_folder_blue = 0x7f02004c;
	public static final int btn_create_folder_press = 0x7f02004d;
	public static final int btn_create_folder_press_blue = 0x7f02004e;
	public static final int btn_download_complete = 0x7f02004f;
	public static final int btn_download_complete_bg = 0x7f020050;
	public static final int btn_download_complete_press = 0x7f020051;
	public static final int btn_favorite_guide_start = 0x7f020052;
	public static final int btn_green = 0x7f020053;
	public static final int btn_green_enabled = 0x7f020054;
	public static final int btn_green_pressed = 0x7f020055;
	public static final int btn_left_d = 0x7f020056;
	public static final int btn_left_n = 0x7f020057;
	public static final int btn_leidian = 0x7f020058;
	public static final int btn_leidian_bg = 0x7f020059;
	public static final int btn_leidian_pressed = 0x7f02005a;
	public static final int btn_location = 0x7f02005b;
	public static final int btn_location_arrow = 0x7f02005c;
	public static final int btn_location_last = 0x7f02005d;
	public static final int btn_location_last_press = 0x7f02005e;
	public static final int btn_location_press = 0x7f02005f;
	public static final int btn_pink = 0x7f020060;
	public static final int btn_pink_pressed = 0x7f020061;
	public static final int btn_refresh_bg = 0x7f020062;
	public static final int btn_right_d = 0x7f020063;
	public static final int btn_right_n = 0x7f020064;
	public static final int btn_search_del = 0x7f020065;
	public static final int btn_search_del_press = 0x7f020066;
	public static final int btn_share_enable = 0x7f020067;
	public static final int btn_share_normal = 0x7f020068;
	public static final int btn_share_pressed = 0x7f020069;
	public static final int btn_title_right_bg = 0x7f02006a;
	public static final int btn_transfer = 0x7f02006b;
	public static final int btn_transparent_bg = 0x7f02006c;
	public static final int ca_downloading = 0x7f02006d;
	public static final int ca_header_item_left = 0x7f02006e;
	public static final int ca_header_item_right = 0x7f02006f;
	public static final int ca_icon_file = 0x7f020070;
	public static final int ca_icon_img = 0x7f020071;
	public static final int ca_icon_music = 0x7f020072;
	public static final int ca_icon_video = 0x7f020073;
	public static final int ca_popu_bg = 0x7f020074;
	public static final int ca_pressed = 0x7f020075;
	/**
	 * This name differs from ca_pressed above only by the trailing underscore. The two are
	 * separate constants whose values are one apart (0x7f020075 and 0x7f020076), so mistyping one
	 * for the other still compiles and quietly yields the neighbouring number.
	 */
	public static final int ca_pressed_ = 0x7f020076;
	public static final int ca_res_err_bar_bg = 0x7f020077;
	public static final int ca_res_err_bar_bg_pressed = 0x7f020078;
	public static final int capacity_progress = 0x7f020079;
	public static final int capacity_progress_primary = 0x7f02007a;
	public static final int capacity_progress_secondary = 0x7f02007b;
	public static final int change_user_icon = 0x7f02007c;
	public static final int check_off = 0x7f02007d;
	public static final int check_on = 0x7f02007e;
	public static final int checkbox_bg = 0x7f02007f;
	public static final int checked = 0x7f020080;
	public static final int cloud_album_check_n = 0x7f020081;
	public static final int cloud_dir_icon = 0x7f020082;
	public static final int common_bottom_bar_bg = 0x7f020083;
	public static final int common_btn_a = 0x7f020084;
	public static final int common_btn_a_disabled = 0x7f020085;
	public static final int common_btn_a_normal = 0x7f020086;
	public static final int common_btn_a_pressed = 0x7f020087;
	public static final int common_btn_a_txt_color = 0x7f020088;
	public static final int common_btn_b = 0x7f020089;
	public static final int common_btn_b_disabled = 0x7f02008a;
	public static final int common_btn_b_normal = 0x7f02008b;
	public static final int common_btn_b_pressed = 0x7f02008c;
	public static final int common_btn_c = 0x7f02008d;
	public static final int common_btn_c_disabled = 0x7f02008e;
	public static final int common_btn_c_normal = 0x7f02008f;
	public static final int common_btn_c_pressed = 0x7f020090;
	public static final int common_btn_d_txt_color = 0x7f020091;
	public static final int common_btn_e = 0x7f020092;
	public static final int common_btn_e_disabled = 0x7f020093;
	public static final int common_btn_e_normal = 0x7f020094;
	public static final int common_btn_e_pressed = 0x7f020095;
	public static final int common_checkbox1_checked = 0x7f020096;
	public static final int common_checkbox1_checked_disabled = 0x7f020097;
	public static final int common_checkbox1_halfchecked = 0x7f020098;
	public static final int common_checkbox1_halfchecked_disabled = 0x7f020099;
	public static final int common_checkbox1_unchecked = 0x7f02009a;
	public static final int common_checkbox1_unchecked_disabled = 0x7f02009b;
	public static final int common_dash_line = 0x7f02009c;
	public static final int common_edit_psw_eye = 0x7f02009d;
	public static final int common_edittext_1 = 0x7f02009e;
	public static final int common_form_container_bg = 0x7f02009f;
	/**
	 * The numbers inside these names are not offsets from one another. common_icon15 is 0x7f0200a0
	 * and common_icon17 is 0x7f0200a1, just one higher, because the values count list positions
	 * and not the digits in the names.
	 */
	public static final int common_icon15 = 0x7f0200a0;
	public static final int common_icon17 = 0x7f0200a1;
	public static final int common_icon18 = 0x7f0200a2;
	public static final int common_icon20 = 0x7f0200a3;
	public static final int common_icon23 = 0x7f0200a4;
	public static final int common_list_row1 = 0x7f0200a5;
	public static final int common_list_row1_frame_b = 0x7f0200a6;
	public static final int common_list_row1_frame_b_normal = 0x7f0200a7;
	public static final int common_list_row1_frame_b_pressed = 0x7f0200a8;
	public static final int common_list_row1_frame_t = 0x7f0200a9;
	public static final int common_list_row1_frame_t_normal = 0x7f0200aa;
	public static final int common_list_row1_frame_t_pressed = 0x7f0200ab;
	public static final int common_list_row1_frame_tb = 0x7f0200ac;
	public static final int common_list_row1_frame_tb_normal = 0x7f0200ad;
	public static final int common_list_row1_frame_tb_pressed = 0x7f0200ae;
	public static final int common_loading_circle1 = 0x7f0200af;
	public static final int common_title_bar_back = 0x7f0200b0;
	public static final int common_title_bar_back_normal = 0x7f0200b1;
	public static final int common_title_bar_back_pressed = 0x7f0200b2;
	public static final int common_title_bar_back_white = 0x7f0200b3;
	public static final int common_title_bar_back_white_normal = 0x7f0200b4;
	public static final int common_title_bar_back_white_pressed = 0x7f0200b5;
	public static final int common_title_bar_setting_green = 0x7f0200b6;
	public static final int common_title_bar_setting_grey = 0x7f0200b7;
	public static final int common_title_green_btn_txt_color = 0x7f0200b8;
	public static final int common_title_grey_btn_txt_color = 0x7f0200b9;
	public static final int common_title_setting_green_normal = 0x7f0200ba;
	public static final int common_title_setting_green_pressed = 0x7f0200bb;
	public static final int common_title_setting_grey_normal = 0x7f0200bc;
	public static final int common_title_setting_grey_pressed = 0x7f0200bd;
	public static final int complete_list_bg = 0x7f0200be;
	public static final int contacts_download = 0x7f0200bf;
	public static final int contacts_logo = 0x7f0200c0;
	public static final int contactsl_upload = 0x7f0200c1;
	public static final int copyright = 0x7f0200c2;
	public static final int default_ptr_drawable = 0x7f0200c3;
	public static final int delog_bg = 0x7f0200c4;
	public static final int delog_btn_normal = 0x7f0200c5;
	public static final int delog_btn_pressed = 0x7f0200c6;
	public static final int delog_icon = 0x7f0200c7;
	public static final int delog_icon2 = 0x7f0200c8;
	public static final int delog_iconx = 0x7f0200c9;
	public static final int delog_line = 0x7f0200ca;
	public static final int dialog_bg = 0x7f0200cb;
	public static final int dialog_btn_left = 0x7f0200cc;
	public static final int dialog_btn_right = 0x7f0200cd;
	public static final int dialog_favorite_reward_bg = 0x7f0200ce;
	public static final int dialog_input = 0x7f0200cf;
	public static final int dialog_left = 0x7f0200d0;
	public static final int dialog_left_press = 0x7f0200d1;
	public static final int dialog_progress_anmi = 0x7f0200d2;
	public static final int dialog_right = 0x7f0200d3;
	public static final int dialog_right_press = 0x7f0200d4;
	public static final int downloaded_none = 0x7f0200d5;
	public static final int downloading_anmi = 0x7f0200d6;
	public static final int dropdown_bg = 0x7f0200d7;
	public static final int edit_text_del = 0x7f0200d8;
	public static final int edit_text_del_bg = 0x7f0200d9;
	public static final int edit_text_del_pressed = 0x7f0200da;
	public static final int edittext_bg = 0x7f0200db;
	public static final int edittext_default = 0x7f0200dc;
	public static final int edittext_focus = 0x7f0200dd;
	public static final int edittext_pass = 0x7f0200de;
	public static final int error_icon = 0x7f0200df;
	public static final int error_nest = 0x7f0200e0;
	public static final int export_path_bg = 0x7f0200e1;
	public static final int f_book = 0x7f0200e2;
	public static final int f_browser = 0x7f0200e3;
	public static final int f_img = 0x7f0200e4;
	public static final int f_instructions = 0x7f0200e5;
	public static final int f_mobile = 0x7f0200e6;
	public static final int f_music = 0x7f0200e7;
	public static final int f_video = 0x7f0200e8;
	public static final int favorite_download_icon_1 = 0x7f0200e9;
	/**
	 * Because the list is sorted as text, the _10 entry sits between _1 and _2. The values run _1
	 * = 0x7f0200e9, _10 = 0x7f0200ea, _2 = 0x7f0200eb. Adding n - 1 to the _1 value therefore does
	 * not reach entry n: _1 + 1 gives _10, not _2.
	 */
	public static final int favorite_download_icon_10 = 0x7f0200ea;
	public static final int favorite_download_icon_2 = 0x7f0200eb;
	public static final int favorite_download_icon_3 = 0x7f0200ec;
	public static final int favorite_download_icon_4 = 0x7f0200ed;
	public static final int favorite_download_icon_5 = 0x7f0200ee;
	public static final int favorite_download_icon_6 = 0x7f0200ef;
	public static final int favorite_download_icon_7 = 0x7f0200f0;
	public static final int favorite_download_icon_8 = 0x7f0200f1;
	public static final int favorite_download_icon_9 = 0x7f0200f2;
	public static final int favorite_download_icon_left = 0x7f0200f3;
	public static final int favorite_download_icon_normal = 0x7f0200f4;
	public static final int favorite_download_icon_right = 0x7f0200f5;
	public static final int favorite_guide_btn_normal = 0x7f0200f6;
	public static final int favorite_guide_btn_pressed = 0x7f0200f7;
	public static final int favorite_guide_img = 0x7f0200f8;
	public static final int favorite_guide_welcome = 0x7f0200f9;
	public static final int favorite_non_file = 0x7f0200fa;
	public static final int favorite_non_pic = 0x7f0200fb;
	public static final int favorite_non_text = 0x7f0200fc;
	public static final int favorite_non_video = 0x7f0200fd;
	public static final int favorite_reward_img = 0x7f0200fe;
	public static final int file_list_selector = 0x7f0200ff;
	public static final int filelist_transfer_bg = 0x7f020100;
	public static final int filelist_transfer_bg_paused = 0x7f020101;
	public static final int filelist_transfer_bg_suc = 0x7f020102;
	public static final int filelist_transfer_press = 0x7f020103;
	/**
	 * Every name with the ft_ prefix falls in one unbroken run, from 0x7f020104 here to 0x7f020164
	 * at ft_zip, which is 0x60 + 1 = 97 values. No other name falls inside that range, so a value
	 * v belongs to this group exactly when 0x7f020104 <= v <= 0x7f020164.
	 */
	public static final int ft_aac = 0x7f020104;
	public static final int ft_ac3 = 0x7f020105;
	public static final int ft_ai = 0x7f020106;
	public static final int ft_aif = 0x7f020107;
	public static final int ft_aifc = 0x7f020108;
	public static final int ft_aiff = 0x7f020109;
	public static final int ft_amr = 0x7f02010a;
	public static final int ft_ani = 0x7f02010b;
	public static final int ft_ape = 0x7f02010c;
	public static final int ft_apk = 0x7f02010d;
	public static final int ft_asf = 0x7f02010e;
	public static final int ft_au = 0x7f02010f;
	public static final int ft_avi = 0x7f020110;
	public static final int ft_bat = 0x7f020111;
	public static final int ft_bin = 0x7f020112;
	public static final int ft_bmp = 0x7f020113;
	public static final int ft_bup = 0x7f020114;
	public static final int ft_cab = 0x7f020115;
	public static final int ft_cal = 0x7f020116;
	public static final int ft_cat = 0x7f020117;
	public static final int ft_cd = 0x7f020118;
	public static final int ft_cur = 0x7f020119;
	public static final int ft_dat = 0x7f02011a;
	public static final int ft_dcr = 0x7f02011b;
	public static final int ft_der = 0x7f02011c;
	public static final int ft_dic = 0x7f02011d;
	public static final int ft_dll = 0x7f02011e;
	public static final int ft_doc = 0x7f02011f;
	public static final int ft_docx = 0x7f020120;
	public static final int ft_dvd = 0x7f020121;
	public static final int ft_dwg = 0x7f020122;
	public static final int ft_dwt = 0x7f020123;
	public static final int ft_epub = 0x7f020124;
	public static final int ft_fla = 0x7f020125;
	public static final int ft_flac = 0x7f020126;
	public static final int ft_flv = 0x7f020127;
	public static final int ft_fon = 0x7f020128;
	public static final int ft_font = 0x7f020129;
	public static final int ft_gif = 0x7f02012a;
	public static final int ft_gp = 0x7f02012b;
	public static final int ft_hlp = 0x7f02012c;
	public static final int ft_hst = 0x7f02012d;
	public static final int ft_html = 0x7f02012e;
	public static final int ft_ico = 0x7f02012f;
	public static final int ft_ifo = 0x7f020130;
	public static final int ft_inf = 0x7f020131;
	public static final int ft_ini = 0x7f020132;
	public static final int ft_iso = 0x7f020133;
	public static final int ft_java = 0x7f020134;
	public static final int ft_jif = 0x7f020135;
	public static final int ft_jpf = 0x7f020136;
	public static final int ft_jpg = 0x7f020137;
	public static final int ft_log = 0x7f020138;
	public static final int ft_m4a = 0x7f020139;
	public static final int ft_mid = 0x7f02013a;
	public static final int ft_mkv = 0x7f02013b;
	public static final int ft_mmf = 0x7f02013c;
	public static final int ft_mmm = 0x7f02013d;
	public static final int ft_mod = 0x7f02013e;
	public static final int ft_mov = 0x7f02013f;
	public static final int ft_mp2 = 0x7f020140;
	public static final int ft_mp2v = 0x7f020141;
	public static final int ft_mp3 = 0x7f020142;
	public static final int ft_mp4 = 0x7f020143;
	public static final int ft_mpeg = 0x7f020144;
	public static final int ft_mpg = 0x7f020145;
	public static final int ft_msp = 0x7f020146;
	public static final int ft_ogg = 0x7f020147;
	public static final int ft_pdf = 0x7f020148;
	public static final int ft_png = 0x7f020149;
	public static final int ft_ppt = 0x7f02014a;
	public static final int ft_pptx = 0x7f02014b;
	public static final int ft_psd = 0x7f02014c;
	public static final int ft_ra = 0x7f02014d;
	public static final int ft_ram = 0x7f02014e;
	public static final int ft_rar = 0x7f02014f;
	public static final int ft_reg = 0x7f020150;
	public static final int ft_rm = 0x7f020151;
	public static final int ft_rmvb = 0x7f020152;
	public static final int ft_rtf = 0x7f020153;
	public static final int ft_swf = 0x7f020154;
	public static final int ft_theme = 0x7f020155;
	public static final int ft_tiff = 0x7f020156;
	public static final int ft_tlb = 0x7f020157;
	public static final int ft_ttf = 0x7f020158;
	public static final int ft_txt = 0x7f020159;
	public static final int ft_vob = 0x7f02015a;
	public static final int ft_wav = 0x7f02015b;
	public static final int ft_wma = 0x7f02015c;
	public static final int ft_wmv = 0x7f02015d;
	public static final int ft_wpl = 0x7f02015e;
	public static final int ft_wri = 0x7f02015f;
	public static final int ft_xls = 0x7f020160;
	public static final int ft_xlsx = 0x7f020161;
	public static final int ft_xml = 0x7f020162;
	public static final int ft_xsl = 0x7f020163;
	public static final int ft_zip = 0x7f020164;
	public static final int gallery_back = 0x7f020165;
	public static final int gallery_bar_bg = 0x7f020166;
	public static final int gallery_photo_falied = 0x7f020167;
	public static final int group_default = 0x7f020168;
	public static final int group_list_add = 0x7f020169;
	public static final int group_list_item_bg = 0x7f02016a;
	public static final int ic_btn_back = 0x7f02016b;
	public static final int ic_btn_next = 0x7f02016c;
	public static final int ic_btn_update = 0x7f02016d;
	public static final int ic_grid_toggle = 0x7f02016e;
	public static final int ic_launcher = 0x7f02016f;
	public static final int ic_list_toggle = 0x7f020170;
	public static final int ic_move2safebox = 0x7f020171;
	public static final int ic_notice = 0x7f020172;
	public static final int ic_ok = 0x7f020173;
	public static final int ic_ok_gray = 0x7f020174;
	public static final int ic_reg_email = 0x7f020175;
	public static final int ic_type_doc = 0x7f020176;
	public static final int ic_type_folder = 0x7f020177;
	public static final int ic_type_music = 0x7f020178;
	public static final int ic_type_unknow = 0x7f020179;
	public static final int ic_type_video = 0x7f02017a;
	public static final int ic_type_zip = 0x7f02017b;
	public static final int icon_about = 0x7f02017c;
	public static final int icon_about_copyright = 0x7f02017d;
	public static final int icon_android = 0x7f02017e;
	public static final int icon_arrow_down = 0x7f02017f;
	public static final int icon_arrow_down_gray = 0x7f020180;
	public static final int icon_arrow_up = 0x7f020181;
	public static final int icon_del = 0x7f020182;
	public static final int icon_dlg_download_fail = 0x7f020183;
	public static final int icon_download = 0x7f020184;
	public static final int icon_error = 0x7f020185;
	public static final int icon_exit_group = 0x7f020186;
	public static final int icon_export = 0x7f020187;
	public static final int icon_ios = 0x7f020188;
	public static final int icon_link = 0x7f020189;
	public static final int icon_move = 0x7f02018a;
	public static final int icon_no_job = 0x7f02018b;
	public static final int icon_pc = 0x7f02018c;
	public static final int icon_person = 0x7f02018d;
	public static final int icon_person_bg = 0x7f02018e;
	public static final int icon_person_pressed = 0x7f02018f;
	public static final int icon_phone = 0x7f020190;
	public static final int icon_phone_null = 0x7f020191;
	public static final int icon_recover = 0x7f020192;
	public static final int icon_refresh = 0x7f020193;
	public static final int icon_remind = 0x7f020194;
	public static final int icon_rename = 0x7f020195;
	public static final int icon_right = 0x7f020196;
	public static final int icon_share = 0x7f020197;
	public static final int icon_video = 0x7f020198;
	public static final int icon_waring = 0x7f020199;
	public static final int icon_web = 0x7f02019a;
	public static final int img_default = 0x7f02019b;
	public static final int img_del_normal = 0x7f02019c;
	public static final int img_download_normal = 0x7f02019d;
	public static final int img_m = 0x7f02019e;
	public static final int img_save_normal = 0x7f02019f;
	public static final int img_share_normal = 0x7f0201a0;
	public static final int img_view_normal = 0x7f0201a1;
	public static final int img_view_pressed = 0x7f0201a2;
	public static final int input_bg = 0x7f0201a3;
	public static final int input_icon_left_bg = 0x7f0201a4;
	public static final int job_status_down = 0x7f0201a5;
	public static final int job_status_fail = 0x7f0201a6;
	public static final int job_status_finished = 0x7f0201a7;
	public static final int job_status_pause = 0x7f0201a8;
	public static final int job_status_up = 0x7f0201a9;
	/**
	 * key0 through key9 are ten consecutive values, and a digit comes before an underscore in
	 * ASCII, so key_bg follows only after them. That means key0 + d gives keyd for each d from 0
	 * to 9; for example, 0x7f0201aa + 9 = 0x7f0201b3, which is key9. Adding 10 lands on key_bg,
	 * not on a key digit.
	 */
	public static final int key0 = 0x7f0201aa;
	public static final int key1 = 0x7f0201ab;
	public static final int key2 = 0x7f0201ac;
	public static final int key3 = 0x7f0201ad;
	public static final int key4 = 0x7f0201ae;
	public static final int key5 = 0x7f0201af;
	public static final int key6 = 0x7f0201b0;
	public static final int key7 = 0x7f0201b1;
	public static final int key8 = 0x7f0201b2;
	public static final int key9 = 0x7f0201b3;
	public static final int key_bg = 0x7f0201b4;
	public static final int key_bg_normal = 0x7f0201b5;
	public static final int key_bg_prssed = 0x7f0201b6;
	public static final int key_clear = 0x7f0201b7;
	public static final int key_del = 0x7f0201b8;
	public static final int keyboard_bg = 0x7f0201b9;
	public static final int left_tip = 0x7f0201ba;
	public static final int leidian_bottom_bg = 0x7f0201bb;
	public static final int line = 0x7f0201bc;
	public static final int list_bar = 0x7f0201bd;
	public static final int list_line_pressed = 0x7f0201be;
	public static final int list_selector = 0x7f0201bf;
	public static final int listview_item_title = 0x7f0201c0;
	/**
	 * loading1 to loading3 are three consecutive values, and loading_anmi comes right after them
	 * because '3' sorts before '_'. loading1 + 2 is the last of the three.
	 */
	public static final int loading1 = 0x7f0201c1;
	public static final int loading2 = 0x7f0201c2;
	public static final int loading3 = 0x7f0201c3;
	public static final int loading_anmi = 0x7f0201c4;
	/**
	 * These four values are consecutive, with single-digit suffixes 1 to 4, so loading_bar_1 + (n
	 * - 1) gives loading_bar_n for n from 1 to 4. For example, 0x7f0201c5 + 3 = 0x7f0201c8, which
	 * is loading_bar_4.
	 */
	public static final int loading_bar_1 = 0x7f0201c5;
	public static final int loading_bar_2 = 0x7f0201c6;
	public static final int loading_bar_3 = 0x7f0201c7;
	public static final int loading_bar_4 = 0x7f0201c8;
	public static final int loading_bg = 0x7f0201c9;
	public static final int loading_cancel = 0x7f0201ca;
	public static final int location_bg = 0x7f0201cb;
	public static final int location_item_bg = 0x7f0201cc;
	public static final int location_item_last_bg = 0x7f0201cd;
	public static final int login_btn_bg = 0x7f0201ce;
	public static final int login_btn_bg_normal = 0x7f0201cf;
	public static final int login_btn_bg_pressed = 0x7f0201d0;
	public static final int logo_360 = 0x7f0201d1;
	public static final int mail_bg = 0x7f0201d2;
	public static final int main_tab_bg = 0x7f0201d3;
	public static final int menu_del_black = 0x7f0201d4;
	public static final int menu_del_gray = 0x7f0201d5;
	public static final int menu_download_black = 0x7f0201d6;
	public static final int menu_download_gray = 0x7f0201d7;
	public static final int menu_groupinfo = 0x7f0201d8;
	public static final int menu_more_bg_black = 0x7f0201d9;
	public static final int menu_more_bg_gray = 0x7f0201da;
	public static final int menu_more_black = 0x7f0201db;
	public static final int menu_more_gray = 0x7f0201dc;
	public static final int menu_more_selected = 0x7f0201dd;
	public static final int menu_more_selected_black = 0x7f0201de;
	public static final int menu_more_selected_gray = 0x7f0201df;
	public static final int menu_open_referer = 0x7f0201e0;
	public static final int menu_save_black = 0x7f0201e1;
	public static final int menu_save_gray = 0x7f0201e2;
	public static final int menu_share_black = 0x7f0201e3;
	public static final int menu_share_gray = 0x7f0201e4;
	public static final int menu_sign = 0x7f0201e5;
	public static final int menu_upload = 0x7f0201e6;
	public static final int menu_upload_photo = 0x7f0201e7;
	public static final int more_auto_backup = 0x7f0201e8;
	public static final int more_auto_backup_on = 0x7f0201e9;
	public static final int more_awards = 0x7f0201ea;
	public static final int more_contacts = 0x7f0201eb;
	public static final int more_create_folder = 0x7f0201ec;
	public static final int more_download = 0x7f0201ed;
	public static final int more_downloaded = 0x7f0201ee;
	public static final int more_edit = 0x7f0201ef;
	public static final int more_exit = 0x7f0201f0;
	public static final int more_favorite = 0x7f0201f1;
	public static final int more_fragment_new = 0x7f0201f2;
	public static final int more_group = 0x7f0201f3;
	public static final int more_item_selector = 0x7f0201f4;
	public static final int more_line_horizontal = 0x7f0201f5;
	public static final int more_line_vertical_black = 0x7f0201f6;
	public static final int more_line_vertical_gray = 0x7f0201f7;
	public static final int more_lock = 0x7f0201f8;
	public static final int more_move = 0x7f0201f9;
	public static final int more_near = 0x7f0201fa;
	public static final int more_refresh = 0x7f0201fb;
	public static final int more_safe = 0x7f0201fc;
	public static final int more_search = 0x7f0201fd;
	public static final int more_setting = 0x7f0201fe;
	public static final int more_sort = 0x7f0201ff;
	public static final int more_uploaded = 0x7f020200;
	public static final int multi_menu_bottom = 0x7f020201;
	public static final int multi_menu_top = 0x7f020202;
	public static final int music_activity_bg = 0x7f020203;
	public static final int music_album_stub = 0x7f020204;
	public static final int music_btn_close = 0x7f020205;
	public static final int music_btn_download = 0x7f020206;
	public static final int music_btn_download_normal = 0x7f020207;
	public static final int music_btn_download_pressed = 0x7f020208;
	public static final int music_btn_noti_close = 0x7f020209;
	public static final int music_btn_noti_close_normal = 0x7f02020a;
	public static final int music_btn_noti_close_pressed = 0x7f02020b;
	public static final int music_btn_noti_pause = 0x7f02020c;
	public static final int music_btn_noti_pause_normal = 0x7f02020d;
	public static final int music_btn_noti_pause_pressed = 0x7f02020e;
	public static final int music_btn_noti_play = 0x7f02020f;
	public static final int music_btn_noti_play_normal = 0x7f020210;
	public static final int music_btn_noti_play_pressed = 0x7f020211;
	public static final int music_btn_share = 0x7f020212;
	public static final int music_btn_share_normal = 0x7f020213;
	public static final int music_btn_share_pressed = 0x7f020214;
	public static final int music_btn_title_back_bg = 0x7f020215;
	public static final int music_btn_title_back_normal = 0x7f020216;
	public static final int music_btn_title_back_pressed = 0x7f020217;
	public static final int music_ic_noti = 0x7f020218;
	public static final int music_next = 0x7f020219;
	public static final int music_next_normal = 0x7f02021a;
	public static final int music_next_pressed = 0x7f02021b;
	public static final int music_noti_music = 0x7f02021c;
	public static final int music_pause = 0x7f02021d;
	public static final int music_pause_normal = 0x7f02021e;
	public static final int music_pause_pressed = 0x7f02021f;
	public static final int music_play = 0x7f020220;
	public static final int music_play_normal = 0x7f020221;
	public static final int music_play_pressed = 0x7f020222;
	public static final int music_prev = 0x7f020223;
	public static final int music_prev_normal = 0x7f020224;
	public static final int music_prev_pressed = 0x7f020225;
	public static final int music_process_blue = 0x7f020226;
	public static final int music_process_gray = 0x7f020227;
	public static final int music_progress = 0x7f020228;
	public static final int music_progress_handle = 0x7f020229;
	public static final int music_repeat_list = 0x7f02022a;
	public static final int music_repeat_list_normal = 0x7f02022b;
	public static final int music_repeat_list_pressed = 0x7f02022c;
	public static final int music_repeat_one = 0x7f02022d;
	public static final int music_repeat_one_normal = 0x7f02022e;
	public static final int music_repeat_one_pressed = 0x7f02022f;
	public static final int music_repeat_random = 0x7f020230;
	public static final int music_repeat_random_normal = 0x7f020231;
	public static final int music_repeat_random_pressed = 0x7f020232;
	public static final int music_title_bar_bg = 0x7f020233;
	public static final int new_point = 0x7f020234;
	public static final int next_page = 0x7f020235;
	public static final int next_page_bg = 0x7f020236;
	public static final int next_page_press = 0x7f020237;
	public static final int no_load = 0x7f020238;
	/**
	 * num_1 to num_9 take nine consecutive values with no num_0 entry, so num_1 + (n - 1) gives
	 * num_n only for n from 1 to 9. For example, 0x7f020239 + 8 = 0x7f020241, which is num_9.
	 * Adding 9 reaches of_bottom_bg.
	 */
	public static final int num_1 = 0x7f020239;
	public static final int num_2 = 0x7f02023a;
	public static final int num_3 = 0x7f02023b;
	public static final int num_4 = 0x7f02023c;
	public static final int num_5 = 0x7f02023d;
	public static final int num_6 = 0x7f02023e;
	public static final int num_7 = 0x7f02023f;
	public static final int num_8 = 0x7f020240;
	public static final int num_9 = 0x7f020241;
	public static final int of_bottom_bg = 0x7f020242;
	public static final int of_del = 0x7f020243;
	public static final int of_download = 0x7f020244;
	public static final int of_menu_bg = 0x7f020245;
	public static final int of_menu_line = 0x7f020246;
	public static final int of_more_normal = 0x7f020247;
	public static final int of_more_press = 0x7f020248;
	public static final int of_move = 0x7f020249;
	public static final int of_rename = 0x7f02024a;
	public static final int of_share = 0x7f02024b;
	public static final int open_bg = 0x7f02024c;
	public static final int open_file_big_bg = 0x7f02024d;
	public static final int photo_album_bg = 0x7f02024e;
	public static final int photo_album_icon = 0x7f02024f;
	public static final int photo_bg = 0x7f020250;
	public static final int photo_download_fail = 0x7f020251;
	public static final int photo_download_suc = 0x7f020252;
	public static final int photo_download_waiting = 0x7f020253;
	public static final int photo_downloaded = 0x7f020254;
	public static final int photo_downloading = 0x7f020255;
	public static final int photo_select = 0x7f020256;
	public static final int photos_bg_normal = 0x7f020257;
	public static final int photos_bg_press = 0x7f020258;
	public static final int picture_bg = 0x7f020259;
	public static final int pop_top_bg = 0x7f02025a;
	public static final int pre_page = 0x7f02025b;
	public static final int pre_page_bg = 0x7f02025c;
	public static final int pre_page_press = 0x7f02025d;
	/**
	 * The two-digit, zero-padded suffixes make text order match numeric order here, so progress01
	 * + (n - 1) gives progressNN for n from 1 to 19. For example, 0x7f02025e + 18 = 0x7f020270,
	 * which is progress19. The next value belongs to progress_anmi.
	 */
	public static final int progress01 = 0x7f02025e;
	public static final int progress02 = 0x7f02025f;
	public static final int progress03 = 0x7f020260;
	public static final int progress04 = 0x7f020261;
	public static final int progress05 = 0x7f020262;
	public static final int progress06 = 0x7f020263;
	public static final int progress07 = 0x7f020264;
	public static final int progress08 = 0x7f020265;
	public static final int progress09 = 0x7f020266;
	public static final int progress10 = 0x7f020267;
	public static final int progress11 = 0x7f020268;
	public static final int progress12 = 0x7f020269;
	public static final int progress13 = 0x7f02026a;
	public static final int progress14 = 0x7f02026b;
	public static final int progress15 = 0x7f02026c;
	public static final int progress16 = 0x7f02026d;
	public static final int progress17 = 0x7f02026e;
	public static final int progress18 = 0x7f02026f;
	public static final int progress19 = 0x7f020270;
	public static final int progress_anmi = 0x7f020271;
	/**
	 * These suffixes are not zero-padded, so text order runs 1, 10 to 19, 2, 20, 3 to 9.
	 * progress_bar1 + 1 is progress_bar10 (0x7f020273), and progress_bar2 is 0x7f02027d. Index
	 * arithmetic from progress_bar1 therefore does not follow the suffix numbers; code that needs
	 * the n-th entry has to name it or map it through a table.
	 */
	public static final int progress_bar1 = 0x7f020272;
	public static final int progress_bar10 = 0x7f020273;
	public static final int progress_bar11 = 0x7f020274;
	public static final int progress_bar12 = 0x7f020275;
	public static final int progress_bar13 = 0x7f020276;
	public static final int progress_bar14 = 0x7f020277;
	public static final int progress_bar15 = 0x7f020278;
	public static final int progress_bar16 = 0x7f020279;
	public static final int progress_bar17 = 0x7f02027a;
	public static final int progress_bar18 = 0x7f02027b;
	public static final int progress_bar19 = 0x7f02027c;
	public static final int progress_bar2 = 0x7f02027d;
	public static final int progress_bar20 = 0x7f02027e;
	public static final int progress_bar3 = 0x7f02027f;
	public static final int progress_bar4 = 0x7f020280;
	public static final int progress_bar5 = 0x7f020281;
	public static final int progress_bar6 = 0x7f020282;
	public static final int progress_bar7 = 0x7f020283;
	public static final int progress_bar8 = 0x7f020284;
	public static final int progress_bar9 = 0x7f020285;
	public static final int progress_drawable = 0x7f020286;
	public static final int progress_error = 0x7f020287;
	public static final int progress_loading_bg = 0x7f020288;
	public static final int progress_on = 0x7f020289;
	public static final int prompt_icon = 0x7f02028a;
	public static final int qaet_item_bg = 0x7f02028b;
	/**
	 * The 29 names from here through 0x7f0202a8 share one prefix and fill one contiguous run.
	 * qaet_item_bg just above and the similar name at 0x7f0202a1 are two different constants with
	 * different values.
	 */
	public static final int qihoo_accounts_btn_delete = 0x7f02028c;
	public static final int qihoo_accounts_btn_main_normal = 0x7f02028d;
	public static final int qihoo_accounts_btn_main_pressed = 0x7f02028e;
	public static final int qihoo_accounts_btn_main_selector = 0x7f02028f;
	public static final int qihoo_accounts_btn_second_normal = 0x7f020290;
	public static final int qihoo_accounts_btn_second_pressed = 0x7f020291;
	public static final int qihoo_accounts_btn_second_selector = 0x7f020292;
	public static final int qihoo_accounts_btn_top_action_selector = 0x7f020293;
	public static final int qihoo_accounts_btn_top_back_normal = 0x7f020294;
	public static final int qihoo_accounts_btn_top_back_pressed = 0x7f020295;
	public static final int qihoo_accounts_btn_top_back_selector = 0x7f020296;
	public static final int qihoo_accounts_checkbox_checked = 0x7f020297;
	public static final int qihoo_accounts_checkbox_selector = 0x7f020298;
	public static final int qihoo_accounts_checkbox_unchecked = 0x7f020299;
	public static final int qihoo_accounts_dialog_background = 0x7f02029a;
	public static final int qihoo_accounts_dialog_exit = 0x7f02029b;
	public static final int qihoo_accounts_dialog_exit_normal = 0x7f02029c;
	public static final int qihoo_accounts_dialog_exit_pressed = 0x7f02029d;
	public static final int qihoo_accounts_dialog_logining = 0x7f02029e;
	public static final int qihoo_accounts_doing_dialog_background = 0x7f02029f;
	public static final int qihoo_accounts_input_border = 0x7f0202a0;
	public static final int qihoo_accounts_qaet_item_bg = 0x7f0202a1;
	public static final int qihoo_accounts_qaet_piece = 0x7f0202a2;
	public static final int qihoo_accounts_select_item_allow = 0x7f0202a3;
	public static final int qihoo_accounts_select_item_normal = 0x7f0202a4;
	public static final int qihoo_accounts_select_item_pressed = 0x7f0202a5;
	public static final int qihoo_accounts_select_item_selector = 0x7f0202a6;
	public static final int qihoo_accounts_top_background = 0x7f0202a7;
	public static final int qihoo_accounts_webview_loading = 0x7f0202a8;
	public static final int recover_press = 0x7f0202a9;
	public static final int refresh = 0x7f0202aa;
	public static final int refresh_press = 0x7f0202ab;
	public static final int reg_warn = 0x7f0202ac;
	public static final int restart = 0x7f0202ad;
	public static final int sb_bottom_bg = 0x7f0202ae;
	public static final int schedule_bg = 0x7f0202af;
	public static final int schedule_error = 0x7f0202b0;
	public static final int schedule_error_press = 0x7f0202b1;
	public static final int sdcard_slect_off = 0x7f0202b2;
	public static final int sdcard_slect_on = 0x7f0202b3;
	public static final int search_bg = 0x7f0202b4;
	public static final int select_icon_del = 0x7f0202b5;
	public static final int send_email_input_bg = 0x7f0202b6;
	public static final int send_mail_bottom_bg = 0x7f0202b7;
	public static final int send_mail_top_bg = 0x7f0202b8;
	public static final int setpass_info = 0x7f0202b9;
	public static final int shakegain_bg = 0x7f0202ba;
	public static final int shakegain_close = 0x7f0202bb;
	public static final int shakegain_close_bg = 0x7f0202bc;
	public static final int shakegain_close_press = 0x7f0202bd;
	public static final int share_friends = 0x7f0202be;
	public static final int share_link = 0x7f0202bf;
	public static final int share_mail = 0x7f0202c0;
	public static final int share_other = 0x7f0202c1;
	public static final int share_sms = 0x7f0202c2;
	public static final int share_unfinished = 0x7f0202c3;
	public static final int share_weixin = 0x7f0202c4;
	public static final int sort_name = 0x7f0202c5;
	public static final int sort_name_a = 0x7f0202c6;
	public static final int sort_name_z = 0x7f0202c7;
	public static final int sort_selected = 0x7f0202c8;
	public static final int sort_time = 0x7f0202c9;
	public static final int sort_time_new = 0x7f0202ca;
	public static final int sort_time_old = 0x7f0202cb;
	public static final int splash = 0x7f0202cc;
	public static final int splash_bottom_bg = 0x7f0202cd;
	public static final int tab_2_icon_bg = 0x7f0202ce;
	public static final int tab_2_icon_of_bg = 0x7f0202cf;
	public static final int tab_bg = 0x7f0202d0;
	public static final int tab_bg_selected = 0x7f0202d1;
	public static final int tab_icon_bg = 0x7f0202d2;
	public static final int tab_icon_current = 0x7f0202d3;
	public static final int tab_icon_group = 0x7f0202d4;
	public static final int tab_icon_group_press = 0x7f0202d5;
	public static final int tab_icon_home = 0x7f0202d6;
	public static final int tab_icon_home_press = 0x7f0202d7;
	public static final int tab_icon_more = 0x7f0202d8;
	public static final int tab_icon_more_press = 0x7f0202d9;
	public static final int tab_icon_yunpan = 0x7f0202da;
	public static final int tab_icon_yunpan_press = 0x7f0202db;
	public static final int tab_left_normal = 0x7f0202dc;
	public static final int tab_left_pressed = 0x7f0202dd;
	public static final int tab_menu_current = 0x7f0202de;
	public static final int tab_right_normal = 0x7f0202df;
	public static final int tab_right_pressed = 0x7f0202e0;
	public static final int take_photo = 0x7f0202e1;
	public static final int task_delete = 0x7f0202e2;
	public static final int task_delete_btn = 0x7f0202e3;
	public static final int task_delete_on = 0x7f0202e4;
	public static final int text_bluelink_normal = 0x7f0202e5;
	public static final int text_bluelink_press = 0x7f0202e6;
	public static final int text_link = 0x7f0202e7;
	public static final int third_part_open_files = 0x7f0202e8;
	public static final int thumb_video = 0x7f0202e9;
	public static final int title_bar_bg_gray_ = 0x7f0202ea;
	public static final int title_line = 0x7f0202eb;
	public static final int title_right_btn_press = 0x7f0202ec;
	public static final int title_tab_bg = 0x7f0202ed;
	public static final int title_tab_normal = 0x7f0202ee;
	public static final int title_tab_selected = 0x7f0202ef;
	public static final int title_tab_shadaw = 0x7f0202f0;
	public static final int titlelayout_bg = 0x7f0202f1;
	public static final int trans_clearup = 0x7f0202f2;
	public static final int trans_del = 0x7f0202f3;
	public static final int trans_over = 0x7f0202f4;
	public static final int trans_play = 0x7f0202f5;
	public static final int trans_replay = 0x7f0202f6;
	public static final int trans_stop = 0x7f0202f7;
	public static final int transfer_bottom_bg = 0x7f0202f8;
	public static final int transfer_list_p = 0x7f0202f9;
	public static final int transfer_list_selector = 0x7f0202fa;
	public static final int transfer_new_add_bg = 0x7f0202fb;
	public static final int transfer_progress_bg = 0x7f0202fc;
	public static final int transfer_progress_fail_bg = 0x7f0202fd;
	public static final int transfer_progress_fail_press_bg = 0x7f0202fe;
	public static final int upload2cloud_list_arrow_right = 0x7f0202ff;
	public static final int upload2cloud_pos_arrow_right = 0x7f020300;
	public static final int upload2dir = 0x7f020301;
	public static final int upload2dir_noarmal = 0x7f020302;
	public static final int upload2dir_pressed = 0x7f020303;
	public static final int upload_bottom_arrow = 0x7f020304;
	public static final int upload_btn_d = 0x7f020305;
	public static final int upload_btn_p = 0x7f020306;
	public static final int upload_confirm = 0x7f020307;
	public static final int upload_confirm_dis = 0x7f020308;
	public static final int upload_confirm_n = 0x7f020309;
	public static final int upload_confirm_p = 0x7f02030a;
	public static final int upload_path_select = 0x7f02030b;
	public static final int upload_res_bar_bg = 0x7f02030c;
	public static final int upload_res_bar_bg_pressed = 0x7f02030d;
	public static final int upload_start_btn = 0x7f02030e;
	public static final int upload_start_btn_normal = 0x7f02030f;
	public static final int upload_start_btn_pressed = 0x7f020310;
	public static final int upload_start_container_bg = 0x7f020311;
	public static final int usc_btn_pressed = 0x7f020312;
	public static final int usc_list_item_bg = 0x7f020313;
	public static final int vertical_dialog_first_item_selector = 0x7f020314;
	public static final int vertical_dialog_item_selector = 0x7f020315;
	public static final int video_default = 0x7f020316;
	public static final int view_password_normal = 0x7f020317;
	public static final int view_password_pressed = 0x7f020318;
	public static final int waring_bg = 0x7f020319;
	public static final int widget_bg_0_p = 0x7f02031a;
	public static final int widget_title_0_d = 0x7f02031b;
	public static final int widget_title_0_p = 0x7f02031c;
	public static final int yunpan_list_delete = 0x7f02031d;
	/**
	 * This last entry breaks the name order: it sorts before the upload and yunpan names but has
	 * the highest value, 0x7f02031e, one more than yunpan_list_delete. Code that assumes the
	 * values rise in name order, or that searches the names by bisection, must treat this entry
	 * separately.
	 */
	public static final int transparent = 0x7f02031e;
}
