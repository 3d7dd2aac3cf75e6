/*
 * Holds one spreadsheet row of billing-configuration import data as raw strings and turns it into
 * a BindDTO. Each field's ExcelField annotation gives its column title and marks whether it is
 * required, repeatable or flagged for i18n, and the error-message column is marked with a separate
 * type. After the row's strings are filled in through the setters, convertToBindDTO copies the
 * text fields as they are. It maps the monitor type, plate color, communication type, function
 * type and billing device type names to codes through lookup helpers. The error text rides along
 * in the same object, so a failed row keeps its message when converted.
 */
package com.zw.billing.dto.imports;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.common.PublicVariable;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.util.excel.annotation.ExcelField;
import com.zw.platform.util.imports.ImportErrorData;

import java.util.Objects;

/**
 * Extends ImportErrorData but keeps its own errorMsg field and overrides both accessors, so error
 * text set through this type lives here rather than in whatever the parent stores.
 */
public class BillingConfigImportDTO extends ImportErrorData {

    /**
     * Row key for the monitored object; the annotation marks it required and not repeatable, as it
     * does for the device number and the terminal phone number.
     */
    @ExcelField(title = "监控对象", required = true, repeatable = false)
    private String monitorName;

    /**
     * Display name of the monitor type. It is both looked up as a type code and compared with the
     * vehicle type name during conversion, so the text must match the enum's names exactly.
     */
    @ExcelField(title = "监控对象类型", required = true, i18nFlag = true)
    private String monitorType;

    /**
     * Plate color name. The annotation does not mark it required, so a non-vehicle row may leave
     * it empty and the plate color lookup then receives that empty or null value.
     */
    @ExcelField(title = "车牌颜色(仅车辆时必填)", i18nFlag = true)
    private String plateColorStr;

    @ExcelField(title = "所属企业", required = true)
    private String orgName;

    /**
     * Free text that may list several groups separated by commas. It is passed to the BindDTO as
     * one string without being split here.
     */
    @ExcelField(title = "分组(多个分组用逗号分隔)")
    private String groupName;

    @ExcelField(title = "终端号", required = true, repeatable = false)
    private String deviceNumber;

    /**
     * Communication protocol name, resolved to a device type through ProtocolEnum during
     * conversion.
     */
    @ExcelField(title = "通讯类型", required = true, i18nFlag = true)
    private String deviceTypeName;

    @ExcelField(title = "终端厂商")
    private String terminalManufacturer;

    @ExcelField(title = "终端型号")
    private String terminalType;

    /**
     * Function type name, resolved to an id through PublicVariable during conversion. The raw name
     * itself is not copied to the BindDTO.
     */
    @ExcelField(title = "功能类型", required = true, i18nFlag = true)
    private String functionalType;

    @ExcelField(title = "终端手机号", required = true, repeatable = false)
    private String simCardNumber;

    @ExcelField(title = "真实SIM卡号")
    private String realSimCardNumber;

    /**
     * Billing and expiry dates stay unparsed strings here. Conversion copies them unchanged, so
     * any date format check has to happen elsewhere.
     */
    @ExcelField(title = "计费日期")
    private String billingDate;

    @ExcelField(title = "到期日期")
    private String expireDate;

    /**
     * Billing device type name, required by its annotation. Only its converted value reaches the
     * BindDTO.
     */
    @ExcelField(title = "终端类型", required = true)
    private String billingDeviceType;

    /**
     * Comma-separated practitioner names, copied as one string like the group names.
     */
    @ExcelField(title = "从业人员(多个从业人员用逗号分隔)")
    private String professionalNames;

    /**
     * Error text column marked with type 1 in its annotation, unlike the data columns above.
     */
    @ExcelField(title = "错误信息", type = 1)
    private String errorMsg;

    /**
     * Returns this class's own field, which equals, hashCode and toString also read through this
     * method.
     */
    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Builds a new BindDTO on each call and leaves this object unchanged. Where both forms matter,
     * the raw name and the looked-up code are stored together: the monitor type name and type, and
     * the plate color string and code. The names go in unchanged, so a lookup that finds no match
     * does not lose the user's text. The error message is carried over so that later steps can
     * still report it for this row.
     */
    public BindDTO convertToBindDTO() {
        BindDTO bindDTO = new BindDTO();
        bindDTO.setName(this.monitorName);
        // The same monitorType string drives this lookup and the vehicle check below. A row whose
        // type text is not an exact match gets no default password and whatever code the lookup
        // returns for an unknown name.
        bindDTO.setMonitorType(MonitorTypeEnum.getTypeByName(this.monitorType));
        bindDTO.setMonitorTypeName(this.monitorType);
        bindDTO.setPlateColor(PlateColor.getCodeByName(this.plateColorStr));
        bindDTO.setPlateColorStr(this.plateColorStr);
        bindDTO.setOrgName(this.orgName);
        bindDTO.setGroupName(this.groupName);
        bindDTO.setDeviceNumber(this.deviceNumber);
        bindDTO.setDeviceType(ProtocolEnum.getDeviceTypeByDeviceName(this.deviceTypeName));
        bindDTO.setTerminalManufacturer(this.terminalManufacturer);
        bindDTO.setTerminalType(this.terminalType);
        bindDTO.setFunctionalType(PublicVariable.getFunctionTypeId(this.functionalType));
        bindDTO.setSimCardNumber(this.simCardNumber);
        bindDTO.setRealSimCardNumber(this.realSimCardNumber);
        bindDTO.setBillingDate(this.billingDate);
        bindDTO.setExpireDate(this.expireDate);
        bindDTO.setProfessionalNames(this.professionalNames);
        bindDTO.setErrorMsg(this.errorMsg);

        // Objects.equals tolerates a null monitorType, which simply skips the branch. Only rows
        // whose type text equals the vehicle type name get a password, and every such row gets the
        // same fixed six-character value.
        if (Objects.equals(MonitorTypeEnum.VEHICLE.getTypeName(), this.monitorType)) {
            bindDTO.setVehiclePassword("000000");
        }

        //配置对象辅助字段
        bindDTO.setBillingDeviceType(BillingDeviceTypeEnum.getTypeValueByName(billingDeviceType));
        // The billing device type is set just before returning, so it is the last value written to
        // the BindDTO.
        return bindDTO;
    }

    public String getMonitorName() {
        return this.monitorName;
    }

    public String getMonitorType() {
        return this.monitorType;
    }

    public String getPlateColorStr() {
        return this.plateColorStr;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getDeviceNumber() {
        return this.deviceNumber;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public String getTerminalManufacturer() {
        return this.terminalManufacturer;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getFunctionalType() {
        return this.functionalType;
    }

    public String getSimCardNumber() {
        return this.simCardNumber;
    }

    public String getRealSimCardNumber() {
        return this.realSimCardNumber;
    }

    public String getBillingDate() {
        return this.billingDate;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getBillingDeviceType() {
        return this.billingDeviceType;
    }

    public String getProfessionalNames() {
        return this.professionalNames;
    }

    public void setMonitorName(final String monitorName) {
        this.monitorName = monitorName;
    }

    public void setMonitorType(final String monitorType) {
        this.monitorType = monitorType;
    }

    public void setPlateColorStr(final String plateColorStr) {
        this.plateColorStr = plateColorStr;
    }

    public void setOrgName(final String orgName) {
        this.orgName = orgName;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public void setDeviceNumber(final String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceTypeName(final String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setTerminalManufacturer(final String terminalManufacturer) {
        this.terminalManufacturer = terminalManufacturer;
    }

    public void setTerminalType(final String terminalType) {
        this.terminalType = terminalType;
    }

    public void setFunctionalType(final String functionalType) {
        this.functionalType = functionalType;
    }

    public void setSimCardNumber(final String simCardNumber) {
        this.simCardNumber = simCardNumber;
    }

    public void setRealSimCardNumber(final String realSimCardNumber) {
        this.realSimCardNumber = realSimCardNumber;
    }

    public void setBillingDate(final String billingDate) {
        this.billingDate = billingDate;
    }

    public void setExpireDate(final String expireDate) {
        this.expireDate = expireDate;
    }

    public void setBillingDeviceType(final String billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }

    public void setProfessionalNames(final String professionalNames) {
        this.professionalNames = professionalNames;
    }

    /**
     * Field-by-field equality in declaration order. It returns false at the first differing field,
     * so later getters are not called once a mismatch is found. Two null values count as equal,
     * and a null against a non-null value does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BillingConfigImportDTO)) return false;
        final BillingConfigImportDTO other = (BillingConfigImportDTO) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can then refuse to equal a plain instance of this class, which keeps equals symmetric
        // across the hierarchy.
        if (!other.canEqual(this)) return false;
        // Parent state must match as well, so two rows with identical fields here are still
        // unequal if the parent's equals says so.
        if (!super.equals(o)) return false;
        final Object this$monitorName = this.getMonitorName();
        final Object other$monitorName = other.getMonitorName();
        if (this$monitorName == null ? other$monitorName != null : !this$monitorName.equals(other$monitorName))
            return false;
        final Object this$monitorType = this.getMonitorType();
        final Object other$monitorType = other.getMonitorType();
        if (this$monitorType == null ? other$monitorType != null : !this$monitorType.equals(other$monitorType))
            return false;
        final Object this$plateColorStr = this.getPlateColorStr();
        final Object other$plateColorStr = other.getPlateColorStr();
        if (this$plateColorStr == null ? other$plateColorStr != null : !this$plateColorStr.equals(other$plateColorStr))
            return false;
        final Object this$orgName = this.getOrgName();
        final Object other$orgName = other.getOrgName();
        if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) return false;
        final Object this$groupName = this.getGroupName();
        final Object other$groupName = other.getGroupName();
        if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
        final Object this$deviceNumber = this.getDeviceNumber();
        final Object other$deviceNumber = other.getDeviceNumber();
        if (this$deviceNumber == null ? other$deviceNumber != null : !this$deviceNumber.equals(other$deviceNumber))
            return false;
        final Object this$deviceTypeName = this.getDeviceTypeName();
        final Object other$deviceTypeName = other.getDeviceTypeName();
        if (this$deviceTypeName == null ? other$deviceTypeName != null : !this$deviceTypeName.equals(other$deviceTypeName))
            return false;
        final Object this$terminalManufacturer = this.getTerminalManufacturer();
        final Object other$terminalManufacturer = other.getTerminalManufacturer();
        if (this$terminalManufacturer == null ? other$terminalManufacturer != null : !this$terminalManufacturer.equals(other$terminalManufacturer))
            return false;
        final Object this$terminalType = this.getTerminalType();
        final Object other$terminalType = other.getTerminalType();
        if (this$terminalType == null ? other$terminalType != null : !this$terminalType.equals(other$terminalType))
            return false;
        final Object this$functionalType = this.getFunctionalType();
        final Object other$functionalType = other.getFunctionalType();
        if (this$functionalType == null ? other$functionalType != null : !this$functionalType.equals(other$functionalType))
            return false;
        final Object this$simCardNumber = this.getSimCardNumber();
        final Object other$simCardNumber = other.getSimCardNumber();
        if (this$simCardNumber == null ? other$simCardNumber != null : !this$simCardNumber.equals(other$simCardNumber))
            return false;
        final Object this$realSimCardNumber = this.getRealSimCardNumber();
        final Object other$realSimCardNumber = other.getRealSimCardNumber();
        if (this$realSimCardNumber == null ? other$realSimCardNumber != null : !this$realSimCardNumber.equals(other$realSimCardNumber))
            return false;
        final Object this$billingDate = this.getBillingDate();
        final Object other$billingDate = other.getBillingDate();
        if (this$billingDate == null ? other$billingDate != null : !this$billingDate.equals(other$billingDate))
            return false;
        final Object this$expireDate = this.getExpireDate();
        final Object other$expireDate = other.getExpireDate();
        if (this$expireDate == null ? other$expireDate != null : !this$expireDate.equals(other$expireDate))
            return false;
        final Object this$billingDeviceType = this.getBillingDeviceType();
        final Object other$billingDeviceType = other.getBillingDeviceType();
        if (this$billingDeviceType == null ? other$billingDeviceType != null : !this$billingDeviceType.equals(other$billingDeviceType))
            return false;
        final Object this$professionalNames = this.getProfessionalNames();
        final Object other$professionalNames = other.getProfessionalNames();
        if (this$professionalNames == null ? other$professionalNames != null : !this$professionalNames.equals(other$professionalNames))
            return false;
        // Compares the error text through the overriding getter, so rows that differ only in their
        // error message are unequal.
        final Object this$errorMsg = this.getErrorMsg();
        final Object other$errorMsg = other.getErrorMsg();
        if (this$errorMsg == null ? other$errorMsg != null : !this$errorMsg.equals(other$errorMsg)) return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass. It is meant to be overridden together with
     * equals by subclasses that add fields.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BillingConfigImportDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from the parent's hash matches equals, which also requires parent equality.
        int result = super.hashCode();
        final Object $monitorName = this.getMonitorName();
        result = result * PRIME + ($monitorName == null ? 43 : $monitorName.hashCode());
        final Object $monitorType = this.getMonitorType();
        result = result * PRIME + ($monitorType == null ? 43 : $monitorType.hashCode());
        final Object $plateColorStr = this.getPlateColorStr();
        result = result * PRIME + ($plateColorStr == null ? 43 : $plateColorStr.hashCode());
        final Object $orgName = this.getOrgName();
        result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
        final Object $groupName = this.getGroupName();
        result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
        final Object $deviceNumber = this.getDeviceNumber();
        result = result * PRIME + ($deviceNumber == null ? 43 : $deviceNumber.hashCode());
        final Object $deviceTypeName = this.getDeviceTypeName();
        result = result * PRIME + ($deviceTypeName == null ? 43 : $deviceTypeName.hashCode());
        final Object $terminalManufacturer = this.getTerminalManufacturer();
        result = result * PRIME + ($terminalManufacturer == null ? 43 : $terminalManufacturer.hashCode());
        final Object $terminalType = this.getTerminalType();
        result = result * PRIME + ($terminalType == null ? 43 : $terminalType.hashCode());
        final Object $functionalType = this.getFunctionalType();
        result = result * PRIME + ($functionalType == null ? 43 : $functionalType.hashCode());
        final Object $simCardNumber = this.getSimCardNumber();
        result = result * PRIME + ($simCardNumber == null ? 43 : $simCardNumber.hashCode());
        final Object $realSimCardNumber = this.getRealSimCardNumber();
        result = result * PRIME + ($realSimCardNumber == null ? 43 : $realSimCardNumber.hashCode());
        final Object $billingDate = this.getBillingDate();
        result = result * PRIME + ($billingDate == null ? 43 : $billingDate.hashCode());
        final Object $expireDate = this.getExpireDate();
        result = result * PRIME + ($expireDate == null ? 43 : $expireDate.hashCode());
        final Object $billingDeviceType = this.getBillingDeviceType();
        result = result * PRIME + ($billingDeviceType == null ? 43 : $billingDeviceType.hashCode());
        final Object $professionalNames = this.getProfessionalNames();
        result = result * PRIME + ($professionalNames == null ? 43 : $professionalNames.hashCode());
        final Object $errorMsg = this.getErrorMsg();
        // The error message is part of the hash, so setting it after the object has been put into
        // a hash-based collection changes its bucket.
        result = result * PRIME + ($errorMsg == null ? 43 : $errorMsg.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BillingConfigImportDTO(monitorName=" + this.getMonitorName() + ", monitorType=" + this.getMonitorType() + ", plateColorStr=" + this.getPlateColorStr() + ", orgName=" + this.getOrgName() + ", groupName=" + this.getGroupName() + ", deviceNumber=" + this.getDeviceNumber() + ", deviceTypeName=" + this.getDeviceTypeName() + ", terminalManufacturer=" + this.getTerminalManufacturer() + ", terminalType=" + this.getTerminalType() + ", functionalType=" + this.getFunctionalType() + ", simCardNumber=" + this.getSimCardNumber() + ", realSimCardNumber=" + this.getRealSimCardNumber() + ", billingDate=" + this.getBillingDate() + ", expireDate=" + this.getExpireDate() + ", billingDeviceType=" + this.getBillingDeviceType() + ", professionalNames=" + this.getProfessionalNames() + ", errorMsg=" + this.getErrorMsg() + ")";
    }


}
