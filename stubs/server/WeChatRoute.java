/*
 * The server stand-in's routes for the WeChat API (its host is pointed here by a setting in server.properties):
 * GET /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code trades a login code, once, for an
 * access token of 7200 s when the app id and secret are the app's own (server.properties); otherwise it answers
 * errcode/errmsg. GET /sns/userinfo?access_token&openid answers the profile of the token's user.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class WeChatRoute implements HttpHandler {
    private final Properties settings;
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** access token to openid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    WeChatRoute(Properties settings) {
        this.settings = settings;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = VipRoute.params(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.getOrDefault("code", "");
            if (!settings.getProperty("wechat_app_id").equals(p.get("appid"))) {
                error(answer, 40013, "invalid appid");
            } else if (!settings.getProperty("wechat_app_secret").equals(p.get("secret"))) {
                error(answer, 40125, "invalid appsecret");
            } else if (!"authorization_code".equals(p.get("grant_type"))) {
                error(answer, 40002, "invalid grant_type");
            } else if (code.isEmpty() || !usedCodes.add(code)) {
                error(answer, 40029, "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                String openid = "o" + Integer.toHexString((p.get("appid") + code).hashCode());
                tokens.put(token, openid);
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 7200);
                answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("openid", openid);
                answer.addProperty("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            String openid = tokens.get(p.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(p.get("openid"))) {
                error(answer, 40001, "invalid credential, access_token is invalid or not latest");
            } else {
                answer.addProperty("openid", openid);
                answer.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
                answer.addProperty("sex", 0);
                answer.addProperty("headimgurl", "");
            }
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.sendJson(exchange, answer.toString());
    }

    private static void error(JsonObject answer, int code, String message) {
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", message);
    }
}
