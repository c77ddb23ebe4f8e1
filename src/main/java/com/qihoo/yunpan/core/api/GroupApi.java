/*
 * Client calls for shared groups: listing groups, browsing and moving group files, copying files
 * between a group and the personal store, sign-in and update counters. Each method builds its
 * parameters with ViewUtils.copyArray, sends them through ApiClient to a host, and turns the JSON
 * reply into beans via BeanParser or FileInfoParser. A few calls use a fixed host or one derived
 * from a node's scid; most use group.extraInfo or a host from user.userConfig. A JSONException
 * while reading a reply is always rethrown as an ApiException. Some methods return the raw errno
 * or a boolean and leave error handling to the caller.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.beans.NodeDetail;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.download.DownloadInfo;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupApi {

    /**
     * The yunpan.server system property, when set, overrides the host for every value of i.
     * Otherwise i is spliced between the gapi prefix and the domain, so i = 3 yields gapi3 on that
     * domain.
     */
    public static String getApiHost(long i) {
        return System.getProperty("yunpan.server", "gapi" + String.valueOf(i) + ".storage.example");
    }
    
    /**
     * 获取我参与小组的列表
     */
    public static JSONArray getUserGroups(User user) {
        HostInfo h = new HostInfo();
        h.http = "gapi.storage.example";
        ApiResponse r = ApiClient.request(h, "GroupInfo.getUserGroupList", null, null, true, user);
        // A reply without a grouplist array throws an ApiException from getJSONArray. getHotGroups
        // instead returns an empty array in that case.
        JSONObject json = ApiClient.toJsonChecked(r, true, true);
        try {
            return json.getJSONArray("grouplist");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static JSONArray getHotGroups(User user) {
        HostInfo h = new HostInfo();
        h.http = "gapi.storage.example";
        ApiResponse r = ApiClient.request(h, "GroupInfo.getHotGroupsList", null, null, true, user);
        JSONObject json = ApiClient.toJsonChecked(r, true, true);
        JSONArray array = json.optJSONArray("hot_group_list");
        if(array == null){
        	return new JSONArray();
        }
        return array;
    }
    
    public static Pair<String,String> getVideoDownloadUrl(FileNode node, User user) {
    	HostInfo h = new HostInfo();
    	// The host is chosen from the node's scid, so nodes with different scid values are served
    	// by different gapi hosts.
    	h.http = getApiHost(node.scid);
        ApiResponse r = ApiClient.requestWithFiles(h, "GroupSync.getVideoDownLoadUrl", null, 
                ViewUtils.copyArray("nid", node.nid, "gid", node.gid), null, null, false, true, user);
        try {
            // parsePlayUrl reads the pair from the reply. The audio variant below uses
            // parseFileNameUrl, and getAudioUrl further down takes only the url field.
            return BeanParser.parsePlayUrl(ApiClient.toJson(r, true));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static Pair<String,String> getAudioDownloadUrl(FileNode node, User user) {
    	HostInfo h = new HostInfo();
    	h.http = getApiHost(node.scid);
        ApiResponse r = ApiClient.requestWithFiles(h, "GroupSync.getAudioDownLoadUrl", null, 
                ViewUtils.copyArray("nid", node.nid, "gid", node.gid), null, null, false, true, user);
        try {
            return BeanParser.parseFileNameUrl(ApiClient.toJson(r, true));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean applyJoinGroup(String gid, String code, User user) {
    	HostInfo h = new HostInfo();
    	h.http = "gapi.storage.example";
        // The code parameter is left out completely when it is null or empty, rather than sent
        // blank.
        ApiResponse r = ApiClient.requestWithFiles(h, "GroupInfo.applyJoin", ViewUtils.copyArray("gid", gid), 
                TextUtils.isEmpty(code) ? null : ViewUtils.copyArray("code", code), null, null, false, true, user);
        ApiClient.toJsonChecked(r, true, false);
        try {
            // The body is parsed a second time from r.text because the result sits in the
            // top-level data field as a boolean.
            JSONObject json = new JSONObject(r.text);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static Group getGroupInfo(Group group, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, "GroupInfo.getGroupInfoByGid", ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("item", "AN|FA"), null, null, false, true, user);
        try {
            JSONObject json = ApiClient.toJsonChecked(r, true, true);
            BeanParser.parseGroupAnnouncement(json, group);
            return group;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean quitGroup(String gid,User user){
    	HostInfo h = new HostInfo();
    	h.http = "gapi.storage.example";
        ApiResponse r = ApiClient.requestWithFiles(h, "GroupInfo.memberQuit", ViewUtils.copyArray("gid", gid), 
                null, null, null, false,true, user);
        ApiClient.toJsonChecked(r, true, false);
        try {
            JSONObject json = new JSONObject(r.text);
            return json.getBoolean("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    /**
     * Fetches the children of root inside the group and fills in the group-level fields on each
     * node. Returns null when the server reports that the directory is unchanged. A non-null
     * versionsion is required whenever the reply carries dir_version, because equals is called on
     * it.
     */
    public static ArrayList<FileNode> getGroupNodeList(Group group, FileNode root, String versionsion, User user) {
    	ApiResponse response = null;
    	// Role 0 uses the base-info listing with group.owner sent as code and sends no
    	// dir_version. Every other role sends the caller's dir_version so that the server can
    	// report the current one.
    	if(group.role == 0){
    		response = ApiClient.request(group.extraInfo, "GroupFile.getNodeBaseInfoListByNid",null, ViewUtils.copyArray("gid", group.gid,
    				"nid", root.nid, "code", group.owner), true, user);
    	}else{
    		response = ApiClient.request(group.extraInfo, "GroupFile.getNodeListByNid", null,
    				ViewUtils.copyArray("gid", group.gid, "nid", root.nid, "dir_version", versionsion), true, user);
    	}
    	try {
    		ArrayList<FileNode> nodes;
    		long dirversion = 0L;
    		JSONObject json = ApiClient.toJsonChecked(response, true, true);
    		nodes = BeanParser.parseGroupNodeList(json.getJSONArray("node_list"), user.yunpanUser.token, group);
    		if(json.has("dir_version")){
    			dirversion = json.getLong("dir_version");
    			// Same directory version as the caller's: nothing changed
    			if(versionsion.equals(String.valueOf(dirversion))){
    				// A caller version of "0" means no cached listing exists, so the nodes are
    				// returned even when the server also reports 0. For example, caller "15" and
    				// server 15 returns null, while caller "0" and server 0 returns the list.
    				if(!versionsion.equals("0")){
    					return null;
    				}
    			}
    		}
    		for (FileNode node : nodes) {
    			// When the reply has no dir_version, every node gets nv = 0. The group's type is
    			// stored as the node's scid, which getApiHost later uses to pick a host.
    			node.nv = dirversion;
    			node.gid = group.gid;
    			node.scid = group.type;
    			node.remark = BeanParser.buildPath(root, node.name);
    			// Thumbnail URLs are built only for nodes with fileCategory 1, and only when the
    			// server did not already supply them, in both the small and the large AppConfig
    			// size.
    			if (node.fileCategory == 1) {
    				if (TextUtils.isEmpty(node.thumb1)) {
    					node.thumb1 = ApiClient.getImageUrl("GroupFile.getThumb", group.extraInfo.http, node.gid, node.nid, AppConfig.SMALL_SIZE[0],
    							AppConfig.SMALL_SIZE[1], user);
    				}
    				if (TextUtils.isEmpty(node.thumb2)) {
    					node.thumb2 = ApiClient.getImageUrl("GroupFile.getThumb", group.extraInfo.http, node.gid, node.nid, AppConfig.LARGE_SIZE[0],
    							AppConfig.LARGE_SIZE[1], user);
    				}
    			}
    		}
    		return nodes;
    	} catch (JSONException e) {
    		throw new ApiException(e);
    	}
    }
    
    public static DownloadInfo getDownloadInfo(DownloadInfo config, User user, TransferContext transCtx) {
        HostInfo h = config.hostInfo;
        // The nids and gid are passed in the position after the two nulls, and transCtx goes to
        // the progress-aware request variant.
        ApiResponse r = ApiClient.requestWithFilesAndProgress(h, "GroupSync.getDownloadInfoByNids", null, null, null,
                ViewUtils.copyArray("nids", config.nid, "gid", config.gid), true, true, user, transCtx);
        try {
            // Only the first file_info entry is parsed, so config.nid is expected to name a single
            // node.
            JSONObject body = ApiClient.toJson(r, true).getJSONArray("file_info").getJSONObject(0);
            return FileInfoParser.parseFileInfoBody(body, config);
        } catch (JSONException e) {
            throw new ApiException("parseing server returns", e);
        }
    }

    
    public static long getSignInSize(Group group, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, "Group.getSignInSize", ViewUtils.copyArray("gid", group.gid), 
                null, null, null, true, true, user);
        try {
            return ApiClient.toJsonChecked(r, true, false).getLong("size");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean dumpDirToPan(Group group, String group_nid, String pan_nid, User user) {
        //Pan_nid为文件夹时，需要拼接/abc/def/
    	if (!pan_nid.endsWith("/")) {
			// Makes the destination a directory path, so "/abc/def" becomes "/abc/def/".
			// is_createdir = 1 is sent with it.
			pan_nid = pan_nid + "/";
		}
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, "GroupFile.dumpDirFromGroupToPan", ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("group_nid", group_nid, "destpath", pan_nid, "is_createdir", "1"), null, null, false, true, user);
        ApiClient.toJsonChecked(r, true, true);
        // true is returned whenever toJsonChecked returns normally. There is no other failure
        // value.
        return true;
    }
    
    public static int dumpDirToGroup(Group group, String pan_nid, String group_nid, String is_rename, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, "GroupFile.dumpDirFromPanToGroup", 
                ViewUtils.copyArray("gid", group.gid), ViewUtils.copyArray("pan_nid", pan_nid, "destpath", group_nid, "is_rename", is_rename), 
                null, null, false, true, user);
        try {
            // The raw errno is returned without any checking, and interpreting it is left to the
            // caller.
            return (new JSONObject(r.text)).getInt("errno");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    // group2pan
    /**
     * @return status: errno
     */
    public static ArrayList<Pair<FileNode, Integer>> dumpFilesToPan(Group group, 
            ArrayList<FileNode> nodes, String groupPath, User user) {
        // Joins the node nids with "|", so nodes a, b and c give "a|b|c". An empty list sends an
        // empty string.
        StringBuilder nidslst = new StringBuilder();
        for (FileNode node : nodes) {
            if (nidslst.length() > 0) {
                nidslst.append("|");
            }
            nidslst.append(node.nid);
        }
        ArrayList<Pair<FileNode, Integer>> result = new ArrayList<Pair<FileNode, Integer>>();
        
        // As in dumpDirToPan, groupPath gets a trailing slash and is sent as destpath.
        if (!groupPath.endsWith("/")) {
        	groupPath = groupPath + "/";
		}
        
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, "GroupFile.dumpFileFromGroupToPan", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("group_nids", nidslst.toString(), "destpath", groupPath, "is_createdir", "1"), 
                null, null, false, true, user);
        try {
            JSONObject json = new JSONObject(r.text);
            int errno = json.getInt("errno");
            // A non-zero top-level errno marks every node as failed with that code. When errno is
            // 0, only the nodes named in error_list get an entry, so an empty result means all
            // nodes succeeded.
            if (errno != 0) {
                for (FileNode node : nodes) {
                    result.add(new Pair<FileNode, Integer>(node, errno));
                }
            } else if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("error_list")) {
                    JSONArray errorlst = data.optJSONArray("error_list");
                    if (errorlst != null) {
                        for (int i = 0; i < errorlst.length(); i++) {
                            int ret = errorlst.getJSONObject(i).getInt("errno");
                            String nid = errorlst.getJSONObject(i).getString("old_nid");
                            // Each error entry is matched to a node by old_nid with a linear
                            // search. An unmatched nid is ignored, and if nids repeat, the first
                            // matching node is used.
                            for (FileNode node : nodes) {
                                if (node.nid.equals(nid)) {
                                    result.add(new Pair<FileNode, Integer>(node, ret));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    // pan2group
    public static int dumpFilesToGroup(Group group, String pan_nids, String groupPath, User user) {
    	
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupFile.dumpFileFromPanToGroup", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("pan_nids", pan_nids, "destpath", groupPath), 
                null, null, false, true, user);
        try {
            return (new JSONObject(r.text)).getInt("errno");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static NodeDetail getNodeList(Group group, String nid, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupFile.getNodeList", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("dname", nid), 
                null, null, false, true, user);
        try {
            return BeanParser.parseNodeDetail(ApiClient.toJsonChecked(r, true, true));
        } catch (JSONException e) {
            throw new ApiException(e);
        } 
    }
    
    public static boolean recycleFiles(Group group, String nids, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupFile.recycle", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("fpaths", nids), 
                null, null, false, true, user);
        try {
            JSONObject objReturn = new JSONObject(r.text);
            // Success means errno == 0. The reply is parsed directly and not through
            // toJsonChecked, so a failure only shows up as false. moveFiles and renameFile follow
            // the same pattern.
            return "0".equals(String.valueOf(objReturn.getInt("errno")));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean moveFiles(Group group, String paths, String target, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupFile.move", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("fnames", paths, "dest_fpath", target), 
                null, null, false, true, user);
        try {
            JSONObject objReturn = new JSONObject(r.text);
            return "0".equals(String.valueOf(objReturn.getInt("errno")));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean renameFile(Group group, String oldname, String newname, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupFile.rename", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("src_name", oldname, "new_name", newname), 
                null, null, false, true, user);
        try {
            JSONObject objReturn = new JSONObject(r.text);
            return "0".equals(String.valueOf(objReturn.getInt("errno")));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static long signIn(Group group, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "Group.signIn", 
                ViewUtils.copyArray("gid", group.gid), 
                null, 
                null, null, false, true, user);
        
        try {
            // Unlike getSignInSize, this parses the reply with toJson and not toJsonChecked.
            JSONObject objReturn = ApiClient.toJson(r, true);
            return objReturn.getLong("size");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static String getAudioUrl(Group group, String nid, User user) {
        ApiResponse r = ApiClient.requestWithFiles(group.extraInfo, 
                "GroupSync.getAudioDownLoadUrl", 
                ViewUtils.copyArray("gid", group.gid), 
                ViewUtils.copyArray("nid", nid), 
                null, null, false, true, user);
        try {
            JSONObject objReturn = ApiClient.toJson(r, true);
            return objReturn.getString("url");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
        
    public static ArrayList<Group> getFileUpdateCount
                                        (String gids, ArrayList<Group> groupList, User user) {
        // Uses userConfig.extraUrl, which parseServerUrls in UserApi sets to the api host.
        ApiResponse r = ApiClient.requestWithFiles(user.userConfig.extraUrl, 
                "GroupFile.getFileUpdateCount", 
                null, 
                ViewUtils.copyArray("gids", gids), 
                null, null, false, true, user);
        
        try {
            JSONObject objReturn = ApiClient.toJson(r, true);
            HashMap<Long, Long> map;
            map = BeanParser.parseGidCountMap(objReturn.getJSONArray("update_file_num"));

            // groupList is updated in place: each group's modifyTime is set to the count that
            // parseGidCountMap mapped to its gid. The same list is then returned.
            for (Group group : groupList) {
                group.modifyTime = map.get(group.gid);
            }
            
            return groupList;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
    
    public static boolean clearFileUpdateCount(String gids, User user) {
        ApiResponse r = ApiClient.requestWithFiles(user.userConfig.extraUrl, 
                "GroupFile.clearFileUpdateCount", 
                ViewUtils.copyArray("qid", user.userCenterUser.qid), 
                ViewUtils.copyArray("gids", gids), 
                null, null, false, true, user);

        try {
            JSONObject objReturn = new JSONObject(r.text);
            return "0".equals(String.valueOf(objReturn.getInt("errno")));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

}
