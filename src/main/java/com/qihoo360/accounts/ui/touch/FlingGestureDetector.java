/*
 * Classifies a finished touch gesture as a fling in one of four directions and reports it to a
 * listener. Each event goes both to a platform VelocityTracker and to a 20-slot ring buffer of
 * positions and times. ACTION_DOWN clears the buffer, and ACTION_UP makes the decision and then
 * clears it. For short gestures, an estimate built from the buffer overrides the tracker's when
 * their horizontal signs disagree.
 */
package com.qihoo360.accounts.ui.touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/*
 * touch action detection.
 */
final public class FlingGestureDetector {
    public static final String TAG = "ACCOUNT.GestureDetector";
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    /**
     * Minimum speed on either axis that counts as a fling, in pixels per second, since both
     * estimates are scaled to 1000 ms.
     */
    private static final int FLING_THRESHOLD = 200;

    private static final int HISTORY_SIZE = 20;
    /**
     * Gestures with more than 16 recorded events skip the buffer estimate and rely on the tracker
     * alone.
     */
    private static final int MAX_SAMPLES_FOR_FLING = 16;
    private static final long SAMPLE_WINDOW_MS = 100L;

    private final int maxFlingVelocity;
    private final FlingListener listener;
    private VelocityTracker tracker = null;

    /**
     * Both are zeroed together and incremented together, so they stay equal; the slot is the count
     * modulo HISTORY_SIZE, and the count may exceed it.
     */
    int sampleCount;
    int writeIndex;

    float velocityX;
    float velocityY;
    float[] xs = new float[HISTORY_SIZE];
    float[] ys = new float[HISTORY_SIZE];
    long[] times = new long[HISTORY_SIZE];

    /**
     * Velocity is (newest − oldest position) × 1000 / elapsed ms, clamped to ±maxVelocity.
     * Example: newest x=300 at t=1050 and oldest x=100 at t=1000 give 200 × 1000 / 50 = 4000 px/s
     * before clamping.
     */
    private void computeVelocity(float maxVelocity) {
        if (sampleCount > 1) {
            int newSampleIndex = ((writeIndex + HISTORY_SIZE) - 1) % HISTORY_SIZE;
            long newestTime = times[newSampleIndex];
            float newestX = xs[newSampleIndex];
            float newestY = ys[newSampleIndex];
            // find our oldest sample, starting at the newest one
            long oldestTime = newestTime;
            float oldestX = newestX;
            float oldestY = newestY;
            for (int i = 1; i < sampleCount && i < HISTORY_SIZE; i++) {
                int sampleIndex = ((writeIndex + HISTORY_SIZE) - 1 - i) % HISTORY_SIZE;
                oldestTime = times[sampleIndex];
                oldestX = xs[sampleIndex];
                oldestY = ys[sampleIndex];
                // if we are more than sampleWindow MS away in time then stop
                if (newestTime - oldestTime > SAMPLE_WINDOW_MS) {
                    break;
                }
            }

            // Zero or negative elapsed time would divide by zero or flip the sign, so both
            // velocities are zeroed.
            if (newestTime <= oldestTime) {
                velocityX = 0;
                velocityY = 0;
                return;
            }
            long timediff = newestTime - oldestTime;
            velocityX = ((newestX - oldestX) * 1000f) / timediff;
            velocityX = (velocityX > maxVelocity) ? maxVelocity : velocityX; //maxFling
            velocityX = (velocityX < -maxVelocity) ? -maxVelocity : velocityX;
            velocityY = ((newestY - oldestY) * 1000f) / timediff;
            velocityY = (velocityY > maxVelocity) ? maxVelocity : velocityY; //maxFling
            velocityY = (velocityY < -maxVelocity) ? -maxVelocity : velocityY;
            return;
        }
        velocityX = 0;
        velocityY = 0;
    }

    private void resetSamples() {
        writeIndex = 0;
        sampleCount = 0;
    }

    private void recordEvent(MotionEvent event) {
        sampleCount++;
        int curSample = (writeIndex++) % HISTORY_SIZE;
        xs[curSample] = event.getX();
        ys[curSample] = event.getY();
        times[curSample] = event.getEventTime();
        Log.d(TAG, " cur="+curSample+" next="+writeIndex+" x="+event.getX()+" y="+event.getY()+" t="+event.getEventTime());
    }

    private boolean hasFewSamples() {
        return sampleCount <= MAX_SAMPLES_FOR_FLING;
    }

    private int getVelocityX() {
        return (int) velocityX;
    }

    private int getVelocityY() {
        return (int) velocityY;
    }

    public FlingGestureDetector(ViewConfiguration vc, FlingListener listener) {
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.listener = listener;
    }

    public final void release() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
        resetSamples();
    }

    public final void onTouchEvent(MotionEvent event) {
        int velCalcEventX = 0;
        int velCalcEventY = 0;
        int flingDir = DIRECTION_NONE;
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        // Reset happens before recording so the DOWN event becomes the first sample of the new
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetSamples();
        }
        recordEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                velCalcEventX = (int) tracker.getXVelocity();
                velCalcEventY = (int) tracker.getYVelocity();
                //With few recorded samples, also compute our own estimate
                if (hasFewSamples()) {
                    computeVelocity(maxFlingVelocity);
                    int velCalcMineX = (int) velocityX;
                    int velCalcMineY = (int) velocityY;
                    //If ours points in the opposite horizontal direction to the tracker's, use ours
                    if (((velCalcEventX < 0) && (velCalcMineX > 0)) ||
                            ((velCalcEventX > 0) && (velCalcMineX < 0))) {
                        velCalcEventX = velCalcMineX;
                        velCalcEventY = velCalcMineY;
                    }
                }
                // Horizontal takes priority: Y is consulted only when |X| ≤ 200. Example: X=150,
                // Y=-500 gives DIRECTION_UP; X=250, Y=900 gives DIRECTION_RIGHT.
                if (velCalcEventX > FLING_THRESHOLD) {
                    flingDir = DIRECTION_RIGHT;
                } else if (velCalcEventX < -FLING_THRESHOLD) {
                    flingDir = DIRECTION_LEFT;
                } else if (velCalcEventY > FLING_THRESHOLD) {
                    flingDir = DIRECTION_DOWN;
                } else if (velCalcEventY < -FLING_THRESHOLD) {
                    flingDir = DIRECTION_UP;
                }
                // Called on every UP while a listener is set, with DIRECTION_NONE when no axis
                // passes the threshold; only the horizontal velocity is reported.
                listener.onFling(flingDir, velCalcEventX);
            }
            resetSamples();
        }
    }
}
