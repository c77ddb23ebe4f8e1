/*
 * Copies fields from server JSON into DownloadInfo and BlockInfo beans. Each lookup is guarded by
 * isNull, so absent keys and JSON nulls leave the bean's current values untouched, and the caller
 * may pass an existing bean to fill. parseFileInfo reads an object wrapped under a single key,
 * while parseFileInfoBody reads the inner object directly. parseBlockList turns an array into
 * block beans.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.download.BlockInfo;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileInfoParser {
    /**
     * Expects baseInfo to wrap the file object under its first key, which is taken as the nid. A
     * null downloadInfo gets a fresh bean; otherwise the given bean is updated in place and
     * returned.
     */
    public static final DownloadInfo parseFileInfo(JSONObject baseInfo, DownloadInfo downloadInfo) throws JSONException {
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        // Only the first key is used, so any further keys in baseInfo are ignored; a "nid" field
        // inside the object later overrides this value.
        downloadInfo.nid = baseInfo.names().getString(0);
        JSONObject info = baseInfo.getJSONObject(downloadInfo.nid);
        if (!info.isNull("fpath")) {
            downloadInfo.filePath = info.getString("fpath");
        }
        if (!info.isNull("ver")) {
            downloadInfo.version = info.getString("ver");
        }
        if (!info.isNull("ctime")) {
            downloadInfo.createTime = info.getString("ctime");
        }
        if (!info.isNull("mtime")) {
            downloadInfo.modifyTime = info.getString("mtime");
        }
        if (!info.isNull("fsize")) {
            downloadInfo.fileSize = info.getLong("fsize");
        }
        if (!info.isNull("fhash")) {
            downloadInfo.fileHash = info.getString("fhash");
        }
        if (!info.isNull("dt")) {
            downloadInfo.dataType = info.getString("dt");
        }
        if (!info.isNull("nid")) {
            downloadInfo.nid = info.getString("nid");
        }
        if (!info.isNull("compress")) {
            downloadInfo.compressType = info.getInt("compress");
        }
        // HostParser reads the whole info object, not just the "http" value, and replaces any
        // earlier hostInfo.
        if (!info.isNull("http")) {
            downloadInfo.hostInfo = HostParser.parseHosts(info);
        }
        return downloadInfo;
    }

    /**
     * Same field mapping as parseFileInfo, but info is the file object itself, and hosts come only
     * from the "url_1" key.
     */
    public static final DownloadInfo parseFileInfoBody(JSONObject info, DownloadInfo downloadInfo) throws JSONException {
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }

        if (!info.isNull("fpath")) {
            downloadInfo.filePath = info.getString("fpath");
        }
        if (!info.isNull("ver")) {
            downloadInfo.version = info.getString("ver");
        }
        if (!info.isNull("ctime")) {
            downloadInfo.createTime = info.getString("ctime");
        }
        if (!info.isNull("mtime")) {
            downloadInfo.modifyTime = info.getString("mtime");
        }
        if (!info.isNull("fsize")) {
            downloadInfo.fileSize = info.getLong("fsize");
        }
        if (!info.isNull("fhash")) {
            downloadInfo.fileHash = info.getString("fhash");
        }
        if (!info.isNull("dt")) {
            downloadInfo.dataType = info.getString("dt");
        }
        if (!info.isNull("nid")) {
            downloadInfo.nid = info.getString("nid");
        }
        if (!info.isNull("compress")) {
            downloadInfo.compressType = info.getInt("compress");
        }
        // Writes into the existing hostInfo rather than creating one. This method never sets
        // hostInfo, so when "url_1" is present the caller must pass a bean whose hostInfo is
        // already set.
        if (!info.isNull("url_1")) {
            downloadInfo.hostInfo.http = info.getString("url_1");
        }
        return downloadInfo;
    }

    /**
     * Builds one BlockInfo per array element, keeping the array order; an empty array gives an
     * empty list. Fields missing from an element keep BlockInfo's defaults.
     */
    public static final ArrayList<BlockInfo> parseBlockList(JSONArray array) {
        try {
            ArrayList<BlockInfo> blockList = new ArrayList<BlockInfo>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject block = array.getJSONObject(i);
                BlockInfo blockInfo = new BlockInfo();
                if (!block.isNull("bidx")) {
                    blockInfo.index = block.getInt("bidx");
                }
                if (!block.isNull("boffset")) {
                    blockInfo.offset = block.getLong("boffset");
                }
                if (!block.isNull("bsize")) {
                    blockInfo.size = block.getLong("bsize");
                }
                if (!block.isNull("bhash")) {
                    blockInfo.hash = block.getString("bhash");
                }
                if (!block.isNull("dt")) {
                    blockInfo.dt = block.getString("dt");
                }
                blockList.add(blockInfo);
            }
            return blockList;
        } catch (JSONException ex) {
            // rethrow never returns; the throw keyword only satisfies the compiler. The
            // JSONException itself reaches the caller, although the method declares no checked
            // exception.
            throw rethrow(ex);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
