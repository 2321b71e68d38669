// Stand-in for the WAP gateway and the game server: it answers each POST with the request's text.
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class GameServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String request = new DataInputStream(exchange.getRequestBody()).readUTF();
            System.out.println(exchange.getRequestHeaders().getFirst("X-Online-Host") + ": " + request);
            exchange.sendResponseHeaders(200, 0);
            new DataOutputStream(exchange.getResponseBody()).writeUTF(request);
            exchange.close();
        });
        server.start();
        System.out.println("GameServer listening on localhost:" + port);
    }
}
