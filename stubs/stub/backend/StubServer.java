/*
 * STAND-IN for the app's account backend, which cannot be reached from here. It serves the
 * sign-in endpoints of de.blinkt.stellar.network.ApiService on 127.0.0.1 with accounts kept in
 * memory. Replies are always HTTP 200 with "response_code"/"response_message" in the body, as the
 * app reads them. No account is paid at creation: a new account expires when it is made.
 * Reset codes would be e-mailed by the real server; here they are printed and kept in a mailbox
 * (resetCode(email)).
 * It also serves the VPN server list from its own table (VpnServers), a generated .ovpn per server
 * whose remote is its own VPN endpoint (stub.vpn.VpnEndpoint on 127.0.0.1, started with it; every
 * account's VPN username/password is a user there), and the IP lookup (GET /json).
 * Paid days come only two ways: an activation code, which exists only once test code issued it
 * (issueActivationCode), and a purchase, which counts only when the billing store confirms the
 * transaction (setBillingStore: the real backend asks the store; with no store set, none is).
 *
 * Run: java stub.backend.StubServer [port]   (or -Dstellar.stub.port=PORT; default 8080, the
 * app's default backend address http://127.0.0.1:8080/). Tests: StubServer.start(0).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import stub.vpn.VpnEndpoint;

public final class StubServer {
    public static final int DEFAULT_PORT = 8080;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD = 4;
    /** Days each billing plan (the store's product id) adds to an account. */
    private static final Map<String, Integer> PLAN_DAYS =
            Map.of("stellar_weekly", 7, "stellar_monthly", 30, "stellar_yearly", 365);

    /** One account: e-mail accounts and instant (account-number-only) accounts alike. */
    private static final class Account {
        long id;
        String email;
        String password;
        String accountNumber; // also the subscription id
        String deviceId;
        String vpnUser;
        String vpnPassword;
        String token;
        Instant expiresAt;
        int syncCount;
    }

    private final HttpServer server;
    private final VpnEndpoint vpn;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byNumber = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, Integer> activationCodes = new HashMap<>();
    private final Set<String> usedTransactions = new HashSet<>();
    private Function<String, String> billingStore = transactionId -> null;
    private long nextId = 1;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        vpn = VpnEndpoint.start(0);
        server.createContext(OvpnFiles.PATH, new OvpnFiles(vpn.port()));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stellar.stub.port", DEFAULT_PORT);
        StubServer stub = start(port);
        System.out.println("Stub backend on http://127.0.0.1:" + stub.port() + "/");
        System.out.println("Stub VPN endpoint on 127.0.0.1:" + stub.vpn.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            vpn.stop();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The last reset code "mailed" to this address, or null. */
    public synchronized String resetCode(String email) {
        return resetCodes.get(normalise(email));
    }

    /** Registers an e-mail account as the create endpoint does; returns null or the refusal. */
    public synchronized String createAccount(String email, String password) {
        String key = normalise(email);
        if (!EMAIL.matcher(key).matches()) return "Please enter a valid e-mail address";
        if (password == null || password.length() < MIN_PASSWORD) {
            return "Password must be at least " + MIN_PASSWORD + " characters";
        }
        if (byEmail.containsKey(key)) return "This e-mail is already registered";
        Account account = newAccount();
        account.email = key;
        account.password = password;
        byEmail.put(key, account);
        return null;
    }

    /** Makes an account with no e-mail, as the createaccountnumber endpoint does; returns its number. */
    public synchronized String createInstantAccount() {
        return newAccount().accountNumber;
    }

    /** Issues a one-time activation code worth the given days; the only way a code comes to exist. */
    public synchronized String issueActivationCode(int days) {
        String code = hex(6).toUpperCase(Locale.ROOT);
        activationCodes.put(code, days);
        return code;
    }

    /** The billing store asked to confirm a purchase: transaction id to the product id sold, or null. */
    public synchronized void setBillingStore(Function<String, String> store) {
        billingStore = store;
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(VpnServers.CONFIG_PATH)) {
            String config = VpnServers.ovpn(path.substring(VpnServers.CONFIG_PATH.length()), vpn.port());
            byte[] text = (config == null ? "Unknown server\n" : config).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/x-openvpn-profile");
            exchange.sendResponseHeaders(config == null ? 404 : 200, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
            return;
        }
        JsonElement reply;
        try {
            reply = route(exchange);
        } catch (JsonParseException | IllegalStateException e) {
            reply = reply(400, "Malformed request");
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI());
        boolean post = "POST".equals(method);
        switch (path) {
            case "/api/v2/logincontroller/login":
                return post ? login(body(exchange)) : wrongMethod();
            case "/api/v2/logincontroller/create":
                return post ? create(body(exchange)) : wrongMethod();
            case "/api/v1/logincontroller/createaccountnumber":
                return post ? createAccountNumber(body(exchange)) : wrongMethod();
            case "/api/v2/logincontroller/accountnumber":
                return post ? accountNumberLogin(query.get("subscription_id")) : wrongMethod();
            case "/api/v1/logincontroller/sendresetpasswordlink":
                return post ? sendResetCode(body(exchange)) : wrongMethod();
            case "/api/v1/logincontroller/verifyconfirmationcode":
                return post ? verifyCode(body(exchange)) : wrongMethod();
            case "/api/v1/logincontroller/resetpasswordupdate":
                return post ? resetPassword(body(exchange)) : wrongMethod();
            case "/api/v1/subscriptioncontroller/activationlicense":
                return post ? activate(body(exchange)) : wrongMethod();
            case "/api/v1/qonversioncontroller/purchase":
                return "GET".equals(method) ? purchase(query) : wrongMethod();
            case "/api/v1/dashboardcontroller/home":
                return "GET".equals(method) ? dashboard(query.get("subscription_id")) : wrongMethod();
            case "/api/v1/vpncontroller/serverlist":
                return "GET".equals(method) ? VpnServers.list("http://127.0.0.1:" + port() + "/", vpn.port()) : wrongMethod();
            case "/json":
                return VpnServers.locate(exchange.getRemoteAddress().getAddress());
            default:
                return reply(404, "Unknown endpoint " + path);
        }
    }

    private JsonObject login(JsonObject body) {
        Account account = byEmail.get(normalise(string(body, "email")));
        String password = string(body, "password");
        if (account == null || password == null || !password.equals(account.password)) {
            return reply(401, "Invalid e-mail or password");
        }
        return signedIn(account, "Logged in");
    }

    private JsonObject create(JsonObject body) {
        String email = string(body, "email");
        String refusal = createAccount(email, string(body, "password"));
        if (refusal != null) return reply(422, refusal);
        return signedIn(byEmail.get(normalise(email)), "Account created");
    }

    private JsonObject createAccountNumber(JsonObject body) {
        String timeStamp = string(body, "timeStamp");
        if (timeStamp == null || !timeStamp.matches("\\d{1,19}")) {
            return reply(400, "timeStamp must be epoch milliseconds");
        }
        return signedIn(byNumber.get(createInstantAccount()), "Account created");
    }

    private JsonObject accountNumberLogin(String number) {
        Account account = number == null ? null : byNumber.get(number.trim());
        if (account == null) return reply(404, "Account number not found");
        return signedIn(account, "Logged in");
    }

    private JsonObject sendResetCode(JsonObject body) {
        String email = normalise(string(body, "email"));
        if (!byEmail.containsKey(email)) return reply(404, "No account with this e-mail");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        resetCodes.put(email, code);
        System.out.println("[stub mail] reset code for " + email + ": " + code);
        return reply(200, "A reset code has been sent to " + email);
    }

    private JsonObject verifyCode(JsonObject body) {
        if (!codeMatches(body)) return reply(400, "Invalid or expired code");
        return reply(200, "Code verified");
    }

    private JsonObject resetPassword(JsonObject body) {
        if (!codeMatches(body)) return reply(400, "Invalid or expired code");
        String password = string(body, "new_password");
        if (password == null || password.length() < MIN_PASSWORD) {
            return reply(422, "Password must be at least " + MIN_PASSWORD + " characters");
        }
        String email = normalise(string(body, "email"));
        byEmail.get(email).password = password;
        resetCodes.remove(email);
        return reply(200, "Password updated");
    }

    private JsonObject activate(JsonObject body) {
        String code = string(body, "activation_license");
        if (code == null || code.isBlank()) return reply(400, "Please enter an activation code");
        Account account = byNumber.get(String.valueOf(string(body, "subscription_id")));
        if (account == null) return reply(404, "Unknown subscription");
        Integer days = activationCodes.remove(code.trim().toUpperCase(Locale.ROOT));
        if (days == null) return reply(404, "Activation Code was not found.");
        extend(account, days);
        return reply(200, "Activation code applied: " + days + " days added");
    }

    private JsonObject purchase(Map<String, String> query) {
        Account account = byNumber.get(String.valueOf(query.get("subscription_id")));
        if (account == null) return reply(404, "Unknown subscription");
        if (!String.valueOf(account.id).equals(query.get("userId"))) {
            return reply(403, "The subscription belongs to another user");
        }
        String transaction = query.get("original_transaction_id");
        String plan = query.get("planId");
        Integer days = PLAN_DAYS.get(plan);
        if (days == null) return reply(400, "Unknown plan");
        if (transaction == null || usedTransactions.contains(transaction)
                || !plan.equals(billingStore.apply(transaction))) {
            return reply(402, "The store has not confirmed this purchase");
        }
        usedTransactions.add(transaction);
        extend(account, days);
        return reply(200, "Purchase recorded: " + days + " days added");
    }

    /** Adds days from the later of now and the current expiry. */
    private static void extend(Account account, int days) {
        Instant from = account.expiresAt.isAfter(Instant.now()) ? account.expiresAt : Instant.now();
        account.expiresAt = from.plus(Duration.ofDays(days)).truncatedTo(ChronoUnit.SECONDS);
    }

    private JsonObject dashboard(String subscriptionId) {
        Account account = subscriptionId == null ? null : byNumber.get(subscriptionId);
        if (account == null) return reply(404, "Unknown subscription");
        Instant now = Instant.now();
        long daysLeft = now.isBefore(account.expiresAt)
                ? Duration.between(now, account.expiresAt).toDays() : 0;
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", account.accountNumber);
        subscription.addProperty("expires_at", account.expiresAt.toString());
        subscription.addProperty("status", daysLeft > 0 ? 1 : 0);
        subscription.addProperty("days_left", daysLeft);
        subscription.addProperty("sync_count", account.syncCount);
        JsonObject vpn = new JsonObject();
        vpn.addProperty("device_name", "Android");
        vpn.add("servers", new JsonArray());
        JsonObject home = reply(200, "OK");
        home.add("subscription", subscription);
        home.add("vpn", vpn);
        return home;
    }

    // ---- helpers -------------------------------------------------------------------------

    private Account newAccount() {
        Account account = new Account();
        account.id = nextId++;
        do {
            account.accountNumber = digits(16);
        } while (byNumber.containsKey(account.accountNumber));
        account.deviceId = UUID.randomUUID().toString();
        account.vpnUser = "vpn" + digits(8);
        account.vpnPassword = hex(12);
        vpn.addUser(account.vpnUser, account.vpnPassword);
        account.expiresAt = Instant.now().truncatedTo(ChronoUnit.SECONDS); // unpaid
        byNumber.put(account.accountNumber, account);
        return account;
    }

    private JsonObject signedIn(Account account, String message) {
        account.token = hex(24);
        JsonObject o = reply(200, message);
        o.addProperty("id", account.id);
        o.addProperty("token", account.token);
        o.addProperty("subscription_id", account.accountNumber);
        o.addProperty("account_number", account.accountNumber);
        JsonObject device = new JsonObject();
        device.addProperty("identifier", account.deviceId);
        device.addProperty("name", "Android");
        o.add("device", device);
        JsonObject vpnAuth = new JsonObject();
        vpnAuth.addProperty("username", account.vpnUser);
        vpnAuth.addProperty("password", account.vpnPassword);
        o.add("vpn_auth", vpnAuth);
        return o;
    }

    private boolean codeMatches(JsonObject body) {
        String code = resetCodes.get(normalise(string(body, "email")));
        return code != null && code.equals(string(body, "confirmation_code"));
    }

    private static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("response_code", code);
        o.addProperty("response_message", message);
        return o;
    }

    private static JsonObject wrongMethod() {
        return reply(405, "Method not allowed");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return json.getAsJsonObject(); // IllegalStateException when it is not an object
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String normalise(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder(n);
        sb.append(1 + random.nextInt(9));
        while (sb.length() < n) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
