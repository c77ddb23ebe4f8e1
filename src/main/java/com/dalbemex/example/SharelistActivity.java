/*
 * Android screen that lists the share circles reported by the ShareManager. onCreate connects a
 * ListView to a ShareListAdapter and the cancel button to a CancelClickListener. It then registers
 * the activity as the manager's transfer listener and enables the manager, and onDestroy removes
 * that registration. Of the listener callbacks, only onApShareCirclesFound changes the screen: it
 * rebuilds the adapter's items and refreshes the list. The other callbacks are empty, and
 * onFileAcceptTimeout returns false.
 */
package com.dalbemex.example;

import com.qihoo.yunpan.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.dalbemex.nearfield.dao.ShareCircleInfo;
import com.dalbemex.nio.dao.NioFileInfo;
import com.dalbemex.nio.dao.message.NioMessage;
import com.dalbemex.wifi.dao.ApShareCircleInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.dalbemex.example.CancelClickListener;
import com.dalbemex.nearfield.NioTransferListener;
import com.dalbemex.example.ShareItem;
import com.dalbemex.example.ShareListAdapter;
import com.dalbemex.nearfield.ShareManager;
import com.dalbemex.example.SharelistContext;

public class SharelistActivity extends Activity implements NioTransferListener {
    /**
     * These fields are filled in onCreate and stay null until it has run.
     */
    private ListView listView;
    private Button cancelButton;
    /**
     * The adapter holds the rows, and onApShareCirclesFound replaces its items list as a whole.
     */
    private ShareListAdapter adapter;
    /**
     * The ShareManager instance obtained in onCreate, also reachable through the static
     * getManager.
     */
    private ShareManager manager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.sharelist);
        
        this.listView = (ListView) this.findViewById(R.id.sharelist);
        this.cancelButton = (Button) this.findViewById(R.id.sharelistcancel);
        
        this.adapter = new ShareListAdapter(new SharelistContext(this), this);
        
        this.listView.setAdapter(this.adapter);
        
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        
        manager = ShareManager.getInstance();
        // The activity registers before the manager is enabled, so it is already subscribed when
        // the manager is switched on; the matching unregister is in onDestroy.
        manager.registerListener(this);
        manager.setEnabled(true);
    }
    
    @Override
    protected void onDestroy() {
        // manager is only assigned in onCreate, so the null check covers an onCreate that stopped
        // before the manager was obtained.
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDestroy();
    }
    
    /**
     * Static accessor to the private manager field for code that holds a SharelistActivity
     * reference; it returns null until onCreate has assigned the field.
     */
    public static ShareManager getManager(SharelistActivity m) {
        return m.manager;
    }

    /**
     * The circle, user, search, file-transfer and connection callbacks are all empty, so this
     * screen reacts to none of them.
     */
    @Override
    public void onShareCircleCreated(long id, ShareCircleInfo info) {

    }

    @Override
    public void onShareCircleCreateFailed(long id) {

    }

    @Override
    public void onShareCircleJoined(long id) {

    }

    @Override
    public void onShareCircleJoinFailed(long id) {

    }

    @Override
    public void onShareCircleQuit(long id) {

    }

    @Override
    public void onCircleUserStateChanged(long id, NioUserInfo user, int state) {

    }

    @Override
    public void onCircleUserJoined(long id, NioUserInfo user) {

    }

    @Override
    public void onShareCircleClosed(long id) {

    }

    @Override
    public void onShareCircleError(long id, int errorCode) {

    }

    @Override
    public void onShareCircleTimeout(long id) {

    }

    @Override
    public void onCircleSearchStarted() {

    }
    
    @Override
    public void onCircleSearchStopped() {

    }

    @Override
    public void onShareCircleChanged() {

    }

    /* 每个圈子对应列表中的一项 */
    @Override
    public void onApShareCirclesFound(Collection<ApShareCircleInfo> vc) {
       // A fresh list replaces the old one, so circles missing from this report drop off the
       // screen. For example, a report of 3 circles after an earlier one of 5 leaves 3 rows, and
       // an empty collection clears the list. vc must not be null, since its iterator is taken
       // directly.
       List<ShareItem> list = new ArrayList<ShareItem>();
       
       Iterator<ApShareCircleInfo>  it = vc.iterator();
       while (it.hasNext()) {
           // Each item is built with the adapter and then given its circle info by direct field
           // assignment.
           ShareItem item  = new ShareItem(adapter);
           item.circleInfo = it.next();
           list.add(item);
       }
       // notifyDataSetChanged makes the ListView redraw from the newly assigned list.
       adapter.items = list;
       adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onUserQuitCircle() {

    }

    @Override
    public void onHeartbeatLost() {

    }

    @Override
    public void onMessageReceiveFailed() {

    }

    @Override
    public void onUserInfoChanged() {

    }

    @Override
    public void onMessageSent(NioMessage message) {

    }

    @Override
    public void onFileSendProgress(NioUserInfo sender, NioFileInfo fileInfo, int raiot, float speed,
            long totalSize) {

    }

    @Override
    public void onFileSent(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileSendFailed(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileSendCanceled(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onAllFilesSent(NioUserInfo sender) {

    }

    @Override
    public void onSendCanceledByPeer(NioUserInfo sender) {

    }

    @Override
    public void onFileListReceived(NioUserInfo sender, List<NioFileInfo> allFileList) {

    }

    @Override
    public void onFileReceiveProgress(NioUserInfo sender, NioFileInfo fileInfo, int raiot, float speed,
            long totalSize) {

    }

    @Override
    public void onFileReceived(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileReceiveFailed(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileReceiveCanceled(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onApInactive(NioUserInfo sender) {

    }

    @Override
    public void onPeerBusy(NioUserInfo sender) {

    }

    @Override
    public void onUserOnline(NioUserInfo sender) {

    }

    @Override
    public void onUserOffline(NioUserInfo sender) {

    }

    @Override
    public void onUserRemoved(NioUserInfo sender) {

    }

    @Override
    public void onPingReceived(byte[] bytes) {

    }

    @Override
    public void onCommonDataReceived(String str) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onServerConnected() {

    }

    @Override
    public void onPeerInfoReceived(NioUserInfo sender) {

    }

    @Override
    public void onApCircleCreated() {

    }

    @Override
    public void onFileTakenElsewhere(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileReceiveRequested(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public boolean onFileAcceptTimeout(NioUserInfo sender, NioFileInfo info) {
        // This is the only callback with a result, and it returns false for every sender and file.
        return false;
    }

    @Override
    public void onPeerFilesFinished(NioUserInfo user) {

    }

    @Override
    public void onFileSendRequested(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onFileSendStarted(NioUserInfo sender, NioFileInfo fileInfo) {

    }

    @Override
    public void onThumbnailReceived(NioUserInfo sender, NioFileInfo fileInfo, byte[] bytes) {

    }

    @Override
    public void onPeerConnected(NioUserInfo sender) {

    }

    @Override
    public void onPeerDisconnected(NioUserInfo sender) {

    }

    @Override
    public void onCircleUserLeft(long id, NioUserInfo user) {

    }

    @Override
    public void onCircleUserUpdated(long id, NioUserInfo user) {

    }

    @Override
    public void onCircleUserRemoved(long id, NioUserInfo user) {

    }
}
