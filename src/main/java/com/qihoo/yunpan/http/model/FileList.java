/*
 * Carries a file-list response and turns its entries into YunFile or GroupFile lists. merge copies
 * Node objects into new YunFile entries with folders ahead of files; mergeListInfo and
 * mergeGListInfo also prefix each name with a directory path and fill the file and dir lists of a
 * folder-info object. getFolderInfo and getGFolderInfo do that sorting on existing entries,
 * changing them in place. The getOnly methods filter a YunFile list into new copies of folders,
 * image files, other files or all files, and the path helpers cut a name back to its folder path.
 */
package com.qihoo.yunpan.http.model;

import android.text.TextUtils;

import com.qihoo.yunpan.db.dao.model.YunFile;
import com.qihoo.yunpan.group.http.model.GroupFile;
import com.qihoo.yunpan.util.PathUtils;

import java.util.ArrayList;

public class FileList extends GeneralInfo {
	
	/**
	 * Not created by this class; getPath reads data.node_list and needs data to be set first.
	 */
	public FileList$Data data;
	
	/**
	 * merge数据
	 * @param nodes
	 * @return
	 */
	public ArrayList<YunFile> merge(ArrayList<Node> nodes) {
		ArrayList<YunFile> allFiles = new ArrayList<YunFile>();
		// Files and folders are gathered in separate lists so the result can put every folder
		// before every file while keeping input order within each group.
		ArrayList<YunFile> dirs = new ArrayList<YunFile>();
		// If an OutOfMemoryError is caught, dirs is returned as it stands, which before the final
		// append holds folders only.
		try{
			if (nodes == null || nodes.size() == 0) {
				return allFiles;
			}
			
			for (Node file : nodes) {
				YunFile yfile = new YunFile();
				yfile.name = file.name;
				if(".360SysLib".equalsIgnoreCase(yfile.getFname()))//排除保险箱内部隐藏目录
					continue;

				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				
				// Only file entries copy size, scid, hash and preview; folders get just thumb, nid
				// and pid, so their other fields keep YunFile defaults.
				if (file.isFile()) {//文件
					yfile.setType(Node.getFileType());
					yfile.count_size = file.count_size;
					yfile.thumb = file.thumb;
					yfile.scid = file.scid;
					yfile.file_hash = file.file_hash;
					yfile.preview = file.preview;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					allFiles.add(yfile);
				} else {//目录	
					yfile.setType(Node.getFolderType());
					yfile.thumb = file.thumb;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					dirs.add(yfile);
				}				
			}		
			// Example: nodes [a.txt, Docs, b.jpg] give [Docs, a.txt, b.jpg].
			dirs.addAll(allFiles);
		}catch(OutOfMemoryError e){}
		return dirs;
	}
	
	public ArrayList<YunFile> getOnlyFolder(ArrayList<YunFile> files) {
		ArrayList<YunFile> allFiles = new ArrayList<YunFile>();
		if (null == files || 0 == files.size()) {
			return allFiles;
		}

		// Holds the entry named exactly "/图片/", which is kept out of the loop's list and put first
		// afterwards; if several entries have that name, only the last one is kept.
		YunFile imageFolder = null;
		for (YunFile file : files) {
			// Any entry that is not a file counts as a folder here, and each copy is a new YunFile
			// with its type set to folder.
			if(!file.isFile()){
				YunFile yfile = new YunFile();
				yfile.name = file.name;
				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				yfile.setType(Node.getFolderType());
				yfile.thumb = file.thumb;
				yfile.nid = file.nid;
				yfile.pid = file.pid;
				yfile.selected_down_path = file.selected_down_path;
				yfile.path = file.path;
				yfile.down_status = file.down_status;
				if(yfile.name.equals("/图片/")){
					imageFolder = yfile;
				}else{
					allFiles.add(yfile);
				}
			}
		}
		if(null != imageFolder){
			// Example: folders [/A/, /图片/, /B/] come back as [/图片/, /A/, /B/].
			allFiles.add(0,imageFolder);
		}
		return allFiles;
	}
	
	public ArrayList<YunFile> getOnlyImageFile(ArrayList<YunFile> files) {
		ArrayList<YunFile> allFiles = new ArrayList<YunFile>();
		if (null == files || 0 == files.size()) {
			return allFiles;
		}

		for (YunFile file : files) {
			// A file is kept when its extension from getExName is in PathUtils.IMAGE_EXTENSIONS;
			// each kept entry is copied into a new YunFile, including download status and paths.
			if(file.isFile() && 
					(PathUtils.isExtIn(PathUtils.IMAGE_EXTENSIONS, file.getExName()))){
				YunFile yfile = new YunFile();
				yfile.name = file.name;
				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				yfile.setType(Node.getFileType());
				yfile.count_size = file.count_size;
				yfile.thumb = file.thumb;
				yfile.scid = file.scid;
				yfile.file_hash = file.file_hash;
				yfile.preview = file.preview;
				yfile.nid = file.nid;
				yfile.pid = file.pid;
				yfile.down_status = file.down_status;
				yfile.selected_down_path = file.selected_down_path;
				yfile.path = file.path;
				allFiles.add(yfile);
			}		
		}		
		return allFiles;
	}
	
	public ArrayList<YunFile> getOnlyOtherFile(ArrayList<YunFile> files) {
		ArrayList<YunFile> allFiles = new ArrayList<YunFile>();
		if (null == files || 0 == files.size()) {
			return allFiles;
		}

		for (YunFile file : files) {
			// Exact complement of getOnlyImageFile among files, so the two results together hold
			// every file getOnlyFile returns.
			if(file.isFile() 
					&& !(PathUtils.isExtIn(PathUtils.IMAGE_EXTENSIONS, file.getExName()))){
				YunFile yfile = new YunFile();
				yfile.name = file.name;
				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				yfile.setType(Node.getFileType());
				yfile.count_size = file.count_size;
				yfile.thumb = file.thumb;
				yfile.scid = file.scid;
				yfile.file_hash = file.file_hash;
				yfile.preview = file.preview;
				yfile.nid = file.nid;
				yfile.pid = file.pid;
				yfile.path = file.path;
				yfile.selected_down_path = file.selected_down_path;
				yfile.down_status = file.down_status;
				allFiles.add(yfile);
			}		
		}		
		return allFiles;		
	}
	
	public ArrayList<YunFile> getOnlyFile(ArrayList<YunFile> files) {
		ArrayList<YunFile> allFiles = new ArrayList<YunFile>();
		if (null == files || 0 == files.size()) {
			return allFiles;
		}
		for (YunFile file : files) {
			// Every file is copied regardless of extension; entries for which isFile is false are
			// dropped.
			if(file.isFile()){
				YunFile yfile = new YunFile();
				yfile.name = file.name;
				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				yfile.setType(Node.getFileType());
				yfile.count_size = file.count_size;
				yfile.thumb = file.thumb;
				yfile.scid = file.scid;
				yfile.file_hash = file.file_hash;
				yfile.preview = file.preview;
				yfile.nid = file.nid;
				yfile.pid = file.pid;
				yfile.path = file.path;
				yfile.selected_down_path = file.selected_down_path;
				yfile.down_status = file.down_status;
				allFiles.add(yfile);
			}		
		}		
		return allFiles;		
	}
	
	
			
	/**
	 * 获取数据
	 * @param nodes
	 * @return
	 */
	public YunpanFolderInfo mergeListInfo(String driPath, ArrayList<Node> nodes, int group_status) {
		// Unlike merge, entries go into the folder-info object's separate file and dir lists, and
		// the returned object is never null, even for empty input.
		YunpanFolderInfo folderInfo = new YunpanFolderInfo();
		try{
			if (nodes == null || nodes.size() == 0) {
			
				return folderInfo;
			}
			
			for (Node file : nodes) {
				YunFile yfile = new YunFile();
				if(!TextUtils.isEmpty(driPath)){
					// driPath is joined to the name as is, with no separator handling: "/a/" plus
					// "b.txt" gives "/a/b.txt".
					yfile.name = driPath + file.name;
				} else {
					yfile.name = file.name;
				}
				if(".360SysLib".equalsIgnoreCase(yfile.getFname()))//排除保险箱内部隐藏目录
					continue;

				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				
				if (file.isFile()) {//文件
					yfile.setType(Node.getFileType());
					yfile.count_size = file.count_size;
					yfile.thumb = file.thumb;
					yfile.scid = file.scid;
					yfile.file_hash = file.file_hash;
					yfile.preview = file.preview;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					// group_status is written to down_status of every kept entry, file or folder.
					yfile.down_status = group_status;
					folderInfo.addYunFileToFileList(yfile);
				} else {//目录	
					yfile.setType(Node.getFolderType());
					yfile.thumb = file.thumb;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					yfile.down_status = group_status;
					folderInfo.addYunFileToDirList(yfile);
				}				
			}
		}catch(OutOfMemoryError e){}
		return folderInfo;
	}
	
	/**
	 * merge数据
	 * @return
	 */
	public YunpanFolderInfo getFolderInfo(String driPath, ArrayList<YunFile> yfiles, int group_status) {
		YunpanFolderInfo folderInfo = new YunpanFolderInfo();
		try{
			if (yfiles == null || yfiles.size() == 0) {
				return folderInfo;
			}
			// Unlike mergeListInfo, this changes the given YunFile objects in place: names get the
			// prefix and down_status is overwritten, so running it twice on one list prefixes
			// twice.
			int size = yfiles.size();
			for (int i=0; i<size; i++){
				YunFile yfile = yfiles.get(i);
				// Null entries are skipped; entries that are neither file nor folder end up in
				// neither list.
				if(null == yfile)
					continue;
				if(".360SysLib".equalsIgnoreCase(yfile.getFname()))//排除保险箱内部隐藏目录
					continue;
				if(!TextUtils.isEmpty(driPath) ){
					String name = yfile.name;
					// One leading slash is removed before joining so the prefix's own slash is not
					// doubled: "/docs/" and "/a.txt" give "/docs/a.txt".
					if(!TextUtils.isEmpty(name) && name.startsWith("/")){
						name = name.substring(1);
					}
					yfile.name = driPath + name;
				}
				yfile.down_status = group_status;
				
				if (yfile.isFile()) {//文件
					folderInfo.addYunFileToFileList(yfile);
				} else if(yfile.isFolder()) {//目录	
					folderInfo.addYunFileToDirList(yfile);
				}				
			}
		}catch(OutOfMemoryError e){}
		return folderInfo;
	}	
	
	
	
	/**
	 * 获取数据
	 * @return
	 */
	public com.qihoo.yunpan.group.http.model.GroupFolderInfo mergeGListInfo(String driPath, ArrayList<GroupFile> yfiles, int group_status) {
		// Builds new GroupFile copies the way mergeListInfo does for Node, joining driPath and the
		// name unchanged with no slash stripping.
		com.qihoo.yunpan.group.http.model.GroupFolderInfo folderInfo = new com.qihoo.yunpan.group.http.model.GroupFolderInfo();
		try{
			if (yfiles == null || yfiles.size() == 0) {			
				return folderInfo;
			}
			for (GroupFile file : yfiles) {
				GroupFile yfile = new GroupFile();
				String namePre = "";
				yfile.getName();
				if(!TextUtils.isEmpty(driPath)){
					namePre = driPath + file.getName();
				} else {
					namePre = file.getName();
				}
				yfile.setName(namePre);
				// Unlike getGFolderInfo, the hidden-folder check here sees the already prefixed
				// name.
				if(".360SysLib".equalsIgnoreCase(yfile.getFname()))//排除保险箱内部隐藏目录
					continue;

				yfile.version = file.version;
				yfile.modify_time = file.modify_time;
				
				if (file.isFile()) {//文件
					yfile.setType(Node.getFileType());
					yfile.count_size = file.count_size;
					yfile.thumb = file.thumb;
					yfile.scid = file.scid;
					yfile.file_hash = file.file_hash;
					yfile.preview = file.preview;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					yfile.down_status = group_status;
					folderInfo.addYunFileToFileList(yfile);
				} else {//目录	
					yfile.setType(Node.getFolderType());
					yfile.thumb = file.thumb;
					yfile.nid = file.nid;
					yfile.pid = file.pid;
					yfile.down_status = group_status;
					folderInfo.addYunFileToDirList(yfile);
				}				
			}		
		}catch(OutOfMemoryError e){}
		return folderInfo;
	}
	
	/**
	 * merge数据
	 * @return
	 */
	public com.qihoo.yunpan.group.http.model.GroupFolderInfo getGFolderInfo(String driPath, ArrayList<GroupFile> yfiles, int group_status) {
		// Changes the given GroupFile objects in place like getFolderInfo, but without stripping a
		// leading slash: "/docs/" and "/a.txt" give "/docs//a.txt".
		com.qihoo.yunpan.group.http.model.GroupFolderInfo folderInfo = new com.qihoo.yunpan.group.http.model.GroupFolderInfo();
		try{
			if (yfiles == null || yfiles.size() == 0) {
				return folderInfo;
			}
			int size = yfiles.size();
			for (int i=0; i<size; i++){
				GroupFile yfile = yfiles.get(i);
				if(null == yfile)
					continue;

				// The hidden-folder check runs before the name is prefixed.
				if(".360SysLib".equalsIgnoreCase(yfile.getFname()))//排除保险箱内部隐藏目录
					continue;
				
				String namePre = "";
				yfile.getName();
				if(!TextUtils.isEmpty(driPath) ){
					namePre = driPath + yfile.getName();
				} else {
					namePre = yfile.getName();
				}
				yfile.setName(namePre);
				yfile.down_status = group_status;
				if (yfile.isFile()) {//文件
					folderInfo.addYunFileToFileList(yfile);
				} else if(yfile.isFolder()) {//目录	
					folderInfo.addYunFileToDirList(yfile);
				}				
			}
		}catch(OutOfMemoryError e){}
		return folderInfo;
	}	
	
	
	
	
	/**
	 * 获取当前目录路径
	 * @param path
	 * @return
	 */
	public String getPathFromFolder(String path) {
		// Splits on "/" and rejoins every piece but the last, each followed by "/": "/a/b/c" gives
		// "/a/b/". String.split drops trailing empty pieces, so "/a/b/" gives "/a/", the parent
		// folder.
		String[] tmp = path.split("/");
		int lent = tmp.length;
		StringBuffer sbp = new StringBuffer();
		for(int j = 0; j < lent - 1; j++){
			sbp.append(tmp[j] + "/");
		}

		return sbp.toString();
	}
	
	
	public String getPathFromFile(String path) {
		// Keeps everything through the last slash: "/a/b.txt" gives "/a/", "/b.txt" gives "/", and
		// a name with no slash gives an empty string.
		int idx = path.lastIndexOf("/");
		if(idx == 0){
			return "/";
		}
		return path.substring(0, idx + 1);
	}
	
	@Override
	public String getErrorCode() {
		return errno;
	}
	
	/**
	 * Derives the current folder from the first node's name via getPathFromFolder, e.g.
	 * "/photos/2012/" gives "/photos/"; a null or empty node list gives an empty string.
	 */
	public String getPath() {
		String path = "";
		if(data.node_list == null){
			return path;
		}
		if(data.node_list.isEmpty()){
			return path;
		}
		path = getPathFromFolder(data.node_list.get(0).name);
		return path;
	}
}
