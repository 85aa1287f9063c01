/*
 * STAND-IN for the VPN server that the app's profiles name with "remote". A small TCP server on
 * 127.0.0.1 with an in-memory user table; it checks credentials and keeps the session open, and
 * carries no traffic. Started from tests (port 0 = a free port) and from the stub server's main.
 *
 * Protocol (UTF-8 text lines):
 *   server: HELLO stub-vpn/1
 *   client: USER <username>
 *   client: PASS <password>          (the rest of the line, spaces included)
 *   server: OK <address>/<prefix> <route>/<prefix>   the session stays open until a side closes it
 *      or: DENIED <reason>           and the server closes the connection
 */
package stub.vpn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class VpnEndpoint {
    private final ServerSocket server;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Set<Socket> sessions = ConcurrentHashMap.newKeySet();
    private final AtomicInteger sessionCount = new AtomicInteger();

    private VpnEndpoint(ServerSocket server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1:port (0 = a free port) until {@link #stop()}. */
    public static VpnEndpoint start(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        VpnEndpoint endpoint = new VpnEndpoint(server);
        Thread thread = new Thread(endpoint::acceptLoop, "stub-vpn-endpoint");
        thread.setDaemon(true);
        thread.start();
        return endpoint;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void addUser(String username, String password) {
        users.put(username, password);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                sessions.add(socket);
                Thread thread = new Thread(() -> serve(socket), "stub-vpn-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            out.write("HELLO stub-vpn/1\n");
            out.flush();
            String user = in.readLine();
            String pass = in.readLine();
            if (user == null || pass == null || !user.startsWith("USER ") || !pass.startsWith("PASS ")) {
                out.write("DENIED malformed login\n");
            } else if (!pass.substring(5).equals(users.get(user.substring(5)))) {
                out.write("DENIED wrong username or password\n");
            } else {
                int n = sessionCount.getAndIncrement() % 250 + 2;
                out.write("OK 10.8.0." + n + "/24 0.0.0.0/0\n");
                out.flush();
                while (in.readLine() != null) {
                    // held until the client leaves or the endpoint closes
                }
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(socket);
        }
    }

    /** Stops listening and ends every session. */
    public void stop() throws IOException {
        server.close();
        for (Socket socket : sessions) {
            socket.close();
        }
    }
}
