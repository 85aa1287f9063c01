/*
 * Immutable snapshot of the server list, an optional error text and a loading flag.
 */
package de.blinkt.stellar.ui.selectserver

import de.blinkt.stellar.network.models.ServersListResponseModel

data class SelectServerViewState(
    val servers: List<ServersListResponseModel> = emptyList(),
    val errorMessage: String? = null,
    val isLoading: Boolean = false
)
