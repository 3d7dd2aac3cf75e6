/*
 * Spring application event wrapping a ForkliftZJInfoDTO. The publisher hands the DTO in at
 * construction, and listeners retrieve that same reference, which is never replaced.
 */
package com.zw.forklift_1.event;

import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;

import org.springframework.context.ApplicationEvent;

/**
 * 叉车809静态信息设置事件
 *
 */
public class ForkliftZJSettingEvent extends ApplicationEvent {

    private final ForkliftZJInfoDTO forkliftZJInfoDTO;

    public ForkliftZJSettingEvent(Object source, ForkliftZJInfoDTO forkliftZJInfoDTO) {
        super(source);
        this.forkliftZJInfoDTO = forkliftZJInfoDTO;
    }

    public ForkliftZJInfoDTO getForkliftZJInfoDTO() {
        return forkliftZJInfoDTO;
    }
}
