/*
 * Holds the criteria for a request that puts monitors into an assignment: an assignment ID, a
 * checked flag, monitor and device type strings, a list of billing device type codes and several
 * numeric flags. It has no logic of its own, only a plain getter and setter for each field, and
 * every field except the primitive boolean stays null until it is set.
 */
package com.zw.platform.basic.dto.query;

import java.util.List;

public class PutMonitorByAssignQuery {
    /**
     * 分组ID
     */
    private String assignmentId;

    /**
     *是否选中
     */
    private boolean isChecked;

    /**
     *类型
     */
    private String monitorType;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     *分组标识
     */
    private Integer webType;

    /**
     *状态
     */
    private Integer status;

    /**
     *计费车辆
     */
    private List<Integer> billingDeviceType;

    /**
     *是否上传轮巡
     */
    private Integer isCarousel;

    public String getAssignmentId() {
        return assignmentId;
    }

    /**
     * Under JavaBeans naming, this getter and setChecked expose a property called "checked", not
     * "isChecked", so binders that follow that convention read and write it under that name.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Integer getWebType() {
        return webType;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it also
     * change this query.
     */
    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public Integer getIsCarousel() {
        return isCarousel;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    /**
     * The parameter is named checked, so the field can be assigned without the this prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setWebType(Integer webType) {
        this.webType = webType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setIsCarousel(Integer isCarousel) {
        this.isCarousel = isCarousel;
    }
}
