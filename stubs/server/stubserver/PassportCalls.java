// Stand-in for the cloud server that can't be had: the account passport (/api.php, calls of
// UserIntf.* and CommonAccount.*). The app wraps a call's parameters into "parad", DES/ECB/PKCS5
// encrypted and Base64-encoded, next to a plain "from"; the stand-in decrypts it with the keys
// it is given (-Dyunpan.server.keys, comma-separated). Passwords arrive hashed (md5 hex) and are
// compared as sent. A reply carries the account as "user" {qid, userName, nickName, loginEmail,
// secmobile, head_pic, q, t, token} and sets the Q and T cookies; errors are {errno, errmsg}.
// A phone may also register by sending an SMS "<md5 password|auto>##<request id>##<from>##no" to
// the passport's number: smsReceived is that SMS gateway, and checkMobileSmsReg answers the polls.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

public final class PassportCalls {
    /** The number a phone sends its registration SMS to. */
    static final String SMS_NUMBER = "10690000000";

    private PassportCalls() {
    }

    /** /api.php: opens parad, then serves the method named inside it. */
    static void api(Req r) throws Exception {
        String parad = r.get("parad");
        if (parad != null) {
            Map<String, String> plain = new LinkedHashMap<>();
            Req.form(decrypt(parad, r.srv.keys.toArray(new String[0])), plain);
            r.p.putAll(plain);
        }
        String method = r.need("method");
        int dot = method.indexOf('.');
        handle(r, method.substring(dot + 1));
    }

    /** Base64 then DES/ECB/PKCS5Padding, trying each key; the text must read as the app's parameters. */
    static String decrypt(String b64, String[] keys) {
        String s = b64.trim().replace(' ', '+');
        byte[] data = s.contains("-") || s.contains("_")
                ? Base64.getUrlDecoder().decode(s) : Base64.getMimeDecoder().decode(s);
        for (String k : keys) {
            try {
                Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(k.getBytes(StandardCharsets.UTF_8))));
                String text = new String(c.doFinal(data), StandardCharsets.UTF_8);
                if (text.contains("=")) {
                    return text;
                }
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        throw new Req.Fail(1002, "can not decrypt the request parameters");
    }

    static void handle(Req r, String action) throws Exception {
        Store s = r.store;
        switch (action) {
            case "login": {
                String account = r.need("username", "loginemail", "account");
                Store.User u = s.byAccount(account);
                int bad = s.badLogins.getOrDefault(account.toLowerCase(), 0);
                if (bad >= 3 && !captchaOk(r)) {
                    throw new Req.Fail(5010, "please enter the captcha");
                }
                if (u == null) {
                    throw new Req.Fail(5001, "this account does not exist");
                }
                if (!u.pwd.equalsIgnoreCase(r.need("password"))) {
                    s.badLogins.put(account.toLowerCase(), bad + 1);
                    throw new Req.Fail(5009, "wrong password");
                }
                s.badLogins.remove(account.toLowerCase());
                signedIn(r, u);
                break;
            }
            case "registerByEmail":
            case "register": {
                String account = r.need("account", "loginemail");
                String sms = s.smsCodes.get(account);
                if (sms != null && !sms.equals(r.get("smscode"))) {
                    throw new Req.Fail(1351, "wrong SMS code");
                }
                Store.User u = s.register(account, r.need("password"));
                s.smsCodes.remove(account);
                if (r.get("userName") != null) {
                    u.nick = r.get("userName");
                }
                signedIn(r, u);
                break;
            }
            case "trialRegister": {
                Store.User u = s.byQid(r.need("qid"));
                if (u == null || !u.temp) {
                    throw new Req.Fail(2006, "no such temporary user");
                }
                String account = r.need("account");
                if (s.byAccount(account) != null) {
                    throw new Req.Fail(1037, "this account is already registered");
                }
                u.account = account;
                u.pwd = r.need("password");
                u.nick = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
                u.email = account.contains("@") ? account : "";
                r.cookie("Q", u.q);
                r.cookie("T", u.t);
                r.ok(Json.obj("qid", u.qid), "q", u.q, "t", u.t);
                break;
            }
            case "getCaptcha": {
                String code = s.digits(4);
                String sc = s.random(8);
                s.captchas.put(sc, code);
                r.cookie("sc", sc);
                r.headers.put("sc", sc);
                r.raw(captchaImage(code), "image/png");
                break;
            }
            case "sendSmsCode": {
                String account = r.need("account");
                s.smsCodes.put(account, s.digits(6));
                r.ok(null);
                break;
            }
            case "checkMobileSmsReg": {
                String account = s.upSms.get(r.need("randCode"));
                Store.User u = account == null ? null : s.byAccount(account);
                if (u == null) {
                    r.ok(Json.obj("result", "no", "code", 1020302, "message", "the SMS has not arrived yet"));
                } else {
                    r.ok(Json.obj("result", "yes", "code", 0, "token", u.account, "sessionId", u.q, "secret", u.t));
                }
                break;
            }
            case "getUserInfo":
                signedIn(r, cookieUser(r));
                break;
            case "modifyNickName": {
                Store.User u = cookieUser(r);
                u.nick = r.need("nickname");
                signedIn(r, u);
                break;
            }
            case "modifyAccountPwd": {
                Store.User u = s.byAccount(r.need("account"));
                if (u == null || !u.pwd.equalsIgnoreCase(r.need("oldpwd"))) {
                    throw new Req.Fail(5009, "wrong password");
                }
                u.pwd = r.need("newpwd");
                s.newCookies(u);
                signedIn(r, u);
                break;
            }
            case "modifyUserHeadShot": {
                Store.User u = cookieUser(r);
                u.head = r.upload();
                String url = "http://" + r.srv.host() + "/head/" + u.qid + ".jpg";
                r.ok(null, "consume", String.valueOf(u.head.length), "head_shot", url);
                break;
            }
            case "getSecurityInfo": {
                Store.User u = cookieUser(r);
                r.ok(null, "secemail", u.email, "secmobile", u.mobile);
                break;
            }
            case "accountBind": {
                Store.User u = cookieUser(r);
                String account = r.need("account");
                String sms = s.smsCodes.get(account);
                if (sms == null || !sms.equals(r.get("smscode"))) {
                    throw new Req.Fail(1351, "wrong SMS code");
                }
                s.smsCodes.remove(account);
                if (account.contains("@")) {
                    u.email = account;
                } else {
                    u.mobile = account;
                }
                r.ok(null);
                break;
            }
            case "delAccountBind": {
                Store.User u = cookieUser(r);
                String account = r.need("account");
                if (account.equals(u.email)) {
                    u.email = "";
                } else if (account.equals(u.mobile)) {
                    u.mobile = "";
                } else {
                    throw new Req.Fail(1352, "this account is not bound");
                }
                r.ok(null);
                break;
            }
            default:
                throw new Req.Fail(1003, "unknown passport method " + action);
        }
    }

    /**
     * The SMS gateway: a phone's text message reaches the passport. A registration SMS to
     * SMS_NUMBER registers the sender's number with the hashed password it carries ("auto": a
     * random one) under its request id; a number that has an account already signs in to it.
     * Returns whether the message was a registration.
     */
    public static boolean smsReceived(StubServer server, String phone, String to, String text) {
        String[] f = text.split("##");
        if (!SMS_NUMBER.equals(to) || f.length != 4 || !"no".equals(f[3])) {
            return false;
        }
        synchronized (server.store) {
            Store s = server.store;
            String pwd = "auto".equals(f[0]) ? Store.digest("MD5", s.random(8).getBytes()) : f[0];
            Store.User u = s.byAccount(phone) != null ? s.byAccount(phone) : s.register(phone, pwd);
            s.upSms.put(f[1], u.account);
        }
        return true;
    }

    /** The account of the Q/T cookies, or of an account name and password sent in their place. */
    private static Store.User cookieUser(Req r) {
        Store.User u = r.store.byQT(r.get("Q", "q"), r.get("T", "t"));
        if (u == null) {
            Store.User a = r.store.byAccount(String.valueOf(r.get("Q", "q")));
            if (a != null && a.pwd.equalsIgnoreCase(String.valueOf(r.get("T", "t")))) {
                u = a;
            }
        }
        if (u == null) {
            throw new Req.Fail(5008, "sign in again: unknown Q/T");
        }
        return u;
    }

    private static boolean captchaOk(Req r) {
        String sc = r.get("sc");
        String uc = r.get("uc");
        if (sc == null || uc == null) {
            return false;
        }
        String code = r.store.captchas.remove(sc);
        if (code == null) {
            code = r.store.captchas.remove(uc);
            uc = sc;
        }
        return code != null && code.equalsIgnoreCase(uc.trim());
    }

    private static void signedIn(Req r, Store.User u) {
        String head = u.head == null ? "" : "http://" + r.srv.host() + "/head/" + u.qid + ".jpg";
        Map<String, Object> user = Json.obj("qid", u.qid, "userName", u.account, "nickName", u.nick,
                "loginEmail", u.email, "secmobile", u.mobile, "head_pic", head, "q", u.q, "t", u.t,
                "token", u.t);
        r.cookie("Q", u.q);
        r.cookie("T", u.t);
        r.ok(user, "user", user, "consum", 0);
    }

    /** The code drawn in a 3x5 digit font, six pixels a dot. */
    private static byte[] captchaImage(String code) throws Exception {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
                "101101111001001", "111100111001111", "111100111101111", "111001001001001",
                "111101111101111", "111101111001111"};
        BufferedImage img = new BufferedImage(24 * code.length() + 12, 42, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String g = font[code.charAt(i) - '0'];
            for (int d = 0; d < 15; d++) {
                if (g.charAt(d) == '1') {
                    for (int dx = 0; dx < 6; dx++) {
                        for (int dy = 0; dy < 6; dy++) {
                            img.setRGB(8 + i * 24 + (d % 3) * 6 + dx, 6 + (d / 3) * 6 + dy, 0x203080);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}
