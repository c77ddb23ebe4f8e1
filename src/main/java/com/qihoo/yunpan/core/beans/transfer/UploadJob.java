package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents all the data needed for an upload job
 */
public class UploadJob extends DownloadInfo {
	/**
	 * File node of this job, may be null
	 */
	public FileNode node;
	
	public int found;
	public String uploadHash;
	public String uploadToken;
	public String uploadDt;
	public String remoteDir;
	public String remoteName;
	
	public int uploadMode;
	public int uploadFlag;
	
	
	public int displayProgress;

	/** The file's name in the cloud, when the job was queued (ms), and the picture the lists show for it. */
	public String name;
	public long timestamp;
	public String thumbnailUri;
	/** Where a one-request upload (Upload.uploadFile) put the file. */
	public String uploadUrl;

	/** What the server answers to an upload request (BeanParser): the upload token, its hosts,
	 * the node if the file is there already, the block list's id and size, and the commit token. */
	public int autoCommit;
	public String token;
	public com.qihoo.yunpan.core.api.HostInfo hosts;
	public FileNode nodeInfo;
	public String tid;
	public int blockTotal;
	public String commitToken;
	
	public UploadJob() {
	}
	
	/**
	 * Size is read from the file now, and a missing file gives 0. fromLocal is 0 here, so
	 * isLocalFile() is false, and hidden is 1.
	 */
	public static UploadJob createJob(String localPath, String fpath) {
		File file = new File(localPath);
		return createJob(localPath, fpath, 0, 1, file.length(), 0);
	}
	
	/**
	 * Marks the job as local (fromLocal 1); remoteDir stays unset.
	 */
	public static UploadJob createJob(String localPath, String fpath, int hidden, long fsize, int yunpan_mode){
		return createJob(localPath, fpath, 1, hidden, fsize, yunpan_mode);}
	public static UploadJob createJob(String localPath, String fpath, int hidden, long fsize, int yunpan_mode, String currentpath){
		return createJob(localPath, fpath, 1, hidden, fsize, yunpan_mode, currentpath);}
	/**
	 * Same as the six-argument factory below, plus remoteDir.
	 */
	public final static UploadJob createJob(String localPath, String fpath, int fromLocal, int fhidden, long fsize, int yunpan_mode,  String currentpath) {
		UploadJob job = new UploadJob();
		job.localPath = localPath;
		job.fpath = fpath;
		job.fromLocal = fromLocal;
		job.hidden = fhidden;
		job.fileSize = fsize;
		job.uploadMode  = yunpan_mode;
		job.remoteDir = currentpath;
		return job;
	}
	public final static UploadJob createJob(String localPath, String fpath, int fromLocal, int fhidden, long fsize, int yunpan_mode) {
		UploadJob job = new UploadJob();
		job.localPath = localPath;
		job.fpath = fpath;
		job.fromLocal = fromLocal;
		job.hidden = fhidden;
		job.fileSize = fsize;
		job.uploadMode  = yunpan_mode;
		return job;
	}
	
	/**
	 * Returns whether the file has already completely uploaded to server
	 */
	public boolean isComplete() {
		// 10000 is the only status counted as complete.
		return status == 10000;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("[UploadJobInfo: id=%d, nid=%s, localFile=%s, fpath=%s, fsize=%d, status=%d, totalBlock=%d, progress=%d, display_progress=%d, fhash=%s, found=%d, node=%s]",
				id, nid, localPath, fpath, fileSize, status, totalBlocks, progress, displayProgress, fileHash, found, node == null ? "null" : node.toString());
	}
	
	/**
	 * Generates the json request from the {@link UploadJob}
	 * 
	 * @return the json string
	 * @throws JSONException
	 */
	public String toJsonRequest() throws JSONException {
        // Output shape is {"request":{fileHash, totalblock, block_info:[...]}}; totalblock is sent
        // as a string, block fields as their own types.
        JSONObject request = new JSONObject();
        request.put("fileHash", fileHash);
        request.put("totalblock", Integer.toString(totalBlocks));

        JSONArray blockArr = new JSONArray();
        // Every element of blocks must be an UploadBlock, or the loop throws ClassCastException.
        for(UploadBlock block : (ArrayList<UploadBlock>) blocks) {
            JSONObject jblock = new JSONObject();
            jblock.put("bsize", block.size);
            jblock.put("boffset", block.offset);
            jblock.put("bhash", block.hash);
            jblock.put("bidx", block.index);
            jblock.put("dt", block.dt);
            blockArr.put(jblock);
        }
        request.put("block_info", blockArr);

        JSONObject top = new JSONObject();
        top.put("request", request);

		return top.toString();
	}	
	
	public boolean isLocalFile() {
		// Only fromLocal 1 counts; 0 and any other value do not.
		return fromLocal == 1;
	}
	
	
}
