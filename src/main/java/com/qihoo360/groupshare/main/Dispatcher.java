/*
 * Decides where a launch goes, then always finishes itself. A copy of the launching intent is
 * pointed at EntryActivity; if the access point is enabled or a connection exists, it instead
 * brings forward the first of up to 50 running tasks whose top activity is this Dispatcher,
 * passing the original extras, and starts nothing when no task matches. Otherwise it starts
 * EntryActivity with FLAG_ACTIVITY_NEW_TASK.
 */
package com.qihoo360.groupshare.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import com.qihoo360.groupshare.core.ApManager;

public class Dispatcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApManager apManager = ApManager.getInstance(this);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, EntryActivity.class);

        if (apManager.isApEnabled() || apManager.isConnected()) {
            ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(50);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                ComponentName name = task.topActivity;
                if ("com.qihoo.yunpan/com.qihoo360.groupshare.main.Dispatcher".equals(name.flattenToString())) {
                    // 将任务栈置前
                    manager.moveTaskToFront(task.id, 0, getIntent().getExtras());
                    break;
                }
            }
        } else {
            // setFlags replaces every flag copied from the launching intent, leaving NEW_TASK
            // alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

}
