/*
 * Payload for syncing one driver: an id, ID document and operator certificate numbers, name,
 * owning unit name and credit code, and two images carried as Base64 text. Like the other sync
 * payloads it only stores strings without checking them.
 */
package com.zw.forklift_1.third.shangDong.dto;

/**
 * 驾驶员信息
 **/
public class ForkliftSdDriverSyncDTO extends ForkliftSDSyncDTO  {
    /**
     * 主键唯一标识
     */
    private String id;

    /**
     * 证件号码
     */
    private String regiCode;

    /**
     * 上岗证号
     */
    private String certificateCode;

    /**
     * 姓名
     */
    private String personName;

    /**
     * 单位名称
     */
    private String entityName;

    /**
     * 社会统一信用代码
     */
    private String unifySociCredCode;

    /**
     * 驾驶员照片，转BASE64编码
     */
    private String photo;

    /**
     * 驾驶员资质照片，转BASE64编码
     */
    private String certificate;

    public String getId() {
        return id;
    }

    /**
     * Here regiCode is the driver's ID document number, unlike ForkliftSDInfo where the same name
     * holds a reserved forklift number.
     */
    public String getRegiCode() {
        return regiCode;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getPersonName() {
        return personName;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getUnifySociCredCode() {
        return unifySociCredCode;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegiCode(String regiCode) {
        this.regiCode = regiCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setUnifySociCredCode(String unifySociCredCode) {
        this.unifySociCredCode = unifySociCredCode;
    }

    /**
     * Expects text that is already Base64 encoded; no encoding or size check happens here, so the
     * caller converts image bytes first.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Same contract as setPhoto, for the qualification image.
     */
    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
