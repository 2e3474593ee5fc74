/*
 * Downloads this app's cashier config text and wraps it in a FetchResult. The base address is read
 * once from assets into a static field that all fetchers share. fetch then builds the GET address,
 * requires HTTP 200, reads the whole body as UTF-8 and disconnects in a finally block.
 */
package fetch;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import core.BusinessToken;

import result.FetchResult;

/**
 * Fetches the cashier config for this app from the config server: GET
 * {base}cashier/config?pkg={package}. The base address is the "cashier_config_base" setting of the
 * app's assets/server.properties, read on first use.
 */
public class ConfigFetcher {
    /**
     * Static, so every ConfigFetcher shares it; it stays null until a read of the setting finds a
     * value.
     */
    public static volatile String baseAddress;

    public FetchResult fetch(BusinessToken token, Context context) throws IOException {
        // If the setting is missing, this stays null, so the file is read again on the next call.
        if (baseAddress == null) {
            Properties settings = new Properties();
            try (InputStream in = context.getAssets().open("server.properties")) {
                settings.load(in);
            }
            baseAddress = settings.getProperty("cashier_config_base");
        }
        // The base is joined straight onto the path, so it has to end with a slash. The package
        // name is URL-encoded as UTF-8.
        URL url = new URL(baseAddress + "cashier/config?pkg=" + URLEncoder.encode(context.getPackageName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each get ten seconds; a timeout surfaces from fetch as an
        // IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 fails the call, even other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("config server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
            return new FetchResult(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
