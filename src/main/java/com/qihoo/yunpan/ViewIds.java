/*
 * Defines named int constants that the class comment calls resource ids; the class computes
 * nothing and keeps no state, so other code only reads these values by name. Every field is public
 * static final and set from an int literal, which makes each one a compile-time constant. javac
 * copies such a value into every class that reads it, so a changed number reaches a caller only
 * after that caller is recompiled. For the same reason these names can serve as case labels in a
 * switch. Fields appear in alphabetical order of name, not numeric order, and several names differ
 * only in case or separator while holding different numbers.
 */
package com.qihoo.yunpan;

/**
 * 资源id
 */
public final class ViewIds {
    /**
     * A value cannot be inferred from its neighbours: action_list_view is 2131427955, while the
     * next declaration, addGroup, is 2131427647, because entries are ordered by name.
     */
    public static final int action_list_view = 2131427955;

    /**
     * By value the order runs addGroupLayout (2131427645), addImg (2131427646), addGroup
     * (2131427647), which is the reverse of how they appear here by name.
     */
    public static final int addGroup = 2131427647;

    public static final int addGroupLayout = 2131427645;

    public static final int addImg = 2131427646;

    /**
     * The seven add_accounts_dialog_error_ constants fill the consecutive values 2131427737 to
     * 2131427743. Numerically they run title, title_text, title_icon, message_text, layout,
     * ok_btn, cancel_btn, not in the name order shown.
     */
    public static final int add_accounts_dialog_error_cancel_btn = 2131427743;

    public static final int add_accounts_dialog_error_layout = 2131427741;

    public static final int add_accounts_dialog_error_message_text = 2131427740;

    public static final int add_accounts_dialog_error_ok_btn = 2131427742;

    public static final int add_accounts_dialog_error_title = 2131427737;

    public static final int add_accounts_dialog_error_title_icon = 2131427739;

    public static final int add_accounts_dialog_error_title_text = 2131427738;

    public static final int albumImageView = 2131427711;

    public static final int album_bottom_menu = 2131427417;

    public static final int album_checkbox = 2131427376;

    public static final int album_count = 2131427378;

    /**
     * album_item, album_thumb, album_name, album_summary and album_photo_count hold the
     * consecutive values 2131427985 to 2131427989 in that order.
     */
    public static final int album_item = 2131427985;

    public static final int album_list = 2131427353;

    public static final int album_name = 2131427987;

    public static final int album_photo_count = 2131427989;

    public static final int album_segement = 2131427413;

    public static final int album_summary = 2131427988;

    public static final int album_thumb = 2131427986;

    public static final int album_title = 2131427377;

    public static final int album_upload = 2131427365;

    public static final int anchor = 2131427662;

    public static final int app_bottom = 2131427884;

    public static final int arrowImg = 2131427640;

    public static final int article_view = 2131427351;

    public static final int autoAnim = 2131427390;

    public static final int auto_album_select = 2131427389;

    /**
     * auto_backup_close is 2131427391 and auto_backup_open is 2131427393. The value between them,
     * 2131427392, belongs to textView2, so the auto_ names do not form one unbroken numeric block.
     */
    public static final int auto_backup_close = 2131427391;

    public static final int auto_backup_open = 2131427393;

    public static final int auto_backup_vedio_open = 2131427388;

    public static final int auto_condition = 2131427386;

    public static final int auto_icon_bg = 2131427384;

    public static final int auto_icon_condition = 2131427383;

    public static final int auto_status_icon = 2131427385;

    public static final int avatar = 2131427681;

    public static final int awards_zone = 2131427904;

    public static final int backTimeText = 2131427438;

    public static final int back_detail = 2131427404;

    public static final int backupLayout = 2131427454;

    public static final int bg = 2131427399;

    public static final int blank = 2131427398;

    /**
     * both is 2131427330, directly after pullDownFromTop (2131427328) and pullUpFromBottom
     * (2131427329), although name order puts it far from those two.
     */
    public static final int both = 2131427330;

    public static final int bottom = 2131427540;

    /**
     * bottomLayout (2131427354) and bottomlayout (2131427939) differ only in the case of one
     * letter. Java treats them as two separate fields, so using the wrong one still compiles and
     * yields the other number.
     */
    public static final int bottomLayout = 2131427354;

    /**
     * bottomMenu is 2131427544 and bottom_menu is 2131427621; the underscore makes a distinct
     * field with a distinct value.
     */
    public static final int bottomMenu = 2131427544;

    public static final int bottom_bar = 2131427924;

    public static final int bottom_menu = 2131427621;

    public static final int bottomlayout = 2131427939;

    public static final int btnAbout = 2131427902;

    public static final int btnAgreement = 2131427340;

    public static final int btnBack = 2131427510;

    /**
     * btnCancel (2131427463) and btn_cancel (2131427872) are separate constants with different
     * values, despite the similar names.
     */
    public static final int btnCancel = 2131427463;

    public static final int btnChangePass = 2131427668;

    public static final int btnChecked = 2131427695;

    public static final int btnClear = 2131427508;

    public static final int btnClearCache = 2131427895;

    /**
     * btnClose is 2131427476, while btn_close is 2131427699; choosing between them changes the id
     * a caller receives.
     */
    public static final int btnClose = 2131427476;

    public static final int btnCloseLock = 2131427669;

    public static final int btnContact = 2131427889;

    public static final int btnCreateFolder = 2131427579;

    /**
     * btnDel (2131427549), btnDelete (2131427362), btnDeleteFile (2131427558) and btnDeleteFiles
     * (2131427573) are four distinct values; no one of them is an alias for another.
     */
    public static final int btnDel = 2131427549;

    public static final int btnDelete = 2131427362;

    public static final int btnDeleteFile = 2131427558;

    public static final int btnDeleteFiles = 2131427573;

    /**
     * The download buttons are spread across the range: btnDownload 2131427361, btnDownloadFile
     * 2131427560, btnDownloadFiles 2131427575, btnDownloaded 2131427576 and btnDownload_group
     * 2131427614.
     */
    public static final int btnDownload = 2131427361;

    public static final int btnDownloadFile = 2131427560;

    public static final int btnDownloadFiles = 2131427575;

    public static final int btnDownload_group = 2131427614;

    public static final int btnDownloaded = 2131427576;

    public static final int btnExitGroup = 2131427636;

    public static final int btnExitMuliti = 2131427692;

    public static final int btnExport = 2131427545;

    public static final int btnFeedBack = 2131427900;

    public static final int btnFriends = 2131427485;

    public static final int btnIntroduce = 2131427627;

    public static final int btnLock = 2131427898;

    public static final int btnMore = 2131427619;

    public static final int btnMoreOperation = 2131427396;

    /**
     * btnMove, btnRename, btnMove2SafeBox and btnExitMuliti take the consecutive values 2131427689
     * to 2131427692 in that order.
     */
    public static final int btnMove = 2131427689;

    public static final int btnMove2SafeBox = 2131427691;

    public static final int btnOK = 2131427440;

    public static final int btnOkLayout = 2131427439;

    /**
     * btnOpen (2131427610), btnOpen_group (2131427612) and btn_open (2131427871) are three fields
     * with three different numbers.
     */
    public static final int btnOpen = 2131427610;

    public static final int btnOpen_group = 2131427612;

    public static final int btnOthers = 2131427489;

    public static final int btnRefresh = 2131427578;

    public static final int btnRename = 2131427690;

    public static final int btnRetry = 2131427717;

    public static final int btnSave = 2131427613;

    public static final int btnSearch = 2131427581;

    public static final int btnSearchDivide = 2131427580;

    public static final int btnSelected = 2131427355;

    public static final int btnSend = 2131427893;

    public static final int btnSendMail = 2131427487;

    public static final int btnSendToFriend = 2131427559;

    public static final int btnShare = 2131427360;

    public static final int btnShareFiles = 2131427582;

    public static final int btnShareLink = 2131427488;

    public static final int btnShareSMS = 2131427486;

    public static final int btnSign = 2131427626;

    public static final int btnSort = 2131427577;

    public static final int btnTransferManager = 2131427601;

    /**
     * btnUpload, btnShare, btnDownload and btnDelete hold the consecutive values 2131427359 to
     * 2131427362 in that order, even though name order scatters them through the btn entries.
     */
    public static final int btnUpload = 2131427359;

    public static final int btnVersion = 2131427901;

    /**
     * btnWeiXin, btnFriends, btnShareSMS, btnSendMail, btnShareLink and btnOthers take the
     * consecutive values 2131427484 to 2131427489 in that order.
     */
    public static final int btnWeiXin = 2131427484;

    /**
     * btn_1 and btn_2 are 2131427520 and 2131427521. btn_top (2131427518) and btn_bottom
     * (2131427519) sit just below them in value.
     */
    public static final int btn_1 = 2131427520;

    public static final int btn_2 = 2131427521;

    public static final int btn_album_bottom = 2131427364;

    public static final int btn_bottom = 2131427519;

    public static final int btn_cancel = 2131427872;

    public static final int btn_close = 2131427699;

    public static final int btn_open = 2131427871;

    public static final int btn_toggle_pause = 2131427698;

    public static final int btn_top = 2131427518;

    public static final int button = 2131427481;

    public static final int buttonPanel = 2131427462;

    /**
     * The ca_ prefix does not mark one numeric block. ca_img and ca_title are 2131427401 and
     * 2131427402, while ca_zone through ca_status_text fall between 2131427419 and 2131427429,
     * interleaved with main_layout (2131427423), download_zone (2131427426) and down_status_zone
     * (2131427427).
     */
    public static final int ca_bg = 2131427420;

    public static final int ca_checkbox = 2131427421;

    public static final int ca_count = 2131427422;

    public static final int ca_grid = 2131427424;

    public static final int ca_img = 2131427401;

    public static final int ca_select = 2131427425;

    public static final int ca_status_img = 2131427428;

    public static final int ca_status_text = 2131427429;

    public static final int ca_title = 2131427402;

    public static final int ca_zone = 2131427419;

    public static final int cancel = 2131427984;

    public static final int cancel_job = 2131427665;

    public static final int capacity_progress = 2131427683;

    public static final int capacity_text = 2131427684;

    public static final int catalog_count_textview = 2131427431;

    public static final int category_bottom_menu = 2131427418;

    public static final int cb_upload_item = 2131427994;

    public static final int center_zone = 2131427522;

    public static final int check = 2131427623;

    public static final int choose_album = 2131427395;

    public static final int close = 2131427410;

    /**
     * cloud_dir_default, cloud_dir_default_tv and cloud_dir_default_check_icon are 2131427976 to
     * 2131427978. current_dir, cur_dir_name, cloud_full_path and current_dir_check_icon continue
     * at 2131427979 to 2131427982.
     */
    public static final int cloud_dir_default = 2131427976;

    public static final int cloud_dir_default_check_icon = 2131427978;

    public static final int cloud_dir_default_tv = 2131427977;

    public static final int cloud_full_path = 2131427981;

    public static final int contact_email = 2131427445;

    public static final int contact_name = 2131427444;

    public static final int container = 2131427571;

    public static final int container_wrapper = 2131427570;

    public static final int content = 2131427347;

    public static final int contentLayout = 2131427962;

    public static final int contentTV = 2131427672;

    public static final int content_001 = 2131427954;

    public static final int content_container = 2131427405;

    public static final int continue_trans = 2131427943;

    public static final int copyright = 2131427910;

    public static final int create_file = 2131427604;

    public static final int create_folder = 2131427728;

    public static final int creator = 2131427643;

    public static final int cur_dir_name = 2131427980;

    public static final int currTimeTextView = 2131427703;

    public static final int current_dir = 2131427979;

    public static final int current_dir_check_icon = 2131427982;

    public static final int custom = 2131427461;

    public static final int dateTV = 2131427967;

    public static final int dateTextView = 2131427957;

    /**
     * retry_all_fail (2131427944), del_all_trans (2131427945), del_all_fail (2131427946), del_all
     * (2131427947), retry_fail_btn (2131427948) and del_all_fail_btn (2131427949) are consecutive
     * by value but ordered differently by name.
     */
    public static final int del_all = 2131427947;

    public static final int del_all_fail = 2131427946;

    public static final int del_all_fail_btn = 2131427949;

    public static final int del_all_trans = 2131427945;

    public static final int delete_file = 2131427603;

    public static final int detail = 2131427466;

    public static final int deviceText = 2131427436;

    public static final int dialog_root = 2131427457;

    /**
     * dialog_rotate_layout, dialog_rotate_image and dialog_rotate_text hold 2131427744, 2131427745
     * and 2131427746.
     */
    public static final int dialog_rotate_image = 2131427745;

    public static final int dialog_rotate_layout = 2131427744;

    public static final int dialog_rotate_text = 2131427746;

    public static final int dialpad = 2131427498;

    public static final int direct_name_p = 2131427490;

    public static final int direct_time_new = 2131427494;

    public static final int diskLayout = 2131427609;

    public static final int down_progress = 2131427430;

    public static final int down_speed = 2131427587;

    public static final int down_status_zone = 2131427427;

    public static final int downloadList = 2131427547;

    public static final int downloadStatus = 2131427536;

    /**
     * download_res_suc (2131427511) and download_res_err (2131427514) are three apart. Between
     * them sit preview and summary, and after download_res_err come preview_err, err_summary and
     * err_reason (2131427515 to 2131427517).
     */
    public static final int download_res_err = 2131427514;

    public static final int download_res_suc = 2131427511;

    public static final int download_result = 2131427412;

    public static final int download_result_frame = 2131427411;

    public static final int download_select_textview = 2131427574;

    public static final int download_waiting = 2131427434;

    public static final int download_zone = 2131427426;

    public static final int drawer = 2131427600;

    public static final int emailList = 2131427891;

    /**
     * Seven constants start with empty (empty, emptyLayout, empty_content, empty_img, empty_text,
     * empty_tv, empty_view), and each holds its own value, from 2131427357 for empty to 2131427555
     * for empty_text.
     */
    public static final int empty = 2131427357;

    public static final int emptyLayout = 2131427442;

    public static final int empty_content = 2131427415;

    public static final int empty_img = 2131427554;

    public static final int empty_text = 2131427555;

    public static final int empty_tv = 2131427446;

    public static final int empty_view = 2131427548;

    public static final int err_reason = 2131427517;

    public static final int err_summary = 2131427516;

    public static final int error = 2131427883;

    public static final int errorMessage = 2131427716;

    public static final int error_container = 2131427599;

    public static final int error_files_name = 2131427923;

    public static final int etEmails = 2131427551;

    public static final int etMessage = 2131427894;

    public static final int extraLayout = 2131427642;

    public static final int f_size = 2131427663;

    public static final int faceIV = 2131427671;

    public static final int faceLayout = 2131427670;

    public static final int failed_title = 2131427953;

    public static final int failed_zone = 2131427950;

    public static final int favorite_album_bottom_menu = 2131427561;

    public static final int favorite_file_bottom_menu = 2131427597;

    public static final int favorite_guide_reward_text = 2131427348;

    public static final int favorite_layout = 2131427342;

    public static final int favorite_start_btn = 2131427349;

    public static final int favorite_text_bottom_menu = 2131427562;

    public static final int favorite_text_show_layout = 2131427350;

    public static final int feedback_contact_edit = 2131427568;

    public static final int feedback_content_edit = 2131427569;

    public static final int fetching_zone = 2131427366;

    public static final int fgv_player_main = 2131427710;

    public static final int fileCount = 2131427644;

    /**
     * fileName (2131427525), file_name (2131427921) and file_name_view (2131427864) differ only in
     * case or suffix but carry different numbers.
     */
    public static final int fileName = 2131427525;

    /**
     * fileNameTV1, fileNameTV2 and fileNameTV3 are consecutive, 2131427963 to 2131427965, so
     * fileNameTV1 plus n gives fileNameTV(n+1) for n from 0 to 2.
     */
    public static final int fileNameTV1 = 2131427963;

    public static final int fileNameTV2 = 2131427964;

    public static final int fileNameTV3 = 2131427965;

    public static final int file_count_textview = 2131427370;

    public static final int file_icon = 2131427920;

    public static final int file_mtime = 2131427527;

    public static final int file_name = 2131427921;

    public static final int file_name_view = 2131427864;

    public static final int file_size = 2131427526;

    /**
     * The findpwd_by_mobile_captcha_ suffixes view, phone_tip and phone are 2131427747 to
     * 2131427749. delete, text, send_click and commit continue at 2131427751 to 2131427754, with
     * 2131427750 taken by qihoo_accounts_reg_down_sms_captcha_layout.
     */
    public static final int findpwd_by_mobile_captcha_commit = 2131427754;

    public static final int findpwd_by_mobile_captcha_delete = 2131427751;

    public static final int findpwd_by_mobile_captcha_phone = 2131427749;

    public static final int findpwd_by_mobile_captcha_phone_tip = 2131427748;

    public static final int findpwd_by_mobile_captcha_send_click = 2131427753;

    public static final int findpwd_by_mobile_captcha_text = 2131427752;

    public static final int findpwd_by_mobile_captcha_view = 2131427747;

    public static final int findpwd_by_mobile_delete_tel = 2131427757;

    public static final int findpwd_by_mobile_next = 2131427759;

    /**
     * findpwd_by_mobile_savePwd (2131427761) through findpwd_by_mobile_savePwd_click (2131427767)
     * run without gaps: savePwd, _pwd, _psw_layout, _delete_password, _passwd_input,
     * _show_password, _click.
     */
    public static final int findpwd_by_mobile_savePwd = 2131427761;

    public static final int findpwd_by_mobile_savePwd_click = 2131427767;

    public static final int findpwd_by_mobile_savePwd_delete_password = 2131427764;

    public static final int findpwd_by_mobile_savePwd_passwd_input = 2131427765;

    public static final int findpwd_by_mobile_savePwd_psw_layout = 2131427763;

    public static final int findpwd_by_mobile_savePwd_pwd = 2131427762;

    public static final int findpwd_by_mobile_savePwd_show_password = 2131427766;

    public static final int findpwd_by_mobile_text = 2131427758;

    public static final int findpwd_by_mobile_view = 2131427755;

    public static final int findpwd_by_other_button = 2131427760;

    public static final int finish_time = 2131427387;

    public static final int finished_ok = 2131427589;

    public static final int footer_line = 2131427346;

    public static final int frame = 2131427879;

    public static final int gallery_retry = 2131427615;

    /**
     * gridView is 2131427400 and gridview is 2131427333; only the case of one letter separates the
     * two fields.
     */
    public static final int gridView = 2131427400;

    public static final int gridview = 2131427333;

    /**
     * groupIntroduce, groupNotice, groupCreator, btnExitGroup, groupId and groupCode run from
     * 2131427633 to 2131427638 in that order. groupImg, arrowImg and groupName continue at
     * 2131427639 to 2131427641.
     */
    public static final int groupCode = 2131427638;

    public static final int groupCreator = 2131427635;

    public static final int groupId = 2131427637;

    public static final int groupImg = 2131427639;

    public static final int groupIntroduce = 2131427633;

    public static final int groupLayout = 2131427611;

    public static final int groupName = 2131427641;

    public static final int groupNotice = 2131427634;

    public static final int group_list = 2131427628;

    public static final int group_title = 2131427723;

    public static final int header = 2131427863;

    public static final int header_container = 2131427973;

    public static final int header_parent = 2131427862;

    public static final int header_text = 2131427648;

    public static final int header_title = 2131427724;

    public static final int hover = 2131427885;

    public static final int ib_playback = 2131427700;

    public static final int icon = 2131427465;

    public static final int image = 2131427696;

    /**
     * imageButton1 through imageButton9 hold the consecutive values 2131427499 to 2131427507.
     * imageButton0 is 2131427509, with btnClear at 2131427508 in between, so a digit d cannot be
     * turned into its id as imageButton0 plus d. For example, 2131427509 plus 3 is 2131427512,
     * which is preview, not imageButton3.
     */
    public static final int imageButton0 = 2131427509;

    public static final int imageButton1 = 2131427499;

    public static final int imageButton2 = 2131427500;

    public static final int imageButton3 = 2131427501;

    public static final int imageButton4 = 2131427502;

    public static final int imageButton5 = 2131427503;

    public static final int imageButton6 = 2131427504;

    public static final int imageButton7 = 2131427505;

    public static final int imageButton8 = 2131427506;

    public static final int imageButton9 = 2131427507;

    public static final int imageView1 = 2131427952;

    public static final int image_m = 2131427720;

    public static final int image_selected = 2131427721;

    public static final int img = 2131427433;

    public static final int imgBackGround = 2131427719;

    public static final int imgLayout = 2131427432;

    /**
     * img_1 to img_4 are 2131427372 to 2131427375, directly after img_zone at 2131427371, so img_1
     * plus n gives img_(n+1) for n from 0 to 3.
     */
    public static final int img_1 = 2131427372;

    public static final int img_2 = 2131427373;

    public static final int img_3 = 2131427374;

    public static final int img_4 = 2131427375;

    public static final int img_ab_bar = 2131427407;

    public static final int img_down_status = 2131427477;

    public static final int img_fail = 2131427934;

    public static final int img_name_sort = 2131427492;

    public static final int img_time_sort = 2131427496;

    public static final int img_toast = 2131427651;

    public static final int img_zone = 2131427371;

    public static final int info = 2131427332;

    public static final int inputEmailLayout = 2131427888;

    public static final int inputLayout = 2131427890;

    public static final int item = 2131427550;

    public static final int itemLayout = 2131427622;

    public static final int item_favorite_file_bottom = 2131427557;

    public static final int item_layout = 2131427563;

    public static final int item_line_layout = 2131427968;

    public static final int item_line_layout_sort = 2131427969;

    public static final int item_root = 2131427358;

    public static final int items = 2131427725;

    public static final int ivLayout = 2131427629;

    public static final int iv_bottom_line = 2131427345;

    public static final int iv_checkbox = 2131427443;

    public static final int iv_head = 2131427630;

    public static final int iv_playcircle = 2131427701;

    public static final int iv_upload_item_fileicon = 2131427991;

    public static final int job_count = 2131427585;

    public static final int job_downloading = 2131427537;

    public static final int job_fail_reason = 2131427936;

    public static final int job_img = 2131427470;

    /**
     * job_more_info (2131427528), job_more_img (2131427529), job_more_txt (2131427530) and
     * job_more_info_second (2131427531) are consecutive in that numeric order.
     */
    public static final int job_more_img = 2131427529;

    public static final int job_more_info = 2131427528;

    public static final int job_more_info_second = 2131427531;

    public static final int job_more_txt = 2131427530;

    public static final int job_name = 2131427935;

    public static final int job_progress = 2131427586;

    public static final int job_size = 2131427472;

    public static final int job_status = 2131427471;

    public static final int job_status_img = 2131427524;

    public static final int job_watting_txt = 2131427664;

    /**
     * layout0 to layout3 hold the consecutive values 2131427913 to 2131427916, so layout0 plus n
     * gives layoutn for n from 0 to 3.
     */
    public static final int layout0 = 2131427913;

    public static final int layout1 = 2131427914;

    public static final int layout2 = 2131427915;

    public static final int layout3 = 2131427916;

    public static final int leftDelete = 2131427448;

    public static final int leftLayout = 2131427447;

    public static final int leftLine = 2131427693;

    public static final int left_btn = 2131427886;

    public static final int left_zone = 2131427928;

    public static final int line = 2131427449;

    public static final int list = 2131427341;

    public static final int listContainer = 2131427618;

    public static final int listView = 2131427441;

    public static final int list_empty_textview = 2131427727;

    public static final int loading = 2131427397;

    public static final int loadingIV = 2131427906;

    public static final int loadingLayout = 2131427905;

    public static final int location_bar = 2131427620;

    public static final int location_view = 2131427666;

    public static final int log_info = 2131427607;

    public static final int login = 2131427912;

    /**
     * From login_view (2131427771) to login_forget_password (2131427786), the values run without
     * gaps, mixing login_ names with qihoo_accounts_login_ names such as qihoo_accounts_login_psw
     * (2131427775).
     */
    public static final int login_captcha_imageView = 2131427783;

    public static final int login_captcha_layout = 2131427780;

    public static final int login_captcha_text = 2131427781;

    public static final int login_click = 2131427784;

    public static final int login_container = 2131427911;

    public static final int login_delete_captcha_btn = 2131427782;

    public static final int login_delete_password = 2131427777;

    public static final int login_forget_password = 2131427786;

    public static final int login_other_bt = 2131427850;

    public static final int login_password = 2131427778;

    public static final int login_qaet_account = 2131427774;

    public static final int login_quick_register = 2131427785;

    public static final int login_show_password = 2131427779;

    public static final int login_view = 2131427771;

    public static final int logo_360 = 2131427909;

    public static final int logout = 2131427602;

    public static final int lv_select_folderlist = 2131427882;

    public static final int lv_upload_files = 2131427990;

    public static final int lv_uploadlist = 2131427542;

    public static final int main_layout = 2131427423;

    public static final int message = 2131427468;

    public static final int message_extra = 2131427469;

    public static final int mobile_notify = 2131427473;

    /**
     * more_userinfo (2131427680), avatar, userName, capacity_progress and capacity_text are
     * consecutive through 2131427684. more_grid, more_img, more_title and more_new_img follow at
     * 2131427685 to 2131427688.
     */
    public static final int more_grid = 2131427685;

    public static final int more_img = 2131427686;

    public static final int more_new_img = 2131427688;

    public static final int more_title = 2131427687;

    public static final int more_userinfo = 2131427680;

    public static final int msg = 2131427661;

    public static final int mul_files_tip = 2131427922;

    /**
     * music_name is 2131427697, apart from music_function, music_share and music_download, which
     * are consecutive at 2131427713 to 2131427715.
     */
    public static final int music_download = 2131427715;

    public static final int music_function = 2131427713;

    public static final int music_name = 2131427697;

    public static final int music_share = 2131427714;

    public static final int name = 2131427653;

    public static final int netLayout = 2131427414;

    public static final int new_add_zone = 2131427595;

    public static final int new_login = 2131427878;

    public static final int nextbtn = 2131427708;

    public static final int no_file_upload = 2131427543;

    public static final int no_file_upload_img = 2131427556;

    public static final int nocheck = 2131427480;

    public static final int nosdcard = 2131427479;

    public static final int nosdcardline = 2131427478;

    public static final int notice = 2131427881;

    public static final int ok = 2131427591;

    public static final int onlineVideoLayout = 2131427533;

    public static final int open_autobackup = 2131427406;

    public static final int open_file = 2131427532;

    public static final int originIV = 2131427966;

    /**
     * By value the page buttons run pageback_btn (2131427867), pageforward_btn (2131427868),
     * pageflush_btn (2131427869), not in name order.
     */
    public static final int pageback_btn = 2131427867;

    public static final int pageflush_btn = 2131427869;

    public static final int pageforward_btn = 2131427868;

    public static final int pager = 2131427598;

    /**
     * passEditText01 to passEditText04 are consecutive, 2131427673 to 2131427676, so
     * passEditText01 plus n gives the (n+1)th field for n from 0 to 3.
     */
    public static final int passEditText01 = 2131427673;

    public static final int passEditText02 = 2131427674;

    public static final int passEditText03 = 2131427675;

    public static final int passEditText04 = 2131427676;

    public static final int path = 2131427655;

    public static final int pathLayout = 2131427624;

    public static final int pathcancle = 2131427482;

    public static final int pathok = 2131427483;

    /**
     * pause_trans (2131427942) is one below continue_trans (2131427943).
     */
    public static final int pause_trans = 2131427942;

    public static final int pausebtn = 2131427707;

    public static final int paused_closed = 2131427594;

    public static final int paused_zone = 2131427592;

    public static final int personsText = 2131427437;

    /**
     * photoIV01, photoIV02 and photoIV03 are 2131427959, 2131427960 and 2131427961.
     */
    public static final int photoIV01 = 2131427959;

    public static final int photoIV02 = 2131427960;

    public static final int photoIV03 = 2131427961;

    public static final int photo_grid_view = 2131427996;

    /**
     * playVideoOrigin (2131427534) comes one below playVideoNormal (2131427535), the reverse of
     * their name order.
     */
    public static final int playVideoNormal = 2131427535;

    public static final int playVideoOrigin = 2131427534;

    /**
     * player_control, pausebtn, nextbtn and prevbtn hold 2131427706 to 2131427709 in that order.
     * currTimeTextView, totalTimeTextView and progressSeekBar sit just below at 2131427703 to
     * 2131427705.
     */
    public static final int player_control = 2131427706;

    public static final int pre_year_text = 2131427971;

    public static final int prevbtn = 2131427709;

    public static final int preview = 2131427512;

    public static final int preview_area = 2131427918;

    public static final int preview_err = 2131427515;

    public static final int preview_img = 2131427919;

    /**
     * progress (2131427464), progressBar (2131427475), progressBar1 (2131427367) and progress_bar
     * (2131427356) are four separate fields with four different numbers.
     */
    public static final int progress = 2131427464;

    public static final int progressBar = 2131427475;

    public static final int progressBar1 = 2131427367;

    public static final int progressBarLoading = 2131427726;

    public static final int progressLayout = 2131427416;

    public static final int progressSeekBar = 2131427705;

    public static final int progressText = 2131427870;

    public static final int progress_bar = 2131427356;

    public static final int promptTV = 2131427677;

    public static final int protocol = 2131427729;

    public static final int pullDownFromTop = 2131427328;

    public static final int pullUpFromBottom = 2131427329;

    /**
     * pull_to_refresh_text, pull_to_refresh_sub_text, pull_to_refresh_image and
     * pull_to_refresh_loading_footer take 2131427730 to 2131427733 in that order.
     */
    public static final int pull_to_refresh_image = 2131427732;

    public static final int pull_to_refresh_loading_footer = 2131427733;

    public static final int pull_to_refresh_sub_text = 2131427731;

    public static final int pull_to_refresh_text = 2131427730;

    public static final int qaet_autoComplete = 2131427552;

    public static final int qaet_delete = 2131427553;

    public static final int qihoo_accounts_email_lisence_layout = 2131427827;

    public static final int qihoo_accounts_findpwd_by_mobile_layout = 2131427756;

    /**
     * qihoo_accounts_findpwd_step1_layout, step2 and step3 are consecutive: 2131427768,
     * 2131427769, 2131427770.
     */
    public static final int qihoo_accounts_findpwd_step1_layout = 2131427768;

    public static final int qihoo_accounts_findpwd_step2_layout = 2131427769;

    public static final int qihoo_accounts_findpwd_step3_layout = 2131427770;

    public static final int qihoo_accounts_findpwd_view = 2131427736;

    public static final int qihoo_accounts_lisence_layout = 2131427806;

    public static final int qihoo_accounts_login = 2131427735;

    public static final int qihoo_accounts_login_account_layout = 2131427773;

    public static final int qihoo_accounts_login_psw = 2131427775;

    public static final int qihoo_accounts_login_psw_layout = 2131427776;

    public static final int qihoo_accounts_login_top_title = 2131427847;

    public static final int qihoo_accounts_login_top_title_layout = 2131427772;

    public static final int qihoo_accounts_reg_down_sms_captcha_layout = 2131427750;

    public static final int qihoo_accounts_reg_down_sms_phone_layout = 2131427795;

    public static final int qihoo_accounts_reg_down_sms_psw_layout = 2131427798;

    public static final int qihoo_accounts_reg_email_account_layout = 2131427816;

    public static final int qihoo_accounts_reg_email_psw_layout = 2131427818;

    public static final int qihoo_accounts_reg_up_sms_psw_layout = 2131427833;

    public static final int qihoo_accounts_register = 2131427734;

    /**
     * qihoo_accounts_register_down_sms_captcha_layout, _down_sms_layout, _up_sms_layout,
     * _email_layout and _email_active_layout hold 2131427842 to 2131427846 in that order.
     */
    public static final int qihoo_accounts_register_down_sms_captcha_layout = 2131427842;

    public static final int qihoo_accounts_register_down_sms_layout = 2131427843;

    public static final int qihoo_accounts_register_email_active_layout = 2131427846;

    public static final int qihoo_accounts_register_email_layout = 2131427845;

    public static final int qihoo_accounts_register_up_sms_layout = 2131427844;

    public static final int qihoo_accounts_top_back = 2131427855;

    public static final int qihoo_accounts_top_title = 2131427854;

    public static final int qihoo_accounts_up_sms_lisence_layout = 2131427838;

    public static final int qihoo_accounts_webview_top_title = 2131427858;

    public static final int qihoo_accounts_webview_view = 2131427856;

    public static final int reason = 2131427649;

    public static final int recentlyList = 2131427892;

    public static final int recoverLayout = 2131427455;

    public static final int register = 2131427877;

    public static final int register_bt = 2131427851;

    public static final int register_captcha_down_sms_imageView = 2131427804;

    public static final int register_captcha_down_sms_text = 2131427802;

    public static final int register_dowm_delete_captcha_btn = 2131427803;

    public static final int register_down_sms_auto_read_lisence = 2131427807;

    public static final int register_down_sms_captcha_commit = 2131427793;

    public static final int register_down_sms_captcha_delete = 2131427790;

    public static final int register_down_sms_captcha_phone = 2131427789;

    public static final int register_down_sms_captcha_phone_tip = 2131427788;

    public static final int register_down_sms_captcha_send_click = 2131427792;

    public static final int register_down_sms_captcha_text = 2131427791;

    /**
     * The register_down_sms_captcha_ suffixes view, phone_tip, phone, delete, text, send_click and
     * commit take 2131427787 to 2131427793 without gaps. This is the same suffix order as the
     * findpwd_by_mobile_captcha_ group, which, unlike this group, is broken at 2131427750.
     */
    public static final int register_down_sms_captcha_view = 2131427787;

    public static final int register_down_sms_delete_password = 2131427799;

    public static final int register_down_sms_delete_tel = 2131427796;

    public static final int register_down_sms_license = 2131427808;

    public static final int register_down_sms_password_text = 2131427800;

    public static final int register_down_sms_reg = 2131427805;

    public static final int register_down_sms_show_password = 2131427801;

    public static final int register_down_sms_tel_text = 2131427797;

    public static final int register_down_sms_view = 2131427794;

    public static final int register_email = 2131427815;

    public static final int register_email_active_view = 2131427810;

    public static final int register_email_addr = 2131427812;

    public static final int register_email_auto_read_lisence = 2131427828;

    public static final int register_email_button = 2131427809;

    /**
     * From register_email_delete_password (2131427819) to register_email_license (2131427829), the
     * values are consecutive. Only 2131427827 in that run has a name outside the register_email_
     * prefix: qihoo_accounts_email_lisence_layout.
     */
    public static final int register_email_captcha_imageView = 2131427825;

    public static final int register_email_captcha_layout = 2131427822;

    public static final int register_email_captcha_text = 2131427823;

    public static final int register_email_click = 2131427826;

    public static final int register_email_delete_captcha_btn = 2131427824;

    public static final int register_email_delete_password = 2131427819;

    public static final int register_email_license = 2131427829;

    public static final int register_email_password = 2131427820;

    public static final int register_email_show_password = 2131427821;

    public static final int register_email_submit = 2131427814;

    public static final int register_email_tip = 2131427811;

    public static final int register_password_tip = 2131427832;

    public static final int register_phone_button = 2131427830;

    public static final int register_qaet_account = 2131427817;

    public static final int register_up_sms_auto_read_lisence = 2131427839;

    public static final int register_up_sms_click = 2131427837;

    public static final int register_up_sms_delete_password = 2131427834;

    public static final int register_up_sms_free_register = 2131427841;

    public static final int register_up_sms_license = 2131427840;

    public static final int register_up_sms_password_text = 2131427835;

    public static final int register_up_sms_show_password = 2131427836;

    /**
     * register_up_sms_view is 2131427831, and the register_up_sms_ fields continue to
     * register_up_sms_free_register at 2131427841. Three values in that run belong to other names:
     * 2131427832, 2131427833 and 2131427838.
     */
    public static final int register_up_sms_view = 2131427831;

    public static final int relaview = 2131427523;

    public static final int resultLayout = 2131427907;

    public static final int result_zone = 2131427369;

    public static final int retry = 2131427539;

    public static final int retry_all_fail = 2131427944;

    public static final int retry_fail_btn = 2131427948;

    /**
     * rightLayout (2131427657) and right_layout (2131427564) differ only by separator and case but
     * hold different values.
     */
    public static final int rightLayout = 2131427657;

    public static final int rightLine = 2131427694;

    public static final int right_btn = 2131427880;

    public static final int right_layout = 2131427564;

    public static final int right_zone = 2131427931;

    public static final int rigster_email_active_tip = 2131427813;

    public static final int rl_upload_item = 2131427435;

    /**
     * root (2131427541), rootLayout (2131427546) and root_container (2131427403) are three
     * distinct ids.
     */
    public static final int root = 2131427541;

    public static final int rootLayout = 2131427546;

    public static final int root_container = 2131427403;

    public static final int safe_layout = 2131427865;

    public static final int safebox_webview = 2131427866;

    public static final int save_path = 2131427625;

    public static final int sdselect = 2131427897;

    public static final int search_view = 2131427667;

    /**
     * segment_container, segment_zone, txt_album_list and txt_time_taken are consecutive at
     * 2131427379 to 2131427382.
     */
    public static final int segment_container = 2131427379;

    public static final int segment_zone = 2131427380;

    public static final int select_account_list = 2131427849;

    public static final int select_account_note = 2131427848;

    public static final int select_dir = 2131427983;

    public static final int select_filter = 2131427997;

    public static final int select_item_bt = 2131427852;

    public static final int select_item_username_textview = 2131427853;

    public static final int select_to = 2131427363;

    /**
     * The name-sort trio selected_name_sort, img_name_sort and txt_name_sort (2131427491 to
     * 2131427493) and the time-sort trio selected_time_sort, img_time_sort and txt_time_sort
     * (2131427495 to 2131427497) follow the same suffix order. direct_time_new (2131427494) lies
     * between the two trios.
     */
    public static final int selected_name_sort = 2131427491;

    public static final int selected_time_sort = 2131427495;

    public static final int send_local_log = 2131427608;

    public static final int share_select_textview = 2131427572;

    /**
     * start_scroll is 2131427999, one above stop_scroll at 2131427998, although start_scroll is
     * declared first.
     */
    public static final int start_scroll = 2131427999;

    public static final int status = 2131427654;

    public static final int statusText = 2131427658;

    public static final int statusView = 2131427656;

    public static final int stop_download = 2131427538;

    public static final int stop_scroll = 2131427998;

    public static final int summary = 2131427513;

    public static final int tab = 2131427917;

    /**
     * tab0 to tab3 are consecutive, 2131427334 to 2131427337, so tab0 plus n gives tabn for n from
     * 0 to 3. tab itself is a separate value, 2131427917.
     */
    public static final int tab0 = 2131427334;

    public static final int tab1 = 2131427335;

    public static final int tab2 = 2131427336;

    public static final int tab3 = 2131427337;

    public static final int tab_bottom_line = 2131427344;

    public static final int tab_container = 2131427343;

    public static final int tag = 2131427659;

    public static final int text = 2131427873;

    public static final int textCacheSize = 2131427896;

    public static final int textCount = 2131427616;

    public static final int textLock = 2131427899;

    /**
     * textName (2131427617) and textname (2131427875) differ only in the case of one letter and
     * are two different constants.
     */
    public static final int textName = 2131427617;

    public static final int textPrompt = 2131427908;

    public static final int textVersion = 2131427903;

    /**
     * textView1, textView2 and textView3 are numbered names but not consecutive values:
     * 2131427368, 2131427392 and 2131427394.
     */
    public static final int textView1 = 2131427368;

    public static final int textView2 = 2131427392;

    public static final int textView3 = 2131427394;

    public static final int text_checkbox = 2131427565;

    public static final int text_intro = 2131427566;

    public static final int text_show_bottom_menu = 2131427352;

    public static final int text_time = 2131427567;

    public static final int textcard = 2131427874;

    public static final int textname = 2131427875;

    public static final int textspace = 2131427876;

    public static final int time = 2131427660;

    public static final int timeTV = 2131427453;

    public static final int tipsLayout = 2131427956;

    /**
     * title (2131427458), titleTV (2131427474), title_text (2131427887) and title_bar_tv
     * (2131427995) are all distinct, so each name must be chosen explicitly.
     */
    public static final int title = 2131427458;

    public static final int titleLayout = 2131427338;

    public static final int titleTV = 2131427474;

    public static final int title_bar_tv = 2131427995;

    /**
     * left_zone (2131427928), title_img, title_left_txt, right_zone, title_right_txt and
     * title_right_img (2131427933) form one consecutive run in that order.
     */
    public static final int title_img = 2131427929;

    public static final int title_left_txt = 2131427930;

    public static final int title_line = 2131427459;

    public static final int title_right_img = 2131427933;

    public static final int title_right_txt = 2131427932;

    public static final int title_text = 2131427887;

    public static final int toast_zone = 2131427650;

    public static final int top = 2131427678;

    public static final int topMenu = 2131427974;

    public static final int totalTimeTextView = 2131427704;

    public static final int trans_progressbar = 2131427941;

    public static final int transfer = 2131427584;

    public static final int transfer_bar = 2131427679;

    public static final int transfer_empty = 2131427938;

    public static final int transfer_progress = 2131427331;

    /**
     * transfer_status (2131427583) and transfer (2131427584) begin a consecutive run that
     * continues with job_count, job_progress, down_speed and up_speed up to 2131427588.
     */
    public static final int transfer_status = 2131427583;

    public static final int transfer_zone = 2131427940;

    public static final int trasferLayout = 2131427937;

    public static final int tubiao = 2131427951;

    /**
     * In both log pairs the off constant is one below the on constant: 2131427605 and 2131427606
     * for the file log, and 2131428000 and 2131428001 for the memory log.
     */
    public static final int turn_off_file_log = 2131427605;

    public static final int turn_off_memory_log = 2131428000;

    public static final int turn_on_file_log = 2131427606;

    public static final int turn_on_memory_log = 2131428001;

    public static final int tv_app_name = 2131427718;

    public static final int tv_buffering = 2131427702;

    public static final int tv_capacity = 2131427632;

    public static final int tv_groupname = 2131427631;

    public static final int tv_model = 2131427452;

    public static final int tv_play_song = 2131427712;

    public static final int tv_size = 2131427451;

    /**
     * tv_timestamp, tv_size, tv_model and timeTV hold 2131427450 to 2131427453 in that order.
     */
    public static final int tv_timestamp = 2131427450;

    /**
     * lv_upload_files (2131427990), iv_upload_item_fileicon, tv_upload_item_filename,
     * tv_upload_item_fliesize and cb_upload_item (2131427994) are consecutive in that order.
     */
    public static final int tv_upload_item_filename = 2131427992;

    public static final int tv_upload_item_fliesize = 2131427993;

    public static final int txt = 2131427467;

    public static final int txt_album_list = 2131427381;

    public static final int txt_name_sort = 2131427493;

    public static final int txt_new_add = 2131427596;

    public static final int txt_ok = 2131427590;

    public static final int txt_paused = 2131427593;

    public static final int txt_time_sort = 2131427497;

    public static final int txt_time_taken = 2131427382;

    public static final int txv_open_autobackup = 2131427408;

    public static final int txv_open_autobackup_title = 2131427409;

    public static final int txv_toast = 2131427652;

    public static final int up_speed = 2131427588;

    public static final int upgrade_progress_percent = 2131427972;

    /**
     * upload_path_container, upload_path and upload take 2131427925, 2131427926 and 2131427927.
     */
    public static final int upload = 2131427927;

    public static final int upload_path = 2131427926;

    public static final int upload_path_container = 2131427925;

    public static final int urlText = 2131427456;

    public static final int userName = 2131427682;

    public static final int versionText = 2131427339;

    public static final int video = 2131427722;

    public static final int viewPager = 2131427975;

    public static final int web_view = 2131427857;

    public static final int webapp_wrapper = 2131427460;

    public static final int webview_rotate_image = 2131427861;

    /**
     * webview_top_back, webview_top_close and webview_rotate_image are 2131427859 to 2131427861.
     * webview_top_title sits just below them at 2131427858.
     */
    public static final int webview_top_back = 2131427859;

    public static final int webview_top_close = 2131427860;

    /**
     * tipsLayout (2131427956), dateTextView (2131427957) and yearTextView (2131427958) are
     * consecutive. item_line_layout, item_line_layout_sort, year_line_layout and pre_year_text run
     * 2131427968 to 2131427971.
     */
    public static final int yearTextView = 2131427958;

    public static final int year_line_layout = 2131427970;

    /**
     * The class declares only static fields, so an instance made through this constructor carries
     * no state. Constants are read through the class name, for example ViewIds.title, which yields
     * 2131427458.
     */
    public ViewIds() {
    }
}
