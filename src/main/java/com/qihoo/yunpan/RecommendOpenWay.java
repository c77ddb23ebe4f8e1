/*
 * Lists suggested apps for opening a file with a given extension. FileTypeMap maps the extension
 * from the "ExtName" extra to a comma-separated string of codes. Each code names an asset
 * icon/<code>.cfg properties file, which is read into an AppInfo and shown through OpenWayAdapter.
 * When the extension has no mapping, a toast is shown and the activity finishes.
 */
package com.qihoo.yunpan;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.qihoo.yunpan.db.dao.model.AppInfo;
import com.qihoo.yunpan.util.FileTypeMap;
import com.qihoo.yunpan.util.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class RecommendOpenWay extends YunActivity {

    private ListView listView;
    public OpenWayAdapter adapter;
    private ArrayList<AppInfo> appList;
    /**
     * Empty by default, so the FileTypeMap lookup gets a non-null value when the intent carries no
     * extension.
     */
    private String extName="";
    AssetManager assetManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_file_way);
        findViewById(R.id.get_file_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendOpenWay.this.finish();
            }
        });
        if(getIntent().getStringExtra("ExtName")!=null){
            extName=getIntent().getStringExtra("ExtName");
        }
        assetManager = getAssets();
        appList = new ArrayList<AppInfo>();
        String appPos = FileTypeMap.getFormatCodes(extName);
        if(appPos != null){
            String[] appArray = appPos.split(",");
            for (int i= 0;i<appArray.length;i++){
                InputStream inputStream = null;
                try{
                    Properties properties = new Properties();
                    // For codes "12,34" this opens icon/12.cfg and then icon/34.cfg, one stream
                    // per entry.
                    inputStream = assetManager.open("icon/"+appArray[i]+".cfg");
                    properties.load(inputStream);
                    AppInfo appInfo = new AppInfo();
                    appInfo.appId=properties.getProperty("appId");
                    // Properties.load(InputStream) reads bytes as ISO-8859-1. Turning the value
                    // back into those bytes and decoding them as UTF-8 recovers a name that was
                    // stored in the file as UTF-8.
                    appInfo.appName=new String(properties.getProperty("appName").getBytes("ISO-8859-1"), "utf-8");
                    appInfo.appIcon=properties.getProperty("appIcon");
                    appInfo.appSize=properties.getProperty("appSize");
                    appInfo.appPath=properties.getProperty("appPath");
                    appList.add(appInfo);

                } catch(Exception e){
                    // Any failure, such as a missing asset or an absent appName, skips only this
                    // entry, and later codes still load.
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }else {
            ToastUtils.show(this, R.string.can_not_open);
            finish();
        }
        // Runs in both branches, because finish() does not return early. With no mapping, the
        // adapter receives an empty list.
        listView = (ListView) findViewById(R.id.get_way_listview);
        adapter = new OpenWayAdapter(this,this, appList);
        listView.setAdapter(adapter);
    }

}
