/*
 * STAND-IN for the native OpenVPN engine, which the app would run as an outside binary. It
 * connects over TCP to the stub VPN endpoint (VpnEndpoint) with the profile's remote host, port
 * and credentials, speaks that endpoint's plain-text protocol instead of OpenVPN, carries no
 * traffic, and reports its state to the service as text lines:
 *   CONNECTING <host>:<port>      before the TCP connect
 *   AUTH <server greeting>        the server answered; credentials are sent
 *   CONNECTED <address>/<prefix> <route>/<prefix>...   the server accepted the credentials
 *   AUTH_FAILED <reason>          the server refused them           (last line)
 *   NONETWORK <reason>            the server could not be reached   (last line)
 *   EXITED <reason>               the session ended                 (last line)
 */
package stub.vpn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class Engine {
    private static final int CONNECT_TIMEOUT_MS = 10_000;

    public interface StateOutput {
        void line(String line);
    }

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final StateOutput output;
    private final Socket socket = new Socket();
    private volatile boolean stopped;

    public Engine(String host, int port, String username, String password, StateOutput output) {
        this.host = host;
        this.port = port;
        this.username = username == null ? "" : username;
        this.password = password == null ? "" : password;
        this.output = output;
    }

    public void start() {
        Thread thread = new Thread(this::run, "stub-vpn-engine");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the session; the engine then reports EXITED. */
    public void stop() {
        stopped = true;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void run() {
        output.line("CONNECTING " + host + ":" + port);
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            output.line(stopped ? "EXITED stopped" : "NONETWORK " + e.getMessage());
            return;
        }
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            String hello = in.readLine();
            if (hello == null || !hello.startsWith("HELLO ")) {
                output.line("EXITED the server did not greet: " + hello);
                return;
            }
            output.line("AUTH " + hello.substring(6));
            out.write("USER " + username + "\nPASS " + password + "\n");
            out.flush();
            String reply = in.readLine();
            if (reply != null && reply.startsWith("OK ")) {
                output.line("CONNECTED " + reply.substring(3));
                while (in.readLine() != null) {
                    // the session lasts until either side closes it
                }
                output.line("EXITED " + (stopped ? "stopped" : "the server closed the session"));
            } else if (reply != null && reply.startsWith("DENIED")) {
                output.line("AUTH_FAILED " + reply.substring(6).trim());
            } else {
                output.line("EXITED unexpected reply: " + reply);
            }
        } catch (IOException e) {
            output.line("EXITED " + (stopped ? "stopped" : e.getMessage()));
        }
    }
}
