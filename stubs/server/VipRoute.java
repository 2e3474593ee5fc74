/*
 * The server stand-in's routes for the framework server's orders and VIP state: POST /order/create (goodId, userId,
 * payType "wechat" or "alipay") makes an order for a good of data/goods.json and signs it for that pay channel; the
 * payment service's GET /order/notify?out_trade_no=..&trade_status=TRADE_SUCCESS&sign=.. marks it paid and its user
 * VIP when sign is the service's signature over out_trade_no=..&trade_status=.. (any other notification is refused);
 * GET /order/query?orderNo=.. and GET /vip/state?userId=.. tell the app an order's state and whether a user is VIP
 * (by data/users.json or a paid order).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class VipRoute implements HttpHandler {
    /** The public half of the payment service's signing key (EC P-256, X.509). */
    private static final String PAYMENT_SERVICE_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEKzxtO2xCtAsbEnYNU3thT"
            + "csgukXE9RYUKFar/+ZgMMPkqrveFy4jWdBVHK7dESOcm0q/9eMprZqVq6TrKUMKKw==";
    private final Properties settings;
    private final String notifyUrl;
    /** order number to {userId, goodId, amount, paid} */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Set<String> vipUsers = ConcurrentHashMap.newKeySet();

    VipRoute(Properties settings, String base) {
        this.settings = settings;
        this.notifyUrl = base + "order/notify";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) p.putAll(params(StubServer.body(exchange)));
        JsonObject answer = new JsonObject();
        switch (exchange.getRequestURI().getPath()) {
            case "/order/create": {
                JsonObject good = findGood(p.get("goodId"));
                String userId = p.get("userId");
                if (good == null || userId == null || userId.isEmpty()) {
                    StubServer.send(exchange, 400, "text/plain", "unknown good or user".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String orderNo = UUID.randomUUID().toString().replace("-", "");
                JsonObject order = new JsonObject();
                order.addProperty("userId", userId);
                order.addProperty("goodId", good.get("id").getAsLong());
                order.addProperty("amount", good.get("realPrice").getAsDouble());
                order.addProperty("paid", false);
                orders.put(orderNo, order);
                answer.addProperty("orderNo", orderNo);
                answer.addProperty("paid", false);
                if ("wechat".equals(p.get("payType"))) {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("appId", settings.getProperty("wechat_app_id"));
                    wx.addProperty("partnerId", settings.getProperty("wechat_partner_id"));
                    // The prepay id is built from the order number here and no call to WeChat is
                    // made, whereas in WeChat's app payment it is the id that WeChat's own order
                    // API returns.
                    wx.addProperty("prepayId", "wx" + orderNo);
                    wx.addProperty("packageValue", "Sign=WXPay");
                    wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                    wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // WeChat signs app-payment fields as sorted key=value pairs with the
                    // merchant's API key (MD5 or HMAC-SHA256, upper-case hex), while this signs
                    // the JSON text with SHA-256 in lower-case hex.
                    wx.addProperty("sign", sign(wx.toString()));
                    answer.add("wxPay", wx);
                } else {
                    String info = "out_trade_no=" + orderNo + "&total_amount=" + good.get("realPrice").getAsString()
                            + "&subject=" + URLEncoder.encode(good.get("name").getAsString(), StandardCharsets.UTF_8)
                            + "&notify_url=" + URLEncoder.encode(notifyUrl, StandardCharsets.UTF_8);
                    // Alipay's app order string also carries app_id, method and biz_content, with
                    // an RSA signature named by sign_type, while this one has four fields and a
                    // SHA-256 hex digest.
                    answer.addProperty("orderInfo", info + "&sign=" + sign(info));
                }
                break;
            }
            case "/order/notify": {
                // Alipay's notifications carry many more fields, and its RSA signature covers all
                // of them except sign and sign_type, sorted by key; here only out_trade_no and
                // trade_status are signed, with ECDSA.
                String signed = "out_trade_no=" + p.get("out_trade_no") + "&trade_status=" + p.get("trade_status");
                if (!signedByPaymentService(signed, p.get("sign"))) {
                    StubServer.send(exchange, 403, "text/plain", "fail".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject order = orders.get(p.getOrDefault("out_trade_no", ""));
                if (order != null && "TRADE_SUCCESS".equals(p.get("trade_status"))) {
                    order.addProperty("paid", true);
                    vipUsers.add(order.get("userId").getAsString());
                }
                StubServer.send(exchange, 200, "text/plain", (order == null ? "fail" : "success").getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/order/query": {
                String orderNo = p.getOrDefault("orderNo", "");
                JsonObject order = orders.get(orderNo);
                answer.addProperty("orderNo", orderNo);
                answer.addProperty("paid", order != null && order.get("paid").getAsBoolean());
                break;
            }
            case "/vip/state": {
                String userId = p.getOrDefault("userId", "");
                answer.addProperty("userId", userId);
                JsonElement user = JsonParser.parseString(StubServer.data("users.json")).getAsJsonObject().get(userId);
                boolean listedVip = user != null && user.getAsJsonObject().has("mStatus")
                        && user.getAsJsonObject().get("mStatus").getAsBoolean();
                answer.addProperty("vip", listedVip || vipUsers.contains(userId));
                break;
            }
            default:
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        StubServer.sendJson(exchange, answer.toString());
    }

    private JsonObject findGood(String id) throws IOException {
        for (JsonElement good : JsonParser.parseString(StubServer.data("goods.json")).getAsJsonArray()) {
            if (good.getAsJsonObject().get("id").getAsString().equals(id)) return good.getAsJsonObject();
        }
        return null;
    }

    /** The signature over text with the app secret as the merchant key (SHA-256, hex). */
    private String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((text + settings.getProperty("wechat_app_secret")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether sign is the payment service's signature over text. */
    private static boolean signedByPaymentService(String text, String sign) {
        if (sign == null) return false;
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PAYMENT_SERVICE_KEY))));
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** key=value&... (URL-encoded) as a map. */
    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
