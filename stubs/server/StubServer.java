// Stand-in for the game's server, which cannot be had here: a small HTTPS server of its own that
// answers every host name in the hosts file beside it on 127.0.0.1:443. It keeps in memory what the
// app stores on the server (accounts, passwords, bound phone, ID card and Alipay, gifts, orders),
// writes each SMS code it "sends" to its log, and leaves orders unpaid unless a test's own call
// (/__stub/markPaid) marks one paid.
// Run: java stubs/server/StubServer.java [work dir] [port] [hosts file]; the work dir gets the keystore and
// the truststore that the app is pointed at.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the game SDK's HTTP API from memory over HTTPS: main reads the host names, makes a
 * certificate for them, fills ROUTES and starts one context that sends every request to handle.
 * handle merges query and form parameters, turns the path (plus ct and ac) into a route key, runs
 * the matching lambda and wraps its result in a JSON envelope of status, msg and data. Handlers
 * share the static maps USERS, SMS_CODES and ORDERS and the IDS counter, and most first call
 * current to find the signed-in user by uid and token. A refusal is a thrown Fail whose status and
 * message go into the envelope while the HTTP status stays 200, and routes under /__stub/ let a
 * test read and set this state without being counted as app traffic.
 */
public class StubServer {

    /** A refusal: the envelope carries this status and msg instead of 200. */
    static class Fail extends RuntimeException {
        /**
         * Written into the envelope's status field in place of 200; the routes use 400 for bad
         * input, 201 and 202 for an expired or missing login and 404 for an unknown order.
         */
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** What a handler gives back: the envelope's data, and fields beside it (sdkLoginInfo, time). */
    static class Reply {
        final Object data;
        /**
         * Each entry becomes a top-level field after data, in insertion order, as login does with
         * sdkLoginInfo.
         */
        final Map<String, Object> extra = new LinkedHashMap<>();
        String msg = "success";

        Reply(Object data) {
            this.data = data;
        }

        Reply msg(String msg) {
            this.msg = msg;
            return this;
        }

        Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    /**
     * One account's whole state, keyed by uid in USERS; the log lists are filled newest first by
     * logPoints, logCoins and the wallet routes and read back through page().
     */
    static class User {
        String uid, account, mobile, password, token;
        String realName, idCard, alipayName, alipayAccount, wechatOpenid;
        /**
         * Ids of gift packs claimed through receiveLb; a second claim of the same id is refused
         * because add returns false.
         */
        final java.util.Set<String> gifts = ConcurrentHashMap.newKeySet();
        double money;
        int coin, integral, tickets;
        /**
         * Nums from LEVEL_AWARDS already paid out by getAward; add returning false marks a repeat.
         */
        final java.util.Set<Integer> claimedAwards = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> mails = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> withdrawals = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> exchanges = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> goods = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> pointsLog = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> coinLog = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> walletLog = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> pointsGoods = new java.util.concurrent.CopyOnWriteArrayList<>();
        final List<Map<String, Object>> ticketLog = new java.util.concurrent.CopyOnWriteArrayList<>();
        int messageCount;
        /**
         * Stays true until the first login(), which then reports reg "1" and is_new_user 1 once
         * and clears it; /__stub/addUser clears it up front.
         */
        boolean isNew = true;
    }

    /**
     * Route key, lower case as routeKey makes it, to handler; filled once by routes() before the
     * server starts and only read afterwards.
     */
    static final Map<String, Function<Map<String, String>, Object>> ROUTES = new LinkedHashMap<>();
    /**
     * Accounts by uid, as a string.
     */
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /**
     * The last code sent to each mobile: a new send replaces it and a correct check removes it, so
     * one code serves one check whatever flow asked for it.
     */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /**
     * Web-pay orders by oid, "P" plus a number, each with a paid flag that starts false.
     */
    static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    /**
     * One counter for user uids, T and P order ids and points-goods ids, so no number is handed
     * out twice across them; the first user gets 10001.
     */
    static final AtomicInteger IDS = new AtomicInteger(10000);
    /**
     * Counts the app's requests only, never /__stub/ ones; /__stub/requests reads it.
     */
    static final AtomicInteger REQUESTS = new AtomicInteger();
    /**
     * Every parameter map the app sent, by route key, oldest first; /__stub/seen returns the last
     * one.
     */
    static final Map<String, List<Map<String, String>>> SEEN = new ConcurrentHashMap<>();
    /**
     * The version the app is told about; /__stub/release changes it, and both getLatestVersion and
     * azindex.index read it.
     */
    static final Map<String, Object> LATEST_VERSION = new ConcurrentHashMap<>(Map.of("version", "1", "is_mandatory_update", 0,
            "url", "https://www.gamesdk.example/download/game.apk", "summary", ""));

    /** The voucher every account holds: 1 yuan off an order of 6. */
    static final Map<String, Object> VOUCHER = obj("id", 101, "money", "1", "use_money", "6", "start_date", 1700000000,
            "expire_date", 1900000000, "add_date", 1700000000, "remark", "满6减1");

    /** The game's gift packs: id, name, content. */
    static final String[][] GIFT_CARDS = {{"g1", "新手礼包", "元宝x100"}, {"g2", "等级礼包", "强化石x10"}};

    /** The level awards: num, role level, red packet in fen (0 is a gift code instead). A role reported here is level 1. */
    static final int[][] LEVEL_AWARDS = {{1, 1, 50}, {2, 1, 0}, {3, 10, 200}};

    /**
     * The code a claimed code award shows: num 2 for uid 10001 gives HB-2-10001.
     */
    static String awardCode(User user, int num) {
        return "HB-" + num + "-" + user.uid;
    }

    /** The red-packet wallet's withdrawal choices: num, name, price, award type ("2" is a physical prize). */
    static final Object[][] WITHDRAW_PRIZES = {{1, "0.5元", 0.5, "1"}, {2, "游戏周边", 0.5, "2"}};

    /** A withdrawal's review state by its status number. */
    static final String[] REVIEW_STATES = {"", "待审核", "已通过", "已拒绝", "已转账", "转账失败"};

    /** A withdrawal or exchange log row, waiting for review. */
    static Map<String, Object> record(String title, String money, int num) {
        // Status 1 is the first named entry of REVIEW_STATES; /__stub/review changes it later.
        return obj("title", title, "money", money, "add_time", now(),
                "status", 1, "remark", "", "num", num);
    }

    /** An amount without trailing zeros: 1.50 is "1.5" and 0 is "0". */
    static String plain(double amount) {
        // BigDecimal.valueOf goes through Double.toString, so 0.5 stays "0.5" rather than a long
        // binary expansion.
        return java.math.BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    static String now() {
        // Local time to the minute, used in log rows and review records.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** Changes the user's points and logs it, newest first. */
    static void logPoints(User user, String title, int points) {
        // points may be negative, as the points shop passes -100; only a positive value gets a
        // plus sign, so the row reads "+100" or "-100".
        user.integral += points;
        user.pointsLog.add(0, obj("title", title, "integral_amount", (points > 0 ? "+" : "") + points, "time", now()));
    }

    /** Changes the user's platform coins and logs it, newest first. */
    static void logCoins(User user, String title, int coins) {
        // coins may be negative, as coinPay passes them; 5 logs "+5" and -5 logs "-5".
        user.coin += coins;
        user.coinLog.add(0, obj("type_name", title, "coin", (coins > 0 ? "+" : "") + coins, "create_time", now()));
    }

    /** One page (from 1) of a list, limit rows long. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        // page and limit come from the request: page 2 with limit 10 starts at row 10, and a page
        // past the end gives an empty list; a non-number throws NumberFormatException, which
        // handle turns into HTTP 500.
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * limit;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + limit));
    }

    /**
     * Positional arguments with defaults: work dir target/stub-server, port 443, hosts file
     * stubs/server/hosts.
     */
    public static void main(String[] args) throws Exception {
        File work = new File(args.length > 0 ? args[0] : "target/stub-server");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        work.mkdirs();
        List<String> hosts = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args.length > 2 ? args[2] : "stubs/server/hosts"))) {
            String[] parts = line.trim().split("\\s+");
            // Lines without exactly two fields, and lines starting with #, are skipped.
            if (parts.length == 2 && !line.startsWith("#")) hosts.add(parts[1]);
        }
        // Binds to loopback only, with a backlog of 64 pending connections.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        // The keystore must exist before sslContext loads it.
        File keystore = makeCertificate(work, hosts);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        // Routes are registered before start, so no request meets a half-filled table.
        routes();
        // One context for "/" takes every path; the real dispatch is by route key inside handle.
        server.createContext("/", StubServer::handle);
        server.start();
        log("listening on 127.0.0.1:" + port + " for " + hosts.size() + " hosts");
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    /** A self-signed certificate naming every host, in a keystore, and a truststore that trusts it. */
    static File makeCertificate(File work, List<String> hosts) throws Exception {
        // Old files are deleted first because keytool refuses to create or import a key under an
        // alias that already exists in the store.
        File keystore = new File(work, "server.jks");
        File truststore = new File(work, "truststore.jks");
        File cert = new File(work, "server.cer");
        keystore.delete();
        truststore.delete();
        cert.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        san.append(",dns:localhost,ip:127.0.0.1");
        // A 2048-bit RSA key with a self-signed certificate valid for 3650 days.
        run("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", keystore.getPath(),
                "-storepass", "changeit", "-keypass", "changeit", "-storetype", "JKS");
        // The certificate is exported in PEM form (-rfc) and imported into a fresh truststore that
        // the app is pointed at.
        run("keytool", "-exportcert", "-alias", "stub", "-keystore", keystore.getPath(), "-storepass", "changeit",
                "-rfc", "-file", cert.getPath());
        File tmp = new File(work, "truststore.tmp");
        tmp.delete();
        run("keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-keystore", tmp.getPath(),
                "-storepass", "changeit", "-storetype", "JKS");
        // renameTo reports failure by returning false rather than throwing, hence the explicit
        // check.
        if (!tmp.renameTo(truststore)) throw new IllegalStateException("cannot write " + truststore);
        return keystore;
    }

    static void run(String... command) throws Exception {
        // stderr is merged into stdout and all output is read before waitFor, so the child cannot
        // stall on a full pipe.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit becomes an exception carrying the command and its output, which stops
        // main.
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + "\n" + out);
    }

    static SSLContext sslContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and randomness select the JDK defaults; only the key manager matters
        // for a server presenting its own certificate.
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ------------------------------------------------------------------ plumbing

    static void handle(HttpExchange ex) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            // Query parameters go in first, so a form field of the same name overwrites them.
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Only form bodies are parsed; any other body is read and dropped.
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            // Routing uses the decoded ct and ac values, which also stay in params for the
            // handler.
            String key = routeKey(ex.getRequestURI().getPath(), params);
            Function<Map<String, String>, Object> route = ROUTES.get(key);
            // Test control calls stay out of the count and the seen log, so both reflect only the
            // app's traffic.
            if (!key.startsWith("/__stub/")) {
                REQUESTS.incrementAndGet();
                SEEN.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(params);
            }
            log(ex.getRequestMethod() + " " + host + " " + key + " " + safe(params));
            String json;
            // An unknown route gets an envelope with status 200 and empty data rather than an
            // error; the log line marks it.
            if (route == null) {
                log("  (no route: an empty answer)");
                json = envelope(200, "success", new Reply(Map.of()));
            } else {
                try {
                    Object result = route.apply(params);
                    // A handler returning "RAW:" plus text has that text sent without the
                    // envelope, as the WeChat OAuth routes and the box download do.
                    if (result instanceof String && ((String) result).startsWith("RAW:")) {
                        json = ((String) result).substring(4);
                    } else {
                        // A bare value is wrapped with msg "success"; a Reply keeps its own msg
                        // and extra fields.
                        Reply reply = result instanceof Reply ? (Reply) result : new Reply(result);
                        json = envelope(200, reply.msg, reply);
                    }
                } catch (Fail f) {
                    // Only Fail is caught here; any other exception from a handler falls to the
                    // outer catch and becomes HTTP 500.
                    json = envelope(f.status, f.getMessage(), new Reply(Map.of()));
                }
            }
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            // Formatted in GMT with English day and month names, whatever the machine's locale and
            // zone.
            SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            date.setTimeZone(TimeZone.getTimeZone("GMT"));
            ex.getResponseHeaders().set("Date", date.format(new Date()));
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The HTTP status is 200 for every answer that gets this far, refusals included; the
            // length is the UTF-8 byte count, which for Chinese text exceeds the string length.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            log("error: " + e);
            try {
                // If headers were already sent this throws too and is ignored; the exchange is
                // closed either way.
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Builds the log view of the parameters: empty values and the device, permission, SDK and
     * packaging keys matched by the pattern are left out.
     */
    static String safe(Map<String, String> params) {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && !e.getKey().matches("imei2?|meid|mac|android_?id|oaid.*|screen|device_.*|READ_PHONE_STATE|WRITE_EXTERNAL_STORAGE|network_type|android_version|ad_oaid_time|sdk_.*|format|shouyou|package|app_name|ext_add")) {
                shown.put(e.getKey(), e.getValue());
            }
        }
        return shown.toString();
    }

    /** The route of a request: its path, with ct and ac when the path is a "?ct=..&ac=.." one; lower case. */
    static String routeKey(String path, Map<String, String> params) {
        // Trailing slashes go first: "/mobile/" with ct=sendCode and ac=sendSdkLoginCode becomes
        // "/mobile/?ct=sendcode.sendsdklogincode", and "/" with ct=azmember and ac=getMoney
        // becomes "/?ct=azmember.getmoney".
        String key = path.replaceAll("/+$", "");
        if (params.containsKey("ct") && params.containsKey("ac")) key += "/?ct=" + params.get("ct") + "." + params.get("ac");
        return key.toLowerCase(Locale.ROOT);
    }

    /**
     * A pair without = gets an empty value, URLDecoder turns + into a space, and a later duplicate
     * overwrites an earlier one.
     */
    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /**
     * Field order is status, msg, data, then the extras, e.g. a login answers
     * {"status":200,"msg":"success","data":{...},"sdkLoginInfo":{...}}.
     */
    static String envelope(int status, String msg, Reply reply) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("msg", msg);
        map.put("data", reply.data);
        map.putAll(reply.extra);
        return Json.write(map);
    }

    static void route(String key, Function<Map<String, String>, Object> handler) {
        // Lowercased to match routeKey, so the mixed-case paths in routes() match whatever casing
        // the app sends.
        ROUTES.put(key.toLowerCase(Locale.ROOT), handler);
    }

    /**
     * Takes alternating keys and values; each key must be a String, and an odd count throws
     * ArrayIndexOutOfBoundsException. Insertion order fixes the JSON field order.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        // Missing and empty values both fail with 400 and the caller's own message.
        if (v == null || v.isEmpty()) throw new Fail(400, msg);
        return v;
    }

    /** The signed-in user named by the request's real_uid (else uid) and token; uid may be the game's own id. */
    static User current(Map<String, String> p) {
        // real_uid wins when present and non-empty; with neither, String.valueOf gives "null",
        // which matches no user, so the request fails with 201 like a wrong token.
        String uid = p.get("real_uid") != null && !p.get("real_uid").isEmpty() ? p.get("real_uid") : p.get("uid");
        User user = USERS.get(String.valueOf(uid));
        if (user == null || !user.token.equals(p.get("token"))) throw new Fail(201, "登录已过期，请重新登录");
        return user;
    }

    /** Reverses AESUtil: the key is the server's date (yyyyMMdd) and an 8-character suffix. */
    static String decryptMobile(String value) {
        if (value == null) return null;
        // An already plain mobile, 1 followed by ten digits, is returned unchanged.
        if (value.matches("1\\d{10}")) return value;
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Nine keys are tried, today, yesterday and tomorrow with three suffixes each, so a date
        // one day off still decrypts; the 8-character date plus an 8-character suffix makes a
        // 16-byte AES-128 key, and the first plaintext shaped like a mobile wins.
        for (long offset : new long[]{0, -86400000L, 86400000L}) {
            for (String suffix : new String[]{"18300000", "00000000", "KEY_PART"}) {
                try {
                    String key = day.format(new Date(System.currentTimeMillis() + offset)) + suffix;
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    String plain = new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
                    if (plain.matches("1\\d{10}")) return plain;
                } catch (Exception ignored) {
                }
            }
        }
        // Reached when no key yields a valid mobile.
        throw new Fail(400, "手机号格式错误");
    }

    /**
     * Each digit is 0 to 9, so a code may start with 0; the code is only logged and stored, for
     * tests to read through /__stub/sms.
     */
    static String sendCode(String mobile, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append((int) (Math.random() * 10));
        SMS_CODES.put(mobile, code.toString());
        log("SMS to " + mobile + ": code " + code);
        return code.toString();
    }

    static void checkCode(String mobile, String code) {
        if (code == null || code.isEmpty()) throw new Fail(400, "请输入验证码");
        // A wrong code leaves the stored one for a retry; a correct one is removed, so it works
        // once.
        if (!code.equals(SMS_CODES.get(mobile))) throw new Fail(400, "验证码错误");
        SMS_CODES.remove(mobile);
    }

    /**
     * Linear scan over all users; with create set, a new account is named m plus the last four
     * digits, so 13800001234 gives m1234.
     */
    static User userByMobile(String mobile, boolean create) {
        for (User u : USERS.values()) if (mobile.equals(u.mobile)) return u;
        if (!create) return null;
        User user = newUser("m" + mobile.substring(7), null);
        user.mobile = mobile;
        return user;
    }

    static User userByAccount(String account) {
        // An account name or a bound mobile both match; the first hit in USERS' iteration order
        // wins.
        for (User u : USERS.values()) if (account.equals(u.account) || account.equals(u.mobile)) return u;
        return null;
    }

    static User newUser(String account, String password) {
        User user = new User();
        // Every new account starts with one unread welcome mail.
        user.mails.add(obj("id", 1, "title", "欢迎来到游戏", "content", "祝您游戏愉快", "add_time", "2026-12-01",
                "url", "https://www.gamesdk.example/mail/1", "releaseTime", "2026-12-01", "operate_show_status", 0, "read", 0));
        user.uid = String.valueOf(IDS.incrementAndGet());
        user.account = account;
        // Without a password the account gets pw plus its uid, e.g. pw10001.
        user.password = password == null ? "pw" + user.uid : password;
        // Empty until login() issues a token.
        user.token = "";
        USERS.put(user.uid, user);
        return user;
    }

    /** Signs the user in: a fresh token, the user as HSUserInfo data and the sdkLoginInfo beside it. */
    static Reply login(User user) {
        // A fresh token replaces the old one, so earlier tokens of this user stop passing
        // current().
        user.token = "t" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        Map<String, Object> data = userInfo(user);
        data.put("reg", user.isNew ? "1" : "0");
        // "3" for an account with no mobile and empty otherwise, matching bind_mobile_time in
        // getGameLoginInfo.
        data.put("time", user.mobile == null ? "3" : "");
        data.put("is_new_user", user.isNew ? 1 : 0);
        // Cleared after the reply data is built, so only the first login reports a new user.
        user.isNew = false;
        long time = System.currentTimeMillis() / 1000;
        // sign is the hex hashCode of the uid and the seconds joined as text, so uid 10001 at time
        // t hashes "10001" followed by t's digits.
        return new Reply(data).with("sdkLoginInfo", obj("uid", user.uid, "u_token", user.token, "sign",
                Integer.toHexString((user.uid + time).hashCode()), "time", time, "age", 18, "account_id", "0"));
    }

    static Map<String, Object> userInfo(User user) {
        return obj("uid", user.uid, "token", user.token, "userName", user.account, "showName", user.account,
                "mobile", user.mobile == null ? "" : user.mobile, "password", user.password, "headPic", "",
                "mobile_bind_status", user.mobile == null ? "0" : "1", "idcard_bind_status", user.idCard == null ? "0" : "1",
                "message_count", user.messageCount, "bind_mobile_time", 0, "open_float", 1, "time", "");
    }

    /** Whether the holder of an 18-digit ID card number is under 18 today. */
    static boolean isMinor(String idCard) {
        // Characters 7 to 14 are the birth date as yyyyMMdd; a date that does not parse throws and
        // the request ends in HTTP 500.
        java.time.LocalDate birth = java.time.LocalDate.parse(idCard.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        // On the 18th birthday itself isAfter is false, so the holder already counts as an adult.
        return birth.plusYears(18).isAfter(java.time.LocalDate.now());
    }

    // ------------------------------------------------------------------ the app's endpoints

    static void routes() {
        // Test control: a test's own calls, never the app's.
        route("/__stub/ping", p -> "pong");
        // Counts every app request since start; /__stub/reset does not zero it.
        route("/__stub/requests", p -> REQUESTS.get());
        // The parameters of the last request the app sent to a path (its route key), or null.
        route("/__stub/seen", p -> {
            // path must be a route key in the form routeKey makes; it is lowercased here too.
            List<Map<String, String>> seen = SEEN.get(p.get("path").toLowerCase(Locale.ROOT));
            return seen == null ? null : seen.get(seen.size() - 1);
        });
        // The code last sent to that mobile, or null once it has been used.
        route("/__stub/sms", p -> SMS_CODES.get(p.get("mobile")));
        route("/__stub/user", p -> {
            // Matched against account names and mobiles alike.
            User user = userByAccount(p.get("mobile"));
            return user == null ? null : user.uid;
        });
        route("/__stub/addUser", p -> {
            // A ready account for a test; mobile and idcard are optional, and a real name is set
            // only with an idcard.
            User user = newUser(need(p, "account", "account"), need(p, "password", "password"));
            user.mobile = p.get("mobile");
            user.idCard = p.get("idcard");
            user.realName = user.idCard == null ? null : "张三";
            // Not new, so its first login reports reg "0".
            user.isNew = false;
            return user.uid;
        });
        route("/__stub/release", p -> {
            LATEST_VERSION.put("version", need(p, "version", "version"));
            // mandatory defaults to 0, an optional update.
            LATEST_VERSION.put("is_mandatory_update", Integer.parseInt(p.getOrDefault("mandatory", "0")));
            LATEST_VERSION.put("summary", p.getOrDefault("summary", ""));
            return LATEST_VERSION;
        });
        // on=1 adds the name to OFFERS and anything else removes it; the answer is the set's
        // boolean result.
        route("/__stub/offer", p -> "1".equals(p.get("on")) ? OFFERS.add(p.get("name")) : OFFERS.remove(p.get("name")));
        route("/__stub/grant", p -> {
            // An unknown uid gives null and the calls below throw, which handle turns into HTTP
            // 500.
            User user = USERS.get(p.get("uid"));
            int points = Integer.parseInt(p.getOrDefault("points", "0"));
            int coins = Integer.parseInt(p.getOrDefault("coins", "0"));
            // Only positive points and coins are granted and logged; money is added as given and
            // not logged.
            if (points > 0) logPoints(user, "平台赠送", points);
            if (coins > 0) logCoins(user, "平台赠送", coins);
            user.money += Double.parseDouble(p.getOrDefault("money", "0"));
            int tickets = Integer.parseInt(p.getOrDefault("tickets", "0"));
            if (tickets > 0) {
                user.tickets += tickets;
                user.ticketLog.add(0, obj("source_name", "平台赠送", "money", "+" + tickets, "add_date", now()));
            }
            return obj();
        });
        route("/__stub/review", p -> {
            // Every withdrawal of the user gets the same status, an index into REVIEW_STATES as
            // getWalletList reads it.
            for (Map<String, Object> w : USERS.get(p.get("uid")).withdrawals) {
                w.put("status", Integer.parseInt(p.get("status")));
                w.put("remark", p.getOrDefault("remark", ""));
            }
            return obj();
        });
        route("/__stub/markPaid", p -> {
            // Looks only in ORDERS; orders from createThirdOrder live in THIRD_ORDERS and cannot
            // be marked here.
            Map<String, Object> order = ORDERS.get(p.get("oid"));
            if (order == null) throw new Fail(404, "no such order");
            order.put("paid", true);
            return order;
        });
        route("/__stub/reset", p -> {
            // Accounts, codes and web-pay orders are cleared; IDS, REQUESTS, SEEN, OFFERS,
            // LATEST_VERSION and THIRD_ORDERS keep their values.
            USERS.clear();
            SMS_CODES.clear();
            ORDERS.clear();
            return "reset";
        });

        // Start and configuration.
        route("/mobile/Common/getApkStartGameConfig", p -> obj("status", 0, "url", ""));
        // Four login options, all status 1; the community fields follow the "community" offer.
        route("/mobile/?ct=Login.initLoginList", p -> obj(
                "list", List.of(obj("status", 1), obj("status", 1), obj("status", 1), obj("status", 1)),
                "emulator_stat", 0, "open_float", 1, "real_mode", 0,
                "community_url", OFFERS.contains("community") ? "https://www.gamesdk.example/community" : "", "community_off", OFFERS.contains("community") ? 1 : 0));
        route("/mobile/activation/getLoginBtn", p -> obj("btns", List.of()));
        route("/?ct=azgame.getCustomerService", p -> List.of(
                obj("name", "在线客服", "headPic", "", "url", "https://www.gamesdk.example/service/online", "text", "在线客服"),
                obj("name", "客服电话", "headPic", "", "url", "", "text", "400-000-0000"),
                obj("name", "VIP客服", "headPic", "", "url", "https://www.gamesdk.example/service/vip", "text", "VIP客服")));

        route("/mobile/appGame/getLatestVersion", p -> LATEST_VERSION);

        // Phone + SMS code.
        route("/mobile/?ct=sendCode.sendSdkLoginCode", p -> {
            String mobile = decryptMobile(need(p, "mobile", "请输入手机号"));
            // code_length sets the number of digits, six without it.
            sendCode(mobile, p.containsKey("code_length") ? Integer.parseInt(p.get("code_length")) : 6);
            return new Reply(obj()).msg("验证码已发送");
        });
        route("/mobile/appGame/sdkMobileLogin", p -> {
            String mobile = decryptMobile(need(p, "mobile", "请输入手机号"));
            // A failed code check throws before any account is made; a correct one for an unknown
            // mobile creates the account.
            checkCode(mobile, p.get("vcode"));
            return login(userByMobile(mobile, true));
        });

        route("/mobile/?ct=Login.getValid", p -> userInfo(current(p)));
        route("/mobile/?ct=Login.setPasswordWindowTime", p -> obj("status", -1));

        // Account + password, one-click, forgotten password, binding a phone after login.
        route("/mobile/appGame/mobileLogin", p -> {
            String account = need(p, "account", "账号不能为空");
            User user = userByAccount(account);
            if (user == null) throw new Fail(400, "账号不存在");
            // Passwords are compared as plain text; a missing password never matches.
            if (!user.password.equals(p.get("password"))) throw new Fail(400, "密码错误");
            return login(user);
        });
        route("/mobile/appGame/oneClickLogin", p -> {
            String token = need(p, "loginToken", "一键登录失败");
            // The token must be "gateway:" followed by an unencrypted mobile: gateway:13800001234
            // signs in, or creates, the account for 13800001234.
            if (!token.startsWith("gateway:")) throw new Fail(400, "一键登录认证失败");
            return login(userByMobile(token.substring("gateway:".length()), true));
        });
        route("/?ct=azmember.getMemberInfo", p -> {
            User user = current(p);
            // wallet is the cash balance through plain(), so 1.5 shows "1.5"; bindWechatMpKey is
            // BD plus the uid.
            return obj("userName", user.account, "mobile", user.mobile, "bindPhone", user.mobile == null ? 0 : 1,
                    "fcm", user.idCard == null ? 0 : 1, "closeBindMobileBtb", 0, "bindAlipay", user.alipayAccount == null ? 0 : 1,
                    "wallet", plain(user.money), "coin", String.valueOf(user.coin), "integral", String.valueOf(user.integral), "bindWechatMp", user.wechatOpenid == null ? 0 : 1,
                    "bindWechatMpName", "游戏服务号", "bindWechatMpKey", "BD" + user.uid);
        });
        route("/?ct=azmember.getUserBindAlipayInfo", p -> {
            User user = current(p);
            if (user.alipayAccount == null) throw new Fail(400, "未绑定支付宝");
            return obj("real_name", user.alipayName, "idcard", user.idCard, "account", user.alipayAccount);
        });
        route("/?ct=azmember.bindAlipaySendCode", p -> {
            User user = current(p);
            need(p, "account", "请输入支付宝账号");
            // The code goes to the user's bound mobile, which bindAlipay then checks.
            if (user.mobile == null) throw new Fail(400, "请先绑定手机号");
            sendCode(user.mobile, 6);
            return new Reply(obj()).msg("验证码已发送");
        });
        route("/?ct=azmember.bindAlipay", p -> {
            User user = current(p);
            String account = need(p, "account", "请输入支付宝账号");
            String name = need(p, "name", "请输入姓名");
            checkCode(user.mobile, p.get("code"));
            user.alipayName = name;
            user.alipayAccount = account;
            return new Reply(obj()).msg("绑定成功");
        });
        route("/mobile/AppGame/noLoginSendCode", p -> {
            sendCode(decryptMobile(need(p, "mobile", "请输入手机号码")), 6);
            return new Reply(obj()).msg("验证码已发送");
        });
        route("/mobile/AppGame/noLoginBindMobile", p -> {
            // Found by uid alone; no token is checked.
            User user = USERS.get(need(p, "uid", "请先登录"));
            if (user == null) throw new Fail(400, "账号不存在");
            String mobile = decryptMobile(need(p, "mobile", "请输入手机号码"));
            // The code is checked, and so used up, before the duplicate test, so a refused binding
            // needs a new code.
            checkCode(mobile, p.get("code"));
            if (userByMobile(mobile, false) != null) throw new Fail(400, "该手机号已绑定其他账号");
            user.mobile = mobile;
            return new Reply(obj()).msg("绑定成功");
        });
        route("/?ct=azservice.mobileEditPasswdSendCode", p -> {
            String mobile = decryptMobile(need(p, "mobile", "请输入手机号"));
            // Codes go only to registered mobiles.
            if (userByMobile(mobile, false) == null) throw new Fail(400, "该手机号未注册");
            sendCode(mobile, 6);
            return new Reply(obj()).msg("验证码已发送");
        });
        route("/?ct=azservice.mobileEditPasswd", p -> {
            String mobile = decryptMobile(need(p, "mobile", "请输入手机号"));
            checkCode(mobile, p.get("code"));
            String password = need(p, "new_pass", "请输入新密码");
            if (!password.equals(p.get("again_pass"))) throw new Fail(400, "两次密码不一致");
            // The new password applies at once; the user's current token stays valid.
            userByMobile(mobile, false).password = password;
            return new Reply(obj()).msg("密码修改成功");
        });

        // Real name: status 1 no real name yet, 2 a minor, 3 an adult; the game does not force it.
        route("/mobile/index/getIdCardConfigByApp", p -> {
            User user = current(p);
            // isMinor runs on each call, so the status moves from 2 to 3 on the 18th birthday
            // without a new binding.
            int status = user.idCard == null ? 1 : isMinor(user.idCard) ? 2 : 3;
            return obj("realStatus", obj("status", status, "data", 0, "marital", 0, "check_time", 0,
                    "is_back_button", true, "check_real_name", 1), "realWindow", List.of());
        });
        // "0" while no ID card is bound, "-1" once one is.
        route("/mobile/index/getNoIdCardAlertTime", p -> current(p).idCard == null ? "0" : "-1");
        route("/mobile/AntiAddiction/verifyRealInfo", p -> obj("status", current(p).idCard == null ? "1" : "0",
                "info", "请填写您本人的真实姓名和身份证号"));
        route("/mobile/index/bindIdCard", p -> {
            User user = current(p);
            String name = need(p, "realname", "请输入姓名");
            String idCard = need(p, "idNumber", "请输入身份证号");
            // Only the shape is checked, 17 digits then a digit or X; an impossible birth date is
            // accepted here and throws later in isMinor.
            if (!idCard.matches("\\d{17}[\\dXx]")) throw new Fail(400, "身份证号格式错误");
            user.realName = name;
            user.idCard = idCard;
            return new Reply(obj()).msg("实名认证成功");
        });
        route("/mobile/antiAddiction/getMinorAlert", p -> {
            User user = current(p);
            // An account without an ID card counts as not a minor.
            boolean minor = user.idCard != null && isMinor(user.idCard);
            return obj("status", minor ? 1 : 0, "type", 0, "game_status", 1, "endTime", 0, "nextTime", 0,
                    "game_end_msg", "", "not_game_msg", "", "game_open_msg", "", "showGameMsg", "0");
        });

        // The game page: role reports, third-party orders, the exit dialog, WeChat binding.
        route("/mobile/role/reportUserRoleInfo", p -> {
            // Only a roleId is required; nothing is stored.
            need(p, "roleId", "缺少角色");
            return obj();
        });
        route("/mobile/AppGame/createThirdOrder", p -> {
            // Found by uid without a token; an unknown uid gives 202.
            User user = USERS.get(need(p, "uid", "请先登录"));
            if (user == null) throw new Fail(202, "登录已过期");
            // Drawn from IDS, so a T id never repeats a uid, P order or goods number.
            String oid = "T" + IDS.incrementAndGet();
            Map<String, Object> order = obj("uid", user.uid, "serverid", p.get("serverId"), "money", need(p, "money", "缺少金额"),
                    "third_order", obj("cp_order_sign", p.get("sign"), "extension", p.get("extinfo"), "productName", "order " + oid));
            // Stored in THIRD_ORDERS, which checkSdkOrderCallback, youkuOrder, markPaid and
            // getVipStatus do not read.
            THIRD_ORDERS.put(oid, order);
            return order;
        });
        route("/mobile/?ct=IosGame.activityList", p -> {
            current(p);
            // The activity URL carries the request's server_id, or the text "null" when it is
            // absent.
            return obj("activity_data", List.of(obj("activity_id", "a1", "icon", "https://www.gamesdk.example/img/act1.png",
                    "url", "https://www.gamesdk.example/act/a1?server=" + p.get("server_id"), "countdown", 3600, "width", "80",
                    "height", "80", "is_show_countdown", 1, "close_float_window", 1, "position_top", "20.5",
                    "position_left", "80.0", "enforce_open_level", 0, "enforce_open_time", 0, "activity_type", 1,
                    "isAlert", 1, "alert_time", 0, "open_type", 1, "open_width", 0, "open_height", 0)));
        });
        route("/mobile/?ct=inmail.index", p -> {
            User user = current(p);
            // Mails with read 0 count as unread; updateStatus sets read to 1.
            long unread = user.mails.stream().filter(m -> Integer.valueOf(0).equals(m.get("read"))).count();
            return obj("list", user.mails, "unread_num", unread, "request_limit_time", 60,
                    "push_show", obj("id", 0, "title", "", "content", ""));
        });
        route("/mobile/inmail/updateStatus", p -> {
            User user = current(p);
            for (Map<String, Object> mail : user.mails) {
                // Compared as text, since ids are stored as Integers and the request sends a
                // string.
                if (String.valueOf(mail.get("id")).equals(p.get("id"))) {
                    mail.put("read", 1);
                    mail.put("operate_show_status", 1);
                }
            }
            return obj();
        });
        route("/mobile/?ct=AppGame.getIconList", p -> obj("list", List.of(
                obj("type", 1, "url", "https://www.gamesdk.example/h5/news", "icon", "https://www.gamesdk.example/img/news.png",
                        "iconTitle", "资讯", "open_width", 0, "open_height", 0),
                obj("type", 2, "url", "", "icon", "https://www.gamesdk.example/img/account.png", "iconTitle", "账号",
                        "open_width", 0, "open_height", 0))));
        route("/mobile/?ct=ActivityLevelHongbaoNew.index", p -> {
            User user = current(p);
            List<Map<String, Object>> awards = new ArrayList<>();
            for (int[] l : LEVEL_AWARDS) {
                boolean claimed = user.claimedAwards.contains(l[0]);
                boolean code = l[2] == 0;
                // status is 2 when claimed, 1 when claimable (level-1 awards only), else 0; money
                // turns fen into yuan, 50 into 0.5, and a code award shows its code only after it
                // is claimed.
                awards.add(obj("id", l[0], "name", "等级" + l[1] + (code ? "礼包" : "红包"), "num", l[0], "level", l[1], "money", l[2] / 100.0,
                        "status", claimed ? 2 : l[1] <= 1 ? 1 : 0, "shutdown", 0, "coin", "0", "award_type", code ? "2" : "1",
                        "cdk_type", code ? "1" : "", "cdk", claimed && code ? awardCode(user, l[0]) : "", "remark", "", "pay_type", "",
                        "pay_money", 0, "receive_time", "", "money_name", "红包", "coin_name", "", "award_name", code ? "礼包码" : "红包",
                        "shutdown_show_status", 0, "dz_type", "0"));
            }
            // total is the cash balance to two decimals, 0.5 as "0.50"; point and coinTotal both
            // show platform coins.
            return obj("countDown", 86400, "activityStatus", "1", "iconUrl", "https://www.gamesdk.example/img/redpack.png",
                    "iconStatus", "1", "point", String.valueOf(user.coin), "coinTotal", user.coin, "coinList", List.of(),
                    "total", String.format("%.2f", user.money), "goods_total", user.goods.size(), "withdrawDepositsList", List.of(),
                    "txList", List.of(), "rule", "角色达到等级即可领取红包", "awardList", awards, "payAwardList", List.of(),
                    "joinStatus", 1);
        });
        // The float hub's pages.
        route("/mobile/AppGame/getLbList", p -> {
            User user = current(p);
            List<Map<String, Object>> gifts = new ArrayList<>();
            // is_get is 1 for each pack this user already claimed through receiveLb.
            for (String[] c : GIFT_CARDS) {
                gifts.add(obj("id", c[0], "cardname", c[1], "content", c[2], "requirement", "", "actual_amount", 100,
                        "cate", 1, "is_get", user.gifts.contains(c[0]) ? 1 : 0));
            }
            return List.of(obj("gid", 1001, "icon", "https://www.gamesdk.example/img/game.png", "game", "本游戏", "list", gifts));
        });
        route("/?ct=azmember.myActivityTicketList", p -> {
            User user = current(p);
            List<Map<String, Object>> bag = new ArrayList<>();
            // One row per claimed pack id, in the set's iteration order, which need not be claim
            // order.
            for (String g : user.gifts) {
                bag.add(obj("title", "礼包 " + g, "add_time", "2026-12-01", "end_time", "2027-12-01", "status", "已领取", "icon", ""));
            }
            return obj("list", bag);
        });
        route("/?ct=azmember.myIntegralGoodsList", p -> obj("list", page(current(p).pointsGoods, p)));
        route("/mobile/AppGame/wallet", p -> {
            User user = current(p);
            // voucherCount is fixed at 1, matching the single VOUCHER every account holds.
            return obj("integralTotal", user.integral, "changwuanTotal", user.tickets, "coinTotal", user.coin, "voucherCount", 1,
                    "coinRemark", "", "coinStatusRemark", 0);
        });
        // With the "box" offer on, the download points at the /download/box.apk route below.
        route("/mobile/WelfareSwitchApi/index", p -> OFFERS.contains("box")
                ? obj("status", 1, "img_url", "https://www.gamesdk.example/img/box.png",
                        "down_url", "https://www.gamesdk.example/download/box.apk", "package_name", "com.example.gamebox")
                : obj("status", 0, "img_url", "", "down_url", "", "package_name", ""));
        // 16 characters repeated 4096 times, a 65536-byte body sent raw, though the Content-Type
        // header still says JSON.
        route("/download/box.apk", p -> "RAW:" + "box-app-package ".repeat(4096));
        route("/mobile/appGame/getNewsPageList", p -> obj("list", List.of(obj("id", 1, "title", "版本更新公告",
                "content", "新版本上线", "add_time", "2026-12-01", "url", "https://www.gamesdk.example/news/1",
                "releaseTime", "2026-12-01", "operate_show_status", 0)), "unread_num", 0, "request_limit_time", 60,
                "push_show", obj("id", 0, "title", "", "content", "")));
        route("/mobile/?ct=ActivityLevelHongbaoNew.txIndex", p -> {
            User user = current(p);
            List<Map<String, Object>> txList = new ArrayList<>();
            for (Object[] prize : WITHDRAW_PRIZES) {
                // is_exchange_tx is "1" only for award type "2", the physical prize that
                // getWithdrawDeposits can put into the goods box.
                txList.add(obj("num", prize[0], "money_name", prize[1], "money", prize[2], "is_get", "1", "is_get_remark", "",
                        "tx_award_type", prize[3], "is_exchange_tx", "2".equals(prize[3]) ? "1" : "0"));
            }
            return obj("total", String.format("%.2f", user.money), "goods_total", user.goods.size(), "txList", txList,
                    "rule", "零钱可提现或兑换平台币", "activityStatus", "1", "joinStatus", 1, "awardList", List.of(), "payAwardList", List.of());
        });
        route("/mobile/?ct=ActivityLevelHongbaoNew.getWithdrawDeposits", p -> {
            User user = current(p);
            int num = Integer.parseInt(need(p, "num", "缺少提现档位"));
            // num is 1-based: 1 and 2 pick the two prizes, anything else fails.
            if (num < 1 || num > WITHDRAW_PRIZES.length) throw new Fail(400, "提现档位不存在");
            Object[] prize = WITHDRAW_PRIZES[num - 1];
            double price = (Double) prize[2];
            if (user.money < price) throw new Fail(400, "零钱不足无法提现");
            // The price is taken before the prize's destination is chosen, so both paths cost the
            // same: 0.7 yuan leaves about 0.2 after a 0.5 prize.
            user.money -= price;
            // Only prize 2 with is_exchange "0" goes to the goods box; prize 1, or prize 2 with
            // any other or no is_exchange, becomes a withdrawal awaiting review.
            if ("2".equals(prize[3]) && "0".equals(p.get("is_exchange"))) {
                user.goods.add(obj("goods_name", prize[1], "goods_num", "1"));
                return new Reply(obj()).msg("物品已存入储物箱");
            }
            // The record's money is the price's double text, "0.5" for both tiers.
            user.withdrawals.add(record("提现" + prize[2] + "元", String.valueOf(prize[2]), num));
            return new Reply(obj()).msg("提现申请已提交，请等待审核");
        });
        route("/mobile/?ct=ActivityLevelHongbaoNew.exchangeCoinIndex", p -> {
            User user = current(p);
            return obj("total", String.format("%.2f", user.money), "goods_total", user.goods.size(), "coinList", List.of(
                    obj("num", 1, "coin_name", "5平台币", "money", 0.5, "is_get", "1", "is_get_remark", "",
                            "coin_award_type", "0", "is_exchange_coin", "0")));
        });
        route("/mobile/?ct=ActivityLevelHongbaoNew.exchangeCoin", p -> {
            User user = current(p);
            // Only tier 1 exists: 0.5 yuan for 5 coins.
            if (!"1".equals(p.get("num"))) throw new Fail(400, "兑换档位不存在");
            if (user.money < 0.5) throw new Fail(400, "零钱不足无法兑换");
            user.money -= 0.5;
            logCoins(user, "零钱兑换", 5);
            // Also logged among exchanges, with review status 1 like a withdrawal.
            user.exchanges.add(record("兑换5平台币", "0.5", 1));
            return new Reply(obj()).msg("兑换成功，平台币已到账");
        });
        route("/mobile/?ct=ActivityLevelHongbaoNew.getWithdrawDepositsLog", p -> current(p).withdrawals);
        route("/mobile/?ct=ActivityLevelHongbaoNew.getExchangeCoinLog", p -> current(p).exchanges);
        route("/mobile/?ct=ActivityLevelHongbaoNew.getGoodsLogList", p -> obj("list", current(p).goods));
        route("/mobile/Consultant/check", p -> OFFERS.contains("advisor")
                ? obj("allow_show_window", 1, "show_window_time", 600, "lb", "专属礼包", "icon", "https://www.gamesdk.example/img/advisor.png",
                        "consultant", obj("name", "小美", "image", "https://www.gamesdk.example/img/advisor.png",
                                "wx", "https://www.gamesdk.example/img/wx-qr.png"))
                : obj("allow_show_window", 0, "show_window_time", 0, "lb", "", "icon", "",
                        "consultant", obj("name", "", "image", "", "wx", "")));
        route("/mobile/Consultant/updateWechat", p -> {
            User user = current(p);
            need(p, "wechat", "请输入正确的微信或者手机号");
            return new Reply(obj("code", "LB-" + user.uid)).msg("提交成功");
        });
        route("/mobile/?ct=ActivityLevelHongbaoNew.getAward", p -> {
            User user = current(p);
            int num = Integer.parseInt(need(p, "num", "缺少奖励"));
            // Unknown nums fail with 400; award 3 needs level 10 and is refused by the next check.
            int[] award = java.util.Arrays.stream(LEVEL_AWARDS).filter(a -> a[0] == num).findFirst().orElseThrow(() -> new Fail(400, "奖励不存在"));
            if (award[1] > 1) throw new Fail(400, "角色等级未达到");
            // add is the claim itself and returns false on a repeat, so each award pays once.
            if (!user.claimedAwards.add(num)) throw new Fail(400, "奖励已领取");
            // A code award, 0 fen, adds nothing to money and returns its code instead.
            user.money += award[2] / 100.0;
            return new Reply(obj("id", num, "num", num, "status", 2, "money", award[2] / 100.0,
                    "cdk", award[2] == 0 ? awardCode(user, num) : "")).msg("领取成功");
        });
        route("/?ct=azlb.receiveLb", p -> {
            User user = current(p);
            String id = need(p, "lbId", "缺少礼包");
            // Any lbId is accepted, even one not in GIFT_CARDS; the card is CDK, the id
            // upper-cased and the uid, so g1 for uid 10001 gives CDK-G1-10001.
            if (!user.gifts.add(id)) throw new Fail(400, "您已领取过该礼包");
            return obj("card", "CDK-" + id.toUpperCase() + "-" + user.uid, "remark", "在游戏内兑换码处输入<br>即可领取");
        });
        // The game menu's wallet: the cash balance, exchanged at 1.5 coins a yuan or withdrawn to Alipay.
        route("/?ct=azmember.getMoney", p -> plain(current(p).money));
        route("/?ct=azmember.exchange", p -> {
            User user = current(p);
            if (user.money <= 0) throw new Fail(400, "余额不足");
            // The whole balance converts, rounded to whole coins: 1.5 yuan gives 2.25 and so 2,
            // and 1 yuan gives 1.5, which Math.round rounds up to 2.
            int coins = (int) Math.round(user.money * 1.5);
            // Logged before the balance is zeroed, so the row shows the amount spent.
            user.walletLog.add(0, obj("title", "余额兑换平台币", "money", "-" + plain(user.money), "add_time", now()));
            user.money = 0;
            logCoins(user, "余额兑换", coins);
            return new Reply(obj()).msg("兑换成功");
        });
        route("/?ct=azmember.withdraw", p -> {
            User user = current(p);
            if (user.alipayAccount == null) throw new Fail(400, "请先绑定支付宝");
            if (user.money <= 0) throw new Fail(400, "余额不足");
            // The whole balance is withdrawn; num 0 sets it apart from the red-packet tiers 1 and
            // 2.
            user.withdrawals.add(record("提现" + plain(user.money) + "元", plain(user.money), 0));
            user.walletLog.add(0, obj("title", "提现", "money", "-" + plain(user.money), "add_time", now()));
            user.money = 0;
            return new Reply(obj()).msg("提现发起成功");
        });
        route("/?ct=azmember.getWalletDetailList", p -> obj("list", current(p).walletLog));
        // Status numbers map through REVIEW_STATES, so a new withdrawal's 1 gives the first named
        // state and 0 would give an empty string.
        route("/?ct=azmember.getWalletList", p -> obj("info", "(提现日期为3-5个工作日，请耐心等待)", "list",
                current(p).withdrawals.stream().map(w -> obj("money", w.get("money"), "add_time", w.get("add_time"), "status", REVIEW_STATES[(Integer) w.get("status")])).toList()));
        route("/mobile/UserVoucher/getUserVoucherPageList", p -> {
            current(p);
            // The single VOUCHER goes through page(), so page 2 and later are empty.
            return obj("list", page(List.of(VOUCHER), p));
        });
        route("/mobile/UserVoucher/getSevenExpiredUserVoucherPageListByUid", p -> {
            current(p);
            return obj("list", List.of());
        });
        // Ticket rows come only from /__stub/grant, newest first.
        route("/mobile/UserChangwuan/getUserChangwuanPageList", p -> obj("list", page(current(p).ticketLog, p)));
        // SVIP: an account whose paid orders reach 100 yuan.
        route("/?ct=azmember.getVipStatus", p -> {
            User user = current(p);
            // Sums money over this user's ORDERS marked paid, so only web-pay orders settled
            // through /__stub/markPaid count; 60 and 40 paid make 100, which is SVIP.
            double paid = ORDERS.values().stream().filter(o -> user.uid.equals(String.valueOf(o.get("uid"))) && Boolean.TRUE.equals(o.get("paid")))
                    .mapToDouble(o -> Double.parseDouble(String.valueOf(o.get("money")))).sum();
            return obj("status", paid >= 100 ? 1 : 0);
        });
        route("/mobile/AppGame/getIntegralLog", p -> obj("list", page(current(p).pointsLog, p)));
        route("/mobile/?ct=member.getMyCoinList", p -> obj("list", page(current(p).coinLog, p)));
        // The points shop: 301 is a gift code, 302 a physical prize that waits in the backpack for an address.
        route("/mobile/?ct=shop.getIntegralLbGoodsListByGameId", p -> obj("list", List.of(obj("id", 301, "goods_name", "积分礼包",
                "game_name", "本游戏", "goods_icon", "https://www.gamesdk.example/img/jf.png", "integral_amount", 100, "total", 100,
                "goods_info", "元宝x50", "inventory", 50, "type", 1, "goods_type_id", 2), obj("id", 302, "goods_name", "周边礼盒",
                "game_name", "本游戏", "goods_icon", "https://www.gamesdk.example/img/box.png", "integral_amount", 100, "total", 10,
                "goods_info", "实物奖励", "inventory", 5, "type", 1, "goods_type_id", 1))));
        route("/mobile/?ct=shop.buyVirtualGoods", p -> {
            User user = current(p);
            String id = p.get("id");
            if (!"301".equals(id) && !"302".equals(id)) throw new Fail(400, "商品不存在");
            // Both goods cost 100 points.
            if (user.integral < 100) throw new Fail(400, "积分不足");
            logPoints(user, "兑换积分商品", -100);
            // Goods 301 returns its code at once; 302 is added to pointsGoods at order_status 1,
            // waiting for an address through operaOrder.
            if ("301".equals(id)) return obj("cards", "JF-301-" + user.uid);
            user.pointsGoods.add(0, obj("id", IDS.incrementAndGet(), "goods_type", 1, "order_status", 1, "is_exchange_coin", 0,
                    "is_exchange_goods", 0, "address_id", "0", "add_time", now(), "goods_name", "周边礼盒", "goods_type_name", "实物",
                    "order_type_name", "待领取", "mark", "", "goods_coin", "0", "consignee", "", "contact", "", "address", "",
                    "goods_icon", "https://www.gamesdk.example/img/box.png"));
            return new Reply(obj()).msg("兑换成功，请到背包领取");
        });
        route("/?ct=azmember.operaOrder", p -> {
            User user = current(p);
            Map<String, Object> order = user.pointsGoods.stream().filter(o -> String.valueOf(o.get("id")).equals(p.get("id")))
                    .findFirst().orElseThrow(() -> new Fail(400, "订单不存在"));
            // Only status 1 accepts an address; the order then moves to 3, so a second request
            // fails.
            if (!Integer.valueOf(1).equals(order.get("order_status"))) throw new Fail(400, "该订单已申请");
            order.put("consignee", need(p, "consignee", "请填写收货人姓名"));
            order.put("contact", need(p, "contact", "请填写联系方式"));
            order.put("address", need(p, "address", "请填写详细地址"));
            order.put("order_status", 3);
            order.put("order_type_name", "待发货");
            return new Reply(obj()).msg("申请成功");
        });
        route("/mobile/Member/getUserCdkList", p -> {
            User user = current(p);
            List<Map<String, Object>> cdks = new ArrayList<>();
            for (String[] card : GIFT_CARDS) {
                if (user.gifts.contains(card[0])) {
                    // Only packs listed in GIFT_CARDS appear, with the same code format receiveLb
                    // returns.
                    cdks.add(obj("name", card[1], "addDate", "2026-12-01", "info", "CDK-" + card[0].toUpperCase() + "-" + user.uid));
                }
            }
            return obj("list", cdks);
        });
        route("/?ct=azmember.getUserRealNameAndIdcard", p -> {
            User user = current(p);
            // Keeps the first 4 and last 4 characters with 10 stars between, 18 in all.
            return obj("idcard", user.idCard == null ? "" : user.idCard.substring(0, 4) + "**********" + user.idCard.substring(14),
                    "real_name", user.realName == null ? "" : user.realName);
        });
        route("/?ct=azmember.bindId", p -> {
            User user = current(p);
            String idCard = need(p, "idNumber", "请输入身份证号");
            // realname is checked after the number, so a bad number fails first.
            if (!idCard.matches("\\d{17}[\\dXx]")) throw new Fail(400, "身份证号格式错误");
            user.realName = need(p, "realname", "请输入真实姓名");
            user.idCard = idCard;
            return new Reply(obj()).msg("认证成功");
        });
        // Reports the user's platform coin balance as the cash-back number.
        route("/mobile/RechargeCashBack/getRechargeCash", p -> obj("number", String.valueOf(current(p).coin)));
        route("/mobile/?ct=ActivityLevelHongbao.getGameServer", p -> obj("is_show_qr", "0", "qq", List.of("10000"),
                "imgUrl", "https://www.gamesdk.example/img/qr.png"));
        route("/mobile/?ct=ActivityLevelHongbao.accountQuestionList", p -> obj("list", List.of(
                obj("title", "如何找回账号？", "detail", "在登录页点击忘记密码，用绑定的手机号找回。")), "receive_status", 0));
        route("/mobile/Common/getGameAnnouncementListByGameId", p -> obj("list", List.of(obj("id", "n1",
                "title", "开服公告", "content", "<p>新服今日开启</p>", "url", ""))));
        route("/mobile/Login/appLogReport", p -> {
            // Only crashinfo is required; the report is not stored.
            need(p, "crashinfo", "缺少日志");
            return new Reply(obj()).msg("上报成功");
        });
        route("/mobile/AppGame/getNowActivityInfo", p -> obj("iconImg", "https://www.gamesdk.example/img/time.png",
                "url", "https://www.gamesdk.example/act/now", "shutDownTime", "7200"));
        route("/mobile/appGame/getNewRegActIconTips", p -> obj("is_promotion", 1, "data", obj(
                "icon", "https://www.gamesdk.example/img/newreg.png", "image", "https://www.gamesdk.example/img/newreg-big.png")));
        route("/mobile/appGame/getNewRegActPrizeTips", p -> obj("desc", "新注册角色达到等级即可领取奖励",
                "vlist", List.of(List.of("等级", "奖励", "条件", "状态"), List.of("10", "5元红包", "角色达到10级", "未达成"),
                        List.of("30", "20元红包", "角色达到30级", "未达成"))));
        route("/mobile/appGame/getPaymentList", p -> {
            current(p);
            need(p, "money", "缺少金额");
            // The coin method's total is fixed at "0.00", not the user's balance.
            return obj("list", obj(
                    "paymentMethodList", List.of(
                            obj("id", 3, "name", "支付宝", "logo", "https://www.gamesdk.example/img/alipay.png", "rec", 1),
                            obj("id", 2, "name", "微信扫码", "logo", "https://www.gamesdk.example/img/wx.png", "rec", 0),
                            obj("id", 888, "name", "平台币", "logo", "https://www.gamesdk.example/img/coin.png", "rec", 0, "total", "0.00")),
                    "voucherList", List.of(),
                    "voucherNewList", List.of(VOUCHER),
                    "welfareStampsList", List.of(obj("id", 201, "name", "福利券", "logo", "", "money", "2", "useMoney", "10",
                            "start_date", 1700000000, "expire_date", 1900000000, "add_date", 1700000000, "remark", "满10减2"))));
        });
        // Orders: made unpaid; only a test's own call (/__stub/markPaid) marks one paid.
        Function<Map<String, String>, Object> wapPay = p -> {
            // One handler serves both Alipay and WeChat web pay: it stores an unpaid order in
            // ORDERS and answers its oid with a pay page URL.
            User user = current(p);
            String money = need(p, "money", "缺少金额");
            String oid = "P" + IDS.incrementAndGet();
            Map<String, Object> order = obj("oid", oid, "uid", user.uid, "money", money, "ticket_id", p.getOrDefault("ticket_id", ""),
                    "order_name", p.get("order_name"), "paid", false);
            ORDERS.put(oid, order);
            return obj("oid", oid, "payUrl", "https://www.gamesdk.example/pay/page?oid=" + oid);
        };
        route("/mobile/appGame/alipayWapPay", wapPay);
        route("/mobile/appGame/wxWapPay", wapPay);
        route("/mobile/appGame/coinPay", p -> {
            User user = current(p);
            double money = Double.parseDouble(need(p, "money", "缺少金额"));
            // The check compares coins with the full amount but the deduction takes its integer
            // part: 9.9 with 10 coins passes and takes 9.
            if (user.coin < money) throw new Fail(400, "平台币余额不足");
            logCoins(user, "平台币支付", -(int) money);
            return new Reply(obj()).msg("支付成功");
        });
        route("/mobile/AppGame/checkSdkOrderCallback", p -> {
            // No login check; any oid in ORDERS answers, with callback_status 1 once
            // /__stub/markPaid has run.
            Map<String, Object> order = ORDERS.get(need(p, "oid", "缺少订单号"));
            if (order == null) throw new Fail(400, "订单不存在");
            boolean paid = Boolean.TRUE.equals(order.get("paid"));
            return obj("callback_status", paid ? 1 : 0, "return_money", order.get("money"), "money_list", List.of());
        });
        route("/mobile/Tracks/youkuOrder", p -> {
            Map<String, Object> order = ORDERS.get(need(p, "oid", "缺少订单号"));
            if (order == null) throw new Fail(400, "订单不存在");
            return obj("pay_status", Boolean.TRUE.equals(order.get("paid")) ? "1" : "0", "money", order.get("money"));
        });
        route("/h5/order/report", p -> obj("amount", p.get("amount"), "serverId", p.get("serverId"), "status", "ok"));
        route("/?ct=azindex.index", p -> obj("version", LATEST_VERSION.get("version")));
        route("/mobile/AppGame/exitInfo", p -> obj("image", "https://www.gamesdk.example/img/exit.png", "url", "https://www.gamesdk.example/recommend"));
        route("/sns/oauth2/access_token", p -> {
            String code = need(p, "code", "missing code");
            // Raw JSON without the envelope: code abc gives access_token at-abc and openid
            // openid-abc.
            return "RAW:" + Json.write(obj("access_token", "at-" + code, "openid", "openid-" + code, "expires_in", 7200));
        });
        // openid is echoed and unionid is union- plus it.
        route("/sns/userinfo", p -> "RAW:" + Json.write(obj("openid", p.get("openid"), "unionid", "union-" + p.get("openid"),
                "nickname", "微信用户", "sex", 1)));
        route("/mobile/?ct=AppGame.bind_wechat", p -> {
            // Stored on the signed-in user; getMemberInfo then reports bindWechatMp 1.
            current(p).wechatOpenid = need(p, "openid", "缺少openid");
            return new Reply(obj()).msg("绑定成功");
        });

        // After login.
        route("/mobile/appGame/getGameLoginInfo", p -> {
            // Unlike current(), only uid is read, never real_uid.
            User user = USERS.get(p.get("uid"));
            if (user == null || !user.token.equals(p.get("token"))) throw new Fail(201, "登录已过期，请重新登录");
            Map<String, Object> data = userInfo(user);
            // sign here is s plus the uid, unlike the hash that login() sends.
            data.putAll(obj("u_token", user.token, "sign", "s" + user.uid, "age", 18, "account_id", "0",
                    "time", System.currentTimeMillis() / 1000, "bind_mobile_time", user.mobile == null ? 3 : 0));
            return data;
        });
        route("/mobile/game/getAndroidUrl", p -> {
            String info = need(p, "sdkLoginInfo", "缺少登录信息");
            // Takes the digits after "uid": in the sdkLoginInfo text, quoted or not; when nothing
            // matches, replaceAll leaves the whole text, which names no user, so the call fails
            // with 202.
            String uid = info.replaceAll(".*\"uid\"\\s*:\\s*\"?([0-9]+).*", "$1");
            User user = USERS.get(uid);
            // The token only has to appear somewhere in the text.
            if (user == null || !info.contains(user.token)) throw new Fail(202, "登录已过期");
            return obj("gameLoginUrl", "https://www.gamesdk.example/h5/game/" + p.get("gid") + "?uid=" + uid + "&token=" + user.token);
        });
    }

    /**
     * Third-party orders by T id, written by createThirdOrder and read by no route.
     */
    static final Map<String, Map<String, Object>> THIRD_ORDERS = new ConcurrentHashMap<>();
    /** What the operator has switched on: "advisor" (the advisor window), "box" (the box app), "community" (the hub's page). */
    static final java.util.Set<String> OFFERS = ConcurrentHashMap.newKeySet();

    // ------------------------------------------------------------------ a small JSON writer

    static class Json {
        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(value, sb);
            return sb.toString();
        }

        static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    // Keys go through String.valueOf and the string branch, so any key type
                    // becomes a quoted JSON string.
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) sb.append(',');
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                // Written with toString: 0.5 prints 0.5, 100 prints 100 and a long has no suffix.
                sb.append(v);
            } else {
                // Anything else, Strings included, becomes a quoted string of its toString.
                String s = v.toString();
                sb.append('"');
                for (char c : s.toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
