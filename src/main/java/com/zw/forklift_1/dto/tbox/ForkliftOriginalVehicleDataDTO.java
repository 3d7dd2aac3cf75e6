/*
 * Holds one snapshot of a forklift's original-vehicle readings for a monitored object. It starts
 * with identity fields (key, monitorId, monitorName and time), then keeps motion, left, right and
 * pump motor, battery, temperature, brake and tank readings as flat fields rather than nested
 * groups. Every field is a String with a plain getter and setter, the implicit no-arg constructor
 * creates it, and values stay null until set. Nothing is parsed, converted or checked for unit or
 * range. No field is derived from another, so setter calls may come in any order.
 */
package com.zw.forklift_1.dto.tbox;

/**
 * 原车信息(组合） dto
 * 1、vehicleOdoInfoDev 原车里程信息(组合）
 * 2、vehicleMotorLeftInfoDev 左电机信息（组合） leftMotorStatus
 * 3、vehicleMotorRightInfoDev 右电机信息（组合） rightMotorStatus
 * 4、vehicleMotorPumpInfoDev 油泵电机信息（组合）
 * 5、vehicleBatteryInfoDev 整车电池信息（组合）
 * 6、vehicleStatusInfoDev 车辆状态信息(组合）
 * 7、vehicleEngineInfoDev 发动机信息(组合）
 * 8、vehicleFuelTankInfoDev 油箱信息（组合）
 */
public class ForkliftOriginalVehicleDataDTO {

    //key
    private String key;

    //令牌 Id
    private String monitorId;

    //监控对象	name
    private String monitorName;

    //终端时间
    private String time;

    //车速 速度 speed
    private String speed;

    //车辆熄火时, 累计行驶里程 里程 totalMileage
    private String totalMileage;

    //左电机状态 status
    private String leftMotorStatus;

    //右电机状态 rightMotorStatus
    private String rightMotorStatus;

    //左电机温度 leftMotorTemperature
    private String leftMotorTemperature;

    //右电机温度 rightMotorTemperature
    private String rightMotorTemperature;

    //左电机驱动模块温度 leftMotorDriverModuleTemp
    private String leftMotorDriverModuleTemp;

    //右电机驱动模块温度 rightMotorDriverModuleTemp
    private String rightMotorDriverModuleTemp;

    //泵电机驱动模块温度 pumpMotorDriverModuleTemp
    private String pumpMotorDriverModuleTemp;

    //左电机转矩 leftMotorTorque
    private String leftMotorTorque;

    //右电机转矩 rightMotorTorque
    private String rightMotorTorque;

    //泵电机转矩 pumpMotorTorque
    private String pumpMotorTorque;

    //左电机转速 leftMotorSpeed
    private String leftMotorSpeed;

    //右电机转速 rightMotorSpeed
    private String rightMotorSpeed;

    //泵电机转速 pumpMotorSpeed
    private String pumpMotorSpeed;

    //总系统电压 totalSystemVoltage
    private String totalSystemVoltage;

    //总系统电流 totalSystemCurrent
    private String totalSystemCurrent;

    //放电电压瞬时最小值 minDischargeVoltage
    private String minDischargeVoltage;

    //充电电压瞬时最大值 maxChargeVoltage
    private String maxChargeVoltage;

    //剩余电量百分比 remainingBattery
    private String remainingBattery;

    //单体最高电压 maxCellVoltage
    private String maxCellVoltage;

    //单体最低电压 minCellVoltage
    private String minCellVoltage;

    //单体最高电压电池信息集合里的所有电池信息中的最高温度 maxCellMaxTemperature
    private String maxCellMaxTemperature;

    //单体最低温度 minCellMaxTemperature
    private String minCellMaxTemperature;

    //油温 oilTemperature
    private String oilTemperature;

    //燃油温度 fuelTemperature
    private String fuelTemperature;

    //发动机温度 engineTemperature
    private String engineTemperature;

    //手刹状态 HandBrakeStatus
    private String handBrakeStatus;

    //脚刹状态 footBrakeStatus
    private String footBrakeStatus;

    //油箱燃油低量 oilTankFuelQuantity
    private String oilTankFuelQuantity;

    //油箱液位高度 tankLevelHeight
    private String tankLevelHeight;

    //燃油百分比 fuelPercentage
    private String fuelPercentage;

    //泵电机温度 pumpMotorTemp
    private String pumpMotorTemp;

    /**
     * key and monitorId are stored independently; nothing here derives one from the other or
     * checks that they match.
     */
    public String getKey() {
        return key;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    /**
     * time comes back as the exact text that was set, so any conversion to a date or comparison of
     * two snapshots by time happens outside this class.
     */
    public String getTime() {
        return time;
    }

    /**
     * Numeric readings such as speed and totalMileage come back as the String that was set, or
     * null if none was. A caller must parse them, and Double.parseDouble on a null speed throws
     * NullPointerException.
     */
    public String getSpeed() {
        return speed;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    /**
     * Left and right motor status are two separate fields with no combined motor record, so each
     * side is read and written on its own.
     */
    public String getLeftMotorStatus() {
        return leftMotorStatus;
    }

    public String getRightMotorStatus() {
        return rightMotorStatus;
    }

    public String getLeftMotorTemperature() {
        return leftMotorTemperature;
    }

    public String getRightMotorTemperature() {
        return rightMotorTemperature;
    }

    /**
     * The driver-module temperatures are separate from the motor temperatures above and from
     * pumpMotorTemp at the end of the class. Writing one of them never fills the others.
     */
    public String getLeftMotorDriverModuleTemp() {
        return leftMotorDriverModuleTemp;
    }

    public String getRightMotorDriverModuleTemp() {
        return rightMotorDriverModuleTemp;
    }

    public String getPumpMotorDriverModuleTemp() {
        return pumpMotorDriverModuleTemp;
    }

    /**
     * Torque and speed follow the same left, right and pump pattern, with three independent fields
     * for each quantity.
     */
    public String getLeftMotorTorque() {
        return leftMotorTorque;
    }

    public String getRightMotorTorque() {
        return rightMotorTorque;
    }

    public String getPumpMotorTorque() {
        return pumpMotorTorque;
    }

    public String getLeftMotorSpeed() {
        return leftMotorSpeed;
    }

    public String getRightMotorSpeed() {
        return rightMotorSpeed;
    }

    public String getPumpMotorSpeed() {
        return pumpMotorSpeed;
    }

    /**
     * The battery values, from total voltage down to the cell temperatures, are plain text with no
     * unit attached. Nothing checks that a minimum value is below the matching maximum.
     */
    public String getTotalSystemVoltage() {
        return totalSystemVoltage;
    }

    public String getTotalSystemCurrent() {
        return totalSystemCurrent;
    }

    public String getMinDischargeVoltage() {
        return minDischargeVoltage;
    }

    public String getMaxChargeVoltage() {
        return maxChargeVoltage;
    }

    /**
     * remainingBattery is whatever text was set; nothing here limits it to any range or converts
     * it to a number.
     */
    public String getRemainingBattery() {
        return remainingBattery;
    }

    public String getMaxCellVoltage() {
        return maxCellVoltage;
    }

    public String getMinCellVoltage() {
        return minCellVoltage;
    }

    public String getMaxCellMaxTemperature() {
        return maxCellMaxTemperature;
    }

    public String getMinCellMaxTemperature() {
        return minCellMaxTemperature;
    }

    /**
     * oilTemperature, fuelTemperature and engineTemperature are three independent fields, and none
     * is computed from another.
     */
    public String getOilTemperature() {
        return oilTemperature;
    }

    public String getFuelTemperature() {
        return fuelTemperature;
    }

    public String getEngineTemperature() {
        return engineTemperature;
    }

    /**
     * Brake states are strings like every other reading, so a status is whatever text was set
     * rather than a boolean or an enum value.
     */
    public String getHandBrakeStatus() {
        return handBrakeStatus;
    }

    public String getFootBrakeStatus() {
        return footBrakeStatus;
    }

    /**
     * The tank fields only store what the caller supplies; fuelPercentage is not derived from
     * tankLevelHeight or from any other field.
     */
    public String getOilTankFuelQuantity() {
        return oilTankFuelQuantity;
    }

    public String getTankLevelHeight() {
        return tankLevelHeight;
    }

    public String getFuelPercentage() {
        return fuelPercentage;
    }

    /**
     * Because String is immutable, the value returned by this or any other getter cannot be
     * changed through the result; a new value takes effect only through the setter.
     */
    public String getPumpMotorTemp() {
        return pumpMotorTemp;
    }

    /**
     * Setters assign the argument directly, null included, so passing null clears a value set
     * earlier, and no setter touches any field but its own.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Any text is accepted, so a non-numeric speed is stored unchanged and fails only when a
     * caller tries to parse it.
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setLeftMotorStatus(String leftMotorStatus) {
        this.leftMotorStatus = leftMotorStatus;
    }

    public void setRightMotorStatus(String rightMotorStatus) {
        this.rightMotorStatus = rightMotorStatus;
    }

    public void setLeftMotorTemperature(String leftMotorTemperature) {
        this.leftMotorTemperature = leftMotorTemperature;
    }

    public void setRightMotorTemperature(String rightMotorTemperature) {
        this.rightMotorTemperature = rightMotorTemperature;
    }

    public void setLeftMotorDriverModuleTemp(String leftMotorDriverModuleTemp) {
        this.leftMotorDriverModuleTemp = leftMotorDriverModuleTemp;
    }

    public void setRightMotorDriverModuleTemp(String rightMotorDriverModuleTemp) {
        this.rightMotorDriverModuleTemp = rightMotorDriverModuleTemp;
    }

    public void setPumpMotorDriverModuleTemp(String pumpMotorDriverModuleTemp) {
        this.pumpMotorDriverModuleTemp = pumpMotorDriverModuleTemp;
    }

    public void setLeftMotorTorque(String leftMotorTorque) {
        this.leftMotorTorque = leftMotorTorque;
    }

    public void setRightMotorTorque(String rightMotorTorque) {
        this.rightMotorTorque = rightMotorTorque;
    }

    public void setPumpMotorTorque(String pumpMotorTorque) {
        this.pumpMotorTorque = pumpMotorTorque;
    }

    /**
     * Each motor speed setter writes only its own side, so setting leftMotorSpeed leaves
     * rightMotorSpeed and pumpMotorSpeed as they were.
     */
    public void setLeftMotorSpeed(String leftMotorSpeed) {
        this.leftMotorSpeed = leftMotorSpeed;
    }

    public void setRightMotorSpeed(String rightMotorSpeed) {
        this.rightMotorSpeed = rightMotorSpeed;
    }

    public void setPumpMotorSpeed(String pumpMotorSpeed) {
        this.pumpMotorSpeed = pumpMotorSpeed;
    }

    public void setTotalSystemVoltage(String totalSystemVoltage) {
        this.totalSystemVoltage = totalSystemVoltage;
    }

    public void setTotalSystemCurrent(String totalSystemCurrent) {
        this.totalSystemCurrent = totalSystemCurrent;
    }

    public void setMinDischargeVoltage(String minDischargeVoltage) {
        this.minDischargeVoltage = minDischargeVoltage;
    }

    public void setMaxChargeVoltage(String maxChargeVoltage) {
        this.maxChargeVoltage = maxChargeVoltage;
    }

    /**
     * A value above 100 or below 0 is stored as given, because no range check happens on the way
     * in.
     */
    public void setRemainingBattery(String remainingBattery) {
        this.remainingBattery = remainingBattery;
    }

    public void setMaxCellVoltage(String maxCellVoltage) {
        this.maxCellVoltage = maxCellVoltage;
    }

    public void setMinCellVoltage(String minCellVoltage) {
        this.minCellVoltage = minCellVoltage;
    }

    public void setMaxCellMaxTemperature(String maxCellMaxTemperature) {
        this.maxCellMaxTemperature = maxCellMaxTemperature;
    }

    public void setMinCellMaxTemperature(String minCellMaxTemperature) {
        this.minCellMaxTemperature = minCellMaxTemperature;
    }

    public void setOilTemperature(String oilTemperature) {
        this.oilTemperature = oilTemperature;
    }

    public void setFuelTemperature(String fuelTemperature) {
        this.fuelTemperature = fuelTemperature;
    }

    public void setEngineTemperature(String engineTemperature) {
        this.engineTemperature = engineTemperature;
    }

    /**
     * Brake status setters store the text unchanged, so callers that compare states must agree on
     * the exact strings they write.
     */
    public void setHandBrakeStatus(String handBrakeStatus) {
        this.handBrakeStatus = handBrakeStatus;
    }

    public void setFootBrakeStatus(String footBrakeStatus) {
        this.footBrakeStatus = footBrakeStatus;
    }

    public void setOilTankFuelQuantity(String oilTankFuelQuantity) {
        this.oilTankFuelQuantity = oilTankFuelQuantity;
    }

    public void setTankLevelHeight(String tankLevelHeight) {
        this.tankLevelHeight = tankLevelHeight;
    }

    public void setFuelPercentage(String fuelPercentage) {
        this.fuelPercentage = fuelPercentage;
    }

    /**
     * The class defines no equals, hashCode or toString, so it inherits Object's versions: two
     * snapshots holding the same readings are not equal under equals, and printing one shows only
     * the class name and hash.
     */
    public void setPumpMotorTemp(String pumpMotorTemp) {
        this.pumpMotorTemp = pumpMotorTemp;
    }
}
