/*
 * Status codes for a directive sent to a device, each carrying a fixed int that getNum() returns.
 * The codes skip 6, so from DEVICE_IN_PROCESSING onward ordinal() no longer equals getNum().
 */
package com.zw.platform.util.common;

/**
 * 指令状态
 */

public enum DirectiveStatusEnum {
    /**
     * 是否生效
     */
    IS_EFFECTED(0),
    /**
     * 是否不生效
     */
    IS_NOT_EFFECTED(1),
    /**
     * 通信异常
     */
    COMMUNICATION_ERROR(2),
    /**
     * 设备不支持
     */
    EQUIPMENT_NOT_SUPPORTED(3),
    /**
     * 已下发，未回复
     */
    ISSUED(4),
    /**
     * 设备在线状态为false
     */
    DEVICE_OFFLINE(5),
    /**
     * 处理中
     */
    DEVICE_IN_PROCESSING(7),
    /**
     * 指令失败
     */
    IS_FAILED(8),
    /**
     * 设备响应超时
     */
    DEVICE_RES_TIMEOUT(9);

    private final int num;

    DirectiveStatusEnum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
