/*
 * Wraps a back-click lambda as a function object that forwards each call.
 */
package com.zaldaria.firetv.remote

private class AddNewDeviceBackClick(
  private val onBackClick: () -> Unit
) : () -> Unit {
  override operator fun invoke() {
    onBackClick.invoke()
  }
}
