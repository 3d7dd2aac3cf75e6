package com.zw.forklift_1.service;

import com.github.pagehelper.Page;
import com.zw.forklift_1.dto.tbox.ForkliftFaultCodeDTO;
import com.zw.forklift_1.dto.tbox.ForkliftOriginalVehicleDataDTO;
import com.zw.forklift_1.dto.tbox.req.ForkliftFaultCodeReq;
import com.zw.forklift_1.dto.tbox.req.ForkliftOriginalVehicleDataReq;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;

/**
 * TBOX服务类
 *
 */
public interface ForkliftTBoxService {

    /**
     * 查询故障码信息
     *
     * @param faultCodeReq 参数
     * @return 故障码信息
     */
    Page<ForkliftFaultCodeDTO> listFaultCode(ForkliftFaultCodeReq faultCodeReq) throws Exception;

    /**
     * 构建故障码导出列表信息
     *
     * @param faultCodeReq 参数
     * @return 故障码导出列表信息
     */
    OfflineExportInfo builderFaultCodeExportInfo(ForkliftFaultCodeReq faultCodeReq);

    /**
     * 查询原始车辆数据
     *
     * @param vehicleDataReq 参数
     * @return 原始车辆数据信息
     */
    Page<ForkliftOriginalVehicleDataDTO> listOriginalVehicleData(ForkliftOriginalVehicleDataReq vehicleDataReq) throws Exception;

    /**
     * 构建原始车辆数据导出列表信息
     *
     * @param vehicleDataReq 参数
     * @return 原始车辆数据导出列表信息
     */
    OfflineExportInfo builderOriginalVehicleExportInfo(ForkliftOriginalVehicleDataReq vehicleDataReq);

}
