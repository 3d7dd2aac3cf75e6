/*
 * Payload for syncing one patrol inspection record: which forklift and person it concerns, the
 * operator's name and photo, the working unit and its supervising department, a Base64 snapshot,
 * the time and position, and an inspection type code and name. Every field, time and coordinates
 * included, is a plain string that the class neither parses nor validates.
 */
package com.zw.forklift_1.third.shangDong.dto;

/**
 * 巡检信息
 **/
public class ForkliftSdPatrolInspectionDTO extends ForkliftSDSyncDTO {

    /**
     * 巡检自定义id(保证唯一，相同id会更新数据)
     */
    private String id;

    /**
     * 叉车id
     */
    private String forkliftIdSource;

    /**
     * 人员id
     */
    private String personIdSource;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 作业人员姓名
     */
    private String operativeName;

    /**
     * 作业人员照片URL或者base64编码
     */
    private String operativePhoto;

    /**
     * 作业单位名称
     */
    private String entityName;

    /**
     * 上级主管部门
     */
    private String supeDepaName;

    /**
     * 报警抓拍入场视频流截图，转BASE64编码
     */
    private String snap;

    /**
     * 巡检时间
     */
    private String warnTime;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 巡检类型代码
     */
    private String typeCode;

    /**
     * 巡检类型名称
     */
    private String typeName;

    public String getId() {
        return id;
    }

    /**
     * Refers to the forklift by id rather than embedding its data; only the plate number is
     * repeated alongside.
     */
    public String getForkliftIdSource() {
        return forkliftIdSource;
    }

    public String getPersonIdSource() {
        return personIdSource;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOperativeName() {
        return operativeName;
    }

    /**
     * Both forms are stored the same way; nothing here tells a URL from Base64 text, so the
     * receiver must handle either.
     */
    public String getOperativePhoto() {
        return operativePhoto;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getSupeDepaName() {
        return supeDepaName;
    }

    public String getSnap() {
        return snap;
    }

    public String getWarnTime() {
        return warnTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setForkliftIdSource(String forkliftIdSource) {
        this.forkliftIdSource = forkliftIdSource;
    }

    public void setPersonIdSource(String personIdSource) {
        this.personIdSource = personIdSource;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setOperativeName(String operativeName) {
        this.operativeName = operativeName;
    }

    public void setOperativePhoto(String operativePhoto) {
        this.operativePhoto = operativePhoto;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setSupeDepaName(String supeDepaName) {
        this.supeDepaName = supeDepaName;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    /**
     * No time format is imposed; the string is sent as given, so the caller alone decides its
     * format.
     */
    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }

    /**
     * Longitude and latitude are separate strings with no range check, so a swapped pair is not
     * caught here.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Code and name are set independently; nothing keeps them consistent with each other.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
