package de.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A VPN profile: what {@link de.blinkt.openvpn.core.ConfigParser} read from an .ovpn config plus
 * the credentials the app sets afterwards.
 */
public class VpnProfile {
    private final UUID mUuid = UUID.randomUUID();

    public String mName = "";
    public String mProfileCreator;
    public boolean mUserEditable = true;
    public String mUsername;
    public String mPassword;

    public String mServerName;
    public int mServerPort;
    public boolean mUseTcp;
    /** The config asks for a username and password (auth-user-pass). */
    public boolean mUsePass;
    public String mCaCert;
    public String mClientCert;
    public String mClientKey;
    public String mTlsAuthKey;
    public String mTlsAuthDirection;
    public String mCipher;
    public String mAuth;

    public String getName() {
        return mName;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    /**
     * @return {@code R.string.no_error_found} if the profile can be started, otherwise the id of
     * a string describing the problem.
     */
    public int checkProfile(Context context) {
        if (TextUtils.isEmpty(mCaCert)) {
            return R.string.no_ca_cert_selected;
        }
        if (TextUtils.isEmpty(mClientCert) != TextUtils.isEmpty(mClientKey)) {
            return R.string.client_cert_key_mismatch;
        }
        if (mUsePass && TextUtils.isEmpty(mUsername)) {
            return R.string.vpn_username_required;
        }
        if (mUsePass && TextUtils.isEmpty(mPassword)) {
            return R.string.vpn_password_required;
        }
        return R.string.no_error_found;
    }
}
