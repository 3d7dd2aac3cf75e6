/*
 * Binds and validates the request for adding a driver. Name, credential number, organization id
 * and expiry date are required; the phone and credential number must match patterns; and the work
 * status must lie between 0 and 1. The required checks have no groups and so belong to the Default
 * group, while the two pattern checks belong only to ValidGroupAdd and ValidGroupUpdate. Which
 * checks run therefore depends on the groups the caller validates with.
 */
package com.zw.forklift_1.dto.driver.req;

import com.zw.platform.util.common.ValidGroupAdd;
import com.zw.platform.util.common.ValidGroupUpdate;

import java.time.LocalDate;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Has no id field, so the new record's key must come from somewhere other than this request.
 */
public class ForkliftDriverAddDTO {
    /**
     * 叉车驾驶员姓名
     */
    @NotBlank(message = "驾驶员姓名不能为空")
    private String name;

    /**
     * 证件号
     */
    @NotBlank(message = "证件号不能为空")
    @Pattern(regexp = "^[a-zA-Z0-9]{5,18}$", message = "证件号格式错误", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private String credentialNum;

    /**
     * 绑定企业id
     */
    @NotBlank(message = "驾驶员所属企业不能为空")
    private String orgId;

    /**
     * 电话号码
     */
    @Pattern(regexp = "^(\\d{7,11})?$", message = "电话号格式错误", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private String phone;

    /**
     * 工作状态(1=在职，0=离职)
     */
    @Max(value = 1, message = "工作状态错误")
    @Min(value = 0, message = "工作状态错误")
    private Integer workStatus;

    /**
     * 证件到期日期
     */
    @NotNull(message = "证件到期日期不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate credentialExpireDate;

    /**
     * 证件照片URL地址
     */
    private String credentialPhotoUrl;

    /**
     * 头像照片URL地址
     */

    private String headPortraitUrl;

    /**
     * 人脸特征值1URL
     */
    private String faceFeature;

    /**
     * 人脸特征值2URL
     */
    private String faceFeature2;
    /**
    * 备注
    */
    private String remark;

    /**
     * 叉车驾驶员姓名
     */
    public String getName() {
        // @NotBlank rejects null, empty and whitespace-only names such as "   ".
        return name;
    }

    /**
     * 证件号
     */
    public String getCredentialNum() {
        // Under the pattern groups, "AB123" (5 characters) passes, while "AB-123" (hyphen) and any
        // 19-character value fail. A null value passes the pattern and is rejected only by
        // @NotBlank in the Default group.
        return credentialNum;
    }

    /**
     * 绑定企业id
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * 电话号码
     */
    public String getPhone() {
        // Phone is optional: the empty string matches because the whole digit group is optional,
        // and null also passes. "1234567" (7 digits) and "12345678901" (11 digits) pass, while
        // "123456" (6 digits) fails.
        return phone;
    }

    /**
     * 工作状态(1=在职，0=离职)
     */
    public Integer getWorkStatus() {
        // Null passes both @Min and @Max, so omitting the work status is accepted; 2 or -1 fail.
        return workStatus;
    }

    /**
     * 证件到期日期
     */
    public LocalDate getCredentialExpireDate() {
        // Bound from request text with a four-digit year, two-digit month and two-digit day joined
        // by hyphens. Text in another form fails binding, and a missing value fails @NotNull.
        return credentialExpireDate;
    }

    /**
     * 证件照片URL地址
     */
    public String getCredentialPhotoUrl() {
        return credentialPhotoUrl;
    }

    /**
     * 头像照片URL地址
     */
    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    /**
     * 人脸特征值1URL
     */
    public String getFaceFeature() {
        return faceFeature;
    }

    /**
     * 人脸特征值2URL
     */
    public String getFaceFeature2() {
        return faceFeature2;
    }

    /**
    * 备注
    */
    public String getRemark() {
        return remark;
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
     * 绑定企业id
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * 电话号码
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 工作状态(1=在职，0=离职)
     */
    public void setWorkStatus(Integer workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * 证件到期日期
     */
    public void setCredentialExpireDate(LocalDate credentialExpireDate) {
        this.credentialExpireDate = credentialExpireDate;
    }

    /**
     * 证件照片URL地址
     */
    public void setCredentialPhotoUrl(String credentialPhotoUrl) {
        this.credentialPhotoUrl = credentialPhotoUrl;
    }

    /**
     * 头像照片URL地址
     */
    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    /**
     * 人脸特征值1URL
     */
    public void setFaceFeature(String faceFeature) {
        this.faceFeature = faceFeature;
    }

    /**
     * 人脸特征值2URL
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
