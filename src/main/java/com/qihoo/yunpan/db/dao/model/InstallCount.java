package com.qihoo.yunpan.db.dao.model;

import android.content.SharedPreferences;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.ConfigKey;
import com.qihoo.yunpan.db.DbManager;
import com.qihoo.yunpan.db.LogRecord;
import com.qihoo.yunpan.util.DeviceIdUtil;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装量上报具体实现.
 */
public class InstallCount {
    
    /**
     * The work runs on DbManager.handler, so init() must come first. The sent flag is written only
     * after saveLogRecords returns true. A failed save, a null preferences object or an exception
     * leaves it unset, and the next call tries again.
     */
    public void sendInstallInfo() {
        DbManager.init();
        DbManager.handler.post(new Runnable() {
            public void run() {
                try {
                    SharedPreferences p = PrefsHelper.getPreferences();
                    if (p != null) {
                        if (!p.getBoolean(ConfigKey.INSTALL_INFO_SENT.toString(), false)) {
                            StringBuffer buffer = new StringBuffer("");
                            // The record is pipe-separated, and every field is followed by '|',
                            // including the last.
                            buffer.append("1").append("|");
                            buffer.append(DeviceIdUtil.getDeviceId()).append("|");
                            buffer.append("000000000").append("|");
                            buffer.append(PrefsHelper.getSessionKey()).append("|");
                            buffer.append(ToastUtils.getModel()).append("|");
                            buffer.append(PrefsHelper.getAppVersion()).append("|");
                            buffer.append("02" + PrefsHelper.getPlatformCode()).append("|");
                            // The key name itself is written as one field of the record.
                            buffer.append(ConfigKey.INSTALL_INFO_SENT.toString()).append("|");
                            buffer.append(AppConfig.getChannel()).append("|");
                            
                            List<LogRecord> list = new ArrayList<LogRecord>();
                            
                            LogRecord record = new LogRecord();
                            // The record carries the current time. Its type is set to -1.
                            record.type = -1;
                            record.content = buffer.toString();
                            record.time = System.currentTimeMillis();
                            list.add(record);
                            
                            boolean ret = DbManager.saveLogRecords(list);
                            if (ret && p != null) {
                                SharedPreferences.Editor e = p.edit();
                                if (e != null) {
                                    e.putBoolean(ConfigKey.INSTALL_INFO_SENT.toString(), true);
                                    e.commit();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
