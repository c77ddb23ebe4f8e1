/*
 * Wraps the upload-related server calls. Each sends its parameters through
 * ApiClient.requestWithFilesAndProgress in fixed positional slots, passing the TransferContext
 * along. The reply is parsed with ApiClient.toJson(response, true), and a JSONException from
 * parsing is wrapped in ApiException. The block data rides in the fifth slot and the device model,
 * Build.MODEL, in the sixth, in the calls that carry a block.
 */
package com.qihoo.yunpan.core.api;

import android.os.Build;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UploadBlockData;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadApi {
    /**
     * Sends the file metadata with is_createdir fixed to "1" instead of taking it as a parameter,
     * and attaches the block. BeanParser.parseUploadBlockInfo builds the returned UploadJob.
     */
    public static UploadJob requestUpload(HostInfo hostInfo, String fname, String fsize, String ctime, String mtime, String fattr,
                                          String fhash, String tk, UploadBlockData block, User user,
                                          TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                hostInfo,
                "Upload.request",
                null,
                ViewUtils.toArray(
                        "fname", fname,
                        "fsize", fsize,
                        "fctime", ctime,
                        "fmtime", mtime,
                        "fattr", fattr,
                        "fhash", fhash,
                        "tk", tk,
                        "is_createdir", "1"),
                ViewUtils.toArray(block),
                ViewUtils.toArray("devname", Build.MODEL),
                false, true, user, transferContext);
        try {
            JSONObject json = ApiClient.toJson(response, true);
            return BeanParser.parseUploadBlockInfo(json);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }

    }

    /**
     * Index, offset and size go out as decimal strings, e.g. bsize 4194304 becomes "4194304", and
     * compress is always "0".
     */
    public static boolean uploadBlock(HostInfo hostInfo, String tid, String bhash, int bidx, long boffset, long bsize,
                                      String encrypt, UploadBlockData block, User user, TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                hostInfo,
                "Upload.block",
                null,
                ViewUtils.toArray(
                        "tid", tid,
                        "bhash", bhash,
                        "bidx", Integer.toString(bidx),
                        "boffset", Long.toString(boffset),
                        "bsize", Long.toString(bsize),
                        "encrypt", encrypt,
                        "compress", "0"),
                ViewUtils.toArray(block),
                ViewUtils.toArray("devname", Build.MODEL),
                false, true, user, transferContext);
        // The parsed body is discarded: the method returns true whenever toJson returns normally.
        ApiClient.toJson(response, true);
        return true;
    }

    /**
     * Sends only tid and is_createdir, in the third slot, with no block attached; the reply is
     * parsed by parseUploadResult.
     */
    public static UploadJob commitUpload(HostInfo hostInfo, String tid, String isCreateDir, User user, TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                hostInfo,
                "Upload.commit",
                ViewUtils.toArray("tid", tid, "is_createdir", isCreateDir),
                null, null, null,
                true, true, user, transferContext);
        try {
            JSONObject json = ApiClient.toJson(response, true);
            return BeanParser.parseUploadResult(json);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * Passes null host info and sends tk in the sixth slot; the reply becomes a FileNode via
     * parseWrappedFileInfo.
     */
    public static FileNode addFileToSync(String tk, User user, String isCreateDir, TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                null,
                "MSync.addFile",
                ViewUtils.toArray("is_createdir", isCreateDir),
                null, null,
                ViewUtils.toArray("tk", tk),
                true, true, user, transferContext);
        try {
            JSONObject json = ApiClient.toJson(response, true);
            return BeanParser.parseWrappedFileInfo(json);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * Passes null host info and sends all metadata, including fsum, in the sixth slot;
     * parseUploadInfo builds the returned UploadJob.
     */
    public static UploadJob getUploadAddress(String fname, String fsize, String fctime, String fmtime, String fattr,
                                             String fhash, String fsum, String isCreateDir, User user, TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                null,
                "Sync.getAddrV4",
                null, null, null,
                ViewUtils.toArray("fname", fname,
                        "fsize", fsize,
                        "fctime", fctime,
                        "fmtime", fmtime,
                        "fattr", fattr,
                        "fhash", fhash,
                        "fsum", fsum,
                        "is_createdir", isCreateDir),
                true, true, user, transferContext);
        try {

            JSONObject json = ApiClient.toJson(response, true);
            return BeanParser.parseUploadInfo(json);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * Sends metadata and block in a single request and returns only the uploadUrl field of the
     * parsed result.
     */
    public static String uploadFile(HostInfo hostInfo, String tk, String fname, String fsize, String fctime, String fmtime,
                                    String fattr, String fhash, String isCreateDir, String encrypt, UploadBlockData block, User user,
                                    TransferContext transferContext) {
        ApiResponse response = ApiClient.requestWithFilesAndProgress(
                hostInfo,
                "Upload.uploadFile",
                null,
                ViewUtils.toArray("tk", tk,
                        "fname", fname,
                        "fsize", fsize,
                        "fctime", fctime,
                        "fmtime", fmtime,
                        "fattr", fattr,
                        "fhash", fhash,
                        "is_createdir", isCreateDir,
                        "encrypt", encrypt),
                ViewUtils.toArray(block),
                ViewUtils.toArray("devname", Build.MODEL),
                false, true, user, transferContext);
        try {
            JSONObject json = ApiClient.toJson(response, true);
            UploadJob result = BeanParser.parseUploadResult(json);
            return result.uploadUrl;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
