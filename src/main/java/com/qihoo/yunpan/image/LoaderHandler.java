/*
 * Delivers background load results to listeners on the thread that created the handler. It
 * switches on what: 1 is a PositionedResult, 2 an IdImageResult and 3 a UrlImageResult, and
 * unknown codes are ignored. The payload type must match the code, or the cast throws
 * ClassCastException.
 */
package com.qihoo.yunpan.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class LoaderHandler extends Handler {
    
    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                PositionedResult result = (PositionedResult) msg.obj;
                PositionedDrawableListener listener = result.callback;
                Drawable drawable = result.drawable;
                String url = result.url;
                // The drawable here can be null when every source failed, so position listeners
                // must handle null.
                listener.onPositionedDrawableLoaded(drawable, result.position);
                break;

            case 2:
                IdImageResult imageResult = (IdImageResult) msg.obj;
                imageResult.callback.onIdDrawableLoaded(imageResult.drawable, imageResult.id);
                break;

            case 3:
                UrlImageResult urlResult = (UrlImageResult) msg.obj;
                UrlDrawableListener urlCallback = urlResult.callback;
                Drawable urlDrawable = urlResult.drawable;
                String urlUrl = urlResult.url;
                urlCallback.onUrlDrawableLoaded(urlDrawable);
                break;

            default:
                break;
        }
    }

    final AsyncImageLoader loader;

    /**
     * The implicit Handler() constructor binds to the current thread's Looper, so the loader must
     * be built on a thread that has one, such as the main thread.
     */
    LoaderHandler(AsyncImageLoader loader2) {
        loader = loader2;
    }
}
