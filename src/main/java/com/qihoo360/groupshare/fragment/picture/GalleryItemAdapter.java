/*
 * Pager adapter that shows one picture per page, stretched to the screen width. The context passed
 * in must be a ChooseToShareActivity, whose thumbnail loader fills each page's image. destroyItem
 * pushes pages taken out of the pager onto a stack, and instantiateItem pops them for reuse
 * instead of inflating a new view. getView then binds the reused view to the new position.
 */
package com.qihoo360.groupshare.fragment.picture;

import com.qihoo.yunpan.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.groupshare.main.ChooseToShareActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import com.qihoo360.groupshare.utils.DisplayUtils;
import com.qihoo360.groupshare.utils.ExifUtils;
import com.qihoo360.groupshare.fragment.MediaHelper;
import com.qihoo360.groupshare.fragment.MediaItem;
import com.qihoo360.groupshare.fragment.picture.ViewHolder;

public class GalleryItemAdapter extends PagerAdapter {
    /**
     * Holds the items passed to setItems; the whole list is replaced on each call.
     */
    private final List<MediaItem> items = new ArrayList<MediaItem>();
    private final LayoutInflater inflater;
    private final MediaHelper mediaHelper;
    private final int screenWidth;
    /**
     * Page views removed by destroyItem, kept for reuse; each carries its ViewHolder as its tag.
     */
    private final Stack<View> recycledViews = new Stack<View>();

    public GalleryItemAdapter(FragmentManager fm, Context context) {
        inflater = LayoutInflater.from(context);
        // context is cast to ChooseToShareActivity here and to Activity below, so it must be both.
        mediaHelper = ((ChooseToShareActivity) context).getThumbnailLoader();
        screenWidth = DisplayUtils.getScreenWidth(((Activity) context).getWindowManager()
                .getDefaultDisplay());
    }

    public void setItems(List<MediaItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public MediaItem getItem(int index) {
        // An index out of range returns null instead of throwing.
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // setItems refreshes the pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A recycled view is popped if there is one; otherwise null makes getView inflate a new
        // page.
        View imageView = !recycledViews.isEmpty() ? recycledViews.pop() : null;
        imageView = getView(container, imageView, position);
        container.addView(imageView);
        return imageView;
    }

    private View getView(ViewGroup parent, View convertView, int position) {
        ViewHolder itemHolder;
        if (convertView == null) {
            itemHolder = new ViewHolder(null);
            convertView = inflater.inflate(R.layout.qihoo_fc_gallery_item_adapter,
                    null, false);
            itemHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.qihoo_fc_image);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        MediaItem mi = items.get(position);
        // The view is sized before the image is loaded, so the page keeps its final size while the
        // loader works.
        resizeImageView(itemHolder.imageView, mi.getPath());
        mediaHelper.loadImage(mi, itemHolder.imageView, null, true);
        return convertView;
    }

    /**
     * Decodes only the image bounds, swaps width and height when the EXIF rotation is 90 or 270,
     * then scales the height by screenWidth / imageWidth. Example: a 2000x1500 file rotated 90
     * becomes 1500x2000; on a 1080-wide screen the ratio is 0.72, so the view is 1080 by 1440.
     */
    private void resizeImageView(ImageView imageView, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int rotation = ExifUtils.getRotation(imagePath);
        boolean swapWidthHeight = rotation == 90 || rotation == 270;
        int imageWidth = swapWidthHeight ? options.outHeight
                : options.outWidth;
        int imageHeight = swapWidthHeight ? options.outWidth
                : options.outHeight;
        float ratio = (screenWidth * (1.0f)) / imageWidth;
        imageHeight = (int) (imageHeight * ratio * (1.0f));
        // The cast requires the image view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        imageParams.width = screenWidth;
        imageParams.height = imageHeight;
        imageView.setLayoutParams(imageParams);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
        // The removed page is kept so the next instantiateItem can reuse it.
        recycledViews.push(view);
    }

}
