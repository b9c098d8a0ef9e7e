/*
 * STAND-IN for the app's API server (the service behind ApiService / ApiFactory), used by the start
 * program and the tests in place of the real one. Plain JDK HttpServer on 127.0.0.1, started in-process.
 * It serves exactly ApiService's endpoints, each a POST with a JSON body answered by the envelope
 * {code, msg, data}; code 200 (ApiException.API_DEFAULT) is success, any other code reaches the app as
 * ApiException(code, msg). Data files beside this one: settings.properties (initialize's mod/contact),
 * hot-words.txt, user-hots.json, download/ (files served to downloadApk).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class ApiServer {
    /** The app's own code for success and for an expired / missing login (ApiException). */
    static final int OK = 200, EXPIRED_LOGIN = 200011, REFUSED = 400;

    private final Path home = home();
    private final Path settingsFile;
    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Users by phone; each user is {id, is_private, nickname, token} (the app reads its mobile from "is_private"). */
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /**
     * User ids restart at 1 for each new server. Users, captchas and SMS codes are held in memory
     * only, so they are gone once the process ends.
     */
    private int nextUserId = 1;
    private HttpServer server;

    /** Uses settings.properties beside this file. */
    public ApiServer() {
        this(home().resolve("settings.properties"));
    }

    /** Uses the given settings file (keys mod, contact), read again on every initialize. */
    public ApiServer(Path settingsFile) {
        this.settingsFile = settingsFile;
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL for the system property kedou.api.url. */
    public String start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + url);
        return url;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The answer drawn into the captcha image with this id, or null once it is used. */
    public String captchaAnswer(String captchaId) {
        return captchas.get(captchaId);
    }

    /** The last SMS code "sent" to this phone, or null once it is used. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether this phone has an account (logged in once and not cancelled). */
    public boolean hasUser(String phone) {
        return users.containsKey(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/") && ex.getRequestMethod().equals("GET")) {
                download(ex, path.substring("/download/".length()));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body = readBody(ex);
            Object[] answer;
            switch (path) {
                case "/api/initialize": answer = initialize(); break;
                case "/api/user/captcha": answer = captcha(); break;
                case "/api/user/sms": answer = sendSms(body); break;
                case "/api/user/login": answer = login(body); break;
                case "/api/user/cancel": answer = cancel(ex.getRequestHeaders().getFirst("Authorization")); break;
                case "/api/hot/words": answer = ok(hotWords()); break;
                case "/api/user/hots": answer = ok(userHots()); break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", answer[0]);
            envelope.put("msg", answer[1]);
            envelope.put("data", answer[2]);
            log(path + " -> " + answer[0] + " " + answer[1]);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object[] initialize() throws IOException {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(settingsFile, StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mod", settings.getProperty("mod", "off"));
        data.put("contact", settings.getProperty("contact", ""));
        return ok(data);
    }

    private Object[] captcha() throws IOException {
        String answer = String.format("%04d", random.nextInt(10000));
        String id = UUID.randomUUID().toString();
        captchas.put(id, answer);
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < answer.length(); i++) g.drawString(answer.substring(i, i + 1), 14 + i * 25, 29 + random.nextInt(6) - 3);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("captcha_id", id);
        data.put("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(data);
    }

    private Object[] sendSms(JsonObject body) {
        String mobile = text(body, "mobile");
        // A captcha answers one check only, right or wrong.
        String answer = captchas.remove(text(body, "captcha_id"));
        if (answer == null || !answer.equalsIgnoreCase(text(body, "answer"))) return refuse("图形验证码错误");
        if (!mobile.matches("1\\d{10}")) return refuse("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The code is only printed to standard output and no message is sent; tests read it back
        // through smsCode().
        log("SMS to " + mobile + ": 验证码 " + code);
        return ok(new LinkedHashMap<>());
    }

    private Object[] login(JsonObject body) {
        String mobile = text(body, "mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(text(body, "code"))) return refuse("短信验证码错误");
        smsCodes.remove(mobile);
        Map<String, Object> user;
        synchronized (users) {
            user = users.computeIfAbsent(mobile, m -> {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", nextUserId++);
                u.put("is_private", m);
                u.put("nickname", "用户" + m.substring(m.length() - 4));
                return u;
            });
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return ok(user);
    }

    private Object[] cancel(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        for (Map.Entry<String, Map<String, Object>> e : users.entrySet()) {
            if (token.equals(e.getValue().get("token"))) {
                users.remove(e.getKey());
                log("user " + e.getKey() + " cancelled");
                return ok(new LinkedHashMap<>());
            }
        }
        return new Object[]{EXPIRED_LOGIN, "登录已失效，请重新登录", null};
    }

    private List<String> hotWords() throws IOException {
        List<String> words = new ArrayList<>();
        for (String line : Files.readAllLines(home.resolve("hot-words.txt"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) words.add(line.trim());
        }
        return words;
    }

    private JsonElement userHots() throws IOException {
        try (Reader in = Files.newBufferedReader(home.resolve("user-hots.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("hots");
        }
    }

    private void download(HttpExchange ex, String name) throws IOException {
        Path file = home.resolve("download").resolve(name).normalize();
        if (!file.startsWith(home.resolve("download")) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log("download " + name);
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }

    private static Object[] ok(Object data) {
        return new Object[]{OK, "success", data};
    }

    private static Object[] refuse(String msg) {
        return new Object[]{REFUSED, msg, null};
    }

    private static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String msg) {
        System.out.println("[ApiServer] " + msg);
    }

    /** The folder of this file (stubs/server), found from the working directory upwards. */
    static Path home() {
        Path cwd = Paths.get("").toAbsolutePath();
        for (Path p = cwd; p != null; p = p.getParent()) {
            Path dir = p.resolve("stubs").resolve("server");
            if (Files.isRegularFile(dir.resolve("settings.properties"))) return dir;
        }
        throw new IllegalStateException("stubs/server not found above " + cwd);
    }
}
