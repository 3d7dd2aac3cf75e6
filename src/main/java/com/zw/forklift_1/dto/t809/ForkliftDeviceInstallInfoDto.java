/*
 * Carries the details of one terminal installation: the platform it belongs to, the terminal's
 * producer, model, type and id, when and by which company it was installed, a contact name and
 * telephone, a compliance value and the vin. It only holds data: an explicit no-arg constructor,
 * one getter and one setter per field, and no other behavior, so no setter call depends on another
 * or must come first.
 */
package com.zw.forklift_1.dto.t809;

public class ForkliftDeviceInstallInfoDto {


    private String platformId;

    private String producer;

    private String terminalModel;

    /**
     * terminalType is a primitive int, so it reads 0 until set and can never be null, unlike the
     * boxed installTime and complianceRequirements, which start as null.
     */
    private int terminalType;

    private String terminalId;

    /**
     * installTime is kept as whatever Long the caller supplies; no unit or time zone is applied
     * here.
     */
    private Long installTime;

    private String installCompany;

    private String telephone;

    private String contacts;

    private Integer complianceRequirements;

    private String vin;

    public ForkliftDeviceInstallInfoDto() {
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getProducer() {
        return producer;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public Long getInstallTime() {
        return installTime;
    }

    public String getInstallCompany() {
        return installCompany;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getContacts() {
        return contacts;
    }

    public Integer getComplianceRequirements() {
        return complianceRequirements;
    }

    public String getVin() {
        return vin;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    /**
     * The parameter is a primitive int, so passing a null Integer here fails with a
     * NullPointerException when it is unboxed.
     */
    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setInstallTime(Long installTime) {
        this.installTime = installTime;
    }

    public void setInstallCompany(String installCompany) {
        this.installCompany = installCompany;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setComplianceRequirements(Integer complianceRequirements) {
        this.complianceRequirements = complianceRequirements;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
