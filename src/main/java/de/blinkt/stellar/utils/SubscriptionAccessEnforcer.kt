/*
 * Decides whether the subscription in the home data has lapsed and, if it has, stops an active VPN
 * connection. isSubscriptionExpired prefers the server's day count and falls back to comparing the
 * UTC date of the expiry timestamp with today. enforceDisconnectIfExpired uses that answer, then
 * looks at the VPN state again after a delay.
 */
package de.blinkt.stellar.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import de.blinkt.openvpn.core.StellarOVPN_Helper
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.stellar.network.models.HomeDataResponse
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

object SubscriptionAccessEnforcer {
    private const val DISCONNECT_RETRY_DELAY_MS = 1500L

    fun isSubscriptionExpired(homeData: HomeDataResponse?): Boolean {
        val subscription = homeData?.subscription ?: return false

        // A day count of 0 or less means expired, while 1 returns false; when the count is
        // present, expiresAt is never read.
        subscription.daysLeft?.let { return it <= 0 }

        // A missing or unparsable ISO instant gives false, so bad data does not lead to a
        // disconnect here.
        val expiryDate = runCatching { Instant.parse(subscription.expiresAt) }
            .getOrNull()
            ?.atZone(ZoneOffset.UTC)
            ?.toLocalDate()
            ?: return false

        val today = LocalDate.now(ZoneOffset.UTC)
        // Expiry on today's UTC date already counts as expired.
        return !expiryDate.isAfter(today)
    }

    fun enforceDisconnectIfExpired(context: Context, homeData: HomeDataResponse?) {
        if (!isSubscriptionExpired(homeData) || !VpnStatus.isVPNActive()) {
            return
        }

        val appContext = context.applicationContext
        StellarOVPN_Helper.getInstance(appContext).disconnect()

        // Retry once in case the first disconnect did not take effect.
        Handler(Looper.getMainLooper()).postDelayed({
            if (VpnStatus.isVPNActive()) {
                StellarOVPN_Helper.getInstance(appContext).disconnect()
            }
        }, DISCONNECT_RETRY_DELAY_MS)
    }
}
