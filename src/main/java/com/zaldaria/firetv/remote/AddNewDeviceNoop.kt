package com.zaldaria.firetv.remote

/**
 * Does nothing when invoked; usable wherever a no-argument callback is required.
 */
internal object AddNewDeviceNoop : () -> Unit {
  override operator fun invoke() {}
}
