// Stand-in for the cloud server that can't be had: the plain URLs the app fetches besides the
// API: update checks (answered with the release a test published, else verCode 0) and the
// release's package, feedback (kept, attached files with their bytes) and usage stats reports
// (accepted, not kept).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class MiscCalls {
    private MiscCalls() {
    }

    static void handle(Req r) {
        String path = r.path;
        Map<String, Object> rel = r.store.release;
        if (path.endsWith("update_check.html") || path.endsWith("manual_update_check_new.html")) {
            r.store.updateChecks++;
            if (rel == null) {
                r.json(Json.obj("verCode", 0, "verName", "", "minVerCode", 0, "md5", "", "url", "",
                        "description", "", "notify3g", 0, "rate", 100));
            } else {
                r.json(Json.obj("verCode", rel.get("verCode"), "verName", rel.get("verName"),
                        "minVerCode", rel.get("minVerCode"), "md5", Store.digest("MD5", (byte[]) rel.get("apk")),
                        "url", "http://" + r.srv.host() + "/release/" + rel.get("verCode") + ".apk",
                        "description", rel.get("description"), "notify3g", 0, "rate", 100));
            }
        } else if (path.startsWith("/release/")) {
            if (rel != null && path.equals("/release/" + rel.get("verCode") + ".apk")) {
                r.raw((byte[]) rel.get("apk"), "application/vnd.android.package-archive");
            }
        } else if (path.equals("/yunpan/feedback") || path.equals("/care/upload")) {
            Map<String, Object> entry = new LinkedHashMap<>(r.p);
            entry.putAll(r.files);
            if (entry.isEmpty()) {
                throw new Req.Fail(1001, "empty feedback");
            }
            r.store.feedback.add(entry);
            r.json(Json.obj("errno", 0, "errmsg", ""));
        } else if (path.equals("/report.php")) {
            r.raw("ok".getBytes(), "text/plain");
        }
    }
}
