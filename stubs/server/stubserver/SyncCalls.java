// Stand-in for the cloud server that can't be had: uploads and downloads (Sync.*, MSync.*,
// Upload.*, MUpload.*, Download.*) and the bytes behind file links. Content is kept by block: the
// app cuts a file into 512 KB blocks, names each by its sha1 (hex) and the file by the sha1 of
// the joined block hashes. Content the server holds already is not sent again (found/autoCommit).
package stubserver;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class SyncCalls {
    private SyncCalls() {
    }

    static void handle(Req r, String action) throws Exception {
        Store s = r.store;
        Store.User u = r.user();
        String m = r.get("method");
        String host = r.srv.host();
        switch (m) {
            case "Sync.getAddrV4":
            case "MSync.getAddr": {
                Store.Upload up = new Store.Upload();
                up.user = u;
                up.path = r.need("fname", "file_name", "path");
                up.size = Long.parseLong(r.need("fsize"));
                up.fhash = r.need("fhash");
                up.mtime = r.num("fmtime", 0);
                up.mkdirs = !"0".equals(r.get("is_createdir"));
                if (u.tree.used() + up.size > u.total) {
                    throw new Req.Fail(3011, "not enough space in the cloud drive");
                }
                up.tk = s.random(16);
                s.uploads.put(up.tk, up);
                Map<String, Object> d = Json.obj("tk", up.tk, "found", 0, "autoCommit", 0, "ver", "",
                        "http", host, "up", host, "proxy", "");
                if (s.contents.containsKey(up.fhash)) {
                    Tree.Node n = finish(r, up);
                    d.putAll(Json.obj("found", 1, "autoCommit", 1, "ver", String.valueOf(n.ver),
                            "file", FileCalls.node(r, n), "node_info", Json.list(FileCalls.node(r, n))));
                }
                r.ok(d);
                break;
            }
            case "Upload.request":
            case "MUpload.request": {
                Store.Upload up = s.upload(r.need("tk"));
                up.bhashes.clear();
                List<Object> blocks = new ArrayList<>();
                String tid = s.random(12);
                for (Object o : blockList(r)) {
                    Map<?, ?> b = (Map<?, ?>) o;
                    String h = String.valueOf(b.get("bhash"));
                    up.bhashes.add(h);
                    int found = s.blocks.containsKey(h) ? 1 : 0;
                    blocks.add(Json.obj("bhash", h, "bidx", b.get("bidx"), "boffset", b.get("boffset"),
                            "bsize", b.get("bsize"), "found", found, "qid", u.qid, "status", found,
                            "state", found, "stage", found, "tid", tid));
                }
                if (!Store.fileHash(up.bhashes).equals(up.fhash)) {
                    throw new Req.Fail(4003, "the block list does not match fhash");
                }
                up.tid = tid;
                s.uploads.put(tid, up);
                r.ok(Json.obj("tid", tid, "btotal", blocks.size(), "block_info", blocks));
                break;
            }
            case "Upload.block":
            case "MUpload.block": {
                Store.Upload up = s.upload(r.need("tid"));
                String h = r.need("bhash");
                byte[] data = r.upload();
                if (!up.bhashes.contains(h) || !Store.sha1(data).equals(h)) {
                    throw new Req.Fail(4004, "block " + r.get("bidx") + " does not match its hash");
                }
                s.blocks.put(h, data);
                r.ok(Json.obj("interval", 0));
                break;
            }
            case "Upload.commit":
            case "MUpload.commit": {
                Store.Upload up = s.upload(r.need("tid"));
                for (String h : up.bhashes) {
                    if (!s.blocks.containsKey(h)) {
                        throw new Req.Fail(4005, "blocks are missing, upload them first");
                    }
                }
                s.contents.put(up.fhash, new ArrayList<>(up.bhashes));
                committed(r, up);
                break;
            }
            case "Upload.uploadFile": {
                Store.Upload up = s.upload(r.need("tk"));
                byte[] data = r.upload();
                String fh = s.put(data);
                if (!fh.equals(up.fhash) || data.length != up.size) {
                    throw new Req.Fail(4003, "the content does not match fhash and fsize");
                }
                committed(r, up);
                break;
            }
            case "MSync.addFile": {
                Store.Upload up = s.upload(r.need("tk"));
                if (!s.contents.containsKey(up.fhash)) {
                    throw new Req.Fail(4005, "the file content has not been uploaded");
                }
                committed(r, up);
                break;
            }
            case "MSync.getDownloadInfoV4":
            case "Sync.getDownloadInfo": {
                Map<String, Object> infos = Json.obj();
                for (String id : r.ids("nids", "id", "nid")) {
                    Tree.Node n = FileCalls.file(u.tree, id);
                    Map<String, Object> i = info(r, n);
                    i.put("http", host);
                    infos.put(n.nid, i);
                }
                r.ok(Json.obj("file_info", infos));
                break;
            }
            case "MSync.getDownloadInfo": {
                List<Object> infos = new ArrayList<>();
                List<String> ids = r.ids("nids", "nid");
                if (ids.isEmpty()) {
                    ids = r.ids("fpaths", "fname");
                }
                for (String id : ids) {
                    infos.add(info(r, FileCalls.file(u.tree, id)));
                }
                r.ok(Json.obj("file_info", infos), "btotal", infos.size());
                break;
            }
            case "Download.getMetaInfo": {
                String fh = r.get("fhash");
                if (fh == null || fh.isEmpty()) {
                    fh = FileCalls.file(u.tree, r.need("nid")).fhash;
                }
                List<String> hs = s.contents.get(fh);
                if (hs == null) {
                    throw new Req.Fail(3008, "file content not found");
                }
                List<Object> blocks = new ArrayList<>();
                long off = 0;
                for (int i = 0; i < hs.size(); i++) {
                    long len = s.blocks.get(hs.get(i)).length;
                    blocks.add(Json.obj("bidx", i + 1, "boffset", off, "bsize", len, "bhash", hs.get(i),
                            "dt", r.get("dt") == null ? "0" : r.get("dt")));
                    off += len;
                }
                r.ok(Json.obj("ver", "1", "fctime", "0", "fmtime", "0", "fsize", off, "btotal", hs.size(),
                        "block_info", blocks));
                break;
            }
            case "Download.downloadBlock": {
                byte[] b = s.blocks.get(r.need("bhash"));
                if (b == null) {
                    throw new Req.Fail(3008, "block not found");
                }
                r.raw(b, "application/octet-stream");
                break;
            }
            default:
                if (FavoriteCalls.handle(r, m)) {
                    break;
                }
                throw new Req.Fail(1003, "unknown method " + m);
        }
    }

    /** The block list the app sends as JSON ({"request":{"block_info":[...]}}) in a file part or field. */
    private static List<?> blockList(Req r) {
        String text = r.files.isEmpty() ? r.get("file", "request", "block_info") : new String(r.upload(), java.nio.charset.StandardCharsets.UTF_8);
        try {
            Object o = Json.parse(text == null ? "" : text.trim());
            if (o instanceof Map && ((Map<?, ?>) o).get("request") != null) {
                o = ((Map<?, ?>) o).get("request");
            }
            if (o instanceof Map) {
                o = ((Map<?, ?>) o).get("block_info");
            }
            if (o instanceof List) {
                return (List<?>) o;
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Req.Fail(4001, "the upload request carries no block list");
    }

    private static Tree.Node finish(Req r, Store.Upload up) {
        Tree.Node n = up.user.tree.putFile(up.path, up.size, up.fhash, up.mtime, up.mkdirs, up.user.qid);
        up.done = n;
        r.store.trend(up.user, "file_add", n, "");
        return n;
    }

    private static void committed(Req r, Store.Upload up) {
        Tree.Node n = up.done != null ? up.done : finish(r, up);
        r.ok(Json.obj("tk", up.tk, "autoCommit", 1, "ver", String.valueOf(n.ver), "file", FileCalls.node(r, n)));
    }

    static Map<String, Object> info(Req r, Tree.Node n) {
        String host = r.srv.host();
        return Json.obj("fpath", n.path, "ver", String.valueOf(n.ver), "ctime", String.valueOf(n.ctime),
                "mtime", String.valueOf(n.mtime), "fsize", n.size, "fhash", n.fhash, "nid", n.nid,
                "dt", String.valueOf(n.mtime), "compress", 0, "url", host, "proxy", "", "url_1", host, "url_2", "");
    }

    /** /dl/<fhash>/<name>, /thumb/<fhash>?size=WxH and /head/<qid>.jpg: plain GETs of links from replies. */
    static void serveBytes(Req r) throws Exception {
        String[] parts = r.path.split("/");
        String key = parts.length > 2 ? parts[2] : "";
        if (r.path.startsWith("/head/")) {
            Store.User u = r.store.byQid(key.replaceFirst("\\.jpg$", ""));
            if (u != null && u.head != null) {
                r.raw(u.head, "image/png");
            }
        } else if (r.path.startsWith("/thumb/")) {
            thumb(r, key, r.get("size"));
        } else if (r.store.contents.containsKey(key)) {
            r.raw(r.store.content(key), "application/octet-stream");
        }
    }

    /** A picture scaled down to fit size ("205_205" or "205x205"); other content goes as it is. */
    static void thumb(Req r, String fhash, String size) throws Exception {
        byte[] data = r.store.content(fhash);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) {
            r.raw(data, "application/octet-stream");
            return;
        }
        String[] wh = (size == null ? "205_205" : size).split("[_x*]");
        int w = Integer.parseInt(wh[0]);
        int h = wh.length > 1 ? Integer.parseInt(wh[1]) : w;
        double f = Math.min(1.0, Math.min((double) w / img.getWidth(), (double) h / img.getHeight()));
        int tw = Math.max(1, (int) (img.getWidth() * f));
        int th = Math.max(1, (int) (img.getHeight() * f));
        BufferedImage out = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        out.getGraphics().drawImage(img.getScaledInstance(tw, th, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bo);
        r.raw(bo.toByteArray(), "image/jpeg");
    }
}
