/*
 * Stands for the app's backend servers (api.app.example, api.campus-trips.example, ...): a replacement
 * server for every route in shared/notes/server-api.md, JDK only. The app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort), so routes match on the trailing path
 * whatever the host or prefix. An https request comes as CONNECT: the server answers it and speaks TLS on
 * that connection, with a certificate made once per JVM (trustStore() names the file to trust it with).
 * State lives in memory, seeded from stubs/server/seed.json (or -Dserver.seed=<file>).
 * Run: java stubs/server/server/ReplacementServer.java [port] [seed]   In-process: start(port) / stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ReplacementServer {
    static final String IMG_HOST = "http://api.campus-trips.example";
    static final String[] ROUTES = ("login third_login third_login_bind register2 chkcode1 chkcode2 findpwd Find/h5url get_banner "
            + "yx_top_article generate_citys2 user_info my_curriculum_count yx_complaint uploadimg UserCenter/mySettings "
            + "UserCenter/myAddressList UserCenter/addMyAddress UserCenter/editMyAddress UserCenter/delMyAddress "
            + "UserCenter/defaultMyAddress UserCenter/editLoginPassword UserCenter/editPayPassword UserCenter/editBindMobile "
            + "UserCenter/my UserCenter/uploadAuthPhotos UserCenter/rechargeData UserCenter/recharge UserCenter/extractionData "
            + "UserCenter/extraction UserCenter/myMessageList UserCenter/gold_couponList Login/bindBankCode Login/setPayPassword "
            + "Login/forgetPayPassword Login/forgetLoginPassword UserCenter/bindDevice yx_curriculum_index yx_curriculum generate_pro select_condictions "
            + "for_favorite mechanisms_page activity get_mechanisms pictures "
            + "v2/jg/homepage v2/jg/news v2/jg/search v2/jg/likeit v2/jg/postReply v2/jg/getReplies v2/jg/courses v2/jg/getPhotos "
            + "v2/jg/getPhotoImages v2/user/disableAccount v2/user/changePassword v2/complaints/submit v2/articles/guides "
            + "v2/student_card/search v2/student_card/bind v2/student_card/remove v2/student_card/edit route/rest").split(" ");
    static final Object LOCK = new Object();
    static final SecureRandom RND = new SecureRandom();
    static final char[] PASS = "replacement".toCharArray();
    static HttpServer http;
    static ServerSocket front;
    static final Set<Socket> open = ConcurrentHashMap.newKeySet();
    static SSLContext tls;
    static Path trust;
    static ExecutorService pool;
    static Map<String, Object> db;
    static final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] a) throws Exception {
        if (a.length > 1) System.setProperty("server.seed", a[1]);
        int port = start(a.length > 0 ? Integer.parseInt(a[0]) : 8765);
        System.out.println("ReplacementServer on 127.0.0.1:" + port + " (use it as the app's HTTP proxy; trust " + trustStore() + ")");
    }

    /** Starts on the port (0 = any free one), seeded afresh; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        db = obj(new Json(new String(readSeed(), StandardCharsets.UTF_8)).value());
        uploads.clear();
        trustStore();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ReplacementServer::handle);
        http.setExecutor(pool = Executors.newCachedThreadPool());
        http.start();
        ServerSocket s = front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> { while (!s.isClosed()) try { Socket c = s.accept(); pool.execute(() -> proxy(c)); } catch (IOException e) { } });
        return s.getLocalPort();
    }

    public static synchronized void stop() {
        if (http != null) { close(front); open.forEach(ReplacementServer::close); http.stop(0); pool.shutdownNow(); http = null; }
    }

    /** The PKCS12 store (password "replacement") with the certificate the server shows for https, made on first use. */
    public static synchronized Path trustStore() throws IOException {
        if (trust != null) return trust;
        try {
            Path dir = Files.createTempDirectory("replacement-server"), keys = dir.resolve("keys.p12"), t = dir.resolve("trust.p12");
            for (Path f : new Path[]{dir, keys, t}) f.toFile().deleteOnExit();
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", new String(PASS), "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=ReplacementServer",
                    "-ext", "SAN=dns:*.campus-trips.example,dns:*.app.example,dns:*.jmi.example,dns:*.example,dns:localhost,ip:127.0.0.1")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12"), ts = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys)) { ks.load(in, PASS); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine(); // readies the JDK's TLS classes now, before a test host may put another provider first
            ts.load(null, null);
            ts.setCertificateEntry("server", ks.getCertificate("server"));
            try (OutputStream o = Files.newOutputStream(t)) { ts.store(o, PASS); }
            return trust = t;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One proxy connection: a CONNECT is answered and continues as TLS; either way the HTTP inside goes to the server. */
    static void proxy(Socket c) {
        Socket back = null;
        try {
            open.add(c);
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, tail = 0; tail != 0x0d0a0d0a; tail = tail << 8 | b) { // up to the head's blank line
                if ((b = in.read()) < 0) { close(c); return; }
                head.write(b);
            }
            Socket from = c;
            if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
                s.setUseClientMode(false);
                s.setEnabledProtocols(new String[]{"TLSv1.2"}); // with TLS 1.3, a request now and then stalled under the tests
                from = s;
                head.reset();
            }
            open.add(back = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort()));
            back.getOutputStream().write(head.toByteArray());
            Socket f = from, b = back;
            pool.execute(() -> pipe(b, f));
            pipe(from, back);
            open.remove(c);
        } catch (Exception e) {
            close(c);
            close(back);
        }
    }

    static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try (Socket a = from; Socket b = to) {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
        } finally {
            open.remove(from);
            open.remove(to);
        }
    }

    static void close(java.io.Closeable c) {
        try { if (c != null) c.close(); } catch (IOException e) { }
    }

    /** A copy of a store table's rows (e.g. "codes": the SMS codes printed), for in-process tests. */
    public static List<Map<String, Object>> table(String name) {
        synchronized (LOCK) { return new ArrayList<>(t(name)); }
    }

    static byte[] readSeed() throws IOException {
        String p = System.getProperty("server.seed");
        if (p != null) return Files.readAllBytes(Paths.get(p));
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent())
            for (String c : new String[]{"stubs/server/seed.json", "main/stubs/server/seed.json"})
                if (Files.isRegularFile(d.resolve(c))) return Files.readAllBytes(d.resolve(c));
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return in.readAllBytes();
        }
        throw new IOException("seed.json not found (set -Dserver.seed)");
    }

    // ------------------------------------------------------------------ HTTP
    static class Req {
        String path, key, host, type = "application/json;charset=utf-8"; boolean old; char kind = 's';
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static void handle(HttpExchange x) throws IOException {
        byte[] out; String type = "application/json;charset=utf-8";
        try {
            Req r = parse(x);
            Object res;
            synchronized (LOCK) { res = r.key != null ? dispatch(r) : page(r); }
            type = r.type;
            out = res instanceof byte[] ? (byte[]) res : Json.write(res).getBytes(StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
            out = Json.write(m("err_code", 500, "err_msg", "服务器忙，请稍后！", "code", 500, "msg", "服务器忙，请稍后！", "data", "")).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(200, head || out.length == 0 ? -1 : out.length);
        try (var o = x.getResponseBody()) { if (!head) o.write(out); }
    }

    static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.path = URLDecoder.decode(x.getRequestURI().getRawPath() == null ? "/" : x.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String h = x.getRequestHeaders().getFirst("Host");
        r.host = h != null && !h.isEmpty() ? h : x.getRequestURI().getHost() != null ? x.getRequestURI().getHost() : "api.campus-trips.example";
        form(x.getRequestURI().getRawQuery(), r.p);
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
        String p = r.path.replaceAll("/+$", "");
        for (String k : ROUTES)
            if ((p.endsWith("/" + k) || p.equals(k)) && (r.key == null || k.length() > r.key.length())) r.key = k;
        return r;
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    /** Parts split on the boundary over a byte-for-byte Latin-1 view; text parts are UTF-8, file parts kept as bytes. */
    static void multipart(byte[] body, String ct, Req r) {
        String b = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(b))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), val = part.substring(he + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) { r.files.put(name, bytes); r.fileNames.put(name, file); continue; }
            String v = new String(bytes, StandardCharsets.UTF_8);
            if (v.matches("(?s).*%[0-9A-Fa-f]{2}.*")) try { v = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
            r.p.put(name, v);
        }
    }

    static String attr(String head, String a) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? new String(mt.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** Non-API GETs: placeholder images, uploads kept, plain pages, the payment gateway stand-in (never pays). */
    static Object page(Req r) {
        String p = r.path;
        r.type = "image/" + (p.matches("(?i).*\\.jpe?g") ? "jpeg" : "png");
        if (p.contains("/upload/")) { byte[] u = uploads.get(p.substring(p.lastIndexOf('/') + 1)); if (u != null) return u; }
        r.type = "image/png";
        if (p.contains("/img/") || p.contains("/upload/") || p.endsWith(".png") || p.endsWith(".jpg")) return png(p.hashCode());
        r.type = "text/html;charset=utf-8";
        if (p.contains("/pay/")) return html("支付未完成", "订单 " + r.s("MCHNTORDERID") + r.s("FM") + " 未支付：此服务器不接受付款。");
        for (Map.Entry<String, Object> e : obj(db.get("pages")).entrySet())
            if (p.endsWith("/" + e.getKey())) { String[] t = String.valueOf(e.getValue()).split("\\|", 2); return html(t[0], t.length > 1 ? t[1] : ""); }
        if (p.endsWith(".html")) return html("页面不存在", p);
        r.type = "application/json;charset=utf-8";
        return m("err_code", 406, "err_msg", "url错误！", "code", 406, "msg", "url错误！", "data", "");
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A 32x32 solid PNG whose colour follows the name. */
    static byte[] png(int seed) {
        int w = 32, c = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0, i = 0; y < w; y++) { raw[i++] = 0; for (int x = 0; x < w; x++) { raw[i++] = (byte) (c >> 16); raw[i++] = (byte) (c >> 8); raw[i++] = (byte) c; } }
        Deflater d = new Deflater(); d.setInput(raw); d.finish();
        byte[] buf = new byte[4096]; int n = d.deflate(buf);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", Arrays.copyOf(buf, n));
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    static void chunk(ByteArrayOutputStream o, String t, byte[] data) {
        byte[] tb = t.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32(); crc.update(tb); crc.update(data);
        int l = data.length; long c = crc.getValue();
        o.writeBytes(new byte[]{(byte) (l >> 24), (byte) (l >> 16), (byte) (l >> 8), (byte) l});
        o.writeBytes(tb); o.writeBytes(data);
        o.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ------------------------------------------------------------------ routes
    static final Set<String> NEW = new HashSet<>(Arrays.asList(("v2/jg/homepage v2/jg/news v2/jg/search v2/jg/likeit v2/jg/postReply "
            + "v2/jg/getReplies v2/jg/courses v2/jg/getPhotos v2/jg/getPhotoImages v2/user/disableAccount v2/user/changePassword "
            + "v2/complaints/submit v2/articles/guides v2/student_card/search v2/student_card/bind v2/student_card/remove "
            + "v2/student_card/edit route/rest").split(" ")));

    static Object dispatch(Req r) {
        String k = r.key;
        r.old = !NEW.contains(k);
        r.kind = k.equals("v2/jg/homepage") || (r.has("id") && (k.equals("v2/jg/courses") || k.equals("v2/articles/guides")
                || (k.equals("v2/jg/news") && r.has("uid")) || (k.equals("v2/jg/search") && !r.has("type")))) ? 'o'
                : k.matches("v2/jg/(search|courses|news|getReplies|getPhotos|getPhotoImages)|v2/articles/guides|v2/student_card/search") ? 'l' : 's';
        try {
            Object d = k.equals("route/rest") ? jmi(r) : r.old ? oldRoute(r) : newRoute(r);
            return r.old || k.equals("route/rest") ? d : m("code", 1, "msg", "ok", "data", d);
        } catch (Fail f) {
            if (k.equals("route/rest")) return m("code", f.code, "message", f.getMessage(), "result", r.s("method").endsWith("list") ? list() : m());
            if (r.old) return m("err_code", f.code, "err_msg", f.getMessage());
            return m("code", f.code, "msg", f.getMessage(), "data", r.kind == 'l' ? list() : r.kind == 'o' ? m() : "");
        }
    }

    @SuppressWarnings("unchecked")
    static Object oldRoute(Req r) {
        Map<String, Object> u;
        switch (r.key) {
            case "login": {
                u = find("users", "mobile", r.s("mobile"));
                if (u == null) throw new Fail(0, "用户不存在");
                if (!S(u, "password").equalsIgnoreCase(r.s("password"))) throw new Fail(0, "密码错误");
                return single(userBean(u));
            }
            case "third_login": {
                if (!r.has("account_key")) throw new Fail(0, "授权失败");
                u = byThird(r.s("third_type") + ":" + r.s("account_key"));
                if (u == null) throw new Fail(0, "未绑定手机号");
                return single(m("code", 1, "token", newToken(u)));
            }
            case "third_login_bind": {
                Map<String, Object> c = code(r, r.s("mobile"), r.s("Code"), r.s("key"));
                if (!r.has("account_key")) throw new Fail(0, "授权失败");
                if (r.s("password").isEmpty()) throw new Fail(0, "请输入密码");
                u = find("users", "mobile", r.s("mobile"));
                if (u == null) u = newUser(r.s("mobile"), md5(r.s("password")));
                else if (!S(u, "password").equalsIgnoreCase(md5(r.s("password")))) throw new Fail(0, "密码错误");
                String bind = r.s("third_type") + ":" + r.s("account_key");
                for (Map<String, Object> o : t("users")) lst(o, "third").remove(bind);
                lst(u, "third").add(bind);
                used(c);
                return single(userBean(u));
            }
            case "register2": {
                Map<String, Object> c = code(r, r.s("mobile"), r.s("code"), r.s("key"));
                if (find("users", "mobile", r.s("mobile")) != null) throw new Fail(0, "该手机号已注册");
                if (r.s("password").isEmpty()) throw new Fail(0, "请输入登录密码");
                newUser(r.s("mobile"), r.s("password"));
                used(c);
                return ok("注册成功");
            }
            case "chkcode1": {
                if (!r.s("mobile").matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
                String tk = hex(12);
                t("sms").add(m("sms_token", tk, "mobile", r.s("mobile"), "type", r.i("type", 0)));
                return single(m("token", tk, "key", ""));
            }
            case "chkcode2": {
                Map<String, Object> s = find("sms", "sms_token", r.s("sms_token"));
                if (s == null) throw new Fail(0, "获取验证码失败");
                if (!md5(r.s("sms_token") + S(obj(db.get("config")), "checkcode_key")).equalsIgnoreCase(r.s("sign"))) throw new Fail(0, "签名错误");
                t("sms").remove(s);
                String code = String.format("%06d", RND.nextInt(1000000)), key = hex(16);
                long mins = N(obj(db.get("config")), "sms_minutes");
                t("codes").add(m("key", key, "mobile", S(s, "mobile"), "type", s.get("type"), "code", code,
                        "expires", System.currentTimeMillis() + (mins > 0 ? mins : 10) * 60000));
                // The code reaches no phone: it is only printed here and kept in the codes table,
                // which table("codes") hands to in-process tests.
                System.out.println("[SMS] to " + S(s, "mobile") + ": 验证码 " + code + " (type " + s.get("type") + ", key " + key + ")");
                return single(m("token", "", "key", key));
            }
            case "findpwd": {
                Map<String, Object> c = code(r, r.s("mobile"), r.s("code"), r.s("key"));
                u = find("users", "mobile", r.s("mobile"));
                if (u == null) throw new Fail(0, "该手机号未注册");
                if (r.s("password").isEmpty()) throw new Fail(0, "请输入新密码");
                u.put("password", r.s("password").toLowerCase());
                revoke(u);
                used(c);
                return ok("密码重置成功");
            }
            case "Find/h5url": {
                Object url = obj(db.get("h5")).get(r.s("tag"));
                if (url == null) throw new Fail(0, "页面不存在");
                return single(m("url", url));
            }
            case "get_banner": return many(pickAll(t("banners"), "url banner_url name"));
            case "yx_top_article": return many(pickAll(t("articles"), "id:i title"));
            case "generate_citys2": {
                List<Object> city = list(), hot = list();
                for (Map<String, Object> c : t("cities")) {
                    Map<String, Object> b = pick(c, "code name f isChoice:b");
                    city.add(b);
                    if (N(c, "hot") == 1) hot.add(b);
                }
                return single(m("city", city, "hot", hot));
            }
            case "user_info": {
                u = need(r);
                int done = 0;
                for (String f : new String[]{"nick_name", "avatar", "name", "idcard", "bankcard"}) if (!S(u, f).isEmpty()) done += 20;
                return single(m("nick_name", S(u, "nick_name"), "progress", String.valueOf(done), "user_avatar", S(u, "avatar"), "apply_cnt", N(u, "apply_cnt")));
            }
            case "my_curriculum_count": return single(pick(need(r), "wait_pay:i wait_travel:i wait_test:i wait_reply:i"));
            case "yx_complaint": {
                u = need(r);
                if (!r.has("content")) throw new Fail(0, "请输入内容");
                t("complaints").add(m("id", nextId("complaints"), "uid", u.get("id"), "content", r.s("content"), "time", now(), "via", "yx_complaint"));
                return ok("提交成功");
            }
            case "uploadimg": {
                u = need(r);
                String url = upload(r);
                if (r.i("type", 0) == 4) u.put("avatar", url);
                return single(m("url", url));
            }
            case "UserCenter/my": need(r).put("avatar", upload(r)); return ok("头像修改成功");
            case "UserCenter/uploadAuthPhotos": lst(need(r), "auth_photos").add(upload(r)); return ok("上传成功");
            case "UserCenter/mySettings": {
                u = need(r);
                Map<String, Object> a = null;
                for (Map<String, Object> o : mine("addresses", u)) if (N(o, "isdefault") == 1) a = o;
                return single(m("bankcard", S(u, "bankcard"), "bankcompany", S(u, "bankcompany"), "bankdetail", S(u, "bankdetail"),
                        "default_path", a == null ? "" : S(a, "area") + S(a, "detail"), "idcard", S(u, "idcard"),
                        "ismobile", S(u, "mobile").isEmpty() ? "0" : "1", "istransaction", S(u, "pay_password").isEmpty() ? "0" : "1",
                        "mobile", S(u, "mobile"), "name", S(u, "nick_name"), "real_name", S(u, "name")));
            }
            case "UserCenter/myAddressList": {
                List<Map<String, Object>> l = mine("addresses", need(r));
                l.sort((a, b) -> Long.compare(N(b, "isdefault"), N(a, "isdefault")));
                return many(paged(pickAll(l, "id name mobile area detail isdefault:i"), r.i("page_index", 1), r.i("page_size", 10)));
            }
            case "UserCenter/addMyAddress": case "UserCenter/editMyAddress": {
                u = need(r);
                for (String f : new String[]{"name", "mobile", "area", "detail"}) if (!r.has(f)) throw new Fail(0, "请填写完整的地址信息");
                Map<String, Object> a;
                if (r.key.contains("/add")) {
                    a = m("id", nextId("addresses"), "uid", u.get("id"), "isdefault", mine("addresses", u).isEmpty() ? 1 : 0);
                    t("addresses").add(a);
                } else a = address(r, u);
                for (String f : new String[]{"name", "mobile", "area", "detail"}) a.put(f, r.s(f));
                return ok(r.key.contains("/add") ? "添加成功" : "修改成功");
            }
            case "UserCenter/delMyAddress": {
                u = need(r);
                Map<String, Object> a = address(r, u);
                t("addresses").remove(a);
                List<Map<String, Object>> rest = mine("addresses", u);
                if (N(a, "isdefault") == 1 && !rest.isEmpty()) rest.get(0).put("isdefault", 1);
                return ok("删除成功");
            }
            case "UserCenter/defaultMyAddress": {
                u = need(r);
                Map<String, Object> a = address(r, u);
                for (Map<String, Object> o : mine("addresses", u)) o.put("isdefault", o == a ? 1 : 0);
                return ok("设置成功");
            }
            case "UserCenter/editLoginPassword": case "UserCenter/editPayPassword": {
                u = need(r);
                String f = r.key.endsWith("LoginPassword") ? "password" : "pay_password";
                if (S(u, f).isEmpty()) throw new Fail(0, "请先设置交易密码");
                if (!S(u, f).equalsIgnoreCase(r.s("old_password"))) throw new Fail(0, "原密码错误");
                if (!r.has("new_password")) throw new Fail(0, "请输入新密码");
                u.put(f, r.s("new_password").toLowerCase());
                return ok("修改成功");
            }
            case "UserCenter/editBindMobile": {
                u = need(r);
                Map<String, Object> c = code(r, r.s("mobile"), r.s("yzm"), r.s("sign"));
                Map<String, Object> o = find("users", "mobile", r.s("mobile"));
                if (o != null && o != u) throw new Fail(0, "该手机号已被绑定");
                u.put("mobile", r.s("mobile"));
                revoke(u);
                used(c);
                return ok(newToken(u));
            }
            case "Login/bindBankCode": {
                u = need(r);
                code(r, r.s("mobile"), null, r.s("sign")); // kept: the next screen's Login/setPayPassword sends the same code
                bank(r, u, true);
                return ok("绑定成功");
            }
            case "Login/setPayPassword": {
                u = need(r);
                Map<String, Object> c = code(r, r.s("mobile"), r.s("yzm"), r.s("sign"));
                if (!S(u, "password").equalsIgnoreCase(r.s("password"))) throw new Fail(0, "登录密码错误");
                if (!r.has("transactionpw")) throw new Fail(0, "请输入交易密码");
                if (r.has("bankcard")) bank(r, u, false);
                u.put("pay_password", r.s("transactionpw").toLowerCase());
                used(c);
                return ok("交易密码设置成功");
            }
            case "Login/forgetPayPassword": {
                u = need(r);
                Map<String, Object> c = code(r, r.s("mobile"), r.s("yzm"), r.s("sign"));
                if (!r.has("newpassword")) throw new Fail(0, "请输入新的交易密码");
                u.put("pay_password", r.s("newpassword").toLowerCase());
                used(c);
                return ok("交易密码重置成功");
            }
            case "Login/forgetLoginPassword": used(code(r, S(need(r), "mobile"), r.s("yzm"), r.s("sign"))); return ok("验证成功");
            case "UserCenter/bindDevice": { // device activation: the code went to the device's number (chkcode1 type 5)
                u = need(r);
                Map<String, Object> c = code(r, r.s("device_number"), r.s("yzm"), r.s("sign"));
                if (!r.has("device_name")) throw new Fail(0, "请输入净水机的名称");
                t("devices").add(m("id", nextId("devices"), "uid", u.get("id"), "number", r.s("device_number"), "name", r.s("device_name"), "time", now()));
                used(c);
                return ok("激活成功");
            }
            case "UserCenter/rechargeData": case "UserCenter/extractionData": {
                u = need(r);
                if (S(u, "bankcard").isEmpty()) throw new Fail(0, "请先绑定银行卡");
                Map<String, Object> d = m("account", money(S(u, "balance")).toPlainString(), "bankcard", S(u, "bankcard"), "bankname", S(u, "bankname"));
                if (r.key.endsWith("extractionData")) d.put("poundage", S(obj(db.get("config")), "poundage"));
                return single(d);
            }
            case "UserCenter/recharge": {
                u = need(r);
                BigDecimal amt = amount(r);
                if (S(u, "bankcard").isEmpty()) throw new Fail(0, "请先绑定银行卡");
                String order = "R" + System.currentTimeMillis() + RND.nextInt(10);
                if (r.has("password")) {
                    Map<String, Object> c = payCheck(r, u);
                    used(c);
                }
                t("wallet").add(m("id", nextId("wallet"), "uid", u.get("id"), "kind", "recharge", "order", order, "money", amt.toPlainString(), "status", "未支付", "time", now()));
                message(u, "充值订单已创建", "订单 " + order + "，金额 " + amt.toPlainString() + " 元，等待支付。");
                if (r.has("password")) return ok("充值订单已提交，等待支付");
                // The pay form points at this server's /pay/ pages, and no route here changes a
                // recharge's status or adds it to the balance, so the order stays 未支付.
                String base = "http://" + r.host;
                return single(m("dict", m("ENCTP", "1", "VERSION", "2.0", "MCHNTCD", "0002900F0000000", "FM", order, "action", base + "/pay/gateway"),
                        "dicapp", m("MCHNTORDERID", order, "BACKURL", base + "/pay/back")));
            }
            case "UserCenter/extraction": {
                u = need(r);
                BigDecimal amt = amount(r), fee = money(S(obj(db.get("config")), "poundage"));
                Map<String, Object> c = payCheck(r, u);
                if (S(u, "bankcard").isEmpty()) throw new Fail(0, "请先绑定银行卡");
                if (amt.add(fee).compareTo(money(S(u, "balance"))) > 0) throw new Fail(0, "余额不足");
                u.put("balance", money(S(u, "balance")).subtract(amt).subtract(fee).toPlainString());
                t("wallet").add(m("id", nextId("wallet"), "uid", u.get("id"), "kind", "extraction", "money", amt.toPlainString(), "poundage", fee.toPlainString(), "status", "处理中", "time", now()));
                message(u, "提现申请已受理", "提现 " + amt.toPlainString() + " 元，手续费 " + fee.toPlainString() + " 元。");
                used(c);
                return ok("提现申请已提交");
            }
            case "UserCenter/myMessageList": {
                List<Map<String, Object>> l = mine("messages", need(r));
                Collections.reverse(l);
                return many(paged(pickAll(l, "title time detail url"), r.i("page_index", 1), r.i("page_size", 10)));
            }
            case "UserCenter/gold_couponList": {
                int type = r.i("type", 0);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : mine("coupons", need(r))) if (type == 0 || N(c, "type") == type) l.add(c);
                return many(paged(pickAll(l, "id:i type:i coupon_type:i name money condition start_time end_time"), r.i("page_index", 1), r.i("page_size", 10)));
            }
            case "yx_curriculum_index": case "yx_curriculum": {
                if (r.key.equals("yx_curriculum")) need(r);
                List<Map<String, Object>> l = new ArrayList<>();
                List<Object> keys = list();
                try { if (r.s("search_key").startsWith("[")) keys = (List<Object>) new Json(r.s("search_key")).value(); } catch (RuntimeException e) { throw new Fail(0, "筛选条件有误"); }
                int type = r.i("type", 0), prov = r.i("province_x", 0), score = r.i("score_id", 0);
                next:
                for (Map<String, Object> c : t("curricula")) {
                    if (type != 0 && N(c, "type") != type || prov != 0 && N(c, "province") != prov || score != 0 && N(c, "score_id") != score) continue;
                    for (Object o : keys) if (!S(c, "c" + N(obj(o), "type")).equals(S(obj(o), "code"))) continue next;
                    l.add(c);
                }
                int sort = r.i("sort", 0);
                if (sort == 1) l.sort((a, b) -> Long.compare(N(b, "pv"), N(a, "pv")));
                if (sort == 2) l.sort(Comparator.comparing(a -> money(S(a, "sale_price"))));
                if (sort == 3) l.sort((a, b) -> Long.compare(N(b, "star_num"), N(a, "star_num")));
                return many(paged(pickAll(l, "id:i img title addr price sale_price sale_type time_des q_id:i star_num:i pv:i bv:i marks"), r.i("page_index", 1), r.i("page_size", 10)));
            }
            case "generate_pro": return many(pickAll(t("provinces"), "id:i code name selected:b"));
            case "select_condictions": {
                List<Object> l = list();
                for (Map<String, Object> c : t("conditions")) l.add(m("name", S(c, "name"), "arrayCount", lst(c, "value").size(), "value", lst(c, "value")));
                return many(l);
            }
            case "for_favorite": {
                u = need(r);
                if (r.i("type", 1) != 1 || byId("courses", r.i("b_id", 0)) == null) throw new Fail(0, "课程不存在");
                int act = r.i("action_type", 0);
                if (act != 1 && act != -1) throw new Fail(0, "参数错误");
                List<Object> f = lst(u, "favorites");
                Long id = (long) r.i("b_id", 0);
                f.remove(id);
                if (act == 1) f.add(id);
                return ok(act == 1 ? "收藏成功！" : "取消收藏成功！");
            }
            case "mechanisms_page": {
                Map<String, Object> b = base(r.i("uid", 0)), info = pick(b, "addr content fensi:i guanzhu:i img tel");
                info.put("title", S(b, "real_name")); info.put("uid", N(b, "id"));
                List<Object> imgs = list(); int i = 0;
                for (Object c : lst(b, "certificate")) imgs.add(m("alt", S(obj(c), "alt"), "id", ++i, "media_type", 1, "url", S(obj(c), "url")));
                return single(m("info", info, "us_imgs", imgs));
            }
            case "activity": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : t("courses")) if (N(c, "publish_id") == N(base(r.i("uid", 0)), "id")) l.add(c);
                return oldPage(pickAll(l, "id:i img title"), r);
            }
            case "get_mechanisms": {
                List<Object> l = list();
                for (Map<String, Object> b : t("bases")) {
                    if (r.has("type") && N(b, "type") != r.i("type", 0)) continue;
                    l.add(m("content", S(b, "summary"), "fen", N(b, "fen"), "fensi", N(b, "fensi"), "guanzhu", N(b, "guanzhu"), "id", N(b, "id"),
                            "img", S(b, "img"), "logo", S(b, "img"), "nick_name", S(b, "real_name"), "uid", N(b, "id")));
                }
                return oldPage(l, r);
            }
            case "pictures": {
                List<Object> l = list();
                for (Map<String, Object> a : photos(base(r.i("uid", 0)))) {
                    List<Object> imgs = list(); int i = 0;
                    for (Object url : lst(a, "images")) imgs.add(m("alt", "", "f_id", N(a, "id"), "id", ++i, "media_type", 1, "url", url));
                    l.add(m("content", "", "create_time", S(a, "create_time"), "id", N(a, "id"), "img", S(a, "img"), "imgs", imgs, "title", S(a, "name"), "uid", N(a, "uid")));
                }
                return oldPage(l, r);
            }
        }
        throw new Fail(406, "url错误！");
    }

    static Object newRoute(Req r) {
        Map<String, Object> u, me = user(r);
        switch (r.key) {
            case "v2/jg/homepage": {
                Map<String, Object> b = base(r.i("id", 0)), d = pick(b, "addr authentication contact content id:i real_name certificate:l team:l");
                d.put("summary", S(b, "summary")); d.put("img", S(b, "img"));
                List<Object> news = list(), banners = list();
                for (Map<String, Object> n : t("news")) if (N(n, "uid") == N(b, "id")) {
                    Map<String, Object> o = pick(n, "create_time id:i img title short_content");
                    o.put("reply", comments(2, N(n, "id")).size());
                    news.add(o);
                }
                for (Map<String, Object> c : t("courses")) if (N(c, "publish_id") == N(b, "id") && banners.size() < 3)
                    banners.add(m("id", N(c, "id"), "img", S(c, "img"), "title", S(c, "title"), "url", S(c, "img")));
                d.put("news", news); d.put("banners", banners);
                return d;
            }
            case "v2/jg/news": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> n : t("news")) if (N(n, "uid") == r.i("uid", 0)) mine.add(n);
                if (r.kind != 'o') return pickAll(mine, "id:i img title short_content create_time");
                Map<String, Object> n = byId("news", r.i("id", 0));
                if (n == null) throw new Fail(0, "动态不存在");
                n.put("pv", N(n, "pv") + 1);
                Map<String, Object> d = pick(n, "content create_time id:i pv:i title uid:i");
                int at = mine.indexOf(n);
                Map<String, Object> nx = at >= 0 && at + 1 < mine.size() ? mine.get(at + 1) : null;
                d.put("next", nx == null ? m("id", 0, "title", "") : pick(nx, "id:i title"));
                d.put("reply", comments(2, N(n, "id")).size());
                d.put("liked", liked(me, 2, N(n, "id")) ? 1 : 0);
                d.put("zan", N(n, "zan") + likes(2, N(n, "id")));
                return d;
            }
            case "v2/jg/search": {
                if (r.kind == 'o') {
                    Map<String, Object> b = base(r.i("id", 0));
                    Map<String, Object> d = pick(b, "addr business_scope business_term contact contact_name content credit_code email fensi:i guanzhu:i "
                            + "id:i img img1 isrz:i join_date legal_representative mobile qq real_name reg_addr reg_asset reg_date reg_name reg_office rz_by "
                            + "rz_date rz_expiration rz_quality rz_quality_file rz_quality_other rz_quality_other_file sort:i summary tags tel total_comments:i "
                            + "total_complaint:i type:i uid:i user_name website");
                    d.put("total_comments", comments(4, N(b, "id")).size()); d.put("uid", N(b, "id"));
                    return d;
                }
                String tag = r.s("tag");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> b : t("bases")) {
                    if (r.has("type") && N(b, "type") != r.i("type", 0) || r.has("type2") && N(b, "type2") != r.i("type2", 0)) continue;
                    if ((r.i("recommend", 0) == 1 || tag.equals("tj")) && N(b, "recommend") != 1) continue;
                    if (tag.equals("rz") && N(b, "isrz") != 1 || tag.equals("qt") && N(b, "isrz") == 1) continue;
                    Map<String, Object> o = pick(b, "addr id:i img real_name rz_quality total_complaint:i");
                    o.put("total_comments", comments(4, N(b, "id")).size());
                    l.add(o);
                }
                return paged(l, r.i("page", 1), r.i("size", 10));
            }
            case "v2/jg/likeit": {
                u = need(r);
                int type = r.i("type", 3); long id = r.i("id", 0);
                if ((type == 2 ? byId("news", id) : type == 3 ? byId("comments", id) : null) == null) throw new Fail(0, "内容不存在");
                if (liked(u, type, id)) throw new Fail(0, "您已经点过赞了");
                t("likes").add(m("uid", u.get("id"), "type", type, "id", id));
                return "点赞成功";
            }
            case "v2/jg/postReply": {
                u = need(r);
                int type = r.i("type", 0); long id = r.i("id", 0);
                if (!r.has("content")) throw new Fail(0, "内容不能为空");
                if (type == 3) {
                    Map<String, Object> c = byId("comments", id);
                    if (c == null) throw new Fail(0, "评论不存在");
                    Map<String, Object> to = r.has("reply_id") ? byId("replies", r.i("reply_id", 0)) : c;
                    if (to == null || (to != c && N(to, "cid") != id)) throw new Fail(0, "回复不存在");
                    t("replies").add(m("id", nextId("replies"), "cid", id, "uid", u.get("id"), "to_id", N(to, "uid"), "content", r.s("content")));
                    return "回复成功";
                }
                String table = type == 1 ? "courses" : type == 2 ? "news" : type == 4 ? "bases" : null;
                if (table == null || byId(table, id) == null) throw new Fail(0, "评论对象不存在");
                t("comments").add(m("id", nextId("comments"), "type", type, "target", id, "uid", u.get("id"), "content", r.s("content"), "ctime", now()));
                return "评论成功";
            }
            case "v2/jg/getReplies": {
                List<Map<String, Object>> l = comments(r.i("type", 1), r.i("id", 0));
                Collections.reverse(l);
                List<Object> out = list();
                for (Map<String, Object> c : paged(l, r.i("page_index", 1), r.i("page_size", 10))) {
                    Map<String, Object> a = byId("users", N(c, "uid")), d = pick(c, "content ctime id:i uid:i");
                    List<Object> reps = list();
                    for (Map<String, Object> p : t("replies")) if (N(p, "cid") == N(c, "id")) {
                        Map<String, Object> o = pick(p, "content id:i to_id:i uid:i");
                        o.put("nick_name", nick(N(p, "uid"))); o.put("to_nick_name", nick(N(p, "to_id")));
                        reps.add(o);
                    }
                    d.put("nick_name", nick(N(c, "uid"))); d.put("user_avatar", a == null ? "" : S(a, "avatar")); d.put("replies", reps);
                    d.put("liked", liked(me, 3, N(c, "id")) ? 1 : 0); d.put("zan", N(c, "zan") + likes(3, N(c, "id")));
                    out.add(d);
                }
                return out;
            }
            case "v2/jg/courses": {
                if (r.kind == 'o') {
                    Map<String, Object> c = byId("courses", r.i("id", 0));
                    if (c == null) throw new Fail(0, "课程不存在");
                    Map<String, Object> d = pick(c, "addr grade id:i period period_day:i period_night:i publish_id:i schedule summary title"), b = byId("bases", N(c, "publish_id"));
                    List<Object> imgs = list(); int i = 0;
                    for (Object url : lst(c, "images").isEmpty() ? List.of(S(c, "img")) : lst(c, "images")) imgs.add(m("alt", "", "id", i + 1, "sort_key", i++, "url", url));
                    d.put("images", imgs);
                    d.put("organizer", m("id", N(b, "id"), "tel", S(b, "tel"), "img", S(b, "img"), "real_name", S(b, "real_name")));
                    d.put("favorited", me != null && lst(me, "favorites").contains(N(c, "id")) ? 1 : 0);
                    return d;
                }
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : t("courses")) {
                    if (r.has("uid") && N(c, "publish_id") != r.i("uid", 0) || r.has("country") && N(c, "country") != r.i("country", 0)
                            || r.i("recommend", 0) == 1 && N(c, "recommend") != 1) continue;
                    Map<String, Object> o = pick(c, "addr id:i img publish_id:i sale_price title"), b = byId("bases", N(c, "publish_id"));
                    o.put("publish_name", S(b, "real_name")); o.put("publish_img", S(b, "img"));
                    l.add(o);
                }
                return paged(l, r.i("page", 1), r.i("size", 10));
            }
            case "v2/jg/getPhotos": return pickAll(photos(base(r.i("id", 0))), "id:i img name");
            case "v2/jg/getPhotoImages": {
                Map<String, Object> a = byId("photos", r.i("photo_id", 0));
                if (a == null) throw new Fail(0, "相册不存在");
                List<Object> l = list();
                for (Object url : lst(a, "images")) l.add(m("alt", S(a, "name"), "url", url));
                return paged(l, r.i("page", 1), r.i("size", 10));
            }
            case "v2/user/disableAccount": {
                u = need(r);
                revoke(u);
                t("users").remove(u);
                return "账号已注销";
            }
            case "v2/user/changePassword": {
                u = need(r);
                if (!S(u, "password").equalsIgnoreCase(md5(r.s("old_password")))) throw new Fail(0, "原密码错误");
                if (!r.has("new_password")) throw new Fail(0, "请输入新密码");
                u.put("password", md5(r.s("new_password")));
                return "密码修改成功";
            }
            case "v2/complaints/submit": {
                u = need(r);
                if (!r.has("content")) throw new Fail(0, "内容不能为空");
                t("complaints").add(m("id", nextId("complaints"), "uid", u.get("id"), "content", r.s("content"), "time", now(), "via", "v2"));
                return "提交成功，感谢您的反馈";
            }
            case "v2/articles/guides": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> g : t("guides")) if (S(g, "type").equals(r.s("type"))) l.add(g);
                if (r.kind == 'l') return pickAll(l, "id:i title");
                for (Map<String, Object> g : l) if (N(g, "id") == r.i("id", 0)) return pick(g, "content id:i title");
                throw new Fail(0, "文章不存在");
            }
            case "v2/student_card/search": return pickAll(mine("cards", need(r)), "IMEI RFID ctime id:i student_name uid:i");
            case "v2/student_card/bind": {
                u = need(r);
                if (!r.s("IMEI").matches("\\d{15}")) throw new Fail(0, "请输入正确的IMEI号");
                if (!r.has("student_name")) throw new Fail(0, "请输入学生姓名");
                if (find("cards", "IMEI", r.s("IMEI")) != null) throw new Fail(0, "该学生卡已被绑定");
                t("cards").add(m("id", nextId("cards"), "uid", u.get("id"), "IMEI", r.s("IMEI"), "RFID", r.s("RFID"), "student_name", r.s("student_name"),
                        "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return "绑定成功";
            }
            case "v2/student_card/remove": {
                Map<String, Object> c = byId("cards", r.i("id", 0));
                if (c == null || N(c, "uid") != N(need(r), "id")) throw new Fail(0, "学生卡不存在");
                t("cards").remove(c);
                return "解绑成功";
            }
            case "v2/student_card/edit": {
                List<Map<String, Object>> l = mine("cards", need(r));
                if (l.isEmpty()) throw new Fail(0, "请先绑定学生卡");
                Map<String, Object> c = l.get(l.size() - 1);
                for (Map<String, Object> o : l) if (!r.s("RFID").isEmpty() && S(o, "RFID").equals(r.s("RFID"))) c = o;
                if (r.has("student_name")) c.put("student_name", r.s("student_name"));
                c.put("RFID", r.s("RFID"));
                return "修改成功";
            }
        }
        throw new Fail(406, "url错误！");
    }

    /** The student-card platform's /route/rest: token issue and device list (code 0 = success). */
    static Object jmi(Req r) {
        // Only jimi.oauth.token.get and jimi.user.device.list are answered; any other method fails
        // with code 1003.
        Map<String, Object> cfg = obj(obj(db.get("config")).get("jmi"));
        if (!r.s("app_key").equals(S(cfg, "app_key"))) throw new Fail(1001, "Illegal app_key");
        if (r.s("method").equals("jimi.oauth.token.get")) {
            if (!r.s("user_id").equals(S(cfg, "user_id")) || !r.s("user_pwd_md5").equalsIgnoreCase(S(cfg, "user_pwd_md5"))) throw new Fail(1002, "Illegal account or password");
            String tk = hex(16);
            t("jmi_tokens").add(m("token", tk));
            return m("code", 0, "message", "success", "result", m("accessToken", tk, "account", r.s("user_id"), "appKey", r.s("app_key"),
                    "expiresIn", r.i("expires_in", 7200), "refreshToken", hex(16), "time", now()));
        }
        if (r.s("method").equals("jimi.user.device.list")) {
            if (find("jmi_tokens", "token", r.s("access_token")) == null) throw new Fail(1004, "Illegal access token");
            List<Object> l = list();
            for (Map<String, Object> c : t("cards")) {
                Map<String, Object> o = byId("users", N(c, "uid"));
                if (r.has("target") && !r.s("target").equals(S(o, "mobile"))) continue;
                l.add(m("activateTime", 0L, "bindStatus", 1, "bindingStuName", S(c, "student_name"), "createTime", 0L, "deviceType", "STUDENT_CARD",
                        "imei", S(c, "IMEI"), "sim", S(c, "sim"), "userName", S(o, "mobile")));
            }
            return m("code", 0, "message", "success", "result", l);
        }
        throw new Fail(1003, "Unknown method");
    }

    // ------------------------------------------------------------------ rules
    static Map<String, Object> user(Req r) {
        Map<String, Object> tk = r.has("token") ? find("tokens", "token", r.s("token")) : null;
        if (tk == null || N(tk, "expires") > 0 && N(tk, "expires") < System.currentTimeMillis()) return null;
        return byId("users", N(tk, "uid"));
    }

    static Map<String, Object> need(Req r) {
        Map<String, Object> u = user(r);
        if (u == null) throw r.old ? new Fail(200, "登录超时") : new Fail(-1, "检查到您需要登录！");
        return u;
    }

    static String newToken(Map<String, Object> u) {
        String tk = "tok" + hex(12);
        t("tokens").add(m("token", tk, "uid", u.get("id"), "expires", System.currentTimeMillis() + 30L * 86400000));
        return tk;
    }

    static void revoke(Map<String, Object> u) { t("tokens").removeIf(o -> N(o, "uid") == N(u, "id")); }

    static Map<String, Object> userBean(Map<String, Object> u) {
        return m("mobile", S(u, "mobile"), "name", S(u, "name"), "idcard", S(u, "idcard"), "token", newToken(u));
    }

    static Map<String, Object> newUser(String mobile, String md5) {
        Map<String, Object> u = m("id", nextId("users"), "mobile", mobile, "password", md5.toLowerCase(), "name", "", "idcard", "",
                "nick_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "avatar", "", "balance", "0.00");
        t("users").add(u);
        return u;
    }

    static Map<String, Object> byThird(String bind) {
        for (Map<String, Object> u : t("users")) if (lst(u, "third").contains(bind)) return u;
        return null;
    }

    /** Checks an SMS key (from chkcode2) against its mobile and, where given, the code typed; used() spends it. */
    static Map<String, Object> code(Req r, String mobile, String code, String key) {
        Map<String, Object> c = key == null || key.isEmpty() ? null : find("codes", "key", key);
        if (c == null) throw new Fail(0, "请先获取验证码");
        if (N(c, "expires") < System.currentTimeMillis()) { t("codes").remove(c); throw new Fail(0, "验证码已过期，请重新获取"); }
        if (mobile != null && !mobile.equals(S(c, "mobile"))) throw new Fail(0, "手机号与验证码不匹配");
        if (code != null && !code.equals(S(c, "code"))) throw new Fail(0, "验证码错误");
        return c;
    }

    static void used(Map<String, Object> c) { t("codes").remove(c); }

    static Map<String, Object> payCheck(Req r, Map<String, Object> u) {
        if (S(u, "pay_password").isEmpty()) throw new Fail(0, "请先设置交易密码");
        if (!S(u, "pay_password").equalsIgnoreCase(r.s("password"))) throw new Fail(0, "交易密码错误");
        return code(r, S(u, "mobile"), r.s("yzm"), r.s("sign"));
    }

    static BigDecimal amount(Req r) {
        BigDecimal a = money(r.s("money"));
        if (a.signum() <= 0) throw new Fail(0, "请输入正确的金额");
        return a;
    }

    static BigDecimal money(String s) {
        try { return new BigDecimal(s.isEmpty() ? "0" : s).setScale(2, java.math.RoundingMode.HALF_UP); } catch (NumberFormatException e) { return BigDecimal.ZERO.setScale(2); }
    }

    static void bank(Req r, Map<String, Object> u, boolean all) {
        if (!r.s("bankcard").matches("\\d{12,19}")) throw new Fail(0, "请输入正确的银行卡号");
        if (all && !r.s("idcard").matches("\\d{17}[\\dXx]")) throw new Fail(0, "请输入正确的身份证号");
        if (all && !r.has("bankname")) throw new Fail(0, "请输入持卡人姓名");
        for (String f : new String[]{"bankcard", "bankname", "bankcompany", "bankdetail", "idcard"}) if (r.has(f)) u.put(f, r.s(f));
        if (S(u, "name").isEmpty()) u.put("name", r.s("bankname"));
    }

    static void message(Map<String, Object> u, String title, String detail) {
        t("messages").add(m("id", nextId("messages"), "uid", u.get("id"), "title", title, "time", now(), "detail", detail, "url", ""));
    }

    static String upload(Req r) {
        byte[] f = r.files.get("uploadfile");
        if (f == null || f.length == 0) throw new Fail(0, "请选择图片");
        String fn = String.valueOf(r.fileNames.get("uploadfile")), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".png";
        String name = "u" + (uploads.size() + 1) + hex(4) + ext.replaceAll("[^.A-Za-z0-9]", "");
        uploads.put(name, f);
        return "http://" + r.host + "/upload/" + name;
    }

    static Map<String, Object> address(Req r, Map<String, Object> u) {
        Map<String, Object> a = byId("addresses", r.i("id", 0));
        if (a == null || N(a, "uid") != N(u, "id")) throw new Fail(0, "地址不存在");
        return a;
    }

    static Map<String, Object> base(long id) {
        Map<String, Object> b = byId("bases", id);
        if (b == null) throw new Fail(0, "机构不存在");
        return b;
    }

    static List<Map<String, Object>> photos(Map<String, Object> b) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> a : t("photos")) if (N(a, "uid") == N(b, "id")) l.add(a);
        return l;
    }

    static List<Map<String, Object>> comments(long type, long target) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : t("comments")) if (N(c, "type") == type && N(c, "target") == target) l.add(c);
        return l;
    }

    static boolean liked(Map<String, Object> u, long type, long id) {
        if (u != null) for (Map<String, Object> l : t("likes")) if (N(l, "uid") == N(u, "id") && N(l, "type") == type && N(l, "id") == id) return true;
        return false;
    }

    static long likes(long type, long id) {
        return t("likes").stream().filter(l -> N(l, "type") == type && N(l, "id") == id).count();
    }

    static String nick(long uid) { Map<String, Object> u = byId("users", uid); return u == null ? "已注销用户" : S(u, "nick_name"); }

    // ------------------------------------------------------------------ store and envelopes
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> t(String table) { return (List<Map<String, Object>>) db.computeIfAbsent(table, k -> new ArrayList<>()); }

    static List<Map<String, Object>> mine(String table, Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : t(table)) if (N(o, "uid") == N(u, "id")) l.add(o);
        return l;
    }

    static Map<String, Object> find(String table, String k, String v) {
        for (Map<String, Object> o : t(table)) if (S(o, k).equals(v)) return o;
        return null;
    }

    static Map<String, Object> byId(String table, long id) {
        for (Map<String, Object> o : t(table)) if (o.containsKey("id") && N(o, "id") == id) return o;
        return null;
    }

    static long nextId(String table) { long n = 0; for (Map<String, Object> o : t(table)) n = Math.max(n, N(o, "id")); return n + 1; }

    static String S(Map<String, Object> o, String k) {
        Object v = o == null ? null : o.get(k);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    static long N(Map<String, Object> o, String k) {
        Object v = o == null ? null : o.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return Long.parseLong(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    @SuppressWarnings("unchecked")
    static List<Object> lst(Map<String, Object> o, String k) {
        Object v = o.get(k);
        if (!(v instanceof List)) o.put(k, v = new ArrayList<>());
        return (List<Object>) v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    /** Copies the named fields; "k:i" is a number (0 when absent), "k:l" a list ([]), "k:b" a boolean, others strings (""). */
    static Map<String, Object> pick(Map<String, Object> row, String spec) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String f : spec.split(" ")) {
            String k = f.replaceAll(":.*", ""), t = f.contains(":") ? f.substring(f.indexOf(':') + 1) : "";
            Object v = row == null ? null : row.get(k);
            d.put(k, t.equals("i") ? (Object) N(row, k) : t.equals("l") ? (v instanceof List ? v : list()) : t.equals("b") ? (Object) Boolean.TRUE.equals(v) : S(row, k));
        }
        return d;
    }

    static List<Object> pickAll(List<Map<String, Object>> rows, String spec) {
        List<Object> l = list();
        for (Map<String, Object> r : rows) l.add(pick(r, spec));
        return l;
    }

    static <T> List<T> paged(List<T> all, int page, int size) {
        page = Math.max(page, 1); size = size < 1 ? 10 : size;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Object oldPage(List<Object> all, Req r) {
        int pi = Math.max(r.i("page_index", 1), 1), ps = r.i("page_size", 10);
        return m("err_code", 1, "err_msg", "ok", "data_array", m("data_list", paged(all, pi, ps), "pageindex", pi, "pagesize", ps < 1 ? 10 : ps));
    }

    static Map<String, Object> ok(String msg) { return m("err_code", 1, "err_msg", msg); }
    static Map<String, Object> single(Object d) { return m("err_code", 1, "err_msg", "ok", "data_single", d); }
    static Map<String, Object> many(List<?> l) { return m("err_code", 1, "err_msg", "ok", "data_array", m("data_list", l)); }
    static List<Object> list() { return new ArrayList<>(); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        return d;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes]; RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
            return h.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** A small JSON reader (objects, arrays, strings, numbers as Long/Double, true/false/null) and writer. */
    static class Json {
        final String s; int i;
        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> o = new LinkedHashMap<>(); i++;
                for (ws(); s.charAt(i) != '}'; ws()) {
                    String k = (String) value(); ws(); i++;
                    o.put(k, value()); ws();
                    if (s.charAt(i) == ',') i++;
                }
                i++; return o;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>(); i++;
                for (ws(); s.charAt(i) != ']'; ws()) { l.add(value()); ws(); if (s.charAt(i) == ',') i++; }
                i++; return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch != '\\') { b.append(ch); continue; }
                    ch = s.charAt(++i);
                    if (ch == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                    else b.append(ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch);
                }
                i++; return b.toString();
            }
            int st = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(st, i);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        static String write(Object o) { StringBuilder b = new StringBuilder(); write(b, o); return b.toString(); }

        static void write(StringBuilder b, Object o) {
            if (o instanceof Map) {
                b.append('{'); String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { b.append(sep); write(b, String.valueOf(e.getKey())); b.append(':'); write(b, e.getValue()); sep = ","; }
                b.append('}');
            } else if (o instanceof Collection) {
                b.append('['); String sep = "";
                for (Object e : (Collection<?>) o) { b.append(sep); write(b, e); sep = ","; }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray())
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                b.append('"');
            } else if (o instanceof Double && (Double) o == Math.rint((Double) o)) b.append(((Double) o).longValue());
            else b.append(o == null ? "\"\"" : o);
        }
    }
}
