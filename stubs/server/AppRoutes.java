/*
 * Part of the server stand-in (see StubServer): the app API (MainApi: resource catalogue, fonts, feedback), the
 * framework API (AhzyApi: config and switches, version, audit materials, goods, users) and WeChat's token and
 * user-info API. Answers are computed from the request and the data files in stubs/server/data.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class AppRoutes {
    /** Feedback received since the server started, oldest first. */
    private static final JsonArray FEEDBACK = new JsonArray();

    private AppRoutes() {
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) return params;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonElement json(String file) throws IOException {
        return JsonParser.parseString(StubServer.data(file));
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        StubServer.send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** MainApi.getType: the resource categories of one type. */
    static void resourceTypes(HttpExchange exchange) throws IOException {
        String type = query(exchange).get("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : json("resource_types.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) out.add(e);
        }
        StubServer.sendJson(exchange, out.toString());
    }

    /** MainApi.getFonts: the catalogue, each font's value the address this server serves its file at. */
    static void fonts(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/fonts/";
        JsonArray fonts = new JsonArray();
        for (JsonElement e : json("fonts.json").getAsJsonArray()) {
            JsonObject font = e.getAsJsonObject().deepCopy();
            font.addProperty("value", base + font.remove("file").getAsString());
            fonts.add(font);
        }
        JsonObject out = new JsonObject();
        out.add("fonts", fonts);
        StubServer.sendJson(exchange, out.toString());
    }

    /** A catalogue font's file: a copy of a font this machine has (stub.font), under the catalogue's name. */
    static void fontFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/fonts/".length());
        for (JsonElement e : json("fonts.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("file").getAsString().equals(name)) {
                File font = new File(System.getProperty("stub.font", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
                StubServer.send(exchange, 200, "font/ttf", Files.readAllBytes(font.toPath()));
                return;
            }
        }
        error(exchange, 404, "no font " + name);
    }

    /** MainApi.postFeedback stores a feedback with text; GET lists what was stored. */
    static void feedback(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            StubServer.sendJson(exchange, FEEDBACK.toString());
            return;
        }
        JsonObject item = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        JsonElement content = item.get("content");
        if (content == null || content.isJsonNull() || content.getAsString().trim().isEmpty()) {
            error(exchange, 400, "content is empty");
            return;
        }
        synchronized (FEEDBACK) {
            item.addProperty("id", FEEDBACK.size() + 1);
            FEEDBACK.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("id", item.get("id"));
        StubServer.sendJson(exchange, out.toString());
    }

    /** AhzyApi.getAppConfig: the default switches overlaid by the channel's and then the app state's. */
    static void appConfig(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        JsonObject all = json("app_config.json").getAsJsonObject();
        JsonObject out = all.getAsJsonObject("default").deepCopy();
        for (String[] layer : new String[][]{{"channels", q.get("channel")}, {"appStates", q.get("appState")}}) {
            JsonObject over = layer[1] == null ? null : all.getAsJsonObject(layer[0]).getAsJsonObject(layer[1]);
            if (over != null) over.entrySet().forEach(en -> out.add(en.getKey(), en.getValue()));
        }
        StubServer.sendJson(exchange, out.toString());
    }

    /** AhzyApi.getAppVersion: the channel's newest version, else the default one. */
    static void appVersion(HttpExchange exchange) throws IOException {
        JsonObject all = json("app_version.json").getAsJsonObject();
        JsonElement v = all.get(String.valueOf(query(exchange).get("channel")));
        StubServer.sendJson(exchange, (v != null ? v : all.get("default")).toString());
    }

    static void auditMaterial(HttpExchange exchange) throws IOException {
        StubServer.sendJson(exchange, json("audit_material.json").toString());
    }

    /** AhzyApi.buyDuration: the goods of the purchase type, for the product id when a good names one. */
    static void goods(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        JsonArray out = new JsonArray();
        for (JsonElement e : json("goods.json").getAsJsonArray()) {
            JsonObject good = e.getAsJsonObject();
            boolean typeOk = good.get("type").getAsString().equals(q.get("type"));
            boolean productOk = !good.has("productId") || good.get("productId").getAsString().equals(q.get("productId"));
            if (typeOk && productOk) out.add(good);
        }
        StubServer.sendJson(exchange, out.toString());
    }

    /** AhzyApi.getUserInfo. */
    static void user(HttpExchange exchange) throws IOException {
        JsonElement user = json("users.json").getAsJsonObject().get(String.valueOf(query(exchange).get("userId")));
        if (user == null) error(exchange, 404, "no such user");
        else StubServer.sendJson(exchange, user.toString());
    }

    /** WeChat: a code gives an access token and openid made from it. */
    static void wxAccessToken(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String code = q.get("code");
        JsonObject out = new JsonObject();
        if (code == null || code.isEmpty() || !"authorization_code".equals(q.get("grant_type")) || q.get("appid") == null) {
            out.addProperty("errcode", 40029);
            out.addProperty("errmsg", "invalid code");
        } else {
            out.addProperty("access_token", "at-" + code);
            out.addProperty("expires_in", 7200);
            out.addProperty("refresh_token", "rt-" + code);
            out.addProperty("openid", "o-" + code);
            out.addProperty("scope", "snsapi_userinfo");
        }
        StubServer.sendJson(exchange, out.toString());
    }

    /** WeChat: the user of an access token that belongs to the openid. */
    static void wxUserInfo(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String token = String.valueOf(q.get("access_token"));
        String openid = String.valueOf(q.get("openid"));
        JsonObject out = new JsonObject();
        if (!openid.startsWith("o-") || !token.equals("at-" + openid.substring(2))) {
            out.addProperty("errcode", 40001);
            out.addProperty("errmsg", "invalid access_token");
        } else {
            out.addProperty("openid", openid);
            out.addProperty("nickname", "微信用户" + openid.substring(2));
            out.addProperty("sex", 0);
            out.addProperty("headimgurl", "");
            out.addProperty("unionid", "u-" + openid.substring(2));
        }
        StubServer.sendJson(exchange, new Gson().toJson(out));
    }
}
