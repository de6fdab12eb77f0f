/*
 * Holds the identity of one discovered device: its udn, model name, user device name and host
 * address. It is a mutable bean with a no-argument constructor and setters, so fields can be
 * filled one at a time.
 */
package com.zaldaria.firetv.remote.remote_ecp.model;

public class Device {

    private String udn;
    private String modelName;
    private String userDeviceName;
    /**
     * The host is stored under mHost but exposed as getHost and setHost.
     */
    private String mHost;

    public Device() {
    }

    public Device(String udn, String modelName, String userDeviceName, String host) {
        this.udn = udn;
        this.modelName = modelName;
        this.userDeviceName = userDeviceName;
        this.mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    public String getModelName() {
        return modelName;
    }

    public String getUdn() {
        return udn;
    }

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    /**
     * Only the host is returned, so anything that prints a Device shows its host, or null when
     * none was set.
     */
    @Override
    public String toString() {
        return mHost;
    }
}
