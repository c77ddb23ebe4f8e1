// Stand-in for the cloud server that can't be had: sending cloud files to a computer
// (PhoneSyncPc.*). The computer's page shows a QR code {piurl, code}; the phone links to it with
// createLink (the reply's pspcodetoken names the link), sends files by nid with syncFileByNids (the
// nids in the "nids" cookie) and ends the link with closeLink. The files sent stay listed by code.
package stubserver;

import java.util.ArrayList;
import java.util.List;

final class PhoneSyncCalls {
    private PhoneSyncCalls() {
    }

    static void handle(Req r, String action) {
        Store s = r.store;
        Store.User u = r.user();
        String code = r.need("code");
        switch (action) {
            case "createLink":
                s.pcLinks.put(code, new ArrayList<String>());
                r.json(Json.obj("errno", 0, "errmsg", "", "upsize", 367001600L, "uplimits", 50,
                        "request_times", 5, "pspcodetoken", Store.sha1((u.qid + code).getBytes())));
                break;
            case "syncFileByNids": {
                List<String> sent = s.pcLinks.get(code);
                if (sent == null) {
                    throw new Req.Fail(31001, "the computer is not linked");
                }
                List<String> failed = new ArrayList<>();
                int ok = 0;
                for (String nid : r.ids("nids")) {
                    try {
                        sent.add(FileCalls.file(u.tree, nid).path);
                        ok++;
                    } catch (Req.Fail notFound) {
                        failed.add(nid);
                    }
                }
                r.json(Json.obj("errno", 0, "errmsg", "", "sync_succ", ok, "sync_error_path",
                        failed.isEmpty() ? "" : Json.write(Json.obj("list", failed))));
                break;
            }
            case "closeLink":
                s.pcLinks.remove(code);
                r.json(Json.obj("errno", 0, "errmsg", "disconnected"));
                break;
            case "monitorCode":
                r.json(Json.obj("errno", s.pcLinks.containsKey(code) ? 0 : 31001, "errmsg", ""));
                break;
            default:
                throw new Req.Fail(1003, "unknown method PhoneSyncPc." + action);
        }
    }
}
