/*
 * Exposes list and export endpoints for forklift TBox fault codes and original vehicle data. The
 * class mapping "/forklift/TBox/" combines with each method path into paths such as
 * "/forklift/TBox/fault_code/list". List calls run the service query inside
 * ControllerTemplate.getPageGridBean, which takes the request object and a failure message. Export
 * calls have the service build export info, which is then submitted to OfflineExportService
 * through ControllerTemplate.addExportOffline. Requests bind from request parameters, and @Valid
 * rejects invalid ones before the method body runs.
 */
package com.zw.forklift_1.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.forklift_1.dto.tbox.req.ForkliftFaultCodeReq;
import com.zw.forklift_1.dto.tbox.req.ForkliftOriginalVehicleDataReq;
import com.zw.forklift_1.service.ForkliftTBoxService;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.common.ControllerTemplate;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/forklift/TBox/")
public class ForkliftTBoxController {
    @Autowired
    private ForkliftTBoxService forkliftTBoxService;

    @Autowired
    private OfflineExportService exportService;


    /**
     * The query is passed as a lambda so the template runs it and turns a failure into a grid
     * result with the given message.
     */
    @RequestMapping(value = "/fault_code/list", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean listFaultCode(@Valid ForkliftFaultCodeReq faultCodeReq) {
        return ControllerTemplate.getPageGridBean(() -> {
            return forkliftTBoxService.listFaultCode(faultCodeReq);
        }, faultCodeReq,"叉车故障码查询失败");
    }

    @RequestMapping(value = "/fault_code/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportFaultCode(@Valid ForkliftFaultCodeReq faultCodeReq) {
        // builderFaultCodeExportInfo runs as an argument before addExportOffline starts, so an
        // exception it throws leaves this method directly instead of passing through the template.
        return ControllerTemplate.addExportOffline(exportService,forkliftTBoxService.builderFaultCodeExportInfo(faultCodeReq),"导出叉车故障码失败");
    }

    @RequestMapping(value = "/original_data/list", method = RequestMethod.POST)
    @ResponseBody
    public PageGridBean listOriginalVehicleData(@Valid ForkliftOriginalVehicleDataReq originalVehicleDataReq) {
        return ControllerTemplate.getPageGridBean(() -> {
            // Same paging and error handling as listFaultCode, but for raw vehicle data records.
            return forkliftTBoxService.listOriginalVehicleData(originalVehicleDataReq);
        }, originalVehicleDataReq,"叉车原车数据查询失败");
    }

    @RequestMapping(value = "/original_data/export", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean exportOriginalVehicleData(@Valid ForkliftOriginalVehicleDataReq originalVehicleDataReq) {
        // As in exportFaultCode, the export info is built before the template runs, so a failure
        // here bypasses the template's message.
        return ControllerTemplate.addExportOffline(exportService,forkliftTBoxService.builderOriginalVehicleExportInfo(originalVehicleDataReq),"导出叉车原车数据失败");
    }
}
