/*
 * Holds one fault code reported for a monitored object, together with the record key, the monitor
 * id and name, the terminal time and the vehicleTypeCode. Every field is a String with a plain
 * getter and setter, the class relies on the implicit no-arg constructor, and nothing is parsed or
 * checked.
 */
package com.zw.forklift_1.dto.tbox;

/**
 * 故障编码
 *
 */
public class ForkliftFaultCodeDTO{

    //key
    private String key;

    //令牌 Id
    private String monitorId;

    //监控对象	name
    private String monitorName;

    //终端时间
    private String time;

    //vehicleTypeCode
    private String vehicleTypeCode;

    //故障编码 faultCode
    private String faultCode;

    public String getKey() {
        return key;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getTime() {
        return time;
    }

    public String getVehicleTypeCode() {
        return vehicleTypeCode;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * time is stored as the text given, so turning it into a date or ordering records by it is
     * left to the caller.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setVehicleTypeCode(String vehicleTypeCode) {
        this.vehicleTypeCode = vehicleTypeCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }
}
