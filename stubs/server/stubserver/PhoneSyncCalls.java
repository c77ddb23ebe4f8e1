// Stand-in for the cloud server that can't be had: sending cloud files to a computer
// (PhoneSyncPc.*). The computer's page shows a QR code {piurl, code}; the phone links to it with
// createLink (the reply's pspcodetoken names the link), sends files by nid with syncFileByNids (the
// nids in the "nids" cookie) and ends the link with closeLink. The files sent stay listed by code.
// /PhoneSyncPc/poll?key=<pspcodetoken> is the phone's long poll: it answers {type: close} once the
// link is gone, or {type: timeout} after 20 s, when the phone polls again.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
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
            case "createLink": {
                String token = Store.sha1((u.qid + code).getBytes());
                s.pcLinks.put(code, new ArrayList<String>());
                s.pcTokens.put(token, code);
                r.json(Json.obj("errno", 0, "errmsg", "", "upsize", 367001600L, "uplimits", 50,
                        "request_times", 5, "pspcodetoken", token));
                break;
            }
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
                s.pcTokens.values().remove(code);
                r.json(Json.obj("errno", 0, "errmsg", "disconnected"));
                break;
            case "monitorCode":
                r.json(Json.obj("errno", s.pcLinks.containsKey(code) ? 0 : 31001, "errmsg", ""));
                break;
            default:
                throw new Req.Fail(1003, "unknown method PhoneSyncPc." + action);
        }
    }

    /**
     * The long poll, served outside the store's lock so that the other calls go on meanwhile: the
     * headers go out at once, the answer when the link ends or the wait runs out.
     */
    static void poll(Req r, HttpExchange ex) throws IOException {
        String token = String.valueOf(r.get("key"));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        String type = "timeout";
        for (int waited = 0; waited < 20000 && type.equals("timeout"); waited += 200) {
            synchronized (r.store) {
                String code = r.store.pcTokens.get(token);
                if (code == null || !r.store.pcLinks.containsKey(code)) {
                    type = "close";
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException stopped) {
                return;
            }
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(Json.write(Json.obj("errno", 0, "errmsg", "", "type", type)).getBytes("UTF-8"));
        }
    }
}
