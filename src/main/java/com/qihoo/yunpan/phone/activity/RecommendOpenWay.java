/*
 * Shows a list of recommended apps that can open files with a given extension. start() passes the
 * extension as the "ExtName" extra. onCreate looks up a comma-separated list of codes for it in
 * FileTypeMap, loads each code's "icon/<code>.cfg" asset into an AppInfo, and hands the list to
 * RecommendOpenWayAdapter for the ListView. When the extension has no codes, it shows a
 * not-supported toast and closes.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.db.dao.model.AppInfo;
import com.qihoo.yunpan.util.FileTypeMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 打开方式弹出列表
 */
public class RecommendOpenWay extends Activity {

    private ListView listView;
    public RecommendOpenWayAdapter adapter;
    private ArrayList<AppInfo> wayList;
    AssetManager assets;
    private String extName = "";

    public static void start(Context context, String extName) {
        Intent intent = new Intent(context, RecommendOpenWay.class);
        intent.putExtra("ExtName", extName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.open_way);
        findViewById(R.id.btnClose).setOnClickListener(new RecommendOpenWayCloseListener(this));
        // Keeps the empty default when the extra is absent, so the lookup below never receives
        // null.
        if (getIntent().getStringExtra("ExtName") != null) {
            extName = getIntent().getStringExtra("ExtName");
        }
        assets = getAssets();
        wayList = new ArrayList<AppInfo>();
        String list = FileTypeMap.getFormatCodes(extName);
        if (list != null) {
            String[] array = list.split(",");
            for (int i = 0; i < array.length; i++) {
                try {
                    Properties p = new Properties();
                    // A missing asset or a missing appName throws here or below; the catch skips
                    // only that code, so the list holds the codes that loaded and stays in the
                    // order FileTypeMap gave.
                    InputStream in = assets.open("icon/" + array[i] + ".cfg");
                    try {
                        p.load(in);
                    } finally {
                        in.close();
                    }
                    AppInfo app = new AppInfo();
                    app.appId = p.getProperty("appId");
                    // Properties.load reads bytes as ISO-8859-1, so getting those bytes back and
                    // decoding them as UTF-8 recovers names stored as UTF-8 in the file.
                    app.appName = new String(p.getProperty("appName").getBytes("ISO-8859-1"), "utf-8");
                    app.appIcon = p.getProperty("appIcon");
                    app.appSize = p.getProperty("appSize");
                    app.appPath = p.getProperty("appPath");
                    wayList.add(app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ViewUtils.showToast(this, R.string.file_not_support);
            // finish() does not stop this method, so the adapter below is still built, here with
            // an empty list.
            this.finish();
        }
        listView = (ListView) findViewById(R.id.listView);
        adapter = new RecommendOpenWayAdapter(this,this,wayList);
        listView.setAdapter(adapter);
    }
}
