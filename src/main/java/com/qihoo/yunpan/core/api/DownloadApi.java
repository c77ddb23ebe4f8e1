/*
 * Wraps three server calls for downloading one node. MSync.getDownloadInfoV4 fills the given job's
 * file info, Download.getMetaInfo returns its block list, and Download.downloadBlock fetches one
 * block's raw bytes. The last two send to job.hostInfo and take nid, file hash and data type from
 * the job or block, so those fields must already be set. JSON parse failures become ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.download.BlockInfo;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download API
 * 
 */
public final class DownloadApi {
    public static DownloadInfo getDownloadInfo(DownloadInfo job, User user, TransferContext ctx) {
        ApiResponse result = ApiClient.requestWithToken(null,
                "MSync.getDownloadInfoV4",
            null, null, null,
            ViewUtils.asArray("nids", job.nid),
            true, true, user, ctx);

        try {
            // The file_info object of the response is parsed into the passed job by
            // FileInfoParser, and that result is returned.
            JSONObject node = ApiClient.toJson(result, true).getJSONObject("file_info");
            return FileInfoParser.parseFileInfo(node, job);
        } catch (JSONException e) {
            throw new ApiException("getDownloadInfoByNid failed parsing", e);
        }
    }

    public static ArrayList<BlockInfo> getBlockInfos(
        DownloadInfo job, User user, TransferContext ctx)
    {
        ArrayList<BlockInfo> blockInfo = new ArrayList<BlockInfo>();
        ApiResponse result = ApiClient.requestWithToken(job.hostInfo,
            "Download.getMetaInfo",
            ViewUtils.asArray(
                "nid", job.nid
            ),
            null, null,
            ViewUtils.asArray(
                "fhash", job.fileHash,
                "dt", job.dataType
            ),
            true, true, user, ctx);

        try {
            JSONObject data = ApiClient.toJson(result, true);

            int blocks = data.getInt("btotal");
            long fsize = data.getLong("fsize");
            blockInfo = FileInfoParser.parseBlockList(data.getJSONArray("block_info"));
            // A size or block-count mismatch with the job is only logged, and the parsed list is
            // still returned. For example, btotal 5 with 4 entries in block_info yields a
            // 4-element list.
            if(fsize != job.fileSize || blocks != blockInfo.size()) {
            	Logger.error("apif", "Error, file meta data returned unexpected data, I'm still going to download it though.");
            }
        } catch (JSONException e) {
            ApiException rt = new ApiException("getDownloadBlockInfo failed while parsing server returned string", e);
            // Attaches the job's nid to the exception before throwing.
            rt.nid = job.nid;
            throw rt;
        }

        return blockInfo;
    }

    public static byte[] downloadBlock(BlockInfo block, DownloadInfo job, User user, TransferContext ctx) {
        ApiResponse response = 
        		ApiClient.requestWithToken(job.hostInfo,
        		"Download.downloadBlock",
                null, null, null,
                ViewUtils.asArray(
                    "bhash", block.hash,
                    "dt", block.dt
                ),
                false, false, user, ctx);

        // verify that the download succeeded
        ApiClient.toJsonChecked(response, true, false);
        // Returns the unparsed body bytes. The JSON check above runs on the same response, but its
        // result is not used.
        return response.rawBody;
    }
}
