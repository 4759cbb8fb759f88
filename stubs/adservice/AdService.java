// Stand-in for the ad service behind HAdViewExitActivity.HOST_URL (an ad service, not to be had here).
// It answers POST /prank_adservice/getallads.php with {"success":1,"data":[...]}, the ads read from
// ads.json beside this file, and any other path under /prank_adservice/ with icon.png.
// Run from the project's root: java stubs/adservice/AdService.java (port 80 of this machine; the JVM
// of the app finds it through -Djdk.net.hosts.file=stubs/adservice/hosts).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdService {

    public static void main(String[] args) throws IOException {
        Path dir = Path.of("stubs", "adservice");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/prank_adservice/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())
                    && exchange.getRequestURI().getPath().endsWith("/getallads.php")) {
                String ads = Files.readString(dir.resolve("ads.json"));
                answer(exchange, "application/json", ("{\"success\":1,\"data\":" + ads + "}").getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, "image/png", Files.readAllBytes(dir.resolve("icon.png")));
            }
        });
        server.start();
        System.out.println("ad service stand-in listening on port 80");
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
