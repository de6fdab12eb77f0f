/*
 * Reads the host address of whichever device DevicePref reports as connected.
 */
package com.zaldaria.firetv.remote.remote.utils;

public class CommandHelper {

    private final DevicePref devicePref;

    public CommandHelper(DevicePref devicePref) {
        this.devicePref = devicePref;
    }

    public String getDeviceURL() {
        String deviceURL = "";

        // Any exception here, such as from a null connected device, is swallowed, so callers get
        // an empty string rather than an error.
        try {
            deviceURL = this.devicePref.getConnectedDevice().getHost();
        }catch (Exception e){}

        return deviceURL;
    }

}
