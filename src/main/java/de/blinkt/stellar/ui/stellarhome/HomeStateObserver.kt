/*
 * Collects the view model's homeState flow, handing each value to the fragment through a
 * HomeStateCollector.
 */
package de.blinkt.stellar.ui.stellarhome

internal class HomeStateObserver(
    private val fragment: StellarHomeFragment
) {
    suspend fun run() {
        fragment.viewModel.homeState.collect(
            HomeStateCollector(fragment)
        )
    }
}
