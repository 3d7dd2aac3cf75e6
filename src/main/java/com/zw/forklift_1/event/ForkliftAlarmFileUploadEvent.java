/*
 * Spring application event pairing a forklift alarm id with a file path. The publisher supplies
 * both at construction, and the final fields reach listeners unchanged.
 */
package com.zw.forklift_1.event;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 叉车告警文件上传事件
 * </p>
 *
 */
public class ForkliftAlarmFileUploadEvent extends ApplicationEvent {

    private final String forkliftAlarmId;

    private final String filePath;

    public ForkliftAlarmFileUploadEvent(Object source, String forkliftAlarmId, String filePath) {
        super(source);
        this.forkliftAlarmId = forkliftAlarmId;
        this.filePath = filePath;
    }

    public String getForkliftAlarmId() {
        return forkliftAlarmId;
    }

    public String getFilePath() {
        return filePath;
    }
}
