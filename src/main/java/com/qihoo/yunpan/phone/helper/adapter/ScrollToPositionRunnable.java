/*
 * Runs after a cell click. If the clicked position is below the last visible row and the device
 * runs ICS or later, it smooth-scrolls that position to two-thirds of the list height from the top
 * over 500 ms; for a height of 900, the offset is 600.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import com.qihoo.yunpan.core.cache.ViewCompat;

class ScrollToPositionRunnable implements Runnable {
  final PhotoSelectClickListener clickListener;

  ScrollToPositionRunnable(PhotoSelectClickListener listener) {
    clickListener = listener;
  }

  @Override
  public void run() {
    if (clickListener.position > clickListener.adapter.listView.getLastVisiblePosition()
            && ViewCompat.isIcsOrLater()) {
      clickListener.adapter.listView.smoothScrollToPositionFromTop(clickListener.position,
              clickListener.adapter.listView.getHeight() * 2 / 3, 500);
    }
  }
}
