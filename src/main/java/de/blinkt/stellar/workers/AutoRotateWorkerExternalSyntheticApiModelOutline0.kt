/*
 * Declares an empty class with no members in this package.
 */
package de.blinkt.stellar.workers

class AutoRotateWorkerExternalSyntheticApiModelOutline0
