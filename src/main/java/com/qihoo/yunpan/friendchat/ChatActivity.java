package com.qihoo.yunpan.friendchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

/**
 * A chat with a friend about files: the friend's name and the files the chat starts with. The chat
 * service itself is not part of this app, so no messages are exchanged. mode 1 is a photo of one's
 * album, 2 one of a group album.
 */
public class ChatActivity extends ActivityBase implements View.OnClickListener {

    public static void start(Activity activity, String friendId, String friendName, int mode, ArrayList<FileNode> nodes) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_name", friendName);
        intent.putExtra("mode", mode);
        intent.putExtra("nodes", nodes);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        findViewById(R.id.left_zone).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("friend_name"));
        StringBuilder files = new StringBuilder();
        ArrayList<FileNode> nodes = (ArrayList<FileNode>) getIntent().getSerializableExtra("nodes");
        if (nodes != null) {
            for (FileNode node : nodes) {
                files.append(node.name).append('\n');
            }
        }
        ((TextView) findViewById(R.id.chat_files)).setText(files);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
