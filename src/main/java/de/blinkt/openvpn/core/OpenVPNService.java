/*
 * Runs at most one engine at a time and reports its progress to VpnStatus. onStartCommand looks
 * the profile up by UUID in ProfileManager, goes to the foreground, and stops any earlier run. It
 * then starts an Engine whose output lines are posted to the main thread and handled by
 * onEngineLine. onEngineLine maps each state word to a ConnectionStatus level, opens the tunnel on
 * CONNECTED, and calls end on terminal states. The session counter ties each line to the run that
 * produced it, and the entry points that change engine, tunnel or session are synchronized on the
 * service.
 */
package de.blinkt.openvpn.core;

import android.app.Notification;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import java.io.IOException;
import java.net.InetAddress;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;
import stub.vpn.Engine;

/**
 * Runs one VPN profile at a time: starts the engine with the profile's server and credentials,
 * turns the engine's state lines into {@link ConnectionStatus} levels on {@link VpnStatus}, opens
 * the tunnel interface once connected, and stops on {@link IOpenVPNServiceInternal#stopVPN}.
 * Idle until started with a profile by {@link VPNLaunchHelper}.
 */
public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    /**
     * Extras written by VPNLaunchHelper.startOpenVpn; a missing EXTRA_REPLACE_RUNNING counts as
     * true in onStartCommand.
     */
    static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.extra.PROFILE_UUID";
    static final String EXTRA_START_REASON = "de.blinkt.openvpn.extra.START_REASON";
    static final String EXTRA_REPLACE_RUNNING = "de.blinkt.openvpn.extra.REPLACE_RUNNING";
    private static final String NOTIFICATION_CHANNEL = "vpn_status";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Engine callbacks are re-posted to the main looper, so onEngineLine runs there one line at a
     * time, in posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The binder's stopVPN delegates to the synchronized service method, so a stop from a bound
     * client takes the same lock as a start.
     */
    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    /**
     * Non-null while a run is in progress; stopEngine sets it back to null.
     */
    private Engine engine;
    /** Counts engine runs, so that lines from a stopped engine are dropped. */
    private int session;
    /**
     * Profile of the current or most recent run; onEngineLine reads it on CONNECTED for the
     * session name, the UUID and the connected record.
     */
    private VpnProfile profile;
    /**
     * Non-null only between a successful openTunnel and the next stopEngine.
     */
    private ParcelFileDescriptor tunnel;

    @Override
    public IBinder onBind(Intent intent) {
        // Only a bind with START_SERVICE gets the internal binder; any other bind gets
        // VpnService's own result.
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return binder;
        }
        return super.onBind(intent);
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and an unknown UUID both give null here, and both are handled as having
        // nothing to start.
        VpnProfile next = intent == null ? null : ProfileManager.get(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        // Started with startForegroundService, so the service goes to the foreground even if it then stops.
        startForeground(NOTIFICATION_ID, buildNotification(next == null ? "" : next.getName()));
        if (next == null) {
            VpnStatus.logError("No VPN profile to start");
            // While a run is going, a bad start request is only logged and leaves that run alone;
            // only an idle service ends and stops itself.
            if (engine == null) {
                end("EXITED", "No VPN profile to start", ConnectionStatus.LEVEL_NOTCONNECTED);
            }
            return START_NOT_STICKY;
        }
        // intent cannot be null here, because next would then have been null. The default of true
        // means a start without the extra replaces the running VPN.
        if (engine != null && !intent.getBooleanExtra(EXTRA_REPLACE_RUNNING, true)) {
            VpnStatus.logInfo("A VPN is running, " + next.getName() + " is not started");
            return START_NOT_STICKY;
        }
        // The old run is stopped before the permission check, so a refused start leaves no earlier
        // engine running; this also advances session.
        stopEngine();
        // VpnService.prepare returns an Intent while user consent is still missing; the service
        // has no way to show it, so it ends the run.
        if (VpnService.prepare(this) != null) {
            VpnStatus.logError("The user has not allowed this app to set up a VPN");
            end("EXITED", "No VPN permission", ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }

        profile = next;
        // String.valueOf turns a missing reason into the text "null" instead of failing on
        // concatenation.
        String reason = String.valueOf(intent.getStringExtra(EXTRA_START_REASON));
        VpnStatus.logInfo("Starting " + next.getName() + ": " + reason);
        VpnStatus.updateState("START", reason, ConnectionStatus.LEVEL_START);
        // The run number is taken after stopEngine advanced session. For example, if it is 3 here,
        // a later stop makes it 4, and any line this engine still posts with 3 is dropped.
        final int run = session;
        engine = new Engine(next.mServerName, next.mServerPort, next.mUsername, next.mPassword,
                line -> mainHandler.post(() -> onEngineLine(run, line)));
        engine.start();
        return START_NOT_STICKY;
    }

    private synchronized void onEngineLine(int run, String line) {
        if (run != session) {
            return;
        }
        int space = line.indexOf(' ');
        String state = space < 0 ? line : line.substring(0, space);
        String message = space < 0 ? "" : line.substring(space + 1);
        switch (state) {
            case "CONNECTING":
                VpnStatus.updateState(state, message, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                break;
            case "AUTH":
                VpnStatus.updateState(state, message, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
                break;
            case "CONNECTED":
                // LEVEL_CONNECTED is published only after the system has handed out a tunnel
                // interface; otherwise the run is torn down and reported as not connected.
                if (openTunnel(message)) {
                    VpnStatus.updateState(state, message, ConnectionStatus.LEVEL_CONNECTED);
                    ProfileManager.setConnectedVpnProfile(this, profile);
                    VpnStatus.setConnectedVPN(profile.getUUIDString());
                } else {
                    stopEngine();
                    end("EXITED", "The tunnel interface could not be opened", ConnectionStatus.LEVEL_NOTCONNECTED);
                }
                break;
            // AUTH_FAILED, NONETWORK and EXITED end the run. end stops the engine, publishes the
            // level, clears the connected VPN and stops the service.
            case "AUTH_FAILED":
                end(state, message, ConnectionStatus.LEVEL_AUTH_FAILED);
                break;
            case "NONETWORK":
                end(state, message, ConnectionStatus.LEVEL_NONETWORK);
                break;
            case "EXITED":
                end(state, message, ConnectionStatus.LEVEL_NOTCONNECTED);
                break;
            // Unrecognised states are logged as the whole line and leave the published level
            // unchanged.
            default:
                VpnStatus.logInfo(line);
        }
    }

    /** Opens the tunnel from "address/prefix route/prefix...". */
    private boolean openTunnel(String spec) {
        Builder builder = new Builder().setSession(profile.getName());
        try {
            String[] networks = spec.split(" ");
            for (int i = 0; i < networks.length; i++) {
                String[] network = networks[i].split("/");
                InetAddress address = InetAddress.getByName(network[0]);
                if (i == 0) {
                    builder.addAddress(address, Integer.parseInt(network[1]));
                } else {
                    builder.addRoute(address, Integer.parseInt(network[1]));
                }
            }
            tunnel = builder.establish();
        } catch (IOException | RuntimeException e) {
            VpnStatus.logException(e);
            return false;
        }
        if (tunnel == null) {
            VpnStatus.logError("The system gave no tunnel interface: VPN permission revoked");
        }
        return tunnel != null;
    }

    /**
     * Returns whether an engine existed before the call. With replaceConnection true, nothing is
     * published and the service stays in the foreground for the start that follows.
     */
    synchronized boolean stopVPN(boolean replaceConnection) {
        boolean running = engine != null;
        stopEngine();
        if (!replaceConnection) {
            end("EXITED", "Stopped", ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        return running;
    }

    private void stopEngine() {
        // Advancing session first means lines the old engine has already posted are dropped by
        // onEngineLine. With nothing running, this increment is the only effect.
        session++;
        if (engine != null) {
            engine.stop();
            engine = null;
        }
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException e) {
                VpnStatus.logException(e);
            }
            tunnel = null;
        }
    }

    /** The run is over: reports the final level and leaves the foreground. */
    private void end(String state, String message, ConnectionStatus level) {
        // Every terminal path goes through stopEngine here, so the engine and tunnel are closed
        // before the final level is published.
        stopEngine();
        VpnStatus.updateState(state, message, level);
        VpnStatus.setConnectedVPN(null);
        // STOP_FOREGROUND_REMOVE also takes the ongoing notification away.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * The system calls this when VPN permission is withdrawn; the run is ended like a user stop
     * and reported as not connected.
     */
    @Override
    public void onRevoke() {
        stopVPN(false);
    }

    @Override
    public synchronized void onDestroy() {
        // A stop is reported only while an engine exists, so a service that end already stopped
        // does not publish a second EXITED.
        if (engine != null) {
            stopVPN(false);
        }
        super.onDestroy();
    }

    private Notification buildNotification(String profileName) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Creating a channel that already exists does not add a duplicate; low importance keeps
        // the ongoing notification silent.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(
                NOTIFICATION_CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.vpn_notification_channel))
                .build());
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_stat_vpn)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(profileName)
                .setOngoing(true)
                .build();
    }
}
