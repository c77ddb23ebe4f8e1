// Stand-in for the cloud server that can't be had: one file space (a user's drive or a group's),
// folders and files by node id and full path. Folder paths end with "/", as the app expects.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Tree {
    static final class Node {
        String nid;
        String pid;
        String path;
        String qid;
        boolean dir;
        long size;
        long ctime;
        long mtime;
        int ver = 1;
        String fhash = "";
        int favorite;
        int downloads;
        int dumps;

        String name() {
            String s = dir ? path.substring(0, path.length() - 1) : path;
            return s.substring(s.lastIndexOf('/') + 1);
        }
    }

    final Map<String, Node> nodes = new LinkedHashMap<>();
    /** Bumped on every change; the app's update_key and dir_version. */
    int version = 1;
    private long nextNid = 1000;

    Tree(String qid) {
        Node root = new Node();
        root.nid = "0";
        root.pid = "";
        root.path = "/";
        root.dir = true;
        root.qid = qid;
        root.ctime = root.mtime = now();
        nodes.put("0", root);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Node root() {
        return nodes.get("0");
    }

    Node get(String nid) {
        return nid == null ? null : nodes.get(nid.isEmpty() ? "0" : nid);
    }

    Node byPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path : "/" + path;
        for (Node n : nodes.values()) {
            if (n.path.equals(p) || (n.dir && n.path.equals(p + "/"))) {
                return n;
            }
        }
        return null;
    }

    /** A node named by its id or, when the value starts with "/", by its path. */
    Node resolve(String idOrPath) {
        Node n = idOrPath != null && idOrPath.startsWith("/") ? byPath(idOrPath) : get(idOrPath);
        if (n == null) {
            throw new Req.Fail(3008, "file or folder does not exist");
        }
        return n;
    }

    List<Node> children(Node dir) {
        List<Node> l = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (dir.nid.equals(n.pid)) {
                l.add(n);
            }
        }
        return l;
    }

    /** Every node under dir, at any depth. */
    List<Node> below(Node dir) {
        List<Node> l = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (!n.nid.equals(dir.nid) && n.path.startsWith(dir.path)) {
                l.add(n);
            }
        }
        return l;
    }

    static List<Node> sorted(List<Node> l, String key, boolean desc) {
        Comparator<Node> c = "fmtime".equals(key) || "mtime".equals(key)
                ? Comparator.comparingLong(n -> n.mtime)
                : "fsize".equals(key) ? Comparator.comparingLong(n -> n.size)
                : Comparator.comparing(n -> n.name().toLowerCase(Locale.ROOT));
        if (desc) {
            c = c.reversed();
        }
        l.sort(Comparator.comparing((Node n) -> !n.dir).thenComparing(c));
        return l;
    }

    private Node add(Node parent, String name, boolean dir, String qid) {
        if (name.isEmpty() || name.contains("/")) {
            throw new Req.Fail(3002, "bad file name");
        }
        Node n = new Node();
        n.nid = String.valueOf(nextNid++);
        n.pid = parent.nid;
        n.path = parent.path + name + (dir ? "/" : "");
        n.dir = dir;
        n.qid = qid;
        n.ctime = n.mtime = now();
        nodes.put(n.nid, n);
        parent.mtime = n.mtime;
        version++;
        return n;
    }

    /** The folder at path, made with any missing parents when create is set. */
    Node folder(String path, boolean create, String qid) {
        Node cur = root();
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            Node next = byPath(cur.path + part + "/");
            if (next == null) {
                if (!create) {
                    throw new Req.Fail(3008, "folder does not exist: " + path);
                }
                if (byPath(cur.path + part) != null) {
                    throw new Req.Fail(3004, "a file of that name exists: " + cur.path + part);
                }
                next = add(cur, part, true, qid);
            }
            cur = next;
        }
        return cur;
    }

    Node mkdir(Node parent, String name, String qid) {
        if (byPath(parent.path + name) != null) {
            throw new Req.Fail(3004, "a file or folder of that name exists");
        }
        return add(parent, name, true, qid);
    }

    /** Puts a file at path; an existing file there gets the new content as its next version. */
    Node putFile(String path, long size, String fhash, long mtime, boolean createDirs, String qid) {
        String p = path.startsWith("/") ? path : "/" + path;
        int cut = p.lastIndexOf('/');
        Node parent = folder(p.substring(0, cut + 1), createDirs, qid);
        String name = p.substring(cut + 1);
        Node n = byPath(parent.path + name);
        if (n != null && n.dir) {
            throw new Req.Fail(3004, "a folder of that name exists");
        }
        if (n == null) {
            n = add(parent, name, false, qid);
        } else {
            n.ver++;
            version++;
        }
        n.size = size;
        n.fhash = fhash;
        n.mtime = mtime > 0 ? mtime : now();
        return n;
    }

    void delete(Node n) {
        if (n.nid.equals("0")) {
            throw new Req.Fail(3005, "the root can not be deleted");
        }
        if (n.dir) {
            for (Node c : below(n)) {
                nodes.remove(c.nid);
            }
        }
        nodes.remove(n.nid);
        version++;
    }

    private void repath(Node n, String newPath) {
        String old = n.path;
        for (Node c : n.dir ? below(n) : List.<Node>of()) {
            c.path = newPath + c.path.substring(old.length());
        }
        n.path = newPath;
        n.mtime = now();
        version++;
    }

    void move(Node n, Node dst) {
        if (!dst.dir || dst.path.startsWith(n.path) && n.dir) {
            throw new Req.Fail(3006, "can not move there");
        }
        String np = dst.path + n.name() + (n.dir ? "/" : "");
        if (byPath(np) != null && byPath(np) != n) {
            throw new Req.Fail(3004, "a file or folder of that name exists in the target");
        }
        n.pid = dst.nid;
        repath(n, np);
    }

    void rename(Node n, String newName) {
        String name = newName.endsWith("/") ? newName.substring(0, newName.length() - 1) : newName;
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty() || n.nid.equals("0")) {
            throw new Req.Fail(3002, "bad file name");
        }
        Node parent = get(n.pid);
        String np = parent.path + name + (n.dir ? "/" : "");
        if (byPath(np) != null && byPath(np) != n) {
            throw new Req.Fail(3004, "a file or folder of that name exists");
        }
        repath(n, np);
    }

    /** Copies n (a folder with all it holds) from src into dst; returns the new node. */
    Node copyFrom(Tree src, Node n, Node dst, String qid) {
        if (!n.dir) {
            Node c = putFile(dst.path + n.name(), n.size, n.fhash, n.mtime, false, qid);
            return c;
        }
        Node d = byPath(dst.path + n.name() + "/");
        if (d == null) {
            d = mkdir(dst, n.name(), qid);
        }
        for (Node c : src.children(n)) {
            copyFrom(src, c, d, qid);
        }
        return d;
    }

    long used() {
        long s = 0;
        for (Node n : nodes.values()) {
            s += n.dir ? 0 : n.size;
        }
        return s;
    }

    int files() {
        int c = 0;
        for (Node n : nodes.values()) {
            c += n.dir ? 0 : 1;
        }
        return c;
    }

    /** The app's file categories: image 1, document 2, music 3, video 4, other 5 (folders 0). */
    static int category(Node n) {
        if (n.dir) {
            return 0;
        }
        String name = n.name().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) return 1;
        if (ext.matches("txt|doc|docx|xls|xlsx|ppt|pptx|pdf|rtf|wps|csv")) return 2;
        if (ext.matches("mp3|wma|wav|aac|ogg|flac|m4a|amr|ape|mid")) return 3;
        if (ext.matches("mp4|3gp|avi|rmvb|rm|mkv|flv|wmv|mov|mpg|mpeg|m4v")) return 4;
        return 5;
    }
}
