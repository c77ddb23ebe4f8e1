// Stand-in for the cloud server that can't be had: the safe box. Authority.transportToSafeBox takes
// files and folders out of a user's drive and keeps them in the user's safe box; the safe-box web
// page (User.loginJump with dest_addr "msfile") lists what the box holds, each file with the
// message the app's web view receives to download it ({"action":"download","version":"1.0",...}).
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SafeBoxCalls {
    private SafeBoxCalls() {
    }

    static Tree box(Store.User u) {
        if (u.safebox == null) {
            u.safebox = new Tree(u.qid);
        }
        return u.safebox;
    }

    static void handle(Req r, String action) {
        Store.User u = r.user();
        if (!"transportToSafeBox".equals(action)) {
            throw new Req.Fail(1003, "unknown method " + r.get("method"));
        }
        List<String> ids = r.ids("nids");
        if (ids.isEmpty()) {
            throw new Req.Fail(1001, "missing parameter nids");
        }
        Tree box = box(u);
        Tree.Node dst = box.resolve(r.get("new_pid") == null ? "0" : r.get("new_pid"));
        List<Object> moved = new ArrayList<>();
        for (String id : ids) {
            Tree.Node n = u.tree.resolve(id);
            if (n.nid.equals("0")) {
                throw new Req.Fail(3006, "the root can not be moved");
            }
            Tree.Node c = box.copyFrom(u.tree, n, dst, u.qid);
            u.tree.delete(n);
            moved.add(FileCalls.node(r, c));
        }
        r.ok(Json.obj("node_list", moved));
    }

    /** The safe-box page: one row a file, tapping it hands the download message to the app. */
    static void page(Req r, Store.User u) {
        Tree box = box(u);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>safe box</title></head><body><ul>");
        for (Tree.Node n : Tree.sorted(box.below(box.root()), "name", false)) {
            if (n.dir) {
                continue;
            }
            String url = "http://" + r.srv.host() + "/dl/" + n.fhash + "/"
                    + URLEncoder.encode(n.name(), StandardCharsets.UTF_8).replace("+", "%20");
            String msg = Json.write(Json.obj("action", "download", "version", "1.0",
                    "data", Json.obj("name", n.name(), "url", url)));
            sb.append("<li><a href=\"#\" data-msg='").append(msg.replace("&", "&amp;").replace("'", "&#39;"))
                    .append("' onclick=\"SafeBox.postMessage(this.getAttribute('data-msg'))\">")
                    .append(n.path.replace("&", "&amp;").replace("<", "&lt;")).append("</a> ").append(n.size).append("</li>");
        }
        sb.append("</ul></body></html>");
        r.raw(sb.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Full paths of what an account's safe box holds (folders end with "/"). */
    public static List<String> paths(StubServer s, String account) {
        synchronized (s.store) {
            List<String> l = new ArrayList<>();
            Store.User u = s.store.byAccount(account);
            if (u != null && u.safebox != null) {
                for (Tree.Node n : u.safebox.below(u.safebox.root())) {
                    l.add(n.path);
                }
            }
            return l;
        }
    }

    /** Moves the file or folder at path of an account's drive into its safe box, as the app's call does. */
    public static void moveIn(StubServer s, String account, String path) {
        synchronized (s.store) {
            Store.User u = s.store.byAccount(account);
            Tree.Node n = u.tree.byPath(path);
            Tree box = box(u);
            box.copyFrom(u.tree, n, box.root(), u.qid);
            u.tree.delete(n);
        }
    }

    /** The node id of the file or folder at path of an account's drive. */
    public static String nid(StubServer s, String account, String path) {
        synchronized (s.store) {
            return s.store.byAccount(account).tree.byPath(path).nid;
        }
    }
}
