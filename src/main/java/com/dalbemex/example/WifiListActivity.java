/*
 * Android screen that shows nearby Wi-Fi access points as text. onCreate starts a WifiScanTask on
 * the shared GlobalThread pool, and onResume starts a WifiRefreshTask. showScanResults is reached
 * through the static refreshWifiList: it scans, formats one block per result and posts the text as
 * message 0 to a WifiListHandler on the main looper. Static accessors give outside classes the
 * info TextView and the paused flag.
 */
package com.dalbemex.example;

import com.qihoo.yunpan.R;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.nearfield.util.GlobalThread;
import com.dalbemex.wifi.util.WifiUtil;

import com.dalbemex.example.ExitClickListener;
import com.dalbemex.example.WifiListHandler;
import com.dalbemex.example.WifiRefreshTask;
import com.dalbemex.example.WifiScanTask;
import com.dalbemex.wifi.util.WifiScanner;

public class WifiListActivity extends Activity {
    private TextView infoText;
    private Button exitButton;
    private WifiListHandler handler;
    private boolean paused = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.wifilist);
        
        infoText = (TextView) findViewById(R.id.wifilistinfo);
        exitButton = (Button) findViewById(R.id.exitwifilist);
        
        // The handler is bound to the main looper, so messages from showScanResults are handled on
        // the main thread whichever thread posts them.
        handler = new WifiListHandler(this, getMainLooper());
        
        GlobalThread.getExecutor().execute(new WifiScanTask(this));
        
        exitButton.setOnClickListener(new ExitClickListener(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // paused is set here and in onDestroy, and other classes read it through isPaused.
        paused = true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        
        GlobalThread.getExecutor().execute(new WifiRefreshTask(this));
    }

    private void showScanResults() {
        WifiScanner scanner = new WifiScanner(this);;
        
        scanner.openWifi();
        
        scanner.startScan();
        
        // Results are numbered from 1. For example, two access points give blocks headed " 1 ---"
        // and " 2 ---", each with the SSID, frequency, channel from WifiUtil.getChannelIndex and
        // signal level.
        int i = 1;
        String results = "";
        int channel;
        
        for (ScanResult scanResult : scanner.getScanResults()) {
            channel = WifiUtil.getChannelIndex(scanResult.frequency);
            
            results += " " + (i++) + " ---------------------\n"
                    + "SSID: " + scanResult.SSID + "\n" + "frequency: "
                    + scanResult.frequency + "\n" + "channel: " + channel + "\n"
                    + "level: " + scanResult.level + "\n" + "---------------------\n";
        }
        
        // With no scan results, an empty string is still sent.
        Message message = new Message();
        message.what = 0;
        message.obj = results;
        handler.sendMessage(message);
    }
    
    public static TextView getInfoText(WifiListActivity wifiListActivity) {
        return wifiListActivity.infoText;
    }
    public static boolean isPaused(WifiListActivity wifiListActivity) {
        return wifiListActivity.paused;
    }
    public static void refreshWifiList(WifiListActivity wifiListActivity) {
        wifiListActivity.showScanResults();
    }
}
