/*
 * Holds one forklift driver record with the same fields as the driver DTOs plus creation and
 * update audit fields. Every getter returns its field and every setter stores its argument as is,
 * with no validation, defaults or copying. Compared with the request DTOs, the expiry is a
 * LocalDateTime rather than a LocalDate. Compared with ForkliftDriverInfoDTO, it has no
 * organization name, so any mapping between them has to convert or fill those values.
 */
package com.zw.forklift_1.domain;

import java.time.LocalDateTime;

/**
 * @description: 叉车驾驶员档案数据库映射DO
 **/
public class ForkliftDriverInfoDO {
    /**
     * 叉车驾驶员表主键id
     */
    private String id;

    /**
     * 绑定机构id
     */
    private String orgId;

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
    private LocalDateTime credentialExpireDate;

    /**
     * 工作状态：1: 在职 0: 离职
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
     * 记录创建时间
     */
    private LocalDateTime createDataTime;

    /**
     * 创建记录操作人账号
     */
    private String createDataUsername;

    /**
     * 记录更新时间
     */
    private LocalDateTime updateDataTime;

    /**
     * 更新记录操作人账号
     */
    private String updateDataUsername;

    /**
     * 叉车驾驶员表主键id
     */
    public String getId() {
        // Null until setId is called; nothing here generates or checks the key.
        return id;
    }

    /**
     * 绑定机构id
     */
    public String getOrgId() {
        // Only the organization id is kept; the organization name that ForkliftDriverInfoDTO
        // carries is not stored in this object.
        return orgId;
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
        // No format is enforced here; the rule of 5 to 18 letters or digits sits on the request
        // DTOs only.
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
    public LocalDateTime getCredentialExpireDate() {
        // Carries a time part, although the add and update DTOs bind only a date, so a value
        // coming from them has to be given a time of day before it is set here.
        return credentialExpireDate;
    }

    /**
     * 工作状态：1: 在职 0: 离职
     */
    public Integer getWorkStatus() {
        // Nullable Integer; the range 0 to 1 is checked on the request DTOs but not here, so any
        // value, or null, can be stored.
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
        // Second face feature slot, independent of the first; either may be null.
        return faceFeature2;
    }

    /**
     * 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 记录创建时间
     */
    public LocalDateTime getCreateDataTime() {
        // The four audit fields have no counterpart in any of the driver DTOs; none of them
        // carries these values.
        return createDataTime;
    }

    /**
     * 创建记录操作人账号
     */
    public String getCreateDataUsername() {
        return createDataUsername;
    }

    /**
     * 记录更新时间
     */
    public LocalDateTime getUpdateDataTime() {
        return updateDataTime;
    }

    /**
     * 更新记录操作人账号
     */
    public String getUpdateDataUsername() {
        return updateDataUsername;
    }

    /**
     * 叉车驾驶员表主键id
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
    public void setCredentialExpireDate(LocalDateTime credentialExpireDate) {
        // Accepts null, which clears the expiry.
        this.credentialExpireDate = credentialExpireDate;
    }

    /**
     * 工作状态：1: 在职 0: 离职
     */
    public void setWorkStatus(Integer workStatus) {
        // Any Integer is accepted, including values other than 1 and 0.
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

    /**
     * 记录创建时间
     */
    public void setCreateDataTime(LocalDateTime createDataTime) {
        // The caller supplies the creation time; nothing here defaults it to the current time.
        this.createDataTime = createDataTime;
    }

    /**
     * 创建记录操作人账号
     */
    public void setCreateDataUsername(String createDataUsername) {
        this.createDataUsername = createDataUsername;
    }

    /**
     * 记录更新时间
     */
    public void setUpdateDataTime(LocalDateTime updateDataTime) {
        this.updateDataTime = updateDataTime;
    }

    /**
     * 更新记录操作人账号
     */
    public void setUpdateDataUsername(String updateDataUsername) {
        this.updateDataUsername = updateDataUsername;
    }
}
