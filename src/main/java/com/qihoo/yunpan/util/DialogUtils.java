/*
 * The static methods forward to DialogFactory's static builders, and every instance method reaches
 * newProgressDialog, which makes a new DialogFactory. Several names here make the same call with
 * the same arguments, so choosing one of them over another changes nothing.
 */
package com.qihoo.yunpan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialogs of the older screens: confirm (two buttons), alert (one button), list and progress
 * dialogs, all built by DialogFactory.
 */
public final class DialogUtils {

    /**
     * Two-button dialog; the label ids and listeners go to DialogFactory unchanged.
     * createConfirmDialog, showConfirmDialog and showDoubleButtonDialog make this same call.
     */
    public static Dialog createDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok, int cancelId, View.OnClickListener cancel) {
        return DialogFactory.showDoubleButtonDialog(context, iconId, title, message, okId, ok, cancelId, cancel);
    }

    public static Dialog createConfirmDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok, int cancelId, View.OnClickListener cancel) {
        return DialogFactory.showDoubleButtonDialog(context, iconId, title, message, okId, ok, cancelId, cancel);
    }

    public static Dialog showConfirmDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok, int cancelId, View.OnClickListener cancel) {
        return DialogFactory.showDoubleButtonDialog(context, iconId, title, message, okId, ok, cancelId, cancel);
    }

    /**
     * One-button dialog whose title is a string resource id.
     */
    public static Dialog createDialog(Context context, int iconId, int titleId, String message, int okId,
            View.OnClickListener ok) {
        return DialogFactory.showSingleButtonDialog(context, iconId, titleId, message, okId, ok);
    }

    /**
     * DialogFactory takes only a title resource, so the dialog is built with the platform's alert
     * title and its title view is then given the text. The layout must contain R.id.title;
     * otherwise findViewById returns null and setText throws a NullPointerException.
     */
    public static Dialog createDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok) {
        Dialog dialog = DialogFactory.showSingleButtonDialog(context, iconId, android.R.string.dialog_alert_title,
                message, okId, ok);
        ((android.widget.TextView) dialog.findViewById(com.qihoo.yunpan.R.id.title)).setText(title);
        return dialog;
    }

    /**
     * Alias of createDialog; which overload runs depends only on whether the title is an id or a
     * string.
     */
    public static Dialog createAlertDialog(Context context, int iconId, int titleId, String message, int okId,
            View.OnClickListener ok) {
        return createDialog(context, iconId, titleId, message, okId, ok);
    }

    public static Dialog createAlertDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok) {
        return createDialog(context, iconId, title, message, okId, ok);
    }

    /**
     * createListDialog, showListDialog and createMenuDialog all make this same call; items and
     * iconIds go through as given.
     */
    public static Dialog createListDialog(Context context, String title, String[] items, int[] iconIds,
            View.OnClickListener listener) {
        return DialogFactory.showListDialog(context, title, items, iconIds, listener);
    }

    public static Dialog showListDialog(Context context, String title, String[] items, int[] iconIds,
            View.OnClickListener listener) {
        return DialogFactory.showListDialog(context, title, items, iconIds, listener);
    }

    public static Dialog createMenuDialog(Context context, String title, String[] items, int[] iconIds,
            View.OnClickListener listener) {
        return DialogFactory.showListDialog(context, title, items, iconIds, listener);
    }

    /** A progress dialog showing the message; the caller shows and dismisses it. */
    public static Dialog newProgressDialog(Context context, int messageId) {
        // A new DialogFactory is made for each progress dialog, unlike the other builders, which
        // are static.
        return new DialogFactory().showProgressDialog(context, messageId);
    }

    /**
     * These instance wrappers use no instance state; they need an object only because they are not
     * static.
     */
    public final Dialog createProgressDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    public final Dialog createLoadingDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    public final Dialog createWaitDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    public final Dialog createWaitingDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    /**
     * Unlike the static createDialog overloads, which build button dialogs, this one makes a
     * progress dialog.
     */
    public final Dialog createDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    public final Dialog createDialog(Context context) {
        // With no message given, the dialog shows the please_wait text.
        return newProgressDialog(context, com.qihoo.yunpan.R.string.please_wait);
    }

    public final Dialog showProgressDialog(Context context, int messageId) {
        return newProgressDialog(context, messageId);
    }

    /**
     * Same call as createDialog with a title id, under DialogFactory's own method name.
     */
    public static Dialog showSingleButtonDialog(Context context, int iconId, int titleId, String message, int okId,
            View.OnClickListener ok) {
        return DialogFactory.showSingleButtonDialog(context, iconId, titleId, message, okId, ok);
    }

    public static Dialog showDoubleButtonDialog(Context context, int iconId, String title, String message, int okId,
            View.OnClickListener ok, int cancelId, View.OnClickListener cancel) {
        return DialogFactory.showDoubleButtonDialog(context, iconId, title, message, okId, ok, cancelId, cancel);
    }
}
