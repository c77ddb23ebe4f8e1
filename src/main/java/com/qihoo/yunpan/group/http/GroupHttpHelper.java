/*
 * Starts the group-space server calls. Each static method fills a parameter map with the token and
 * the device model, and all except sign_in also add the cached "q" and "t" credentials. A method
 * may build a multipart body, then hands the map, a response model class, a remote method name and
 * a GroupUrlBuilder to a request object, which runs the call and reports to the given
 * ResponseCallback. Input problems found before sending are mostly reported as onError(-5).
 * Multi-step flows chain through callbacks: group lists first fetch the user's max group cid, and
 * transfers begin with one directory dump whose callback holds the remaining lists.
 */
package com.qihoo.yunpan.group.http;

import com.qihoo.yunpan.YunActivity;
import com.qihoo.yunpan.config.AppConfig;
import com.qihoo.yunpan.group.http.model.ApplyJoin;
import com.qihoo.yunpan.group.http.model.CreateDir;
import com.qihoo.yunpan.group.http.model.Disbanded;
import com.qihoo.yunpan.group.http.model.DownloadInfo;
import com.qihoo.yunpan.group.http.model.DumpDir;
import com.qihoo.yunpan.group.http.model.DumpFile;
import com.qihoo.yunpan.group.http.model.GroupInfoByGid;
import com.qihoo.yunpan.group.http.model.HotGroupList;
import com.qihoo.yunpan.group.http.model.MemberQuit;
import com.qihoo.yunpan.group.http.model.Move;
import com.qihoo.yunpan.group.http.model.NodeByNid;
import com.qihoo.yunpan.group.http.model.NodeList;
import com.qihoo.yunpan.group.http.model.Recycle;
import com.qihoo.yunpan.group.http.model.Rename;
import com.qihoo.yunpan.group.http.model.SignInSize;
import com.qihoo.yunpan.group.http.model.UserGroupList;
import com.qihoo.yunpan.group.http.model.UserMaxGroupCidByQid;
import com.qihoo.yunpan.group.http.model.VideoDownLoadUrl;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Holds only static entry points, so callers never create it. Each method returns once the request
 * has been started, and results arrive later through the callback passed in.
 */
public final class GroupHttpHelper {

    private final String logTag = "GroupHttpHelp";

    /**
     * Sends the sign-in call with only the token and device model, without the q/t credentials the
     * other calls add. SignInSizeRequest parses the reply into SignInSize.
     */
    public static void sign_in(YunActivity context, ResponseCallback reloadAction, String gid, String nid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        SignInSizeRequest httpTask = new SignInSizeRequest(SignInSize.class, "Group.signIn", paramMap, new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.execute();
    }

    /**
     * Sends no list request itself. It first asks for the user's max group cid and wraps the
     * caller's callback in GroupListCallback, which receives that first response.
     */
    public static void getUserMaxGroupCid(YunActivity context, ResponseCallback reloadAction) {
        getUserMaxGroupCidByQid(context, new GroupListCallback(context, reloadAction));
    }

    /**
     * Takes the same first step as getUserMaxGroupCid, but the max-cid response goes to
     * HotGroupListCallback. The two entry points differ only in which wrapper consumes it.
     */
    public static void getGroup_list(YunActivity context, ResponseCallback reloadAction) {
        getUserMaxGroupCidByQid(context, new HotGroupListCallback(context, reloadAction));
    }

    /**
     * Fetches group details through GroupInfoByGidHandler. The gid and nid go only into the URL
     * builder, and no body is attached.
     */
    public static void getGroupInfo(YunActivity context, ResponseCallback reloadAction, String gid, String nid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        GroupInfoByGidHandler httpTask = new GroupInfoByGidHandler(GroupInfoByGid.class, "GroupInfo.getGroupInfoByGid",
                paramMap, new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.execute();
    }

    /**
     * Lists the nodes under a path. The path travels in the multipart body rather than the URL and
     * is encoded with AppConfig.CHARSET_NAME.
     */
    public static void getNodeList(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String path) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        MultipartEntity byteArrayParts = new MultipartEntity();
        // Charset.forName does not throw UnsupportedEncodingException; the checked exception comes
        // from the StringBody constructor, and here it is reported to the caller as code -5.
        try {
            byteArrayParts.addPart("path", new StringBody(path, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }

        NodeListRequest httpTask = new NodeListRequest(NodeList.class, "GroupFile.getNodeList",
                paramMap, new GroupUrlBuilder(gid, nid), context, reloadAction);

        // withEntity attaches the body before execute, so every part must already be added at this
        // point.
        httpTask.withEntity(byteArrayParts).execute();
    }

    /**
     * Asks the server to create directory dname under the group node given by gid and nid. The
     * name is the only body part.
     */
    public static void createDir(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String dname) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        try {
            byteArrayParts.addPart("dname", new StringBody(dname, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        CreateDirRequest httpTask = new CreateDirRequest(CreateDir.class, "GroupFile.createDir",
                paramMap, new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void moveFiles(YunActivity context, ResponseCallback reloadAction, String gid, String nid, ArrayList<String> fnames,
                                 String dest_fpath) {
        // A null or empty list is rejected with onError(-5) before any work is done. This also
        // keeps the later substring from getting an end index of -1.
        if (fnames == null || fnames.isEmpty()) {
            reloadAction.onError(-5);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        MultipartEntity byteArrayParts = new MultipartEntity();
        // Joins the names by appending "|" after each one and then cutting the last char:
        // ["a.txt","b.txt"] gives "a.txt|b.txt|" and then "a.txt|b.txt". A name that itself
        // contains "|" would read as two names on the wire.
        StringBuffer fns = new StringBuffer("");
        for (String name : fnames) {
            fns.append(name);
            fns.append("|");
        }
        try {
            byteArrayParts.addPart("fnames", new StringBody(fns.substring(0, fns.length() - 1), Charset.forName(AppConfig.CHARSET_NAME)));
            // The destination goes in a second part, next to the joined name list.
            byteArrayParts.addPart("dest_fpath", new StringBody(dest_fpath, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        MoveRequest httpTask = new MoveRequest(Move.class, "GroupFile.move",
                paramMap, new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void getNodeListByNid(YunActivity context, ResponseCallback reloadAction, String requestGid, String requestNid,
                                        String gid, String nid, int uid) {
        // Uses two gid/nid pairs. requestGid, requestNid, gid and uid build the URL, while gid,
        // nid and uid are also handed to NodeListByNidRequest itself. The "skey" parameter is
        // fixed to "name".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        paramMap.put("skey", "name");


        NodeListByNidRequest httpTask = new NodeListByNidRequest(NodeList.class, "GroupFile.getNodeListByNid", paramMap,
                new GroupUrlBuilder(requestGid, requestNid, gid, uid), context, gid, nid, uid, reloadAction);
        httpTask.execute();
    }

    private static void getNodeByNid(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String group_nid) {
        // Looks up a single node: group_nid is the third URL builder argument, next to the usual
        // gid and nid.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        NodeByNidRequest httpTask = new NodeByNidRequest(NodeByNid.class, "GroupFile.getNodeByNid", paramMap,
                new GroupUrlBuilder(gid, nid, group_nid), context, reloadAction);
        httpTask.execute();
    }

    public static void renameFile(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String src_name,
                                  String new_name) {

        // Both the current name and the new name go in the body as separate parts; only gid and
        // nid go into the URL.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        MultipartEntity byteArrayPart = new MultipartEntity();
        try {
            byteArrayPart.addPart("src_name", new StringBody(src_name, Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayPart.addPart("new_name", new StringBody(new_name, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        RenameRequest httpTask = new RenameRequest(Rename.class, "GroupFile.rename", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayPart).execute();
    }

    public static void recycleFiles(YunActivity context, ResponseCallback reloadAction, String gid, String nid,
                                    ArrayList<String> fpaths) {
        // Unlike moveFiles, a null or empty list returns here without calling onError or sending
        // anything. The callback is never invoked in that case, so a caller waiting on it gets no
        // reply.
        if (fpaths == null || fpaths.isEmpty()) {
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        // Joins the paths the same way as moveFiles: ["/x","/y"] becomes "/x|/y" in the single
        // "fpaths" part.
        StringBuffer fids = new StringBuffer("");
        for (String fid : fpaths) {
            fids.append(fid);
            fids.append("|");
        }
        try {
            byteArrayParts.addPart("fpaths", new StringBody(fids.substring(0, fids.length() - 1), Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        RecycleRequest httpTask = new RecycleRequest(Recycle.class, "GroupFile.recycle", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void memberQuit(YunActivity context, ResponseCallback reloadAction, String gid, String nid) {
        // Neither memberQuit nor disband sends a body. The group is identified only by the gid and
        // nid passed to the URL builder.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        MemberQuitRequest httpTask = new MemberQuitRequest(MemberQuit.class, "GroupInfo.memberQuit", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.execute();
    }

    public static void disband(YunActivity context, ResponseCallback reloadAction, String gid, String nid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        DisbandRequest httpTask = new DisbandRequest(Disbanded.class, "GroupInfo.disbanded", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.execute();
    }

    /**
     * Puts the member and code in the body. If encoding fails here, the exception is only printed
     * and onError is not called; the request is then sent with whatever parts were added.
     */
    public static void applyJoin(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String member, String code) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);


        MultipartEntity byteArrayParts = new MultipartEntity();

        try {
            byteArrayParts.addPart("member", new StringBody(member, Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("code", new StringBody(code, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApplyJoinHandler httpTask = new ApplyJoinHandler(ApplyJoin.class, "GroupInfo.applyJoin", paramMap, new GroupUrlBuilder(
                gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void getVideoDownloadUrl(YunActivity context, ResponseCallback reloadAction, String gid, String nid, String fpath) {
        // Only a null fpath is rejected. The value is sent under the part name "nid", not "fpath".
        if (fpath == null) {
            reloadAction.onError(-5);
            return;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        MultipartEntity byteArrayParts = new MultipartEntity();
        StringBuffer fids = new StringBuffer("");
        try {
            byteArrayParts.addPart("nid", new StringBody(fpath, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        VideoUrlRequest httpTask = new VideoUrlRequest(VideoDownLoadUrl.class, "GroupSync.getVideoDownLoadUrl", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void transferFiles(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_nid,
                                     ArrayList<String> group_nids, ArrayList<String> path_list, String destpath) {

        DumpDirFromGroupCallback callback = new DumpDirFromGroupCallback(group_nids, context, src_gid, src_nid, destpath,
                path_list, reloadAction);
        // Takes one of two routes. If there are group node ids, only the first goes to
        // dumpDirFromGroup, and DumpDirFromGroupCallback holds both lists and the original
        // callback. Otherwise path_list goes straight to dumpFilesFromGroup. If both lists are
        // null or empty, nothing is sent and reloadAction is never called.
        if (group_nids != null && !group_nids.isEmpty()) {
            dumpDirFromGroup(context, callback, src_gid, src_nid, group_nids.get(0), destpath);
        } else if (path_list != null && !path_list.isEmpty()) {
            dumpFilesFromGroup(context, reloadAction, src_gid, src_nid, path_list, destpath);
        }

    }

    public static void dispatchDump(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_nid,
                                    ArrayList<String> pan_nids, ArrayList<String> group_list, String destpath) {

        DumpDirFromPanCallback callback = new DumpDirFromPanCallback(pan_nids, context, src_gid, src_nid, destpath,
                group_list, reloadAction);
        // Mirrors transferFiles for the pan-to-group direction. The first pan node id starts
        // dumpDirFromPan, with a callback that holds pan_nids and group_list; otherwise group_list
        // goes to dumpFilesFromPan. If both lists are empty, nothing is sent and no callback
        // fires.
        if (pan_nids != null && !pan_nids.isEmpty()) {
            dumpDirFromPan(context, callback, src_gid, src_nid, pan_nids.get(0), destpath);
        } else if (group_list != null && !group_list.isEmpty()) {
            dumpFilesFromPan(context, reloadAction, src_gid, src_nid, group_list, destpath);
        }
    }

    private static void getUserMaxGroupCidByQid(YunActivity context, ResponseCallback reloadAction) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        // The URL builder gets two empty strings, so this call names no group and no node, only
        // the user given by the token and credentials.
        UserMaxGroupCidHandler httpTask = new UserMaxGroupCidHandler(UserMaxGroupCidByQid.class, "GroupInfo.getUserMaxGroupCidByQid",
                paramMap, new GroupUrlBuilder("", ""), context, reloadAction);
        httpTask.execute();
    }

    /**
     * Package-private, so only code in this package can start it. group_cid fills the gid slot of
     * the URL builder, and the nid slot is empty.
     */
    static void getUserGroupList(YunActivity context, ResponseCallback reloadAction, String group_cid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        UserGroupListHandler httpTask = new UserGroupListHandler(UserGroupList.class, "GroupInfo.getUserGroupList", paramMap,
                new GroupUrlBuilder(group_cid, ""), context, reloadAction);
        httpTask.execute();
    }

    /**
     * Has the same shape as getUserGroupList, but requests the hot-groups list and parses the
     * reply into HotGroupList.
     */
    static void getHotGroups(YunActivity context, ResponseCallback reloadAction, String group_cid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);

        HotGroupListRequest httpTask = new HotGroupListRequest(HotGroupList.class, "GroupInfo.getHotGroupsList", paramMap,
                new GroupUrlBuilder(group_cid, ""), context, reloadAction);
        httpTask.execute();
    }

    // dispatchDump 的转调接口
    public static void dumpFilesFromPan(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_cid,
                                        ArrayList<String> pan_nids, String destpath) {
        // A null or empty list is reported as -5 before anything is built, which also guards the
        // substring below.
        if (pan_nids == null || pan_nids.isEmpty()) {
            reloadAction.onError(-5);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        // Appends "-1|" to each id and then cuts only the final "|", so every id keeps its "-1"
        // suffix: ["10","20"] becomes "10-1|20-1|" and then "10-1|20-1".
        StringBuffer nids = new StringBuffer("");
        for (String pan_nid : pan_nids) {
            nids.append(pan_nid);
            nids.append("-1|");
        }
        try {
            byteArrayParts.addPart("pan_nids",
                    new StringBody(nids.substring(0, nids.length() - 1), Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("destpath", new StringBody(destpath, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        // The source group ids go into the URL, while destpath travels in the body next to the
        // joined ids.
        DumpFileFromPanRequest httpTask = new DumpFileFromPanRequest(DumpFile.class, "GroupFile.dumpFileFromPanToGroup",
                paramMap, new GroupUrlBuilder(src_gid, src_cid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }


    // dispatchDump 的转调接口
    public static void dumpDirFromPan(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_cid,
                                      String pan_nid, String destpath) {
        // Sends one pan node id with the destination and a fixed is_rename value of "1".
        // dumpDirFromGroup sends no such part.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        try {
            byteArrayParts.addPart("pan_nid", new StringBody(pan_nid, Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("destpath", new StringBody(destpath, Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("is_rename", new StringBody("1", Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        DumpDirFromPanRequest httpTask = new DumpDirFromPanRequest(DumpDir.class, "GroupFile.dumpDirFromPanToGroup",
                paramMap, new GroupUrlBuilder(src_gid, src_cid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    // transferFiles 的转调接口
    public static void dumpFilesFromGroup(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_cid,
                                          ArrayList<String> group_nids, String destpath) {
        // Rejects a null or empty list with -5, which also keeps the substring end index
        // non-negative.
        if (group_nids == null || group_nids.isEmpty()) {
            reloadAction.onError(-5);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        // A plain "|" join with no suffix, unlike dumpFilesFromPan: ["7","8"] gives "7|8".
        StringBuffer nids = new StringBuffer("");
        for (String group_nid : group_nids) {
            nids.append(group_nid);
            nids.append("|");
        }
        try {
            byteArrayParts.addPart("group_nids",
                    new StringBody(nids.substring(0, nids.length() - 1), Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("destpath", new StringBody(destpath, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        DumpFileFromGroupRequest httpTask = new DumpFileFromGroupRequest(DumpFile.class, "GroupFile.dumpFileFromGroupToPan",
                paramMap, new GroupUrlBuilder(src_gid, src_cid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    // transferFiles 的转调接口
    public static void dumpDirFromGroup(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_cid,
                                        String group_nid, String destpath) {
        // The group-to-pan counterpart of dumpDirFromPan, taking a single group_nid. transferFiles
        // sends it first when group node ids are present.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        try {
            byteArrayParts.addPart("group_nid", new StringBody(group_nid, Charset.forName(AppConfig.CHARSET_NAME)));
            byteArrayParts.addPart("destpath", new StringBody(destpath, Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        DumpDirFromGroupRequest httpTask = new DumpDirFromGroupRequest(DumpDir.class, "GroupFile.dumpDirFromGroupToPan",
                paramMap, new GroupUrlBuilder(src_gid, src_cid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    public static void getDownload_info(YunActivity context, ResponseCallback reloadAction, String gid, String nid,
                                         ArrayList<String> fpaths) {
        // Rejects missing paths with -5, then joins the rest with "|" into one "fpaths" part, as
        // recycleFiles does. The reply is parsed into DownloadInfo.
        if (fpaths == null || fpaths.isEmpty()) {
            reloadAction.onError(-5);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        MultipartEntity byteArrayParts = new MultipartEntity();
        StringBuffer fids = new StringBuffer("");
        for (String fid : fpaths) {
            fids.append(fid);
            fids.append("|");
        }
        try {
            byteArrayParts.addPart("fpaths", new StringBody(fids.substring(0, fids.length() - 1), Charset.forName(AppConfig.CHARSET_NAME)));
        } catch (UnsupportedEncodingException e) {
            reloadAction.onError(-5);
        }
        DownloadInfoRequest httpTask = new DownloadInfoRequest(DownloadInfo.class, "GroupSync.getDownloadInfo", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.withEntity(byteArrayParts).execute();
    }

    private static void getSignInSize(YunActivity context, ResponseCallback reloadAction, String gid, String nid) {
        // Calls "Group.getSignInSize" through DownloadInfoRetryRequest with no body and parses the
        // reply into DownloadInfo.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(AppConfig.TOKEN_KEY, AppConfig.getToken());
        paramMap.put(AppConfig.DEFAULT_DEVICE_MODEL, AppConfig.getDeviceModel());
        paramMap.put("q", AppConfig.qCredentialCache);
        paramMap.put("t", AppConfig.tCredentialCache);
        DownloadInfoRetryRequest httpTask = new DownloadInfoRetryRequest(DownloadInfo.class, "Group.getSignInSize", paramMap,
                new GroupUrlBuilder(gid, nid), context, reloadAction);
        httpTask.execute();
    }

    private static void dumpSingleFileFromGroup(YunActivity context, ResponseCallback reloadAction, String src_gid, String src_cid,
                                                String group_nid, String destpath) {
        // Wraps one node id in a one-element list, so the multi-file path handles it, including
        // that path's empty-list check.
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(group_nid);
        dumpFilesFromGroup(context, reloadAction, src_gid, src_cid, arrayList, destpath);
    }
}
