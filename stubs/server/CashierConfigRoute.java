/*
 * The server stand-in's route for the payment cashier's config server: GET /cashier/config?pkg=<app package>
 * answers {"st_sdk_config": {...}}, the "default" switches of data/cashier_config.json overlaid with the
 * entry of that package under "apps".
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class CashierConfigRoute implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String pkg = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("pkg=")) {
                pkg = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
            }
        }
        JsonObject data = JsonParser.parseString(StubServer.data("cashier_config.json")).getAsJsonObject();
        JsonObject config = data.getAsJsonObject("default").deepCopy();
        JsonObject own = data.getAsJsonObject("apps").getAsJsonObject(pkg);
        if (own != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : own.entrySet()) {
                config.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("st_sdk_config", config);
        StubServer.sendJson(exchange, answer.toString());
    }
}
