// Stand-in for the cloud server that can't be had: the test side of the activity feed (see
// ShareCalls, Trends.*). Uploads a file the way a finished upload does, trend included, and reads
// back the feed the app's history screen left.
package stubserver;

public final class TrendAccess {
    private TrendAccess() {
    }

    /** Puts a file at path in account's drive and records it in the feed as an upload. */
    public static void upload(StubServer server, String account, String path, byte[] data) {
        synchronized (server.store) {
            Store.User u = server.store.byAccount(account);
            Tree.Node n = u.tree.putFile(path, data.length, server.store.put(data), Tree.now(), true, u.qid);
            server.store.trend(u, "file_add", n, "");
        }
    }

    /** How many entries account's feed holds. */
    public static int count(StubServer server, String account) {
        synchronized (server.store) {
            return server.store.byAccount(account).trends.size();
        }
    }
}
