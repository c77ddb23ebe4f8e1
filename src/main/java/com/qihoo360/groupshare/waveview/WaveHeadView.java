/*
 * Draws a head image with an optional background at the top and at the bottom, plus two pairs of
 * identical wave images, and animates them in one of three modes chosen by an XML attribute. The
 * constructor reads sizes and timings and builds the child views. The first time the window gains
 * focus, the code reads the laid-out sizes, fills the two shared AnimationSets with child
 * animations, attaches the listeners and starts the active mode. In the slide and fade modes, a
 * delayed message re-enters runUpWave or runDownWave every intervalDelay. Window visibility stops
 * and resumes the loop, and the shared wave flags are exposed to the listener classes through
 * static accessors.
 */
package com.qihoo360.groupshare.waveview;

import com.qihoo.yunpan.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.waveview.BlinkAnimationListener;
import com.qihoo360.groupshare.waveview.BlinkDownAnimationListener;
import com.qihoo360.groupshare.waveview.BlinkUpAnimationListener;
import com.qihoo360.groupshare.app.ConnectCallback;
import com.qihoo360.groupshare.waveview.FadeBlinkAnimationListener;
import com.qihoo360.groupshare.waveview.FadeDownAnimationListener;
import com.qihoo360.groupshare.waveview.FadeUpAnimationListener;
import com.qihoo360.groupshare.view.FloatViewHelper;
import com.qihoo360.groupshare.waveview.SlideBlinkAnimationListener;
import com.qihoo360.groupshare.waveview.SlideDownAnimationListener;
import com.qihoo360.groupshare.waveview.SlideUpAnimationListener;

/**
 * handler is built with this view as its ConnectCallback, and handleMessage below is the override
 * that acts on the two tick codes.
 */
public class WaveHeadView extends RelativeLayout implements ConnectCallback {

    /**
     * Each wave loop has its own tick code, so hasMessages and removeMessages can check or cancel
     * one loop without touching the other.
     */
    private static final int MSG_UP_WAVE = 0x65;
    private static final int MSG_DOWN_WAVE = 0x66;

    /**
     * DEFAULT_MODE equals MODE_FADE, and initUpViews skips building a wave pair whose mode
     * attribute holds this value.
     */
    private static final int DEFAULT_MODE = 3;
    private static final int MODE_SLIDE = 1;
    private static final int MODE_BLINK = 2;
    private static final int MODE_FADE = 3;
    /**
     * Queues the delayed tick messages, and runUpWave and runDownWave ask it whether a tick is
     * already pending.
     */
    private final ActionHelper handler = new ActionHelper(this);
    private final int upHeadSize;
    private ImageView upWaveFirst;
    private ImageView downWaveFirst;
    private ImageView upWaveSecond;
    private ImageView downWaveSecond;
    private ImageView upHead;
    private ImageView upHeadBg;
    private final int upBgSize;
    private ImageView downHead;
    private final int downHeadSize;
    private ImageView downHeadBg;
    private final int downBgSize;
    /**
     * animDuration is the length of each wave set, blinkDuration is one half of a blink, and
     * intervalDelay is the gap between ticks; all three come from integer attributes that default
     * to 0.
     */
    private final long animDuration;
    private final long intervalDelay;
    private final long blinkDuration;
    /**
     * Assigned only by the init method of the active mode, so it stays null until the window first
     * gains focus.
     */
    private Animation blinkAnimation;
    /**
     * Both sets are built empty in the constructor and get their child animations once, in the
     * init method of the active mode; the same set object is reused for every wave launch.
     */
    private final AnimationSet upAnimSet;
    private final AnimationSet downAnimSet;
    /**
     * upMode and downMode are read only in initUpViews, from attributes 6 and 7.
     */
    private int upMode = DEFAULT_MODE;
    private int downMode = DEFAULT_MODE;
    /**
     * Taken from attribute 15 and defaulting to MODE_SLIDE; any value outside 1 to 3 falls to the
     * default branches and runs no animation.
     */
    private final int mode;

    //wave
    private boolean flipped = false;
    /**
     * Works with flipped: flipped toggles on every tick, and when it turns true this flag toggles
     * to choose which image of a wave pair launches. secondSet starts true, so the first launch
     * uses the first image. Both stop methods and stopBlink reset both flags.
     */
    private boolean secondSet = true;
    /**
     * The started flags keep the run methods inert until the mode's animations exist. upIdle, set
     * false by runUpWave and true by stopUpWave, decides whether a delivered tick continues the
     * loop.
     */
    private boolean upStarted = false;
    private boolean upIdle = true;

    //blink
    private boolean blinkStarted = false;

    //fade
    private boolean downStarted = false;
    /**
     * Plays the same role as upIdle, for the loop driven by runDownWave.
     */
    private boolean downIdle = true;

    // accessors used by the animation listeners
    public static ImageView getDownHeadBg(WaveHeadView view) {
        return view.downHeadBg;
    }

    /**
     * Each setter returns the value it stores.
     */
    public static boolean setFlipped(WaveHeadView view, boolean value) {
        view.flipped = value;
        return value;
    }

    public static boolean isUpIdle(WaveHeadView view) {
        return view.upIdle;
    }

    public static boolean setSecondSet(WaveHeadView view, boolean value) {
        view.secondSet = value;
        return value;
    }

    public static ImageView getDownWaveFirst(WaveHeadView view) {
        return view.downWaveFirst;
    }

    public static Animation getBlinkAnimation(WaveHeadView view) {
        return view.blinkAnimation;
    }

    public static ImageView getDownWaveSecond(WaveHeadView view) {
        return view.downWaveSecond;
    }

    public static boolean isFlipped(WaveHeadView view) {
        return view.flipped;
    }

    public static boolean isSecondSet(WaveHeadView view) {
        return view.secondSet;
    }

    public static AnimationSet getDownAnimSet(WaveHeadView view) {
        return view.downAnimSet;
    }

    public static AnimationSet getUpAnimSet(WaveHeadView view) {
        return view.upAnimSet;
    }

    public static boolean isDownIdle(WaveHeadView view) {
        return view.downIdle;
    }

    public static ImageView getUpWaveFirst(WaveHeadView view) {
        return view.upWaveFirst;
    }

    public static ImageView getUpWaveSecond(WaveHeadView view) {
        return view.upWaveSecond;
    }

    public WaveHeadView(Context context) {
        this(context, null);
    }

    public WaveHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before any child is built, because the init methods size and place the
     * children from these fields.
     */
    public WaveHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveHeadView);
        // Pixel sizes default to 0. Each index is a position in R.styleable.WaveHeadView.
        upHeadSize = typedArray.getDimensionPixelSize(8, 0);
        upBgSize = typedArray.getDimensionPixelSize(10, 0);
        downHeadSize = typedArray.getDimensionPixelSize(9, 0);
        downBgSize = typedArray.getDimensionPixelSize(11, 0);
        // When the attribute is missing, mode falls back to MODE_SLIDE, whereas upMode and
        // downMode fall back to DEFAULT_MODE.
        mode = typedArray.getInt(15, MODE_SLIDE);
        animDuration = typedArray.getInt(12, 0);
        intervalDelay = typedArray.getInt(13, 0);
        blinkDuration = typedArray.getInt(14, 0);

        // Passing true makes each set share the interpolator given to it below with its children.
        upAnimSet = new AnimationSet(true);
        downAnimSet = new AnimationSet(true);

        upAnimSet.setDuration(animDuration);
        upAnimSet.setInterpolator(new LinearInterpolator());
        downAnimSet.setDuration(animDuration);
        downAnimSet.setInterpolator(new LinearInterpolator());

        // The wave images are added first, so the heads and backgrounds added afterwards by
        // initDownViews are drawn on top of them.
        initUpViews(typedArray, context);
        initDownViews(typedArray, context);

        // The array is recycled only after both init methods have read their drawables and flags
        // from it.
        typedArray.recycle();
    }

    /**
     * upHead exists only when attribute 0 was true.
     */
    public void setUpHeadDrawable(Drawable drawable) {
        upHead.setImageDrawable(drawable);
    }

    public void setDownHeadDrawable(Drawable drawable) {
        downHead.setImageDrawable(drawable);
        FloatViewHelper.updateImageView(downHead);
    }

    //-----------wave animation----------

    public void runUpWave() {
        // Runs one tick of the slide loop, which animates the bottom wave pair; it does nothing
        // until onWindowFocusChanged has built the slide animations.
        if (!upStarted) {
            return;
        }

        // A queued tick means the loop is already running, so returning here keeps a focus or
        // visibility call from starting a second chain of ticks.
        if (handler.hasMessages(MSG_UP_WAVE)) {
            return;
        }

        upIdle = false;
        // Starting from flipped false and secondSet true, tick 1 launches downWaveFirst with
        // upAnimSet, and tick 2 only flips back. Tick 3 launches downWaveSecond with downAnimSet,
        // so a wave starts every two intervalDelay periods and the two images alternate.
        flipped = !flipped;
        if (flipped) {
            secondSet = !secondSet;
            if (secondSet) {
                // Clearing the animation first restarts the image from the beginning, even if its
                // previous run has not finished.
                downWaveSecond.clearAnimation();
                downWaveSecond.setVisibility(View.VISIBLE);
                downWaveSecond.startAnimation(downAnimSet);
            } else {
                downWaveFirst.clearAnimation();
                downWaveFirst.setVisibility(View.VISIBLE);
                downWaveFirst.startAnimation(upAnimSet);
            }
        }
        // Rescheduling on every tick, whether or not a wave launched, keeps the loop going until
        // stopUpWave removes the message.
        handler.sendEmptyMessageDelayed(MSG_UP_WAVE, intervalDelay);
    }

    /**
     * Resetting flipped and secondSet makes the next start launch downWaveFirst again, and setting
     * upIdle true keeps any tick that still reaches handleMessage from continuing.
     */
    public void stopUpWave() {
        upIdle = true;
        flipped = false;
        secondSet = true;
        handler.removeMessages(MSG_UP_WAVE);
        downWaveFirst.clearAnimation();
        downWaveSecond.clearAnimation();
        downHeadBg.clearAnimation();
        downWaveFirst.setVisibility(View.INVISIBLE);
        downWaveSecond.setVisibility(View.INVISIBLE);
        downHeadBg.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the same tick logic as runUpWave, for the fade loop, but animates the top wave pair and
     * is gated by downStarted and MSG_DOWN_WAVE.
     */
    public void runDownWave() {
        if (!downStarted) {
            return;
        }

        if (handler.hasMessages(MSG_DOWN_WAVE)) {
            return;
        }

        downIdle = false;
        flipped = !flipped;
        if (flipped) {
            secondSet = !secondSet;
            if (secondSet) {
                upWaveSecond.clearAnimation();
                upWaveSecond.setVisibility(View.VISIBLE);
                upWaveSecond.startAnimation(downAnimSet);
            } else {
                upWaveFirst.clearAnimation();
                upWaveFirst.setVisibility(View.VISIBLE);
                upWaveFirst.startAnimation(upAnimSet);
            }
        }
        handler.sendEmptyMessageDelayed(MSG_DOWN_WAVE, intervalDelay);
    }

    /**
     * The fade-loop counterpart of stopUpWave: it hides the top wave pair and also the bottom head
     * background.
     */
    public void stopDownWave() {
        downIdle = true;
        flipped = false;
        secondSet = true;
        handler.removeMessages(MSG_DOWN_WAVE);
        upWaveFirst.clearAnimation();
        upWaveSecond.clearAnimation();
        downHeadBg.clearAnimation();
        upWaveFirst.setVisibility(View.INVISIBLE);
        upWaveSecond.setVisibility(View.INVISIBLE);
        downHeadBg.setVisibility(View.INVISIBLE);
    }

    //------------blink animation----------

    public void runBlink() {
        // Restarts blinkAnimation on the bottom head background, but only once focus has built the
        // blink-mode animations; onWindowVisibilityChanged calls it when the window becomes
        // visible again.
        if (blinkStarted) {
            downHeadBg.clearAnimation();
            downHeadBg.startAnimation(blinkAnimation);
        }
    }

    /**
     * Resets the shared wave flags and hides the bottom wave pair and the head background; unlike
     * the stop methods, it removes no tick message.
     */
    public void stopBlink() {
        flipped = false;
        secondSet = true;
        downWaveSecond.clearAnimation();
        downWaveFirst.clearAnimation();
        downHeadBg.clearAnimation();
        downWaveSecond.setVisibility(View.INVISIBLE);
        downWaveFirst.setVisibility(View.INVISIBLE);
        downHeadBg.setVisibility(View.INVISIBLE);
    }

    //--------------init----------------

    private void initUpViews(TypedArray typedArray, Context context) {
        // A wave pair is built only when both attributes are present, the drawable is not null and
        // the mode is not DEFAULT_MODE; otherwise the pair's fields stay null.
        int margin;

        if (typedArray.hasValue(4)
                && typedArray.hasValue(6)) {
            Drawable waveDrawable = typedArray.getDrawable(4);
            upMode = typedArray.getInt(6, DEFAULT_MODE);

            if (waveDrawable != null && upMode != DEFAULT_MODE) {
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_HORIZONTAL);
                // Half of the larger of the background and head sizes puts the wave's top edge on
                // the top head's center line. For example, with upBgSize 80 and upHeadSize 60, the
                // margin is 40.
                margin = upBgSize > upHeadSize
                        ? upBgSize : upHeadSize;
                lp.topMargin = margin / 2;

                // Two images share one drawable and one set of layout params, so one can start in
                // the same spot while the other is still animating.
                upWaveFirst = new ImageView(context);
                upWaveFirst.setImageDrawable(waveDrawable);
                addView(upWaveFirst, lp);

                upWaveSecond = new ImageView(context);
                upWaveSecond.setImageDrawable(waveDrawable);
                addView(upWaveSecond, lp);

                // Both images start hidden; the run methods make an image visible only when
                // launching it.
                upWaveFirst.setVisibility(View.INVISIBLE);
                upWaveSecond.setVisibility(View.INVISIBLE);
            }
        }

        // The bottom wave pair follows the same rules, using attributes 5 and 7.
        if (typedArray.hasValue(5)
                && typedArray.hasValue(7)) {
            Drawable waveDrawable = typedArray.getDrawable(5);
            downMode = typedArray.getInt(7, DEFAULT_MODE);

            if (waveDrawable != null && downMode != DEFAULT_MODE) {
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_HORIZONTAL);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                margin = downBgSize > downHeadSize
                        ? downBgSize : downHeadSize;
                // The same half-size rule, measured from the bottom edge, puts the wave's bottom
                // edge on the bottom head's center line.
                lp.bottomMargin = margin / 2;

                downWaveFirst = new ImageView(context);
                downWaveFirst.setImageDrawable(waveDrawable);
                addView(downWaveFirst, lp);

                downWaveSecond = new ImageView(context);
                downWaveSecond.setImageDrawable(waveDrawable);
                addView(downWaveSecond, lp);

                downWaveFirst.setVisibility(View.INVISIBLE);
                downWaveSecond.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initDownViews(TypedArray typedArray, Context context) {
        // Attributes 0 and 1 decide whether each head is built; when an attribute is false, that
        // head's fields stay null.
        boolean upHeadVisible = typedArray.getBoolean(0, false);
        boolean downHeadVisible = typedArray.getBoolean(1, false);
        if (upHeadVisible) {
            // The background is optional, and the head is built even without it.
            if (typedArray.hasValue(2)) {
                Drawable headBg = typedArray.getDrawable(2);

                if (headBg != null) {
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(CENTER_HORIZONTAL);
                    lp.width = upBgSize;
                    lp.height = upBgSize;

                    upHeadBg = new ImageView(context);
                    upHeadBg.setImageDrawable(headBg);
                    addView(upHeadBg, lp);
                }
            }

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_HORIZONTAL);
            // This margin centers the head inside its background: upBgSize 80 and upHeadSize 60
            // give a top margin of 10. A background size of 0 or less puts the head at the top
            // edge.
            lp.topMargin = upBgSize <= 0
                    ? 0 : (upBgSize - upHeadSize) / 2;
            lp.width = upHeadSize;
            lp.height = upHeadSize;

            upHead = new ImageView(context);
            addView(upHead, lp);
        }

        // The bottom head and its background follow the same rules, aligned to the bottom edge and
        // using attributes 1, 3, 9 and 11.
        if (downHeadVisible) {
            if (typedArray.hasValue(3)) {
                Drawable headBg = typedArray.getDrawable(3);

                if (headBg != null) {
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(CENTER_HORIZONTAL);
                    lp.addRule(ALIGN_PARENT_BOTTOM);
                    lp.width = downBgSize;
                    lp.height = downBgSize;

                    downHeadBg = new ImageView(context);
                    downHeadBg.setImageDrawable(headBg);
                    addView(downHeadBg, lp);
                }
            }

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_HORIZONTAL);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = downBgSize <= 0
                    ? 0 : (downBgSize - downHeadSize) / 2;
            lp.width = downHeadSize;
            lp.height = downHeadSize;

            // No drawable is set here; setDownHeadDrawable supplies it later.
            downHead = new ImageView(context);

            addView(downHead, lp);
        }
    }

    //-----------override-----------

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Only gaining focus triggers anything here; losing focus changes nothing.
        super.onWindowFocusChanged(hasWindowFocus);
        // Each started flag makes its init method run only once. The init methods append children
        // with addAnimation and read laid-out sizes through getWidth and getHeight, which are 0
        // before layout, so they run here rather than in the constructor.
        switch (mode) {
            case MODE_SLIDE:
                if (hasWindowFocus) {
                    if (!upStarted) {
                        initSlideAnimations();
                        // The flag is set before the call because runUpWave returns early without
                        // it.
                        upStarted = true;
                    }
                    runUpWave();
                }
                break;
            case MODE_BLINK:
                if (hasWindowFocus) {
                    if (!blinkStarted) {
                        initBlinkAnimations();
                        blinkStarted = true;
                    }
                    // Every focus gain restarts the blink and makes the background visible,
                    // undoing the INVISIBLE set by stopBlink.
                    downHeadBg.clearAnimation();
                    downHeadBg.setVisibility(View.VISIBLE);
                    downHeadBg.startAnimation(blinkAnimation);
                }
                break;
            case MODE_FADE:
                if (hasWindowFocus) {
                    if (!downStarted) {
                        initFadeAnimations();
                        downStarted = true;
                    }
                    runDownWave();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window is not visible, the active mode's animation stops; when it is visible,
        // the animation resumes. Each run method returns early if focus has not yet built its
        // animations.
        if (visibility != VISIBLE) {
            switch (mode) {
                case MODE_SLIDE:
                    stopUpWave();
                    break;
                case MODE_BLINK:
                    stopBlink();
                    break;
                case MODE_FADE:
                    stopDownWave();
                    break;
                default:
                    break;
            }
        } else {
            switch (mode) {
                case MODE_SLIDE:
                    runUpWave();
                    break;
                case MODE_BLINK:
                    runBlink();
                    break;
                case MODE_FADE:
                    runDownWave();
                    break;
                default:
                    break;
            }
        }
    }

    private void initSlideAnimations() {
        // The slide waves shrink from beyond the view's height down to half the bottom head's
        // width. With downHead 60 wide, waves 100 high and the view 400 high, toXScale is 30/100 =
        // 0.3 and fromXScale is (400 + 100 - 30)/100 = 4.7.
        int downHeadWidth = downHead.getWidth();
        int waveHeight = downWaveFirst.getHeight();

        float toXScale = (float) downHeadWidth / 2 / waveHeight;
        float fromXScale = (getHeight() + waveHeight - downHeadWidth / 2.0f) / waveHeight;
        float fromYScale = fromXScale;
        float toYScale = toXScale;
        // Pivoting at the horizontal center and the bottom edge keeps the wave anchored to the
        // bottom while it scales uniformly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1
        );
        scaleAnimation.setDuration(animDuration);
        upAnimSet.addAnimation(scaleAnimation);

        // downAnimSet gets a second instance because each Animation keeps its own start time, and
        // the two sets can run at once on different images.
        scaleAnimation = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1
        );
        scaleAnimation.setDuration(animDuration);
        downAnimSet.addAnimation(scaleAnimation);

        // One fade-in plus one reversed fade-out, lasting twice blinkDuration in total.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(blinkDuration);
        blinkAnimation.setRepeatCount(1);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setAnimationListener(new SlideBlinkAnimationListener(this));

        upAnimSet.setAnimationListener(new SlideUpAnimationListener(this));
        downAnimSet.setAnimationListener(new SlideDownAnimationListener(this));
        downHeadBg.setVisibility(View.INVISIBLE);
    }

    private void initBlinkAnimations() {
        // Uses laid-out sizes and shadows the attribute-based downHeadSize field. The scale runs
        // the opposite way to slide mode, growing from half the head width to beyond the view's
        // height.
        int downHeadSize = downHead.getWidth();
        int downWaveSize = downWaveFirst.getHeight();

        float fromXScale = (float) downHeadSize / 2 / downWaveSize;
        float fromYScale = fromXScale;
        float toXScale = (getHeight() + downWaveSize - downHeadSize / 2.0f) / downWaveSize;
        float toYScale = toXScale;
        // The Y values are passed in the X positions, but since X and Y are equal the scale stays
        // uniform.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromYScale, toYScale, fromXScale, toXScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1
        );
        scaleAnimation.setDuration(animDuration);
        upAnimSet.addAnimation(scaleAnimation);

        // Each wave also fades to 10% opacity as it grows.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        alphaAnimation.setDuration(animDuration);
        upAnimSet.addAnimation(alphaAnimation);

        scaleAnimation = new ScaleAnimation(
                fromYScale, toYScale, fromXScale, toXScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1
        );
        scaleAnimation.setDuration(animDuration);
        downAnimSet.addAnimation(scaleAnimation);

        alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        alphaAnimation.setDuration(animDuration);
        downAnimSet.addAnimation(alphaAnimation);

        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(blinkDuration);
        // It blinks until the animation is cleared.
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setAnimationListener(new BlinkAnimationListener(this));

        upAnimSet.setAnimationListener(new BlinkUpAnimationListener(this));
        downAnimSet.setAnimationListener(new BlinkDownAnimationListener(this));

    }

    private void initFadeAnimations() {
        // All five views must exist, so fade mode needs both heads, both backgrounds and the top
        // wave pair. With heads 60, backgrounds 80, waves 100 and the view 500 high, the scale
        // goes from 30/100 = 0.3 to (500 - 30 - 40 - 40)/100 = 3.9.
        int upHeadSize = upHead.getHeight();
        int upBgSize = upHeadBg.getHeight();
        int downHeadSize = downHead.getHeight();
        int downBgSize = downHeadBg.getHeight();
        int waveSize = upWaveFirst.getHeight();

        float fromXScale = (float) upHeadSize / 2 / waveSize;
        float fromYScale = fromXScale;
        float toXScale = ((float) getHeight()
                - (float) downHeadSize / 2
                - (float) downBgSize / 2
                - (float) upBgSize / 2)
                / waveSize;
        float toYScale = toXScale;
        // A pivot Y of 0 anchors the top edge, so the wave grows downward from the top head.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromYScale, toYScale, fromXScale, toXScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0
        );
        scaleAnimation.setDuration(animDuration);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(animDuration);
        upAnimSet.addAnimation(scaleAnimation);
        upAnimSet.addAnimation(alphaAnimation);

        scaleAnimation = new ScaleAnimation(
                fromYScale, toYScale, fromXScale, toXScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0
        );
        scaleAnimation.setDuration(animDuration);
        alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(animDuration);
        downAnimSet.addAnimation(scaleAnimation);
        downAnimSet.addAnimation(alphaAnimation);

        // The same single in-and-out blink as in slide mode.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(blinkDuration);
        blinkAnimation.setRepeatCount(1);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setAnimationListener(new FadeBlinkAnimationListener(this));

        upAnimSet.setAnimationListener(new FadeUpAnimationListener(this));
        downAnimSet.setAnimationListener(new FadeDownAnimationListener(this));
        downHeadBg.setVisibility(View.INVISIBLE);
    }

    /**
     * A loop continues only while it is not idle, so a tick that arrives after a stop method has
     * run does nothing; codes other than the two tick codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UP_WAVE:
                if (!upIdle) {
                    runUpWave();
                }
                break;

            case MSG_DOWN_WAVE:
                if (!downIdle) {
                    runDownWave();
                }
                break;
            default:
                break;
        }
    }


}
