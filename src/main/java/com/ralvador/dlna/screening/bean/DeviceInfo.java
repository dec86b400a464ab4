/*
 * Holds one discovered Cling device with a display name and optional IP, MAC, selection flag and
 * list position; it only stores values and does no lookup or validation itself.
 */
package com.ralvador.dlna.screening.bean;

import java.io.Serializable;

import org.fourthline.cling.model.meta.Device;

public class DeviceInfo implements Serializable {

    private Device device;
    private String name;
    private String ip;
    private String mac;
    private boolean selected;
    /**
     * Stays -1 until setPosition is called, which sets it apart from any real list index of 0 or
     * above.
     */
    private int position = -1;

    /**
     * Leaves ip and mac null, selected false and position -1 until their setters run.
     */
    public DeviceInfo(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    public Device getDevice() {
        return device;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The no-argument form leaves device and name null as well, so getDevice and getName return
     * null until their setters run.
     */
    public DeviceInfo() {
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
