/*
 * Stand-in for the app's server (social login, bind and unbind), which is not to be had here: a
 * small working server on loopback with its state in memory. The tests start it at the port of the
 * app's cgi_host setting.
 */
package com.evvitia.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvvitiaServer {

    private static final String[] SOCIAL_KEYS = {null, "weibo", "qq", "wechat", "xiaomi", "huawei"};
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern SESSION = Pattern.compile("session=([^;\\s]+)");

    private final HttpServer server;
    private final Map<Integer, User> users = new HashMap<Integer, User>();
    private final Map<String, Integer> socialAccounts = new HashMap<String, Integer>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();

    private static class User {
        int id;
        String username;
        String face = "";
        byte[] icon;
        final TreeSet<Integer> socialTypes = new TreeSet<Integer>();
    }

    private static class Failure extends Exception {
        final int status;

        Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public EvvitiaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int userCount() {
        return users.size();
    }

    /**
     * @return the icon the user uploaded, or null
     */
    public synchronized byte[] icon(int userId) {
        User user = users.get(userId);
        return user == null ? null : user.icon;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/user/icon/")) {
                User user = users.get(Integer.parseInt(path.substring("/user/icon/".length())));
                if (user == null || user.icon == null) {
                    throw new Failure(404, "头像不存在");
                }
                answer(exchange, 200, user.icon, "application/octet-stream");
                return;
            }
            Map<String, byte[]> form = readForm(exchange);
            User user;
            String session;
            if (path.equals("/user/social_login")) {
                int socialType = socialType(form);
                String account = socialType + ":" + required(form, "uid");
                required(form, "token");
                Integer id = socialAccounts.get(account);
                if (id == null) {
                    user = new User();
                    user.id = users.size() + 1;
                    user.username = text(form, "username");
                    users.put(user.id, user);
                    bind(user, socialType, account);
                } else {
                    user = users.get(id);
                }
                keepIcon(exchange, user, form);
                session = UUID.randomUUID().toString();
                sessions.put(session, user.id);
            } else {
                Matcher cookie = SESSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                session = cookie.find() ? cookie.group(1) : null;
                Integer id = session == null ? null : sessions.get(session);
                if (id == null) {
                    throw new Failure(401, "登录已失效，请重新登录");
                }
                user = users.get(id);
                int socialType = socialType(form);
                if (path.equals("/user/social_bind")) {
                    String account = socialType + ":" + required(form, "uid");
                    required(form, "token");
                    Integer owner = socialAccounts.get(account);
                    if (owner != null && owner != user.id) {
                        throw new Failure(409, "该账号已绑定其他用户");
                    }
                    bind(user, socialType, account);
                    keepIcon(exchange, user, form);
                } else if (path.equals("/user/social_unbind")) {
                    user.socialTypes.remove(socialType);
                    final int userId = user.id;
                    socialAccounts.entrySet().removeIf(e -> e.getValue() == userId && e.getKey().startsWith(socialType + ":"));
                } else {
                    throw new Failure(404, "接口不存在");
                }
            }
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
            answer(exchange, 200, body(200, "ok", userJson(user)), JSON);
        } catch (Failure failure) {
            answer(exchange, failure.status, body(failure.status, failure.getMessage(), null), JSON);
        }
    }

    private void bind(User user, int socialType, String account) {
        user.socialTypes.add(socialType);
        socialAccounts.put(account, user.id);
    }

    private void keepIcon(HttpExchange exchange, User user, Map<String, byte[]> form) {
        byte[] icon = form.get("icon");
        if (icon != null && icon.length > 0) {
            user.icon = icon;
            user.face = "http://" + exchange.getLocalAddress().getHostString() + ":"
                    + exchange.getLocalAddress().getPort() + "/user/icon/" + user.id;
        }
    }

    private static int socialType(Map<String, byte[]> form) throws Failure {
        try {
            int socialType = Integer.parseInt(required(form, "socialType"));
            if (socialType >= 1 && socialType < SOCIAL_KEYS.length) {
                return socialType;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Failure(400, "不支持的第三方类型");
    }

    private static String required(Map<String, byte[]> form, String name) throws Failure {
        String value = text(form, name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "缺少参数：" + name);
        }
        return value;
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("face", user.face);
        for (int socialType = 1; socialType < SOCIAL_KEYS.length; socialType++) {
            json.addProperty(SOCIAL_KEYS[socialType], user.socialTypes.contains(socialType));
        }
        return json;
    }

    private static byte[] body(int status, String msg, JsonObject response) {
        JsonObject meta = new JsonObject();
        meta.addProperty("status", status);
        meta.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        if (response != null) {
            body.add("response", response);
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The parts of a multipart/form-data body, by name.
     */
    private static Map<String, byte[]> readForm(HttpExchange exchange) throws IOException, Failure {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || boundaryAt < 0) {
            throw new Failure(400, "请求格式错误");
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<String, byte[]>();
        for (String part : body.split(Pattern.quote("--" + type.substring(boundaryAt + 9)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (name.find() && part.endsWith("\r\n")) {
                form.put(name.group(1), part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
