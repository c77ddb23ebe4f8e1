/*
 * Keeps each screen that uses playback bound to the music play service while the activity is
 * alive. The connection is bound in onCreate and released in onDestroy, both through the
 * application context.
 */
package com.qihoo.yunpan.musicplayer.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.musicplayer.service.MusicPlayService;

/*
 * 在使用播放功能的Activity继承该类
 */
public class BaseActivity extends YunActivity
{
    protected MusicPlayService playService = null;
    private ServiceConnection mConnection = new PlayServiceConnection(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Unbinding must use the same context that bound the service. BIND_AUTO_CREATE starts the
        // service if it is not running.
        this.getApplicationContext().bindService(new Intent(this,MusicPlayService.class), 
                    this.mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy()
    {
        this.getApplicationContext().unbindService(this.mConnection);
        super.onDestroy();
    }
}
