/*
 * Stand-in for the game's server (not rebuilt here): every EgameApi.php?a=NAME endpoint the SDK calls, in memory.
 * JDK only: java stubs/server/EgameServer.java [port] [--latest VERSION] [--min VERSION] [--refund USERID,...]
 * Port 8080 by default, on 127.0.0.1. Signs are checked with the manifest's UGAME_CLIENT_SECRET; the URLs it sends
 * are encrypted as AESUtilTools encrypts, and it serves the plain pages they name.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EgameServer {
    static final String SECRET = "shxy-client-secret";
    private final HttpServer http;
    private final String base;
    private String latest;
    private String minimum;
    private final Set<String> refunds = new HashSet<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();

    public static void main(String[] args) throws Exception {
        EgameServer server = start(args);
        System.out.println("EgameServer on " + server.base);
    }

    /** args: [port] [--latest VERSION] [--min VERSION] [--refund USERID,...]; port 0 takes a free one. */
    public static EgameServer start(String... args) throws IOException {
        return new EgameServer(args);
    }

    private EgameServer(String[] args) throws IOException {
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--latest": latest = args[++i]; break;
                case "--min": minimum = args[++i]; break;
                case "--refund": refunds.addAll(Arrays.asList(args[++i].split(","))); break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/page/")) {
                send(ex, 200, "text/html", "<html><body><h1>" + path.substring(6) + "</h1></body></html>");
            } else if (path.equals("/EgameApi.php")) {
                String a = p.remove("a");
                if ("getUrl".equals(a)) {
                    p.put("Time", p.remove("signtime"));
                    boolean ok = signed(p);
                    send(ex, ok ? 200 : 403, "text/html", "<html><body><h1>" + (ok ? "game " + p.get("userId") : "bad sign") + "</h1></body></html>");
                } else {
                    send(ex, 200, "application/json", json(api(a, p)));
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, String> api(String a, Map<String, String> p) throws Exception {
        Map<String, String> r = new LinkedHashMap<>();
        if ("showRedPoint".equals(a)) {
            return ok(r, "logoflag", "1", "cusflag", "1");
        }
        if ("getPrivacy".equals(a)) {
            return ok(r, "url", encrypt(base + "page/privacy"));
        }
        if (!signed(p)) {
            return fail(r, "簽名錯誤");
        }
        switch (String.valueOf(a)) {
            case "userLogin": {
                String name = p.get("userName");
                String pwd = decrypt(p.get("pwd"));
                if (!accounts.containsKey(name)) {
                    accounts.put(name, pwd);
                } else if (!accounts.get(name).equals(pwd)) {
                    return fail(r, "密碼錯誤");
                }
                return ok(r, "Sdkuid", user("name:" + name));
            }
            case "vistorLogin":
                return ok(r, "Sdkuid", user("device:" + p.get("deviceId")));
            case "facebookLogin":
                return ok(r, "Sdkuid", user("facebook:" + p.get("token")));
            case "checkVersion": {
                String version = p.get("version");
                String code = older(version, minimum) ? "100" : older(version, latest) ? "101" : null;
                if (code == null) {
                    return fail(r, "已是最新版本");
                }
                // the optional prompt's OK closes it and its other button updates; the forced one's OK updates
                boolean forced = code.equals("100");
                return ok(r, "Code", code, "message", "發現新版本 " + (forced ? minimum : latest),
                        "btnOk", forced ? "立即更新" : "稍後再說", "cancelBtn", forced ? "退出遊戲" : "立即更新",
                        "packname", p.get("packname"));
            }
            case "saveRoleInfo":
                return ok(r, "logoflag", "1", "cusflag", "1", "isRefund", refunds.contains(p.get("userId")) ? "1" : "0",
                        "cusBase", encrypt(base + "page/service"));
            case "google_pay_order": {
                String cpOrderId = p.get("cpOrderId");
                if (orders.containsKey(cpOrderId)) {
                    return ok(r, "Code", "400", "sdkSku", orders.get(cpOrderId), "url", encrypt(base + "page/order?cpOrderId=" + cpOrderId));
                }
                orders.put(cpOrderId, p.get("sku"));
                return ok(r, "Code", "100", "sdkSku", p.get("sku"));
            }
            case "new_google_pay": {
                String sku = orders.get(p.get("cpOrderId"));
                if (sku == null || !sku.equals(p.get("sku")) || !p.get("originalJson").contains(p.get("purchaseToken"))) {
                    return fail(r, "訂單不存在");
                }
                if (!paid.add(p.get("purchaseToken"))) {
                    return fail(r, "訂單已處理");
                }
                return ok(r, "cpOrderId", p.get("cpOrderId"));
            }
            case "getGameUrl":
                return ok(r, "url", base + "page/game");
            default:
                return fail(r, "unknown api " + a);
        }
    }

    private String user(String key) {
        return users.computeIfAbsent(key, k -> String.valueOf(100001 + users.size()));
    }

    private static Map<String, String> ok(Map<String, String> r, String... pairs) {
        r.put("Status", "1");
        for (int i = 0; i < pairs.length; i += 2) {
            r.put(pairs[i], pairs[i + 1]);
        }
        return r;
    }

    private static Map<String, String> fail(Map<String, String> r, String msg) {
        r.put("Status", "0");
        r.put("msg", msg);
        return r;
    }

    /** True when version is below the other one, compared number by number ("3.0" < "3.1" < "3.10"). */
    private static boolean older(String version, String other) {
        if (other == null) {
            return false;
        }
        String[] a = version.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** paramSign = md5 of the other values in the order of their names, then the client secret. */
    private static boolean signed(Map<String, String> p) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sign = sorted.remove("paramSign");
        StringBuilder sb = new StringBuilder();
        for (String value : sorted.values()) {
            sb.append(value);
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + SECRET).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equals(sign);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec("EgameSdkAesKey16".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("EgameSdkAesIv016".getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    static String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String json(Map<String, String> r) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : r.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"")
                    .append(String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append('}').toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
