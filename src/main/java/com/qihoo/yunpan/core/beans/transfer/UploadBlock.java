/*
 * BlockInfo extended with per-block upload state: tokens, a found value, a size hint and an
 * attempt count. toString prints the index, ids, offset, size, found, hash and status.
 */
package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.beans.download.BlockInfo;

/**
 * Data for a single upload block
 */
public class UploadBlock extends BlockInfo {
	
	public String bhashKey;
	public String dtToken;
	
	public int found;
	
	public int sizeHint;
	
	public int uploadAttempts;
	
	@Override
	public String toString(){
		return String.format("[UploadBlock: bidx=%d, id=%d, jobId=%d, boffset=%d, bsize=%d, found=%d, bhash=%s status=%d]",
				index, id, jobId, offset, size, found, hash, status);
	}
}
