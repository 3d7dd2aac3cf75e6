/*
 * Labels the billing-related operations (user management, configuration entry and import, renewal,
 * and device type edits with their rollback), each constant carrying only a display string read
 * through getModule().
 */
package com.zw.billing.constant;

public enum BillingModuleEnum {

    /**
     * 用户管理
     */
    USER_MODULE("用户管理"),

    /**
     *  信息配置-录入
     */
    CONFIG_INPUT_MODULE("信息配置录入"),

    /**
     *  信息配置-导入
     */
    CONFIG_IMPORT_MODULE("信息配置导入"),

    /**
     *  终端服务管理-终端续期
     */
    CONFIG_RENEWAL_MODULE("终端服务管理续期"),

    /**
     * 修改终端类型
     */
    EDIT_BILL_DEVICE_TYPE("修改终端类型"),

    /**
     * 修改终端类型-回退
     */
    EDIT_BILL_DEVICE_TYPE_ROLLBACK("修改终端类型-回退");

    private final String module;

    BillingModuleEnum (String module){
        this.module = module;
    }

    public String getModule() {
        return module;
    }
}
