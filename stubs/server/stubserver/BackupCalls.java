// Stand-in for the cloud server that can't be had: contact backup. The app POSTs to
// /?para=<DES of "method=..&type=1&Mid=..&Model=<base64 of the phone model>[&Limit][&vid][&Comments]
// [&Token]">&src=yunpan with the Q/T cookies, the backup itself as the body of insert. Replies are
// {errno, errmsg, data}: getToken {token}; getDeviceList {total, items[{title, path: model}]};
// getVersionList (the backups of Model) and getVersionListFromAll {total, folders[{vid, model,
// time (s), count}]}, newest first, errno 4 when there are none; insert {vid, total}; delete {};
// getVersionById (vid, or else the newest backup of Model) returns the stored backup bytes.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BackupCalls {
    private BackupCalls() {
    }

    static void handle(Req r) {
        Store s = r.store;
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : PassportCalls.decrypt(r.need("para"), r.srv.keys.toArray(new String[0])).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                p.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        Store.User u = UserCalls.passportUser(r);
        String token = Store.sha1((u.qid + u.t).getBytes());
        String method = String.valueOf(p.get("method"));
        if (!method.equals("getToken") && p.containsKey("Token") && !token.equals(p.get("Token"))) {
            throw new Req.Fail(2006, "backup token expired");
        }
        String mid = p.getOrDefault("Mid", "");
        switch (method) {
            case "getToken":
                r.ok(Json.obj("token", token));
                break;
            case "getDeviceList": {
                Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
                for (Store.Backup b : mine(s, u)) {
                    devices.computeIfAbsent(b.model, k -> Json.obj("title", b.model, "path", b.model));
                }
                if (devices.isEmpty()) {
                    throw new Req.Fail(4, "no backup");
                }
                r.ok(Json.obj("total", devices.size(), "items", new ArrayList<>(devices.values())));
                break;
            }
            case "getVersionList":
            case "getVersionListFromAll": {
                List<Object> items = new ArrayList<>();
                int limit = p.containsKey("Limit") ? Integer.parseInt(p.get("Limit")) : 20;
                List<Store.Backup> l = mine(s, u);
                for (int i = l.size() - 1; i >= 0 && items.size() < limit; i--) {
                    Store.Backup b = l.get(i);
                    if (method.equals("getVersionListFromAll") || b.model.equals(model(p))) {
                        int count = b.comments.matches("\\d+") ? Integer.parseInt(b.comments) : 0;
                        items.add(Json.obj("vid", b.vid, "model", b.model, "time", String.valueOf(b.ctime),
                                "count", count));
                    }
                }
                if (items.isEmpty()) {
                    throw new Req.Fail(4, "no backup");
                }
                r.ok(Json.obj("total", items.size(), "folders", items));
                break;
            }
            case "insert": {
                Store.Backup b = new Store.Backup();
                b.vid = s.next();
                b.qid = u.qid;
                b.mid = mid;
                b.model = model(p);
                b.comments = Req.dec(p.getOrDefault("Comments", ""));
                b.data = r.upload();
                s.backups.add(b);
                r.ok(Json.obj("vid", b.vid, "total", 1));
                break;
            }
            case "delete":
            case "getVersionById": {
                String vid = p.get("vid");
                Store.Backup found = null;
                for (Store.Backup b : mine(s, u)) {
                    if (vid != null ? b.vid.equals(vid) : b.model.equals(model(p))) {
                        found = b;
                    }
                }
                if (found != null) {
                    if (method.equals("delete")) {
                        s.backups.remove(found);
                        r.ok(null);
                    } else {
                        r.raw(found.data, "application/octet-stream");
                    }
                    return;
                }
                throw new Req.Fail(3008, "backup version does not exist");
            }
            default:
                throw new Req.Fail(1003, "unknown backup method " + method);
        }
    }

    /** The phone model of the request: Model, sent in Base64. */
    private static String model(Map<String, String> p) {
        String m = p.getOrDefault("Model", "");
        try {
            return new String(java.util.Base64.getDecoder().decode(m), "UTF-8");
        } catch (Exception notBase64) {
            return m;
        }
    }

    private static List<Store.Backup> mine(Store s, Store.User u) {
        List<Store.Backup> l = new ArrayList<>();
        for (Store.Backup b : s.backups) {
            if (b.qid.equals(u.qid)) {
                l.add(b);
            }
        }
        return l;
    }
}
