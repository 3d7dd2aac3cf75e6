package com.zw.platform.basic.core;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Platform settings that several services read.
 */
@Component
public class ConfigHelper {

    /**
     * Folder the platform's media files are kept in, ending with a slash.
     */
    @Value("${platform.media.path}")
    private String platformMediaPath;

    /**
     * Prefix of the addresses handed out for the media files, ending with a slash.
     */
    @Value("${platform.media.call-path}")
    private String platformMediaCallPath;

    /**
     * Most monitors a group may hold. With no default, startup fails when the property is absent.
     */
    @Value("${assignment.monitor.max-number}")
    private Integer maxNumberAssignmentMonitor;

    /**
     * Ends with a slash, so file names are appended directly.
     */
    public String getPlatformMediaPath() {
        return platformMediaPath;
    }

    /**
     * Ends with a slash, like the path above.
     */
    public String getPlatformMediaCallPath() {
        return platformMediaCallPath;
    }

    public Integer getMaxNumberAssignmentMonitor() {
        return maxNumberAssignmentMonitor;
    }
}
