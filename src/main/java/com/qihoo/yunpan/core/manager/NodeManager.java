/*
 * Runs file, sharing, transfer-list and account requests on background threads and reports the
 * results back. Each public request method wraps an action string and its arguments in an
 * ActionTask on one of two cached thread pools, and performAction routes the action to a private
 * worker. Workers call the remote APIs or the local SQLite caches. They then post results to the
 * callback through postTask on the dispatcher's handler, or broadcast them with notifyObservers
 * under numeric codes. Folder listings are cached per nid in the database, and refreshTimes
 * records when each was last fetched, so listings less than 30 seconds old can be reused. onStop
 * shuts both pools down, and after release postTask drops any result that arrives.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.OperationRecord;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.api.AudioApi;
import com.qihoo.yunpan.core.api.BeanParser;
import com.qihoo.yunpan.core.api.FileApi;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.api.NodeListApi;
import com.qihoo.yunpan.core.api.NodeListResult;
import com.qihoo.yunpan.core.api.SearchApi;
import com.qihoo.yunpan.core.api.ShareApi;
import com.qihoo.yunpan.core.api.SignInRewards;
import com.qihoo.yunpan.core.api.TrendsApi;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.api.VersionChecker;
import com.qihoo.yunpan.core.api.VideoPlayUrlApi;
import com.qihoo.yunpan.core.constants.AppPaths;
import com.qihoo.yunpan.core.constants.ErrorCodes;
import com.qihoo.yunpan.core.db.CommonTable;
import com.qihoo.yunpan.core.db.WrappedCursor;
import com.qihoo.yunpan.core.db.CursorMapper;
import com.qihoo.yunpan.core.db.DbCacheUtils;
import com.qihoo.yunpan.core.db.RecentEmails;
import com.qihoo.yunpan.core.db.RecentPhotosDb;
import com.qihoo.yunpan.core.db.SelectableList;
import com.qihoo.yunpan.core.db.TransferTaskDb;
import com.qihoo.yunpan.core.db.TrendsCache;
import com.qihoo.yunpan.core.manager.cache.ItemFactory;
import com.qihoo.yunpan.core.manager.cache.NodeStore;
import com.qihoo.yunpan.core.manager.task.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionTask;
import com.qihoo.yunpan.core.manager.util.AsyncActionDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.core.util.TimeStore;
import com.qihoo.yunpan.core.util.ViewUtils;
import com.qihoo.yunpan.phone.activity.PhoneAppState;
import com.qihoo.yunpan.phone.sort.NodeNameComparator;
import com.qihoo.yunpan.phone.sort.NodeOrderComparator;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class NodeManager extends AsyncActionDispatcher {
	private static final String logTag     = "NodeManager";

	/**
	 * These strings are the only link between the public request methods and performAction: each
	 * request builds an ActionTask with one of them, and performAction compares it to pick the
	 * worker. Two constants sharing a value would send both requests down the first matching
	 * branch.
	 */
	public static final String checkSupportSearchAction = "check-support-search";
	public static final String searchResultAction = "get-search-result";
	private static final String loadContactsAction = "load-contacts-email";
	private static final String loadRecentlyEmailsAction = "load-recently-emails";
	private static final String newDirAction = "new-dir";
	private static final String deleteAction = "delete";
	private static final String shareAction = "share";
	private static final String sendMailAction = "send-mail";
	private static final String renameNodeAction = "rename-node";
	private static final String moveNodesAction = "move";
	private static final String loadVideoUrlAction = "load-video-url"; //读取视频播放路径
	private static final String loadAudioUrlAction = "load-audio-url";//读取音频播放路径
	private static final String loadRecentlyNodeAction = "load-recently-node";//读取最近访问
	private static final String loadRecentlyDownloadAction = "load-recently-download";//读取最近下载
	private static final String loadRecentlyPhotosAction = "load-recently_photos"; //读取最近上传照片
	private static final String loadCloudAlbumAction = "load-cloud_album"; //读取相册集合
	private static final String loadAutoPausedAction = "load-auto-paused";
	private static final String loadUserPausedAction = "load-user-paused"; //读取手动暂停/下载任务
	private static final String loadWaitingPausedAction = "load-waiting-paused";
	private static final String checkVersionAction = "check-version";
	private static final String loadChildrenAction = "load-children";
	private static final String refreshChildrenAction = "refresh-children";
	private static final String handlePauseDownloadAction = "load-dirty-running";//加载需要处理的脏任务
	private static final String signInAction = "sign-in";//签到
	private static final String changeGroupRecentlyPhotoAction = "load-recently_photos-group-cursor"; //最近上传照片分组cursor
	private static final String rewardMobile = "reward-mobile";
	private static final String handleGlobalError = "handle-global-error";
	private static final String loadUserInfo = "load-user-info";
	private static final String refreshTokenAction = "refresh-token";
	private static final String invalidateCache = "invalidate-cache";
	private static final String loadCloudAlbumDbAction = "load-cloud-album-db"; //读取相册集合数据库
	private static final String insertCloudAlbumDbAction = "insert-cloud-album-db"; //写入相册集合数据库
	private static final String insertCategoryByTypeAction = "insert-category-by-type"; //写入虚拟文件数据库
	private static final String downloadAction = "download";
	private static final String getDownloadInfoAction = "get-download-info";
	private static final String loadTrendsAction = "load-trends";
	private static final String loadCategoryNodesAction = "load-category-nodes";
	private static final String loadCategoryByTypeDbAction = "load-category-by-type-db";
	private static final String loadNodesTaskAction = "load-nodes-task-listener";

	/**
	 * Maps a folder nid to the wall-clock millisecond time of its last server listing.
	 * refreshNodeChildren writes it and isCacheFresh reads it.
	 */
	private TimeStore refreshTimes = new TimeStore();
	/**
	 * Milliseconds, compared with System.currentTimeMillis in isCacheFresh: a folder listed at t =
	 * 1,000,000 counts as fresh up to and including t = 1,030,000.
	 */
	private static final long cacheTimeout = 30000; //缓存过期时间

	/**
	 * Holds both the album list and the per-type category lists. saveCloudAlbumDb and
	 * saveCategoryByType each call deleteWhere on this table before inserting.
	 */
	private CommonTable commonTable;
	PhoneAppState session;
	private NodeStore nodeStore;
	private CacheNamer pathHelper;
	private String lowPriorityPoolName;
	private String highPriorityPoolName;
	private Application application;

	/**
	 * Registers two cached thread pools under names that carry the creation time, and uses the
	 * same names in execute and shutdown. CursorMapper and RecentPhotosDb are set up with the
	 * writable database here, before any queued action can read through them.
	 */
	public NodeManager(Application application, PhoneAppState session, NodeStore folderCache, CacheNamer pathsHelper) {
		this.application = application;
		this.session = session;
		this.nodeStore = folderCache;
		this.pathHelper = pathsHelper;
		commonTable = new CommonTable("common");
		lowPriorityPoolName = "pool-worker-low-priority-" + System.currentTimeMillis();
		highPriorityPoolName = "pool-worker-high-priority-" + System.currentTimeMillis();
		executor.addPool(lowPriorityPoolName, Executors.newCachedThreadPool(new PoolThreadFactory(lowPriorityPoolName)));
		executor.addPool(highPriorityPoolName, Executors.newCachedThreadPool(new PoolThreadFactory(highPriorityPoolName)));
		CursorMapper.init(this.session.manager.getWritableDb());
		RecentPhotosDb.init(this.session.manager.getWritableDb());
	}
	/**
	 * Runs on a pool thread. Arguments are cast by position, so each branch must match the order
	 * in which its request method handed them to ActionTask; a mismatch fails here with
	 * ClassCastException, not at the call site. Requests that accept a List (delete, share,
	 * download, move) are cast to ArrayList, so callers must pass an ArrayList. An action that
	 * matches no branch does nothing.
	 */
	@Override
	protected void performAction(String action, Object... args) {
		if (loadChildrenAction.equals(action)) {
			// The showLoading flag from loadChildren arrives here as initialized, and its refresh
			// flag arrives as skipCache.
			loadChildrenInternal((ResultCallback)args[0], (FileNode)args[1], (Boolean)args[2], (Boolean)args[3]);
		} else if (refreshChildrenAction.equals(action)) {
			refreshChildrenInternal((ResultCallback)args[0], (FileNode)args[1], (Boolean)args[2]);
		} else if (invalidateCache.equals(action)) {
			removeCachedNode((FileNode)args[0]);
		} else if (renameNodeAction.equals(action)) {
			renameNodeLocal((FileNode)args[0], (String)args[1], (ResultCallback)args[2]);
		} else if (newDirAction.equals(action)) {
			createDir((FileNode)args[0], (String)args[1], (ResultCallback)args[2]);
		} else if (deleteAction.equals(action)) {
			deleteNodesInternal((ArrayList<FileNode>)args[0], (ResultCallback)args[1], (CancelToken)args[2], (Integer) args[3]);
		} else if (moveNodesAction.equals(action)) {
			moveNodesLocal((String)args[0], (ArrayList<FileNode>)args[1], (ResultCallback)args[2], (CancelToken)args[3]);
		} else if (shareAction.equals(action)) {
			queryNodesByIds((ArrayList<FileNode>) args[0], (ResultCallback) args[1], (Boolean) args[2]);
		} else if (loadRecentlyEmailsAction.equals(action)) {
			sendRecentEmails();
		} else if (loadContactsAction.equals(action)) {
			readContacts();
		} else if (sendMailAction.equals(action)) {
			sendMailLocal((String)args[0], (String)args[1], (ArrayList<String>)args[2], (User)args[3], (ResultCallback)args[4]);
		} else if (getDownloadInfoAction.equals(action)) {
			collectDownloadInfo((DownloadTaskCallback)args[0], (CancelToken)args[1], (ArrayList<FileNode>) args[2], (Integer)args[3]);
		} else if (downloadAction.equals(action)) {
			downloadNodes((ArrayList<FileNode>)args[0], (String)args[1], (Boolean)args[2], (Integer) args[3]);
		}else if (loadNodesTaskAction.equals(action)) {
			loadNodesByIds((ArrayList<String>)args[0], (ResultCallback)args[1]);
		} else if (loadVideoUrlAction.equals(action)) {
			fetchVideoUrl((FileNode)args[0], (ResultCallback)args[1], (CancelToken)args[2]);
		} else if (loadAudioUrlAction.equals(action)) {
			fetchAudioUrl((FileNode)args[0], (ResultCallback)args[1]);
		} else if (loadRecentlyNodeAction.equals(action)) {
			loadRecentlyNodeList((Integer)args[0], (Integer) args[1]);
		} else if (loadRecentlyDownloadAction.equals(action)) {
			loadFinishedCounts();
		} else if (loadAutoPausedAction.equals(action)) {
			loadAutoPausedTasks();
		} else if (loadUserPausedAction.equals(action)) {
			loadUserPausedTasks();
		} else if (loadWaitingPausedAction.equals(action)) {
			loadWaitingPausedTasks();
		} else if (checkVersionAction.equals(action)) {
			checkVersionInternal((Boolean)args[0], (Integer)args[1]);
		} else if (refreshTokenAction.equals(action)) {
			refreshTokenInternal();
		} else if (handlePauseDownloadAction.equals(action)) {
			loadDirtyRunningTasks();
		} else if (signInAction.equals(action)) {
			signInInternal();
		} else if (rewardMobile.equals(action)) {
			rewardMobileInternal();
		} else if (handleGlobalError.equals(action)) {
			notifyGlobalError((ApiException) args[0]);
		} else if (loadUserInfo.equals(action)) {
			syncAccountInfo((ResultCallback) args[0]);
		} else if (loadCloudAlbumAction.equals(action)) {
			loadCloudAlbumFromServer((ResultCallback)args[0], (Integer)args[1], (Integer)args[2]);
		} else if (loadCloudAlbumDbAction.equals(action)) {
			loadCloudAlbumFromDb((ResultCallback)args[0]);
		} else if (insertCloudAlbumDbAction.equals(action)) {
			saveCloudAlbumDb((ArrayList<AlbumBean>)args[0]);
		} else if (loadRecentlyPhotosAction.equals(action)) {
			syncRecentlyPhotos((String)args[0], (String)args[1], (Boolean)args[2], (ResultCallback)args[3]);
		} else if (changeGroupRecentlyPhotoAction.equals(action)) {
			loadRecentPhotoGroups((Boolean)args[0], (Boolean)args[1]);
		} else if (loadTrendsAction.equals(action)) {
			loadTrendsFromServer((ResultCallback)args[0], (Boolean)args[1], (Integer)args[2]);
		} else if (loadCategoryNodesAction.equals(action)) {
			loadCategoryNodesFromServer((ResultCallback)args[0], (String)args[1], (Integer)args[2], (Integer)args[3]);
		} else if (loadCategoryByTypeDbAction.equals(action)) {
			loadCategoryByTypeFromDb((ResultCallback)args[0], (String)args[1]);
		} else if (insertCategoryByTypeAction.equals(action)) {
			saveCategoryByType((ArrayList<FileNode>)args[0], (String)args[1]);
		} else if(searchResultAction.equals(action)) {
			runSearch((String)args[0], (Integer)args[1], (Integer)args[2], (ResultCallback) args[3]);
		} else if(checkSupportSearchAction.endsWith(action)) {
			runCheckSupportSearch((String)args[0], (Integer)args[1], (Integer)args[2], (ResultCallback) args[3]);
		}
	}

	/**
	 * Returns at once. The listing reaches resultCallback later on the handler, and it may arrive
	 * a second time through refreshChildren when a stale cached listing was served and the server
	 * then reports a change.
	 */
	public void loadChildren(final ResultCallback resultCallback, final FileNode parent, final boolean showLoading, final boolean refresh) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadChildrenAction, resultCallback, parent, showLoading, refresh, false));
	}
	/**
	 * Only queues the work; refreshTokenInternal decides whether enough time has passed to log in
	 * again.
	 */
	public void refreshToken() {
		executor.execute(highPriorityPoolName, new ActionTask(this, refreshTokenAction));
	}


	/**
	 * Queued only by loadChildrenInternal, after it has served a cached listing older than
	 * cacheTimeout.
	 */
	private void refreshChildren(final ResultCallback resultCallback, final FileNode parent, boolean showLoading) {
		executor.execute(highPriorityPoolName, new ActionTask(this, refreshChildrenAction, resultCallback, parent, showLoading));
	}

	/**
	 * Queues removeCachedNode, which hands the node's nid to CursorMapper.invalidate. refreshTimes
	 * is not touched, so isCacheFresh can still report the folder as fresh.
	 */
	public void invalidateCache(FileNode node) {
		executor.execute(highPriorityPoolName, new ActionTask(this, invalidateCache, node));
	}

	/** The details of the cloud files of these nids, for the lists that show them. */
	public void requestFileInfo(ArrayList<String> nids, ResultCallback callback) {
		// Like loadNodes, the nodes are read by nid from the local database, not fetched from the
		// server.
		loadNodes(nids, callback);
	}

	public void loadNodes(ArrayList<String> keys, ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadNodesTaskAction, keys, callback));
	}

	/* 读取最近上传照片 */
	public void loadRecentlyPhotos(String start_tm, String project_id, boolean more, ResultCallback callback) {
		// When more is false, RecentPhotosDb.prepare runs first with the same start time and
		// project before the server list is stored; more = true skips that step.
		executor.execute(highPriorityPoolName, new ActionTask(this, loadRecentlyPhotosAction, start_tm, project_id, more, callback));
	}

	public void loadRecentlyPhotosGroupCursor(boolean type, boolean more) {
		executor.execute(highPriorityPoolName, new ActionTask(this, changeGroupRecentlyPhotoAction, type, more));
	}

	/* 读取相册集合 */
	public void loadCloudAlbum(ResultCallback callback, int offset, int step) {
		// Runs on the low-priority pool, as do insertCategoryByType, loadCategoryNodes and
		// loadCategoryByTypeDb; every other request uses the high-priority pool.
		executor.execute(lowPriorityPoolName, new ActionTask(this, loadCloudAlbumAction, callback, offset, step));
	}

	/* 获取最近联系人*/
	public void loadRecentlyEmails() {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadRecentlyEmailsAction));
	}

	/* 获取联系人email*/
	public void loadContactsEmail() {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadContactsAction));
	}

	/* 读取相册集合数据库*/
	public void loadCloudAlbumDb(ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadCloudAlbumDbAction, callback));
	}

	/* 写入相册集合数据库*/
	public void insertCloudAlbumDb(ArrayList<AlbumBean> list) {
		executor.execute(highPriorityPoolName, new ActionTask(this, insertCloudAlbumDbAction, list));
	}
	/* 写入虚拟文件数据库*/
	public void insertCategoryByType(ArrayList<FileNode> list, String type) {
		executor.execute(lowPriorityPoolName, new ActionTask(this, insertCategoryByTypeAction, list, type));
	}

	/* 读取动态列表 */
	public void loadTrends(ResultCallback callback, boolean refresh, int fold) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadTrendsAction, callback, refresh, fold));
	}
	/* 读取全部云盘列表 */
	public void loadCategoryNodes(ResultCallback callback, String direction, int offset, int limit) {
		executor.execute(lowPriorityPoolName, new ActionTask(this, loadCategoryNodesAction, callback, direction, offset, limit));
	}
	/* 读取虚拟文件列表的数据库 */
	public void loadCategoryByTypeDb(ResultCallback callback, String type) {
		executor.execute(lowPriorityPoolName, new ActionTask(this, loadCategoryByTypeDbAction, callback, type));
	}

	public void searchResult(ResultCallback callback, String keyWords,int type, int offset) {
		// The callback is taken first but queued last, to match the parameter order of runSearch.
		executor.execute(highPriorityPoolName, new ActionTask(this, searchResultAction, keyWords ,type,  offset, callback));
	}

	public void checkSupportSearch(ResultCallback callback, String keyWords, int type, int offset) {
		executor.execute(highPriorityPoolName, new ActionTask(this, checkSupportSearchAction, keyWords ,type,  offset, callback));
	}

	/**
	 * Catches every Exception, not only ApiException, so parse and runtime failures from SearchApi
	 * also reach the callback through SearchFailRunnable. Unlike the list loaders, it does not
	 * call handleGlobalError.
	 */
	private void runSearch(String keywords,int type, int offset, ResultCallback callback) {
		try {
			NodeListResult result = SearchApi.searchFiles(keywords, type,offset,session.user);
			postTask(new ReportRunnable(this, callback, result));
		}
		catch (Exception e) {
			postTask(new SearchFailRunnable(this, callback, e));
		}
	}

	private void runCheckSupportSearch(String keywords,int type, int offset, ResultCallback callback) {
		try {
			// Uses the same arguments as runSearch. Any exception reaches the callback through
			// CheckSupportFailRunnable, and the global error listener is not told.
			boolean result = SearchApi.isSearchUnsupported(keywords, type, offset, session.user);
			postTask(new SearchSupportRunnable(this, callback, result));
		}
		catch (Exception e) {
			postTask(new CheckSupportFailRunnable(this, callback, e));
		}
	}

	private void loadCloudAlbumFromServer(final ResultCallback callback,int offset,int step) {
		try {
			ArrayList<AlbumBean> albumBeans = FileApi.getAlbumList(offset, step, session.user);
			postTask(new CloudAlbumRunnable(this, callback, albumBeans));
		} catch (ApiException e) {
			// The error is queued for the global listener as a separate task and is also posted to
			// the callback. The two run on different threads, so this code does not fix which one
			// comes first.
			handleGlobalError(e);
			postTask(new CloudAlbumFailRunnable(this, callback, e));
		}
	}

	private void syncRecentlyPhotos(final String start_tm, final String project_id, boolean more, final ResultCallback callback) {
		try {
			ArrayList<FileNode> nodes = null;
			if (!more) {
				RecentPhotosDb.prepare(session.manager.getReadableDb(), start_tm, project_id);
			}
			if (nodes == null) {
				nodes = FileApi.getRecentPhotoList(start_tm, project_id, session.user);
				//如果这个节点不是图片类型，就直接从链表中remove掉
				for (int i = nodes.size() - 1; i >= 0; i--) {
					FileNode node = nodes.get(i);
					if (node.fileCategory != 1) {
						nodes.remove(i);
					}
				}
				// RecentPhotosRunnable is given no nodes, so the result reaches callers only
				// through what is written to RecentPhotosDb here.
				RecentPhotosDb.saveAll(nodes, session.manager.getWritableDb());
			}
			postTask(new RecentPhotosRunnable(this, callback));
		} catch (ApiException e) {
			handleGlobalError(e);
			postTask(new RecentPhotosFailRunnable(this, callback, e));
		}
	}

	private void loadRecentPhotoGroups(boolean changeGroup, boolean isForward) {
		try {
			// Reads through CoreManager's app state rather than session, and wraps the cursor in a
			// SelectableList sized to its full row count. Both flags go to the observers
			// unchanged. Any Throwable, runtime errors included, is turned into an ApiException
			// for the failure notification.
			Cursor cursor = RecentPhotosDb.queryGroups(CoreManager.getInstance().getAppState().manager.getReadableDb());
			SelectableList list = new SelectableList(cursor, new ItemFactory(8, true), cursor.getCount());

			notifyObservers(65994754, new WrappedCursor(list), changeGroup, isForward);
		} catch (Throwable e) {
			if (e instanceof ApiException) {
				notifyObservers(65994753, e);
			} else {
				notifyObservers(65994753, new ApiException(e));
			}
		}
	}

	private void loadCloudAlbumFromDb(ResultCallback callback) {
		try {
			ArrayList<AlbumBean> db_list = new ArrayList<>();
			AlbumBean albumBean = null;
				// Columns are read by position 2 to 6, so the result depends on the column order
				// that CommonTable.query returns. An ApiException discards the list and is posted
				// through TaskDispatchRunnable.
				Cursor cursor = commonTable.query(session.manager.getReadableDb());
				while (cursor.moveToNext()) {
					albumBean = new AlbumBean();
					albumBean.nid = cursor.getString(2);
					albumBean.name = cursor.getString(3);
					albumBean.thumb = cursor.getString(4);
					albumBean.picCount = cursor.getLong(5);
					albumBean.createTime = cursor.getString(6);
					db_list.add(albumBean);
				}
				ViewUtils.closeCursor(cursor);
			postTask(new CloudAlbumDbRunnable(this, callback, db_list));
		} catch (ApiException e) {
			postTask(new TaskDispatchRunnable(this, callback, e));
		}
	}
	private void loadCategoryByTypeFromDb(ResultCallback callback, String type) {
		try {
			// Reads the saved list for this type from the common table only; no server call is
			// made.
			ArrayList<FileNode> list = commonTable.loadByType(type, session.manager.getReadableDb());
			postTask(new ListDispatchRunnable(this, callback, list));
		} catch (ApiException e) {
			postTask(new TaskCompleteRunnable(this, callback, e));
		}
	}

	private void saveCloudAlbumDb(ArrayList<AlbumBean> list) {
		// Calls DbCacheUtils.deleteWhere on the common table with an empty condition builder, then
		// inserts the albums. saveCategoryByType follows the same two steps for nodes.
		DbCacheUtils.deleteWhere("common", new StringBuilder(""), session.manager.getReadableDb());
		commonTable.insertAlbums(list, session.manager.getReadableDb());
	}

	private void saveCategoryByType(ArrayList<FileNode> list, String type) {
		DbCacheUtils.deleteWhere("common", new StringBuilder(""), session.manager.getReadableDb());
		commonTable.insertNodes(list, type, session.manager.getReadableDb());
	}

	private void loadCategoryNodesFromServer(final ResultCallback callback, final String direction, int offset, int limit) {
		try {
			// The order comes from getSortModeCategory, not from the getSortMode that
			// sortBySortMode uses, so category lists and folder listings can be sorted
			// differently.
			ArrayList<FileNode> nodeList = NodeListApi.getNodeList(direction, CoreManager.getInstance().getAppState().dataCache.getSortModeCategory(), offset, limit, session.user);
			postTask(new ListCompleteRunnable(this, callback, nodeList));
		} catch (ApiException e) {
			handleGlobalError(e);
			postTask(new TaskFailRunnable(this, callback, e));
		}
	}

	private void loadTrendsFromServer(final ResultCallback cb, Boolean refresh, int fold) {
		try {
			// Uses the cache key "trends". When refresh is false, a readable cached copy is
			// returned without any network call.
			ArrayList<OperationRecord> trends = loadTrendList("trends", refresh, fold);
			postTask(new ListCancelRunnable(this, cb, trends));
		} catch (ApiException e) {
			handleGlobalError(e);
			postTask(new TaskCancelRunnable(this, cb, e));
		}
	}

	/**
	 * Tries the cache first: stored JSON is parsed and returned unless refresh is true. On
	 * refresh, a missing entry, or a JSONException from the cached text, the list is fetched from
	 * TrendsApi and parsed, and its raw JSON is written back under the same key before returning.
	 * A JSONException from server data is rethrown as ApiException, so callers handle a single
	 * exception type.
	 */
	private ArrayList<OperationRecord> loadTrendList(String type, Boolean refresh, int fold)
	{
		try {
			String json = TrendsCache.get(type, session.manager.getReadableDb());
			if (json != null && !refresh) {
				return BeanParser.parseOperationRecords(new JSONArray(json));
			}
		} catch (JSONException e) {
			// unreadable cache, load from the server instead
		}
		try {
			JSONArray jsonArray = TrendsApi.getTrendsList(session.user, fold);
			ArrayList<OperationRecord> records = BeanParser.parseOperationRecords(jsonArray);
			// The cache is written only after parsing succeeds, so server data that cannot be
			// parsed never replaces it.
			TrendsCache.put(type, jsonArray.toString(), session.manager.getWritableDb());
			return records;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public void loadUserInfo(ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadUserInfo, callback));
	}

	public void renameNode(FileNode fileNode, String newName, ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, renameNodeAction, fileNode, newName, callback));
	}

	public void newDir(FileNode parent, String name, ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, newDirAction, parent, name, callback));
	}

	/**
	 * With fileType -1 every given node is deleted. Any other value limits deletion to files of
	 * that category, as deleteNodeByType decides per node.
	 */
	public void deleteNodes(List<FileNode> nodes, ResultCallback callback, CancelToken cancelToken, int fileType) {
		executor.execute(highPriorityPoolName, new ActionTask(this, deleteAction, nodes, callback, cancelToken, fileType));
	}

	public void shareNodes(List<FileNode> nodes, ResultCallback callback, boolean force) {
		executor.execute(highPriorityPoolName, new ActionTask(this, shareAction, nodes, callback, force));
	}
	/* 发送邮件*/
	public void sendMail(String subject, String content, ArrayList<String> attachments, User user, ResultCallback callback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, sendMailAction, subject, content, attachments, user, callback));
	}

	/**
	 * Totals reach the callback as Bundles with the keys total_files, total_dirs and total_size.
	 * cancelToken is checked between folders.
	 */
	public void getDownloadInfo(DownloadTaskCallback callback, CancelToken cancelToken,
	                            ArrayList<FileNode> nodes,int fileType) {
		executor.execute(highPriorityPoolName, new ActionTask(this, getDownloadInfoAction, callback, cancelToken, nodes,fileType));
	}

	/**
	 * With fileType -1 every file is accepted; otherwise only files whose fileCategory equals it.
	 * Folders are expanded from the local cache.
	 */
	public void download(List<FileNode> nodes, String toFolder, boolean scanBackground, int fileType) {
		executor.execute(highPriorityPoolName, new ActionTask(this, downloadAction, nodes, toFolder, scanBackground, fileType));
	}
	/* 移动文件或文件夹*/
	public void moveNodes(String dstNid,List<FileNode> nodes, ResultCallback callback,
	                      CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionTask(this, moveNodesAction, dstNid,nodes,callback,cancelToken));
	}

	/* 读取视频播放地址*/
	public void loadVideoUrl(FileNode fileNode, ResultCallback resultCallback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadVideoUrlAction, fileNode, resultCallback, cancelToken));
	}
	/* 读取音频播放地址*/
	public void loadAudioUrl(FileNode fileNode, ResultCallback resultCallback) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadAudioUrlAction, fileNode, resultCallback));
	}
	/* 读取最近访问*/
	public void loadRecentlyNodes(int addTime, int nid, ResultCallback callback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadRecentlyNodeAction, addTime, nid, callback, cancelToken));
	}
	/* 读取最近下载*/
	public void loadRecentlyDownload(ResultCallback callback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadRecentlyDownloadAction, callback, cancelToken));
	}
	/* 自动暂停的上传下载*/
	public void loadAutoPaused() {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadAutoPausedAction));
	}
	/* 用户暂停上传下载*/
	public void loadUserPaused() {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadUserPausedAction));
	}
	/* 队列中等待排队*/
	public void loadWaitingPaused() {
		executor.execute(highPriorityPoolName, new ActionTask(this, loadWaitingPausedAction));
	}
	/* 加载需要处理的脏任务 */
	public void loadDirtyRunning() {
		executor.execute(highPriorityPoolName, new ActionTask(this, handlePauseDownloadAction));
	}
	/* 检查版本更新*/
	public void checkVersion(boolean response, int fromType) {
		executor.execute(highPriorityPoolName, new ActionTask(this, checkVersionAction, response ,fromType));
	}

	public void signIn() {
		executor.execute(highPriorityPoolName, new ActionTask(this, signInAction));
	}

	public void rewardMobile() {
		executor.execute(highPriorityPoolName, new ActionTask(this, rewardMobile));
	}

	/**
	 * Queues notifyGlobalError instead of calling the listener, so the worker that hit the error
	 * carries on without waiting for it.
	 */
	public void handleGlobalError(final ApiException apiException) {
		executor.execute(highPriorityPoolName, new ActionTask(this, handleGlobalError, apiException));
	}

	/**
	 * Called from performAction on a pool thread, not through postTask. Nothing happens when no
	 * listener is set.
	 */
	private void notifyGlobalError(ApiException e)
	{
		if(session.services.globalErrorListener != null)
			session.services.globalErrorListener.onGlobalError(e);
	}

	/**
	 * Counts what a download of newNodes would fetch. Folders are walked depth-first with an
	 * explicit stack instead of recursion. Each folder adds to dirs and is pushed; each file adds
	 * to files and totalSize when fileType is -1 or equals its fileCategory. Every popped folder
	 * is listed by loadNodeChildren, which goes to the server unless that folder was listed within
	 * cacheTimeout. Example: two files of 10 and 20 bytes plus one folder give files = 2, dirs = 1
	 * and size = 30 in the first bundle.
	 */
	private void collectDownloadInfo(DownloadTaskCallback callback, CancelToken cancelToken, ArrayList<FileNode> newNodes, int fileType)
	{
		try {
			Stack<FileNode> rest = new Stack<FileNode>();
			long files = 0, dirs = 0;
			long totalSize = 0;

			for (FileNode fileNode : newNodes) {
				if (fileNode.type == 1L) {
					rest.push(fileNode);
					dirs++;
				} else {
					if (fileType == -1
							|| fileNode.fileCategory == fileType) {
						files++;
						totalSize += fileNode.countSize;
					}
				}
			}

			// An early total is posted only when the selection contains folders; a selection of
			// files alone goes straight to the final bundle.
			if (rest.size() != 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files",files);
				bundle.putLong("total_dirs",dirs);
				bundle.putLong("total_size",totalSize);
				postTask(new BundleResultRunnable(this, callback, bundle));
			}

			while (rest.size() > 0) {
				FileNode parent = rest.pop();

				ArrayList<FileNode> child = null;

				if (!isCacheFresh(parent.nid, cacheTimeout)) {
					child = loadNodeChildren(parent, session.user, true, false);
				} else {
					child = loadNodeChildren(parent, session.user, false, false);
				}

				for (FileNode node : child) {
					if (node.type == 1L) {
						rest.push(node);
						dirs++;
					} else {
						if (fileType == -1
								|| node.fileCategory == fileType) {
							files++;
							totalSize += node.countSize;
						}
					}
				}

				// Checked once per folder, after its children were fetched and counted, so a
				// cancel waits for the current server call. Returning here posts no final bundle.
				if (cancelToken.isCancelled()) {
					return;
				}

				Logger.debug(logTag, " Recursive nid=" + parent.nid + " child=" + child.size() + " stack=" + rest.size()
						+ " count=" + files + " size=" + totalSize);

				// Progress is posted only while folders are still waiting and some size has been
				// found. When the stack empties, the final bundle below is the last thing posted.
				if (totalSize != 0 && rest.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("total_files",files);
					bundle.putLong("total_dirs",dirs);
					bundle.putLong("total_size",totalSize);
					postTask(new BundleErrorRunnable(this, callback, bundle));
				}
			}

			if (!cancelToken.isCancelled()) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files",files);
				bundle.putLong("total_dirs",dirs);
				bundle.putLong("total_size",totalSize);
				postTask(new BundleSuccessRunnable(this, callback, bundle));
			}
		}
		catch (ApiException e) {
			// An ApiException from any folder ends the walk. The totals reached by then are not
			// posted, only the error.
			postTask(new DownloadInfoFailRunnable(this, callback, e));
		}
	}

	/**
	 * Queues downloads one list at a time. Each pass submits the accepted files of the current
	 * list as one batch and pushes its folders. It then pops one folder and uses that folder's
	 * cached children as the next list. The stack holds folders from every level, so the walk is
	 * depth-first and ends when the stack is empty. Children come only from CursorMapper, so a
	 * folder with no local listing contributes no files.
	 */
	private void downloadNodes(ArrayList<FileNode> newNodes, String toFolder, boolean scanBackground, int fileType)
	{
		try {
			Stack<FileNode> rest = new Stack<FileNode>();
			long tasks = 0;

			while (true) {
				ArrayList<FileNode> urlNodes = new ArrayList<FileNode>();

				for (FileNode node : newNodes) {
					if (node.type == 1L) {
						rest.push(node);
					} else {
						if (fileType != -1 && node.fileCategory != fileType) {
							continue;
						}

						// A file with no remark gets the folder part of its cloud path. A file at
						// the root, whose parent dir is "/", gets AppPaths.pcAlbumDir plus its
						// name instead. The value is written onto the node object itself.
						if (TextUtils.isEmpty(node.remark)) {
							node.remark = CacheNamer.parentDir(pathHelper.pathOf(node));
							if (node.remark.equals("/")) {
								node.remark = AppPaths.pcAlbumDir + node.name;
							}
						}

						urlNodes.add(node);
					}
				}

				if (urlNodes.size() > 0) {
					CoreManager.getInstance().getDownloadManager().addDownloads(urlNodes, toFolder, scanBackground);
					tasks += urlNodes.size();
				}
				if (rest.isEmpty()) {
					break;
				}

				FileNode parent = rest.pop();
				ArrayList<FileNode> child = CursorMapper.loadChildren(parent, session.manager.getReadableDb());
				// A folder with no cached listing is treated as empty, so the loop moves on to the
				// next stacked folder.
				if (child == null) {
					child = new ArrayList<FileNode>();
				}

				Logger.debug(logTag,
						"download load nid=" + parent.nid + " child=" + child.size() + " stack=" + rest.size() + " job_submited="
								+ tasks);

				newNodes = child;
			}
		}
		catch (ApiException e) {
			//nothing to do
		}
	}

	private void syncAccountInfo(ResultCallback callback)
	{
		try {
			// The callback is posted only on success. On failure only the global error listener
			// hears of it, and the callback never runs.
			UserApi.fetchUserDetail(session.user);
			postTask(new AccountSyncRunnable(this, callback));
		}
		catch (ApiException e) {
			handleGlobalError(e);
		}
	}

	/**
	 * Joins the nids with "|" and then removes the trailing separator, so nids a and b give "a|b".
	 * The list must not be empty: deleteCharAt(-1) would throw here, outside the try block.
	 */
	private void queryNodesByIds(ArrayList<FileNode> itemsCopy, ResultCallback callback, boolean autodow) {
		StringBuilder ids = new StringBuilder();
		for (FileNode item : itemsCopy) {
			ids.append(item.nid).append('|');
		}
		ids.deleteCharAt(ids.length() - 1);

		try {
			ShareInfo shareInfo = ShareApi.getShareInfo(ids.toString(), session.user,autodow);
			postTask(new ShareInfoRunnable(this, callback, shareInfo));

		} catch (ApiException e) {
			postTask(new ShareInfoFailRunnable(this, callback, e));
		}
	}

	private void sendMailLocal(String subject, String receiver, ArrayList<String> body,
			User user, ResultCallback callback) {
		//进行邮件发送
		try {
			// The third list argument travels on to MailSentRunnable along with the sent flag.
			boolean sent = ShareApi.sendMail(subject, receiver, body, user);
			postTask(new MailSentRunnable(this, callback, sent, body));
		} catch (ApiException e) {
			postTask(new MailFailRunnable(this, callback, e));
		}
	}

	private void sendRecentEmails() {
		// Sends the stored recent addresses straight to observers. There is no callback, so anyone
		// who wants them must listen for the observer notification.
		notifyObservers(196608001, RecentEmails.loadAll(session.manager.getReadableDb()));
	}

	/**
	 * Reads every email row from the contacts provider on a pool thread. An exception, such as a
	 * denied permission or a column index of -1, is printed, and the rows read up to that point
	 * are still sent. A null cursor yields an empty list. The cursor is closed in finally on every
	 * path.
	 */
	@TargetApi(11)
	private void readContacts() {
		ArrayList<UserContactInfo> arrayList = new ArrayList<UserContactInfo>();
		Cursor cursor = null;
		try {
			cursor = application.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				UserContactInfo userContactInfo = new UserContactInfo();
				userContactInfo.id = cursor.getInt(cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
				userContactInfo.displayName = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				userContactInfo.email = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				arrayList.add(userContactInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ViewUtils.closeCursor(cursor);
		}
		notifyObservers(196608002, arrayList);
	}

	/**
	 * The local store is changed only after the server confirms the delete; a false result leaves
	 * the cache as it was.
	 */
	private boolean deleteNode(FileNode node, User user) {
		boolean deleted = FileApi.deleteNode(node, user);
		if (deleted)
			nodeStore.removeNode(node);
		return deleted;
	}

	/**
	 * With fileType -1 the node is deleted outright. A file must match fileType, or an
	 * ApiException is thrown and the caller counts it as a failure. A folder's direct children are
	 * fetched from the server. If every child is a file of that category, the whole folder is
	 * deleted. If not, or if the folder is the root nid "0", only the matching child files are
	 * deleted, and the method returns true even when some of those deletes fail. An empty folder
	 * counts as all-matching.
	 */
	private boolean deleteNodeByType(FileNode node, User user, int fileType)
	{
		boolean deleteFlag = true;

		if(fileType == -1)
		{
			deleteFlag = deleteNode(node, user);
		}
		else if(node.type == 0L)
		{
			if(node.fileCategory != fileType)
			{
				throw new ApiException("doDeleteNode category: invalid filetype");
			}
			else
			{
				deleteFlag = deleteNode(node, user);
			}
		} else {

			boolean allFlag = true;
			//如果node是文件夹，则判断其子节点里尚有无其他文件类型的数据存在
			ArrayList<FileNode> nodes = loadNodeChildren(node, session.user, true, false);
			for(FileNode fn : nodes)
			{
				if(fn.type != 0L || fn.fileCategory != fileType)
				{
					allFlag = false;
				}
			}

			// Example with category C: a folder holding three C files and one other file loses the
			// three files and keeps the folder. A folder holding only C files is deleted as a
			// whole.
			if(!allFlag || node.nid.equals("0"))
			{
				//扫描删除指定type子节点
				for(FileNode fn : nodes)
				{
					if(fn.type == 0L && fn.fileCategory == fileType)
					{
						deleteNode(fn, user);
					}
				}
			}
			else
			{
				deleteFlag = deleteNode(node, user);
			}
		}

		return deleteFlag;
	}

	/**
	 * Deletes one item at a time and sorts each into okList or failList. The callback receives the
	 * pair of lists, except in the early-return case below. Observers get the pair only when at
	 * least one item did not fail, so an empty request or a total failure notifies no observer.
	 */
	private void deleteNodesInternal(ArrayList<FileNode> items, final ResultCallback callback,
	                                 CancelToken cancelToken, int fileType) {
		Logger.debug(logTag, "Request to delete " + items + " nodes");
		ArrayList<FileNode> okList = new ArrayList<FileNode>();
		ArrayList<FileNode> failList = new ArrayList<FileNode>();

		User user = session.user;

		int ordinal = 0;

		for (FileNode node : items) {
			ordinal++;
			try {
				if (deleteNodeByType(node, user, fileType)) {
					Logger.debug(logTag, "Deleted " + node.toString());
					okList.add(node);
				} else {
					Logger.debug(logTag, "Failed delete " + node.toString());
					failList.add(node);
				}
			} catch (ApiException e) {
				failList.add(node);

				// The whole request is reported as failed only when the error is a network error,
				// on the last item, with nothing deleted. Example: three items that all fail this
				// way put the first two in failList, and the third triggers DeleteFailRunnable.
				// Had the first succeeded, the third would just join failList.
				if (ErrorCodes.isNetworkError(e) && okList.size() == 0 && ordinal == items.size()) {
					postTask(new DeleteFailRunnable(this, callback, e));
					return;
				}
			}
		}

		Pair<ArrayList<FileNode>, ArrayList<FileNode>> rv = new Pair<ArrayList<FileNode>, ArrayList<FileNode>>(
				okList, failList);

		if (items.size() != failList.size()) {
			notifyObservers(65798146, rv);
		}
		postTask(new DeleteResultRunnable(this, callback, rv));
	}

	private void createDir(FileNode parent, String name, final ResultCallback callback) {
		try {
			// The new folder is added to nodeStore only when the server returns one. Observers are
			// notified either way, and the callback receives the node even if it is null.
			FileNode node = FileApi.createDir(parent, name, session.user);
			// update local cache
			if (node != null)
				nodeStore.addNode(node);

			notifyObservers(65798145);
			postTask(new CreateDirRunnable(this, callback, node));
		} catch (ApiException err) {
			postTask(new CreateDirFailRunnable(this, callback, err));
		}
	}

	private void renameNodeLocal(FileNode fileNode, String newName, final ResultCallback callback) {
		// The server gets folder names with a trailing separator; the local store and the node get
		// them without it. Renaming a folder to docs sends "docs/" and stores "docs". A file name
		// that ends in the separator is sent as is and stripped locally.
		if (fileNode.type == 1L && !newName.endsWith(File.separator)) {
			newName = newName + File.separator;
		}
		try {
			FileApi.renameNode(fileNode.nid, newName, session.user);
			if (newName.endsWith(File.separator)) {
				newName = newName.substring(0, newName.length() - 1);
			}
			// Runs before fileNode.name changes, so the store receives the node still carrying its
			// old name, together with the new one.
			nodeStore.renameNode(fileNode, newName);
			fileNode.name = newName;
			notifyObservers(65798147);
			postTask(new RenameResultRunnable(this, callback, fileNode));
		} catch (ApiException e) {
			postTask(new RenameFailRunnable(this, callback, e));
		}
	}

	/**
	 * Follows the same reporting rules as deleteNodesInternal and adds a cancel check before each
	 * item. On cancel, the items not yet tried appear in neither list, and the partial result is
	 * still posted.
	 */
	private void moveNodesLocal(String dstNid, ArrayList<FileNode> items,
	                            final ResultCallback callback, CancelToken cancelToken) {
		Logger.debug(logTag, "Request to move " + items + " nodes");
		ArrayList<FileNode> okList = new ArrayList<FileNode>();
		ArrayList<FileNode> failList = new ArrayList<FileNode>();

		User user = session.user;
		int ordinal = 0;
		for (FileNode node : items) {
			if (cancelToken.isCancelled()) {
				break;
			}

			ordinal++;
			try {
				// Each node is moved by its own server call, and nodeStore is updated only after
				// that call succeeds.
				FileApi.moveNodes(node.nid, dstNid, user);

				Logger.debug(logTag, "Moved " + node.toString());
				okList.add(node);
				this.nodeStore.moveNode(node);
			} catch (ApiException e) {
				failList.add(node);

				if (ErrorCodes.isNetworkError(e) && okList.size() == 0 && ordinal == items.size()) {
					postTask(new MoveFailRunnable(this, callback, e));
					return;
				}
			}
		}

		Pair<ArrayList<FileNode>, ArrayList<FileNode>> rv = new Pair<ArrayList<FileNode>, ArrayList<FileNode>>(
				okList, failList);

		if (items.size() != failList.size()) {
			notifyObservers(65798148);
		}
		postTask(new MoveResultRunnable(this, callback, rv));
	}

	private void fetchVideoUrl(FileNode fileNode, final ResultCallback callback, CancelToken cancelToken) {
		try {
			Pair<String, String> info;
			// Nodes with a group id use GroupApi's download link; all others ask VideoPlayUrlApi
			// by nid. Either way the pair goes to the callback together with cancelToken.
			if (fileNode.hasGroupId()) {
				info = GroupApi.getVideoDownloadUrl(fileNode, session.user);
			} else {
				info = VideoPlayUrlApi.getPlayUrl(fileNode.nid, session.user);
			}
			postTask(new VideoUrlRunnable(this, cancelToken, callback, info));
		} catch (ApiException e) {
			postTask(new VideoUrlFailRunnable(this, callback, e));
		}
	}

	private void fetchAudioUrl(FileNode fileNode, final ResultCallback callback) {
		try {
			Pair info;
			String outputUrl;
			// For group nodes only the first element of the returned pair is used as the URL;
			// other nodes get the URL directly.
			if (fileNode.hasGroupId()) {
				info = GroupApi.getAudioDownloadUrl(fileNode, session.user);
				outputUrl = (String) info.first;
			} else {
				outputUrl = AudioApi.getAudioOutputUrl(fileNode.nid, session.user);
			}
			postTask(new AudioUrlRunnable(this, callback, outputUrl));
		} catch (ApiException e) {
			postTask(new AudioUrlFailRunnable(this, callback, e));
		}
	}

	private void loadFinishedCounts() {
		Logger.beginTiming("LoadFinishedCount");
		SQLiteDatabase database = session.manager.getReadableDb();
		// Both lists travel in one Object array, the false query first and the true query second,
		// so observers must read them in that order.
		notifyObservers(65732622,
				new Object[]{TransferTaskDb.loadFinished(database, false),
				TransferTaskDb.loadFinished(database, true)});
		Logger.debug("test", "LoadFinishedCount cost : " + Logger.endTiming("LoadFinishedCount"));
	}

	private void loadUserPausedTasks() {
		notifyObservers(163840007, TransferTaskDb.loadUserPaused(session.manager.getReadableDb()));
	}

	private void loadAutoPausedTasks() {
		notifyObservers(163840006, TransferTaskDb.loadAutoPaused(session.manager.getReadableDb()));
	}

	private void loadWaitingPausedTasks() {
		notifyObservers(163840008, TransferTaskDb.loadWaitingPaused(session.manager.getReadableDb()));
	}

	private void loadDirtyRunningTasks() {
		notifyObservers(163840009, TransferTaskDb.loadDirtyRunning(session.manager.getReadableDb()));
	}

	private void checkVersionInternal(boolean response, int fromType) {
		try {
			// Any exception, not only ApiException, is reported as the bare failure code with no
			// details. On success the result travels with the response and fromType values
			// unchanged.
			notifyObservers(203161601, VersionChecker.fetchManualVersion(session.user, fromType), response, fromType);
		} catch (Exception e) {
			notifyObservers(203161602);
		}
	}

	/**
	 * The token time is stored and the user saved only after UserApi.login returns a new token, so a
	 * failed refresh is tried again on the next call. Math.abs makes a stored time that lies in
	 * the future count too, once the gap reaches the limit. Every exception is swallowed.
	 */
	private void refreshTokenInternal() {
		try {
			// refresh at most once every four hours
			if (Math.abs(System.currentTimeMillis() - session.dataCache.tokenRefreshTime(-1L)) >= 14400000L) {
				UserApi.login(session.user);
				session.dataCache.tokenRefreshTime(System.currentTimeMillis());
				session.user.save(session.preferences);
			}
		} catch (Exception e) {
			// ignored
		}
	}

	private void signInInternal() {
		try {
			// The award is boxed as a Long for the observers; an ApiException is passed on as is
			// under the failure code.
			notifyObservers(209715201, Long.valueOf(SignInRewards.getSignInAward(session.user)));
		} catch (ApiException e) {
			notifyObservers(209715202, e);
		}
	}

	private void rewardMobileInternal() {
		// Skipped entirely once the reward has been marked received. pair.first is compared as a
		// result code, and pair.second is an amount added to userDetail.totalSize: a second of
		// 1024 raises it by 1024 and marks the reward. A null pair, or zero with any other code,
		// leaves it unmarked, so a later call tries again.
		if (!session.dataCache.isMobileRewardReceived()) {
			Pair pair = SignInRewards.getTaskReward(session.user);
			if (pair != null) {
				if (((Long) pair.second).longValue() != 0L) {
					session.user.userDetail.totalSize += (Long) pair.second;
				}
				// a granted reward or result code 23025 marks the reward as done
				if (((Long) pair.second).longValue() != 0L || ((Long) pair.first).longValue() == 23025L) {
					session.dataCache.markMobileRewardReceived();
				}
			}
		}
	}

	private ArrayList<FileNode> loadRecentlyNodeList(int newNid, int tag) {
		Logger.beginTiming("loadRecentlyNodeList");
		// Reads only from the local database; callers of loadRecentlyNodes get the list only
		// through the observer notification.
		ArrayList<FileNode> newList = CursorMapper.loadRecent(session.manager.getReadableDb(), newNid, tag);
		notifyObservers(65732621, newList);
		Logger.debug("test", "loadRecentlyNodeList cost : " + Logger.endTiming("loadRecentlyNodeList"));
		return newList;
	}

	/**
	 * Only a non-null list is written over the cached children.
	 */
	private ArrayList<FileNode> refreshNodeChildren(FileNode parent, String newDirHash) {
		ArrayList<FileNode> child = FileApi.getNodeList(parent, newDirHash, session.user);
		if (child != null) {
			Logger.debug(logTag, "refresh nid=" + parent.nid + " count=" + child.size() + " , saved");
			CursorMapper.saveChildren(parent.nid, child, session.manager.getWritableDb());
		} else {
			Logger.debug(logTag, "refresh nid=" + parent.nid + " same");
		}

		// The time is stamped even when the answer was null, so an unchanged folder also counts as
		// fresh for the next cacheTimeout.
		refreshTimes.put(parent.nid, Long.valueOf(System.currentTimeMillis()));

		return child;
	}

	private boolean isCacheFresh(String nid, long timeout) {
		Long old = refreshTimes.get(nid);
		// A nid that this instance never refreshed counts as stale. The >= keeps a listing that is
		// exactly cacheTimeout old fresh.
		return old != null && (old + timeout >= System.currentTimeMillis());
	}

	/**
	 * Sources are tried in order. The local cache is used unless skipCache is set, and an empty
	 * cached list counts as a miss, so empty folders always go to the server. The server is asked
	 * with the stored directory hash. A null answer means unchanged, and the cache is then read
	 * again unless originOnly is set, in which case null is returned. Sort types 1 to 4 pick a
	 * comparator (1 and 2 by name, 3 and 4 by time, as SettingsStore.sortModeName names them); any
	 * other value keeps the loaded order.
	 */
	private ArrayList<FileNode> loadNodeChildren(FileNode parent, User user, boolean skipCache, boolean originOnly) {
		// deleteNodeByType always passes skipCache = true; collectDownloadInfo does so only for
		// folders that are stale.
		ArrayList<FileNode> cached = null;
		if (!skipCache) {
			cached = CursorMapper.loadChildren(parent, session.manager.getReadableDb());
		}
		ArrayList<FileNode> nodes = null;
		if (cached == null || cached.isEmpty()) {
			String hash = CursorMapper.loadDirHash(parent.nid, session.manager.getReadableDb());
			nodes = refreshNodeChildren(parent, hash);
			if (nodes == null) {
				if (originOnly) {
					return null;
				}
				// Reached when the server reported no change while the cache was empty or skipped;
				// the reread can still come back empty.
				nodes = CursorMapper.loadChildren(parent, session.manager.getReadableDb());
				Logger.debug(logTag, " CacheLoad nid=" + parent.nid + " count=" + nodes.size());
			}
		} else {
			nodes = cached;
			Logger.debug(logTag, " CacheLoad nid=" + parent.nid + " count=" + nodes.size());
		}

		// 按用户选择的方式排序
		sortBySortMode(nodes);
		return nodes;
	}

	/**
	 * Sorts in place, so the caller's own list is reordered. getSortMode is read on every call, so
	 * a changed setting applies to the next load.
	 */
	private void sortBySortMode(ArrayList<FileNode> nodes) {
		int sortType = session.dataCache.getSortMode();
		if (sortType == 1) {
			Collections.sort(nodes, new NodeNameComparator(1));
		} else if (sortType == 2) {
			Collections.sort(nodes, new NodeNameComparator(-1));
		} else if (sortType == 3) {
			Collections.sort(nodes, new NodeOrderComparator(1));
		} else if (sortType == 4) {
			Collections.sort(nodes, new NodeOrderComparator(-1));
		}
	}

	private void removeCachedNode(FileNode node) {
		CursorMapper.invalidate(node.nid, session.manager.getWritableDb());
	}

	/**
	 * Serves the first listing at once. If it came from the cache and that folder is older than
	 * cacheTimeout, refreshChildren is queued to ask the server again. The refresh runs on another
	 * pool thread, so this code does not fix the order in which the two results reach the
	 * callback. With skipCache set, the server has already been asked and no refresh is queued.
	 */
	private void loadChildrenInternal(final ResultCallback callback, final FileNode parent,
	                                  boolean initialized, boolean skipCache) {
		try {
			ArrayList<FileNode> nodes = loadNodeChildren(parent, session.user, skipCache, false);
			if (!skipCache && !isCacheFresh(parent.nid, cacheTimeout)) {
				refreshChildren(callback, parent, initialized);
			}
			postTask(new ChildrenRunnable(this, parent, nodes, initialized, callback));
		} catch (ApiException e) {
			handleGlobalError(e);
			postTask(new ChildrenFailRunnable(this, callback, e));
		}
	}

	private void refreshChildrenInternal(final ResultCallback callback, final FileNode parent, boolean initialized) {
		try {
			// originOnly = true makes an unchanged folder come back as null. Nothing is posted
			// then, so the callback hears only of real changes, and errors go to the global
			// listener alone.
			ArrayList<FileNode> nodes = loadNodeChildren(parent, session.user, true, true);
			if (nodes != null) {
				postTask(new ChildrenRefreshRunnable(this, parent, nodes, initialized, callback));
			}
		} catch (ApiException e) {
			handleGlobalError(e);
		}
	}

	/**
	 * The trail from the root down to node, read from the cached folders: the root, the folders
	 * above node, and node itself.
	 */
	public ArrayList<FileNode> getPathTo(FileNode node) {
		ArrayList<FileNode> path = new ArrayList<FileNode>();
		path.add(node);
		String pid = node.parentId;
		// Stops at the root id "0", at a null parent, at a parent missing from the cache, or after
		// 100 entries, so a parent cycle in the cache cannot loop forever. Example: C under B
		// under A under the root gives ROOT_NODE, A, B, C. When a parent is missing the trail is
		// cut there, and ROOT_NODE is still put first.
		while (pid != null && !"0".equals(pid) && path.size() < 100) {
			ArrayList<String> ids = new ArrayList<String>();
			ids.add(pid);
			ArrayList<FileNode> found = CursorMapper.loadByIds(ids, session.manager.getReadableDb());
			if (found.isEmpty()) {
				break;
			}
			path.add(0, found.get(0));
			pid = found.get(0).parentId;
		}
		if (!"0".equals(node.nid)) {
			path.add(0, FileNode.ROOT_NODE);
		}
		return path;
	}

	/**
	 * 根据nid读取nid下全部子节点
	 */
	public ArrayList<FileNode> getChildNodes(FileNode parent) {
		ArrayList<FileNode> nodes;
		// Runs on the calling thread and reads only the local database; a null parent gives an
		// empty list. Unless the parent is the root, its own fields are refilled from the database
		// before its children are loaded.
		if (parent == null) {
			nodes = new ArrayList<FileNode>();
		} else {
			if (!"0".equals(parent.nid)) {
				CursorMapper.fillNode(parent.nid, session.manager.getReadableDb(), parent);
			}
			nodes = CursorMapper.loadChildren(parent, session.manager.getReadableDb());
			sortBySortMode(nodes);
		}
		return nodes;
	}

	private void loadNodesByIds(ArrayList<String> nids, ResultCallback callback) {
		// Reads only the local database by nid, on a pool thread, and posts whatever it finds.
		ArrayList<FileNode> nodes = CursorMapper.loadByIds(nids, session.manager.getReadableDb());
		postTask(new NodesByIdsRunnable(this, callback, nodes));
	}

	/**
	 * Results reach the dispatcher's handler only while the manager is not released. After release
	 * every callback and failure runnable is dropped without notice.
	 */
	private void postTask(Runnable task) {
		if (!isReleased()) {
			handler.post(task);
		}
	}

	public CacheNamer getPathHelper() {
		return this.pathHelper;
	}

	/**
	 * Shuts down, by the same names, the two pools registered in the constructor, after
	 * super.onStop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		executor.shutdown(lowPriorityPoolName);
		executor.shutdown(highPriorityPoolName);
	}

	/**
	 * Clears the pool names and references after super.release. Because postTask checks
	 * isReleased, a worker that finishes later has its result dropped instead of delivered.
	 */
	@Override
	public void release() {
		super.release();
		highPriorityPoolName = null;
		lowPriorityPoolName = null;
		session = null;
		pathHelper = null;
		nodeStore = null;
	}
}
