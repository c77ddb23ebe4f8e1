/*
 * A RelativeLayout holding an optional top bar pinned to its top edge and an optional bottom bar
 * pinned to its bottom edge. show makes the layout visible and starts both bars' show animations
 * through ViewUtils with one shared listener. hide starts the hide animations for whichever bars
 * exist but leaves visibility unchanged, so isMenuShown, which reads only visibility, stays true
 * until something else hides the layout. The setters detach the old view before replacing a bar.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.qihoo.yunpan.core.util.ViewUtils;

public class MultiMenu extends RelativeLayout {

    private View topBar;
    private View bottomBar;

    public MultiMenu( Context context ) {
        this( context, null );
    }

    public MultiMenu( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public void show( Animation.AnimationListener l ) {
        setVisibility( View.VISIBLE );
        ViewUtils.showTopBar( topBar, l );
        ViewUtils.showBottomBar( bottomBar, l );
    }

    public boolean isMenuShown() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide( Animation.AnimationListener l ) {
        if ( topBar != null ) {
            ViewUtils.hideTopBar( topBar, l );
        }
        if ( bottomBar != null ) {
            ViewUtils.hideBottomBar( bottomBar, l );
        }
    }

    /**
     * @return the topBar
     */
    public View getTopBar() {
        return topBar;
    }

    /**
     * @return the bottomBar
     */
    public View getBottomBar() {
        return bottomBar;
    }

    public int getTopMenuHeight() {
        return topBar != null ? topBar.getHeight() : 0;
    }

    /**
     * Returns the y where the bottom bar starts, or the layout's full height when there is no
     * bottom bar.
     */
    public int getBottombarY() {
        return bottomBar != null ? bottomBar.getTop() : getHeight();
    }

    /**
     * Passing null only removes the current bar. The new view is not detached from a previous
     * parent, so it must have none or addView throws IllegalStateException.
     */
    public void setTopBar( View topBar ) {
        // 避免本次操作中，同一个视图添加两次而前一次添加的没有移除。
        if ( this.topBar != null && this.topBar.getParent() != null ) {
            ( ( ViewGroup ) this.topBar.getParent() ).removeView( this.topBar );
        }
        this.topBar = topBar;
        if ( topBar != null ) {
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            params.addRule( ALIGN_PARENT_TOP );
            this.topBar = topBar;
            addView( topBar, params );
        }
    }

    /**
     * @param bottomBar
     *            the bottomBar to set
     */
    public void setBottomBar( View bottomBar ) {
        // 避免本次操作中，同一个视图添加两次而前一次添加的没有移除。
        if ( this.bottomBar != null && this.bottomBar.getParent() != null ) {
            ( ( ViewGroup ) this.bottomBar.getParent() ).removeView( this.bottomBar );
        }
        this.bottomBar = bottomBar;

        if ( bottomBar != null ) {
            // The incoming bottom bar is detached from any current parent first, so a view can be
            // moved here from another container.
            if ( bottomBar != null && bottomBar.getParent() != null ) {
                ( ( ViewGroup ) bottomBar.getParent() ).removeView( bottomBar );
            }
            this.bottomBar = bottomBar;
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            params.addRule( ALIGN_PARENT_BOTTOM );
            addView( this.bottomBar, params );
        }
    }

}
