// Stand-in for the cloud server that can't be had: the test side of its groups (see GroupCalls).
// Puts files into a group's space and reads back what the app's group calls left there.
package stubserver;

import java.util.ArrayList;
import java.util.List;

public final class GroupAccess {
    private GroupAccess() {
    }

    /** Puts a file with these bytes at path (folders made as needed) in the group, uploaded by account. */
    public static void addFile(StubServer server, String gid, String account, String path, byte[] data) {
        synchronized (server.store) {
            Store.Group g = server.store.group(gid);
            Store.User u = server.store.byAccount(account);
            g.tree.putFile(path, data.length, server.store.put(data), Tree.now(), true, u.qid);
        }
    }

    /** The account's qid and passport cookies: {qid, Q, T}, as its login hands them to the app. */
    public static String[] credentials(StubServer server, String account) {
        synchronized (server.store) {
            Store.User u = server.store.byAccount(account);
            return new String[] {u.qid, u.q, u.t};
        }
    }

    /** Puts a file with these bytes at path in account's own drive (to import into a group). */
    public static void addDriveFile(StubServer server, String account, String path, byte[] data) {
        synchronized (server.store) {
            Store.User u = server.store.byAccount(account);
            u.tree.putFile(path, data.length, server.store.put(data), Tree.now(), true, u.qid);
        }
    }

    /** Whether an account of that name is registered. */
    public static boolean isRegistered(StubServer server, String account) {
        synchronized (server.store) {
            return server.store.byAccount(account) != null;
        }
    }

    /** A fresh cloud token for account, as its User.login reply hands one to the app. */
    public static String token(StubServer server, String account) {
        synchronized (server.store) {
            Store.User u = server.store.byAccount(account);
            u.token = server.store.random(16);
            return u.token;
        }
    }

    /** Makes account a member of the group, as joining with its code does. */
    public static void join(StubServer server, String gid, String account) {
        synchronized (server.store) {
            server.store.group(gid).members.putIfAbsent(server.store.byAccount(account).qid, 1);
        }
    }

    /** Whether the group still exists. */
    public static boolean exists(StubServer server, String gid) {
        synchronized (server.store) {
            return server.store.groups.containsKey(gid);
        }
    }

    /** Whether account is a member (or the owner) of the group. */
    public static boolean isMember(StubServer server, String gid, String account) {
        synchronized (server.store) {
            return server.store.group(gid).members.containsKey(server.store.byAccount(account).qid);
        }
    }

    /** Full paths of everything in the group's space (folders end with "/"). */
    public static List<String> paths(StubServer server, String gid) {
        synchronized (server.store) {
            List<String> l = new ArrayList<>();
            for (Tree.Node n : server.store.group(gid).tree.nodes.values()) {
                l.add(n.path);
            }
            return l;
        }
    }

    /** Whether account signed in to the group today. */
    public static boolean signedIn(StubServer server, String gid, String account) {
        synchronized (server.store) {
            return server.store.group(gid).signins.containsKey(server.store.byAccount(account).qid);
        }
    }
}
