// Stand-in for the cloud server that can't be had: the test side of the media calls (the play URL
// of MFile.getAudioOutputUrl, the music list of File.getNodeListByCategory). Puts songs into a
// drive and reads back their node ids.
package stubserver;

public final class MediaAccess {
    private MediaAccess() {
    }

    /** Puts a file with these bytes at path (folders made as needed) in account's drive; returns its nid. */
    public static String addSong(StubServer server, String account, String path, byte[] data) {
        synchronized (server.store) {
            Store.User u = server.store.byAccount(account);
            return u.tree.putFile(path, data.length, server.store.put(data), Tree.now(), true, u.qid).nid;
        }
    }
}
