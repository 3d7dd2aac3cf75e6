/*
 * Wraps ForkliftDriverInfoServiceImpl, adding Redis locks and pre-checks around the write
 * operations; read, statistic, tree and export calls delegate unchanged. Add and update lock on
 * the credential number and work status, run the credential check under that lock, then delegate.
 * Single and batch delete first drop drivers still bound to forklifts, using counts from
 * driverRelatedDao, then lock each remaining driver id. Every lock is released in a finally block
 * after the delegate call. Add and update use the same lock enum, so an add and an update with the
 * same credential and status exclude each other.
 */
package com.zw.forklift_1.service.impl.proxy;

import com.github.pagehelper.Page;
import com.zw.common.exception.BusinessException;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift_1.constant.ForkliftRedisKeyEnum;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedNumDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoListDTO;
import com.zw.forklift_1.dto.driver.ForkliftOrgDriverStatisticDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverInfoListQuery;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverUpdateDTO;
import com.zw.forklift_1.repository.ForkliftDriverRelatedDao;
import com.zw.forklift_1.service.ForkliftDriverInfoService;
import com.zw.forklift_1.service.impl.ForkliftDriverInfoServiceImpl;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForkliftDriverInfoServiceImplProxy implements ForkliftDriverInfoService {

    /**
     * All real persistence and queries go to this implementation; this class only adds checks and
     * locks.
     */
    @Autowired
    private ForkliftDriverInfoServiceImpl driverInfoService;

    @Autowired
    private ForkliftDriverRelatedDao driverRelatedDao;

    @Override
    public boolean addDriverInfo(ForkliftDriverAddDTO driverAddDTO) {
        // The key combines credential number and work status, so the same number under another
        // status takes a different lock. If the lock is already held, the method throws at once.
        RedisKey lockKey = ForkliftRedisKeyEnum.FORKLIFT_DRIVER_ADD_LOCK.of(driverAddDTO.getCredentialNum(), driverAddDTO.getWorkStatus());
        if (!RedisHelper.setStringNxAndExpire(lockKey, "1", 10)) {
            throw new BusinessException("证件号已经被使用");
        }
        try {
            // A false result from the check means the credential number clashes; the message depends
            // on whether workStatus is 0. It runs under the lock, so two adds cannot both pass it.
            if (!checkDriverCredentialNumExist(null, driverAddDTO.getCredentialNum(), driverAddDTO.getWorkStatus())) {
                throw new BusinessException(getErrorMsgByWorkStatus(driverAddDTO.getWorkStatus()));
            }
            return driverInfoService.addDriverInfo(driverAddDTO);
        } finally {
            RedisHelper.delete(lockKey);
        }
    }

    /**
     * A workStatus of 0 selects the in-service message; a null workStatus fails with a
     * NullPointerException when unboxed.
     */
    private String getErrorMsgByWorkStatus(Integer workStatus){
        return  workStatus == 0 ? "驾驶员证件号已存在,并且在职,请联系管理人员" : "驾驶员已存在";
    }

    @Override
    public boolean updateDriverInfo(ForkliftDriverUpdateDTO driverUpdateDTO) {
        // An unknown id is treated as success and nothing is locked or updated.
        ForkliftDriverInfoDTO oldDriverInfo = getDriverInfoById(driverUpdateDTO.getId());
        if(Objects.isNull(oldDriverInfo)){
            return true;
        }
        // The key uses the new credential number and status from the request, not the stored ones.
        RedisKey credentialNumLock = ForkliftRedisKeyEnum.FORKLIFT_DRIVER_ADD_LOCK.of(driverUpdateDTO.getCredentialNum(), driverUpdateDTO.getWorkStatus());
        if (!RedisHelper.setStringNxAndExpire(credentialNumLock, "1", 10)) {
            throw new BusinessException("证件号已经被使用");
        }
        try {
            // Unlike add, which passes null, the driver's own id is passed to the check.
            if(!checkDriverCredentialNumExist(driverUpdateDTO.getId(),driverUpdateDTO.getCredentialNum(), driverUpdateDTO.getWorkStatus())){
                throw new BusinessException(getErrorMsgByWorkStatus(driverUpdateDTO.getWorkStatus()));
            }
            return driverInfoService.updateDriverInfo(driverUpdateDTO);
        } finally {
            RedisHelper.delete(credentialNumLock);
        }
    }

    @Override
    public boolean deleteDriverInfo(String driverId) {
        ForkliftDriverInfoDTO driverInfo = getDriverInfoById(driverId);
        if(Objects.isNull(driverInfo)){
            return true;
        }
        // The binding check runs before the lock is taken, so it is not repeated under the lock.
        if(checkDriverRelatedForklift(driverId)){
            throw new BusinessException("驾驶员绑定了车辆,请解绑车辆后再删除");
        }
        RedisKey operationLock = ForkliftRedisKeyEnum.FORKLIFT_DRIVER_OPERATION_LOCK.of(driverId);
        // The lock is per driver id, the same key that deleteByBatch takes for each id.
        if (!RedisHelper.setStringNxAndExpire(operationLock, driverId, 10)) {
            throw new BusinessException("系统繁忙,请稍后重试");
        }
        try {
            return driverInfoService.deleteDriverInfo(driverId);
        } finally {
            RedisHelper.delete(operationLock);
        }
    }

    /**
     * Returns true when the driver's count is non-zero; if the DAO returns duplicate rows for one
     * driver, the first count wins.
     */
    private boolean checkDriverRelatedForklift(String driverId) {
        List<ForkliftDriverRelatedNumDTO> driverRelatedMonitorNum = driverRelatedDao.getDriverRelatedMonitorNum(Collections.singleton(driverId));
        if(CollectionUtils.isEmpty(driverRelatedMonitorNum)){
            return  false;
        }
        Map<String, Integer> driverMonitorCount = driverRelatedMonitorNum.stream().collect(Collectors.toMap(ForkliftDriverRelatedNumDTO::getDriverId, ForkliftDriverRelatedNumDTO::getMonitorCount, (key1, key2) -> key1));
        return driverMonitorCount.getOrDefault(driverId,0) != 0;
    }

    /**
     * Keeps ids with no row or a zero count; when the DAO returns nothing, the input set itself is
     * returned.
     */
    private Set<String>  listDriversWithoutForklift(Set<String> driverIds) {
        List<ForkliftDriverRelatedNumDTO> driverRelatedMonitorNum = driverRelatedDao.getDriverRelatedMonitorNum(driverIds);
        if(CollectionUtils.isEmpty(driverRelatedMonitorNum)){
            return driverIds;
        }
        Map<String, Integer> driverMonitorCount = driverRelatedMonitorNum.stream().collect(Collectors.toMap(ForkliftDriverRelatedNumDTO::getDriverId, ForkliftDriverRelatedNumDTO::getMonitorCount, (key1, key2) -> key1));
        return driverIds.stream().filter(driverId -> !driverMonitorCount.containsKey(driverId) || driverMonitorCount.getOrDefault(driverId, 0) == 0).collect(Collectors.toSet());
    }

    @Override
    public int deleteByBatch(Set<String> driverIds) {
        Set<String> noRelatedDriverId = listDriversWithoutForklift(driverIds);
        if(CollectionUtils.isEmpty(noRelatedDriverId)){
            return  0;
        }
        // Ids whose lock is already held are dropped silently, e.g. {a,b,c} with b locked deletes
        // only a and c, and the returned count reflects that.
        noRelatedDriverId = noRelatedDriverId.stream().filter(id-> RedisHelper.setStringNxAndExpire(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_OPERATION_LOCK.of(id), id, 10)).collect(Collectors.toSet());
        if(CollectionUtils.isEmpty(noRelatedDriverId)){
            return  0;
        }
        try {
            return driverInfoService.deleteByBatch(noRelatedDriverId);
        } finally {
            // Releases only the locks this call acquired, since the set was filtered to those ids
            // above.
            RedisHelper.delete(noRelatedDriverId.stream().map(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_OPERATION_LOCK::of).collect(Collectors.toList()));
        }
    }

    @Override
    public boolean checkDriverCredentialNumExist(String id, String credentialNum, Integer workStatus) {
        return driverInfoService.checkDriverCredentialNumExist(id, credentialNum, workStatus);
    }

    /**
     * This and the following methods pass straight through, with no locking or extra checks.
     */
    @Override
    public ForkliftDriverInfoDTO getDriverInfoById(String id) {
        return driverInfoService.getDriverInfoById(id);
    }

    @Override
    public Page<ForkliftDriverInfoListDTO> pageDriverInfo(ForkliftDriverInfoListQuery query) {
        return driverInfoService.pageDriverInfo(query);
    }

    @Override
    public ForkliftOrgDriverStatisticDTO getOrgDriverStatistic(String orgId) {
        return driverInfoService.getOrgDriverStatistic(orgId);
    }

    @Override
    public List<TreeNodeEntity> listDriverTreeNode(ForkliftDriverTreeReq req) {
        return driverInfoService.listDriverTreeNode(req);
    }

    @Override
    public void exportDriverList(ForkliftDriverInfoListQuery query, HttpServletResponse response) throws Exception {
        driverInfoService.exportDriverList(query, response);
    }

    @Override
    public int checkBindByOrgId(String orgId) {
        return driverInfoService.checkBindByOrgId(orgId);
    }
}
