// Stand-in for the cloud server that can't be had: the plain URLs the app fetches besides the
// API: update checks (no newer release is published here: verCode 0), feedback (kept) and usage
// stats reports (accepted, not kept).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class MiscCalls {
    private MiscCalls() {
    }

    static void handle(Req r) {
        String path = r.path;
        if (path.endsWith("update_check.html") || path.endsWith("manual_update_check_new.html")) {
            r.json(Json.obj("verCode", 0, "verName", "", "minVerCode", 0, "md5", "", "url", "",
                    "description", "", "notify3g", 0, "rate", 100));
        } else if (path.equals("/yunpan/feedback") || path.equals("/care/upload")) {
            Map<String, String> entry = new LinkedHashMap<>(r.p);
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                entry.put(f.getKey(), f.getValue().length + " bytes");
            }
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
