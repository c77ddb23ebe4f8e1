/*
 * Animation listener that, when the animation ends, hides the flying view and then removes it from
 * its parent.
 */
package com.qihoo360.groupshare.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/** Takes the flying copy of an image away once it has landed. */
public class FlyAnimationListener implements Animation.AnimationListener {
    private final Activity activity;
    private final View flyView;

    public FlyAnimationListener(Activity activity, View flyView) {
        this.activity = activity;
        this.flyView = flyView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flyView.setVisibility(View.GONE);
        // Removal is posted rather than done inside onAnimationEnd, because detaching a view from
        // within its own animation callback can break the draw pass that is running.
        flyView.post(new Runnable() {
            @Override
            public void run() {
                // The parent check makes a repeated removal, or a view with no ViewGroup parent, a
                // no-op.
                if (flyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) flyView.getParent()).removeView(flyView);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
