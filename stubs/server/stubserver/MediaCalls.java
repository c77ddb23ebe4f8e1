// Stand-in for the cloud server that can't be had: the video player plugin packages the app
// downloads (player.PluginDownloader, qvod's PluginDownloadService), as a test published them.
// The play URLs of music come from FileCalls (MFile.getAudioOutputUrl) and SyncCalls (/dl/).
package stubserver;

final class MediaCalls {
    private MediaCalls() {
    }

    /** GET /playerplugin/<name>.apk or /QvodPlayerPlug/<name>.apk: the package, else 404. */
    static void plugin(Req r) {
        byte[] apk = r.store.plugins.get(r.path);
        if (apk != null) {
            r.raw(apk, "application/vnd.android.package-archive");
        }
    }
}
