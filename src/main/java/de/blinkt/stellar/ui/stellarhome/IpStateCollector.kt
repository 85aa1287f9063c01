/*
 * Places the fragment's map marker from an IP lookup result, using its latitude, longitude and
 * country.
 */
package de.blinkt.stellar.ui.stellarhome

import com.keepsolid.vpnunlimitedsample.ui.network.IpApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class IpStateCollector(
    private val fragment: StellarHomeFragment
) : FlowCollector<IpApiResponse?> {
    override suspend fun emit(value: IpApiResponse?) {
        // A null response is skipped, and so is any value arriving once the fragment is no longer
        // added.
        value ?: return
        if (!fragment.isAdded) return

        fragment.setLocationOnMap(value.lat, value.lon, value.country)
    }
}
