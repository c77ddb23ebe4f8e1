// Stand-in for the cloud server that can't be had: contact backup. The app POSTs to
// /?para=<DES of "method=..&type=1&Mid=..&Model=..[&Limit][&vid][&Comments][&Token]">&src=yunpan
// with the Q/T cookies, the backup itself as the body of insert. Replies are {errno, errmsg,
// data}: getToken {token}; getDeviceList {total, folders[{key: Mid, label: model, value: count}]};
// getVersionList(FromAll) {total, items[{title, path: vid, summary}]}; insert {vid}; delete {};
// getVersionById returns the stored backup bytes.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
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
                    Map<String, Object> d = devices.computeIfAbsent(b.mid,
                            k -> Json.obj("key", b.mid, "label", b.model, "value", 0));
                    d.put("value", (Integer) d.get("value") + 1);
                }
                r.ok(Json.obj("total", devices.size(), "folders", new ArrayList<>(devices.values())));
                break;
            }
            case "getVersionList":
            case "getVersionListFromAll": {
                List<Object> items = new ArrayList<>();
                int limit = p.containsKey("Limit") ? Integer.parseInt(p.get("Limit")) : 20;
                List<Store.Backup> l = mine(s, u);
                for (int i = l.size() - 1; i >= 0 && items.size() < limit; i--) {
                    Store.Backup b = l.get(i);
                    if (method.equals("getVersionListFromAll") || b.mid.equals(mid)) {
                        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(b.ctime * 1000));
                        items.add(Json.obj("title", b.comments.isEmpty() ? when : b.comments, "path", b.vid,
                                "summary", when + " " + b.model + " " + b.data.length + " bytes"));
                    }
                }
                r.ok(Json.obj("total", items.size(), "items", items));
                break;
            }
            case "insert": {
                Store.Backup b = new Store.Backup();
                b.vid = s.next();
                b.qid = u.qid;
                b.mid = mid;
                b.model = p.getOrDefault("Model", "");
                try {
                    b.model = new String(java.util.Base64.getDecoder().decode(b.model), "UTF-8");
                } catch (Exception notBase64) {
                    // kept as sent
                }
                b.comments = Req.dec(p.getOrDefault("Comments", ""));
                b.data = r.upload();
                s.backups.add(b);
                r.ok(Json.obj("vid", b.vid));
                break;
            }
            case "delete":
            case "getVersionById": {
                String vid = p.get("vid");
                for (Iterator<Store.Backup> it = s.backups.iterator(); it.hasNext();) {
                    Store.Backup b = it.next();
                    if (b.qid.equals(u.qid) && b.vid.equals(vid)) {
                        if (method.equals("delete")) {
                            it.remove();
                            r.ok(null);
                        } else {
                            r.raw(b.data, "application/octet-stream");
                        }
                        return;
                    }
                }
                throw new Req.Fail(3008, "backup version does not exist");
            }
            default:
                throw new Req.Fail(1003, "unknown backup method " + method);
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
