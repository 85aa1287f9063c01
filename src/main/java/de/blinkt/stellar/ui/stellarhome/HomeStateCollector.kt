/*
 * Forwards every home-screen state emitted by the view model flow straight to the fragment's
 * setHomeScreenData.
 */
package de.blinkt.stellar.ui.stellarhome

import kotlinx.coroutines.flow.FlowCollector

internal class HomeStateCollector(
    private val fragment: StellarHomeFragment
) : FlowCollector<MainViewModelState> {
    override suspend fun emit(value: MainViewModelState) {
        fragment.setHomeScreenData(value)
    }
}
