// Stand-in for the cloud server that can't be had: everything it keeps, in memory. Users
// (registered through the passport calls), their tokens and cookies, file content by block
// hash, uploads in progress, shares, groups, contact backups, mails and feedback.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** The app hashes and uploads files in blocks of this size. */
    static final int BLOCK = 524288;
    static final long QUOTA = 10L * 1024 * 1024 * 1024;

    static final class User {
        String qid;
        String account;
        String pwd;
        String nick = "";
        String email = "";
        String mobile = "";
        String q;
        String t;
        String token;
        long tokenDead;
        boolean active;
        boolean temp;
        int logins;
        long lastLogin;
        String lastIp = "";
        long total = QUOTA;
        byte[] head;
        String signinDay = "";
        final Set<String> tasks = new HashSet<>();
        final Tree tree;
        final List<Map<String, Object>> trends = new ArrayList<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
        Tree safebox;
        final List<FavoriteCalls.Note> notes = new ArrayList<>();

        User(String qid) {
            this.qid = qid;
            this.tree = new Tree(qid);
        }
    }

    static final class Upload {
        String tk;
        String tid;
        User user;
        String path;
        String fhash;
        long size;
        long mtime;
        boolean mkdirs;
        List<String> bhashes = new ArrayList<>();
        Tree.Node done;
    }

    static final class Share {
        String shorturl;
        String sid;
        User owner;
        List<Tree.Node> nodes = new ArrayList<>();
        String password = "";
        long ctime = Tree.now();
        int visits;
        int downloads;
    }

    static final class Group {
        String gid;
        int cid;
        String name;
        String code = "";
        String remark = "";
        String ownerQid;
        long ctime = Tree.now();
        final Map<String, Integer> members = new LinkedHashMap<>();
        final Map<String, Integer> unseen = new HashMap<>();
        final Map<String, String> signins = new HashMap<>();
        final Tree tree;

        Group(String gid, String ownerQid) {
            this.gid = gid;
            this.ownerQid = ownerQid;
            this.tree = new Tree(ownerQid);
        }
    }

    static final class Backup {
        String vid;
        String qid;
        String mid;
        String model;
        String comments;
        long ctime = Tree.now();
        byte[] data;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, byte[]> blocks = new HashMap<>();
    final Map<String, List<String>> contents = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Share> shares = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Backup> backups = new ArrayList<>();
    /** Computers linked by QR code: the cloud paths sent to each. */
    final Map<String, List<String>> pcLinks = new HashMap<>();
    /** The link names (pspcodetoken) handed to the phone: name -> code. */
    final Map<String, String> pcTokens = new HashMap<>();
    final List<AlbumCalls.Album> albums = new ArrayList<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Accounts registered by an SMS the phone sent, by the request id the SMS carried. */
    final Map<String, String> upSms = new HashMap<>();
    final Map<String, Integer> badLogins = new HashMap<>();
    final List<Map<String, Object>> mails = new ArrayList<>();
    /** Each feedback's fields; an attached file is kept as its bytes. */
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** The published app release: verCode, verName, minVerCode, description, apk (bytes); null: none. */
    Map<String, Object> release;
    /** Video player plugin packages by path (/playerplugin/..., /QvodPlayerPlug/...). */
    final Map<String, byte[]> plugins = new HashMap<>();
    int updateChecks;
    private final SecureRandom rnd = new SecureRandom();
    private long seq = 100000000L;

    synchronized String next() {
        return String.valueOf(++seq);
    }

    String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(rnd.nextInt(10));
        }
        return sb.toString();
    }

    // ---- users

    User register(String account, String pwd) {
        if (byAccount(account) != null) {
            throw new Req.Fail(1037, "this account is already registered");
        }
        User u = new User(next());
        u.account = account;
        u.pwd = pwd;
        u.nick = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
        if (account.contains("@")) {
            u.email = account;
        } else if (account.matches("\\d{11}")) {
            u.mobile = account;
        }
        newCookies(u);
        users.put(u.qid, u);
        return u;
    }

    void newCookies(User u) {
        u.q = "u" + u.qid + "." + random(8);
        u.t = random(16);
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (u.account != null && u.account.equalsIgnoreCase(account)) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose passport cookies these are (T is checked when sent). */
    User byQT(String q, String t) {
        if (q == null || q.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (q.equals(u.q) && (t == null || t.isEmpty() || t.equals(u.t))) {
                return u;
            }
        }
        return null;
    }

    User byQid(String qid) {
        return qid == null ? null : users.get(qid);
    }

    void trend(User u, String action, Tree.Node n, String shorturl) {
        Map<String, Object> extra = Json.obj("fhash", n.fhash, "fname", n.path, "nid", n.nid, "pid", n.pid,
                "scid", "", "fsize", n.size, "mtime", n.mtime, "thumb", "", "preview", "", "shorturl", shorturl);
        u.trends.add(0, Json.obj("id", next(), "qid", u.qid, "action", action, "ftype", n.dir ? "dir" : "file",
                "count", 1, "ctime", Tree.now(), "target", n.path, "terminal", "android",
                "extra", Json.list(extra)));
    }

    // ---- content by hash

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String digest(String alg, byte[] data) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1(byte[] data) {
        return digest("SHA-1", data);
    }

    /** The app's file hash: sha1 of the joined hex block hashes. */
    static String fileHash(List<String> bhashes) {
        return sha1(String.join("", bhashes).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores bytes as blocks and returns the file hash. */
    String put(byte[] data) {
        List<String> l = new ArrayList<>();
        int off = 0;
        do {
            byte[] b = Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK));
            String h = sha1(b);
            blocks.put(h, b);
            l.add(h);
            off += BLOCK;
        } while (off < data.length);
        String fh = fileHash(l);
        contents.put(fh, l);
        return fh;
    }

    byte[] content(String fhash) {
        List<String> l = contents.get(fhash);
        if (l == null) {
            throw new Req.Fail(3008, "file content not found");
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        for (String h : l) {
            bo.writeBytes(blocks.get(h));
        }
        return bo.toByteArray();
    }

    Upload upload(String tkOrTid) {
        Upload up = tkOrTid == null ? null : uploads.get(tkOrTid);
        if (up == null) {
            throw new Req.Fail(4032, "upload token expired");
        }
        return up;
    }

    Group group(String gid) {
        Group g = gid == null ? null : groups.get(gid);
        if (g == null) {
            throw new Req.Fail(12001, "group does not exist");
        }
        return g;
    }
}
