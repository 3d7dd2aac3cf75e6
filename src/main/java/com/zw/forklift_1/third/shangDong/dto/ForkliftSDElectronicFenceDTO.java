/*
 * Payload for syncing one electronic fence to the remote interface: the owning unit's credit code
 * and name, a fence type code and name, and the boundary points as one coordinate string. It only
 * holds values; no field is checked or converted here.
 */
package com.zw.forklift_1.third.shangDong.dto;

/**
 * 电子围栏
 **/
public class ForkliftSDElectronicFenceDTO extends ForkliftSDSyncDTO {

    /**
     * 电子围栏id 相同id覆盖更新
     */
    private String id;

    /**
     * 社会统一信用代码
     */
    private String unifySociCredCode;

    /**
     * 单位名称
     */
    private String entityName;

    /**
     * 叉车电子围栏编码
     */
    private String typeCode;

    /**
     * 叉车围栏电子围栏名称
     */
    private String typeName;

    /**
     * 电子围栏结构类型 “，”分开 示例：经度1:纬度1,经度2:纬度2,…
     */
    private String positions;

    public String getId() {
        return id;
    }

    public String getUnifySociCredCode() {
        return unifySociCredCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPositions() {
        return positions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnifySociCredCode(String unifySociCredCode) {
        this.unifySociCredCode = unifySociCredCode;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The string is kept exactly as given; splitting it into points and checking the coordinates
     * happen outside this class.
     */
    public void setPositions(String positions) {
        this.positions = positions;
    }
}
