// Stand-in for the cloud server that can't be had: the User.* and Webapi.* calls. A passport
// account gets its cloud space on Webapi.active (User.login refuses it with 2014 until then);
// User.login turns the passport Q/T cookies into the yunpan token that later calls send.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class UserCalls {
    private UserCalls() {
    }

    static void handle(Req r, String action) {
        Store s = r.store;
        switch (action) {
            case "getConfigV4": {
                passportUser(r);
                Object h = Json.list(Json.obj("http", r.srv.host()));
                r.ok(Json.obj("api", h, "q", h, "wapi", h, "capi", h, "up", h, "dl", h));
                break;
            }
            case "getConfig":
            case "queryConfig":
            case "temporaryUserGetConfig":
                r.ok(config(r, anyUser(r)));
                break;
            case "login": {
                Store.User u = passportUser(r);
                if (!u.active) {
                    throw new Req.Fail(2014, "the cloud drive of this account is not activated");
                }
                r.ok(signIn(r, u));
                break;
            }
            case "getUserDetail": {
                Store.User u = r.user();
                r.ok(Json.obj("ver", u.tree.version, "level", 1 + u.logins / 10, "login_count", u.logins,
                        "last_login_ip", u.lastIp, "last_login_time", u.lastLogin,
                        "image_url", u.head == null ? "" : "http://" + r.srv.host() + "/head/" + u.qid + ".jpg",
                        "total_size", u.total, "max_file_size", u.total, "count_node", u.tree.files(),
                        "used_size", u.tree.used(), "nickName", u.nick,
                        "userName", u.account == null ? "" : u.account));
                break;
            }
            case "applyTemporaryUser": {
                Store.User u = new Store.User(s.next());
                u.temp = true;
                u.active = true;
                s.newCookies(u);
                s.users.put(u.qid, u);
                r.ok(signIn(r, u));
                break;
            }
            case "temporaryUserLogin": {
                Store.User u = s.byQid(r.need("qid"));
                if (u == null || !u.temp && u.account == null) {
                    throw new Req.Fail(2006, "no such temporary user");
                }
                r.ok(signIn(r, u));
                break;
            }
            case "upgradeTemporaryUser": {
                Store.User owner = passportUser(r);
                Store.User temp = s.byQid(r.need("qid"));
                if (temp == null) {
                    throw new Req.Fail(2006, "no such temporary user");
                }
                if (temp != owner) {
                    for (Tree.Node n : temp.tree.children(temp.tree.root())) {
                        owner.tree.copyFrom(temp.tree, n, owner.tree.root(), owner.qid);
                    }
                    s.users.remove(temp.qid);
                }
                owner.temp = false;
                owner.active = true;
                r.ok(null);
                break;
            }
            case "loginJump": {
                Store.User u = s.byToken(r.get("token"));
                String dest = r.get("dest_addr");
                if (u != null && "msfile".equals(dest)) {
                    SafeBoxCalls.page(r, u);
                    break;
                }
                if (u != null && dest != null && dest.startsWith("http")) {
                    r.cookie("Q", u.q);
                    r.cookie("T", u.t);
                    r.raw(("<a href=\"" + dest + "\">" + dest + "</a>").getBytes(), "text/html");
                    break;
                }
                r.raw(("<html><body>" + (u == null ? "not signed in" : "signed in as " + u.nick)
                        + "</body></html>").getBytes(), "text/html; charset=utf-8");
                break;
            }
            case "active": {
                passportUser(r).active = true;
                r.ok(null);
                break;
            }
            case "signin": {
                Store.User u = r.user();
                String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if (day.equals(u.signinDay)) {
                    throw new Req.Fail(27003, "already signed in today");
                }
                u.signinDay = day;
                long award = (10 + Long.parseLong(s.digits(2)) % 40) * 1024 * 1024;
                u.total += award;
                r.ok(Json.obj("award_size", award));
                break;
            }
            default:
                throw new Req.Fail(1003, "unknown method " + r.get("method"));
        }
    }

    /** The account named by the q and t cookies the passport handed out. */
    static Store.User passportUser(Req r) {
        Store.User u = r.store.byQT(r.get("q", "Q"), r.get("t", "T"));
        if (u == null) {
            u = r.store.byToken(r.get("token"));
        }
        if (u == null) {
            throw new Req.Fail(2006, "sign in first: unknown Q/T cookies");
        }
        return u;
    }

    private static Store.User anyUser(Req r) {
        Store.User u = r.store.byToken(r.get("token"));
        if (u == null) {
            u = r.store.byQT(r.get("q", "Q"), r.get("t", "T"));
        }
        if (u == null) {
            u = r.store.byQid(r.get("qid"));
            if (u != null && !u.temp) {
                u = null;
            }
        }
        if (u == null) {
            throw new Req.Fail(2006, "sign in first");
        }
        return u;
    }

    static Map<String, Object> config(Req r, Store.User u) {
        Object h = Json.list(Json.obj("http", r.srv.host(), "https", r.srv.host()));
        return Json.obj("addr", Json.obj("api", h, "dl", h, "wapi", h, "q", h, "up", h),
                "cid", "1", "used_size", u.tree.used(), "total_size", u.total);
    }

    private static Map<String, Object> signIn(Req r, Store.User u) {
        u.token = r.store.random(16);
        u.tokenDead = Tree.now() + 30L * 24 * 3600;
        u.logins++;
        u.lastLogin = Tree.now();
        u.lastIp = "127.0.0.1";
        return Json.obj("qid", u.qid, "token", u.token, "token_dead_time", String.valueOf(u.tokenDead));
    }
}
