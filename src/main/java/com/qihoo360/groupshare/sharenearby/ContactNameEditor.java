/*
 * Holds the chosen recipients as chips mixed with digits the user types. Each chip is a truncated
 * name plus ";" carrying a ContactChipSpan and a "phone" Annotation. insertContact replaces the
 * segment around the cursor with a new chip, and removePhoneSpan deletes a chip by name and
 * number. getContacts and getPhoneNumbers read both chips and typed numbers back through
 * collectEntries, which works on a copy so the shown text is left alone. commitPending turns
 * pendingText, set from outside through setPendingText, into a chip when it matches the phone
 * pattern. Taps go through a GestureDetector so that a tap in a chip's delete area removes that
 * chip.
 */
package com.qihoo360.groupshare.sharenearby;

import android.content.Context;
import android.os.Build;
import android.text.Annotation;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.qihoo360.groupshare.utils.CommonUtils;
import com.qihoo360.groupshare.sharenearby.ContactChipSpan;
import com.qihoo360.groupshare.sharenearby.ContactTextWatcher;

public class ContactNameEditor extends AutoCompleteTextView implements GestureDetector.OnGestureListener {
    private static final String TAG = ContactNameEditor.class.getSimpleName();
    private GestureDetector gestureDetector = null;
    /**
     * Text typed after the last chip. It is written only through setPendingText and cleared by
     * commitPending once it becomes a chip, and empty means nothing is waiting.
     */
    private String pendingText = "";

    public static final String SEPARATOR = ";";
    /**
     * truncate cuts names longer than this, and collectEntries uses the same limit to decide when
     * to look for the full name in the "name" annotation.
     */
    public static final int MAX_DISPLAY_LENGTH = 16;

    /**
     * Set handed out by getUserInputNums and userInputNumsOf; this class itself never adds to it
     * or reads it.
     */
    private Set<String> userInputNums = new HashSet<String>();

    public static final String KEY_PHONE = "phone";
    public static final String KEY_NAME = "name";

    // 供外部监听器访问
    public static String setPendingText(ContactNameEditor editor, String text) {
        // Returns the stored text so that a caller can assign it and use it in one expression.
        editor.pendingText = text;
        return text;
    }

    public static Set userInputNumsOf(ContactNameEditor editor) {
        return editor.userInputNums;
    }

    public ContactNameEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactNameEditor(Context context) {
        super(context);
        init();
    }

    private void init() {
        setLongClickable(false);

        // 该机型禁用输入法联想
        if ("Deovo V5".equalsIgnoreCase(Build.MODEL)) {
            // setInputType replaces the whole input type with only the no-suggestions flag.
            setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // The detector is fed from onTouchEvent and drives onSingleTapUp and the other gesture
        // callbacks below.
        gestureDetector = new GestureDetector(this.getContext(), this);
        addTextChangedListener(new ContactTextWatcher(this));
    }

    public Set<String> getUserInputNums() {
        return this.userInputNums;
    }

    /**
     * Returns true when there is something to accept: either the pending text was a phone number
     * and became a chip, or nothing is pending but the field already holds text. Pending text that
     * does not match the pattern stays in place and gives false, so pendingText "abc" gives false,
     * and an empty pendingText with a chip present gives true.
     */
    public boolean commitPending() {
        boolean commited = false;

        do {
            if (TextUtils.isEmpty(pendingText)) {
                if (!TextUtils.isEmpty(getEditableText())) {
                    commited = true;
                }
                break;
            }

            if (CommonUtils.PHONE_PATTERN.matcher(pendingText).matches()) {
                ContactSelectFragment$ContactInfo info = new ContactSelectFragment$ContactInfo();
                info.displayName = info.phoneNumber = pendingText;
                insertContact(info);
                pendingText = "";
                commited = true;
            }
        } while (false);

        return commited;
    }

    /*
     * 从start开始，找到第一个span的起始位置
     * 前面可能有一段空白，而且spans可能是不连续的
     */
    private int findSpanBoundary(Spanned spanned, int start) {
        // Among the chips that overlap start to the end of the text, keeps the smallest span start
        // at or after start, or the text length if there is none. Example: length 20, chips
        // starting at 5 and 12, start 8 gives 12.
        int end = spanned.length();
        ContactChipSpan spans[] = spanned.getSpans(start, spanned.length(), ContactChipSpan.class);
        for (ContactChipSpan span : spans) {
            int spanStart = spanned.getSpanStart(span);
            if (spanStart < end && spanStart >= start) {
                end = spanStart;
            }
        }
        return end;
    }

    /**
     * Replaces everything from just after the last ";" before the cursor up to the next chip, so
     * partly typed text at the cursor is swallowed. Example: "Ann;12" with the cursor at 6 gives
     * start 4 and end 6, so "12" becomes the new chip. The chip carries a "name" annotation with
     * the full name only when truncate shortened it, and afterwards the cursor moves to the end.
     */
    public void insertContact(ContactSelectFragment$ContactInfo contact) {
        String name = contact.displayName;
        String phone = contact.phoneNumber;
        Editable editable = getEditableText();
        String text = editable.toString();
        int curpos = getSelectionStart();

        int start = 0;
        // 往前找第一个分隔符
        if (curpos > 0) {
            // lastIndexOf gives -1 when there is no separator, so start falls back to 0.
            start = text.lastIndexOf(SEPARATOR, curpos-1) + 1;
        }

        int end = findSpanBoundary(editable, curpos);

        String shortText = truncate(name);
        SpannableString spannable = new SpannableString(shortText + SEPARATOR);
        ContactChipSpan rs = new ContactChipSpan(getContext(), shortText);
        // Exclusive flags keep text typed right before or after the chip outside its spans.
        spannable.setSpan(rs, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Annotation annotation = new Annotation(KEY_PHONE, phone);
        spannable.setSpan(annotation, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!shortText.equals(name)) {
            Annotation extraData = new Annotation(KEY_NAME, name);
            spannable.setSpan(extraData, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        editable.replace(start, end, spannable);
        setSelection(editable.length());
    }

    /*
     * 删除手机号span，同时删除紧跟着的文本
     */
    public boolean removePhoneSpan(String key, String phone) {
        // Finds each occurrence of the truncated key and deletes the first one where a "phone"
        // annotation with the given number starts exactly there. The delete reaches the
        // annotation's end, which covers the trailing ";". Empty arguments or no matching
        // occurrence give false.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(phone)) {
            return false;
        }

        String shortText = truncate(key);
        Editable editable = getEditableText();
        String text = editable.toString();
        int start = text.indexOf(shortText, 0);
        boolean ret = false;
        while (start >= 0) {
            ret = false;

            Annotation[] annotations;
            annotations = editable.getSpans(start, start + shortText.length(), Annotation.class);
            for (Annotation a : annotations) {
                if (!a.getKey().equals(KEY_PHONE))
                    continue;
                if (a.getValue().equals(phone) && editable.getSpanStart(a) == start) {
                    // Extend end to the end of the annotation span
                    int end = Math.max(editable.getSpanEnd(a), start + shortText.length());
                    editable.delete(start, end);
                    ret = true;
                    break;
                }
            }

            if (ret) {
                break;
            } else {
                // The search moves on through the snapshot taken before the loop, which still
                // matches the text because nothing was deleted on this path.
                start = text.indexOf(shortText, start + shortText.length());
            }
        }

        return ret;
    }

    public String[] getContacts() {
        return collectEntries(null, true);
    }

    public String[] getPhoneNumbers() {
        return collectEntries(null, false);
    }

    /**
     * Given null, as both callers pass, it copies the field, so cutting chips here never changes
     * the display. The first pass turns each non-empty "phone" annotation into "name;phone" or
     * just the phone, keeps only the first occurrence of each number, and cuts its text from the
     * copy. The second pass splits what is left on ";" and adds every all-digit piece not seen
     * yet. Example: chip "Ann;" for 123 plus typed "456;123" gives "Ann;123" and "456;456".
     */
    private String[] collectEntries(Editable editable, boolean buildWithName) {
        ArrayList<String> contactNames = new ArrayList<String>();
        if (editable == null) {
            editable = new SpannableStringBuilder(getEditableText());
        }

        Set<String> used = new HashSet<String>();
        Annotation[] annotations = editable.getSpans(0, editable.length(), Annotation.class);
        for (Annotation a : annotations) {
            if (!a.getKey().equals(KEY_PHONE))
                continue;

            // 空span，跳过
            int start = editable.getSpanStart(a);
            int end = editable.getSpanEnd(a);
            // A span holding only ";" and whitespace is skipped and stays in the copy, where the
            // split pass treats it as a bare separator.
            if (start >= end || editable.subSequence(start, end).toString().trim().equals(SEPARATOR)) {
                continue;
            }

            String phone = a.getValue();
            if (used.contains(phone)) {
                // 重复了
            } else {
                used.add(phone);
                if (buildWithName) {
                    String name = editable.subSequence(start, end).toString().trim();
                    if (name.endsWith(SEPARATOR)) {
                        name = name.substring(0, name.length() - 1).trim();
                    }
                    // A displayed name over the limit came from truncate (16 characters plus
                    // "..."), so the full name is taken from a "name" annotation over the same
                    // span when there is one.
                    if (name.length() > MAX_DISPLAY_LENGTH) {
                        Annotation[] extraAnnotations = editable.getSpans(start, end, Annotation.class);
                        for (Annotation extraAnnotation : extraAnnotations) {
                            if (extraAnnotation.getKey().equals(KEY_NAME)) {
                                name = extraAnnotation.getValue();
                                break;
                            }
                        }
                    }
                    String contactInfo = name + SEPARATOR + phone;

                    contactNames.add(contactInfo);
                } else {
                    contactNames.add(phone);
                }
            }

            // Cutting the chip text from the copy stops its name from being read again as typed
            // text in the split pass.
            editable.replace(start, end, "");
        }

        if (editable.length() > 0) {
            // Empty pieces fail the isEmpty check, so "1;;2;" yields only 1 and 2.
            String results[] = editable.toString().split(SEPARATOR);
            for (String item : results) {
                item = item.trim();
                if (TextUtils.isEmpty(item) || !isDigits(item)) {
                    continue;
                }

                if (used.contains(item)) {
                    // 重复了
                } else {
                    used.add(item);

                    if (buildWithName) {
                        String contact = item + SEPARATOR + item;
                        contactNames.add(contact);
                    } else {
                        contactNames.add(item);
                    }
                }
            }
        }

        used.clear();

        String[] ret;
        if (contactNames.size() > 0) {
            ret = new String[contactNames.size()];
            contactNames.toArray(ret);
        } else {
            ret = new String[0];
        }
        return ret;
    }

    /**
     * True only for a non-empty string of the digits 0 to 9; a plus sign, space or dash makes it
     * false, so collectEntries drops such typed entries.
     */
    private boolean isDigits(String s) {
        boolean ret = false;

        do {
            if (TextUtils.isEmpty(s)) {
                break;
            }
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c < '0' || c > '9') {
                    return ret;
                }
            }

            ret = true;
        } while (false);

        return ret;
    }

    public void scanPhoneSpans() {
        Editable editable = getEditableText();
        Annotation[] annotations = editable.getSpans(0, editable.length(), Annotation.class);
        for (Annotation a : annotations) {
            if (!a.getKey().equals(KEY_PHONE))
                continue;

            int s = editable.getSpanStart(a);
            int e = editable.getSpanEnd(a);
        }
    }

    public void scanSpans() {
        Editable editable = getEditableText();
        Object[] ds = editable.getSpans(0, editable.length(), Object.class);
        for (Object d : ds) {
            if (d instanceof ContactChipSpan || d instanceof Annotation) {
                int s = editable.getSpanStart(d);
                int e = editable.getSpanEnd(d);
            }
        }
    }

    /**
     * The gesture detector sees the event first, and normal text handling runs only when it
     * reports the event unhandled. Taps that land on a chip come back handled from onSingleTapUp,
     * so they skip the usual cursor placement.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled) {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 不处理选区变化
    }

    /**
     * Null and strings of up to 16 characters come back unchanged; longer ones keep the first 16
     * characters plus "...", so a 20-character name becomes 19 characters.
     */
    public final String truncate(String src) {
        String ret = src;
        if (src != null && src.length() > MAX_DISPLAY_LENGTH) {
            ret = src.substring(0, MAX_DISPLAY_LENGTH) + "...";
        }
        return ret;
    }

    // 下面都是手势
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Every tap shows the keyboard and takes focus. The tap point is then moved into text-layout
     * coordinates by adding the scroll offset and removing the padding, and tested against each
     * chip's bounds. A hit in a chip's delete area removes the chip's whole text. Any hit on a
     * chip returns true, while a miss returns false and leaves the tap to normal handling.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;
        do {
            // 点击后弹出键盘
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(ContactNameEditor.this, InputMethodManager.SHOW_IMPLICIT);
            requestFocusFromTouch();
            requestFocus();

            float x = e.getX() + getScrollX() - getTotalPaddingLeft();
            float y = e.getY() + getScrollY() - getTotalPaddingTop();

            Editable editable = getEditableText();
            ContactChipSpan[] spans = editable.getSpans(0, editable.length(), ContactChipSpan.class);
            for (ContactChipSpan span : spans) {
                if (span.getBounds().contains(x, y)) {
                    if (span.isInDeleteArea(x, y)) {
                        // 移除span
                        editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span));
                        handled = true;
                    } else {
                        handled = true;
                    }
                    break;
                }
            }
        } while (false);

        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
