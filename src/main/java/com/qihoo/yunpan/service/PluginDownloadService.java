package com.qihoo.yunpan.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.player.PluginDownloader;

import java.io.File;

/**
 * Downloads a player plugin package in the background and hands it to the package installer when
 * it is complete. The download itself runs through PluginDownloader.
 */
public class PluginDownloadService extends Handler {

    private final Context context;

    public PluginDownloadService(Context context, String url) {
        super(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        new PluginDownloader(this.context, url, this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PluginDownloader.MSG_FINISH: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(PluginDownloader.currentPluginPath)),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
