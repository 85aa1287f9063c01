/*
 * Keeps the latest VPN state and a bounded log in static fields and passes each change to
 * registered listeners. updateState records the state under the class lock, then calls the state
 * listeners outside it. newLogItem appends to a buffer of at most MAX_LOG_ENTRIES in the same way.
 * setConnectedVPN stores nothing and only forwards the UUID. Readers get consistent values through
 * the synchronized getters.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process bus for the VPN state and log. The service publishes here from any thread; the UI
 * and helpers listen. Listeners are called on the publishing thread.
 */
public class VpnStatus {
    private static final int MAX_LOG_ENTRIES = 1000;

    /**
     * Copy-on-write lists let listeners be added or removed, even from inside a callback, while a
     * notification loop goes over its own snapshot.
     */
    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final ArrayDeque<LogItem> logBuffer = new ArrayDeque<>();

    /**
     * Before the first update, the level is LEVEL_NOTCONNECTED and both strings are empty.
     */
    private static String mLastState = "";
    private static String mLastStateMsg = "";
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        /** Called with the UUID of the connected profile, or null once nothing is connected. */
        void setConnectedVPN(String uuid);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        logListeners.addIfAbsent(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    /** A snapshot of the log, oldest entry first. */
    public static synchronized LogItem[] getlogbuffer() {
        return logBuffer.toArray(new LogItem[0]);
    }

    public static synchronized ConnectionStatus getLastLevel() {
        return mLastLevel;
    }

    public static synchronized String getLastState() {
        return mLastState;
    }

    public static synchronized String getLastStateMsg() {
        return mLastStateMsg;
    }

    /** True while a tunnel is up or being brought up. */
    public static synchronized boolean isVPNActive() {
        // LEVEL_CONNECTED, LEVEL_VPNPAUSED, LEVEL_START, both connecting levels and
        // LEVEL_WAITING_FOR_USER_INPUT count as active.
        switch (mLastLevel) {
            case LEVEL_NOTCONNECTED:
            case LEVEL_AUTH_FAILED:
            case LEVEL_NONETWORK:
            case UNKNOWN_LEVEL:
                return false;
            default:
                return true;
        }
    }

    static void updateState(String state, String message, ConnectionStatus level) {
        synchronized (VpnStatus.class) {
            mLastState = state;
            mLastStateMsg = message;
            mLastLevel = level;
        }
        // Listeners are called outside the lock, so they may call the getters. Two updates from
        // different threads can reach listeners in a different order from the one stored.
        for (StateListener listener : stateListeners) {
            // From this class, localizedResId is always 0 and intent is always null.
            listener.updateState(state, message, 0, level, null);
        }
    }

    static void setConnectedVPN(String uuid) {
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    public static void logInfo(String message) {
        newLogItem(new LogItem(LogItem.Level.INFO, message));
    }

    public static void logError(String message) {
        newLogItem(new LogItem(LogItem.Level.ERROR, message));
    }

    public static void logDebug(String message) {
        newLogItem(new LogItem(LogItem.Level.DEBUG, message));
    }

    public static void logException(Throwable throwable) {
        logError(throwable.toString());
    }

    private static void newLogItem(LogItem item) {
        synchronized (VpnStatus.class) {
            // Example: with 1000 entries stored, the oldest is removed before the new one is
            // added, so the buffer stays at 1000.
            if (logBuffer.size() >= MAX_LOG_ENTRIES) {
                logBuffer.removeFirst();
            }
            logBuffer.addLast(item);
        }
        for (LogListener listener : logListeners) {
            listener.newLog(item);
        }
    }
}
