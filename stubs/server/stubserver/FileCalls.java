// Stand-in for the cloud server that can't be had: a user's folders and files (MFile.*, File.*,
// Photo.*, Video.*; the favorites' File.* calls are in FavoriteCalls). Nodes carry their full path as "name" (folders end with "/"),
// type 1 for a folder and 0 for a file, nv their modification time in microseconds, and links to
// their bytes on this server.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FileCalls {
    private FileCalls() {
    }

    static Map<String, Object> node(Req r, Tree.Node n) {
        int cat = Tree.category(n);
        String thumb = cat == 1 ? thumbUrl(r, n, "205_205") : "";
        return Json.obj("nid", n.nid, "qid", n.qid, "pid", n.pid, "name", n.path, "type", n.dir ? 1 : 0,
                "count_size", n.size, "status", 0, "create_time", n.ctime, "modify_time", n.mtime,
                "attribute", 0, "file_hash", n.fhash, "ver", n.ver, "version", n.ver,
                "mtime", String.valueOf(n.mtime), "scid", 0, "file_category", cat, "nv", n.mtime * 1000000L,
                "favorite", n.favorite, "thumb", thumb, "preview", cat == 1 ? thumbUrl(r, n, "800_800") : "");
    }

    static String fileUrl(Req r, Tree.Node n) {
        return "http://" + r.srv.host() + "/dl/" + n.fhash + "/"
                + URLEncoder.encode(n.name(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String thumbUrl(Req r, Tree.Node n, String size) {
        return "http://" + r.srv.host() + "/thumb/" + n.fhash + "?size=" + size;
    }

    static List<Object> nodes(Req r, List<Tree.Node> l) {
        List<Object> out = new ArrayList<>();
        for (Tree.Node n : l) {
            out.add(node(r, n));
        }
        return out;
    }

    /** One page of l by the start and count parameters. */
    static List<Tree.Node> page(Req r, List<Tree.Node> l) {
        int start = Math.max(0, r.num("start", 0));
        int count = r.num("count", 100);
        return new ArrayList<>(l.subList(Math.min(start, l.size()), Math.min(l.size(), start + Math.max(0, count))));
    }

    static boolean desc(Req r) {
        String d = r.get("isdesc");
        return "true".equals(d) || "1".equals(d);
    }

    private static List<Tree.Node> files(Tree t, Tree.Node under, int category) {
        List<Tree.Node> l = new ArrayList<>();
        for (Tree.Node n : t.below(under)) {
            if (!n.dir && (category <= 0 || category > 5 || Tree.category(n) == category)) {
                l.add(n);
            }
        }
        return l;
    }

    /** Folders that hold pictures, each with pic_count and the first picture's thumbnail. */
    private static List<Object> albums(Req r, Tree t) {
        List<Object> out = new ArrayList<>();
        for (Tree.Node d : Tree.sorted(new ArrayList<>(t.nodes.values()), "name", false)) {
            if (!d.dir) {
                continue;
            }
            List<Tree.Node> pics = new ArrayList<>();
            for (Tree.Node c : t.children(d)) {
                if (Tree.category(c) == 1) {
                    pics.add(c);
                }
            }
            if (!pics.isEmpty()) {
                Map<String, Object> m = node(r, d);
                m.put("pic_count", pics.size());
                m.put("thumb", thumbUrl(r, pics.get(0), "205_205"));
                out.add(m);
            }
        }
        return out;
    }

    static void handle(Req r, String action) throws Exception {
        String m = r.get("method");
        // A thumbnail link is opened by an image loader without cookies; its qid names the drive.
        Store.User u = m.equals("File.getThumbByNid") && r.store.byQid(r.get("qid")) != null
                ? r.store.byQid(r.get("qid")) : r.user();
        Tree t = u.tree;
        switch (m) {
            case "MFile.getNodeListV2":
            case "MFile.getNodeList": {
                Tree.Node dir = t.resolve(r.get("nid", "path") == null ? "0" : r.get("nid", "path"));
                List<Tree.Node> kids = Tree.sorted(t.children(dir), r.get("skey"), desc(r));
                r.ok(Json.obj("update_key", "v" + t.version, "node_list", nodes(r, kids)));
                break;
            }
            case "MFile.createDirByPid": {
                Tree.Node parent = t.resolve(r.get("parent_nid") == null ? "0" : r.get("parent_nid"));
                String name = r.need("name");
                Tree.Node d = name.startsWith("/") ? t.folder(name, true, u.qid)
                        : t.mkdir(parent, name.replace("/", ""), u.qid);
                r.ok(node(r, d));
                break;
            }
            case "MFile.createDir": {
                String path = r.need("fname", "dname", "path");
                path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                int cut = path.lastIndexOf('/');
                Tree.Node parent = t.folder(path.substring(0, cut + 1), false, u.qid);
                r.ok(node(r, t.mkdir(parent, path.substring(cut + 1), u.qid)));
                break;
            }
            case "MFile.move": {
                Tree.Node dst = t.resolve(r.need("dst_nid", "new_pid"));
                List<Object> moved = new ArrayList<>();
                for (String id : r.ids("nids")) {
                    Tree.Node n = t.resolve(id);
                    t.move(n, dst);
                    moved.add(node(r, n));
                }
                r.ok(Json.obj("node_list", moved));
                break;
            }
            case "MFile.rename": {
                Tree.Node n = t.resolve(r.need("nid"));
                t.rename(n, r.need("new_name"));
                r.ok(node(r, n));
                break;
            }
            case "MFile.delete":
            case "File.delete": {
                List<String> ids = r.ids("nids");
                if (ids.isEmpty()) {
                    ids.add(r.need("fname"));
                }
                for (String id : ids) {
                    t.delete(t.resolve(id));
                }
                r.ok(null);
                break;
            }
            case "MFile.getAudioOutputUrl":
                r.ok(fileUrl(r, file(t, r.need("nid"))));
                break;
            case "MFile.getVideoOutputUrl": {
                Map<String, Object> urls = Json.obj();
                for (String id : r.ids("nids", "nid")) {
                    urls.put(id, fileUrl(r, file(t, id)));
                }
                r.ok(urls);
                break;
            }
            case "Video.getPlayUrlByNid":
                r.ok(Json.obj("origin", fileUrl(r, file(t, r.need("nid"))), "normal", ""));
                break;
            case "File.getNodeByNid":
                r.ok(node(r, t.resolve(r.need("nid"))));
                break;
            case "File.getNodeListByCategory": {
                List<Tree.Node> all = Tree.sorted(files(t, t.root(), r.num("file_category", 0)), r.get("skey"), desc(r));
                List<Tree.Node> pg = page(r, all);
                r.ok(Json.obj("ver", t.version, "uv", t.version, "total", all.size(), "retnum", pg.size(),
                        "gsp", "", "spnid", "", "node_list", nodes(r, pg)));
                break;
            }
            case "File.getDirListIncludePic":
                r.ok(Json.obj("node_list", albums(r, t)));
                break;
            case "File.getAlbumList":
                r.ok(Json.obj("album_list", albums(r, t)));
                break;
            case "File.getRecentPhotoList":
            case "Photo.getPhotoList": {
                Tree.Node under = r.get("path") == null ? t.root() : t.resolve(r.get("path"));
                List<Tree.Node> pics = files(t, under, 1);
                if (m.startsWith("Photo") && !"1".equals(r.get("all"))) {
                    pics.removeIf(n -> !n.pid.equals(under.nid));
                }
                if (m.startsWith("Photo")) {
                    // The backup photo page lists a folder's subfolders (one per backed-up album) with its pictures.
                    t.children(under).stream().filter(n -> n.dir).forEach(pics::add);
                }
                pics.sort((a, b) -> Long.compare(b.mtime, a.mtime));
                r.ok(Json.obj("node_list", nodes(r, page(r, pics))));
                break;
            }
            case "File.searchList": {
                String key = r.need("key").toLowerCase(Locale.ROOT);
                List<Tree.Node> hits = new ArrayList<>();
                for (Tree.Node n : t.below(t.root())) {
                    if (n.name().toLowerCase(Locale.ROOT).contains(key)) {
                        hits.add(n);
                    }
                }
                List<Tree.Node> pg = page(r, Tree.sorted(hits, "name", false));
                r.ok(Json.obj("node_list", nodes(r, pg), "retnum", pg.size(), "total", hits.size(), "support", 1));
                break;
            }
            case "File.getThumbByNid":
                SyncCalls.thumb(r, file(t, r.need("nid")).fhash, r.get("size"));
                break;
            default:
                if (FavoriteCalls.handle(r, m)) {
                    break;
                }
                throw new Req.Fail(1003, "unknown method " + m);
        }
    }

    static Tree.Node file(Tree t, String id) {
        Tree.Node n = t.resolve(id);
        if (n.dir) {
            throw new Req.Fail(3009, "this is a folder");
        }
        return n;
    }
}
