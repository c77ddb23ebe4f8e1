// Stand-in for the cloud server that can't be had: share links (Mlink.*, Link.*), mail (Mail.*),
// the activity feed (Trends.*), pushed messages (Push.*) and space rewards (Task.*). A share link
// http://<host>/s/<shorturl> serves the shared file, or lists a shared folder's files; a link
// with a password wants ?pwd=<password>.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ShareCalls {
    private ShareCalls() {
    }

    static void handle(Req r, String action) {
        Store s = r.store;
        Store.User u = r.user();
        String m = r.get("method");
        switch (m) {
            case "Mlink.shareFiles": {
                Store.Share sh = new Store.Share();
                sh.owner = u;
                for (String id : r.ids("nids")) {
                    sh.nodes.add(u.tree.resolve(id));
                }
                if (sh.nodes.isEmpty()) {
                    throw new Req.Fail(1001, "missing parameter nids");
                }
                sh.shorturl = s.random(5);
                sh.sid = s.next();
                s.shares.put(sh.shorturl, sh);
                Tree.Node first = sh.nodes.get(0);
                s.trend(u, "share_add", first, sh.shorturl);
                r.ok(share(r, sh));
                break;
            }
            case "Link.setShareLinkPwd": {
                Store.Share sh = s.shares.get(r.need("shorturl"));
                if (sh == null || sh.owner != u) {
                    throw new Req.Fail(3008, "share link does not exist");
                }
                sh.password = "1".equals(r.get("ispassword")) ? s.random(2) : "";
                r.ok(Json.obj("password", sh.password, "shorturl", sh.shorturl));
                break;
            }
            case "Mail.sendMail": {
                s.mails.add(Json.obj("from", Req.dec(String.valueOf(r.get("username"))),
                        "subject", Req.dec(String.valueOf(r.get("subject"))),
                        "message", Req.dec(String.valueOf(r.get("message"))),
                        "to", Req.dec(r.need("tomail"))));
                r.ok(null);
                break;
            }
            case "Trends.getTrendsList": {
                List<Map<String, Object>> l = new ArrayList<>();
                long from = r.num("btimestamp", 0);
                long to = r.get("etimestamp") == null ? Long.MAX_VALUE : r.num("etimestamp", 0);
                String filter = r.get("filter");
                for (Map<String, Object> t : u.trends) {
                    long c = (Long) t.get("ctime");
                    if (c >= from && c <= to && (filter == null || filter.contains((String) t.get("action")))) {
                        l.add(t);
                    }
                }
                l = l.subList(0, Math.min(l.size(), r.num("count", 20)));
                r.ok(Json.obj("retnum", l.size(), "trends_list", l));
                break;
            }
            case "Trends.isHaveNewTrends": {
                long since = r.num("timestamp", 0);
                boolean any = false;
                for (Map<String, Object> t : u.trends) {
                    any |= (Long) t.get("ctime") > since;
                }
                r.ok(any);
                break;
            }
            case "Trends.removeTrendsById": {
                String id = r.need("id");
                u.trends.removeIf(t -> id.equals(t.get("id")));
                r.ok(null);
                break;
            }
            case "Trends.removeTrendsByQid":
                u.trends.clear();
                r.ok(null);
                break;
            case "Push.getMsgList": {
                long since = r.num("timestamp", 0);
                List<Object> l = new ArrayList<>();
                for (Iterator<Map<String, Object>> it = u.msgs.iterator(); it.hasNext() && l.size() < r.num("count", 5);) {
                    Map<String, Object> msg = it.next();
                    if ((Long) msg.get("time") > since) {
                        l.add(msg);
                    }
                }
                r.ok(Json.obj("timestamp", Tree.now(), "ret_num", l.size(), "msg_list", l));
                break;
            }
            case "Task.reward":
            case "Task.commonTask": {
                String task = r.need("task_id");
                if (!u.tasks.add(task)) {
                    throw new Req.Fail(1402, "this reward has been given already");
                }
                long size = 100L * 1024 * 1024;
                u.total += size;
                r.ok(Json.obj("reward_size", size, "reward_exp", 10), "reward_size", size);
                break;
            }
            default:
                throw new Req.Fail(1003, "unknown method " + m);
        }
    }

    private static Map<String, Object> share(Req r, Store.Share sh) {
        Tree.Node first = sh.nodes.get(0);
        int type = sh.nodes.size() > 1 ? 3 : first.dir ? 2 : 1;
        StringBuilder nids = new StringBuilder();
        for (Tree.Node n : sh.nodes) {
            nids.append(nids.length() > 0 ? "|" : "").append(n.nid);
        }
        return Json.obj("sid", sh.sid, "qid", sh.owner.qid, "url", "http://" + r.srv.host() + "/s/" + sh.shorturl,
                "shorturl", sh.shorturl, "type", type, "node_count", sh.nodes.size(), "visit_count", sh.visits,
                "download_count", sh.downloads, "save_count", 0, "status", 0, "first_nid", first.nid,
                "first_scid", 0, "nids_md5", Store.digest("MD5", nids.toString().getBytes()),
                "password", sh.password, "deadline", 0, "create_time", sh.ctime, "basename", first.name(),
                "name", first.path);
    }

    /** GET /s/<shorturl>[?pwd=..]: a shared file's bytes, or the list of what is shared. */
    static void page(Req r) {
        Store.Share sh = r.store.shares.get(r.path.substring(3));
        if (sh == null) {
            return;
        }
        if (!sh.password.isEmpty() && !sh.password.equals(r.get("pwd"))) {
            r.status = 403;
            r.raw("this share wants its password: ?pwd=".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        sh.visits++;
        Tree.Node first = sh.nodes.get(0);
        if (sh.nodes.size() == 1 && !first.dir) {
            sh.downloads++;
            r.raw(r.store.content(first.fhash), "application/octet-stream");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Tree.Node n : sh.nodes) {
            sb.append(n.path).append('\n');
            for (Tree.Node c : n.dir ? sh.owner.tree.below(n) : List.<Tree.Node>of()) {
                sb.append(c.path).append('\n');
            }
        }
        r.raw(sb.toString().getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }
}
