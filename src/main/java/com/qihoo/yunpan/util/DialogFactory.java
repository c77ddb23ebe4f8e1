/*
 * Builds the app's custom dialogs. Each method inflates a layout into a new Dialog with the
 * menuUploadDialog style and returns it without calling show(), so the caller decides when to
 * display it. Most methods bind click listeners to the layout's buttons or rows. The upload menu
 * and the two play dialogs use listener classes from this package that keep the dialog and dismiss
 * it on click. The single-button, double-button and list dialogs take listeners from the caller.
 * Only those three are static; the others need an instance.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;

/**
 * Has no fields, so an instance carries no state and any instance gives the same dialogs.
 */
public final class DialogFactory {

    /**
     * Builds a menu with four upload actions. Each button's listener gets this dialog so it can
     * close the menu before opening the chosen screen.
     */
    public final Dialog showUploadMenuDialog(final Context context) {
        final Dialog d = new Dialog(context, R.style.menuUploadDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.menu_upload, null);
        v.findViewById(R.id.btnBackupPhoto).setOnClickListener(new UploadPhotoClickListener(d, context));
        v.findViewById(R.id.btnBackupVideo).setOnClickListener(new UploadVideoClickListener(d, context));
        v.findViewById(R.id.btnUploadLocalFile)
                .setOnClickListener(new UploadFileClickListener(d, context));
        v.findViewById(R.id.btnUploadList).setOnClickListener(new UploadListClickListener(d, context));

        d.setContentView(v);
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        // The width comes from SystemUtils' screen info, so the menu spans the screen, and
        // Gravity.BOTTOM anchors it to the lower edge.
        lp.width = SystemUtils.getScreenInfo().width;
        lp.gravity = Gravity.BOTTOM;
        // The attributes object is edited in place and then passed back through setAttributes, so
        // the window applies the new width and gravity.
        d.getWindow().setAttributes(lp);
        // Touching outside the menu cancels it, which is the only way to close it without picking
        // an action.
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    /**
     * Builds a progress dialog that shows the string resource strResid. The view has no buttons,
     * so the caller must dismiss it itself when the work ends.
     */
    public final Dialog showProgressDialog(Context context, int strResid) {
        Dialog dialog = new Dialog(context, R.style.menuUploadDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_progress, null);
        ((TextView) v.findViewById(R.id.message)).setText(strResid);

        // 屏蔽搜索键
        dialog.setOnKeyListener(new SearchKeyListener());
        dialog.setContentView(v);
        // Non-cancelable, so neither Back nor a touch outside closes it.
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Builds a one-button message dialog. titleId and btnTxtId are string resource ids, while
     * message is literal text.
     */
    public static Dialog showSingleButtonDialog(Context context, int iconId, int titleId,
                String message, int btnTxtId, android.view.View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_single_btn, null);
        // An iconId of -1 keeps whatever icon the layout already has, and any other value replaces
        // it.
        if (iconId != -1)
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.title)).setText(titleId);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        TextView ok = (TextView) view.findViewById(R.id.btnOK);
        ok.setText(btnTxtId);
        ok.setFocusable(true);
        // The caller's listener is attached as given, and the dialog does not dismiss itself on
        // click, so the listener must do that if needed. Touching outside also closes the dialog.
        ok.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * A two-button variant of showSingleButtonDialog, except that title here is literal text
     * rather than a resource id. The -1 iconId rule is the same. Neither button dismisses the
     * dialog by itself.
     */
    public static Dialog showDoubleButtonDialog(Context context, int iconId, String title,
                String message, int btnLeftId, android.view.View.OnClickListener listenerLeft, int btnRightId,
                android.view.View.OnClickListener listenerRight) {
        final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_double_btn, null);
        if (iconId != -1)
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(iconId);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        // The left text and listener go to the btnOK view and the right ones to btnCancel, so the
        // order of arguments fixes which view each action lands on.
        TextView ok = (TextView) view.findViewById(R.id.btnOK);
        ok.setText(btnLeftId);
        ok.setFocusable(true);
        ok.setOnClickListener(listenerLeft);

        TextView cancel = (TextView) view.findViewById(R.id.btnCancel);
        cancel.setText(btnRightId);
        cancel.setFocusable(true);
        cancel.setOnClickListener(listenerRight);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Fills a fixed list of four rows by reading list and drawableIds at indexes 0 to 3. Either
     * array shorter than four throws ArrayIndexOutOfBoundsException, and a null entry in list
     * throws NullPointerException. An empty string hides the whole row, and a zero drawable id
     * hides only that row's icon. For example, list {"Copy", "", "Move", ""} with ids {a nonzero
     * id, 0, 0, 0} shows rows one and three, with no icon on row three.
     */
    public static Dialog showListDialog(Context context, String title, String[] list, int[] drawableIds,
                android.view.View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_list, null);

        TextView titleText = (TextView) view.findViewById(R.id.titleTV);
        titleText.setText(title);

        RelativeLayout one = (RelativeLayout) view.findViewById(R.id.layout_one);
        // One listener serves all four rows, so it must tell them apart by the clicked view's id,
        // layout_one to layout_four. It is attached even to rows that end up hidden.
        one.setOnClickListener(listener);
        if (!list[0].equals("")) {
            TextView oneText = (TextView) view.findViewById(R.id.oneTV);
            oneText.setText(list[0]);
            ImageView oneImageView = (ImageView) view.findViewById(R.id.oneIV);
            if (drawableIds[0] != 0) {
                oneImageView.setImageResource(drawableIds[0]);
            } else {
                oneImageView.setVisibility(View.GONE);
            }
        } else {
            one.setVisibility(View.GONE);
        }

        RelativeLayout two = (RelativeLayout) view.findViewById(R.id.layout_two);
        two.setOnClickListener(listener);
        if (!list[1].equals("")) {
            TextView twoText = (TextView) view.findViewById(R.id.twoTV);
            twoText.setText(list[1]);
            ImageView twoImageView = (ImageView) view.findViewById(R.id.twoIV);
            if (drawableIds[1] != 0) {
                twoImageView.setImageResource(drawableIds[1]);
            } else {
                twoImageView.setVisibility(View.GONE);
            }
        } else {
            two.setVisibility(View.GONE);
        }

        RelativeLayout three = (RelativeLayout) view.findViewById(R.id.layout_three);
        three.setOnClickListener(listener);
        if (!list[2].equals("")) {
            TextView threeText = (TextView) view.findViewById(R.id.threeTV);
            threeText.setText(list[2]);
            ImageView threeImageView = (ImageView) view.findViewById(R.id.threeIV);
            if (drawableIds[2] != 0) {
                threeImageView.setImageResource(drawableIds[2]);
            } else {
                threeImageView.setVisibility(View.GONE);
            }
        } else {
            three.setVisibility(View.GONE);
        }

        RelativeLayout four = (RelativeLayout) view.findViewById(R.id.layout_four);
        four.setOnClickListener(listener);
        if (!list[3].equals("")) {
            TextView fourText = (TextView) view.findViewById(R.id.fourTV);
            fourText.setText(list[3]);
            ImageView fourImageView = (ImageView) view.findViewById(R.id.fourIV);
            if (drawableIds[3] != 0) {
                fourImageView.setImageResource(drawableIds[3]);
            } else {
                fourImageView.setVisibility(View.GONE);
            }
        } else {
            four.setVisibility(View.GONE);
        }

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Builds the play-choice dialog for a YunFile. The close button only dismisses the dialog, the
     * online row calls FileUtils.playVideo with true, and the other row hands isOpenFile to
     * YunFileOtherPlayListener. Unlike its GroupFile counterpart, this method is package-private.
     */
    final Dialog showYunFilePlayDialog(final YunFile yunfile, final Context context, boolean isOpenFile) {
        final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_play, null);

        view.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(dialog));

        view.findViewById(R.id.onLineLayout).setOnClickListener(
                new YunFileOnlinePlayListener(yunfile, context, dialog));
        view.findViewById(R.id.otherLayout).setOnClickListener(
                new YunFileOtherPlayListener(yunfile, context, isOpenFile, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    /**
     * Uses the same layout and wiring as showYunFilePlayDialog, but for a GroupFile. The online
     * row calls the group FileUtils.openFileWithViewer with true, and the other row calls
     * openOrDownloadFile with isOpenFile. Each of these two listeners dismisses the dialog after
     * its call.
     */
    public final Dialog showGroupFilePlayDialog(final GroupFile groupFile, final Context context,
                boolean isOpenFile) {
        final Dialog dialog = new Dialog(context, R.style.menuUploadDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_play, null);

        view.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(dialog));

        view.findViewById(R.id.onLineLayout).setOnClickListener(
                new GroupFileOnlinePlayListener(groupFile, context, dialog));
        view.findViewById(R.id.otherLayout).setOnClickListener(
                new GroupFileOtherPlayListener(groupFile, context, isOpenFile, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
