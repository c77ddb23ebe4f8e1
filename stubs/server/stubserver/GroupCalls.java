// Stand-in for the cloud server that can't be had: groups and their shared files (GroupInfo.*,
// GroupFile.*, GroupSync.*, Group.*). A group has an owner (role 2), members (role 1) who joined
// with its code, and a file space of its own; files move between a drive and a group by dumps.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class GroupCalls {
    private GroupCalls() {
    }

    static Map<String, Object> group(Req r, Store.Group g, Store.User u) {
        int role = g.members.getOrDefault(u.qid, 0);
        Store.User owner = r.store.byQid(g.ownerQid);
        List<Object> notes = new ArrayList<>();
        if (!g.remark.isEmpty()) {
            notes.add(Json.obj("id", g.gid, "gid", g.gid, "cqid", g.ownerQid, "mqid", g.ownerQid,
                    "content", g.remark, "ctime", g.ctime, "mtime", g.ctime));
        }
        return Json.obj("gid", g.gid, "cid", g.cid, "cqid", g.ownerQid, "name", g.name, "logo", "",
                "ctime", g.ctime, "mtime", g.tree.root().mtime, "remark", g.remark,
                "code", g.code, "status", 0, "type", 0, "user_role", role, "classid", 0,
                "user_count", g.members.size(), "attorn_time", 0, "add_group_time", g.ctime,
                "uname", owner == null ? "" : owner.nick, "file_count", g.tree.files(),
                "fs_attribute", Json.obj("total_size", Store.QUOTA, "used_size", g.tree.used(),
                        "count_node", g.tree.files()),
                "announcement", notes);
    }

    static Map<String, Object> node(Req r, Store.Group g, Tree.Node n) {
        Map<String, Object> m = FileCalls.node(r, n);
        Store.User by = r.store.byQid(n.qid);
        // path is the folder holding the node ("/docs/"), fname its last segment ("a.txt" or "docs")
        String trimmed = n.path.length() > 1 && n.path.endsWith("/") ? n.path.substring(0, n.path.length() - 1) : n.path;
        String parent = trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
        m.putAll(Json.obj("gid", g.gid, "gcid", g.cid, "path", parent, "fname", trimmed.substring(parent.length()),
                "dir_version", g.tree.version, "user_name", by == null ? "" : by.nick,
                // the older screens ask for full paths (is_fpath=1); a listing by nid names the
                // children by their last segment (the screens prefix the folder's path themselves)
                "name", "1".equals(r.get("is_fpath")) && !String.valueOf(r.get("method")).endsWith("ListByNid")
                        ? n.path : trimmed.substring(parent.length()),
                "download_count", n.downloads, "dump_count", n.dumps, "remark", ""));
        return m;
    }

    private static Map<String, Object> list(Req r, Store.Group g, Tree.Node dir) {
        List<Object> l = new ArrayList<>();
        for (Tree.Node n : Tree.sorted(g.tree.children(dir), r.get("skey"), FileCalls.desc(r))) {
            l.add(node(r, g, n));
        }
        return Json.obj("retnum", l.size(), "total", l.size(), "dir_version", g.tree.version, "node_list", l);
    }

    /** A folder of the group named by path or nid ("" and "/" are its root). */
    private static Tree.Node dir(Store.Group g, String pathOrNid) {
        if (pathOrNid == null || pathOrNid.isEmpty() || pathOrNid.equals("/")) {
            return g.tree.root();
        }
        Tree.Node d = g.tree.resolve(pathOrNid);
        if (!d.dir) {
            throw new Req.Fail(3009, "not a folder");
        }
        return d;
    }

    private static void added(Store.Group g, Store.User by, int files) {
        for (String qid : g.members.keySet()) {
            if (!qid.equals(by.qid)) {
                g.unseen.merge(qid, files, Integer::sum);
            }
        }
    }

    static void handle(Req r, String action) throws Exception {
        Store s = r.store;
        Store.User u = r.user();
        String m = r.get("method");
        if (m.equals("GroupInfo.getUserMaxGroupCidByQid") || m.equals("GroupInfo.getUserGroupList")
                || m.equals("GroupInfo.getHotGroupsList") || m.equals("GroupFile.getFileUpdateCount")
                || m.equals("GroupFile.clearFileUpdateCount")) {
            lists(r, u, m);
            return;
        }
        Store.Group g = s.group(r.need("gid"));
        boolean member = g.members.containsKey(u.qid);
        if (!member && !m.equals("GroupInfo.getGroupInfoByGid") && !m.equals("GroupInfo.applyJoin")
                && !(m.equals("GroupFile.getNodeBaseInfoListByNid") && g.code.equals(r.get("code")))) {
            throw new Req.Fail(12004, "join the group first");
        }
        switch (m) {
            case "GroupInfo.getGroupInfoByGid":
                r.ok(group(r, g, u));
                break;
            case "GroupInfo.applyJoin":
                if (!member && !g.code.isEmpty() && !g.code.equals(r.get("code"))) {
                    throw new Req.Fail(12002, "wrong group code");
                }
                g.members.putIfAbsent(u.qid, 1);
                r.ok(true);
                break;
            case "GroupInfo.memberQuit":
                if (g.ownerQid.equals(u.qid)) {
                    throw new Req.Fail(12003, "the owner can not quit, disband the group instead");
                }
                g.members.remove(u.qid);
                r.ok(true);
                break;
            case "GroupInfo.disbanded":
                if (!g.ownerQid.equals(u.qid)) {
                    throw new Req.Fail(12005, "only the owner can disband the group");
                }
                s.groups.remove(g.gid);
                r.ok(true);
                break;
            case "GroupFile.getNodeList": {
                Tree.Node d = dir(g, r.get("dname", "path", "nid"));
                Map<String, Object> out = node(r, g, d);
                out.putAll(list(r, g, d));
                r.ok(out);
                break;
            }
            case "GroupFile.getNodeListByNid":
            case "GroupFile.getNodeBaseInfoListByNid":
                r.ok(list(r, g, dir(g, r.get("nid"))));
                break;
            case "GroupFile.getNodeByNid":
                r.ok(Json.obj("retnum", 1, "node_list", node(r, g, g.tree.resolve(r.need("nid")))));
                break;
            case "GroupFile.createDir": {
                String name = r.need("dname");
                Tree.Node d = name.startsWith("/") ? g.tree.folder(name, true, u.qid)
                        : g.tree.mkdir(dir(g, r.get("nid")), name.replace("/", ""), u.qid);
                r.ok(node(r, g, d));
                break;
            }
            case "GroupFile.move": {
                Tree.Node dst = dir(g, r.need("dest_fpath"));
                for (String p : r.ids("fnames")) {
                    g.tree.move(g.tree.resolve(p), dst);
                }
                r.ok(true);
                break;
            }
            case "GroupFile.rename":
                g.tree.rename(g.tree.resolve(r.need("src_name")), r.need("new_name"));
                r.ok(true);
                break;
            case "GroupFile.recycle":
                for (String p : r.ids("fpaths")) {
                    Tree.Node n = g.tree.resolve(p);
                    if (!n.qid.equals(u.qid) && !g.ownerQid.equals(u.qid)) {
                        throw new Req.Fail(12006, "only the owner or the uploader can delete " + n.path);
                    }
                    g.tree.delete(n);
                }
                r.ok(true);
                break;
            case "GroupFile.dumpFileFromPanToGroup":
            case "GroupFile.dumpDirFromPanToGroup": {
                List<Tree.Node> from = new ArrayList<>();
                for (String id : r.ids("pan_nids", "pan_nid")) {
                    // the older app sends each drive nid as "<nid>-1"
                    from.add(u.tree.resolve(id.startsWith("/") ? id : id.replaceFirst("-\\d+$", "")));
                }
                Tree.Node dst = g.tree.folder(r.need("destpath"), true, u.qid);
                String last = "";
                for (Tree.Node n : from) {
                    last = g.tree.copyFrom(u.tree, n, dst, u.qid).path;
                    added(g, u, n.dir ? u.tree.below(n).size() : 1);
                }
                r.ok(Json.obj("error_list", List.of(), "dir", last));
                break;
            }
            case "GroupFile.dumpFileFromGroupToPan":
            case "GroupFile.dumpDirFromGroupToPan": {
                Tree.Node dst = u.tree.folder(r.need("destpath"), !"0".equals(r.get("is_createdir")), u.qid);
                List<Object> errors = new ArrayList<>();
                String last = "";
                for (String id : r.ids("group_nids", "group_nid")) {
                    try {
                        Tree.Node n = g.tree.resolve(id);
                        last = u.tree.copyFrom(g.tree, n, dst, u.qid).path;
                        n.dumps++;
                    } catch (Req.Fail f) {
                        errors.add(Json.obj("old_nid", id, "errno", f.errno));
                    }
                }
                r.ok(Json.obj("error_list", errors, "dir", last));
                break;
            }
            case "GroupFile.getThumb":
                SyncCalls.thumb(r, FileCalls.file(g.tree, r.need("nid")).fhash, r.get("width") + "_" + r.get("height"));
                break;
            case "GroupSync.getDownloadInfo":
            case "GroupSync.getDownloadInfoByNids": {
                List<Object> infos = new ArrayList<>();
                for (String id : r.ids("nids", "nid")) {
                    Tree.Node n = FileCalls.file(g.tree, id);
                    n.downloads++;
                    infos.add(SyncCalls.info(r, n));
                }
                r.ok(Json.obj("file_info", infos), "count", infos.size());
                break;
            }
            case "GroupSync.getVideoDownLoadUrl":
            case "GroupSync.getAudioDownLoadUrl": {
                Tree.Node n = FileCalls.file(g.tree, r.need("nid"));
                r.ok(Json.obj("url", FileCalls.fileUrl(r, n), "play_url", "", "file_name", n.name()));
                break;
            }
            case "Group.signIn":
            case "Group.getSignInSize": {
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                long size = 20L * 1024 * 1024;
                if (m.equals("Group.signIn")) {
                    if (day.equals(g.signins.get(u.qid))) {
                        throw new Req.Fail(10139, "already signed in today");
                    }
                    g.signins.put(u.qid, day);
                    u.total += size;
                }
                int people = 0;
                for (String d : g.signins.values()) {
                    people += d.equals(day) ? 1 : 0;
                }
                r.ok(Json.obj("people_num", people, "size", size), "size", size);
                break;
            }
            default:
                throw new Req.Fail(1003, "unknown method " + m);
        }
    }

    private static void lists(Req r, Store.User u, String m) {
        List<Object> mine = new ArrayList<>();
        List<Store.Group> all = new ArrayList<>(r.store.groups.values());
        int maxCid = 0;
        for (Store.Group g : all) {
            if (g.members.containsKey(u.qid)) {
                mine.add(group(r, g, u));
                maxCid = Math.max(maxCid, g.cid);
            }
        }
        switch (m) {
            case "GroupInfo.getUserMaxGroupCidByQid":
                r.ok(Json.obj("gcid", String.valueOf(maxCid)));
                break;
            case "GroupInfo.getUserGroupList":
                r.ok(Json.obj("grouplist", mine));
                break;
            case "GroupInfo.getHotGroupsList": {
                all.sort((a, b) -> b.members.size() - a.members.size());
                List<Object> hot = new ArrayList<>();
                for (Store.Group g : all) {
                    hot.add(group(r, g, u));
                }
                r.ok(Json.obj("hot_group_list", hot));
                break;
            }
            default: {
                boolean clear = m.endsWith("clearFileUpdateCount");
                List<Object> counts = new ArrayList<>();
                for (String gid : r.ids("gids")) {
                    Store.Group g = r.store.group(gid);
                    if (clear) {
                        g.unseen.remove(u.qid);
                    }
                    counts.add(Json.obj("gid", gid, "num", g.unseen.getOrDefault(u.qid, 0)));
                }
                r.ok(Json.obj("update_file_num", counts));
            }
        }
    }
}
