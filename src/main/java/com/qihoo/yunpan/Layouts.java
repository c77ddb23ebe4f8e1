/*
 * Gives each layout resource a fixed int id as a public static final constant, and holds no state
 * and runs no code. A caller passes one of these to an inflater or to setContentView to build that
 * view tree. The initializers are literals, so the numbers are compile-time constants copied into
 * every class that reads them, and a change here takes effect elsewhere only after those classes
 * are compiled again. Names are listed in character-code order, and the ids climb by exactly one
 * per line in that same order.
 */
package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Layouts {
    /**
     * about takes the smallest id, 2130903040, and each later constant is one more than the one
     * above it. The last of the 208 fields, upload_photo_grid, is therefore 2130903040 + 207 =
     * 2130903247.
     */
    public static final int about=2130903040;
    public static final int activity_debug=2130903041;
    public static final int activity_favorite=2130903042;
    public static final int activity_favorite_guide=2130903043;
    public static final int activity_favorite_text_show=2130903044;
    public static final int album_album_select=2130903045;
    public static final int album_bottom_menu=2130903046;
    public static final int album_bottom_pop=2130903047;
    public static final int album_empty=2130903048;
    public static final int album_footer=2130903049;
    /**
     * album_footer_progress, at 2130903050, follows album_footer, at 2130903049, because a name
     * that is a prefix of another sorts first.
     */
    public static final int album_footer_progress=2130903050;
    public static final int album_grid_item=2130903051;
    public static final int album_header=2130903052;
    public static final int album_selectmode_bottom_menu=2130903053;
    public static final int auto_backup=2130903054;
    public static final int auto_backup_content_on=2130903055;
    public static final int autobackup_empty=2130903056;
    public static final int category_bottom_menu=2130903057;
    public static final int category_footer=2130903058;
    public static final int category_popup=2130903059;
    public static final int category_popup_grid_item=2130903060;
    public static final int cloud_album=2130903061;
    public static final int cloud_album_item=2130903062;
    public static final int cloud_album_main_view=2130903063;
    public static final int cloud_album_node_item=2130903064;
    public static final int cloud_album_refreshed=2130903065;
    public static final int cloud_file_browse_list_footer=2130903066;
    public static final int cloud_photo_item=2130903067;
    public static final int contacts_device_list_item=2130903068;
    public static final int contacts_email=2130903069;
    public static final int contacts_email_item=2130903070;
    public static final int contacts_record=2130903071;
    public static final int contacts_record_item=2130903072;
    /**
     * contactsbackup sorts after contacts_record_item because '_' has a lower character code than
     * 'b'. That is why its id, 2130903073, is one past that entry's 2130903072.
     */
    public static final int contactsbackup=2130903073;
    public static final int custom_dialog=2130903074;
    public static final int delete_dialog_list_item=2130903075;
    public static final int dialog_delete=2130903076;
    public static final int dialog_delete_multi=2130903077;
    public static final int dialog_double_vertical=2130903078;
    public static final int dialog_double_vertical_blue=2130903079;
    public static final int dialog_double_vertical_transinfo=2130903080;
    public static final int dialog_double_warning=2130903081;
    public static final int dialog_favorite_reward_success=2130903082;
    public static final int dialog_favorite_text_delete=2130903083;
    public static final int dialog_list_bg=2130903084;
    public static final int dialog_progress=2130903085;
    public static final int dialog_progress_size=2130903086;
    /**
     * Worked from the sequence: dialog_sdcard_select is 47 entries below about, so its id is
     * 2130903040 + 47 = 2130903087, which matches the literal.
     */
    public static final int dialog_sdcard_select=2130903087;
    public static final int dialog_share=2130903088;
    public static final int dialog_singel_vertical=2130903089;
    public static final int dialog_sort=2130903090;
    public static final int dialog_transfer_progress=2130903091;
    public static final int dialpad=2130903092;
    public static final int dlg_download_finished=2130903093;
    public static final int dlg_update_info=2130903094;
    public static final int dlg_upgrade=2130903095;
    public static final int download=2130903096;
    public static final int downloaded=2130903097;
    public static final int downloaded_bottom_pop=2130903098;
    public static final int downloaded_list_footer=2130903099;
    public static final int downloadmanager=2130903100;
    public static final int email_list_item=2130903101;
    public static final int email_list_more=2130903102;
    public static final int email_qaet_item=2130903103;
    public static final int email_qaet_view=2130903104;
    public static final int empty_view=2130903105;
    public static final int favorite_empty_view=2130903106;
    public static final int favorite_file_bottom=2130903107;
    public static final int favorite_file_bottom_pop=2130903108;
    public static final int favorite_file_footer=2130903109;
    public static final int favorite_image=2130903110;
    public static final int favorite_text=2130903111;
    public static final int favorite_text_list_item=2130903112;
    public static final int feedback=2130903113;
    public static final int file_locationbar=2130903114;
    public static final int filelist_delete_bottom=2130903115;
    public static final int filelist_download_bottom=2130903116;
    public static final int filelist_menu_bottom=2130903117;
    public static final int filelist_menu_bottom_category_more=2130903118;
    public static final int filelist_menu_bottom_more=2130903119;
    public static final int filelist_share_bottom=2130903120;
    public static final int filelist_transfer_view=2130903121;
    public static final int files_from_browser_fragment=2130903122;
    public static final int frag_filelist=2130903123;
    public static final int frag_filelist_footer=2130903124;
    public static final int frag_node_gallery=2130903125;
    public static final int frag_node_gallery_page=2130903126;
    public static final int frag_setting=2130903127;
    public static final int gallery_bottom_menu=2130903128;
    public static final int gallery_load_failed=2130903129;
    public static final int gallery_top_menu=2130903130;
    public static final int gallery_view=2130903131;
    /**
     * Adding a name in its sorted place while keeping the one-step pattern would push every later
     * id up by one, from here to 2130903247. Any of those values already inlined into other
     * compiled classes would then point at a different layout until those classes are rebuilt.
     */
    public static final int group=2130903132;
    public static final int group_file_bottom_menu=2130903133;
    public static final int group_file_list=2130903134;
    public static final int group_file_list_item=2130903135;
    public static final int group_file_list_save=2130903136;
    public static final int group_filelist_download=2130903137;
    public static final int group_filelist_more=2130903138;
    public static final int group_grouplist=2130903139;
    public static final int group_info=2130903140;
    public static final int group_list_add=2130903141;
    public static final int group_list_item=2130903142;
    public static final int group_list_item_add=2130903143;
    public static final int group_list_item_title=2130903144;
    public static final int group_save_list_item=2130903145;
    public static final int group_selectmode_bottom_menu=2130903146;
    public static final int img_downloaded_toast=2130903147;
    public static final int listitem_downloaded=2130903148;
    public static final int listitem_filelist=2130903149;
    public static final int listitem_log=2130903150;
    public static final int listitem_transfering=2130903151;
    public static final int local_photo_item=2130903152;
    public static final int locationbar=2130903153;
    public static final int locationbar_item=2130903154;
    public static final int lock=2130903155;
    public static final int lock_base=2130903156;
    public static final int lock_guide=2130903157;
    public static final int main_view=2130903158;
    public static final int menu_list_item=2130903159;
    public static final int more=2130903160;
    public static final int more_grid_item=2130903161;
    public static final int multi_bottom_category_menu=2130903162;
    public static final int multi_bottom_menu=2130903163;
    public static final int multi_bottom_more=2130903164;
    public static final int multi_top_menu=2130903165;
    public static final int music_notification=2130903166;
    public static final int music_play_activity=2130903167;
    public static final int music_play_album=2130903168;
    public static final int net_error_layout=2130903169;
    public static final int new_user_auto_backup=2130903170;
    public static final int open_way=2130903171;
    public static final int open_way_item=2130903172;
    public static final int openfile_bottom_menu=2130903173;
    public static final int openfile_bottom_more=2130903174;
    public static final int photo_item_img=2130903175;
    public static final int photo_item_title=2130903176;
    public static final int popup_menu=2130903177;
    public static final int progress_area=2130903178;
    public static final int progress_bar=2130903179;
    public static final int progress_bar_filelist=2130903180;
    /**
     * Styles also declares a progress_dialog, with 2131296300; the two are separate constants.
     * Using Styles.progress_dialog where a layout id is expected yields an id from the style
     * range, not this 2130903181.
     */
    public static final int progress_dialog=2130903181;
    public static final int protocol=2130903182;
    public static final int pull_to_refresh_header=2130903183;
    /**
     * The 23 qihoo_accounts_ layouts form one unbroken run, 2130903184 to 2130903206, because they
     * sit next to each other alphabetically.
     */
    public static final int qihoo_accounts_add_account_activity=2130903184;
    public static final int qihoo_accounts_dialog_do_error=2130903185;
    public static final int qihoo_accounts_dialog_doing=2130903186;
    public static final int qihoo_accounts_findpwd_mobile_captcha_view=2130903187;
    public static final int qihoo_accounts_findpwd_mobile_view=2130903188;
    public static final int qihoo_accounts_findpwd_save_pwd_view=2130903189;
    public static final int qihoo_accounts_findpwd_view=2130903190;
    public static final int qihoo_accounts_login_view=2130903191;
    public static final int qihoo_accounts_qaet_item=2130903192;
    public static final int qihoo_accounts_qaet_view=2130903193;
    public static final int qihoo_accounts_register_down_sms_captcha_view=2130903194;
    public static final int qihoo_accounts_register_down_sms_view=2130903195;
    public static final int qihoo_accounts_register_email_active_view=2130903196;
    public static final int qihoo_accounts_register_email_view=2130903197;
    public static final int qihoo_accounts_register_up_sms_view=2130903198;
    public static final int qihoo_accounts_register_view=2130903199;
    public static final int qihoo_accounts_select_account_activity=2130903200;
    public static final int qihoo_accounts_select_account_item=2130903201;
    public static final int qihoo_accounts_select_account_item1=2130903202;
    public static final int qihoo_accounts_top_title=2130903203;
    public static final int qihoo_accounts_webview_activity=2130903204;
    public static final int qihoo_accounts_webview_top_title=2130903205;
    public static final int qihoo_accounts_webview_view=2130903206;
    public static final int recently_list_item=2130903207;
    public static final int recently_operation=2130903208;
    public static final int recently_operation_list_item_title=2130903209;
    public static final int rename=2130903210;
    /**
     * safe_box_activity, 2130903211, sorts before safebox_dlg_download_progress, 2130903212, since
     * '_' precedes 'b' in character code.
     */
    public static final int safe_box_activity=2130903211;
    public static final int safebox_dlg_download_progress=2130903212;
    public static final int sb_download_list_item=2130903213;
    public static final int sb_downloaded_bottom_pop=2130903214;
    public static final int sdcarditem=2130903215;
    public static final int select_account_bottom=2130903216;
    public static final int select_cloud_dir=2130903217;
    public static final int select_cloud_dir_item=2130903218;
    public static final int select_sdcard_dir=2130903219;
    public static final int send_email=2130903220;
    public static final int send_email_item=2130903221;
    public static final int send_email_list_header=2130903222;
    public static final int setting=2130903223;
    public static final int shake_main=2130903224;
    public static final int splash=2130903225;
    public static final int tab_view=2130903226;
    public static final int tab_view_favorite_item=2130903227;
    public static final int third_part=2130903228;
    public static final int titlelayout=2130903229;
    public static final int trans_fail_item=2130903230;
    public static final int transfer=2130903231;
    public static final int transfer_fail_main=2130903232;
    public static final int transfer_failed=2130903233;
    public static final int transfer_finished=2130903234;
    public static final int trends=2130903235;
    public static final int trends_list_item=2130903236;
    public static final int upgrade_progress=2130903237;
    public static final int upload=2130903238;
    /**
     * upload2cloud sorts after upload, since a prefix comes first, and before
     * upload_album_bucket_list_item, since '2' has a lower character code than '_'. Its id,
     * 2130903239, lies between theirs.
     */
    public static final int upload2cloud=2130903239;
    public static final int upload_album_bucket_list_item=2130903240;
    public static final int upload_file=2130903241;
    public static final int upload_file_item=2130903242;
    public static final int upload_header_normal=2130903243;
    public static final int upload_photo_all=2130903244;
    public static final int upload_photo_all_list=2130903245;
    public static final int upload_photo_camera=2130903246;
    /**
     * This final id, 2130903247, tops the layout range. The nearest id in the sibling classes,
     * Drawables.default_share_thumb at 2131034112, lies far above it, so a layout id and a
     * drawable id never coincide.
     */
    public static final int upload_photo_grid=2130903247;
}
