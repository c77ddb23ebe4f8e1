/*
 * Runnable that, when run, calls setSelection on the activity's grid with the position captured at
 * construction.
 */
package com.qihoo.yunpan;

final class ScrollToRunnable implements Runnable
{
    final GroupPhotoActivity activity;
    private final int position;
    
    ScrollToRunnable(final GroupPhotoActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }
    
    public final void run() {
        this.activity.gridView.setSelection(this.position);
    }
}
