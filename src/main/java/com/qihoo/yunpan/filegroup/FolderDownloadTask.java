/*
 * Background task that queues downloads for a selection of cloud files and for the images in the
 * first level of each selected folder. onPreExecute shows a progress dialog. doInBackground then
 * enqueues the selected files under names from MSync.getDownloadInfo, lists each folder through
 * MFile.getNodeList and enqueues its image files under their own names. Next it updates stored
 * statuses and hands stored download tasks to the app through resumeDownloads. onPostExecute
 * closes the dialog and reacts to a non-zero errno. The app reference is resolved lazily from the
 * activity by ensureApp and shared by these steps.
 */
package com.qihoo.yunpan.filegroup;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.YunpanApp;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.db.dao.model.DownloadTaskInfo;
import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.http.api.SyncUrlRequest;
import com.qihoo.yunpan.http.model.DownloadFileInfo;
import com.qihoo.yunpan.http.model.DownloadFileInfo$FileInfo;
import com.qihoo.yunpan.http.model.FileList;
import com.qihoo.yunpan.http.model.GeneralInfo;
import com.qihoo.yunpan.http.model.YunpanFolderInfo;
import com.qihoo.yunpan.receiver.FileChangeObserver;
import com.qihoo.yunpan.share.ShareLinkApi;
import com.qihoo.yunpan.util.DialogFactory;
import com.qihoo.yunpan.util.FileUtils;
import com.qihoo.yunpan.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件夹图片下载
 */
public final class FolderDownloadTask extends AsyncTask {
   
   /**
    * Source of the YunpanApp in ensureApp, the owner of the dialog and the context for toasts;
    * doInBackground reaches the app only through it.
    */
   private Activity activity = null;
   
   /**
    * The user's selection; both the direct downloads and the folder listing start from it.
    */
   private ArrayList<YunFile> files = null;
   
   /**
    * Filled only by collectFolderNames and created at the first folder found; each entry is a
    * folder name followed by File.separator.
    */
   private ArrayList<String> folderNames = null;
   
   /**
    * 等待框
    */
   private Dialog progressDialog = null;
   
   /**
    * 可是取消
    */
   public boolean cancelable = false;
   
   /**
    * Null until ensureApp runs; resumeDownloads and getDownloadTasks use it without that check, so
    * they rely on an earlier ensureApp call.
    */
   private YunpanApp app = null;
   
   public FolderDownloadTask(Activity activity, ArrayList<YunFile> files) {
      super();
      this.activity = activity;
      this.files = files;
   }
   
   /**
    * Lists the nodes under nid with the MFile.getNodeList request, passing the stored q and t
    * credentials. An empty nid returns a fresh FileList without any request. An exception from
    * fetchBean is swallowed, leaving that fresh FileList as the result, while a null from
    * fetchBean is returned as is. doInBackground reports a null result or null errno as errno -1.
    */
   private static FileList fetchFolderNodes(final String nid) {
      FileList result = new FileList ();
      if (TextUtils.isEmpty(nid)) {
         return result;
      }
      final Map<String, String> params = new HashMap<String, String>();
      params.put("nid", nid);
      params.put("size", "205_205");
      params.put("skey", "name");
      params.put("preview", "1");
      params.put("cover", "1");
      params.put("q", AppConfig.getQCredential());
      params.put("t", AppConfig.getTCredential());
      final SyncUrlRequest<FileList> request = new SyncUrlRequest<FileList>(FileList.class, 
         "MFile.getNodeList", params);
      try {
         result = request.fetchBean();
      } catch (Exception e) {
         ;
      }
      return result;
   }
   
   
   /**
    * Keeps only files whose nid has an entry in nameMap and overwrites each kept file's name with
    * that entry, changing the caller's objects in place. Null files, empty nids and unmapped nids
    * are dropped. A null or empty map yields an empty list, so when fetchDownloadNames comes back
    * empty, enqueueDownloads passes an empty list on.
    */
   public static ArrayList<YunFile> applyFileNames(final ArrayList<YunFile> files,
         final HashMap<String, String> nameMap) {
      final ArrayList<YunFile> result = new ArrayList<YunFile>();
      
      if (files == null || files.isEmpty() ||
            nameMap == null || nameMap.isEmpty()) {
         return result;
      }
      
      final int size = files.size();
      for (int i = 0; i < size; ++i) {
         final YunFile file = files.get(i);
         final String filename = file == null ? null : nameMap.get(file.nid);
         if (file == null || TextUtils.isEmpty(file.nid) || filename == null) {
            continue;
         }
         file.isFile();
         file.name = filename;
         result.add(file);
      }
      
      return result;
   }
   
   /**
    * 以nid为key，查询文件的下载信息
    * @return HashMap<String, String> nid对应的远程路径
    */
   public static HashMap<String, String> fetchDownloadNames(final ArrayList<YunFile> files) {
      // Only a response with errno "0" is read; entries with an empty nid or fpath are skipped,
      // and a repeated nid keeps the last fpath. Any exception, including one caused by a null
      // errno, is printed, and the names gathered so far are returned.
      final HashMap<String, String> names = new HashMap<String, String>();
      
      try {
         final Map<String, String> params = new HashMap<String, String>();
         
         params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
         params.put(AppConfig.NIDS_PARAM, ShareLinkApi.joinYunFileIds(files));
         
         final SyncUrlRequest<DownloadFileInfo> request = new SyncUrlRequest<DownloadFileInfo>(
               DownloadFileInfo.class, 
               "MSync.getDownloadInfo", 
               params);
         
         final DownloadFileInfo downinfo = request.fetchBean();
         
         if (downinfo == null || !downinfo.errno.equals("0")) {
            return names;
         }
         
         if (downinfo.data == null) {
            return names;
         }
         
         if (downinfo.data.file_info == null || downinfo.data.file_info.isEmpty()) {
            return names;
         }
         
         final int size = downinfo.data.file_info.size();
         for (int i = 0; i < size; ++i) {
            final DownloadFileInfo$FileInfo fileinfo = downinfo.data.file_info.get(i);
            if (fileinfo == null || TextUtils.isEmpty(fileinfo.nid) || 
                  TextUtils.isEmpty(fileinfo.fpath)) {
               continue;
            }
            names.put(fileinfo.nid, fileinfo.fpath);
         }
         
      } catch (Exception e) {
         e.printStackTrace();
      }
   
      return names;
   }
   
   /**
    * Wraps the stored task list so callers get an empty list instead of null.
    */
   private List<DownloadTaskInfo> getDownloadTasks() {
      List<DownloadTaskInfo> result = app.getTaskDao().getDownloadTasks();
      if (result == null) {
         result = new ArrayList<DownloadTaskInfo>();
      }
      return result;
   }
   
   /**
    * With needNames, files are renamed from the download-info lookup and unmapped files are
    * dropped before saving; without it, files are saved under their current names. ensureApp runs
    * first because app may still be null here.
    */
   private void enqueueDownloads(ArrayList<YunFile> files, boolean needNames) {
      ArrayList<YunFile> namedFiles = files;
      
      if (files == null || files.isEmpty()) {
         return;
      }
      
      if (needNames) {
         final HashMap<String, String> names = fetchDownloadNames(files);
         namedFiles = applyFileNames(files, names);
      }
      
      ensureApp();
      
      app.getCloudFileDao().addFiles(namedFiles);
      
   }
   
   

   /**
    * Filters group files to those whose nid appears in nameMap, with the same null and empty rules
    * as applyFileNames; the kept objects themselves are added, in input order.
    */
   public static ArrayList<GroupFile> applyGroupFileNames(final ArrayList<GroupFile> files,
         final HashMap<String, String> nameMap) {
      final ArrayList<GroupFile> result = new ArrayList<GroupFile>();
      
      if (files == null || files.isEmpty() ||
            nameMap == null || nameMap.isEmpty()) {
         return result;
      }
      
      final int size = files.size();
      for (int i = 0; i < size; ++i) {
         final GroupFile file = files.get(i);
         final String filename = file == null ? null : nameMap.get(file.nid);
         
         if (file == null || TextUtils.isEmpty(file.nid) || filename == null) {
            continue;
         }
         file.getName();
         file.isFile();
         result.add(file);
      }
      
      return result;
   }
   
   /**
    * Same request and filtering as fetchDownloadNames, with the nids built from group files by
    * ShareLinkApi.joinGroupFileIds.
    */
   public static HashMap<String, String> fetchGroupDownloadNames(final ArrayList<GroupFile> files) {
      //批量下载地址，key-value
      final HashMap<String, String> names = new HashMap<String, String>();
      try {
         final Map<String, String> params = new HashMap<String, String>();
         
         params.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
         params.put(AppConfig.NIDS_PARAM, ShareLinkApi.joinGroupFileIds(files));
         
         final SyncUrlRequest<DownloadFileInfo> request = new SyncUrlRequest<DownloadFileInfo>(
               DownloadFileInfo.class, 
               "MSync.getDownloadInfo", 
               params);
         
         final DownloadFileInfo downinfo = request.fetchBean();
         
         if (downinfo == null || !downinfo.errno.equals("0")) {
            return names;
         }
         
         if (downinfo.data == null) {
            return names;
         }
         
         if (downinfo.data.file_info == null || downinfo.data.file_info.isEmpty()) {
            return names;
         }
         
         final int size = downinfo.data.file_info.size();
         for (int i = 0; i < size; ++i) {
            final DownloadFileInfo$FileInfo fileinfo = downinfo.data.file_info.get(i);
            if (fileinfo == null || TextUtils.isEmpty(fileinfo.nid) || 
                  TextUtils.isEmpty(fileinfo.fpath)) {
               continue;
            }
            names.put(fileinfo.nid, fileinfo.fpath);
         }
         
      } catch (Exception e) {
         e.printStackTrace();
      }
   
      return names;
   }
   
   /**
    * Sets the app's concurrency to the number of stored tasks, skipped ones included. It then
    * gives each non-null task whose status is not 4 the status 2 and passes its remote name, nid
    * and local name to app.addTask. An empty task list returns before concurrency is set.
    * synchronized keeps two calls on the same task object from interleaving.
    */
   private synchronized void resumeDownloads() {
      
      int size = 0;
       
      List<DownloadTaskInfo> tasks = app.getTaskDao().getDownloadTasks();

      if (tasks == null) {
         tasks = new ArrayList<DownloadTaskInfo>();
      }
      
      if (tasks == null || tasks.isEmpty()) {
         return;
      }
      
      //设置并发度
      app.setConcurrency(tasks.size());
      
      size = tasks.size();
      
      for (int i = 0; i < size; ++i) {
         final DownloadTaskInfo task = tasks.get(i);
         if (task == null || task.status == 4) {
            continue;
         } else if (task.status == 4) {
            task.progress = 0;
         }       
         task.status = 2;

         app.addTask(task.remoteFileName, task.nid, task.localFileName); 
         
      }
      
   }
   
   /**
    * 过滤出可以显示的图片
    */
   private static ArrayList<YunFile> filterDownloadable(ArrayList<YunFile> files) {
      ArrayList<YunFile> result = new ArrayList<YunFile>();
      
      if (files == null || files.isEmpty()) {
         return result;
      }
      
      final int size = files.size();
      
      for (int i = 0; i < size; ++i) {
         final YunFile file = files.get(i);
         if (file == null) {
            continue;
         }
         // A file is kept when its extension from getExName matches FileUtils.imageTypes; null
         // entries were skipped above.
         final boolean found = FileUtils.matchesExtension(
               FileUtils.imageTypes, file.getExName());
         if (found) {
            result.add(file);
         }
      }
      return result;
   }
   
   /**
    * Resolves the app once from the activity's Application and reuses it on later calls; the cast
    * needs that application to be a YunpanApp.
    */
   private void ensureApp() {
      if (app == null) {
         app = (YunpanApp) activity.getApplication();
      }
   }
   
   /**
    * 扫描文件列表，收集文件夹名称
    */
   private boolean collectFolderNames(final ArrayList<YunFile> files) {
      boolean result = false;
      
      if (files == null || files.isEmpty()) {
         return result;
      }
      final int size = files.size();
      for (int i = 0; i < size; ++i) {
         final YunFile file = files.get(i);
         if (file == null) {
            continue;
         } else if (file.isFolder()) {
            if (folderNames == null) {
               folderNames = new ArrayList<String>();
            }
            // Non-folders are ignored, and the list is never cleared, so calling this twice on the
            // same files stores each name twice.
            folderNames.add(file.name + File.separator);
         }
      }
      
      return result;
   }
   
   /* (non-Javadoc)
    * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
    */
   @Override
   protected final Object doInBackground(Object... params) {
      // Returns null when nothing is selected or every folder listing succeeds; otherwise it
      // returns a GeneralInfo for the first failure, which onPostExecute reports. params is not
      // read.
      GeneralInfo result = null;
      
      if (files == null || files.isEmpty()) {
         return result;
      }
      
      //搜索出下层文件
      ensureApp();
      
      final FileList filelist = new FileList();
      
      // Only the dirList of this result is read below.
      final YunpanFolderInfo folderInfo = filelist.getFolderInfo(null, files, 1);
      
      //先把选中的文件加入下载
      enqueueDownloads(files, true);
      
      //查询文件夹所有图片，只找文件夹
      final ArrayList<YunFile> folders = folderInfo.dirList;
      
      if (folders != null && !folders.isEmpty()) {
         
         final int size = folders.size();
         
         // The first folder whose listing fails stops the loop, and later folders are not listed;
         // the status update and resumeDownloads after the loop still run for what was already
         // saved.
         for (int i = 0; i < size; ++i) {
            final YunFile file = folders.get(i);
            if (file == null || !file.isFolder()) {
               continue;
            }
            
            final FileList fetchedlist = fetchFolderNodes(file.nid);
            // A null listing or missing errno is reported as errno -1; a non-zero errno is copied
            // along with its message.
            if (fetchedlist == null || fetchedlist.errno == null) {
               result = new GeneralInfo();
               result.errno = "-1";
               break;
            } else if (!fetchedlist.errno.equals("0")) {
               result = new GeneralInfo();
               result.errno = fetchedlist.errno;
               result.errmsg = fetchedlist.errmsg;
               break;
            } 
            //取出第一层的文件
            final YunpanFolderInfo mergedList = fetchedlist.mergeListInfo(file.name, 
                  fetchedlist.data.node_list, 1);
            
            final ArrayList<YunFile> rawlist = mergedList.fileList;
            
            //过滤出可显示的图片
            final ArrayList<YunFile> podlist = filterDownloadable(rawlist);
            
            enqueueDownloads(podlist, false); //不需要换名字
         }
      }
      
      app.getCloudFileDao().updateStatus(String.valueOf(1), 
            String.valueOf(2));
      FileChangeObserver.stopAll();
      
      resumeDownloads();  //加入到下载队列中
      
      return result;
   }
   
   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
    */
   @Override
   protected final void onPostExecute(Object result) {
      // The dialog is dismissed first, so it closes even when result is null. A null result, a
      // null errno or errno "0" show nothing; "2008" calls app.logoutAndRelogin, and any other
      // value shows getErrorMsg as a toast.
      GeneralInfo re = (GeneralInfo) result;
      
      if (progressDialog != null) {
         progressDialog.dismiss();
      }
      
      if (re == null || re.errno == null) {
         return;
      } else if (!re.errno.equals("0")) {
         if (re.errno.equals("2008")) {
            ensureApp();
            app.logoutAndRelogin();
         } else {
            SystemUtils.showToastText(activity, re.getErrorMsg()); 
         }
      }
   }
   
   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      // Without an activity no dialog is created, and onPostExecute then skips the dismiss.
      // cancelable is read here, so it must be set before the task is executed.
      if (activity != null) {
         DialogFactory factory = new DialogFactory();
         progressDialog = 
          factory.showProgressDialog(activity, R.string.waitting_operation);
         progressDialog.setCancelable(cancelable);
         progressDialog.show();
      }
   }
}
