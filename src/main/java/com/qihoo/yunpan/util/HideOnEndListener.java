/*
 * Hides the view with GONE, which frees its layout space, as soon as the animation it listens to
 * has finished.
 */
package com.qihoo.yunpan.util;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener
{
  private final View view;

  HideOnEndListener(View paramView)
  {
    this.view = paramView;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation)
  {
      this.view.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
