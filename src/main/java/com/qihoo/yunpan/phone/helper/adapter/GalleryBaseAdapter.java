/*
 * Shows file images as pages of a view pager, while subclasses supply the items and report their
 * source type. instantiateItem takes a page view from a pool or inflates one, resets its progress
 * and error state, and then either shows a cached local file whose size matches the node or starts
 * a thumbnail load with a callback. destroyItem detaches the page's photo attacher and returns the
 * view to the pool for reuse. A retry press calls notifyDataSetChanged, and because
 * getItemPosition returns POSITION_NONE every live page is rebuilt. Taps on a photo pass a fixed
 * action code to the listener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.CacheNamer;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.ui.ImageLoadHelper;

import java.io.File;
import java.util.LinkedList;

import org.apache.http.util.TextUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class GalleryBaseAdapter extends PagerAdapter implements  View.OnClickListener,uk.co.senab.photoview.OnPhotoTapListener, uk.co.senab.photoview.OnViewTapListener {

    protected Context context;

    protected ActionListener listener;

    /**
     * Values of getType: the list-backed subclass returns TYPE_LIST and the cursor-backed one
     * returns TYPE_CURSOR.
     */
    public static final int TYPE_LIST = 1;

    public static final int TYPE_CURSOR = 2;

    protected DisplayImageOptions imageOptions;

    protected CacheNamer pathManager;

    /**
     * Detached page views, filled by destroyItem and taken last-in-first-out by obtainPageView.
     */
    private LinkedList<View> recycledViews;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public GalleryBaseAdapter(Context context) {
        recycledViews = new LinkedList<>();
        this.context = context;
        pathManager = new CacheNamer(CoreManager.getInstance().getAppState());
        imageOptions = ImageLoadHelper.defaultOptions;
        // Builds a fresh DisplayImageOptions with the same settings as the shared ImageLoadHelper
        // defaults, so this adapter holds its own instance.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cloneFrom(imageOptions);
        imageOptions = builder.build();
    }


    public abstract int getType();

    public abstract FileNode getItem(int position);

    public abstract void setCurrentItem(FileNode node);

    public abstract void setData(Object object);

    public abstract Object getData();

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A pooled view still carries the visibility and image of an earlier page, which is why
        // every state is reset below.
        final View pageView = obtainPageView(container);
        container.addView(pageView);
        FileNode node = getItem(position);
        final ImageView img = (ImageView) pageView.findViewById(R.id.img);
        ImageView pb = (ImageView) pageView.findViewById(R.id.progressBar);
        final ViewGroup errorContainer = (ViewGroup) pageView.findViewById(R.id.error_container);
        ((AnimationDrawable)pb.getBackground()).start();
        final View progressbar = pageView.findViewById(R.id.progress);
        ViewUtils.setVisibility(progressbar, View.VISIBLE);
        ViewUtils.setVisibility(img, View.VISIBLE);
        ViewUtils.setVisibility(errorContainer,View.GONE);

        // Derives fullServerPath from pathManager when it is empty and writes it back into the
        // node, so later lookups of the same object skip this step.
        if(TextUtils.isEmpty(node.fullServerPath))
            node.fullServerPath = CacheNamer.getCachePath(pathManager.pathOf(node));
        // Prefer the fully cached file, then the thumbnail cache, else load remotely
        String cache = CoreManager.getInstance().getAppState().cacheDir + node.fullServerPath;
        String cache1 = CoreManager.getInstance().getAppState().cacheDir + AppPaths.THUMB_DIR + node.name;
        final File cf = new File(cache);
        final File cf_1 = new File(cache1);
        // Counts as a cache hit only when the length equals node.countSize exactly; a partial
        // download, say 500 of 2000 bytes, falls through to the next check.
        if (cf.exists() && cf.isFile() && cf.length() == node.countSize) {
            ViewUtils.setVisibility(progressbar, View.GONE);
            ViewUtils.setVisibility(img, View.VISIBLE);
            ImageLoadHelper.displayLocalFileWithOptions(img, cache, imageOptions);
        } else if (cf_1.exists() && cf_1.isFile() && cf_1.length() == node.countSize) {
            ViewUtils.setVisibility(progressbar, View.GONE);
            ViewUtils.setVisibility(img, View.VISIBLE);
            ImageLoadHelper.displayLocalFileWithOptions(img, cache1, imageOptions);
        } else {

            // Clears the previous image so a recycled view shows nothing while the remote load
            // runs.
            img.setImageDrawable(null);
            // The progress view stays visible here, and the callback gets the views it must update
            // when the load succeeds or fails.
            ImageLoadHelper.displayThumbnailWithOptions(node, img,createLoadCallback(node, position, img, progressbar,errorContainer), imageOptions);
            ViewUtils.setVisibility(img, View.VISIBLE);

        }
        // Looks for an attacher on the page view's tag; when there is none, creates one on the
        // image, stores it in the image's tag where destroyItem reads it, and routes both tap
        // kinds to this adapter.
        PhotoViewAttacher v = (PhotoViewAttacher) pageView.getTag();
        if(v == null){
            v = new PhotoViewAttacher(img);
            img.setTag(v);
            v.setOnViewTapListener(GalleryBaseAdapter.this);
            v.setOnPhotoTapListener(GalleryBaseAdapter.this);
        }

        return pageView;
    }


    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and re-instantiate every live page on each
        // notifyDataSetChanged, which is how setData and retry refresh what is shown.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The attacher stored on the image, if any, gets its detach() call before the view is detached
        // and put back in the pool.
        View view = (View) object;
        final ImageView img = (ImageView) view.findViewById(R.id.img);
        PhotoViewAttacher v = (PhotoViewAttacher) img.getTag();
        if(v!=null)
            v.detach();
        // The view is removed from the pager before pooling, since obtainPageView hands it back to
        // instantiateItem, which adds it to the container again.
        container.removeView(view);
        recycleView(view);
    }

    private View obtainPageView(ViewGroup parent) {
        View view;

        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.frag_node_gallery_page, parent, false);
        } else {
            view = recycledViews.removeLast();
        }

        return view;
    }

    private void recycleView(View view) {
        recycledViews.add(view);
    }

    /**
     * Swaps the page content for the failure layout: hides progress and image, clears and refills
     * the error container, and wires its retry button to onClick.
     */
    void showLoadError(final View img,final View progressbar,ViewGroup container){
        ViewUtils.setVisibility(progressbar,View.GONE);
        ViewUtils.setVisibility(img,View.GONE);
        ViewUtils.setVisibility(container,View.VISIBLE);
        container.removeAllViews();
        container.addView(LayoutInflater.from(container.getContext()).inflate(R.layout.gallery_load_failed,null));
        View retry = container.findViewById(R.id.gallery_retry);
        retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gallery_retry:{
                // Retry triggers a full refresh, and POSITION_NONE makes every page, the failed
                // one included, run through instantiateItem again.
                notifyDataSetChanged();
            }break;
        }
    }

    private ImageLoadingListener createLoadCallback(FileNode node,final int position, final ImageView img, final View progressbar,final ViewGroup container){
        return new GalleryLoadingListener(this,node,img,progressbar,container);
    }

    // Both tap callbacks of the photo view notify the listener
    @Override
    public void onPhotoTap(View view, float x, float y) {
        fireActionPerformed();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fireActionPerformed();
    }

    /**
     * Sends a fixed action code to the listener and does nothing when no listener is set.
     */
    public void fireActionPerformed() {
        if (null != listener) {
            listener.actionPerformed(65994755);
        }
    }

}
