/*
 * Stand-in for the app's server: a small HTTP server on this machine (127.0.0.1) that answers every
 * call of the app's NetWork from stubs/server/data.json, keeps what the app sends (push
 * registrations, reservations, comments) in memory, checks logins, and serves the agreement page,
 * plain placeholder images and the download files.
 * Run: java -cp <test class path> gameboxserver.GameServer [port] (8086 by default).
 */
package gameboxserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class GameServer {
    /**
     * Size of each download file; it is sent in slices of SLICE bytes, SLICE_MS apart, so a
     * download runs long enough to be followed and paused.
     */
    static final int FILE_SIZE = 256 * 1024, SLICE = 16 * 1024, SLICE_MS = 25;

    public final JsonObject data;
    private final String base;
    private final HttpServer server;
    public final Set<String> registrations = new HashSet<String>();
    private final Set<String> reserved = new HashSet<String>();
    /**
     * How late the popular list answers, so that a search can answer before it.
     */
    public volatile int popularDelayMs = 0;

    public GameServer(int port) throws IOException {
        try (FileReader reader = new FileReader(System.getProperty("gamebox.data", "stubs/server/data.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        base = "http://127.0.0.1:" + port + "/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("gamebox stand-in server on 127.0.0.1");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            q.putAll(params(new String(readAll(exchange), StandardCharsets.UTF_8)));
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("files/")) {
                sendFile(exchange);
            } else if (path.equals("agreement")) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>用户协议</h1><p>使用本游戏盒子即表示同意本协议。</p></body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                if (path.equals("allsearch")) {
                    Thread.sleep(popularDelayMs);
                }
                JsonElement answer = answer(path, q);
                send(exchange, answer == null && !path.equals("search") && !path.equals("game") ? 404 : 200, "application/json; charset=utf-8", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    /**
     * The JSON answer to a call; null where there is nothing (no match, unknown game or call).
     */
    public synchronized JsonElement answer(String path, Map<String, String> q) {
        JsonObject game = game(q.get("gid"));
        JsonArray list = new JsonArray();
        switch (path) {
            case "img":
                return result("1", base + "img/promo.png", data.get("promo"));
            case "jpush":
                registrations.add(q.get("registration_id"));
                return result("1", "ok", null);
            case "update":
                if (!data.getAsJsonArray("agents").contains(new Gson().toJsonTree(q.get("agent")))) {
                    return result("-1", "没有这个渠道", null);
                }
                JsonObject update = data.getAsJsonObject("update");
                JsonObject version = new JsonObject();
                version.add("version", update.get("version"));
                version.addProperty("download_url", base + "files/" + update.get("file").getAsString());
                return result("1", "ok", version);
            case "allsearch":
            case "search":
                for (JsonElement e : data.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject();
                    if (path.equals("allsearch") ? g.get("popular").getAsBoolean() : g.get("gamename").getAsString().contains(q.get("name"))) {
                        list.add(view(g, "id", "gamename", "box_discount", "fuli"));
                    }
                }
                return list.size() == 0 && path.equals("search") ? null : list;
            case "game":
                if (game == null) {
                    return null;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("a", "1");
                detail.add("c", view(game, "id", "gamename", "servertime", "qq", "qunkeyan", "apkname", "content", "ttttt"));
                return detail;
            case "appoint":
                JsonObject status = new JsonObject();
                status.addProperty("status", reserved.add(q.get("gid")) ? 1 : 2);
                return status;
            case "download":
                if (game == null || !game.get("download").getAsBoolean()) {
                    return result("-1", "该游戏暂未开放下载", null);
                }
                return result("1", base + "files/game" + game.get("id").getAsString() + ".apk", null);
            case "appointments":
                for (JsonElement e : data.getAsJsonArray("games")) {
                    if (e.getAsJsonObject().get("ttttt").getAsInt() != 1) {
                        list.add(view(e.getAsJsonObject(), "id", "gamename"));
                    }
                }
                JsonObject appointments = new JsonObject();
                appointments.add("lists", list);
                return appointments;
            case "newservers":
                for (JsonElement e : data.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject();
                    if (game == null || game == g) {
                        for (JsonElement s : g.getAsJsonArray("servers")) {
                            JsonObject server = s.getAsJsonObject().deepCopy();
                            server.add("gid", g.get("id"));
                            server.add("gamename", g.get("gamename"));
                            server.addProperty("pic", pic(g));
                            list.add(server);
                        }
                    }
                }
                JsonObject servers = new JsonObject();
                servers.add("server", list);
                return servers;
            case "gifts":
            case "news":
                return game == null ? null : game.get(path);
            case "comments":
                if (game == null) {
                    return null;
                }
                for (JsonElement e : game.getAsJsonArray("comments")) {
                    JsonObject user = user("id", e.getAsJsonObject().get("uid").getAsString());
                    list.add(user.get("username").getAsString() + "：" + e.getAsJsonObject().get("content").getAsString());
                }
                return list;
            case "comment":
                if (game == null || user("id", q.get("uid")) == null) {
                    return result("-1", "请先登录", null);
                }
                if (q.get("content").trim().isEmpty()) {
                    return result("-1", "评论不能为空", null);
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("uid", q.get("uid"));
                comment.addProperty("content", q.get("content"));
                game.getAsJsonArray("comments").add(comment);
                return result("1", "评论成功", null);
            case "login":
                JsonObject user = user("username", q.get("username"));
                if (user == null || !user.get("password").getAsString().equals(q.get("password"))) {
                    return result("-1", "用户名或密码错误", null);
                }
                return result("1", "登录成功", user.get("id"));
            default:
                return null;
        }
    }

    private JsonObject game(String gid) {
        for (JsonElement e : data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(gid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String pic(JsonObject game) {
        return game.has("noicon") ? null : base + "img/game" + game.get("id").getAsString() + ".png";
    }

    /**
     * The named fields of a game, with its picture's address (none for a game marked noicon) and its reservation state.
     */
    private JsonObject view(JsonObject game, String... keys) {
        JsonObject view = new JsonObject();
        for (String key : keys) {
            view.add(key, game.get(key));
        }
        view.addProperty("pic1", pic(game));
        view.addProperty("subscribe", reserved.contains(game.get("id").getAsString()) ? 1 : 0);
        return view;
    }

    private static JsonObject result(String a, String b, JsonElement c) {
        JsonObject result = new JsonObject();
        result.addProperty("a", a);
        result.addProperty("b", b);
        result.add("c", c);
        return result;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A plain square of one colour, which the name picks.
     */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * FILE_SIZE bytes, each the low byte of its offset; "Range: bytes=N-" gets the part from N.
     */
    private static void sendFile(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (FILE_SIZE - 1) + "/" + FILE_SIZE);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(range == null ? 200 : 206, FILE_SIZE - from);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] slice = new byte[SLICE];
            for (int offset = from; offset < FILE_SIZE; offset += SLICE) {
                int length = Math.min(SLICE, FILE_SIZE - offset);
                for (int i = 0; i < length; i++) {
                    slice[i] = (byte) (offset + i);
                }
                out.write(slice, 0, length);
                out.flush();
                Thread.sleep(SLICE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
