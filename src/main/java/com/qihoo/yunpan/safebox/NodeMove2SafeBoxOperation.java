/*
 * Moves the selected file nodes into the safe box. start checks for an empty selection and a
 * missing network, joins the nodes' nid values with '|', and then runs an async task. The task
 * shows a progress dialog, calls AuthApi.transferToSafeBox off the UI thread, and turns any
 * ApiException into a Ret holding a message. Back on the UI thread it dismisses the dialog, shows
 * a toast and notifies the listener, if there is one.
 */
package com.qihoo.yunpan.safebox;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.AuthApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AsyncTaskBase;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.fragment.delete.BaseOperation;
import com.qihoo.yunpan.phone.fragment.delete.OperationListener;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;

import java.util.List;

/**
 * 节点移动到保险箱
 */
public class NodeMove2SafeBoxOperation extends BaseOperation<List<FileNode>> {
	
	/**
	 * Holds at most one progress dialog at a time. Only showDialog sets it, and dismissDialog
	 * clears it.
	 */
	private Dialog progressDialog;
	
    public NodeMove2SafeBoxOperation(Context context, List<FileNode> list, CoreManager globalManager, OperationListener<List<FileNode>> listener) {
        super(context, list, globalManager, listener);
    }
    
    public NodeMove2SafeBoxOperation(Context context, List<FileNode> list, CoreManager globalManager) {
        super(context, list, globalManager);
    }

    final void dismissDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Dismissing first prevents a second call from leaving an older dialog on screen with no
	 * reference to it.
	 */
	final void showDialog(){
		dismissDialog();
		progressDialog = DialogHelper.showProgressDialogById(mContext, R.string.sb_waitting_operation);
		progressDialog.show();
	}
	
    @Override
    public void start() {
        final List<FileNode> fileList = getTarget();
        Logger.record("user-actionf", "移到保险箱 - " + ViewUtils.describeNodes(fileList));
        // The empty-selection and network checks return before any dialog or background work
        // starts, with only a toast.
        if (fileList.size() == 0) {
        	ViewUtils.showToast(mContext, R.string.move_no_file);
            return;
        }
        if (!NetworkMonitor.isOnline(mContext)) {
        	ViewUtils.showToast(mContext, R.string.network_disabled);
            return;
        }
        
        final StringBuilder sb = new StringBuilder();
        // Each nid is followed by '|', and the trailing one is cut off at the API call. For
        // example, nids 5 and 9 build "5|9|", which is sent as "5|9".
        for (FileNode f : fileList) {
            sb.append(f.nid).append('|');
        }
        
        if (sb.length() == 0) {
            ViewUtils.showToast(mContext, R.string.move_no_file);
            return;
        }
    	
        new AsyncTaskBase<Void, Void, NodeMove2SafeBoxOperation$Ret>() {
        	
            @Override
            protected void onPreExecute() {
            	showDialog();
            }
            
        	@Override
        	public NodeMove2SafeBoxOperation$Ret doInBackground(Void... par0) { 
        		NodeMove2SafeBoxOperation$Ret ret = new NodeMove2SafeBoxOperation$Ret();
        		// Status 0 means success, and only a caught ApiException changes it to -1.
        		ret.status = 0;
        		
        		try {
        			//添加到保险箱
        			AuthApi.transferToSafeBox(mGlobalManager.getSession().user, sb.substring(0, sb.length() - 1), "0");
        			
				} catch (ApiException e) {
					ret.status = -1;
					// A non-zero errno is turned into text through the core manager's error
					// messages, with the server's errmsg passed in as well. A missing errorInfo or
					// an errno of 0 shows the network-disabled text instead.
					if(e!=null && e.errorInfo!=null && e.errorInfo.errno!=0){
						ret.message = mGlobalManager.getErrorMessages().getMessage(String.valueOf(e.errorInfo.errno), e.errorInfo.errmsg);
					}
					else{
						ret.message = mContext.getString(R.string.network_disabled);
					}
				}
        		return ret; 
        	}
        	
        	@Override
        	protected void onPostExecute(NodeMove2SafeBoxOperation$Ret ret) {
        		// The dialog is dismissed before branching, so it closes on both success and
        		// failure.
        		dismissDialog();  
        		if(ret.status==0){
        			ViewUtils.showToast(mContext, R.string.box_to_success);  
        			//需要列表刷新
                    if (mListener != null) {
                        // onCompleted gets null rather than the moved nodes. The listener learns
                        // only that the move succeeded.
                        mListener.onCompleted(null);
                    }
        		}
        		else {
        			ViewUtils.showToast(mContext, ret.message);
        			//无需列表刷新
                    if (mListener != null) {
                        mListener.onFailed();
                    }
				}
        	}
        	
        }.execute();
    }
}
