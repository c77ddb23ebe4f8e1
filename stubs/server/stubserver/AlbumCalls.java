// Stand-in for the cloud server that can't be had: the photo albums (Album.*). An album is a folder
// of its owner's drive ("/Albums/<name>/"); its photos are the pictures in that folder. Others join
// an album with its share code and then see its photos; the server keeps who likes which photo and
// the comments on it.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AlbumCalls {
    private AlbumCalls() {
    }

    static final String ROOT = "/Albums/";

    static final class Album {
        String id;
        String name;
        String code;
        Store.User owner;
        long ctime = Tree.now();
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, Set<String>> likes = new LinkedHashMap<>();
        final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    }

    private static List<Tree.Node> photos(Album a) {
        List<Tree.Node> l = new ArrayList<>();
        Tree.Node dir = a.owner.tree.byPath(ROOT + a.name + "/");
        if (dir != null) {
            for (Tree.Node n : a.owner.tree.children(dir)) {
                if (Tree.category(n) == 1) {
                    l.add(n);
                }
            }
        }
        l.sort((x, y) -> Long.compare(y.mtime, x.mtime));
        return l;
    }

    private static Map<String, Object> album(Req r, Album a) {
        List<Tree.Node> pics = photos(a);
        return Json.obj("album_id", a.id, "name", a.name, "path", ROOT + a.name + "/", "photo_count", pics.size(),
                "cover", pics.isEmpty() ? "" : FileCalls.thumbUrl(r, pics.get(0), "205_205"), "create_time", a.ctime,
                "owner_qid", a.owner.qid, "code", a.code);
    }

    /** The album, when u owns it or has joined it. */
    private static Album find(Store s, Store.User u, String id) {
        for (Album a : s.albums) {
            if (a.id.equals(id) && (a.owner == u || a.members.contains(u.qid))) {
                return a;
            }
        }
        throw new Req.Fail(13001, "album does not exist");
    }

    private static Tree.Node photo(Album a, String nid) {
        for (Tree.Node n : photos(a)) {
            if (n.nid.equals(nid)) {
                return n;
            }
        }
        throw new Req.Fail(13002, "photo is not in the album");
    }

    private static List<Object> list(Req r, Store.User u, boolean own) {
        List<Object> l = new ArrayList<>();
        for (int i = r.store.albums.size() - 1; i >= 0; i--) {
            Album a = r.store.albums.get(i);
            if (own ? a.owner == u : a.members.contains(u.qid)) {
                l.add(album(r, a));
            }
        }
        return l;
    }

    static void handle(Req r, String action) {
        Store s = r.store;
        Store.User u = r.user();
        switch (action) {
            case "getAlbumList":
                r.ok(Json.obj("album_list", list(r, u, true)));
                break;
            case "getShareList":
                r.ok(Json.obj("album_list", list(r, u, false)));
                break;
            case "getHotList":
                r.ok(Json.obj("album_list", new ArrayList<>()));
                break;
            case "getAlbumInfo":
                r.ok(Json.obj("album_count", list(r, u, true).size(), "share_count", list(r, u, false).size()));
                break;
            case "getAvatar":
                r.ok(Json.obj("url", "http://" + r.srv.host() + "/head/" + r.need("qid")));
                break;
            case "create": {
                String name = r.need("name").replace("/", "").trim();
                if (name.isEmpty()) {
                    throw new Req.Fail(3002, "bad album name");
                }
                for (Album a : s.albums) {
                    if (a.owner == u && a.name.equals(name)) {
                        throw new Req.Fail(13003, "an album of that name exists");
                    }
                }
                u.tree.folder(ROOT + name + "/", true, u.qid);
                Album a = new Album();
                a.id = s.next();
                a.name = name;
                a.code = s.digits(6);
                a.owner = u;
                s.albums.add(a);
                r.ok(album(r, a));
                break;
            }
            case "join": {
                String code = r.need("code");
                for (Album a : s.albums) {
                    if (a.code.equals(code)) {
                        if (a.owner != u) {
                            a.members.add(u.qid);
                        }
                        r.ok(album(r, a));
                        return;
                    }
                }
                throw new Req.Fail(13004, "no album has this code");
            }
            case "getPhotoList": {
                Album a = find(s, u, r.need("album_id"));
                r.ok(Json.obj("node_list", FileCalls.nodes(r, photos(a))));
                break;
            }
            case "praise": {
                Album a = find(s, u, r.need("album_id"));
                Tree.Node n = photo(a, r.need("nid"));
                Set<String> likes = a.likes.computeIfAbsent(n.nid, k -> new LinkedHashSet<>());
                likes.add(u.qid);
                r.ok(Json.obj("like_count", likes.size()));
                break;
            }
            case "addComment": {
                Album a = find(s, u, r.need("album_id"));
                Tree.Node n = photo(a, r.need("nid"));
                Map<String, Object> c = Json.obj("qid", u.qid, "nickname", u.nick, "content", r.need("content"),
                        "create_time", Tree.now());
                a.comments.computeIfAbsent(n.nid, k -> new ArrayList<>()).add(c);
                r.ok(c);
                break;
            }
            case "getFileInfo": {
                Album a = find(s, u, r.need("album_id"));
                Tree.Node n = photo(a, r.need("nid"));
                Set<String> likes = a.likes.getOrDefault(n.nid, new LinkedHashSet<>());
                List<Map<String, Object>> cs = a.comments.getOrDefault(n.nid, new ArrayList<>());
                r.ok(Json.obj("like_count", likes.size(), "comment_count", cs.size(),
                        "is_liked", likes.contains(u.qid) ? 1 : 0, "owner_name", a.owner.nick, "comment_list", cs));
                break;
            }
            default:
                throw new Req.Fail(1003, "unknown method " + r.get("method"));
        }
    }

    private static Album byName(StubServer s, String account, String name) {
        for (Album a : s.store.albums) {
            if (a.owner.account.equalsIgnoreCase(account) && a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    /** Names of the albums an account owns, oldest first. */
    public static List<String> albums(StubServer s, String account) {
        synchronized (s.store) {
            List<String> l = new ArrayList<>();
            for (Album a : s.store.albums) {
                if (a.owner.account.equalsIgnoreCase(account)) {
                    l.add(a.name);
                }
            }
            return l;
        }
    }

    /** Makes an album for an account (its folder included), as the app's create call does; returns its share code. */
    public static String createAlbum(StubServer s, String account, String name) {
        synchronized (s.store) {
            Store.User u = s.store.byAccount(account);
            u.tree.folder(ROOT + name + "/", true, u.qid);
            Album a = new Album();
            a.id = s.store.next();
            a.name = name;
            a.code = s.store.digits(6);
            a.owner = u;
            s.store.albums.add(a);
            return a.code;
        }
    }

    /** The accounts that like the photo file (name) of an account's album. */
    public static List<String> likes(StubServer s, String owner, String album, String file) {
        synchronized (s.store) {
            Album a = byName(s, owner, album);
            Tree.Node n = a.owner.tree.byPath(ROOT + album + "/" + file);
            List<String> l = new ArrayList<>();
            for (String qid : a.likes.getOrDefault(n.nid, new LinkedHashSet<>())) {
                l.add(s.store.byQid(qid).account);
            }
            return l;
        }
    }

    /** "account: text" of each comment on the photo file (name) of an account's album, oldest first. */
    public static List<String> comments(StubServer s, String owner, String album, String file) {
        synchronized (s.store) {
            Album a = byName(s, owner, album);
            Tree.Node n = a.owner.tree.byPath(ROOT + album + "/" + file);
            List<String> l = new ArrayList<>();
            for (Map<String, Object> c : a.comments.getOrDefault(n.nid, new ArrayList<>())) {
                l.add(s.store.byQid((String) c.get("qid")).account + ": " + c.get("content"));
            }
            return l;
        }
    }

    /** Adds a like and a comment of an account to the photo file of an album the account sees. */
    public static void likeAndComment(StubServer s, String account, String owner, String album, String file, String text) {
        synchronized (s.store) {
            Store.User u = s.store.byAccount(account);
            Album a = byName(s, owner, album);
            Tree.Node n = a.owner.tree.byPath(ROOT + album + "/" + file);
            a.likes.computeIfAbsent(n.nid, k -> new LinkedHashSet<>()).add(u.qid);
            a.comments.computeIfAbsent(n.nid, k -> new ArrayList<>()).add(Json.obj("qid", u.qid, "nickname", u.nick,
                    "content", text, "create_time", Tree.now()));
        }
    }
}
