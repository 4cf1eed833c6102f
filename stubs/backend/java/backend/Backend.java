// Part of the stand-in backend in stubs/: the server, the envelope, form and multipart parsing, paging, images and the /stub/ controls.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/*
 * Stand-in for the app's server: answers every /api/ path the app calls, on HTTP :80 and HTTPS :443 of 127.0.0.1,
 * for www.cardapp.example, www.cardservice.example and www.service.example (names mapped by stubs/hosts).
 * The TLS key store was made once with:
 *   keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -startdate "2020/01/01 00:00:00" -validity 10950 \
 *     -dname CN=www.cardapp.example \
 *     -ext SAN=dns:www.cardapp.example,dns:www.cardservice.example,dns:www.service.example \
 *     -storetype PKCS12 -keystore stubs/backend/server.p12 -storepass backend
 *   keytool -exportcert -alias backend -keystore stubs/backend/server.p12 -storepass backend -file backend.crt
 *   keytool -importcert -noprompt -alias backend -file backend.crt -storetype PKCS12 \
 *     -keystore src/main/res/raw/ssl -storepass KEYSTORE_PASSWORD
 */
public class Backend {
    static final String PING = "rentcard-backend";
    static final String IMG = "http://www.service.example/img/";
    static final Map<String, Route> API = new HashMap<>();
    static final Map<String, Route> STUB = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static boolean started;

    interface Route { JsonObject run(Req r) throws Exception; }

    /** A failure answer: infoCode != 0 with a readable info. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String info) { super(info); this.code = code; }
        Fail(String info) { this(1, info); }
    }

    /** Starts the server once per JVM; when the ports are taken, checks that it is this server answering there. */
    public static synchronized void start() {
        if (started) return;
        System.setProperty("java.awt.headless", "true");
        Store.reset();
        Users.register();
        Shops.register();
        Orders.register();
        Owner.register();
        Wallets.register();
        Social.register();
        stubs();
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 64);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
            } catch (BindException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", Backend::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
                s.start();
            }
        } catch (BindException e) {
            if (!answers()) throw new IllegalStateException("ports 80/443 are taken and the backend does not answer there", e);
        } catch (Exception e) {
            throw new IllegalStateException("backend did not start", e);
        }
        started = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static boolean answers() {
        try (InputStream in = new URL("http://www.cardapp.example/stub/ping").openStream()) {
            return PING.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "backend".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend/server.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void on(String path, Route r) { API.put(path, r); }

    private static void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                send(x, 200, "application/json; charset=utf-8", answer(API, path.substring(5), new Req(x)));
            } else if (path.equals("/stub/ping")) {
                send(x, 200, "text/plain", PING.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stub/")) {
                send(x, 200, "application/json; charset=utf-8", answer(STUB, path.substring(6), new Req(x)));
            } else if (path.startsWith("/img/")) {
                byte[] b = image(path.substring(5));
                send(x, 200, b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b);
            } else if (path.equals("/app.apk")) {
                byte[] b = new byte[4096];
                System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, b, 0, 4);
                send(x, 200, "application/vnd.android.package-archive", b);
            } else if (path.equals("/index.php")) {
                send(x, 200, "text/html; charset=utf-8", "<html><body><h3>Service terms</h3><p>Cards are rented at the owner's risk.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }

    /** The envelope: {"infoCode":0,"info":"ok","data":{...}} or infoCode != 0 with info. */
    private static byte[] answer(Map<String, Route> routes, String path, Req r) {
        JsonObject env = new JsonObject();
        try {
            Route route = routes.get(path);
            if (route == null && path.startsWith("pay/")) route = q -> null;
            if (route == null) throw new Fail(404, "unknown path: " + path);
            JsonObject data;
            synchronized (Store.class) {
                data = route.run(r);
            }
            env.addProperty("infoCode", 0);
            env.addProperty("info", "ok");
            env.add("data", data == null ? new JsonObject() : data);
        } catch (Fail f) {
            env.addProperty("infoCode", f.code);
            env.addProperty("info", f.getMessage());
        } catch (NumberFormatException e) {
            env.addProperty("infoCode", 1);
            env.addProperty("info", "bad input");
        } catch (Exception e) {
            e.printStackTrace();
            env.addProperty("infoCode", 500);
            env.addProperty("info", "server error: " + e);
        }
        return env.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws Exception {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    /** An uploaded image, or a small solid-colour PNG made for the name. */
    static synchronized byte[] image(String file) throws Exception {
        String name = file.replaceAll("\\.[a-z]+$", "");
        if (Store.uploads.containsKey(name)) return Store.uploads.get(name);
        byte[] b = images.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int h = name.hashCode();
            Color c = Color.getHSBColor((h & 0xFFFF) / 65536f, 0.45f + ((h >>> 16) & 0xFF) / 1024f, 0.85f);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, b = out.toByteArray());
        }
        return b;
    }

    static String img(String name) { return IMG + name + ".png"; }

    /** One page of 10 by the cursor `next` (an offset; absent, "" or "null" = first page). */
    static JsonObject page(List<?> rows, String next) {
        int start = 0;
        try { start = Math.max(0, Integer.parseInt(next)); } catch (NumberFormatException ignored) { }
        if (start >= rows.size()) start = rows.isEmpty() ? 0 : (rows.size() - 1) / 10 * 10;
        int end = Math.min(rows.size(), start + 10);
        String n = end < rows.size() ? String.valueOf(end) : "";
        return Store.o("prev", start > 0 ? String.valueOf(Math.max(0, start - 10)) : "", "next", n,
                "page_is_last", n.isEmpty(), "datas", rows.subList(start, end));
    }

    private static void stubs() {
        STUB.put("reset", r -> { Store.reset(); return null; });
        STUB.put("sms_code", r -> {
            String code = Store.s.smsCodes.get(r.s("mobile"));
            if (code == null) throw new Fail("no code sent to " + r.s("mobile"));
            return Store.o("mobile", r.s("mobile"), "code", code);
        });
        STUB.put("verify_card", Owner::verify);
        STUB.put("order_used", Orders::markUsed);
        STUB.put("refund_step", Orders::refundStep);
        STUB.put("paid", Orders::paidOutside);
        STUB.put("upgrade", r -> {
            if (!r.s("version").isEmpty()) Store.s.version = r.s("version");
            Store.s.force = r.i("force");
            return Store.o("version", Store.s.version, "is_force", Store.s.force);
        });
    }

    /** A request's fields (query, urlencoded or multipart body) and uploaded files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange x) throws Exception {
            form(x.getRequestURI().getRawQuery());
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
                else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = find(b, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
                int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = find(b, sep, start);
                if (head < 0 || next < 0) break;
                String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) files.put(name, content);
                else p.put(name, new String(content, StandardCharsets.UTF_8));
                at = next;
            }
        }

        private static int find(byte[] b, byte[] pat, int from) {
            outer:
            for (int i = from; i <= b.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A field, "" when absent. */
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        boolean has(String k) { return p.containsKey(k); }

        int i(String k) {
            String v = s(k);
            if (v.isEmpty() || v.equals("null")) return 0;
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fail("bad " + k + ": " + v); }
        }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { throw new Fail("bad " + k + ": " + s(k)); }
        }

        /** The user of the token, or null. */
        Store.User userOrNull() {
            Integer uid = Store.s.tokens.get(s("token"));
            return uid == null ? null : Store.s.users.get(uid);
        }

        /** The user of the token, or a 1002 failure. */
        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail(1002, "please log in");
            return u;
        }
    }
}
