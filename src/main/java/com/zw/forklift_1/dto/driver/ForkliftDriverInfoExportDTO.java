/*
 * One row of the drivers' Excel export. Each ExcelField title becomes its column header.
 */
package com.zw.forklift_1.dto.driver;

import com.zw.platform.util.excel.annotation.ExcelField;

import lombok.Data;

/**
 * A row of the drivers' export.
 */
@Data
public class ForkliftDriverInfoExportDTO {
    @ExcelField(title = "驾驶员姓名")
    private String name;
    @ExcelField(title = "证件号")
    private String credentialNum;
    @ExcelField(title = "所属企业")
    private String orgName;
    /**
     * Written as the raw integer status code.
     */
    @ExcelField(title = "工作状态")
    private Integer workStatus;
    @ExcelField(title = "证件到期日期")
    private String credentialExpireDate;
    @ExcelField(title = "电话号码")
    private String phone;
}
