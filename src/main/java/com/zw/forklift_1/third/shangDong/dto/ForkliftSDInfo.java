/*
 * Payload for syncing one forklift: its id, tracking device id, owning unit name and credit code,
 * registration certificate number, a reserved forklift number and plate number.
 * ForkliftSdBindFence extends it to add a fence binding.
 */
package com.zw.forklift_1.third.shangDong.dto;

/**
 * 叉车信息
 **/
public class ForkliftSDInfo extends ForkliftSDSyncDTO  {


    /**
     * 叉车id 相同id覆盖更新
     */
    private String id;

    /**
     * 鹰眼设备id
     */
    private String iotId;

    /**
     * 单位名称
     */
    private String entityName;

    /**
     * 社会统一信用代码
     * 证件号码（注册登记证书编号、统一信用代码）
     */
    private String unifySociCredCode;

    /**
     * 注册登记证书编号
     */
    private String regiCertNO;

    /**
     * 叉车编号（预留栏位）
     */
    private String regiCode;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * ForkliftSdBindFence overrides this getter and setId with its own id field, so on that
     * subtype the id held here stays null and is never read.
     */
    public String getId() {
        return id;
    }

    public String getIotId() {
        return iotId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getUnifySociCredCode() {
        return unifySociCredCode;
    }

    public String getRegiCertNO() {
        return regiCertNO;
    }

    /**
     * Set independently of regiCertNO; nothing here ties the two numbers together.
     */
    public String getRegiCode() {
        return regiCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setUnifySociCredCode(String unifySociCredCode) {
        this.unifySociCredCode = unifySociCredCode;
    }

    public void setRegiCertNO(String regiCertNO) {
        this.regiCertNO = regiCertNO;
    }

    public void setRegiCode(String regiCode) {
        this.regiCode = regiCode;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
