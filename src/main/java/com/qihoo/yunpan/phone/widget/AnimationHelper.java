/*
 * Builds view animations (fade, slide, zoom, rotate and combinations) and starts them on a given
 * view. Every entry animation goes through startShowAnimation, which makes the view VISIBLE before
 * starting. Every exit animation goes through startHideAnimation, which attaches a
 * ViewHideListener built from this helper and the view. Both pass noInterpolator to
 * applyInterpolator, so only the duration and start offset are set and each animation keeps its
 * default interpolator. show, hide and makeInvisible change visibility at once without animating.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * These fields are final with constant initializers, so they are constant expressions and can
     * serve as switch case labels. accelerateTypeCopy and decelerateTypeCopy hold the same values,
     * 1 and 2, as accelerateType and decelerateType.
     */
    public final int accelerateType = 1;
    public final int decelerateType = 2;
    public final int noInterpolator = -1;
    public final int linearType = 0;
    public final int accelerateTypeCopy = 1;
    public final int decelerateTypeCopy = 2;
    public final int accelerateDecelerateType = 3;
    public final int bounceType = 4;
    public final int overshootType = 5;
    public final int anticipateType = 6;
    public final int anticipateOvershootType = 7;
    private Context context;

    public AnimationHelper(Context context) {
        this.context = context;
    }

    /**
     * Sets the interpolator that matches type, then the duration and start offset. A type with no
     * case, or noInterpolator, leaves the interpolator as it was, but duration and offset are
     * applied in every case.
     */
    private void applyInterpolator(Animation animation, int type, long time, long offset) {
        switch (type) {
            case linearType:
                animation.setInterpolator(new LinearInterpolator());
                break;
            case accelerateTypeCopy:
                animation.setInterpolator(new AccelerateInterpolator());
                break;
            case decelerateTypeCopy:
                animation.setInterpolator(new DecelerateInterpolator());
                break;
            case accelerateDecelerateType:
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case bounceType:
                animation.setInterpolator(new BounceInterpolator());
                break;
            case overshootType:
                animation.setInterpolator(new OvershootInterpolator());
                break;
            case anticipateType:
                animation.setInterpolator(new AnticipateInterpolator());
                break;
            case anticipateOvershootType:
                animation.setInterpolator(new AnticipateOvershootInterpolator());
                break;
            case noInterpolator:
                break;
        }

        animation.setDuration(time);
        animation.setStartOffset(offset);
    }

    /**
     * Visibility is set before startAnimation so the view is drawn while the animation runs.
     */
    private void startShowAnimation(View view, Animation anim, long time, long offset) {
        applyInterpolator(anim, noInterpolator, time, offset);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(anim);
    }

    /**
     * Visibility is left as it is when the animation starts; the view is handed to the
     * ViewHideListener attached to this animation.
     */
    private void startHideAnimation(View view, Animation anim, long time, long offset) {
        applyInterpolator(anim, noInterpolator, time, offset);
        anim.setAnimationListener(new ViewHideListener(this, view));
        view.startAnimation(anim);
    }

    public void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public void makeInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public void fadeIn(View view, long time, long offset) {
        startShowAnimation(view, new AlphaAnimation(0f, 1f), time, offset);
    }

    public void fadeOut(View view, long time, long offset) {
        startHideAnimation(view, new AlphaAnimation(1f, 0f), time, offset);
    }

    /**
     * RELATIVE_TO_PARENT 1.0 starts the view one parent width to the right. In a 1080 px wide
     * parent it begins 1080 px right and slides back to its layout position.
     */
    public void slideInFromRight(View view, long time, long offset) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

        startShowAnimation(view, anim, time, offset);
    }

    /**
     * Mirror of slideInFromRight: moves from the layout position to one parent width left (-1.0).
     */
    public void slideOutToLeft(View view, long time, long offset) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

        startHideAnimation(view, anim, time, offset);
    }

    /**
     * Scales from 0 to full size about the point at half the parent's width and height, not about
     * the view's own center.
     */
    public void zoomIn(View view, long time, long offset) {
        Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);

        startShowAnimation(view, anim, time, offset);
    }

    public void zoomOut(View view, long time, long offset) {
        Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);

        startHideAnimation(view, anim, time, offset);
    }

    /**
     * Turns from -90 degrees to upright about the view's bottom-left corner (RELATIVE_TO_SELF 0
     * and 1).
     */
    public void rotateIn(View view, long time, long offset) {
        Animation anim = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

        startShowAnimation(view, anim, time, offset);
    }

    /**
     * Turns from upright to 90 degrees about the same bottom-left pivot as rotateIn.
     */
    public void rotateOut(View view, long time, long offset) {
        Animation anim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

        startHideAnimation(view, anim, time, offset);
    }

    /**
     * Runs a scale and a full 360-degree turn together, both about the view's own center.
     * AnimationSet(false) lets each child keep its own interpolator, while the duration set on the
     * set is pushed down to both children.
     */
    public void zoomRotateIn(View view, long time, long offset) {
        Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(anim);
        set.addAnimation(rotateAnim);

        startShowAnimation(view, set, time, offset);
    }

    /**
     * Reverse scale of zoomRotateIn with the same full turn, ending at zero size.
     */
    public void zoomRotateOut(View view, long time, long offset) {
        Animation anim = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(anim);
        set.addAnimation(rotateAnim);

        startHideAnimation(view, set, time, offset);
    }

    /**
     * Slides in from one parent width right while fading from transparent to opaque over the same
     * duration.
     */
    public void slideFadeIn(View view, long time, long offset) {
        Animation anim1 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        Animation anim2 = new AlphaAnimation(0f, 1f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(anim1);
        set.addAnimation(anim2);

        startShowAnimation(view, set, time, offset);
    }

    /**
     * Slides one parent width left while fading out, mirroring slideFadeIn.
     */
    public void slideFadeOut(View view, long time, long offset) {
        Animation anim1 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        Animation anim2 = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(anim1);
        set.addAnimation(anim2);

        startHideAnimation(view, set, time, offset);
    }

    /**
     * Starts fromHeight pixels above the layout position and slides down to it; with fromHeight
     * 100 the view begins at y = -100. Fill-before applies the starting position during the start
     * offset, so the view waits at -fromHeight rather than at its layout position.
     */
    public void slideDownFrom(View view, long time, long offset, int fromHeight, Animation.AnimationListener listener) {
        Log.i("test", "pushIn height = " + fromHeight);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -fromHeight, 0);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillBefore(true);
        translateAnimation.setAnimationListener(listener);
        startShowAnimation(view, translateAnimation, time, offset);
    }


    /**
     * Moves the view up by its own measured height, and fill-after keeps drawing it there once
     * finished, while its layout position does not change. The height is read when this is called,
     * so a view not yet measured (height 0) does not move.
     */
    public void slideUpAndHold(View view, long time, long offset, Animation.AnimationListener listener) {
        Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -view.getMeasuredHeight());
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(listener);
        startShowAnimation(view, anim, time, offset);
    }

    /**
     * Same movement as slideUpAndHold, without a listener.
     */
    public void slideUpFixed(View view, long time, long offset) {
        Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -view.getMeasuredHeight());
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        startShowAnimation(view, anim, time, offset);
    }

    /**
     * Starts distance pixels below the layout position and moves up to it; a negative distance
     * starts above. It runs through startShowAnimation, which makes the view visible first.
     */
    public void translateInBy(View view, long time, long offset, int distance) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, distance, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(offset);

        startShowAnimation(view, translateAnimation, time, offset);
    }

    /**
     * Starts distance pixels above the layout position and moves down to it. It also runs through
     * startShowAnimation, so the view is made visible rather than hidden.
     */
    public void translateOutBy(View view, long time, long offset, int distance) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0
                , Animation.ABSOLUTE, -distance, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(offset);

        startShowAnimation(view, translateAnimation, time, offset);
    }

}
