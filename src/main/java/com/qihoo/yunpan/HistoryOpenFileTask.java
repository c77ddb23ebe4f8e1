/*
 * Opens a file picked from the history list. onPreExecute creates a cancelable loading dialog and
 * shows it only for files. doInBackground checks that the node still exists on the server and, for
 * images, loads the other nodes under the same parent. onPostExecute dismisses the dialog and
 * calls openMediaFile with that list when the background step returned true. Cancelling the dialog
 * stops the open, since the background step proceeds only while the dialog is showing.
 */
package com.qihoo.yunpan;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.CacheDao;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.FileInfo;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.request.CommonAddParameterHttpHelper;
import com.qihoo.yunpan.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class HistoryOpenFileTask extends AsyncTask<Object, Object, Object> {
   private Context context = null;
   private YunFile file = null;
   /**
    * The list passed to openMediaFile. It holds loadNodes' result for images, or only the chosen
    * file otherwise.
    */
   ArrayList<YunFile> files = new ArrayList<>();
   private Dialog dialog = null;
   final HistoryActivity activity;

   public HistoryOpenFileTask(HistoryActivity historyActivity, Context context, YunFile fileInfo) {
      super();
      this.activity = historyActivity;
      this.context = context;
      this.file = fileInfo;
   }

   /**
    * Returns false only when File.getNodeByNid answers with errno 3023 or 3008. Nid "0", a null
    * answer or any exception all count as available, so a failed check does not block opening.
    */
   private static boolean isNodeAvailable(String str) {
      boolean z = true;
      try {
         if (str.equals("0")) {
            return true;
         }
         CommonAddParameterHttpHelper commonAddParameterHelper = new CommonAddParameterHttpHelper();
         commonAddParameterHelper.setNid(str);
         FileInfo fileInfo = (FileInfo) new SyncUrlRequest(FileInfo.class, "File.getNodeByNid", null, commonAddParameterHelper).fetchBean();
         if (fileInfo == null || fileInfo == null) {
            return true;
         }
         if (fileInfo.errno.equals("3023") || fileInfo.errno.equals("3008")) {
            z = false;
         }
         return z;
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   @Override // android.os.AsyncTask
   protected final Object doInBackground(Object... objArr) {
      // Folders and type-2 entries never open here and return false.
      if (!this.file.isFolder() && this.file.getType() != 2) {
         String str = this.file.nid;
         // Proceeds only if the node is available and the dialog exists and is still showing. With
         // no context no dialog is created, so nothing opens.
         if (!((!isNodeAvailable(str)) || dialog == null || !dialog.isShowing())) {
            if (FileUtils.matchesExtension(FileUtils.imageTypes, this.file.getExName())) {
               this.files = loadNodes(this.file.pid);
               // If the parent listing is null or empty, only the chosen file is opened.
               if (this.files == null || this.files.isEmpty()) {
                  this.files = new ArrayList<>();
                  this.files.add(this.file);
               }
            } else {
               this.files.add(this.file);
            }
            return true;
         } else if (dialog != null && dialog.isShowing()) {
            this.activity.handler.post(new ShowAlreadyDeletedToast(this));
         }
      } else {
         this.file.getPath();
      }
      return false;
   }

   @Override // android.os.AsyncTask
   protected final void onPostExecute(Object obj) {
      if (this.dialog != null) {
         HistoryActivity.isResumed = false;
         this.dialog.dismiss();
      }
      // doInBackground returns a Boolean on every path, so this cast holds.
      if (((Boolean) obj).booleanValue()) {
         FileUtils.openMediaFile(this.file, this.files, this.context, "0", false, HistoryActivity.TAG);
      }
   }

   @Override // android.os.AsyncTask
   protected final void onPreExecute() {
      super.onPreExecute();
      if (this.context != null) {
         this.dialog = this.activity.app.getDialogFactory().createLoadingDialog(this.context, R.string.list_opening);
         this.dialog.setCancelable(true);
         // The dialog is created for any entry but shown only for files.
         if (this.file != null && this.file.isFile()) {
            this.dialog.show();
         }
      }
   }

   /**
    * Lists the nodes under parent id str with MFile.getNodeList. An answer with errno "0" and a
    * non-empty node_list is merged and saved to the cache; any other answer falls back to the
    * cached nodes for that pid. An empty pid returns an empty list.
    */
   private ArrayList<YunFile> loadNodes(String str) {
      ArrayList<YunFile> arrayList = new ArrayList<>();
      try {
         if (!TextUtils.isEmpty(str)) {
            HashMap hashMap = new HashMap();
            hashMap.put("nid", str);
            hashMap.put("size", "205_205");
            hashMap.put("skey", "name");
            hashMap.put("preview", "1");
            hashMap.put("cover", "1");
            hashMap.put("q", AppConfig.getQCredential());
            hashMap.put("t", AppConfig.getTCredential());
            SyncUrlRequest urlRequest2 = new SyncUrlRequest(FileList.class, "MFile.getNodeList", hashMap);
            FileList fileList = null;
            // A failed fetch leaves fileList null, which selects the cache fallback below.
            try {
               fileList = (FileList) urlRequest2.fetchBean();
            } catch (Exception e) {
            }
            CacheDao cacheDao = this.activity.app.getCacheDao();
            if (fileList == null || !"0".equals(fileList.errno) || fileList.data == null || fileList.data.node_list == null || fileList.data.node_list.isEmpty()) {
               arrayList = cacheDao.queryByPid(str);
            } else {
               arrayList = fileList.merge(fileList.data.node_list);
               cacheDao.saveOrUpdateFiles(arrayList);
            }
         }
      } catch (Exception e2) {
         e2.printStackTrace();
      }
      return arrayList;
   }
}
