/*
 * Collects the view model's ipState flow, passing each value to an IpStateCollector for the
 * fragment.
 */
package de.blinkt.stellar.ui.stellarhome

internal class IpStateObserver(
    private val fragment: StellarHomeFragment
) {
    suspend fun run() {
        fragment.viewModel.ipState.collect(
            IpStateCollector(fragment)
        )
    }
}
