/*
 * Runs a discovery request and converts each protocol-level device it returns into the app's own
 * Device model. The result is a fresh list in discovery order.
 */
package com.zaldaria.firetv.remote.remote_ecp.api;

import com.zaldaria.firetv.remote.remote.model.Device;
import com.zaldaria.firetv.remote.remote_ecp.request.DiscoveryRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceRequests {
    public static List<Device> discoverFireTvDevices() throws IOException {
        List<Device> deviceList = new ArrayList<>();

        DiscoveryRequest discoveryRequest = new DiscoveryRequest();
        // The fully qualified type separates the protocol model from the imported app Device.
        // Nothing here catches an IOException, so it reaches the caller.
        List<com.zaldaria.firetv.remote.remote_ecp.model.Device> deviceECPList =
                discoveryRequest.send().getResponseData();

        for (com.zaldaria.firetv.remote.remote_ecp.model.Device ecpDevice : deviceECPList) {
            // Each device is converted through the Device companion's fromDevice.
            deviceList.add(Device.Companion.fromDevice(ecpDevice));
        }

        return deviceList;
    }
}
