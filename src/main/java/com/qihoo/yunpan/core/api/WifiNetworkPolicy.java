/*
 * TransferTask settings for Wi-Fi that scale some limits with the session's measured speeds. A
 * ThresholdMap keyed by speed picks an integer pair. Its second value drives getRetryCount and
 * getBlockCount, each capped at 8. Its first value is the base count for calcCount, whose result
 * uploadFileList and uploadBlockList cap at 2. Errors go to a WifiRetryPolicy built on first use.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.util.AppSession;

import java.util.ArrayList;

public class WifiNetworkPolicy extends TransferTask {
    private AppSession session;
    private ThresholdMap<Pair<Integer, Integer>> sizeThresholds;

    public WifiNetworkPolicy(AppSession session) {
        this.session = session;
        // A speed within 100*1024 of the last lookup reuses that lookup's pair. A speed above
        // 1500*1024 falls through to the last pair added, (2,16).
        sizeThresholds = new ThresholdMap<Pair<Integer, Integer>>(100 * 1024);
        sizeThresholds.put(100 * 1024, new Pair(2, 3));
        sizeThresholds.put(400 * 1024, new Pair(2, 6));
        sizeThresholds.put(800 * 1024, new Pair(2, 10));
        sizeThresholds.put(1000 * 1024, new Pair(2, 12));
        sizeThresholds.put(1500 * 1024, new Pair(2, 16));
    }
    
    @Override
    public int getState() {
        // WifiRetryPolicy treats this as the highest error type it still retries.
        return 99999999;
    }

    @Override
    public int getRetryCount() {
        // A speed of 500*1024 matches the 800*1024 key, pair (2,10), giving min(10, 8) = 8.
        return Math.min(sizeThresholds.get(session.getDownloadSpeed()).second, 8);
    }

    @Override
    public int getSpeed() {
        return 10000;
    }

    @Override
    public int getProgress() {
        return 16;
    }

    @Override
    public int getStatus() {
        return 30000;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    private ErrorHandler retryPolicy;

    @Override
    public ErrorHandler getErrorHandler() {
        return getRetryPolicy();
    }

    @Override
    public int uploadFileList(ArrayList<DownloadInfo> ongoing) {
        return Math.min(calcCount(session.getDownloadSpeed(), ongoing), 2);
    }

    private final int calcCount(int target, ArrayList<? extends DownloadInfo> list) {
        final Pair<Integer, Integer> values = sizeThresholds.get(target);
        // starts with a minimal value
        final int base = values.first;
        // no list given, or fewer jobs than the minimal value
        if(list == null || list.size() < base) {
            // Also covers a single job, since every pair's base is 2.
            return base;
        }

        final int count = list.size();
        int totalBytesLeft = 0;
        for(DownloadInfo job : list) {
            // If any job's block count is not yet known, the whole list counts as the base value.
            if(job.totalBlocks <= 0) {
                // block count not known yet
                return base;
            }

            totalBytesLeft += job.totalBlocks - job.progress;
        }

        // With pair (2,6) and three jobs leaving 2 blocks in total, 6-2 > 0 gives 4. Because base
        // is always 2 here, results are at least 2, and the callers' cap makes them exactly 2.
        if(values.second - totalBytesLeft > 0) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public int uploadBlockList(ArrayList<UploadJob> ongoing) {
        return Math.min(calcCount(session.getUploadSpeed(), ongoing), 2);
    }

    @Override
    public int getBlockCount() {
        return Math.min(sizeThresholds.get(session.getUploadSpeed()).second, 8);
    }

    @Override
    public String toString() {
        // The labels pair with getState, uploadFileList, getRetryCount and getProgress in that
        // order.
        return String.format(
            "[WifiNetworkPolicy: apiLevelRetryCount=%d, maxOnGoingTaskCount=%d, maxWorkerCount=%d, maxBlockFailureAllowedBeforeFailJob=%d]",
            getState(), uploadFileList(null), getRetryCount(), getProgress());
    }

    private ErrorHandler getRetryPolicy() {
        if(retryPolicy == null) {
            retryPolicy = new WifiRetryPolicy(this);
        }
        return retryPolicy;
    }

}
