// Stand-in for the public address service that FragmentInfoRouter.GetWanIP reads
// (http://checkip.amazonaws.com/): it answers a GET with the address the request came from, as
// one line of text. Only the JDK is needed:
//   java stubs/server/checkip/CheckIpServer.java [port]     (default 80, on 127.0.0.1)
package checkip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CheckIpServer {
    private final HttpServer server;

    private CheckIpServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::address);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        CheckIpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Public address service on http://127.0.0.1:" + server.server.getAddress().getPort() + "/");
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static CheckIpServer start(int port) throws IOException {
        return new CheckIpServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void address(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        byte[] body = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
