/*
 * Discovery tab with entries for hot and nearby albums, shared albums, friends circle and function
 * tools; each click starts the matching activity. On every resume it asks the album manager for
 * the shared-album unread count, which arrives at a FoundUnreadListener built with this fragment.
 * Tab leave and back press are not consumed and do nothing else.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.activity.AlbumFoundListActivity;
import com.qihoo.yunpan.album.activity.FunctionToolActivity;
import com.qihoo.yunpan.album.activity.ShareAlbumListActivity;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.AppManager;
import com.qihoo.yunpan.core.util.UnreadCountListener;
import com.qihoo.yunpan.friendscircle.FriendsCircleActivity;

public class FoundFragment extends MainFragmentBase implements View.OnClickListener {

    /**
     * Text view of the shared-album entry, found in initViews; null until onCreateView has run.
     */
    TextView shareAlbumText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.found_frag_main,container,false);
        initViews(view);
        return view;
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        return ActionResult.UNHANDLED;
    }

    private void initViews(View view) {
        view.findViewById(R.id.album_found_hot).setOnClickListener(this);
        view.findViewById(R.id.album_found_near).setOnClickListener(this);
        view.findViewById(R.id.album_found_share_album).setOnClickListener(this);
        view.findViewById(R.id.friends_circle).setOnClickListener(this);
        view.findViewById(R.id.enhancements).setOnClickListener(this);

        shareAlbumText = (TextView)view.findViewById(R.id.album_found_share_album_text);
    }

    /**
     * Created together with the fragment, so it already exists when onResume first asks for a
     * count.
     */
    private UnreadCountListener countListener = new FoundUnreadListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // Requested on every resume only. onTabLeave does nothing here, so the shared-album
        // count refreshes only when the fragment resumes.
        AppManager.getInstance().getAlbumManager().countShareAlbumUnread(countListener, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.album_found_share_album:
                //进入 共享相册内容
                ShareAlbumListActivity.start(getActivity());
                break;
            case R.id.friends_circle:
                FriendsCircleActivity.start(getActivity());
                break;
            case R.id.album_found_hot:
                //进入 热门
                AlbumFoundListActivity.start(getActivity(),1);
                break;
            case R.id.album_found_near:
                //进入 附近
                AlbumFoundListActivity.start(getActivity(),0);
                break;
            case R.id.enhancements:
                FunctionToolActivity.start(getActivity());
                break;

        }
    }

    @Override
    public boolean onTabLeave() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
