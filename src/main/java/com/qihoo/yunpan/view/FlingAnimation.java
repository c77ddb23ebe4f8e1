/*
 * Runnable that moves a ZoomImageView vertically at constant speed over a fixed duration,
 * re-posting itself to the view's handler until that duration has passed.
 */
package com.qihoo.yunpan.view;

final class FlingAnimation implements Runnable {
    final ZoomImageView view;
    private final float duration;
    private final long startTime;
    private final float velocity;

    FlingAnimation(ZoomImageView paramZoomImageView, float paramFloat1,
                   long paramLong, float paramFloat2) {
        this.view = paramZoomImageView;
        this.duration = paramFloat1;
        this.startTime = paramLong;
        this.velocity = paramFloat2;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed ms capped at the duration, so the last frame lands exactly on velocity *
        // duration.
        float f = Math.min(this.duration, currentTimeMillis - this.startTime);
        // Moves only by the change since the last frame. With velocity 0.5 at 100 ms the total is
        // 50; if 30 was already applied, it moves 20.
        this.view.translate(0.0F, this.velocity * f - this.view.lastFling);
        this.view.lastFling = (this.velocity * f);
        if (f < this.duration)
            this.view.handler.post(this);
    }
}
