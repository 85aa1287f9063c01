package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Control interface of {@link OpenVPNService}, handed out when it is bound with the action
 * {@code de.blinkt.openvpn.START_SERVICE}. The service runs in the app's own process, so the
 * binder is always the local object.
 */
public interface IOpenVPNServiceInternal extends IInterface {
    /**
     * Stops the running VPN.
     *
     * @param replaceConnection true when another connection is started right after
     * @return whether a VPN was running
     */
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.core.IOpenVPNServiceInternal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** @return the interface behind the binder, or null for a null or foreign binder */
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
