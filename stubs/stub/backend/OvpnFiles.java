/*
 * STAND-IN for the download host of the fixed .ovpn config that de.blinkt.stellar.StellarOsHelper
 * fetches (default https://vpn-configs.example/openvpn/switzerland.ovpn; setting
 * "stellar.config.url"). Serves GET /openvpn/<name>.ovpn for any name: a config whose remote is the
 * stub VPN endpoint (stub.vpn.VpnEndpoint) on 127.0.0.1. Tests register it on an HttpServer of
 * their own; the stub server joins it with
 *   server.createContext(OvpnFiles.PATH, new OvpnFiles(vpnPort));
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class OvpnFiles implements HttpHandler {
    public static final String PATH = "/openvpn/";

    private final int vpnPort;

    public OvpnFiles(int vpnPort) {
        this.vpnPort = vpnPort;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        boolean found = "GET".equals(exchange.getRequestMethod()) && name.matches("[\\w-]+\\.ovpn");
        String text = found ? VpnServers.config(name, vpnPort) : "Not found\n";
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
