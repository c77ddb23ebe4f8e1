// Stand-in for the cloud server that can't be had: the browser favorites kept in the cloud. Saved
// texts (File.getCategoryList, File.getIncList, File.deleteByIds) each have an id, a title, an
// intro, the page they came from and their content, which the app reads through the link that
// Sync.getRsIntf hands out (/fav/rs). Saved pictures and files are plain files in the user's drive.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FavoriteCalls {
    private FavoriteCalls() {
    }

    static final class Note {
        long id;
        String title;
        String content;
        String referer;
        long mtime = Tree.now();
    }

    private static Map<String, Object> item(Note n) {
        String intro = n.content.length() > 50 ? n.content.substring(0, 50) : n.content;
        return Json.obj("id", String.valueOf(n.id), "fname", n.title,
                "fsize", String.valueOf(n.content.getBytes(StandardCharsets.UTF_8).length),
                "intro", intro, "referer", n.referer, "mtime", String.valueOf(n.mtime));
    }

    private static Note note(Store.User u, String id) {
        for (Note n : u.notes) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        throw new Req.Fail(9701, "text node does not exist");
    }

    /** The File.* and Sync.* calls of the favorites; false when m is none of them. */
    static boolean handle(Req r, String m) {
        switch (m) {
            case "File.getCategoryList":
            case "File.getIncList": {
                Store.User u = r.user();
                long from = Long.parseLong(r.get("gsp_id") == null ? "0" : r.get("gsp_id"));
                int count = r.num("count", 10);
                boolean newer = m.endsWith("getIncList");
                List<Object> l = new ArrayList<>();
                // newest first; a page of older ones below gsp_id, or the newer ones above it
                for (int i = u.notes.size() - 1; i >= 0 && l.size() < count; i--) {
                    Note n = u.notes.get(i);
                    if (newer ? n.id > from : from <= 0 || n.id < from) {
                        l.add(item(n));
                    }
                }
                r.ok(Json.obj("list", l, "total", u.notes.size()));
                return true;
            }
            case "File.deleteByIds": {
                Store.User u = r.user();
                List<String> ids = r.ids("ids");
                if (ids.isEmpty()) {
                    throw new Req.Fail(1001, "missing parameter ids");
                }
                for (String id : ids) {
                    u.notes.remove(note(u, id));
                }
                r.ok(null);
                return true;
            }
            case "Sync.getRsIntf": {
                Store.User u = r.user();
                Note n = note(u, r.need("id"));
                r.ok(Json.obj("rs", "http://" + r.srv.host() + "/fav/rs?id=" + n.id));
                return true;
            }
            default:
                return false;
        }
    }

    /** /fav/rs: a slice (start, count) of a saved text, to its owner's token cookie. */
    static void page(Req r) {
        Store.User u = r.user();
        Note n = note(u, r.need("id"));
        int start = Math.min(n.content.length(), Math.max(0, r.num("start", 0)));
        int end = Math.min(n.content.length(), start + Math.max(0, r.num("count", n.content.length())));
        r.ok(Json.obj("id", String.valueOf(n.id), "content", n.content.substring(start, end)));
    }

    /** Saves a text to an account's favorites, as the browser does; returns its id. */
    public static long addNote(StubServer s, String account, String title, String content, String referer) {
        synchronized (s.store) {
            Store.User u = s.store.byAccount(account);
            Note n = new Note();
            n.id = Long.parseLong(s.store.next());
            n.title = title;
            n.content = content;
            n.referer = referer == null ? "" : referer;
            u.notes.add(n);
            return n.id;
        }
    }

    /** Titles of the texts an account has saved, oldest first. */
    public static List<String> noteTitles(StubServer s, String account) {
        synchronized (s.store) {
            List<String> l = new ArrayList<>();
            for (Note n : s.store.byAccount(account).notes) {
                l.add(n.title);
            }
            return l;
        }
    }

    /** Puts a file into an account's drive (folders made as needed), as the browser's upload does. */
    public static void putFile(StubServer s, String account, String path, byte[] data) {
        synchronized (s.store) {
            Store.User u = s.store.byAccount(account);
            u.tree.putFile(path, data.length, s.store.put(data), Tree.now(), true, u.qid);
        }
    }
}
