/*
 * Abstract base for the upload picker fragments. Besides ActionListener, it declares the calls a
 * host uses on them: suspend and resume loading, route a back press, read checked and total
 * counts, select all, and start an upload to a directory or to an album.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.album.model.Album;
import com.qihoo.yunpan.core.manager.util.ActionListener;

public abstract class UploadFragmentBase extends FragmentBase implements ActionListener{
	
	public abstract void suspendLoading();
	
	public abstract void resumeLoading();

	public abstract boolean handleBack();

	public abstract int getCheckedCount();

	public abstract int getItemCount();

	public abstract void selectAll();

	public abstract void uploadSelected(String toDir, boolean isDevice);

	public abstract void uploadAlbum(Album album);


}
