package com.zw.forklift_1.service;

import com.zw.common.exception.BusinessException;
import com.zw.forklift_1.dto.workarea.ForkliftWorkAreaDTO;
import com.zw.forklift_1.dto.workarea.req.ForkliftWorkAreaSendReq;
import com.zw.platform.dto.fence.FenceListDTO;

import java.util.List;

/**
 * The forklifts' work areas (polygon fences), one a forklift, and sending them to the devices.
 */
public interface ForkliftWorkAreaService {

    /**
     * The fences of the signed-in user's organizations that may be work areas.
     */
    List<FenceListDTO> listFenceByType();

    /**
     * Sets the work area and sends it to the device; the serial number of the message (0 when offline).
     */
    int sendWorkAreaToDevice(ForkliftWorkAreaSendReq req);

    /**
     * Sends the unbinding of the monitor's work area, which is deleted on the device's answer; its serial number.
     */
    int sendUnbindWorkAreaMsgToDevice(ForkliftWorkAreaSendReq req);

    /**
     * The monitor's work area; a forklift has at most one.
     */
    ForkliftWorkAreaDTO getWorkAreaInfo(String monitorId);

    /**
     * Deletes the monitor's work area (when it is this one, if given) and its fence binding.
     */
    void deleteWorkArea(String monitorId, String areaId);

    /**
     * Stores the request's work area; failures to add it come as the checked BusinessException.
     */
    void addWorkArea(ForkliftWorkAreaSendReq req) throws BusinessException;
}
