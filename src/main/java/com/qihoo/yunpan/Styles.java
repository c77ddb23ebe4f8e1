/*
 * Gives each style and theme resource a fixed int id, for use wherever the platform takes a style
 * id, such as a theme passed to setTheme or a dialog constructor. The class keeps no state and has
 * no methods. Because the fields are literal-initialized static finals, their values are inlined
 * into the classes that read them and update there only on recompilation.
 */
package com.qihoo.yunpan;

/** Wrapper for resource identifiers. */
public final class Styles {
    /**
     * Names are in character-code order, so capitalized names come before lowercase ones, but the
     * ids do not follow it: ActionBarTitleStyle holds 2131296281, while AppBaseTheme, just below,
     * holds the smaller 2131296277.
     */
    public static final int ActionBarTitleStyle=2131296281;
    public static final int AppBaseTheme=2131296277;
    public static final int AppTheme=2131296278;
    public static final int AwardsDialog=2131296321;
    public static final int DownloadingListTheme=2131296279;
    public static final int GalleryTheme=2131296280;
    public static final int ProgressBar_bg=2131296298;
    public static final int QihooAccountBaseTheme=2131296275;
    public static final int QihooAccountTheme=2131296276;
    public static final int animFromBottom=2131296322;
    public static final int animFromTop=2131296323;
    public static final int animation=2131296332;
    public static final int backup_photo_upload_button=2131296317;
    public static final int backup_photo_upload_layout=2131296316;
    public static final int common_dialog=2131296271;
    public static final int dialog=2131296301;
    public static final int dialog_favorite_reward=2131296302;
    public static final int dialog_list_line=2131296305;
    public static final int dialog_title_button=2131296319;
    public static final int dialog_title_line=2131296304;
    public static final int dialog_title_text=2131296303;
    public static final int dlg_btn_text_black=2131296324;
    public static final int file_name_sty=2131296318;
    public static final int fillall=2131296286;
    public static final int fillx=2131296284;
    public static final int filly=2131296285;
    public static final int horizontal_weight_1=2131296289;
    public static final int horizontal_weight_1_filly=2131296290;
    public static final int line=2131296293;
    public static final int list_grey_divider=2131296272;
    public static final int list_item_content_sty=2131296297;
    public static final int list_item_title_sty=2131296296;
    public static final int listview=2131296294;
    public static final int listview_only=2131296295;
    public static final int main_tab_button=2131296306;
    public static final int menuUploadDialog=2131296320;
    public static final int more_item_layout=2131296328;
    public static final int more_item_left=2131296329;
    public static final int more_item_line=2131296331;
    public static final int more_item_text_right=2131296330;
    public static final int of_btn=2131296288;
    public static final int of_button=2131296310;
    public static final int pass_edittext_style=2131296327;
    public static final int progress_dialog=2131296300;
    /**
     * Across the 77 fields, each value from 2131296256 to 2131296332 appears exactly once. The 15
     * qihoo_accounts_ styles take the lowest ids, 2131296256 to 2131296270.
     */
    public static final int qihoo_accounts_account_text_style=2131296261;
    public static final int qihoo_accounts_dialog_exit_style=2131296270;
    public static final int qihoo_accounts_dialog_style=2131296269;
    public static final int qihoo_accounts_input_delete_btn_style=2131296266;
    public static final int qihoo_accounts_input_show_btn_style=2131296265;
    public static final int qihoo_accounts_input_text_style=2131296267;
    public static final int qihoo_accounts_link_btn_style=2131296264;
    public static final int qihoo_accounts_main_btn_style=2131296262;
    public static final int qihoo_accounts_note_text_style=2131296259;
    public static final int qihoo_accounts_pwd_input_text_style=2131296268;
    public static final int qihoo_accounts_second_btn_style=2131296263;
    public static final int qihoo_accounts_tip_text_style=2131296260;
    public static final int qihoo_accounts_top_title_back_style=2131296258;
    public static final int qihoo_accounts_top_title_style=2131296256;
    public static final int qihoo_accounts_top_title_text_style=2131296257;
    public static final int root_layout=2131296287;
    public static final int selectPathDialog=2131296299;
    public static final int ta_upload2cloud_blue=2131296325;
    public static final int ta_upload2cloud_gray=2131296326;
    public static final int tab_button=2131296311;
    public static final int tab_button_2=2131296312;
    public static final int tab_button_of=2131296313;
    public static final int textAppearanceSmall=2131296274;
    public static final int title_bar_button=2131296309;
    public static final int title_button=2131296308;
    public static final int title_text=2131296307;
    public static final int user_unblock_tips=2131296273;
    public static final int vertical_weight_1=2131296291;
    public static final int vertical_weight_1_fillx=2131296292;
    public static final int widget_gallery_item=2131296314;
    public static final int widget_title=2131296315;
    public static final int wrap=2131296283;
    /**
     * zero holds 2131296282, an ordinary style id like the others, so the name has no bearing on
     * the value.
     */
    public static final int zero=2131296282;
}
