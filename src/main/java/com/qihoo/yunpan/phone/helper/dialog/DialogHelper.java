/*
 * Builds the app's dialogs: each factory inflates a layout, fills its text views, wires its
 * buttons to small adapter listeners from this package and returns the Dialog without showing it,
 * so the caller calls show(); showCrashDialog alone shows its own dialog. The adapters turn a view
 * click into a DialogInterface.OnClickListener call carrying the dialog and a which code, either
 * BUTTON_POSITIVE, BUTTON_NEGATIVE or a view id such as R.id.btnClose or R.id.pathLayout. The
 * Confirm, Cancel, Ok, Close, Path and SaveConfirm adapters do not dismiss, so the caller's
 * listener must. Sheet-style dialogs pass through applyBottomStyle after setContentView, and a few
 * methods only forward to ViewUtils for sharing and notices.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.cache.ClipboardHelper;
import com.qihoo.yunpan.core.util.FileTypeUtils;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;

public class DialogHelper {
    /**
     * Holds no state, so this one instance can be handed to any number of dialogs; it dismisses
     * whichever dialog calls it, whatever the which value.
     */
    public static final DialogInterface.OnClickListener dismissListener = new SharedDismissListener();

    /**
     * Resolves id as a string resource and delegates, so the result is the cancelable progress
     * dialog with no close button.
     */
    public static Dialog showProgressDialogById(Context ctx, int id) {
        return showProgressDialog(ctx, ctx.getString(id));
    }

    /**
     * id is a string resource for the message. setCancelable(false) turns off back-key and
     * outside-touch cancel, so the R.id.btnClose click, reported to listener with which ==
     * R.id.btnClose, is the visible way out and listener has to dismiss the dialog itself.
     */
    public static Dialog showCancelableProgressDialog(Context ctx, int id, DialogInterface.OnClickListener listener) {
        Dialog dlg = new Dialog(ctx, R.style.progress_dialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.message)).setText(id);
        view.findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(listener, dlg));
        // The spinner is an AnimationDrawable set as the background of R.id.progressBar and is
        // started before the dialog is shown; the cast throws ClassCastException if the layout
        // gives that view another background type.
        AnimationDrawable anim = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        anim.start();
        dlg.setOnKeyListener(new SearchKeyBlocker());
        dlg.setContentView(view);
        dlg.setCancelable(false);

        return dlg;
    }

    /**
     * Uses the progress_dialog layout, not dialog_progress, has no close button and is cancelable,
     * so the back key dismisses it.
     */
    public static Dialog showProgressDialog(Context ctx, String message) {
        Dialog dlg = new Dialog(ctx, R.style.progress_dialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.progress_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        AnimationDrawable anim = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        anim.start();
        dlg.setContentView(view);
        dlg.setCancelable(true);

        return dlg;
    }

    /**
     * okStrId and cancelStrId are string resources for the two button labels; the CustomDialog is
     * returned unshown.
     */
    public static Dialog showAlertDialog(Context context, String title, String text, int okStrId, DialogInterface.OnClickListener okListener, int cancelStrId, DialogInterface.OnClickListener cancelListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.setPositiveButton(okStrId, okListener);
        dialog.setNegativeButton(cancelStrId, cancelListener);
        return dialog;
    }

    /**
     * Each of the six share-target buttons gets its own adapter holding listener and the dialog,
     * so listener serves all targets; the cancel button only dismisses through CloseDialogListener
     * and never reaches listener. Touching outside also dismisses.
     */
    public static Dialog showShareDialog(Context context, DialogInterface.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ((TextWithDrawable) view.findViewById(R.id.btnWeiXin)).setOnClickListener(new WeiXinShareListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnFriends)).setOnClickListener(new FriendsShareListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnShareSMS)).setOnClickListener(new SmsShareListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnSendMail)).setOnClickListener(new MailShareListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnShareLink)).setOnClickListener(new LinkShareListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnOthers)).setOnClickListener(new DialogButtonListener(listener, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new CloseDialogListener(dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /** Opens the SMS app with the share text and the link. */
    public static void shareBySms(Context context, String url, String shareName, int fileCount, int cateType, int type) {
        // The message is the built share text, a space, then url; when ViewUtils.shareBySms
        // reports false a toast with the mail error string is shown.
        String text = ViewUtils.buildShareText(context, null, shareName, fileCount, cateType, type) + " " + url;
        if (!ViewUtils.shareBySms(text, context)) {
            ViewUtils.showToast(context, R.string.share_link_mail_error);
        }
    }

    /** Lets the person pick an app to send the share text and the link with. */
    public static void shareByOthers(Context context, String url, String shareName, int fileCount, int cateType, int type) {
        // Uses the same text-then-space-then-url message as shareBySms but checks no result.
        ViewUtils.shareToOtherApps(ViewUtils.buildShareText(context, null, shareName, fileCount, cateType, type) + " " + url, context);
    }

    /**
     * Copies link to the clipboard and confirms with a long toast; returns false only when the
     * copy or the toast throws, after showing the error toast, and opens no mail app.
     */
    public static boolean sendLinkByMail(Context context, String link) {
        boolean flag = true;
        try {
            ClipboardHelper.copyToClipboard(context, link);
            Toast.makeText(context, R.string.share_link_mail_success, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            flag = false;
            ViewUtils.showToast(context, R.string.share_link_mail_error);
        }
        return flag;
    }

    /**
     * Builds a new notice view from the arguments on every call and lets ViewUtils display it.
     */
    public static void showNotice(Context context, String title, String content, int id, int strid, int colorid) {
        RelativeLayout layout = ViewUtils.createNoticeView(context, title, content, id, strid, colorid);
        ViewUtils.showNotice(layout, context);
    }

    /**
     * Builds its own new notice view from the arguments rather than reusing one from showNotice,
     * then hands it to ViewUtils.cancelNotice.
     */
    public static void cancelNotice(Context context, String title, String content, int id, int strid, int colorid) {
        RelativeLayout layout = ViewUtils.createNoticeView(context, title, content, id, strid, colorid);
        ViewUtils.cancelNotice(layout, context);
    }

    /**
     * type picks the check mark: 1 marks name sort, 4 marks time sort, and any other value marks
     * neither. The two sort rows and btnCancel all go to the one listener, which must tell them
     * apart by view id and dismiss the dialog itself.
     */
    public static Dialog showSortDialog(Context context, View.OnClickListener listener, int type) {
        Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sort, null));
        if (type == 1) {
            dialog.findViewById(R.id.selected_name_sort).setVisibility(View.VISIBLE);
        } else if (type == 4) {
            dialog.findViewById(R.id.selected_time_sort).setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.direct_name_p).setOnClickListener(listener);
        dialog.findViewById(R.id.direct_time_new).setOnClickListener(listener);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(listener);
        dialog.setTitle(R.string.sort);
        applyBottomStyle(dialog);
        return dialog;
    }

    public static Dialog showSingleVerticalDialog(Context ctx, String title, String message, String button, DialogInterface.OnClickListener listener, boolean showTitle, String hint, int drawableId) {
        Dialog dialog = new Dialog(ctx, R.style.menuUploadDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_singel_vertical, null);
        // title is applied only when showTitle is true; otherwise the title row keeps the
        // visibility it has in the layout.
        if (showTitle) {
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.message)).setText(message);
        // A null or empty hint hides R.id.message_extra instead of showing blank text.
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) view.findViewById(R.id.message_extra)).setText(hint);
        } else {
            view.findViewById(R.id.message_extra).setVisibility(View.GONE);
        }
        TextWithDrawable btnOK = (TextWithDrawable) view.findViewById(R.id.btnOK);
        // drawableId 0 means no icon and zero padding; any other value sets that icon with
        // dialog_icon_pading as the gap.
        if (drawableId == 0) {
            btnOK.setDrawable(null);
            btnOK.setDrawablePadding(0);
        } else {
            btnOK.setDrawable(drawableId);
            btnOK.setDrawablePadding((int) ctx.getResources().getDimension(R.dimen.dialog_icon_pading));
        }
        btnOK.setText(button);
        btnOK.setFocusable(true);
        btnOK.setTextPressedColor(btnOK.pressedColor);
        // The click reaches listener as BUTTON_POSITIVE with this dialog and does not dismiss it.
        btnOK.setOnClickListener(new ConfirmClickListener(listener, dialog));
        dialog.setContentView(view);
        // Touching outside dismisses without calling listener.
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Unlike most factories here this is an instance method and takes View.OnClickListeners, which
     * receive the clicked view rather than the dialog, so callers need their own reference to the
     * returned dialog to dismiss it. Title, extra text and icon follow the same rules as
     * showSingleVerticalDialog.
     */
    public Dialog showDoubleVerticalDialog(Context ctx, int res, String title, String content, int button, View.OnClickListener btnOKListener, int string, View.OnClickListener btnCancelListener, boolean showTitle, String detail, int drawableId) {
        Dialog dialog = new Dialog(ctx, R.style.menuUploadDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_double_vertical, null);
        if (showTitle) {
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.message)).setText(content);
        if (!TextUtils.isEmpty(detail)) {
            ((TextView) view.findViewById(R.id.message_extra)).setText(detail);
        } else {
            view.findViewById(R.id.message_extra).setVisibility(View.GONE);
        }
        TextWithDrawable btnOK = (TextWithDrawable) view.findViewById(R.id.btnOK);
        if (drawableId == 0) {
            btnOK.setDrawable(null);
            btnOK.setDrawablePadding(0);
        } else {
            btnOK.setDrawable(drawableId);
            btnOK.setDrawablePadding((int) ctx.getResources().getDimension(R.dimen.dialog_icon_pading));
        }
        btnOK.setText(button);
        btnOK.setFocusable(true);
        btnOK.setTextPressedColor(btnOK.pressedColor);
        btnOK.setOnClickListener(btnOKListener);
        TextWithDrawable btnCancel = ((TextWithDrawable) view.findViewById(R.id.btnCancel));
        btnCancel.setText(string);
        btnCancel.setFocusable(true);
        btnCancel.setTextPressedColor(btnCancel.pressedColor);
        btnCancel.setOnClickListener(btnCancelListener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Fills the same layout as showDoubleVerticalDialog, but OK and cancel go through
     * OkClickListener and CancelClickListener, so btnOKListener gets BUTTON_POSITIVE and
     * btnCancelListener gets BUTTON_NEGATIVE, each with this dialog; neither adapter dismisses.
     * showConfirmDialog is built on this method.
     */
    public static Dialog showDoubleIconDialog(Context ctx, int res, String title, String content, String button, DialogInterface.OnClickListener btnOKListener, String string, DialogInterface.OnClickListener btnCancelListener, boolean showTitle, String detail, int drawableId) {
        Dialog dialog = new Dialog(ctx, R.style.menuUploadDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_double_vertical, null);
        if (showTitle) {
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.message)).setText(content);
        if (!TextUtils.isEmpty(detail)) {
            ((TextView) view.findViewById(R.id.message_extra)).setText(detail);
        } else {
            view.findViewById(R.id.message_extra).setVisibility(View.GONE);
        }

        TextWithDrawable btnOK = (TextWithDrawable) view.findViewById(R.id.btnOK);
        if (drawableId == 0) {
            btnOK.setDrawable(null);
            btnOK.setDrawablePadding(0);
        } else {
            btnOK.setDrawable(drawableId);
            btnOK.setDrawablePadding((int) ctx.getResources().getDimension(R.dimen.dialog_icon_pading));
        }
        btnOK.setText(button);
        btnOK.setFocusable(true);
        btnOK.setTextPressedColor(btnOK.pressedColor);
        btnOK.setOnClickListener(new OkClickListener(btnOKListener, dialog));

        TextWithDrawable btnCancel = ((TextWithDrawable) view.findViewById(R.id.btnCancel));
        btnCancel.setText(string);
        btnCancel.setFocusable(true);
        btnCancel.setTextPressedColor(btnCancel.pressedColor);
        btnCancel.setOnClickListener(new CancelClickListener(btnCancelListener, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Uses the blue layout, where the text goes to R.id.txt and R.id.detail instead of the message
     * views, and the icon is an ImageView set from drawableId with no zero check. OK and cancel
     * reach their listeners as BUTTON_POSITIVE and BUTTON_NEGATIVE through ConfirmDialogListener
     * and CancelDialogListener.
     */
    public static Dialog showDoubleBlueDialog(Context ctx, String title, String txt, String button, DialogInterface.OnClickListener btnOKListener, String cancel, DialogInterface.OnClickListener btnCancelListener, boolean showTitle, String detail, int drawableId) {
        Dialog dialog = new Dialog(ctx, R.style.menuUploadDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_double_vertical_blue, null);
        if (showTitle) {
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.txt)).setText(txt);
        if (!TextUtils.isEmpty(detail)) {
            ((TextView) view.findViewById(R.id.detail)).setText(detail);
        } else {
            view.findViewById(R.id.detail).setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(drawableId);
        TextWithDrawable btnOK = (TextWithDrawable) view.findViewById(R.id.btnOK);
        btnOK.setText(button);
        btnOK.setFocusable(true);
        btnOK.setTextPressedColor(btnOK.pressedColor);
        btnOK.setOnClickListener(new ConfirmDialogListener(btnOKListener, dialog));

        TextWithDrawable btnCancel = ((TextWithDrawable) view.findViewById(R.id.btnCancel));
        btnCancel.setText(cancel);
        btnCancel.setFocusable(true);
        btnCancel.setTextPressedColor(btnCancel.pressedColor);
        btnCancel.setOnClickListener(new CancelDialogListener(btnCancelListener, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * view is added into R.id.content, so it must not already have a parent: ViewGroup.addView
     * throws IllegalStateException in that case.
     */
    public static Dialog showUpgradeDialog(Context context, View view, String title) {
        Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dlg_upgrade, null);
        ((ViewGroup) dlgView.findViewById(R.id.content)).addView(view);

        TextView tv = ((TextView) dlgView.findViewById(R.id.title));
        tv.setText(title);

        dialog.setContentView(dlgView);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Instance method because it passes itself to BitmapRecycleListener. desc1 is the OK text
     * colour, desc2 the OK drawable and desc3 the status text colour; size fills R.id.job_status
     * and more fills R.id.job_size. icon -1 leaves R.id.icon as inflated.
     */
    public Dialog showTransferDialog(Context activity, int icon, String title, String txt, int button, View.OnClickListener btnOKListener, int string, View.OnClickListener btnCancelListener, Bitmap bitmap, String size, String more, int desc1, int desc2, int desc3, boolean toshowMobileNotify) {
        Dialog dialog = new Dialog(activity, R.style.menuUploadDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_double_vertical_transinfo, null);
        if (icon != -1) {
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(icon);
        }
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.message)).setText(txt);
        ((ImageView) view.findViewById(R.id.job_img)).setImageBitmap(bitmap);
        ((TextView) view.findViewById(R.id.job_status)).setTextColor(desc3);
        ((TextView) view.findViewById(R.id.job_status)).setText(size);
        ((TextView) view.findViewById(R.id.job_size)).setText(more);

        ((TextWithDrawable) view.findViewById(R.id.mobile_notify)).setText(R.string.fail_retry_on_mobile);
        // The mobile notice text is always set but made visible only when toshowMobileNotify is
        // true; otherwise it keeps its layout visibility.
        if (toshowMobileNotify) {
            ViewUtils.setVisibilities(View.VISIBLE, new View[]{(TextWithDrawable) view.findViewById(R.id.mobile_notify)});
        }
        TextWithDrawable btnOK = (TextWithDrawable) view.findViewById(R.id.btnOK);
        btnOK.setTextColor(desc1);
        btnOK.setTextPressedColor(btnOK.pressedColor);
        btnOK.setDrawable(desc2);
        btnOK.setText(button);
        btnOK.setFocusable(true);
        btnOK.setOnClickListener(btnOKListener);

        TextWithDrawable btnCancel = ((TextWithDrawable) view.findViewById(R.id.btnCancel));
        btnCancel.setText(string);
        btnCancel.setFocusable(true);
        btnCancel.setTextPressedColor(btnCancel.pressedColor);
        btnCancel.setOnClickListener(btnCancelListener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // This dialog keeps the default window gravity and width with its own background instead
        // of going through applyBottomStyle.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.delog_bg);
        // On dismiss the listener clears R.id.job_img and recycles bitmap, so the caller must not
        // use that bitmap after the dialog is dismissed.
        dialog.setOnDismissListener(new BitmapRecycleListener(this, bitmap, view));
        return dialog;
    }

    /**
     * Both buttons report to btnOKListener, which tells them apart by the which value; the dialog
     * is shown here and not returned.
     */
    public static void showCrashDialog(Context context, DialogInterface.OnClickListener btnOKListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(R.string.crash_dialog_subject);
        dialog.setMessage(R.string.crash_dialog_description);
        dialog.setPositiveButton(R.string.ok, btnOKListener);
        dialog.setNegativeButton(R.string.cancel, btnOKListener);
        dialog.show();
    }

    /**
     * Wraps an already built view as a bottom sheet that closes on outside touch.
     */
    public static Dialog showViewDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.menuUploadDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Calls showDoubleIconDialog with title shown, no detail and drawableId 0 (no icon): OK runs
     * runnable and then dismisses, cancel only dismisses. Unlike the other factories, context
     * comes last.
     */
    public static Dialog showConfirmDialog(Runnable runnable, String title, String message, String button, Context context) {
        return showDoubleIconDialog(context, -1, title, message, button, new RunnableClickListener(runnable), context.getString(R.string.cancel), new DismissOnClickListener(), true, null, 0);
    }

    public static Dialog showSaveDialog(Context ctx, String path, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancel) {
        Dialog dialog = new Dialog(ctx, R.style.menuUploadDialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.group_file_list_save, null);
        // When the display path is empty, the cloud-root label R.string.usc_cloud is shown
        // instead.
        String desc = FileTypeUtils.getDisplayPath(path);
        if (desc.length() == 0)
            desc = ctx.getString(R.string.usc_cloud);
        ((TextView) view.findViewById(R.id.save_path)).setText(desc);
        // Tapping the path row reports which == R.id.pathLayout to listener and leaves the dialog
        // open; OK reports BUTTON_POSITIVE to okListener.
        view.findViewById(R.id.pathLayout).setOnClickListener(new PathClickListener(listener, dialog));
        view.findViewById(R.id.btnOK).setOnClickListener(new SaveConfirmListener(okListener, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new ButtonNegativeListener(cancel, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomStyle(dialog);
        return dialog;
    }

    /**
     * Turns the dialog into a sheet at the bottom edge with a slide-in animation and sheet
     * background; the attributes object is edited and then written back with setAttributes.
     * Callers here run it after setContentView.
     */
    public static void applyBottomStyle(Dialog dialog) {
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The sheet spans the full screen width.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window w = dialog.getWindow();
        w.setAttributes(p);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.animFromBottom);
        w.setBackgroundDrawableResource(R.drawable.bottom_dialog_bg);
    }

    /**
     * Mirror of applyBottomStyle for the top edge, using the top animation and the dropdown
     * background.
     */
    public static void applyTopStyle(Dialog dialog) {
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window w = dialog.getWindow();
        w.setAttributes(p);
        w.setGravity(Gravity.TOP);
        w.setWindowAnimations(R.style.animFromTop);
        w.setBackgroundDrawableResource(R.drawable.dropdown_bg);
    }

    /**
     * Takes its look from its own style and layout only, with no buttons or positioning.
     */
    public static Dialog showRewardDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx, R.style.dialog_favorite_reward);
        dialog.setContentView(LayoutInflater.from(ctx).inflate(R.layout.dialog_favorite_reward_success, null));
        return dialog;
    }

    /**
     * id 0 hides the message instead of looking up a string resource. setCancelable(false) turns
     * off back-key and outside-touch cancel.
     */
    public static Dialog showProgressSizeDialog(Context ctx, int id, DialogInterface.OnClickListener listener, long size) {
        Dialog dlg = new Dialog(ctx, R.style.progress_dialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_progress_size, null);
        if (id == 0) {
            ((TextView) view.findViewById(R.id.message)).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.message)).setText(id);
        }
        if (listener != null) {
            // size is stored on the close button as a boxed Long tag, readable from the view;
            // without a listener the close button and its divider are hidden.
            view.findViewById(R.id.btnClose).setTag(size);
            view.findViewById(R.id.btnClose).setOnClickListener(new CloseButtonListener(listener, dlg));
        } else {
            view.findViewById(R.id.btnClose).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }

        AnimationDrawable anim = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        anim.start();
        dlg.setOnKeyListener(new SearchKeyListener());
        dlg.setContentView(view);
        dlg.setCancelable(false);

        return dlg;
    }
}
