// Stand-in for the payment gateway (a billing service that can't be had here): a JDK HTTP server
// that answers unpaid. Every order is PENDING until a test's own call to orders/{id}/settle settles it.
// Run: java stubs/PaymentGateway.java [port]   (default 8765, the port the app's manifest names)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaymentGateway {
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>(); // id -> {status, utr}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/orders/", PaymentGateway::handle);
        server.start();
        System.out.println("Payment gateway stand-in on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String[] path = ex.getRequestURI().getPath().split("/"); // "", "orders", id, action
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            reply(ex, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        if (path.length != 4) {
            reply(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        String[] order = ORDERS.computeIfAbsent(path[2], id -> new String[] {"PENDING", ""});
        synchronized (order) {
            boolean pending = order[0].equals("PENDING");
            switch (ex.getRequestMethod() + " " + path[3]) {
                case "GET status" -> reply(ex, 200, "{\"status\":\"" + order[0] + "\",\"utr\":\"" + order[1] + "\"}");
                case "POST cancel" -> {
                    if (pending) order[0] = "CANCELLED";
                    reply(ex, 200, "{\"cancelled\":" + pending + "}");
                }
                case "POST utr" -> {
                    boolean ok = pending && field(body, "utr").matches("\\d{12}");
                    reply(ex, 200, "{\"success\":" + ok + ",\"message\":\""
                            + (ok ? "UTR received" : pending ? "Invalid UTR: 12 digits expected" : "Order is " + order[0]) + "\"}");
                }
                case "POST settle" -> {
                    order[0] = field(body, "status");
                    order[1] = field(body, "utr");
                    reply(ex, 200, "{\"status\":\"" + order[0] + "\"}");
                }
                default -> reply(ex, 404, "{\"error\":\"not found\"}");
            }
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
