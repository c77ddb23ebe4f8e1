/*
 * Converts JSON from server responses into the app's bean objects: file nodes, album summaries,
 * upload jobs and blocks, shares, operation logs, groups, node details, version info and resource
 * items. Every method is static and builds a fresh bean, or fills the Group it is given, copying
 * each key it finds into a field and leaving fields for absent keys untouched. Array parsers loop
 * over elements and hand each one to a per-item parser, so parseFileInfo also feeds
 * parseFileInfoList, parseNodeListResult and parseUploadInfo. Any malformed element raises
 * JSONException and aborts the whole call, with no partial list returned.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.CategoryItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.Group;
import com.qihoo.yunpan.core.beans.NodeDetail;
import com.qihoo.yunpan.core.beans.OperationExtra;
import com.qihoo.yunpan.core.beans.OperationRecord;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.VersionInfo;
import com.qihoo.yunpan.core.beans.group.GidCount;
import com.qihoo.yunpan.core.beans.transfer.UploadBlock;
import com.qihoo.yunpan.core.beans.transfer.UploadJob;
import com.qihoo.yunpan.core.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanParser {

    /**
     * Parses each array element with parseFileInfo and keeps the array's order; an empty array
     * gives an empty list.
     */
    public static final ArrayList<FileNode> parseFileInfoList(JSONArray list) throws JSONException {
        ArrayList<FileNode> infos = new ArrayList<FileNode>();
        for (int i = 0, l = list.length(); i < l; i++) {
            FileNode info = parseFileInfo(list.getJSONObject(i));
            infos.add(info);
        }
        return infos;
    }

    /**
     * Builds a path from the node's directory plus filename. A non-empty remark is used as the
     * directory; parseFileInfo fills remark with the server's full "name" value. With no remark, a
     * root node (nid "0") gives "/" + filename, a top-level node (parentId "0") gives "/" + its
     * own name + "/" + filename, and any deeper node gives "", meaning no path can be built.
     */
    public static String buildPath(FileNode node, String filename) {
        // Maps null to "" so the remark can be tested and concatenated without null checks.
        String remark = TextUtils.isEmpty(node.remark) ? "" : node.remark;
        if (TextUtils.isEmpty(remark)) {
            if(!node.nid.equals("0")){
                if (!node.parentId.equals("0")) {
                    return "";
                }

                remark = File.separator + node.name;
            }
        }

        // Adds a separator only when one is missing. Example: remark "/docs" and filename "a.txt"
        // give "/docs/a.txt", and remark "/docs/" gives the same; an empty remark for the root
        // gives "/a.txt".
        return (remark.endsWith(File.separator) ? remark : (remark + File.separator)) + filename;
    }

    /**
     * Unlike parseFileInfo, reads almost every field as a string (getString turns JSON numbers
     * into text) and reads the version from "version", not "ver". A key that is missing or JSON
     * null leaves its field unset.
     */
    public static final ArrayList<AlbumBean> parseFileSummaries(JSONArray list) throws JSONException {
        ArrayList<AlbumBean> summaries = new ArrayList<AlbumBean>();
        for (int i = 0, l = list.length(); i < l; i++) {

            JSONObject item = list.getJSONObject(i);

            AlbumBean summary = new AlbumBean();

            if (!item.isNull("nid")) summary.nid = item.getString("nid");
            if (!item.isNull("qid")) summary.qid = item.getString("qid");
            if (!item.isNull("pid")) summary.pid = item.getString("pid");
            if (!item.isNull("name")) {
                summary.name = item.getString("name");
                // The category comes from the file name alone, so an item without "name" gets no
                // category.
                summary.category =  FileTypeUtils.getCategory(summary.name);
            }
            if (!item.isNull("type")) summary.type = item.getString("type");
            if (!item.isNull("count_size")) summary.countSize = item.getString("count_size");
            if (!item.isNull("status")) summary.status = item.getString("status");
            if (!item.isNull("create_time")) summary.createTime = item.getString("create_time");
            if (!item.isNull("modify_time")) summary.modifyTime = item.getString("modify_time");
            if (!item.isNull("attribute")) summary.attribute = item.getString("attribute");
            if (!item.isNull("file_hash")) summary.fileHash = item.getString("file_hash");
            if (!item.isNull("version")) summary.version = item.getString("version");
            if (!item.isNull("favorite")) summary.favorite = item.getString("favorite");
            if (!item.isNull("mtime")) summary.mtime = item.getString("mtime");
            if (!item.isNull("scid")) summary.scid = item.getString("scid");
            if (!item.isNull("file_category")) summary.fileCategory = item.getString("file_category");
            if (!item.isNull("thumb")) summary.thumb = item.getString("thumb");
            // pic_count is the one numeric field here; getLong accepts a number or a numeric
            // string and throws JSONException otherwise.
            if (!item.isNull("pic_count")) summary.picCount = item.getLong("pic_count");

            summaries.add(summary);

        }
        return summaries;
    }

    /**
     * Uses isNull guards, so both a missing key and an explicit JSON null leave the field at its
     * default. Numeric fields go through getLong/getInt, which also accept numeric strings and
     * throw JSONException on anything else.
     */
    public static FileNode parseFileInfo(JSONObject info) throws JSONException {
        FileNode state = new FileNode();
        if (!info.isNull("nid")) state.nid = info.getString("nid");
        if (!info.isNull("qid")) state.qid = info.getString("qid");
        if (!info.isNull("pid")) state.parentId = info.getString("pid");
        // The full "name" value is kept in remark for buildPath, while name keeps only the last
        // segment. Example: "/photos/a.jpg" gives remark "/photos/a.jpg" and name "a.jpg".
        if (!info.isNull("name")) {
            state.remark = info.getString("name");
            state.name = info.getString("name");
            state.name = new File(state.name).getName();
        }
        if (!info.isNull("type")) state.type = info.getLong("type");
        if (!info.isNull("count_size")) state.countSize = info.getLong("count_size");
        if (!info.isNull("status")) state.status = info.getInt("status");
        if (!info.isNull("create_time")) state.createTime = info.getLong("create_time");
        if (!info.isNull("modify_time")) state.modifyTime = info.getLong("modify_time");
        if (!info.isNull("attribute")) {
            long attr = info.getLong("attribute");
            state.attribute = attr;
        }
        if (!info.isNull("file_hash")) state.fileHash = info.getString("file_hash");
        // The version is read from the short key "ver" in this format.
        if (!info.isNull("ver")) state.version = info.getLong("ver");
        if (!info.isNull("mtime")) state.mtime = info.getString("mtime");
        if (!info.isNull("scid")) state.scid = info.getLong("scid");
        if (!info.isNull("file_category")) state.fileCategory = info.getInt("file_category");
        // the node version stamp (microseconds) of its last write: for a file, when it was uploaded
        if(!info.isNull("nv")) state.nv = state.uploadTime = info.getLong("nv");
        return state;
    }

    /**
     * Reads the same keys as parseFileInfo, but from a nested "file" object. It does not assign
     * remark or uploadTime, so buildPath on the result falls back to the nid/parentId rules.
     */
    protected static FileNode parseWrappedFileInfo(JSONObject object) throws JSONException {
        // "file" is required: getJSONObject throws JSONException if it is absent or not an object.
        JSONObject fileInfo = object.getJSONObject("file");
        FileNode state = new FileNode();
        if (!fileInfo.isNull("nid")) state.nid = fileInfo.getString("nid");
        if (!fileInfo.isNull("qid")) state.qid = fileInfo.getString("qid");
        if (!fileInfo.isNull("pid")) state.parentId = fileInfo.getString("pid");
        if (!fileInfo.isNull("name")) {
            state.name = fileInfo.getString("name");
            state.name = new File(state.name).getName();
        }
        if (!fileInfo.isNull("type")) state.type = fileInfo.getLong("type");
        if (!fileInfo.isNull("count_size")) state.countSize = fileInfo.getLong("count_size");
        if (!fileInfo.isNull("status")) state.status = fileInfo.getInt("status");
        if (!fileInfo.isNull("create_time")) state.createTime = fileInfo.getLong("create_time");
        if (!fileInfo.isNull("modify_time")) state.modifyTime = fileInfo.getLong("modify_time");
        if (!fileInfo.isNull("attribute")) {
            long attr = fileInfo.getLong("attribute");
            state.attribute = attr;
        }
        if (!fileInfo.isNull("file_hash")) state.fileHash = fileInfo.getString("file_hash");
        if (!fileInfo.isNull("ver")) state.version = fileInfo.getLong("ver");
        if (!fileInfo.isNull("mtime")) state.mtime = fileInfo.getString("mtime");
        if (!fileInfo.isNull("scid")) state.scid = fileInfo.getLong("scid");
        if (!fileInfo.isNull("file_category")) state.fileCategory = fileInfo.getInt("file_category");
        if(!fileInfo.isNull("nv")) state.nv = fileInfo.getLong("nv");
        return state;
    }

    /**
     * Maps the b-prefixed wire keys (bhash, bidx, boffset, bsize) onto the block's hash, index,
     * offset and size. The rest keep their names.
     */
    protected static UploadBlock parseBlockInfo(JSONObject info) throws JSONException {
        UploadBlock state = new UploadBlock();
        if (!info.isNull("bhash")) state.hash = info.getString("bhash");
        if (!info.isNull("bidx")) state.index = info.getInt("bidx");
        if (!info.isNull("boffset")) state.offset = info.getLong("boffset");
        if (!info.isNull("bsize")) state.size = info.getLong("bsize");
        if (!info.isNull("found")) state.found = info.getInt("found");
        if (!info.isNull("qid")) state.qid = info.getString("qid");
        if (!info.isNull("stage")) state.stage = info.getInt("stage");
        if (!info.isNull("status")) state.status = info.getInt("status");
        if (!info.isNull("tid")) state.tid = info.getString("tid");
        return state;
    }

    /**
     * Copies the paging and version counters, then appends one parseFileInfo result per entry of
     * "node_list" to the result's nodeList, in array order.
     */
    protected static NodeListResult parseNodeListResult(JSONObject object) throws JSONException {
        NodeListResult result = new NodeListResult();
        if (!object.isNull("ver")) result.version = object.getInt("ver");
        if (!object.isNull("uv")) result.uv = object.getInt("uv");
        if (!object.isNull("total")) result.total = object.getInt("total");
        if (!object.isNull("retnum")) result.returnCount = object.getInt("retnum");
        if (!object.isNull("gsp")) result.gsp = object.getString("gsp");
        if (!object.isNull("spnid")) result.spnid = object.getString("spnid");
        // Tested with has rather than isNull, so a response without "node_list" yields a result
        // with only the counters filled.
        if (object.has("node_list")) {
            JSONArray jNodeList = object.getJSONArray("node_list");
            for (int i = 0, l = jNodeList.length(); i < l; i++) {
                result.nodeList.add(BeanParser.parseFileInfo(jNodeList.getJSONObject(i)));
            }
        }

        return result;
    }

    protected static ShareInfo parseShareInfo(JSONObject info) throws JSONException {
        ShareInfo state = new ShareInfo();
        if (!info.isNull("sid")) state.shareId = info.getString("sid");
        if (!info.isNull("qid")) state.qid = info.getString("qid");
        if (!info.isNull("url")) state.shareUrl = info.getString("url");
        if (!info.isNull("type")) state.type = info.getInt("type");
        if (!info.isNull("node_count")) state.nodeCount = info.getInt("node_count");
        if (!info.isNull("password")) state.password = info.getString("password");
        return state;
    }

    /**
     * Returns (origin, normal). Both keys must be present or getString throws. Only the second
     * value is normalized, so callers test it for null.
     */
    protected static Pair<String, String> parseOriginAndNormalUrl(JSONObject info) throws JSONException {
        String fileName = info.getString("normal");
        // An empty string or the literal text "false" both mean that no value was sent. Example:
        // {"origin":"o","normal":"false"} gives Pair("o", null).
        if ("".equals(fileName) || "false".equals(fileName)) {
            fileName = null;
        }

        return new Pair<String, String>(info.getString("origin"), fileName);
    }


    /**
     * Same shape as parseOriginAndNormalUrl: returns ("url", "play_url"), with "" or "false" in
     * play_url turned into null.
     */
    protected static Pair<String, String> parsePlayUrl(JSONObject info) throws JSONException {
        String fileName = info.getString("play_url");
        if ("".equals(fileName) || "false".equals(fileName)) {
            fileName = null;
        }

        return new Pair<String, String>(info.getString("url"), fileName);
    }
    /**
     * Returns ("url", "file_name"), with a "file_name" of "" or "false" turned into null.
     */
    protected static Pair<String, String> parseFileNameUrl(JSONObject info) throws JSONException {
        String fileName = info.getString("file_name");
        if ("".equals(fileName) || "false".equals(fileName)) {
            fileName = null;
        }

        return new Pair<String, String>(info.getString("url"), fileName);
    }

    /**
     * Builds the upload job from an upload request response. Here "tk" lands in token, while
     * parseUploadResult puts the same key into commitToken.
     */
    protected static UploadJob parseUploadInfo(JSONObject info) throws JSONException {
        UploadJob state = new UploadJob();
        if (!info.isNull("autoCommit")) state.autoCommit = info.getInt("autoCommit");
        if (!info.isNull("tk")) state.token = info.getString("tk");
        // The host list is parsed by HostParser from the whole response object, not from the
        // "http" value alone; "http" only decides whether to call it.
        if (!info.isNull("http")) state.hosts = HostParser.parseHosts(info);
        if (!info.isNull("found")) state.found = info.getInt("found");
        if (!info.isNull("ver")) state.version = info.getString("ver");
        // Only the first element of node_info is parsed. An empty array makes getJSONObject(0)
        // throw JSONException.
        if (!info.isNull("node_info")) {
            JSONArray nodeList = info.getJSONArray("node_info");
            state.nodeInfo = BeanParser.parseFileInfo(nodeList.getJSONObject(0));
        }

        return state;
    }

    /**
     * Fills the task id, the expected block count and one UploadBlock per block_info entry,
     * appended in array order to state.blocks.
     */
    protected static UploadJob parseUploadBlockInfo(JSONObject info) throws JSONException {
        UploadJob state = new UploadJob();
        if (!info.isNull("tid")) state.tid = info.getString("tid");
        if (!info.isNull("btotal")) state.blockTotal = info.getInt("btotal");
        if (info.has("block_info")) {
            JSONArray jBlocks = info.getJSONArray("block_info");
            for (int i = 0, l = jBlocks.length(); i < l; i++) {
                state.blocks.add(BeanParser.parseBlockInfo(jBlocks.getJSONObject(i)));
            }
        }

        return state;
    }

    /**
     * Reads the commit step's reply. Its "tk" becomes commitToken, kept apart from the request
     * token that parseUploadInfo stores.
     */
    protected static UploadJob parseUploadResult(JSONObject info) throws JSONException {
        UploadJob state = new UploadJob();
        if (!info.isNull("ver")) state.version = info.getString("ver");
        if (!info.isNull("tk")) state.commitToken = info.getString("tk");
        if (!info.isNull("autoCommit")) state.autoCommit = info.getInt("autoCommit");
        return state;
    }

    /**
     * Uses has instead of isNull, so a key that is present is always read. Missing keys leave the
     * record's defaults.
     */
    public static ArrayList<OperationRecord> parseOperationRecords(JSONArray opList)
            throws JSONException {
        ArrayList<OperationRecord> list = new ArrayList<OperationRecord>();
        for (int i = 0, l = opList.length(); i < l; ++i) {
            OperationRecord opRec = new OperationRecord();

            JSONObject item = opList.getJSONObject(i);
            if (item.has("id")) opRec.id = item.getString("id");
            if (item.has("qid")) opRec.qid = item.getString("qid");
            if (item.has("action")) opRec.action = item.getString("action");
            if (item.has("ftype")) opRec.fileType = item.getString("ftype");
            if (item.has("count")) opRec.count = item.getInt("count");
            // 时间毫秒
            if (item.has("ctime")) opRec.ctime = item.getLong("ctime") * 1000;

            if (item.has("target")) opRec.target = item.getString("target");
            if (item.has("terminal")) opRec.terminal = item.getString("terminal");

            // Each record's "extra" array is parsed into its own list by parseOperationExtras.
            if (item.has("extra")) {
                opRec.extras = parseOperationExtras(item.getJSONArray("extra"));
            }

            list.add(opRec);
        }

        return list;
    }

    /**
     * Parses the per-file details of an operation record, one OperationExtra per array element, in
     * order.
     */
    private static ArrayList<OperationExtra> parseOperationExtras(JSONArray jExtras)
            throws JSONException {
        ArrayList<OperationExtra> list = new ArrayList<OperationExtra>();
        for (int i = 0, l = jExtras.length(); i < l; ++i) {
            OperationExtra opExtra = new OperationExtra();

            JSONObject extra = jExtras.getJSONObject(i);
            if (extra.has("fhash")) opExtra.fileHash = extra.getString("fhash");
            if (extra.has("fname")) opExtra.fileName = extra.getString("fname");
            if (extra.has("nid")) opExtra.nid = extra.getString("nid");
            if (extra.has("pid")) opExtra.pid = extra.getString("pid");
            // scid is kept as a string here, while parseFileInfo reads the same key as a long.
            if (extra.has("scid")) opExtra.scid = extra.getString("scid");

            if (extra.has("fsize")) opExtra.fileSize = extra.getLong("fsize");
            // Seconds become milliseconds, as with ctime in parseOperationRecords. Example: 1500
            // becomes 1500000.
            if (extra.has("mtime")) opExtra.mtime = extra.getLong("mtime") * 1000;
            if (extra.has("thumb")) opExtra.thumb = extra.getString("thumb");
            if (extra.has("preview")) opExtra.preview = extra.getString("preview");
            if (extra.has("shorturl")) opExtra.shortUrl = extra.getString("shorturl");

            list.add(opExtra);
        }

        return list;
    }

    /**
     * Several wire keys go into fields with other names: remark→path, logo→description,
     * type→status, cqid→coverUrl, code→owner. Follow this mapping rather than the field names when
     * reading a Group.
     */
    public static ArrayList<Group> parseGroupInfos(JSONArray opList)
            throws JSONException {
        ArrayList<Group> list = new ArrayList<Group>();
        for (int i = 0, l = opList.length(); i < l; ++i) {
            Group group = new Group();
            JSONObject item = opList.getJSONObject(i);
            if (item.has("gid")) group.gid= item.getString("gid");
            if (item.has("name")) {
                group.name= item.getString("name");
                // Slashes and backslashes become their fullwidth forms, so a group name can't act
                // as a path separator. Example: "a/b" becomes "a／b".
                group.name = group.name.replace("/","／");
                group.name = group.name.replace("\\","＼");
            }
            if (item.has("remark")) group.path= item.getString("remark");
            if (item.has("logo")) group.description = item.getString("logo");
            if (item.has("type")) group.status = item.getInt("type");
            if (item.has("cqid")) group.coverUrl = item.getString("cqid");
            if (item.has("uname")) group.ownerName = item.getString("uname");
            if (item.has("user_role")) group.role = item.getInt("user_role");
            if (item.has("code")) group.owner = item.getString("code");
            // "cid" is required. getInt throws JSONException when it is missing, which aborts the
            // whole list. The value sets both the group type and the API host.
            group.type = item.getInt("cid");
            group.extraInfo = new HostInfo();
            // extraInfo gets a fresh HostInfo whose http entry is the host that GroupApi picks for
            // this cid.
            group.extraInfo.http = GroupApi.getApiHost(item.getInt("cid"));
            list.add(group);
        }

        return list;
    }

    /**
     * Fills an existing Group in place with its announcement text and storage figures.
     */
    protected static void parseGroupAnnouncement(JSONObject info,Group group) throws JSONException {
        // "announcement" is required: getJSONArray throws if it is missing. Only the first entry's
        // "content" is used, and an empty array leaves remark unchanged.
        JSONArray jArray = info.getJSONArray("announcement");
        if(null != jArray && jArray.length() > 0) {
            JSONObject jAnnouncement = jArray.getJSONObject(0);
            if(null != jAnnouncement){
                group.remark = jAnnouncement.getString("content");
            }
        }
        // "fs_attribute" is also required. All three counters must be present in it, or getLong
        // throws.
        JSONObject jSpace = info.getJSONObject("fs_attribute");
        if(null != jSpace) {
            group.fileCount = jSpace.getLong("count_node");
            group.totalSize = jSpace.getLong("total_size");
            group.usedSize = jSpace.getLong("used_size");
        }
    }
    
    /**
     * Builds a map from group id to count, with one entry per array element.
     */
    protected static HashMap<Long, Long>  parseGidCountMap(JSONArray jCount) throws JSONException {
        HashMap<Long, Long> map = new HashMap<Long, Long>();
        for(int i = 0, l = jCount.length(); i < l; ++i) {
            GidCount count = new GidCount();
            JSONObject jCountItem = jCount.getJSONObject(i);
            if (jCountItem.has("gid")) count.gid= jCountItem.getLong("gid");
            if (jCountItem.has("num")) count.num= jCountItem.getLong("num");
            // Keys are gids, so a gid that appears twice keeps the count of its last occurrence.
            map.put(count.gid, count.num);
        }
        return map;
    }

    /**
     * Builds group file nodes with has guards, reading only the listed keys.
     */
    protected static ArrayList<FileNode> parseGroupNodeList(JSONArray nodeList, String ver, Group group) throws JSONException {
        ArrayList<FileNode> result = new ArrayList<FileNode>();
        for (int i = 0, l = nodeList.length(); i < l; i++) {

            FileNode node = new FileNode();
            JSONObject item = nodeList.getJSONObject(i);

            if (item.has("nid")) node.nid = item.getString("nid");
            if (item.has("pid")) node.parentId = item.getString("pid");
            if (item.has("qid")) node.qid = item.getString("qid");
            // The uploader's user name is stored in shareTag.
            if (item.has("user_name")) node.shareTag = item.getString("user_name");
            // The name is stored as sent, without the File.getName stripping that parseFileInfo
            // applies, and remark is not set.
            if (item.has("name")) node.name = item.getString("name");
            if (item.has("count_size")) node.countSize = item.getLong("count_size");
            if (item.has("version")) node.version = item.getInt("version");
            if (item.has("file_category")) node.fileCategory = item.getInt("file_category");
            if (item.has("type")) node.type = item.getInt("type");
            if (item.has("create_time")) node.createTime = item.getLong("create_time");
            if (item.has("modify_time")) node.modifyTime = item.getLong("modify_time");
            result.add(node);

        }

        return result;
    }
    

	/**
	 * Every key is optional, guarded by has. Numeric keys such as type, count_size, status and
	 * version must hold numbers or numeric strings, or the getter throws.
	 */
	protected static NodeDetail parseNodeDetail(JSONObject info) throws JSONException {
		NodeDetail detail = new NodeDetail();
		
        if (info.has("gcid")) detail.gcid = info.getString("gcid");
        if (info.has("nid")) detail.nid = info.getString("nid");
        if (info.has("gid")) detail.gid = info.getString("gid");
        if (info.has("qid")) detail.qid = info.getString("qid");
        if (info.has("pid")) detail.pid = info.getString("pid");
        if (info.has("name")) detail.name = info.getString("name");
        if (info.has("type")) detail.type = info.getInt("type");
        if (info.has("count_size")) detail.countSize = info.getLong("count_size");
        if (info.has("status")) detail.status = info.getInt("status");
        if (info.has("create_time")) detail.createTime = info.getLong("create_time");
        if (info.has("modify_time")) detail.modifyTime = info.getLong("modify_time");
        if (info.has("attribute")) {
	        long attr = info.getLong("attribute");
	        detail.attribute = attr;
        }
        if (info.has("file_hash")) detail.fileHash = info.getString("file_hash");
        if (info.has("version")) detail.version = info.getInt("version");
        if (info.has("dir_version")) detail.dirVersion = info.getInt("dir_version");
        if (info.has("mtime")) detail.mtime = info.getString("mtime");
        // scid, file_category, download_count and dump_count are kept as strings in the detail,
        // unlike the numeric fields of FileNode.
        if (info.has("scid")) detail.scid = info.getString("scid");
        if(info.has("file_category")) detail.fileCategory =  info.getString("file_category");
        if(info.has("preview")) detail.preview =  info.getString("preview");
        if(info.has("thumb")) detail.thumb =  info.getString("thumb");
        if(info.has("user_name")) detail.userName =  info.getString("user_name");
        if(info.has("download_count")) detail.downloadCount =  info.getString("download_count");
        
        if(info.has("dump_count")) detail.dumpCount =  info.getString("dump_count");

        if(info.has("remark")) detail.remark =  info.getString("remark");
        
        
		return detail;
	}

    /**
     * Copies the version fields that are present; only rate gets a default.
     */
    protected static VersionInfo parseVersionInfo(JSONObject info) throws JSONException {
        VersionInfo versionInfo = new VersionInfo();

        if(info.has("verCode")) versionInfo.verCode = info.getInt("verCode");
        if(info.has("verName")) versionInfo.verName = info.getString("verName");
        if(info.has("minVerCode")) versionInfo.minVerCode = info.getInt("minVerCode");
        if(info.has("md5")) versionInfo.md5 = info.getString("md5");
        if(info.has("url")) versionInfo.url = info.getString("url");
        if(info.has("description")) versionInfo.description = info.getString("description");
        if(info.has("notify3g")) versionInfo.notify3g = info.getInt("notify3g");
        // A reply without "rate" is given a rate of 100.
        if(info.has("rate")) {
            versionInfo.rate = info.getInt("rate");
        }
        else{
            versionInfo.rate = 100;
        }

        return versionInfo;
    }

    /**
     * Returns an empty list for a null array. Each element becomes one CategoryItem holding only
     * the keys it contains.
     */
    protected static ArrayList<CategoryItem> parseResourceInfoList(JSONArray array) throws JSONException {
       ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();
        if(null != array) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jObject = array.getJSONObject(i);
                if (jObject != null) {
                    CategoryItem item = new CategoryItem();
                    if (jObject.has("fname")) {
                        item.fileName = jObject.getString("fname");
                    }
                    if (jObject.has("fsize")) {
                        // fsize comes in as text and is parsed with Long.valueOf, which throws
                        // NumberFormatException, not JSONException, on non-numeric text.
                        item.fileSize = Long.valueOf(jObject.getString("fsize"));
                    }
                    if (jObject.has("id")) {
                        // The same parsed id is stored in both fileId and id.
                        item.fileId = item.id = Long.valueOf(jObject.getString("id"));
                    }
                    if (jObject.has("intro")) {
                        item.intro = jObject.getString("intro");
                    }
                    if(jObject.has("referer")) {
                        item.referer = jObject.getString("referer");
                    }
                    // mtime is kept as a string of milliseconds. Example: "1500" becomes
                    // "1500000".
                    if(jObject.has("mtime")) {
                        // 时间毫秒
                        item.mtime = String.valueOf(Long.valueOf(jObject.getString("mtime")) * 1000);
                    }
                    // ctime is read as a long and scaled to milliseconds, so unlike mtime it stays
                    // numeric.
                    if(jObject.has("ctime")) {

                        // 时间毫秒
                        item.ctime = jObject.getLong("ctime") * 1000;
                    }

                    list.add(item);
                }
            }
        }
        return list;
    }
}
