/*
 * Parses OpenVPN client config text into option lines and inline blocks, then builds a profile
 * from them. parseConfig must run before convertProfile, which reads only the two maps that
 * parseConfig fills; calling parseConfig again adds to the same maps. convertProfile checks the
 * device and protocol, picks the server and port, loads credentials, certificates and keys from
 * inline blocks or named files, and logs any option names this client ignores.
 */
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Reads an OpenVPN client config (.ovpn): one option per line, '#' or ';' comments, inline
 * blocks such as {@code <ca>...</ca>}. {@link #convertProfile()} turns it into a {@link VpnProfile}.
 */
public class ConfigParser {
    /**
     * Used only when the remote line has no port and no port line gives one.
     */
    private static final int DEFAULT_PORT = 1194;
    /**
     * convertProfile reports option and block names outside this list as ignored.
     */
    private static final List<String> USED_OPTIONS = Arrays.asList("client", "dev", "proto", "remote", "port",
            "auth-user-pass", "ca", "cert", "key", "tls-auth", "key-direction", "cipher", "auth");

    /** Option name → the arguments of each line that names it. */
    private final Map<String, List<List<String>>> options = new LinkedHashMap<>();
    /** Tag → text of each inline block. */
    private final Map<String, String> inlineBlocks = new LinkedHashMap<>();

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    /**
     * Each line is trimmed, and blank lines and lines starting with # or ; are skipped. A lone
     * <tag> line starts an inline block, and any other line is split on whitespace into an option
     * name and its arguments. e.g. remote host1 443 udp is stored under remote as [host1, 443,
     * udp]; a repeated option keeps every line in order.
     */
    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            // Only a line that is a whole opening tag starts a block; a stray closing tag falls
            // through and is stored as an option.
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                // Reads the block from the same reader, so parsing resumes after its closing tag;
                // a second block with the same tag replaces the first.
                inlineBlocks.put(tag, readInlineBlock(in, tag));
                continue;
            }
            List<String> words = new ArrayList<>(Arrays.asList(line.split("\\s+")));
            options.computeIfAbsent(words.remove(0), k -> new ArrayList<>()).add(words);
        }
    }

    /**
     * Lines keep their spacing and each gets a trailing newline, e.g. the lines <ca>, A, B, </ca>
     * give "A\nB\n"; the closing tag is matched after trimming, and reaching the end of input
     * first is an error.
     */
    private String readInlineBlock(BufferedReader in, String tag) throws IOException, ConfigParseError {
        StringBuilder block = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("</" + tag + ">")) {
                return block.toString();
            }
            block.append(line).append('\n');
        }
        throw new ConfigParseError("The <" + tag + "> block has no closing </" + tag + ">");
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();

        // The last dev line wins: tun and tun0 pass, any value not starting with tun is rejected,
        // and a config with no dev line is accepted.
        List<String> dev = last("dev");
        if (dev != null && !dev.isEmpty() && !dev.get(0).startsWith("tun")) {
            throw new ConfigParseError("Only 'dev tun' is supported, the config asks for 'dev " + dev.get(0) + "'");
        }
        List<String> proto = last("proto");
        if (proto != null && !proto.isEmpty()) {
            // tcp* means TCP and udp* UDP; a third argument on the remote line overrides this
            // below.
            profile.mUseTcp = isTcp(proto.get(0));
        }

        // Only the first remote line is used.
        List<String> remote = first("remote");
        if (remote == null || remote.isEmpty()) {
            throw new ConfigParseError("The config names no server: a line 'remote <host> <port>' is missing");
        }
        List<String> port = last("port");
        profile.mServerName = remote.get(0);
        // Port precedence is remote's second argument, then the last port line, then 1194; e.g.
        // remote h with port 443 gives 443, while remote h 1195 gives 1195 either way.
        profile.mServerPort = parsePort(remote.size() > 1 ? remote.get(1)
                : port != null && !port.isEmpty() ? port.get(0) : String.valueOf(DEFAULT_PORT));
        if (remote.size() > 2) {
            profile.mUseTcp = isTcp(remote.get(2));
        }

        List<String> authUserPass = last("auth-user-pass");
        if (authUserPass != null) {
            // A bare auth-user-pass only marks that credentials are needed; checkProfile then
            // requires them.
            profile.mUsePass = true;
            if (!authUserPass.isEmpty()) {
                // With a file argument, the file's first line is the username and its second the
                // password; an empty file gives username "" and no password.
                String[] credentials = readFile("auth-user-pass", authUserPass.get(0)).split("\n");
                profile.mUsername = credentials[0];
                profile.mPassword = credentials.length > 1 ? credentials[1] : null;
            }
        }

        // Each of these takes the inline block when present, else the named file, else null.
        profile.mCaCert = inlineOrFile("ca");
        profile.mClientCert = inlineOrFile("cert");
        profile.mClientKey = inlineOrFile("key");
        profile.mTlsAuthKey = inlineOrFile("tls-auth");
        List<String> tlsAuth = last("tls-auth");
        List<String> keyDirection = last("key-direction");
        // The direction comes from tls-auth's second argument, else from key-direction.
        if (tlsAuth != null && tlsAuth.size() > 1) {
            profile.mTlsAuthDirection = tlsAuth.get(1);
        } else if (keyDirection != null && !keyDirection.isEmpty()) {
            profile.mTlsAuthDirection = keyDirection.get(0);
        }
        // firstArg reads the first argument of the last line that names the option.
        profile.mCipher = firstArg("cipher");
        profile.mAuth = firstArg("auth");

        List<String> names = new ArrayList<>(options.keySet());
        names.addAll(inlineBlocks.keySet());
        for (String name : names) {
            if (!USED_OPTIONS.contains(name)) {
                // Unused names are only logged; they do not fail the parse.
                VpnStatus.logInfo("Config option not used by this client: " + name);
            }
        }
        return profile;
    }

    /**
     * Prefix match: tcp-client counts as TCP and udp6 as UDP; anything else is an error.
     */
    private static boolean isTcp(String proto) throws ConfigParseError {
        if (proto.startsWith("tcp")) {
            return true;
        }
        if (proto.startsWith("udp")) {
            return false;
        }
        throw new ConfigParseError("Unknown protocol '" + proto + "'");
    }

    /**
     * Accepts 1 to 65535; a non-number and an out-of-range value give the same error.
     */
    private static int parsePort(String value) throws ConfigParseError {
        try {
            int port = Integer.parseInt(value);
            if (port > 0 && port < 65536) {
                return port;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new ConfigParseError("Invalid port '" + value + "'");
    }

    /** The content of an inline block, or of the file the option names. */
    private String inlineOrFile(String name) throws ConfigParseError {
        // An inline block of the same name takes precedence over a file path.
        String block = inlineBlocks.get(name);
        if (block != null) {
            return block;
        }
        String path = firstArg(name);
        return path == null ? null : readFile(name, path);
    }

    private static String readFile(String option, String path) throws ConfigParseError {
        StringBuilder text = new StringBuilder();
        // A relative path resolves against the process's working directory; lines are joined with
        // '\n' whatever their original endings.
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = in.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException | SecurityException e) {
            // An unreadable file becomes a parse error that suggests an inline block.
            throw new ConfigParseError("Cannot read the file '" + path + "' named by '" + option
                    + "': use an inline <" + option + "> block");
        }
    }

    private List<String> first(String name) {
        List<List<String>> lines = options.get(name);
        // Lists in options are never empty, since each is created together with its first line.
        return lines == null ? null : lines.get(0);
    }

    private List<String> last(String name) {
        List<List<String>> lines = options.get(name);
        return lines == null ? null : lines.get(lines.size() - 1);
    }

    private String firstArg(String name) {
        List<String> args = last(name);
        return args == null || args.isEmpty() ? null : args.get(0);
    }
}
