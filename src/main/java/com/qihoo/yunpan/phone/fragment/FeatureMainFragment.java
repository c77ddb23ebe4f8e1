/*
 * Main feature tab that links to the file box, cloud album, safe box, favorites, message box and
 * contact backup. The push listener is added when the view is created and removed when it is
 * destroyed, so it is held only while a view exists. Each resume and each tab leave request the
 * album unread count through countListener. Resume also shows a "new" dot for album and backup
 * until the account config marks their tips read, which happens when the user opens those entries.
 * actionPerformed reports every action as unhandled, and back presses are not consumed.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.logic.AlbumNodes;
import com.qihoo.yunpan.album.logic.AlbumUtil;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.AppManager;
import com.qihoo.yunpan.core.service.PushService;
import com.qihoo.yunpan.core.util.UiUtil;
import com.qihoo.yunpan.favorite.FavoriteMainActivity;
import com.qihoo.yunpan.phone.activity.BackupEntryActivity;
import com.qihoo.yunpan.phone.activity.FileBoxActivity;
import com.qihoo.yunpan.push.MessageTypeActivity;
import com.qihoo.yunpan.safebox.SafeBoxActivity;

public class FeatureMainFragment extends MainFragmentBase implements View.OnClickListener {

    /**
     * Badge for unread notices; it is hidden when the message box entry is clicked.
     */
    TextView unreadNoticeCount;
    private ImageView newViewDot;
    private ImageView backupNewDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feature_frag_main, container, false);
        initViews(v);
        // Paired with removeListener in onDestroyView, so each created view adds the listener once
        // and removes it when that view goes.
        PushService.addListener(pushListener);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PushService.removeListener(pushListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListener();
        // Checked on every resume, so a tip marked read in onClick hides its dot as soon as the
        // user comes back to this tab.
        if (!AppManager.getInstance().getAccount().config.isAlbumTipRead()) {
            UiUtil.setVisibility(newViewDot, View.VISIBLE);
        } else {
            UiUtil.setVisibility(newViewDot, View.GONE);
        }
        if (!AppManager.getInstance().getAccount().config.isBackupTipRead()) {
            UiUtil.setVisibility(backupNewDot, View.VISIBLE);
        } else {
            UiUtil.setVisibility(backupNewDot, View.GONE);
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.feature_file).setOnClickListener(this);
        view.findViewById(R.id.feature_cloud_album).setOnClickListener(this);
        view.findViewById(R.id.feature_safebox).setOnClickListener(this);
        view.findViewById(R.id.feature_favorite).setOnClickListener(this);
        view.findViewById(R.id.feature_new_notification).setOnClickListener(this);
        view.findViewById(R.id.feature_contact).setOnClickListener(this);
        unreadNoticeCount = (TextView) view.findViewById(R.id.unread_notice_count);
        newViewDot = (ImageView)view.findViewById(R.id.viewNew);
        backupNewDot = (ImageView)view.findViewById(R.id.viewBackupNew);
    }

    /**
     * The count is delivered asynchronously to countListener; called from both onResume and
     * onTabLeave.
     */
    final void registerListener(){
        AppManager.getInstance().getAlbumManager().countUnread(countListener, AlbumUtil.getCountParam());
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        return ActionResult.UNHANDLED;
    }

    /**
     * Built with this fragment when it is constructed, before any view exists.
     */
    com.qihoo.yunpan.core.util.UnreadCountListener countListener = new FeatureUnreadListener(this);

    @Override
    public boolean onTabLeave() {
        registerListener();
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    com.qihoo.yunpan.core.service.PushListener pushListener = new FeaturePushListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feature_file:
                //进入文件管理
                FileBoxActivity.start(getActivity(),5);
                break;
            case R.id.feature_cloud_album:
                //进入相册
                AlbumNodeActivity.start(getActivity(), AlbumNodes.ROOT, 0);
                // The flag is written only while still unset; the dot itself is updated on the
                // next onResume, not here.
                if(!AppManager.getInstance().getAccount().config.isAlbumTipRead()){
                    AppManager.getInstance().getAccount().config.setAlbumTipRead(true);
                }
                break;
            case R.id.feature_contact:
                //进入通讯录备份
                BackupEntryActivity.start(getActivity());
                if(!AppManager.getInstance().getAccount().config.isBackupTipRead()){
                    AppManager.getInstance().getAccount().config.setBackupTipRead(true);
                }
                break;
            case R.id.feature_favorite:
                //进入收藏
                FavoriteMainActivity.start(getActivity());
                break;
            case R.id.feature_safebox:
                //进入保险箱
                SafeBoxActivity.startActivity(getActivity());
                break;
            case R.id.feature_new_notification:
                // The system notification and the badge are cleared before the message box opens.
                // INVISIBLE keeps the badge's layout space, unlike GONE.
                UiUtil.clearNotification(getActivity());
                unreadNoticeCount.setVisibility(View.INVISIBLE);
                //进入消息盒子
                MessageTypeActivity.start(getActivity());

                break;
        }
    }
}
