package de.blinkt.openvpn.core;

/**
 * One entry of the VPN log kept by {@link VpnStatus}.
 */
public class LogItem {
    enum Level { INFO, ERROR, DEBUG }

    private final long mTime = System.currentTimeMillis();
    private final Level mLevel;
    private final String mMessage;

    LogItem(Level level, String message) {
        mLevel = level;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mTime + " " + mLevel + " " + mMessage;
    }
}
