package de.blinkt.stellar.network.models

/**
 * Country entry of a dashboard server. No field of it is read.
 */
class Country
