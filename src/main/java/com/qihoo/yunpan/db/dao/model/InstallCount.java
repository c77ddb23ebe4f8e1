/*
 * Stores a one-time install report: on RecordDbHelper's worker thread it builds a pipe-separated
 * line of device and client fields, saves it as a single DbResult through saveRecords, then sets
 * INSTALL_INFO_SENT in shared preferences. That preference flag is what keeps later calls from
 * saving a second report.
 */
package com.qihoo.yunpan.db.dao.model;

import android.content.SharedPreferences;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.config.PrefsHelper;
import com.qihoo.yunpan.db.ConfigKey;
import com.qihoo.yunpan.db.DbResult;
import com.qihoo.yunpan.db.RecordDbHelper;
import com.qihoo.yunpan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装量上报具体实现.
 */
public class InstallCount {
    
    /**
     * The work runs on RecordDbHelper's worker thread, so ensureWorkerThread() must come first. The
     * sent flag is written only after saveRecords returns true. A failed save, a null preferences
     * object or an exception leaves it unset, and the next call tries again.
     */
    public void sendInstallInfo() {
        RecordDbHelper.ensureWorkerThread();
        RecordDbHelper.workerHandler.post(new Runnable() {
            public void run() {
                try {
                    SharedPreferences p = PrefsHelper.getPreferences();
                    if (p != null) {
                        if (!p.getBoolean(ConfigKey.INSTALL_INFO_SENT.toString(), false)) {
                            // Fields are positional, each followed by "|" including the last:
                            // constant 1, device id, a fixed nine-zero field, session key, model,
                            // client version, "02" prefixed to the platform code, the flag key's
                            // own name, then the channel.
                            StringBuffer buffer = new StringBuffer("");
                            buffer.append("1").append("|");
                            buffer.append(AppConfig.getDeviceId2()).append("|");
                            buffer.append("000000000").append("|");
                            buffer.append(PrefsHelper.getSessionKey()).append("|");
                            buffer.append(ToastUtils.getModel()).append("|");
                            buffer.append(PrefsHelper.getClientVersion()).append("|");
                            buffer.append("02" + PrefsHelper.getPlatformCode()).append("|");
                            buffer.append(ConfigKey.INSTALL_INFO_SENT.toString()).append("|");
                            buffer.append(AppConfig.getChannel()).append("|");
                            
                            List<DbResult> list = new ArrayList<DbResult>();
                            
                            // The single record carries the line in resultData, the current time
                            // in milliseconds as resultId, and resultCode -1.
                            DbResult record = new DbResult();
                            record.resultCode = -1;
                            record.resultData = buffer.toString();
                            record.resultId = System.currentTimeMillis();
                            list.add(record);
                            
                            boolean ret = RecordDbHelper.saveRecords(list);
                            if (ret && p != null) {
                                // commit() writes synchronously; here it runs inside the posted
                                // task on the worker thread.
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
