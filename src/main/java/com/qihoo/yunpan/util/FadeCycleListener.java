/*
 * Links the first fade to the second: when the fade-in ends, it starts the stored fade-out on the
 * same view.
 */
package com.qihoo.yunpan.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeCycleListener implements Animation.AnimationListener
{
  private final View view;
  private final AlphaAnimation fadeOutAnimation;

  FadeCycleListener(View paramView, AlphaAnimation paramAlphaAnimation)
  {
    this.view = paramView;
    this.fadeOutAnimation = paramAlphaAnimation;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.view.startAnimation(this.fadeOutAnimation);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
    // Makes sure the view is visible while the fade-in runs.
    this.view.setVisibility(View.VISIBLE);
  }
}
