/*
 * Starts both state observers as separate coroutines in the given scope. Each observer suspends
 * while it collects, so separate launches keep one from blocking the other.
 */
package de.blinkt.stellar.ui.stellarhome

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ObserveViewModelScope(
    private val fragment: StellarHomeFragment
) {
    fun run(scope: CoroutineScope) {
        scope.launch { IpStateObserver(fragment).run() }
        scope.launch { HomeStateObserver(fragment).run() }
    }
}
