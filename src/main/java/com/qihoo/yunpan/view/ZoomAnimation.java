/*
 * Runnable that moves a ZoomImageView's scale linearly from a start value over 200 ms, re-posting
 * itself to the view's handler until the time is up.
 */
package com.qihoo.yunpan.view;

final class ZoomAnimation implements Runnable {
    final ZoomImageView view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    /**
     * Change in scale per ms, as computed by animateZoomTo, not the total change.
     */
    private final float scaleDelta;
    private final float focusX;
    private final float focusY;

    ZoomAnimation(ZoomImageView paramZoomImageView, long paramLong, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        this.view = paramZoomImageView;
        // Fixed at 200 ms to match the divisor that animateZoomTo uses for scaleDelta.
        this.duration = 200.0F;
        this.startTime = paramLong;
        this.startScale = paramFloat1;
        this.scaleDelta = paramFloat2;
        this.focusX = paramFloat3;
        this.focusY = paramFloat4;
    }

    @Override
    public final void run() {

        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed ms capped at 200, so the last frame lands exactly on startScale + 200 *
        // scaleDelta, the target.
        float min = Math.min(this.duration, currentTimeMillis - this.startTime);
        // zoomTo still clamps each frame into [0.8, 4] and keeps the image in bounds.
        view.zoomTo(this.startScale + this.scaleDelta * min, this.focusX, this.focusY);
        if (min < this.duration)
            this.view.handler.post(this);
    }
}
