package com.qihoo.yunpan.phone.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.R;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;

/**
 * The views of one row of the cloud file list, and the position and nid of the node it shows.
 * It follows the loading of the row's picture preview: a preview that fails leaves the picture
 * icon in place.
 */
public class FileListViewHolder implements ImageLoadingListener {
    public final FileListAdapter adapter;
    public RelativeLayout itemLayout;
    public ImageView iconView;
    public ImageView statusView;
    public ImageView checkView;
    public TextView nameView;
    public TextView detailView;
    public TextView statusTextView;
    public TextView transferView;
    public ProgressBar progressBar;
    public int position;
    public String nid;

    public FileListViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.ft_jpg);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
