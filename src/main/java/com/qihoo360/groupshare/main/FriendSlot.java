package com.qihoo360.groupshare.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.nearfield.dao.NioUserInfo;
import com.qihoo.yunpan.R;
import com.qihoo360.groupshare.app.ActionHelper;
import com.qihoo360.groupshare.utils.AvatarResources;
import com.qihoo360.groupshare.view.CircleProgressBar;

/**
 * One of the five places around the sender's avatar where a receiving phone shows, with how much of
 * the share it has taken. Tapping a taken slot asks the screen to show that phone.
 */
public class FriendSlot implements View.OnClickListener {
    /** SendingActivity's "show this client" message. */
    private static final int MSG_CLIENT_REQUEST = 101;

    private final View root;
    private final ImageView avatar;
    private final TextView name;
    private final CircleProgressBar progress;
    private final ActionHelper handler;
    private NioUserInfo client;

    public FriendSlot(View root, ActionHelper handler, SendingActivity activity) {
        this.root = root;
        this.handler = handler;
        avatar = (ImageView) root.findViewById(R.id.qihoo_fc_friend_avatar);
        name = (TextView) root.findViewById(R.id.qihoo_fc_friend_name);
        progress = (CircleProgressBar) root.findViewById(R.id.qihoo_fc_friend_progress);
        root.setOnClickListener(this);
        clear();
    }

    public NioUserInfo getClient() {
        return client;
    }

    public void setClient(NioUserInfo client) {
        this.client = client;
        update(client, 0);
    }

    /** The avatar view, where the flying avatar lands. */
    public ImageView getView() {
        return avatar;
    }

    public void update(NioUserInfo client, int percent) {
        if (client == null) {
            return;
        }
        this.client = client;
        root.setVisibility(View.VISIBLE);
        avatar.setImageResource(AvatarResources.get(client.headImageIndex));
        name.setText(client.nickName);
        progress.setProgress(Math.min(100, Math.max(0, percent)));
    }

    public void clear() {
        client = null;
        root.setVisibility(View.INVISIBLE);
        name.setText("");
        progress.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        if (client != null) {
            handler.obtainMessage(MSG_CLIENT_REQUEST, client).sendToTarget();
        }
    }
}
