/*
 * Presents one driver record for output, carrying the stored driver fields together with the
 * organization name. It has none of the creation or update audit fields and keeps the expiry date
 * as a String. Every getter returns its field and every setter stores its argument unchanged, with
 * no validation.
 */
package com.zw.forklift_1.dto.driver;

public class ForkliftDriverInfoDTO {
    /**
     * 叉车驾驶员信息表主键id
     */
    private String id;

    /**
     * 绑定机构id
     */
    private String orgId;

    /**
     * 绑定机构名称
     */
    private String orgName;

    /**
     * 叉车驾驶员姓名
     */
    private String name;

    /**
     * 证件号
     */
    private String credentialNum;

    /**
     * 电话号码
     */
    private String phone;

    /**
     * 证件到期日期
     */
    private String credentialExpireDate;

    /**
     * 工作状态: 1: 在职 0: 离职
     */
    private Integer workStatus;

    /**
     * 证件照地址
     */
    private String credentialPhotoUrl;

    /**
     * 头像照地址
     */
    private String headPortraitUrl;

    /**
     * 人脸1特征值路径
     */
    private String faceFeature;

    /**
     * 人脸2特征值路径
     */
    private String faceFeature2;

    /**
     * 备注
     */
    private String remark;

    /**
     * 叉车驾驶员信息表主键id
     */
    public String getId() {
        // Null unless set; nothing here ties it to an existing record.
        return id;
    }

    /**
     * 绑定机构id
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * 绑定机构名称
     */
    public String getOrgName() {
        // Not part of ForkliftDriverInfoDO, so it has to be filled from somewhere other than the
        // driver record itself.
        return orgName;
    }

    /**
     * 叉车驾驶员姓名
     */
    public String getName() {
        return name;
    }

    /**
     * 证件号
     */
    public String getCredentialNum() {
        return credentialNum;
    }

    /**
     * 电话号码
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 证件到期日期
     */
    public String getCredentialExpireDate() {
        // A String rather than a date type, so its text form is whatever the code that fills it
        // produced; nothing here parses or checks it.
        return credentialExpireDate;
    }

    /**
     * 工作状态: 1: 在职 0: 离职
     */
    public Integer getWorkStatus() {
        // Nullable; the 1 or 0 range is not enforced in this class.
        return workStatus;
    }

    /**
     * 证件照地址
     */
    public String getCredentialPhotoUrl() {
        return credentialPhotoUrl;
    }

    /**
     * 头像照地址
     */
    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    /**
     * 人脸1特征值路径
     */
    public String getFaceFeature() {
        return faceFeature;
    }

    /**
     * 人脸2特征值路径
     */
    public String getFaceFeature2() {
        // Second face feature path, separate from the first; either may be null.
        return faceFeature2;
    }

    /**
     * 备注
     */
    public String getRemark() {
        // Free text with no length or content check.
        return remark;
    }

    /**
     * 叉车驾驶员信息表主键id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 绑定机构id
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * 绑定机构名称
     */
    public void setOrgName(String orgName) {
        // Set independently of orgId; nothing here keeps the two consistent.
        this.orgName = orgName;
    }

    /**
     * 叉车驾驶员姓名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 证件号
     */
    public void setCredentialNum(String credentialNum) {
        this.credentialNum = credentialNum;
    }

    /**
     * 电话号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 证件到期日期
     */
    public void setCredentialExpireDate(String credentialExpireDate) {
        // Accepts any string, including empty or null, for the expiry.
        this.credentialExpireDate = credentialExpireDate;
    }

    /**
     * 工作状态: 1: 在职 0: 离职
     */
    public void setWorkStatus(Integer workStatus) {
        // Any Integer, or null, is stored as given.
        this.workStatus = workStatus;
    }

    /**
     * 证件照地址
     */
    public void setCredentialPhotoUrl(String credentialPhotoUrl) {
        this.credentialPhotoUrl = credentialPhotoUrl;
    }

    /**
     * 头像照地址
     */
    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    /**
     * 人脸1特征值路径
     */
    public void setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
    }

    /**
     * 人脸2特征值路径
     */
    public void setFaceFeature2(String faceFeature2) {
        this.faceFeature2 = faceFeature2;
    }

    /**
     * 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
