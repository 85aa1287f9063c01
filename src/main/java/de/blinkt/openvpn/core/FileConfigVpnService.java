/*
 * Starts and stops VPN connections in response to intents and offers no binder of its own.
 * onCreate binds to OpenVPNService, and the connection callbacks fill and clear mService, which is
 * what disconnect requests go through. A connect request opens an .ovpn file from the path extra,
 * or the packaged asset when that extra is empty. It parses the file, lays any username and
 * password extras over the result, validates it and launches it as a temporary profile. Each
 * failure is logged to VpnStatus and shown as a long toast.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;

import io.sentry.instrumentation.file.SentryFileReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Loads a VPN profile from an .ovpn file given by path in the intent extras (or from the bundled
 * asset when no path is given) and connects to it. Username/password can be supplied from the caller
 * to support password-based authentication.
 */
public class FileConfigVpnService extends Service {
    /**
     * onStartCommand dispatches on these two actions. Any other action is ignored.
     */
    public static final String ACTION_CONNECT = "de.blinkt.openvpn.action.CONNECT_FILE";
    public static final String ACTION_DISCONNECT = "de.blinkt.openvpn.action.DISCONNECT_FILE";
    /**
     * handleConnect reads these optional extras. An empty username or password keeps the value
     * parsed from the file.
     */
    public static final String EXTRA_CONFIG_PATH = "de.blinkt.openvpn.extra.CONFIG_PATH";
    public static final String EXTRA_USERNAME = "de.blinkt.openvpn.extra.USERNAME";
    public static final String EXTRA_PASSWORD = "de.blinkt.openvpn.extra.PASSWORD";

    /**
     * Stays null until the asynchronous bind started in onCreate completes, and becomes null again
     * if the connection drops.
     */
    private IOpenVPNServiceInternal mService;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    /**
     * Returns null, so the service is started with intents and cannot be bound by clients.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bind to the core VPN service so we can talk to it through the AIDL interface.
        Intent serviceIntent = new Intent(getBaseContext(), OpenVPNService.class);
        serviceIntent.setAction(OpenVPNService.START_SERVICE);
        // The bind completes later on a callback. BIND_AUTO_CREATE creates OpenVPNService if it is
        // not already running.
        bindService(serviceIntent, mConnection, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent without an action carries no request, so this start id is
        // stopped at once.
        if (intent == null || intent.getAction() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        final String action = intent.getAction();
        if (ACTION_CONNECT.equals(action)) {
            handleConnect(intent);
        } else if (ACTION_DISCONNECT.equals(action)) {
            handleDisconnect();
        }
        // With START_NOT_STICKY, the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Works in two stages. The first try only opens the reader, so a missing asset or an
     * unreadable file ends here. The try-with-resources below then owns the reader and closes it.
     * For example, a path of /sdcard/vpn.ovpn becomes the source string and the profile name "File
     * profile (/sdcard/vpn.ovpn)".
     */
    private void handleConnect(Intent intent) {
        String path = intent.getStringExtra(EXTRA_CONFIG_PATH);
        Reader input;
        String source;

        try {
            if (TextUtils.isEmpty(path)) {
                // Default to the bundled profile if no path is provided
                input = new InputStreamReader(getAssets().open("stellar_germany.ovpn"));
                source = "asset: stellar_germany.ovpn";
            } else {
                File configFile = resolveConfigFile(path);
                // Checked before opening, so the user gets a localized message naming the absolute
                // path instead of a raw IOException.
                if (!configFile.exists() || !configFile.canRead()) {
                    String message = getString(R.string.file_profile_missing, configFile.getAbsolutePath());
                    notifyUser(message);
                    VpnStatus.logError("Cannot read ovpn file at " + configFile.getAbsolutePath());
                    return;
                }
                input = new SentryFileReader(configFile);
                source = configFile.getAbsolutePath();
            }
        } catch (IOException e) {
            notifyUser(e.getLocalizedMessage());
            VpnStatus.logException(e);
            return;
        }

        String username = intent.getStringExtra(EXTRA_USERNAME);
        String password = intent.getStringExtra(EXTRA_PASSWORD);

        try (Reader reader = input) {
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(reader);
            VpnProfile profile = parser.convertProfile();
            profile.mProfileCreator = getPackageName();
            profile.mUserEditable = false;
            profile.mName = "File profile (" + source + ")";

            // Only non-empty extras replace the credentials parsed from the file, so a caller can
            // omit either one.
            if (!TextUtils.isEmpty(username)) {
                profile.mUsername = username;
            }
            if (!TextUtils.isEmpty(password)) {
                profile.mPassword = password;
            }

            // checkProfile returns a string resource id. Any value other than no_error_found names
            // the problem and stops the launch before the profile is stored.
            int error = profile.checkProfile(getApplicationContext());
            if (error != R.string.no_error_found) {
                String errorMessage = getString(error);
                notifyUser(errorMessage);
                VpnStatus.logError(errorMessage);
                return;
            }

            ProfileManager.setTemporaryProfile(this, profile);
            VpnStatus.logInfo("Starting VPN from " + source);
            VPNLaunchHelper.startOpenVpn(profile, this, "File profile connect", true);
        } catch (IOException | ConfigParser.ConfigParseError e) {
            VpnStatus.logException(e);
            notifyUser(e.getLocalizedMessage());
        }
    }

    /**
     * If the bind has not completed yet, or the connection has dropped, the request is only logged
     * and nothing is stopped.
     */
    private void handleDisconnect() {
        if (mService != null) {
            try {
                mService.stopVPN(false);
                VpnStatus.logInfo("Requested VPN disconnect from file service");
            } catch (RemoteException e) {
                VpnStatus.logException(e);
                notifyUser(e.getLocalizedMessage());
            }
        } else {
            VpnStatus.logInfo("VPN service not bound, nothing to disconnect");
        }
    }

    /**
     * A non-empty path is turned into a File as given, with no checks. A relative path resolves
     * against the process working directory.
     */
    private File resolveConfigFile(String overridePath) {
        if (!TextUtils.isEmpty(overridePath)) {
            return new File(overridePath);
        }
        // When external storage is unavailable, internal app storage is used instead. The chosen
        // directory is created if it does not exist.
        File externalDir = getExternalFilesDir("user-config");
        if (externalDir == null) {
            externalDir = getFilesDir();
        }
        if (externalDir != null && !externalDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            externalDir.mkdirs();
        }
        return new File(externalDir, "stellar_germany.ovpn");
    }

    private void notifyUser(final String text) {
        // Drops null or empty text, such as an exception that has no localized message.
        if (TextUtils.isEmpty(text)) return;
        mainHandler.post(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered.
            // Catching it lets onDestroy finish normally.
            unbindService(mConnection);
        } catch (IllegalArgumentException ignored) {
            // already unbound
        }
    }
}
