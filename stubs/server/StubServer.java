/*
 * Stand-in for the app's back-end servers (the app API, the framework API, the WeChat API and the payment
 * cashier's config server), which can't be had here: a small HTTP server on 127.0.0.1 that computes its answers
 * from the request and the data files in stubs/server/data. The README's start command and the tests start it;
 * the app reaches it through the addresses in src/main/assets/server.properties.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per process on the port that server.properties names; returns its base address. */
    public static synchronized String start() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(new File(root(), "src/main/assets/server.properties").toPath())) {
            settings.load(in);
        }
        int port = Integer.parseInt(settings.getProperty("stub_port"));
        // one server a process: Robolectric loads this class anew in each of its sandboxes
        if (System.getProperties().get(StubServer.class.getName()) == null) {
            server = null;
            for (int tries = 0; server == null; tries++) {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                } catch (java.net.BindException e) { // a server just stopped frees its port a moment later
                    if (tries == 50) throw e;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException interrupted) {
                        throw e;
                    }
                }
            }
            // routes: each area registers its own here
            server.createContext("/cashier/config", new CashierConfigRoute());
            server.createContext("/resourceManage/app/resource_level/type", AppRoutes::resourceTypes);
            server.createContext("/app-centre/app/hand_write/v2/fonts", AppRoutes::fonts);
            server.createContext("/fonts/", AppRoutes::fontFile);
            server.createContext("/product-config/app/app_opinion_feedback/app", AppRoutes::feedback);
            server.createContext("/app/config", AppRoutes::appConfig);
            server.createContext("/app/version", AppRoutes::appVersion);
            server.createContext("/app/audit_material", AppRoutes::auditMaterial);
            server.createContext("/goods/list", AppRoutes::goods);
            server.createContext("/user/info", AppRoutes::user);
            server.createContext("/sns/oauth2/access_token", AppRoutes::wxAccessToken);
            server.createContext("/sns/userinfo", AppRoutes::wxUserInfo);
            VipRoute vip = new VipRoute(settings, "http://127.0.0.1:" + port + "/");
            server.createContext("/order/", vip);
            server.createContext("/vip/", vip);
            server.start();
            System.getProperties().put(StubServer.class.getName(), server);
        }
        return "http://127.0.0.1:" + port + "/";
    }

    public static synchronized void stop() {
        Object running = System.getProperties().remove(StubServer.class.getName());
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        server = null;
    }

    /** The project's root folder (the working directory of Maven and of the start command). */
    static File root() {
        return new File(System.getProperty("stub.root", "."));
    }

    /** A data file of stubs/server/data as text. */
    static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(root(), "stubs/server/data/" + name).toPath()), StandardCharsets.UTF_8);
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
