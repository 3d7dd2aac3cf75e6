/*
 * Holds one device record for the platform sync. ForkliftZJPlatformThird fills it by copying
 * matching properties from the setting event payload, then sets a few fields itself and serializes
 * it with fastjson. The ordinal on each field fixes its position in the JSON output, and the two
 * date fields carry their own output formats. The sender refuses the record when any field
 * declared here is null, so a field added to this class becomes required for every sync.
 */
package com.zw.forklift_1.third.zj.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Extending the empty ForkliftZJSyncDTO lets lists of this type fit the sender's List<? extends
 * ForkliftZJSyncDTO> parameter. The null check reads only fields declared in this class, so a
 * field placed on the parent would be sent unchecked.
 */
public class ForkliftDeviceExSyncDTO extends ForkliftZJSyncDTO{

    /**
     * Set from the monitor's name in Redis after copying, so it overrides any payload value. It is
     * the first key in the JSON.
     */
    @JSONField(ordinal = 1)
    private String carNO;

    /**
     * Copied from the event payload by property name. It stays null, and so blocks the send, if
     * the payload has no matching property of an assignable type.
     */
    @JSONField(ordinal = 2)
    private String carDeviceCode;

    /**
     * Copied from the payload by name, like every field the handler does not set itself.
     */
    @JSONField(ordinal = 3)
    private String carBrand;

    /**
     * Set from the converted forklift type, so it holds a shortened label, the unchanged label, or
     * an empty string. It is never null.
     */
    @JSONField(ordinal = 4)
    private String carVehicleModel;

    /**
     * Comes only from the payload; nothing in the handler fills it.
     */
    @JSONField(ordinal = 5)
    private String transforOwnerUser;

    /**
     * Serialized as year-month-day with no time part. Being a LocalDate, it is copied only from a
     * payload property whose type is assignable to LocalDate.
     */
    @JSONField(ordinal = 6,format = "yyyy-MM-dd")
    private LocalDate carInspectionValidityDate;

    /**
     * Comes only from the payload, so a payload without it stops the whole sync.
     */
    @JSONField(ordinal = 7)
    private String transforUser;

    /**
     * Serialized with both date and time, down to seconds. Like the date above, it is copied only
     * from a property of an assignable type.
     */
    @JSONField(ordinal = 8,format = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime transforTime;

    /**
     * Copied from the payload; it has no default in the builder.
     */
    @JSONField(ordinal = 9)
    private String edition;

    /**
     * Always "1" after the handler runs, because it is set after copying.
     */
    @JSONField(ordinal = 10)
    private String transforStatus;

    /**
     * Copied from the payload and required by the reflective check.
     */
    @JSONField(ordinal = 11)
    private String transforAreaCode;

    @JSONField(ordinal = 12)
    private String carName;

    @JSONField(ordinal = 13)
    private String carCode;

    /**
     * Holds the monitor's SIM card number from Redis, set after copying.
     */
    @JSONField(ordinal = 14)
    private String boxCode;

    @JSONField(ordinal = 15)
    private String carRegistrationCertificateNumber;

    @JSONField(ordinal = 16)
    private String carBodyNumber;

    /**
     * This and the other Integer fields are copied only from payload properties assignable to
     * Integer. None has a default, so each must arrive filled.
     */
    @JSONField(ordinal = 17)
    private Integer carPowerOrigin;

    @JSONField(ordinal = 18)
    private Integer carVoltage;

    @JSONField(ordinal = 19)
    private Integer carMaintenancePeriod;

    @JSONField(ordinal = 20)
    private Integer carMaintenanceCountdown;

    @JSONField(ordinal = 21)
    private Integer carRateLimiting;

    @JSONField(ordinal = 22)
    private Integer carShockLimitation;

    @JSONField(ordinal = 23)
    private Integer carSpacing;

    @JSONField(ordinal = 24)
    private Integer carLimitingGrade;

    @JSONField(ordinal = 25)
    private Integer carLimitedRotationFrequency;

    /**
     * The String block from here to carFromArea is copied from the payload as-is, with no
     * conversion or default.
     */
    @JSONField(ordinal = 26)
    private String carUsePlaceAddress;

    @JSONField(ordinal = 27)
    private String carSpec;

    @JSONField(ordinal = 28)
    private String carMastNum;

    @JSONField(ordinal = 29)
    private String carMastUpDown;

    @JSONField(ordinal = 30)
    private String carLeaveFactoryYear;

    @JSONField(ordinal = 31)
    private String carLength;

    @JSONField(ordinal = 32)
    private String carHigh;

    @JSONField(ordinal = 33)
    private String carWidth;

    @JSONField(ordinal = 34)
    private String carFromArea;

    /**
     * The battery fields mix Strings and Integers, so the payload's types must match each one for
     * copying to fill it.
     */
    @JSONField(ordinal = 35)
    private String carBatteryCode;

    @JSONField(ordinal = 36)
    private String carBatteryV;

    @JSONField(ordinal = 37)
    private String carBatteryAh;

    @JSONField(ordinal = 38)
    private Integer carBatteryLength;

    @JSONField(ordinal = 39)
    private Integer carBatteryWidth;

    @JSONField(ordinal = 40)
    private Integer carBatteryHigh;

    /**
     * The last Integer field; it is serialized as a JSON number rather than a string.
     */
    @JSONField(ordinal = 41)
    private Integer carMastTiltAngle;

    /**
     * Set to "0" by the builder when blank, so it is sent even if the payload leaves it out.
     * carBodyBrakeIntervene gets the same default.
     */
    @JSONField(ordinal = 42)
    private String carBodyAcceleratorIntervene;

    @JSONField(ordinal = 43)
    private String carBodyBrakeIntervene;

    /**
     * Set to "-1" when blank, as are carBodyRearlight, carBodyWarninglight and carBodyBuzzer.
     */
    @JSONField(ordinal = 44)
    private String carBodyHeadlight;

    @JSONField(ordinal = 45)
    private String carBodyRearlight;

    @JSONField(ordinal = 46)
    private String carBodyWarninglight;

    @JSONField(ordinal = 47)
    private String carBodyBuzzer;

    /**
     * Has no default, so a payload without it stops the sync.
     */
    @JSONField(ordinal = 48)
    private String carLoad;

    /**
     * leftReverse, rightReverse and reverseReverse each default to "0" when blank.
     */
    @JSONField(ordinal = 49)
    private String leftReverse;

    @JSONField(ordinal = 50)
    private String rightReverse;

    @JSONField(ordinal = 51)
    private String reverseReverse;

    /**
     * anteriorBlindSpot and handbrakeLimit get no default, so a null here stops the send.
     */
    @JSONField(ordinal = 52)
    private String anteriorBlindSpot;

    @JSONField(ordinal = 53)
    private String handbrakeLimit;

    /**
     * Written to JSON under the key "Owner" with a capital O, unlike the field name. It is set
     * from the monitor's orgName after copying.
     */
    @JSONField(name = "Owner",ordinal = 54)
    private String owner;

    /**
     * fastjson serializes through these public getters, and copyProperties needs them to count a
     * property as readable.
     */
    public String getCarNO() {
        return carNO;
    }

    public String getCarDeviceCode() {
        return carDeviceCode;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarVehicleModel() {
        return carVehicleModel;
    }

    public String getTransforOwnerUser() {
        return transforOwnerUser;
    }

    /**
     * Returns the raw LocalDate; the year-month-day format is applied only when fastjson
     * serializes the field.
     */
    public LocalDate getCarInspectionValidityDate() {
        return carInspectionValidityDate;
    }

    public String getTransforUser() {
        return transforUser;
    }

    /**
     * Returns the raw LocalDateTime; the seconds-level format applies only in the JSON output.
     */
    public LocalDateTime getTransforTime() {
        return transforTime;
    }

    public String getEdition() {
        return edition;
    }

    /**
     * Returns "1" once the handler has run.
     */
    public String getTransforStatus() {
        return transforStatus;
    }

    public String getTransforAreaCode() {
        return transforAreaCode;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarCode() {
        return carCode;
    }

    /**
     * Returns the SIM card number the handler copied from Redis.
     */
    public String getBoxCode() {
        return boxCode;
    }

    public String getCarRegistrationCertificateNumber() {
        return carRegistrationCertificateNumber;
    }

    public String getCarBodyNumber() {
        return carBodyNumber;
    }

    public Integer getCarPowerOrigin() {
        return carPowerOrigin;
    }

    public Integer getCarVoltage() {
        return carVoltage;
    }

    public Integer getCarMaintenancePeriod() {
        return carMaintenancePeriod;
    }

    public Integer getCarMaintenanceCountdown() {
        return carMaintenanceCountdown;
    }

    public Integer getCarRateLimiting() {
        return carRateLimiting;
    }

    public Integer getCarShockLimitation() {
        return carShockLimitation;
    }

    public Integer getCarSpacing() {
        return carSpacing;
    }

    public Integer getCarLimitingGrade() {
        return carLimitingGrade;
    }

    public Integer getCarLimitedRotationFrequency() {
        return carLimitedRotationFrequency;
    }

    public String getCarUsePlaceAddress() {
        return carUsePlaceAddress;
    }

    public String getCarSpec() {
        return carSpec;
    }

    public String getCarMastNum() {
        return carMastNum;
    }

    public String getCarMastUpDown() {
        return carMastUpDown;
    }

    public String getCarLeaveFactoryYear() {
        return carLeaveFactoryYear;
    }

    public String getCarLength() {
        return carLength;
    }

    public String getCarHigh() {
        return carHigh;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public String getCarFromArea() {
        return carFromArea;
    }

    public String getCarBatteryCode() {
        return carBatteryCode;
    }

    public String getCarBatteryV() {
        return carBatteryV;
    }

    public String getCarBatteryAh() {
        return carBatteryAh;
    }

    public Integer getCarBatteryLength() {
        return carBatteryLength;
    }

    public Integer getCarBatteryWidth() {
        return carBatteryWidth;
    }

    public Integer getCarBatteryHigh() {
        return carBatteryHigh;
    }

    public Integer getCarMastTiltAngle() {
        return carMastTiltAngle;
    }

    /**
     * Never blank after the builder runs; the same holds for the other defaulted flag getters
     * below.
     */
    public String getCarBodyAcceleratorIntervene() {
        return carBodyAcceleratorIntervene;
    }

    public String getCarBodyBrakeIntervene() {
        return carBodyBrakeIntervene;
    }

    public String getCarBodyHeadlight() {
        return carBodyHeadlight;
    }

    public String getCarBodyRearlight() {
        return carBodyRearlight;
    }

    public String getCarBodyWarninglight() {
        return carBodyWarninglight;
    }

    public String getCarBodyBuzzer() {
        return carBodyBuzzer;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public String getLeftReverse() {
        return leftReverse;
    }

    public String getRightReverse() {
        return rightReverse;
    }

    public String getReverseReverse() {
        return reverseReverse;
    }

    public String getAnteriorBlindSpot() {
        return anteriorBlindSpot;
    }

    public String getHandbrakeLimit() {
        return handbrakeLimit;
    }

    /**
     * Returns the value that appears in the JSON under "Owner".
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Setters are the write side of copyProperties; a field without one would never be filled from
     * the payload. The handler calls this one with the monitor's name.
     */
    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public void setCarDeviceCode(String carDeviceCode) {
        this.carDeviceCode = carDeviceCode;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * Receives the output of convertCarVehicleModel.
     */
    public void setCarVehicleModel(String carVehicleModel) {
        this.carVehicleModel = carVehicleModel;
    }

    public void setTransforOwnerUser(String transforOwnerUser) {
        this.transforOwnerUser = transforOwnerUser;
    }

    /**
     * Accepts null; a null left here blocks the send.
     */
    public void setCarInspectionValidityDate(LocalDate carInspectionValidityDate) {
        this.carInspectionValidityDate = carInspectionValidityDate;
    }

    public void setTransforUser(String transforUser) {
        this.transforUser = transforUser;
    }

    public void setTransforTime(LocalDateTime transforTime) {
        this.transforTime = transforTime;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    /**
     * The handler calls this with the fixed value "1".
     */
    public void setTransforStatus(String transforStatus) {
        this.transforStatus = transforStatus;
    }

    public void setTransforAreaCode(String transforAreaCode) {
        this.transforAreaCode = transforAreaCode;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    /**
     * The handler calls this with the SIM card number from Redis.
     */
    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setCarRegistrationCertificateNumber(String carRegistrationCertificateNumber) {
        this.carRegistrationCertificateNumber = carRegistrationCertificateNumber;
    }

    public void setCarBodyNumber(String carBodyNumber) {
        this.carBodyNumber = carBodyNumber;
    }

    public void setCarPowerOrigin(Integer carPowerOrigin) {
        this.carPowerOrigin = carPowerOrigin;
    }

    public void setCarVoltage(Integer carVoltage) {
        this.carVoltage = carVoltage;
    }

    public void setCarMaintenancePeriod(Integer carMaintenancePeriod) {
        this.carMaintenancePeriod = carMaintenancePeriod;
    }

    public void setCarMaintenanceCountdown(Integer carMaintenanceCountdown) {
        this.carMaintenanceCountdown = carMaintenanceCountdown;
    }

    public void setCarRateLimiting(Integer carRateLimiting) {
        this.carRateLimiting = carRateLimiting;
    }

    public void setCarShockLimitation(Integer carShockLimitation) {
        this.carShockLimitation = carShockLimitation;
    }

    public void setCarSpacing(Integer carSpacing) {
        this.carSpacing = carSpacing;
    }

    public void setCarLimitingGrade(Integer carLimitingGrade) {
        this.carLimitingGrade = carLimitingGrade;
    }

    public void setCarLimitedRotationFrequency(Integer carLimitedRotationFrequency) {
        this.carLimitedRotationFrequency = carLimitedRotationFrequency;
    }

    public void setCarUsePlaceAddress(String carUsePlaceAddress) {
        this.carUsePlaceAddress = carUsePlaceAddress;
    }

    public void setCarSpec(String carSpec) {
        this.carSpec = carSpec;
    }

    public void setCarMastNum(String carMastNum) {
        this.carMastNum = carMastNum;
    }

    public void setCarMastUpDown(String carMastUpDown) {
        this.carMastUpDown = carMastUpDown;
    }

    public void setCarLeaveFactoryYear(String carLeaveFactoryYear) {
        this.carLeaveFactoryYear = carLeaveFactoryYear;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public void setCarHigh(String carHigh) {
        this.carHigh = carHigh;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public void setCarFromArea(String carFromArea) {
        this.carFromArea = carFromArea;
    }

    public void setCarBatteryCode(String carBatteryCode) {
        this.carBatteryCode = carBatteryCode;
    }

    public void setCarBatteryV(String carBatteryV) {
        this.carBatteryV = carBatteryV;
    }

    public void setCarBatteryAh(String carBatteryAh) {
        this.carBatteryAh = carBatteryAh;
    }

    public void setCarBatteryLength(Integer carBatteryLength) {
        this.carBatteryLength = carBatteryLength;
    }

    public void setCarBatteryWidth(Integer carBatteryWidth) {
        this.carBatteryWidth = carBatteryWidth;
    }

    public void setCarBatteryHigh(Integer carBatteryHigh) {
        this.carBatteryHigh = carBatteryHigh;
    }

    public void setCarMastTiltAngle(Integer carMastTiltAngle) {
        this.carMastTiltAngle = carMastTiltAngle;
    }

    /**
     * The builder calls this with "0" when the copied value is blank.
     */
    public void setCarBodyAcceleratorIntervene(String carBodyAcceleratorIntervene) {
        this.carBodyAcceleratorIntervene = carBodyAcceleratorIntervene;
    }

    public void setCarBodyBrakeIntervene(String carBodyBrakeIntervene) {
        this.carBodyBrakeIntervene = carBodyBrakeIntervene;
    }

    /**
     * The builder calls this with "-1" when the copied value is blank.
     */
    public void setCarBodyHeadlight(String carBodyHeadlight) {
        this.carBodyHeadlight = carBodyHeadlight;
    }

    public void setCarBodyRearlight(String carBodyRearlight) {
        this.carBodyRearlight = carBodyRearlight;
    }

    public void setCarBodyWarninglight(String carBodyWarninglight) {
        this.carBodyWarninglight = carBodyWarninglight;
    }

    public void setCarBodyBuzzer(String carBodyBuzzer) {
        this.carBodyBuzzer = carBodyBuzzer;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    /**
     * The builder calls this with "0" when the copied value is blank.
     */
    public void setLeftReverse(String leftReverse) {
        this.leftReverse = leftReverse;
    }

    public void setRightReverse(String rightReverse) {
        this.rightReverse = rightReverse;
    }

    public void setReverseReverse(String reverseReverse) {
        this.reverseReverse = reverseReverse;
    }

    public void setAnteriorBlindSpot(String anteriorBlindSpot) {
        this.anteriorBlindSpot = anteriorBlindSpot;
    }

    public void setHandbrakeLimit(String handbrakeLimit) {
        this.handbrakeLimit = handbrakeLimit;
    }

    /**
     * The handler calls this with the monitor's orgName.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }
}
