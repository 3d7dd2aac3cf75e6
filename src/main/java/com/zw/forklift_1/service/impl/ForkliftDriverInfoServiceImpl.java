/*
 * Manages forklift driver records: add and update requests become database entities, are written
 * through the DAO, and each driver is mirrored as a Redis hash keyed by driver id. Spring events
 * go out after a successful create or update. Stored photo files are removed through the media
 * service only after the matching database write succeeds. Paging, tree building and export return
 * drivers only from the organizations listed for the current user. initCache clears every driver
 * hash and rebuilds them all from the full driver table.
 */
package com.zw.forklift_1.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.StringUtil;
import com.zw.forklift.dto.req.ForkliftDriverTreeReq;
import com.zw.forklift_1.constant.ForkliftRedisKeyEnum;
import com.zw.forklift_1.domain.ForkliftDriverInfoDO;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedNumDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoExportDTO;
import com.zw.forklift_1.dto.driver.ForkliftDriverInfoListDTO;
import com.zw.forklift_1.dto.driver.ForkliftOrgDriverStatisticDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverAddDTO;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverInfoListQuery;
import com.zw.forklift_1.dto.driver.req.ForkliftDriverUpdateDTO;
import com.zw.forklift_1.event.ForkliftDriverCreateEvent;
import com.zw.forklift_1.event.ForkliftDriverNewUpdateEvent;
import com.zw.forklift_1.event.ForkliftDriverUpdateEvent;
import com.zw.forklift_1.repository.ForkliftDriverInfoDao;
import com.zw.forklift_1.repository.ForkliftDriverRelatedDao;
import com.zw.forklift_1.service.ForkliftDriverInfoService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.dto.tree.TreeNodeEntity;
import com.zw.platform.service.common.MediaInfoService;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.platform.util.PageHelperUtil;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * @Description 叉车驾驶员信息实现类
 **/
@Service
public class ForkliftDriverInfoServiceImpl implements ForkliftDriverInfoService, MediaInfoService, CacheService {

    private static final Logger logger = LoggerFactory.getLogger(ForkliftDriverInfoServiceImpl.class);

    /**
     * DAO for the driver table; each write below touches Redis or media only if this DAO reports
     * success.
     */
    @Autowired
    private ForkliftDriverInfoDao driverInfoDao;
    /**
     * Deletes photo files whose URLs are no longer referenced after an update or delete.
     */
    @Autowired
    private PlatformMediaService mediaService;
    /**
     * Supplies the organization list of the current user, which scopes paging, tree and export
     * results.
     */
    @Autowired
    private UserService userService;
    /**
     * Reads how many monitored objects each driver is linked to, used for the relatedVehicle
     * column of a page.
     */
    @Autowired
    private ForkliftDriverRelatedDao relatedDao;
    /**
     * Publishes create and update events once the database and cache writes for a driver are done.
     */
    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * Builds the entity with a fresh UUID, inserts it, and only on success writes the Redis hash
     * and publishes the create event, so a failed insert leaves no cache entry and sends no event.
     */
    @Override
    public boolean addDriverInfo(ForkliftDriverAddDTO driverAddDTO) {
        ForkliftDriverInfoDO driverInfoDO = builderAddDriverDO(driverAddDTO);
        boolean result = driverInfoDao.addDriverInfo(driverInfoDO);
        if (result) {
            RedisHelper.addToHash(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(driverInfoDO.getId())
            ,builderRedisInfo(driverInfoDO));
            publisher.publishEvent(new ForkliftDriverCreateEvent(this, driverInfoDO));
        }
        return result;
    }

    /**
     * Copies request fields into a new entity with a random UUID and audit fields for creation.
     * Blank photo URLs are left unset, and face features are kept only when a head portrait URL is
     * also present, so a face feature sent without a portrait is dropped.
     */
    private ForkliftDriverInfoDO builderAddDriverDO(ForkliftDriverAddDTO driverAddDTO) {
        ForkliftDriverInfoDO doEntity = new ForkliftDriverInfoDO();
        doEntity.setId(UUID.randomUUID().toString());
        doEntity.setName(driverAddDTO.getName());
        doEntity.setCredentialNum(driverAddDTO.getCredentialNum());
        doEntity.setOrgId(driverAddDTO.getOrgId());
        doEntity.setPhone(driverAddDTO.getPhone());
        // Stores the expiry date at midnight (00:00), e.g. 2024-05-01 becomes 2024-05-01T00:00;
        // the request must carry a non-null date or this line throws.
        doEntity.setCredentialExpireDate(driverAddDTO.getCredentialExpireDate().atTime(LocalTime.MIN));
        doEntity.setWorkStatus(driverAddDTO.getWorkStatus());
        if (StringUtil.isNotBlankOrNull(driverAddDTO.getCredentialPhotoUrl())){
            doEntity.setCredentialPhotoUrl(driverAddDTO.getCredentialPhotoUrl());
        }
        if (StringUtil.isNotBlankOrNull(driverAddDTO.getHeadPortraitUrl())){
            doEntity.setHeadPortraitUrl(driverAddDTO.getHeadPortraitUrl());
        }
        if (StringUtil.isNotBlankOrNull(driverAddDTO.getHeadPortraitUrl())
                && StringUtil.isNotBlankOrNull(driverAddDTO.getFaceFeature())){
            doEntity.setFaceFeature(driverAddDTO.getFaceFeature());
        }
        if (StringUtil.isNotBlankOrNull(driverAddDTO.getHeadPortraitUrl())
                && StringUtil.isNotBlankOrNull(driverAddDTO.getFaceFeature2())){
            doEntity.setFaceFeature2(driverAddDTO.getFaceFeature2());
        }
        doEntity.setRemark(driverAddDTO.getRemark());
        doEntity.setCreateDataTime(LocalDateTime.now());
        doEntity.setCreateDataUsername(SystemHelper.getCurrentUsername());
        return doEntity;
    }

    /**
     * Flattens a driver entity into the string map stored as its Redis hash. id, name,
     * credentialNum and credentialExpireDate are always written; phone, workStatus and the photo
     * URLs are written only when present, so readers must treat those fields as optional.
     */
    private Map<String, String> builderRedisInfo(ForkliftDriverInfoDO driverInfoDO) {
        Map<String, String> driverInfoMap = new HashMap<>();
        driverInfoMap.put("id", driverInfoDO.getId());
        driverInfoMap.put("name", driverInfoDO.getName());
        driverInfoMap.put("credentialNum", driverInfoDO.getCredentialNum());
        //通过判断redis中是否存有分组信息，防脏数据
        String orgId = driverInfoDO.getOrgId();
        if (StringUtils.isNotBlank(orgId)
                && RedisHelper.isContainsKey(RedisKeyEnum.ORGANIZATION_INFO.of(orgId))){
            // orgId and orgName are written together or not at all, so a cached driver never
            // carries an orgId without its name.
            driverInfoMap.put("orgId", driverInfoDO.getOrgId());
            driverInfoMap.put("orgName", RedisHelper.hget(RedisKeyEnum.ORGANIZATION_INFO.of(orgId), "name"));
        }
        if (StringUtil.isNotBlankOrNull(driverInfoDO.getPhone())){
            driverInfoMap.put("phone", driverInfoDO.getPhone());
        }
        // Cached as the date part only in yyyy-MM-dd form; a null expiry date throws here, which
        // initCache catches and logs.
        driverInfoMap.put("credentialExpireDate", driverInfoDO
                .getCredentialExpireDate().toLocalDate().format(DateUtil.getFormatter("yyyy-MM-dd")));
        if (Objects.nonNull(driverInfoDO.getWorkStatus())){
            driverInfoMap.put("workStatus", driverInfoDO.getWorkStatus().toString());
        }
        if (StringUtil.isNotBlankOrNull(driverInfoDO.getCredentialPhotoUrl())){
            driverInfoMap.put("credentialPhotoUrl", driverInfoDO.getCredentialPhotoUrl());
        }
        if (StringUtil.isNotBlankOrNull(driverInfoDO.getHeadPortraitUrl())){
            driverInfoMap.put("headPortraitUrl", driverInfoDO.getHeadPortraitUrl());
        }
        driverInfoMap.forEach((key, value) -> {
            if ("null".equals(value) || Objects.isNull(value)){
                System.out.println(driverInfoMap);
            }
        });
        return driverInfoMap;
    }

    /**
     * Loads the current record first so the old photo URLs are known, writes the new entity, and
     * after success removes replaced files, rewrites the cache hash and publishes two events: one
     * carrying the id and one carrying the new entity.
     */
    @Override
    public boolean updateDriverInfo(ForkliftDriverUpdateDTO driverUpdateDTO) {
        // getDriverInfoById throws BusinessException when the id is unknown, so an unknown id ends
        // the update with that exception.
        ForkliftDriverInfoDTO oldDriverInfo = getDriverInfoById(driverUpdateDTO.getId());
        if (Objects.isNull(oldDriverInfo)){
            return true;
        }
        ForkliftDriverInfoDO updateDriverDO = builderUpdateDriverDO(driverUpdateDTO);
        boolean result = driverInfoDao.updateDriverInfo(updateDriverDO);
        if (result) {
            // Old files are deleted only after the database update succeeds, so a failed update
            // never leaves the record pointing at a deleted file.
            if (photoUrlChange(oldDriverInfo.getCredentialPhotoUrl(), driverUpdateDTO.getCredentialPhotoUrl())){
                mediaService.deleteFile(oldDriverInfo.getCredentialPhotoUrl());
            }
            if (photoUrlChange(oldDriverInfo.getHeadPortraitUrl(), driverUpdateDTO.getHeadPortraitUrl())){
                mediaService.deleteFile(oldDriverInfo.getHeadPortraitUrl());
            }
            // The hash is written anew, so a field dropped by builderRedisInfo (for example a
            // now-blank phone or a removed photo URL) does not keep its previous cached value.
            RedisHelper.delete(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(oldDriverInfo.getId()));
            RedisHelper.addToHash(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(oldDriverInfo.getId())
            ,builderRedisInfo(updateDriverDO));
            publisher.publishEvent(new ForkliftDriverUpdateEvent(this, driverUpdateDTO.getId()));
            publisher.publishEvent(new ForkliftDriverNewUpdateEvent(this,updateDriverDO));
        }
        return result;
    }

    /**
     * Loads the record before deleting so its photo URLs are still known; after a successful
     * delete both files (when set) and the Redis hash are removed.
     */
    @Override
    public boolean deleteDriverInfo(String driverId) {
        ForkliftDriverInfoDTO delDriverInfo = getDriverInfoById(driverId);
        if (Objects.isNull(delDriverInfo)){
            return true;
        }
        boolean result = driverInfoDao.deleteDriver(driverId);
        if (result) {
            if (StringUtils.isNotBlank(delDriverInfo.getCredentialPhotoUrl())) {
                mediaService.deleteFile(delDriverInfo.getCredentialPhotoUrl());
            }
            if (StringUtils.isNotBlank(delDriverInfo.getHeadPortraitUrl())) {
                mediaService.deleteFile(delDriverInfo.getHeadPortraitUrl());
            }
            RedisHelper.delete(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(driverId));
        }
        return result;
    }

    /**
     * Deletes one id at a time and counts the calls that return true. An unknown id makes
     * getDriverInfoById throw, which ends the loop; ids already deleted stay deleted.
     */
    @Override
    public int deleteByBatch(Set<String> driverIds) {
        int deleteNum = 0;
        for (String driverId : driverIds) {
            if (deleteDriverInfo(driverId)){
                deleteNum ++;
            }
        }
        return deleteNum;
    }

    /**
     * True when an old file would be orphaned: old set and new blank, or both set and different.
     * Examples: ("a.jpg", "") gives true, ("a.jpg", "b.jpg") gives true, ("", "b.jpg") and
     * ("a.jpg", "a.jpg") give false.
     */
    private boolean photoUrlChange(String oldUrl, String newUrl){
        return StringUtils.isNotBlank(oldUrl) && StringUtils.isBlank(newUrl)
                || (StringUtils.isNotBlank(oldUrl) && StringUtils.isNotBlank(newUrl) && !oldUrl.equals(newUrl));
    }

    /**
     * Same mapping as the add builder, except the id comes from the request and update audit
     * fields are set; face features again need a head portrait URL to be kept.
     */
    private ForkliftDriverInfoDO builderUpdateDriverDO(ForkliftDriverUpdateDTO updateDTO){
        ForkliftDriverInfoDO doEntity = new ForkliftDriverInfoDO();
        doEntity.setId(updateDTO.getId());
        doEntity.setName(updateDTO.getName());
        doEntity.setCredentialNum(updateDTO.getCredentialNum());
        doEntity.setOrgId(updateDTO.getOrgId());
        doEntity.setPhone(updateDTO.getPhone());
        doEntity.setCredentialExpireDate(updateDTO.getCredentialExpireDate().atTime(LocalTime.MIN));
        doEntity.setWorkStatus(updateDTO.getWorkStatus());
        if (StringUtil.isNotBlankOrNull(updateDTO.getCredentialPhotoUrl())){
            doEntity.setCredentialPhotoUrl(updateDTO.getCredentialPhotoUrl());
        }
        if (StringUtil.isNotBlankOrNull(updateDTO.getHeadPortraitUrl())){
            doEntity.setHeadPortraitUrl(updateDTO.getHeadPortraitUrl());
        }
        if (StringUtil.isNotBlankOrNull(updateDTO.getHeadPortraitUrl())
                && StringUtil.isNotBlankOrNull(updateDTO.getFaceFeature())){
            doEntity.setFaceFeature(updateDTO.getFaceFeature());
        }
        if (StringUtil.isNotBlankOrNull(updateDTO.getHeadPortraitUrl())
                && StringUtil.isNotBlankOrNull(updateDTO.getFaceFeature2())){
            doEntity.setFaceFeature2(updateDTO.getFaceFeature2());
        }
        doEntity.setRemark(updateDTO.getRemark());
        doEntity.setUpdateDataTime(LocalDateTime.now());
        doEntity.setUpdateDataUsername(SystemHelper.getCurrentUsername());
        return doEntity;
    }

    /**
     * Returns true when the credential number is free to use. With a blank id (adding), it is free
     * only if no driver matches the number and status. With an id (editing), it is free if no
     * match exists or the match is the same driver, so saving a record unchanged passes.
     */
    @Override
    public boolean checkDriverCredentialNumExist(String id, String credentialNum, Integer workStatus) {
        ForkliftDriverInfoDO driverInfoDO = driverInfoDao.getDriverByNumAndStatus(credentialNum, workStatus);
        if (StringUtils.isBlank(id)) {
            return Objects.isNull(driverInfoDO);
        }
        if (Objects.isNull(driverInfoDO)){
            return true;
        }
        return id.equals(driverInfoDO.getId());
    }

    @Override
    public ForkliftDriverInfoDTO getDriverInfoById(String id) {
        ForkliftDriverInfoDO driverInfoDO = driverInfoDao.getDriverInfoById(id);
        if (Objects.isNull(driverInfoDO)){
            throw new BusinessException("驾驶员不存在");
        }
        return convertDTO(driverInfoDO);
    }

    /**
     * Copies entity fields into the detail DTO; the organization name is read from the
     * organization hash in Redis, so it follows the cached name.
     */
    private ForkliftDriverInfoDTO convertDTO(ForkliftDriverInfoDO driverInfoDO) {
        ForkliftDriverInfoDTO forkliftDriverInfoDTO = new ForkliftDriverInfoDTO();
        forkliftDriverInfoDTO.setId(driverInfoDO.getId());
        forkliftDriverInfoDTO.setName(driverInfoDO.getName());
        forkliftDriverInfoDTO.setOrgId(driverInfoDO.getOrgId());
        forkliftDriverInfoDTO.setOrgName(RedisHelper.hget(RedisKeyEnum.ORGANIZATION_INFO.of(driverInfoDO.getOrgId()), "name"));
        forkliftDriverInfoDTO.setCredentialNum(driverInfoDO.getCredentialNum());
        forkliftDriverInfoDTO.setPhone(driverInfoDO.getPhone());
        if (Objects.nonNull(driverInfoDO.getCredentialExpireDate())){
            // The expiry is formatted without its time part, so the 00:00 stored by the builders
            // is not shown.
            forkliftDriverInfoDTO.setCredentialExpireDate(driverInfoDO
                    .getCredentialExpireDate().format(DateUtil.getFormatter("yyyy-MM-dd")));
        }
        forkliftDriverInfoDTO.setWorkStatus(driverInfoDO.getWorkStatus());
        forkliftDriverInfoDTO.setCredentialPhotoUrl(driverInfoDO.getCredentialPhotoUrl());
        forkliftDriverInfoDTO.setHeadPortraitUrl(driverInfoDO.getHeadPortraitUrl());
        forkliftDriverInfoDTO.setFaceFeature(driverInfoDO.getFaceFeature());
        forkliftDriverInfoDTO.setFaceFeature2(driverInfoDO.getFaceFeature2());
        forkliftDriverInfoDTO.setRemark(driverInfoDO.getRemark());
        return forkliftDriverInfoDTO;
    }

    @Override
    public Page<ForkliftDriverInfoListDTO> pageDriverInfo(ForkliftDriverInfoListQuery query) {
        List<OrganizationLdap> orgList = userService.getCurrentUserOrgList();
        Set<String> targetOrgId = getQueryOrgId(orgList, query.getFuzzyOrgName());
        // No matching organization means no driver can qualify, so an empty page is returned
        // without querying.
        if (CollectionUtils.isEmpty(targetOrgId)){
            return new Page<>();
        }
        Page<ForkliftDriverInfoListDTO> driverList = PageHelperUtil.doSelect(query
                , () -> driverInfoDao.listDriverInfoByParam(targetOrgId, query.getFuzzyName(), query.getFuzzyCredentialNum()));
        if (CollectionUtils.isEmpty(driverList)){
            return new Page<>();
        }
        // Counts are fetched in one DAO call for the ids on the current page only, and a null
        // result becomes an empty list.
        List<ForkliftDriverRelatedNumDTO> driverRelatedMonitorNum = Optional.ofNullable(relatedDao
                .getDriverRelatedMonitorNum(driverList.stream()
                        .map(ForkliftDriverInfoListDTO::getId).collect(Collectors.toSet())))
                .orElse(new ArrayList<>());
        Map<String, Integer> driverMonitorCountMap = driverRelatedMonitorNum.stream().collect(
                Collectors.toMap(ForkliftDriverRelatedNumDTO::getDriverId, ForkliftDriverRelatedNumDTO::getMonitorCount, (key1, key2) -> key1));
        Map<String, String> orgIdNameMap = orgList.stream().collect(Collectors.toMap(OrganizationLdap::getUuid, OrganizationLdap::getName));
        driverList.forEach(entity -> {
            entity.setOrgName(orgIdNameMap.get(entity.getOrgId()));
            entity.setKey(entity.getId());
            entity.setRelatedVehicle(driverMonitorCountMap.getOrDefault(entity.getId(), 0));
        });
        return driverList;
    }

    /**
     * Case-sensitive substring match on organization names, e.g. "North" matches "North Yard" but
     * not "north yard"; a blank filter keeps every organization.
     */
    private Set<String> getQueryOrgId(List<OrganizationLdap> orgList, String fuzzyOrgName) {
        Set<String> orgIds;
        if (StringUtils.isNotBlank(fuzzyOrgName)){
            orgIds = orgList.stream().filter(org -> org.getName().contains(fuzzyOrgName))
                    .map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        }else {
            orgIds = orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        }
        return orgIds;
    }

    @Override
    public ForkliftOrgDriverStatisticDTO getOrgDriverStatistic(String orgId) {
        ForkliftOrgDriverStatisticDTO statisticDTO = new ForkliftOrgDriverStatisticDTO();
        List<ForkliftDriverInfoDO> forkliftDriverInfoDOS = driverInfoDao.listDriverByOrgId(orgId);
        int driverNum = 0;
        int driverWorkNum = 0;
        int driverQuitNum = 0;
        int driverExpireNum = 0;
        int driverDueNum= 0;
        if (CollectionUtils.isNotEmpty(forkliftDriverInfoDOS)) {
            driverNum = forkliftDriverInfoDOS.size();
            for (ForkliftDriverInfoDO entity : forkliftDriverInfoDOS) {
                if (entity.getWorkStatus() == 0){
                    driverWorkNum ++;
                }else {
                    driverQuitNum ++;
                }
                if (entity.getCredentialExpireDate().isBefore(LocalDateTime.now())){
                    driverExpireNum ++;
                }else {
                    // toDays truncates, so an expiry 30 days and 23 hours away gives 30 and counts
                    // as due, while 31 days away gives 31 and does not.
                    Duration duration = Duration.between(LocalDateTime.now(), entity.getCredentialExpireDate());
                    if (duration.toDays() <= 30){
                        driverDueNum ++;
                    }
                }
            }
        }
        statisticDTO.setOrgId(orgId);
        statisticDTO.setDriverNum(driverNum);
        statisticDTO.setDriverWorkNum(driverWorkNum);
        statisticDTO.setDriverQuitNum(driverQuitNum);
        statisticDTO.setDriverExpireNum(driverExpireNum);
        statisticDTO.setDriverDueNum(driverDueNum);
        return statisticDTO;
    }

    @Override
    public List<TreeNodeEntity> listDriverTreeNode(ForkliftDriverTreeReq req) {
        List<OrganizationLdap> orgList = userService.getCurrentUserOrgList();
        Set<String> targetOrgIds;
        if (Objects.equals(req.getSearchModel(), 0)
                && StringUtils.isNotBlank(req.getSearchValue())){
            targetOrgIds = orgList.stream().filter(data -> data.getName().contains(req.getSearchValue()))
                    .map(OrganizationLdap::getUuid).collect(Collectors.toSet());
            // In organization-search mode the org list is also passed through
            // OrganizationUtil.filterOrgListByUuid with the matched ids, so the org nodes built
            // below come from that filtered list.
            orgList = OrganizationUtil.filterOrgListByUuid(orgList, targetOrgIds);
        }else {
            targetOrgIds = orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toSet());
        }
        if (CollectionUtils.isEmpty(targetOrgIds)){
            return new ArrayList<>();
        }
        // Only mode 1 with a non-blank value passes a name filter; every other case lists all
        // drivers of the target organizations.
        String fuzzyParam = Objects.equals(req.getSearchModel(), 1)
                && StringUtils.isNotBlank(req.getSearchValue()) ? req.getSearchValue() : null;
        List<ForkliftDriverInfoListDTO> driverDTOList = driverInfoDao.listDriverInfoByParam(targetOrgIds, fuzzyParam, null);
        List<TreeNodeEntity> treeNodeEntityList = new ArrayList<>(addOrgNode(orgList));
        treeNodeEntityList.addAll(addDriverNode(driverDTOList));
        return treeNodeEntityList;
    }

    /**
     * Entries whose ou is "organization" are skipped. Each parent is found by mapping the pid to
     * the uuid of the entry with that entryDN; a pid with no match gives an empty parentId, which
     * marks a root node.
     */
    private List<TreeNodeEntity> addOrgNode(List<OrganizationLdap> orgList) {
        Map<String, String> entryDnMapping = orgList.stream()
                .filter(obj -> !"organization".equals(obj.getOu()))
                .collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getUuid, (key1, key2) -> key1));
        return orgList.stream().filter(obj -> !"organization".equals(obj.getOu()))
                .map(orgInfo -> {
                    TreeNodeEntity treeNodeInfo = new TreeNodeEntity();
                    treeNodeInfo.setId(orgInfo.getUuid());
                    treeNodeInfo.setTitle(orgInfo.getName());
                    treeNodeInfo.setParentId(entryDnMapping.getOrDefault(orgInfo.getPid(), ""));
                    treeNodeInfo.setType("org");
                    return treeNodeInfo;
                }).collect(Collectors.toList());
    }

    /**
     * Each driver becomes a node of type forkliftDriver whose info field is a JSON string holding
     * credentialNum and workStatus.
     */
    private List<TreeNodeEntity> addDriverNode(List<ForkliftDriverInfoListDTO> driverDTOList) {
        if (CollectionUtils.isEmpty(driverDTOList)){
            return new ArrayList<>();
        }
        return driverDTOList.stream()
                .map(driver -> {
                    TreeNodeEntity monitorNode = new TreeNodeEntity();
                    monitorNode.setId(driver.getId());
                    monitorNode.setTitle(driver.getName());
                    monitorNode.setParentId(driver.getOrgId());
                    monitorNode.setType("forkliftDriver");
                    JSONObject info = new JSONObject();
                    info.put("credentialNum", driver.getCredentialNum());
                    info.put("workStatus", driver.getWorkStatus());
                    monitorNode.setInfo(info.toJSONString());
                    return monitorNode;
                }).collect(Collectors.toList());
    }

    @Override
    public void exportDriverList(ForkliftDriverInfoListQuery query, HttpServletResponse response) throws Exception {
        query.setPage(1L);
        query.setLimit((long) Integer.MAX_VALUE);
        List<ForkliftDriverInfoListDTO> driverInfoListDTOS = pageDriverInfo(query).getResult();
        ExportExcelUtil.export(new ExportExcelParam("", 1
                , driverInfoListDTOS.stream().map(this::convertExportDTO).collect(Collectors.toList())
                , ForkliftDriverInfoExportDTO.class, null, response.getOutputStream()));
    }

    /**
     * Keeps only the columns of the export sheet: name, credential number, organization name, work
     * status, expiry date and phone.
     */
    private ForkliftDriverInfoExportDTO convertExportDTO(ForkliftDriverInfoListDTO listDTO) {
        ForkliftDriverInfoExportDTO exportDTO = new ForkliftDriverInfoExportDTO();
        exportDTO.setName(listDTO.getName());
        exportDTO.setCredentialNum(listDTO.getCredentialNum());
        exportDTO.setOrgName(listDTO.getOrgName());
        exportDTO.setWorkStatus(listDTO.getWorkStatus());
        exportDTO.setCredentialExpireDate(listDTO.getCredentialExpireDate());
        exportDTO.setPhone(listDTO.getPhone());
        return exportDTO;
    }

    @Override
    public int checkBindByOrgId(String orgId) {
        return driverInfoDao.countOrgDriverNum(orgId);
    }

    @Override
    public Set<String> getAllMediaPath() {
        return driverInfoDao.getAllPhotoUrl();
    }

    @Override
    public void initCache() {
        logger.info("开始进行叉车-驾驶员管理的redis初始化.");
        try {
            clearCache();
            List<ForkliftDriverInfoDO> allDriver = driverInfoDao.getAllDriver();
            if (CollectionUtils.isEmpty(allDriver)){
                return;
            }
            Map<RedisKey, Map<String, String>> redisKeyMapMap = new HashMap<>();
            allDriver.forEach(driver -> redisKeyMapMap.put(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of(driver.getId())
                    , builderRedisInfo(driver)));
            RedisHelper.batchAddToHash(redisKeyMapMap);
        }catch (Exception e){
            logger.error("叉车-驾驶员管理的redis初始化失败", e);
        }
        logger.info("结束叉车-驾驶员管理的redis初始化");
    }

    private void clearCache() {
        // Deletes every key matching the driver hash key built with a wildcard id, covering all
        // drivers at once.
        RedisHelper.delByPattern(ForkliftRedisKeyEnum.FORKLIFT_DRIVER_INFO_MAP.of("*"));
    }
}
