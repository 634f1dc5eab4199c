/*
 * Stand-in for the campus backend and the map's POI service, which can't be reached here.
 * A small HTTP server on 127.0.0.1 at the port that http.proxyPort names: the app's requests come
 * to it as their proxy, so it sees each request's path and no other host is contacted. Its seed
 * data is seed.json beside this file; what the requests change stays in memory. GETCAPTCHA prints
 * the code on the console in place of the SMS.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private static final String SEED = "stubs/run/stub/seed.json";
    private static BackendServer running;

    private final JsonArray users;
    /** Menu entries by MODEL_CODE. */
    public final JsonObject menus;
    public final JsonArray pois;
    /** Lost item comments by pid. */
    private final JsonObject messages;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        menus = seed.getAsJsonObject("menus");
        pois = seed.getAsJsonArray("pois");
        messages = seed.getAsJsonObject("messages");
    }

    /** Starts the server once per JVM and answers it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
            server.createContext("/", running::serve);
            server.start();
        }
        return running;
    }

    /** The code last sent to the phone and not used yet. */
    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        JsonElement reply;
        int status = 200;
        switch (exchange.getRequestURI().getPath()) {
            case "/magus/appuserloginapi/userlogin": reply = login(p); break;
            case "/magus/appuserloginapi/getCaptcha": reply = sendCaptcha(p.get("phone")); break;
            case "/magus/appuserloginapi/updatePassword": reply = updatePassword(p); break;
            case "/magus/appuserloginapi/bindingPhone": reply = bindPhone(p); break;
            case "/magus/appuserloginapi/verifyPhone": reply = verifyPhone(p); break;
            case "/magus/commonalityapi/queryCommoalityMenu": reply = menu(p); status = reply == null ? 401 : 200; break;
            case "/magus/articleappapi/queryMessages": reply = comments(p.get("pid")); break;
            case "/magus/articleappapi/addMessage": reply = addComment(p); break;
            case "/geodata/v3/poi/list": reply = poiList(p.get("tags")); break;
            default: reply = null; status = 404;
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's and the form body's fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JsonObject result(int isSuccess, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isSuccess", isSuccess);
        reply.addProperty("message", message);
        return reply;
    }

    private static String field(JsonObject user, String name) {
        return user.getAsJsonObject("userinfo").get(name).getAsString();
    }

    private JsonObject findUser(String name, String value) {
        for (JsonElement user : users) {
            if (value != null && !value.isEmpty() && value.equals(field(user.getAsJsonObject(), name))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1 for a ready account, 2 while its phone is unbound, 3 while its phone is unverified. */
    private JsonObject login(Map<String, String> p) {
        JsonObject user = findUser("userName", p.get("userName"));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            return result(0, "用户名或密码错误");
        }
        int state = !"1".equals(field(user, "isBindingPhone")) ? 2 : user.get("verified").getAsBoolean() ? 1 : 3;
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject reply = result(state, "登录成功");
        reply.addProperty("token", token);
        reply.add("userinfo", user.getAsJsonObject("userinfo"));
        reply.addProperty("userId", field(user, "id"));
        return reply;
    }

    private JsonObject sendCaptcha(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(0, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return result(1, "验证码已发送");
    }

    /** A code is good once, for the phone it was sent to. */
    private boolean useCaptcha(Map<String, String> p) {
        String code = captchas.get(p.get("phone"));
        if (code == null || !code.equals(p.get("captcha"))) {
            return false;
        }
        captchas.remove(p.get("phone"));
        return true;
    }

    private JsonObject updatePassword(Map<String, String> p) {
        JsonObject user = findUser("phone", p.get("phone"));
        if (user == null) {
            return result(0, "该手机号未绑定账号");
        }
        String password = p.get("password");
        if (password == null || password.isEmpty()) {
            return result(0, "请输入新密码");
        }
        if (!useCaptcha(p)) {
            return result(0, "验证码错误");
        }
        user.addProperty("password", password);
        return result(1, "密码修改成功");
    }

    private JsonObject bindPhone(Map<String, String> p) {
        JsonObject user = findUser("id", p.get("userId"));
        if (user == null) {
            return result(0, "用户不存在");
        }
        if (!useCaptcha(p)) {
            return result(0, "验证码错误");
        }
        JsonObject info = user.getAsJsonObject("userinfo");
        info.addProperty("phone", p.get("phone"));
        info.addProperty("bindingPhone", p.get("phone"));
        info.addProperty("isBindingPhone", "1");
        return result(1, "绑定成功");
    }

    private JsonObject verifyPhone(Map<String, String> p) {
        JsonObject user = tokens.get(p.get("token"));
        if (user == null) {
            return result(0, "登录已失效，请重新登录");
        }
        if (!field(user, "phone").equals(p.get("phone"))) {
            return result(0, "手机号与账号不符");
        }
        if (!useCaptcha(p)) {
            return result(0, "验证码错误");
        }
        user.addProperty("verified", true);
        return result(1, "验证成功");
    }

    /** Null, refused, for a token that no login handed out. */
    private JsonArray menu(Map<String, String> p) {
        if (!tokens.containsKey(p.get("token"))) {
            return null;
        }
        JsonArray entries = menus.getAsJsonArray(p.get("MODEL_CODE"));
        return entries == null ? new JsonArray() : entries;
    }

    private JsonArray comments(String pid) {
        JsonArray list = messages.getAsJsonArray(String.valueOf(pid));
        return list == null ? new JsonArray() : list;
    }

    private JsonArray addComment(Map<String, String> p) {
        String pid = String.valueOf(p.get("pid"));
        if (!messages.has(pid)) {
            messages.add(pid, new JsonArray());
        }
        JsonArray list = messages.getAsJsonArray(pid);
        JsonObject user = findUser("card", p.get("card"));
        JsonObject message = new JsonObject();
        message.addProperty("uname", user == null ? p.get("card") : field(user, "userZhname"));
        message.addProperty("card", p.get("card"));
        message.addProperty("mtype", p.get("mtype"));
        message.addProperty("mcontent", p.get("mcontent"));
        message.addProperty("mtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list.add(message);
        return list;
    }

    /** The POIs that carry the tag; a POI's tags are separated by spaces. */
    private JsonObject poiList(String tag) {
        JsonArray found = new JsonArray();
        for (JsonElement poi : pois) {
            if (Arrays.asList(poi.getAsJsonObject().get("tags").getAsString().split(" ")).contains(tag)) {
                found.add(poi);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("size", found.size());
        reply.add("pois", found);
        return reply;
    }
}
