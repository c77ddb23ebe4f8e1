/*
 * Handles a tap on a video row. The list's VideoAdapter toggles the pick. Only when the video
 * becomes picked, and the hosting activity implements ItemActionListener, are the row thumbnail's
 * position, size and drawable handed over for the fly animation.
 */
package com.qihoo360.groupshare.fragment.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.fragment.ItemActionListener;

/** A tap on a video picks or unpicks it; a pick flies its thumbnail to the share list. */
public class VideoItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoFragment fragment;

    public VideoItemClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean picked = ((VideoAdapter) parent.getAdapter()).toggle(position);
        if (picked && fragment.getActivity() instanceof ItemActionListener) {
            ImageView thumb = (ImageView) view.findViewById(R.id.qihoo_fc_video_thumb);
            int[] loc = new int[2];
            // Window coordinates: loc[0] is x and loc[1] is y, so the activity can place the
            // animation within its own window.
            thumb.getLocationInWindow(loc);
            ((ItemActionListener) fragment.getActivity()).onImageSelected(loc[0], loc[1], thumb.getWidth(),
                    thumb.getHeight(), thumb.getDrawable());
        }
    }
}
