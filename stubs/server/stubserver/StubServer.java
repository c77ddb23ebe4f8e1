// Stand-in for the cloud server that can't be had: a small working replacement on 127.0.0.1
// (the JDK's com.sun.net.httpserver). It serves /intf.php?method=Module.action, the passport's
// /api.php, the contact backup root, file bytes and the few plain URLs the app fetches, and keeps
// users, folders, files, shares, groups and backups in memory. Its own address is put in every
// host field of its replies, so the app follows it. Run: java -cp target/test-classes
// stubserver.StubServer 8080 (the app then needs -Dyunpan.server=127.0.0.1:8080).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    interface Calls {
        void handle(Req r, String action) throws Exception;
    }

    final Store store = new Store();
    /** DES keys tried on the passport's parad and the contact backup's para. */
    final List<String> keys = new ArrayList<>();
    private final Map<String, Calls> modules = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private final boolean log = Boolean.getBoolean("yunpan.server.log");

    private StubServer() {
        for (String k : System.getProperty("yunpan.server.keys", "DES_KEY_PLACEHOLDER").split(",")) {
            keys.add(k.trim());
        }
        modules.put("User", UserCalls::handle);
        modules.put("Webapi", UserCalls::handle);
        modules.put("Authority", SafeBoxCalls::handle);
        modules.put("Album", AlbumCalls::handle);
        for (String m : new String[] {"MFile", "File", "Photo", "Video"}) {
            modules.put(m, FileCalls::handle);
        }
        for (String m : new String[] {"Sync", "MSync", "Upload", "MUpload", "Download"}) {
            modules.put(m, SyncCalls::handle);
        }
        for (String m : new String[] {"Mlink", "Link", "Mail", "Trends", "Push", "Task"}) {
            modules.put(m, ShareCalls::handle);
        }
        for (String m : new String[] {"GroupInfo", "GroupFile", "GroupSync", "Group"}) {
            modules.put(m, GroupCalls::handle);
        }
        modules.put("PhoneSyncPc", PhoneSyncCalls::handle);
        modules.put("UserIntf", PassportCalls::handle);
        modules.put("CommonAccount", PassportCalls::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value of the app's yunpan.server setting. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in cloud server on " + s.host() + "; start the app with -Dyunpan.server=" + s.host());
    }

    // ---- what tests check and set up

    /** Registers an account as the passport's register call does (the password as the app hashes it, md5). */
    public String register(String account, String password) {
        synchronized (store) {
            return store.register(account, Store.digest("MD5", password.getBytes())).qid;
        }
    }

    /** The bytes of a file in an account's drive, or null. */
    public byte[] fileBytes(String account, String path) {
        synchronized (store) {
            Store.User u = store.byAccount(account);
            Tree.Node n = u == null ? null : u.tree.byPath(path);
            return n == null || n.dir ? null : store.content(n.fhash);
        }
    }

    /** Full paths of everything in an account's drive (folders end with "/"). */
    public List<String> paths(String account) {
        synchronized (store) {
            List<String> l = new ArrayList<>();
            Store.User u = store.byAccount(account);
            if (u != null) {
                for (Tree.Node n : u.tree.nodes.values()) {
                    l.add(n.path);
                }
            }
            return l;
        }
    }

    /** The last SMS code sent to an account (the stand-in's outbox). */
    public String smsCode(String account) {
        synchronized (store) {
            return store.smsCodes.get(account);
        }
    }

    /** The code drawn in a captcha image, by the sc cookie it was sent with. */
    public String captcha(String sc) {
        synchronized (store) {
            return store.captchas.get(sc);
        }
    }

    /** Opens a group owned by account; people join it with code through GroupInfo.applyJoin. */
    public String createGroup(String account, String name, String code) {
        synchronized (store) {
            Store.User u = store.byAccount(account);
            Store.Group g = new Store.Group(store.next(), u.qid);
            g.cid = 1 + store.groups.size();
            g.name = name;
            g.code = code == null ? "" : code;
            g.members.put(u.qid, 2);
            store.groups.put(g.gid, g);
            return g.gid;
        }
    }

    /**
     * Publishes an app release: update checks then answer with it, its package is served at the
     * url they give (with the md5 of apk).
     */
    public void publishRelease(int verCode, String verName, int minVerCode, String description, byte[] apk) {
        synchronized (store) {
            store.release = Json.obj("verCode", verCode, "verName", verName, "minVerCode", minVerCode,
                    "description", description, "apk", apk);
        }
    }

    /** Publishes a video player plugin package at path (e.g. "/playerplugin/player_v7.apk"). */
    public void publish(String path, byte[] bytes) {
        synchronized (store) {
            store.plugins.put(path, bytes);
        }
    }

    /** How many update checks the server answered. */
    public int updateChecks() {
        synchronized (store) {
            return store.updateChecks;
        }
    }

    /** Feedback received, in order: each its form fields (Strings) and attached files (byte[]). */
    public List<Map<String, Object>> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /** Mails sent through Mail.sendMail, each {from, subject, message, to}. */
    public List<Map<String, Object>> mails() {
        synchronized (store) {
            return new ArrayList<>(store.mails);
        }
    }

    /** The contacts backups the account holds, oldest first (the bytes the app sent). */
    public List<byte[]> contactBackups(String account) {
        synchronized (store) {
            List<byte[]> l = new ArrayList<>();
            Store.User u = store.byAccount(account);
            for (Store.Backup b : store.backups) {
                if (u != null && b.qid.equals(u.qid)) {
                    l.add(b.data);
                }
            }
            return l;
        }
    }

    /** The cloud paths sent to the computer linked with code (null when it is not linked). */
    public List<String> sentToComputer(String code) {
        synchronized (store) {
            List<String> l = store.pcLinks.get(code);
            return l == null ? null : new ArrayList<>(l);
        }
    }

    // ---- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(this, ex);
            if (r.path.equals("/PhoneSyncPc/poll")) {
                PhoneSyncCalls.poll(r, ex);
                return;
            }
            synchronized (store) {
                try {
                    route(r);
                } catch (Req.Fail f) {
                    r.fail(f.errno, f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    r.fail(9999, "server error: " + e);
                }
            }
            if (log) {
                System.err.println("[stub] " + r.verb + " " + r.path + " " + r.get("method") + " -> "
                        + (r.type.startsWith("application/json") ? new String(r.out, "UTF-8") : r.type));
            }
            if (r.out == null) {
                r.status = 404;
                r.out = new byte[0];
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            for (String c : r.setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", c);
            }
            for (Map.Entry<String, String> h : r.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(r.status, r.out.length == 0 ? -1 : r.out.length);
            if (r.out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.out);
                }
            }
        } finally {
            ex.close();
        }
    }

    private void route(Req r) throws Exception {
        String path = r.path;
        if (path.equals("/intf.php")) {
            String method = r.need("method");
            int dot = method.indexOf('.');
            Calls c = dot < 0 ? null : modules.get(method.substring(0, dot));
            if (c == null) {
                throw new Req.Fail(1003, "unknown method " + method);
            }
            c.handle(r, method.substring(dot + 1));
        } else if (path.equals("/api.php")) {
            PassportCalls.api(r);
        } else if (path.startsWith("/dl/") || path.startsWith("/thumb/") || path.startsWith("/head/")) {
            SyncCalls.serveBytes(r);
        } else if (path.startsWith("/fav/")) {
            FavoriteCalls.page(r);
        } else if (path.startsWith("/s/")) {
            ShareCalls.page(r);
        } else if (path.equals("/") && r.get("para") != null) {
            BackupCalls.handle(r);
        } else if (path.startsWith("/playerplugin/") || path.startsWith("/QvodPlayerPlug/")) {
            MediaCalls.plugin(r);
        } else {
            MiscCalls.handle(r);
        }
    }
}
