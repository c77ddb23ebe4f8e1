/*
 * Index constants and attribute arrays for four custom view styles, in the shape Android's
 * obtainStyledAttributes expects: each int[] lists attribute resource ids, and each Name_attr
 * constant is that attribute's position in the matching array, used to read values from the
 * returned TypedArray.
 */
package com.qihoo.yunpan;

public final class Styleable {
    /**
     * The constants are sorted by name, not by value; each value must equal the attribute's
     * position in the PullToRefresh array below, so ptrDrawable = 7 is that array's eighth and
     * last entry.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    public static final int PullToRefresh_ptrAdapterViewLayoutBackground = 1;
    public static final int PullToRefresh_ptrDrawable = 7;
    public static final int PullToRefresh_ptrHeaderBackground = 2;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 4;
    public static final int PullToRefresh_ptrHeaderTextColor = 3;
    public static final int PullToRefresh_ptrMode = 5;
    public static final int PullToRefresh_ptrShowIndicator = 6;
    /**
     * SendEmailEditText_textSize = 1 and showLastAccount = 2 match the second and third entries of
     * the SendEmailEditText array.
     */
    public static final int SendEmailEditText_hint = 0;
    public static final int SendEmailEditText_showLastAccount = 2;
    public static final int SendEmailEditText_textSize = 1;
    public static final int TextMainTab_text = 0;
    public static final int TextMainTab_text_color = 1;
    public static final int TextMainTab_text_pressed_color = 2;
    public static final int TextMainTab_text_selected_color = 3;
    public static final int TextMainTab_text_size = 5;
    public static final int TextMainTab_text_unenabled_color = 4;
    public static final int TextWithDrawable_direct = 6;
    public static final int TextWithDrawable_drawable = 7;
    public static final int TextWithDrawable_drawable_padding = 11;
    public static final int TextWithDrawable_pressed_drawable = 9;
    public static final int TextWithDrawable_selected_drawable = 8;
    public static final int TextWithDrawable_txt = 0;
    public static final int TextWithDrawable_txt_color = 1;
    public static final int TextWithDrawable_txt_pressed_color = 2;
    public static final int TextWithDrawable_txt_selected_color = 3;
    public static final int TextWithDrawable_txt_size = 5;
    public static final int TextWithDrawable_txt_unenabled_color = 4;
    public static final int TextWithDrawable_unenable_drawable = 10;
    /**
     * The order of each array fixes the indexes above, so adding or reordering entries means
     * updating the matching constants; here drawable_padding sits at index 11, the twelfth entry.
     */
    public static final int[] TextWithDrawable = {R.attr.txt, R.attr.txt_color, R.attr.txt_pressed_color, R.attr.txt_selected_color, R.attr.txt_unenabled_color, R.attr.txt_size, R.attr.direct, R.attr.drawable, R.attr.selected_drawable, R.attr.pressed_drawable, R.attr.unenable_drawable, R.attr.drawable_padding};
    public static final int[] TextMainTab = {R.attr.text, R.attr.text_color, R.attr.text_pressed_color, R.attr.text_selected_color, R.attr.text_unenabled_color, R.attr.text_size};
    public static final int[] PullToRefresh = {R.attr.ptrAdapterViewBackground, R.attr.ptrAdapterViewLayoutBackground, R.attr.ptrHeaderBackground, R.attr.ptrHeaderTextColor, R.attr.ptrHeaderSubTextColor, R.attr.ptrMode, R.attr.ptrShowIndicator, R.attr.ptrDrawable};
    public static final int[] SendEmailEditText = {R.attr.hint, R.attr.textSize, R.attr.showLastAccount};
}
