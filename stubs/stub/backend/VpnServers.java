/*
 * STAND-IN part of the backend stub (used by StubServer): the VPN server table the server list is
 * built from, the .ovpn config generated per server (its remote is the stub VPN endpoint on
 * 127.0.0.1, stub.vpn.VpnEndpoint), and the IP lookup's small table of caller addresses.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class VpnServers {
    static final String CONFIG_PATH = "/api/v1/vpncontroller/config/";

    private static final class Server {
        final String id, name, country, hostname;
        final double lat, lon;

        Server(String id, String name, String country, double lat, double lon, String hostname) {
            this.id = id;
            this.name = name;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.hostname = hostname;
        }
    }

    private static final Server[] SERVERS = {
        new Server("de-fra-1", "Frankfurt", "Germany", 50.1109, 8.6821, "de-fra-1.vpn.stub"),
        new Server("nl-ams-1", "Amsterdam", "Netherlands", 52.3676, 4.9041, "nl-ams-1.vpn.stub"),
        new Server("us-nyc-1", "New York", "United States", 40.7128, -74.0060, "us-nyc-1.vpn.stub"),
        new Server("jp-tyo-1", "Tokyo", "Japan", 35.6762, 139.6503, "jp-tyo-1.vpn.stub"),
    };

    /** Caller address prefix, country, lat, lon. */
    private static final String[][] IP_TABLE = {
        {"127.", "United Kingdom", "51.5072", "-0.1276"},
        {"0:0:0:0:0:0:0:1", "United Kingdom", "51.5072", "-0.1276"},
    };

    private VpnServers() {
    }

    /** The server list; each config_url points at this stub (selfUrl ends with '/'). */
    static JsonArray list(String selfUrl, int vpnPort) {
        JsonArray list = new JsonArray();
        for (Server s : SERVERS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            o.addProperty("country", s.country);
            o.addProperty("lat", s.lat);
            o.addProperty("lon", s.lon);
            JsonArray protocols = new JsonArray();
            protocols.add("tcp");
            o.add("protocols", protocols);
            o.addProperty("hostname", s.hostname);
            o.addProperty("config_url", selfUrl + CONFIG_PATH.substring(1) + s.id + ".ovpn");
            o.addProperty("config_sha256", sha256(ovpn(s.id + ".ovpn", vpnPort)));
            list.add(o);
        }
        return list;
    }

    /** The .ovpn text for "<id>.ovpn", or null for an unknown server. */
    static String ovpn(String file, int vpnPort) {
        for (Server s : SERVERS) {
            if (file.equals(s.id + ".ovpn")) {
                return config(s.name + ", " + s.country + " (" + s.hostname + ")", vpnPort);
            }
        }
        return null;
    }

    /** A client config whose remote is the stub VPN endpoint on 127.0.0.1. */
    static String config(String title, int vpnPort) {
        return "# " + title + "\n"
                + "client\ndev tun\nproto tcp\n"
                + "remote 127.0.0.1 " + vpnPort + "\n"
                + "auth-user-pass\ncipher AES-256-GCM\nauth SHA256\n"
                + "<ca>\nstub CA for " + title + "\n</ca>\n";
    }

    /** Where the caller's address is, from the table; status "fail" when it is not listed. */
    static JsonObject locate(InetAddress caller) {
        String address = caller.getHostAddress();
        JsonObject o = new JsonObject();
        o.addProperty("query", address);
        for (String[] row : IP_TABLE) {
            if (address.startsWith(row[0])) {
                o.addProperty("status", "success");
                o.addProperty("country", row[1]);
                o.addProperty("lat", Double.parseDouble(row[2]));
                o.addProperty("lon", Double.parseDouble(row[3]));
                return o;
            }
        }
        o.addProperty("status", "fail");
        o.addProperty("message", "address not in the lookup table");
        return o;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
