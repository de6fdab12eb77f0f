/*
 * A stateless no-argument function object whose call does nothing at all.
 */
package com.zaldaria.firetv.remote

internal object AddNewDeviceDismiss : () -> Unit {
  override operator fun invoke() {}
}
