/*
 * Stand-in for the payment SDK's pay call (com.alipay.sdk.app.PayTask; the SDK is not served and its payment service
 * can't be reached): every order answers unpaid (resultStatus 6001, the user left the cashier). Only a test's own
 * call of answerPaid(true) makes it answer paid (9000); then, as the payment service would, it first tells the
 * merchant server through the order's notify_url, signing the notification with the service's own key (the server
 * stand-in checks it with the public half).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;
    /** The payment service's signing key (EC P-256, PKCS#8): only the service holds it. */
    private static final String NOTIFY_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgAqpmTbN5LNpCRXSbUj"
            + "xKclMEHtBpWbMGffQGtpxtSlGhRANCAAQrPG07bEK0CxsSdg1Te2FNyyC6RcT1FhQoVqv/5mAww+Squ94XLiNZ0FUcrt0RI5ybSr/"
            + "14ymtmpWrpOspQwor";

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the signed order string (key=value&...); blocks, so it is called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        Uri order = Uri.parse("?" + orderInfo);
        String notifyUrl = order.getQueryParameter("notify_url");
        if (paid && notifyUrl != null) {
            String tradeNo = order.getQueryParameter("out_trade_no");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(Uri.parse(notifyUrl).buildUpon()
                        .appendQueryParameter("out_trade_no", tradeNo)
                        .appendQueryParameter("trade_status", "TRADE_SUCCESS")
                        .appendQueryParameter("sign", sign("out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS"))
                        .build().toString()).openConnection();
                try (InputStream in = c.getInputStream()) {
                    in.readAllBytes();
                }
                result.put("resultStatus", "9000");
                result.put("result", "{\"out_trade_no\":\"" + tradeNo + "\"}");
                result.put("memo", "");
                return result;
            } catch (IOException | GeneralSecurityException e) {
                result.put("resultStatus", "6002");
                result.put("memo", "network error");
                return result;
            }
        }
        result.put("resultStatus", "6001");
        result.put("memo", "user cancelled");
        return result;
    }

    /** The service's signature over text (SHA256withECDSA, Base64). */
    private static String sign(String text) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(NOTIFY_KEY))));
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
