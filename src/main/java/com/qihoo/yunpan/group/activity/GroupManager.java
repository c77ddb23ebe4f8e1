package com.qihoo.yunpan.group.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.qihoo.yunpan.core.api.BeanParser;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.BaseManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.DownloadTaskCallback;
import com.qihoo.yunpan.core.util.ResultCallback;
import com.qihoo.yunpan.phone.fragment.delete.CancelToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The group service of the current screens (CoreManager.getGroupService() and getGroupManager()):
 * runs the GroupApi calls off the main thread and answers the screens' callbacks on the main
 * thread. It keeps the last loaded group list so a screen can look a group up by gid.
 */
public class GroupManager extends BaseManager {

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Group> groups = new ArrayList<Group>();

	public void addListener(ActionListener listener) {
		register(listener);
	}

	public void removeListener(ActionListener listener) {
		unregister(listener);
	}

	private static User user() {
		return CoreManager.getInstance().getUser();
	}

	/**
	 * Delivers onSuccess(result) or, for an exception, onFailure(exception) on the main thread.
	 */
	private void post(final ResultCallback callback, final boolean success, final Object value) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (success) {
					callback.onSuccess(value);
				} else {
					callback.onFailure(value);
				}
			}
		});
	}

	private interface Job {
		Object run() throws Exception;
	}

	private void submit(final ResultCallback callback, final Job job) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					post(callback, true, job.run());
				} catch (Exception e) {
					post(callback, false, e);
				}
			}
		});
	}

	/**
	 * The user's groups; the callback gets a list whose first element is the list of groups.
	 */
	public void loadGroups(ResultCallback callback, boolean reload) {
		submit(callback, new Job() {
			@Override
			public Object run() throws Exception {
				ArrayList<Group> list = BeanParser.parseGroupInfos(GroupApi.getUserGroups(user()));
				// whether the user is in a group: the More tab offers the groups then
				CoreManager.getInstance().getSession().dataCache.setGroupIsAdded(list.isEmpty() ? 0 : 1);
				synchronized (groups) {
					groups.clear();
					groups.addAll(list);
				}
				ArrayList<Object> result = new ArrayList<Object>();
				result.add(list);
				return result;
			}
		});
	}

	/**
	 * A group of the last loaded list, or null.
	 */
	public Group getGroup(String gid) {
		synchronized (groups) {
			for (Group group : groups) {
				if (group.gid != null && group.gid.equals(gid)) {
					return group;
				}
			}
		}
		return null;
	}

	public void loadGroupInfo(ResultCallback callback, final Group group) {
		submit(callback, new Job() {
			@Override
			public Object run() throws Exception {
				return GroupApi.getGroupInfo(group, user());
			}
		});
	}

	/**
	 * Leaves the group; the callback gets the server's true or false.
	 */
	public void exitGroup(ResultCallback callback, final Group group) {
		submit(callback, new Job() {
			@Override
			public Object run() throws Exception {
				return GroupApi.quitGroup(group.gid, user());
			}
		});
	}

	/**
	 * Joins the group with its code (kept in group.owner); the callback gets the server's answer.
	 * A cancelled token drops the answer.
	 */
	public void joinGroup(final ResultCallback callback, final CancelToken token, final Group group) {
		submit(new ResultCallback() {
			@Override
			public Object onSuccess(Object result) {
				return token != null && token.isCancelled() ? null : callback.onSuccess(result);
			}

			@Override
			public Object onFailure(Object error) {
				return token != null && token.isCancelled() ? null : callback.onFailure(error);
			}
		}, new Job() {
			@Override
			public Object run() throws Exception {
				return GroupApi.applyJoinGroup(group.gid, group.owner, user());
			}
		});
	}

	/**
	 * The daily sign-in of the group; the callback gets the space it earned, in bytes.
	 */
	public void signIn(ResultCallback callback, final Group group) {
		submit(callback, new Job() {
			@Override
			public Object run() throws Exception {
				return GroupApi.signIn(group, user());
			}
		});
	}

	/**
	 * Lists one folder of the group, folders first, then by name (sort mode 1) or newest first
	 * (sort mode 4).
	 */
	public void loadFileList(ResultCallback callback, final Group group, final FileNode folder, final int sortMode,
			boolean forceRefresh, boolean showProgress) {
		submit(callback, new Job() {
			@Override
			public Object run() throws Exception {
				ArrayList<FileNode> nodes = GroupApi.getGroupNodeList(group, folder, "0", user());
				if (nodes == null) {
					nodes = new ArrayList<FileNode>();
				}
				Collections.sort(nodes, new Comparator<FileNode>() {
					@Override
					public int compare(FileNode a, FileNode b) {
						if (a.type != b.type) {
							return a.type > b.type ? -1 : 1;
						}
						if (sortMode == 4) {
							return a.modifyTime == b.modifyTime ? 0 : (a.modifyTime > b.modifyTime ? -1 : 1);
						}
						return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
					}
				});
				return nodes;
			}
		});
	}

	/**
	 * Copies group files and folders into the user's drive folder dir. The callback gets dir, or a
	 * Pair of the nodes that failed and their errors.
	 */
	public void saveFiles(ResultCallback callback, final CancelToken token, final Group group,
			final ArrayList<FileNode> files, final String dir) {
		worker.execute(new SaveJob(callback, token, group, files, dir));
	}

	private final class SaveJob implements Runnable {
		final ResultCallback callback;
		final CancelToken token;
		final Group group;
		final ArrayList<FileNode> files;
		final String dir;

		SaveJob(ResultCallback callback, CancelToken token, Group group, ArrayList<FileNode> files, String dir) {
			this.callback = callback;
			this.token = token;
			this.group = group;
			this.files = files;
			this.dir = dir;
		}

		@Override
		public void run() {
			ArrayList<FileNode> failed = new ArrayList<FileNode>();
			ArrayList<ApiException> errors = new ArrayList<ApiException>();
			ArrayList<FileNode> plain = new ArrayList<FileNode>();
			for (FileNode node : files) {
				if (token != null && token.isCancelled()) {
					return;
				}
				if (node.type == 1) {
					try {
						GroupApi.dumpDirToPan(group, node.nid, dir, user());
					} catch (ApiException e) {
						failed.add(node);
						errors.add(e);
					}
				} else {
					plain.add(node);
				}
			}
			if (!plain.isEmpty()) {
				try {
					for (Pair<FileNode, Integer> error : GroupApi.dumpFilesToPan(group, plain, dir, user())) {
						if (error.second != 0) {
							failed.add(error.first);
							errors.add(new ApiException(error.second));
						}
					}
				} catch (ApiException e) {
					for (FileNode node : plain) {
						failed.add(node);
						errors.add(e);
					}
				}
			}
			if (token != null && token.isCancelled()) {
				return;
			}
			if (failed.isEmpty()) {
				post(callback, true, dir);
			} else {
				post(callback, false, new Pair<ArrayList<FileNode>, ArrayList<ApiException>>(failed, errors));
			}
		}
	}

	/**
	 * Counts what a download of the given files and folders would fetch: a Bundle with total_files,
	 * total_size and total_dirs, reported after each folder and once more when done.
	 */
	public void queryDownloadInfo(final DownloadTaskCallback callback, final CancelToken token, final Group group,
			final ArrayList<FileNode> files) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				long[] totals = new long[3];
				try {
					count(callback, token, group, files, totals);
					if (token == null || !token.isCancelled()) {
						postDownload(callback, 1, bundle(totals));
					}
				} catch (ApiException e) {
					postDownload(callback, 2, e);
				}
			}
		});
	}

	private void count(DownloadTaskCallback callback, CancelToken token, Group group, ArrayList<FileNode> nodes,
			long[] totals) {
		for (FileNode node : nodes) {
			if (token != null && token.isCancelled()) {
				return;
			}
			if (node.type == 1) {
				totals[2]++;
				ArrayList<FileNode> children = GroupApi.getGroupNodeList(group, node, "0", user());
				if (children != null) {
					count(callback, token, group, children, totals);
				}
				postDownload(callback, 0, bundle(totals));
			} else {
				totals[0]++;
				totals[1] += node.countSize;
			}
		}
	}

	/**
	 * Queues the files, and the files inside the folders, with the download manager; dir null means
	 * the download folder of the settings. The callback, if any, gets the number queued.
	 */
	public void downloadFiles(final DownloadTaskCallback callback, final CancelToken token, final Group group,
			final ArrayList<FileNode> files, final String dir) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final ArrayList<FileNode> queue = new ArrayList<FileNode>();
				try {
					expand(token, group, files, queue);
				} catch (ApiException e) {
					postDownload(callback, 2, e);
					return;
				}
				if (token != null && token.isCancelled()) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						CoreManager.getInstance().getDownloadManager().addDownloads(queue, dir, false);
					}
				});
				postDownload(callback, 1, Integer.valueOf(queue.size()));
			}
		});
	}

	private void expand(CancelToken token, Group group, ArrayList<FileNode> nodes, ArrayList<FileNode> queue) {
		for (FileNode node : nodes) {
			if (token != null && token.isCancelled()) {
				return;
			}
			if (node.type == 1) {
				ArrayList<FileNode> children = GroupApi.getGroupNodeList(group, node, "0", user());
				if (children != null) {
					expand(token, group, children, queue);
				}
			} else {
				node.gid = group.gid;
				queue.add(node);
			}
		}
	}

	private static Bundle bundle(long[] totals) {
		Bundle data = new Bundle();
		data.putLong("total_files", totals[0]);
		data.putLong("total_size", totals[1]);
		data.putLong("total_dirs", totals[2]);
		return data;
	}

	/**
	 * kind 0: progress, 1: complete, 2: error; on the main thread.
	 */
	private void postDownload(final DownloadTaskCallback callback, final int kind, final Object value) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (kind == 0) {
					callback.onProgress(value);
				} else if (kind == 1) {
					callback.onSuccess(value);
				} else {
					callback.onError(value);
				}
			}
		});
	}
}
