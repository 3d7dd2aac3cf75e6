/*
 * Wraps the binding service that links a monitor, a terminal and a SIM card, and adds billing to
 * it. When a non-admin user creates one binding or imports many from Excel, the user's billing
 * duration is charged per billing device type before the work is handed to the wrapped
 * ConfigServiceImpl, and an operation log is written afterwards. Most other interface methods pass
 * straight through. An import runs in this order: read the user's organizations, build a
 * ConfigImportHolder of lookup maps, parse and validate the sheet, deduct duration, run the import
 * handlers inside an ImportCache, then publish change notifications and log.
 */
package com.zw.billing.service.config;

import com.github.pagehelper.Page;
import com.zw.billing.common.ConfigImportHandlerHelper;
import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.billing.constant.BillingModuleEnum;
import com.zw.billing.constant.UserBillingRedisKeyEnum;
import com.zw.billing.dto.UserDurationDeductResultDTO;
import com.zw.billing.service.BillingDeviceManageService;
import com.zw.billing.service.UserBillingDurationService;
import com.zw.common.SystemHelper;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.basic.constant.DeviceFunctionalTypeEnum;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.core.ConfigHelper;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.core.TypeCacheManager;
import com.zw.platform.basic.domain.DictionaryDO;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.dto.ConfigDetailDTO;
import com.zw.platform.basic.dto.ConfigUpdateDTO;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.dto.imports.ConfigImportDTO;
import com.zw.platform.basic.dto.query.BasePageQuery;
import com.zw.platform.basic.imports.ConfigImportHolder;
import com.zw.platform.basic.imports.validator.ConfigImportValidator;
import com.zw.platform.basic.repository.DeviceNewDao;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.basic.service.IpAddressService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.service.impl.ConfigServiceImpl;
import com.zw.platform.basic.service.impl.MonitorFactory;
import com.zw.platform.domain.basicinfo.TerminalTypeInfo;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.domain.infoconfig.query.ConfigQuery;
import com.zw.platform.push.mqserver.ZMQFencePub;
import com.zw.platform.service.reportManagement.LogSearchService;
import com.zw.platform.util.CommonUtil;
import com.zw.platform.util.excel.I18nImportExcel;
import com.zw.platform.util.excel.I18nImportTemplateExcel;
import com.zw.platform.util.excel.ImportErrorUtil;
import com.zw.platform.util.excel.validator.ImportValidator;
import com.zw.platform.util.imports.ImportCache;
import com.zw.platform.util.imports.ProgressDetails;
import com.zw.platform.util.imports.ZwImportException;
import com.zw.platform.util.imports.lock.BaseImportHandler;
import com.zw.platform.util.imports.lock.ImportModule;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("billingConfigServiceDecorator")
@Primary
public class BillingConfigServiceImplDecorator implements ConfigService, IpAddressService {

    private static final Logger log = LoggerFactory.getLogger(BillingConfigServiceImplDecorator.class);
    /**
     * 用户计费时长服务
     */
    @Resource(name = "userBillingDurationServiceImplProxy")
    private UserBillingDurationService userDurationService;
    @Resource(name = "configService")
    private ConfigServiceImpl configService;
    /**
     * Supplies the current user's organization list, used for the template's company choices and
     * for import lookups.
     */
    @Autowired
    private UserService userService;
    /**
     * Source of terminal types, used both for template choices and for the holder's
     * manufacturer-plus-model map.
     */
    @Autowired
    private DeviceNewDao deviceNewDao;
    @Autowired
    private ConfigHelper configHelper;
    @Autowired
    private MonitorFactory monitorFactory;
    /**
     * Builds the ordered list of import handlers that handle() runs one after another.
     */
    @Autowired
    private ConfigImportHandlerHelper configImportHandlerHelper;

    @Autowired
    private LogSearchService logSearchService;

    /**
     * Keeps each monitor's billing device type and expiry date; add() and update() call it after
     * the wrapped service has written the binding.
     */
    @Autowired
    private BillingDeviceManageService billingDeviceManageService;

    @Override
    public boolean add(ConfigDTO configDTO) throws BusinessException {
        // The DTO carries a billing device type code, resolved with getType. Import rows carry a
        // name instead, resolved with getTypeByName. An unknown code gives null and is rejected.
        BillingDeviceTypeEnum deviceType = BillingDeviceTypeEnum.getType(configDTO.getBillingDeviceType());
        // 计费终端类型检查
        if (Objects.isNull(deviceType)) {
            throw new BusinessException("计费终端类型错误");
        }
        // 开始日期  结束日期检查
        if (StringUtils.isBlank(configDTO.getBillingDate()) || StringUtils.isBlank(configDTO.getExpireDate())) {
            throw new BusinessException("服务期限必填");
        }
        // Both dates must be in yyyy-MM-dd form; java.time throws DateTimeParseException on any
        // other text.
        LocalDate billingDate = LocalDate.parse(configDTO.getBillingDate(), DateUtil.getFormatter("yyyy-MM-dd"));
        // The start must equal today's date on the server, so a term can never be backdated or
        // postponed.
        if (!LocalDate.now().equals(billingDate)) {
            throw new BusinessException("服务期限开始日期必须是今天");
        }
        LocalDate expireDate = LocalDate.parse(configDTO.getExpireDate(), DateUtil.getFormatter("yyyy-MM-dd"));
        // An expiry equal to the start is accepted and means a zero-day term.
        if (expireDate.isBefore(billingDate)) {
            throw new BusinessException("服务期限结束日期错误");
        }
        // 计费时长扣除  逻辑
        String durationDeductMsg = "";
        // Admins, and terms that start and end on the same day, skip deduction entirely. In that
        // case durationDeductMsg stays empty and no billing log is written.
        if (!SystemHelper.isAdmin() && !expireDate.equals(billingDate)) {
            // Whole days between the two dates. For example, a start on day D with expiry on D+30
            // deducts 30 for this device type.
            int deductDuration = (int) ChronoUnit.DAYS.between(billingDate, expireDate);
            Map<BillingDeviceTypeEnum, Integer> deductUserDuration = new HashMap<>();
            deductUserDuration.put(deviceType, deductDuration);
            // Deduction runs before the binding is written. A failed result throws, so the wrapped
            // add is never reached.
            UserDurationDeductResultDTO deductResult = userDurationService.updateDeductUserDuration(BillingModuleEnum.CONFIG_INPUT_MODULE, deductUserDuration);
            if (!deductResult.isResult()) {
                throw new BusinessException("", "用户计费时长扣除失败,请重新操作");
            }
            // The access message returned by a successful deduction becomes the log text below.
            durationDeductMsg = deductResult.getAccessMsg();
        }
        configService.add(configDTO);
        // Reads the monitor id from configDTO after the wrapped add has run, and records it with
        // its billing type and expiry date.
        billingDeviceManageService.addConfig(configDTO.getId(), deviceType, expireDate);
        // 日志记录
        if (StringUtils.isNotBlank(durationDeductMsg)) {
            // Written only when a deduction actually happened, that is, for non-admin users with a
            // term of one day or more.
            logSearchService.addLog(getIpAddress(), durationDeductMsg, "3", "batch", BillingModuleEnum.CONFIG_INPUT_MODULE.getModule());
        }
        return true;
    }

    @Override
    public boolean update(ConfigDTO configDTO, String oldMonitorId) throws BusinessException {
        // The existing binding is looked up by the old monitor id. If there is none, the method
        // returns true without updating anything.
        BindDTO oldBindDTO = getByMonitorId(oldMonitorId);
        if (Objects.isNull(oldBindDTO)) {
            return true;
        }
        // 设置计费信息
        configDTO.setBillingDate(oldBindDTO.getBillingDate());
        configDTO.setExpireDate(oldBindDTO.getExpireDate());
        configDTO.setBillingDeviceType(oldBindDTO.getBillingDeviceType());
        boolean updateResult = configService.update(configDTO, oldMonitorId);
        // 监控对象变了  需要更新 临期绑定
        boolean updateMonitor = !Objects.equals(oldBindDTO.getId(), configDTO.getId());
        BillingDeviceTypeEnum billingDeviceType = BillingDeviceTypeEnum.getType(oldBindDTO.getBillingDeviceType());
        // The expiry record is moved only when the update succeeded, the monitor changed and the
        // old binding's billing type is recognised.
        if (updateResult && updateMonitor && Objects.nonNull(billingDeviceType)) {
            // This expiry is the old binding's value, copied into configDTO above.
            LocalDate expireDate = LocalDate.parse(configDTO.getExpireDate(), DateUtil.getFormatter("yyyy-MM-dd"));
            // 更新临期 缓存
            billingDeviceManageService.updateConfig(configDTO.getId(), oldBindDTO.getId(), billingDeviceType, expireDate);
        }
        return updateResult;
    }

    /**
     * From here through export, calls go straight to the wrapped service; this class adds no
     * billing step to unbinding, deleting or querying.
     */
    @Override
    public Map<String, Object> unbind(Collection<String> configIds) throws BusinessException {
        return configService.unbind(configIds);
    }

    @Override
    public ConfigUpdateDTO unbindByMonitor(Collection<String> monitorIds) throws BusinessException {
        return configService.unbindByMonitor(monitorIds);
    }

    @Override
    public boolean delete(String configId) throws BusinessException {
        return configService.delete(configId);
    }

    @Override
    public void deleteByBatch(Set<String> configIds) throws BusinessException {
        configService.deleteByBatch(configIds);
    }

    @Override
    public ConfigDetailDTO getDetailById(String configId) throws BusinessException {
        return configService.getDetailById(configId);
    }

    @Override
    public List<BindDTO> getByMonitorIds(Collection<String> monitorIds, boolean filterGroup) {
        return configService.getByMonitorIds(monitorIds, filterGroup);
    }

    @Override
    public BindDTO getByMonitorId(String monitorId) {
        return configService.getByMonitorId(monitorId);
    }

    @Override
    public BindDTO getByConfigId(String configId) {
        return configService.getByConfigId(configId);
    }

    @Override
    public Page<BindDTO> getByKeyword(BasePageQuery configQuery) {
        return configService.getByKeyword(configQuery);
    }

    @Override
    public Set<String> getByKeywordAndType(String keyword, String type) {
        return configService.getByKeywordAndType(keyword, type);
    }

    @Override
    public List<String> getSortListByKeyWord(String keyword, String type) {
        return configService.getSortListByKeyWord(keyword, type);
    }

    @Override
    public Page<BindDTO> getByOrg(String orgId, BasePageQuery configQuery) {
        return configService.getByOrg(orgId, configQuery);
    }

    @Override
    public Page<BindDTO> getByGroup(String groupId, BasePageQuery configQuery) {
        return configService.getByGroup(groupId, configQuery);
    }

    @Override
    public Page<BindDTO> getByPage(ConfigQuery query) {
        return configService.getByPage(query);
    }

    @Override
    public boolean export(HttpServletResponse response, ConfigQuery query) throws Exception {
        return configService.export(response, query);
    }

    @Override
    public boolean generateTemplate(HttpServletResponse response) throws Exception {
        // The template gets a choice list per column plus one example row, and is written straight
        // to the HTTP response.
        Map<String, String[]> selectMap = getSelectMap();
        I18nImportTemplateExcel<ConfigImportDTO> importTemplateExcel = new I18nImportTemplateExcel<>(SystemHelper
                .getLocale(), selectMap, getExampleData());
        importTemplateExcel.writeTemplateToFile(response);
        return true;
    }

    private Map<String, String[]> getSelectMap() {
        // Keys are the template's column titles, and each array holds the values offered for that
        // column.
        Map<String, String[]> selectMap = new HashMap<>(16);
        // Entries whose ou is "organization" are left out. getHolder applies the same filter, so
        // only these names can pass the import's company lookup.
        String[] orgNames = userService.getCurrentUserOrgList().stream().filter(ldap -> !"organization".equals(ldap.getOu()))
                .map(OrganizationLdap::getName).toArray(String[]::new);
        selectMap.put("所属企业", orgNames);
        selectMap.put("车牌颜色(仅车辆时必填)", PlateColor.getPlateColorNames());
        selectMap.put("通讯类型", ProtocolEnum.DEVICE_TYPE_NAMES.toArray(new String[0]));
        selectMap.put("监控对象类型", MonitorTypeEnum.getAllTypeName().toArray(new String[0]));
        selectMap.put("功能类型", DeviceFunctionalTypeEnum.getAllFunctionName().toArray(new String[0]));
        List<TerminalTypeInfo> terminalTypes = deviceNewDao.getAllTerminalType();
        // distinct() is needed because the same model name can appear under several manufacturers.
        String[] terminalTypeArr = terminalTypes.stream().map(TerminalTypeInfo::getTerminalType).distinct().toArray(String[]::new);
        selectMap.put("终端型号", terminalTypeArr);
        List<DictionaryDO> manufacturers = TypeCacheManager.getInstance().getDictionaryList("TERMINAL_MANUFACTURER");
        // The manufacturer column gets a choice list only when the dictionary cache has entries
        // for it.
        if (CollectionUtils.isNotEmpty(manufacturers)) {
            selectMap.put("终端厂商", manufacturers.stream().map(DictionaryDO::getValue).toArray(String[]::new));
        }
        // These display names are what import rows carry; calculateBillingDuration maps them back
        // with getTypeByName.
        selectMap.put("终端类型", Arrays.stream(BillingDeviceTypeEnum.values())
                .map(BillingDeviceTypeEnum::getName).toArray(String[]::new));
        return selectMap;
    }

    private ConfigImportDTO getExampleData() {
        ConfigImportDTO configImportDTO = new ConfigImportDTO();
        configImportDTO.setMonitorName("名称");
        configImportDTO.setPlateColorStr("黄色");
        configImportDTO.setGroupName("分组名称");
        configImportDTO.setDeviceNumber("20160808001");
        configImportDTO.setDeviceTypeName("交通部JT/T808-2013");
        // This manufacturer and model pair produces the holder key "[f]F3_F3-default" (see
        // getHolder).
        configImportDTO.setTerminalManufacturer("[f]F3");
        configImportDTO.setTerminalType("F3-default");
        configImportDTO.setFunctionalType("简易型车机");
        configImportDTO.setSimCardNumber("13562584562");
        configImportDTO.setRealSimCardNumber("13562584566");
        // Both dates are set to today, so the example row meets the start-today rule with a
        // zero-day term.
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        configImportDTO.setBillingDate(date);
        configImportDTO.setExpireDate(date);
        configImportDTO.setProfessionalNames("张三");
        return configImportDTO;
    }


    @Override
    public boolean importExcel(MultipartFile file) throws Exception {
        Locale locale = SystemHelper.getLocale();
        List<OrganizationLdap> orgList = userService.getCurrentUserOrgList();
        // A user bound to no organization cannot import at all.
        if (orgList.isEmpty()) {
            throw new BusinessException(LocalMsgUtil.getMessage("user.is.not.bind.org", locale));
        }
        // The holder is built before the validator because the validator reads its lookup maps.
        ConfigImportHolder holder = getHolder(orgList);
        ImportValidator<ConfigImportDTO> validator = new ConfigImportValidator(monitorFactory, holder);
        validator.setLocale(locale);
        List<ConfigImportDTO> importDTOList = getImportList(file, validator);

        // If validation fails, the rows and their errors are stored in Redis under the CONFIG
        // import module and the method returns false; nothing is deducted.
        JsonResultBean resultBean = validator.validate(importDTOList, false, orgList);
        if (!resultBean.isSuccess()) {
            ImportErrorUtil.putDataToRedis(importDTOList, ImportModule.CONFIG);
            return false;
        }
        // 管理员 不需要 时长扣除逻辑
        if (SystemHelper.isAdmin()) {
            // The admin path writes the bindings but no billing log.
            return executeConfigInfoAdd(importDTOList, holder);
        }
        // 根据设备类型统计计费时长扣除
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration = calculateBillingDuration(importDTOList);
        // 计费时长扣除
        UserDurationDeductResultDTO resultDTO = userDurationService.updateDeductUserDuration(BillingModuleEnum.CONFIG_IMPORT_MODULE, deviceTypeDuration);
        if (!resultDTO.isResult()) {
            throw new BusinessException("用户计费时长扣除失败");
        }
        // The bindings are written only after the deduction succeeded. A failed import then
        // surfaces as a ZwImportException.
        if (!executeConfigInfoAdd(importDTOList, holder)) {
            throw new ZwImportException("信息配置导入失败");
        }
        // 日志记录
        logSearchService.addLog(getIpAddress(), resultDTO.getAccessMsg(), "3", "batch",
                BillingModuleEnum.CONFIG_IMPORT_MODULE.getModule());
        return true;
    }

    private List<ConfigImportDTO> getImportList(MultipartFile file, ImportValidator<ConfigImportDTO> validator) {
        Locale locale = SystemHelper.getLocale();
        I18nImportExcel<ConfigImportDTO> importExcel;
        try {
            // The Excel reader is created here; an unreadable file becomes a localized
            // BusinessException.
            importExcel = new I18nImportExcel<>(file, 1, 0, locale);
        } catch (IOException e) {
            throw new BusinessException(LocalMsgUtil.getMessage("import.file.parsing.error", locale));
        }
        List<ConfigImportDTO> importList;
        try {
            importExcel.setImportValidator(validator);
            // The validator is attached before rows are read, so it can act on rows as they are
            // parsed.
            importList = importExcel.getDataListNew(ConfigImportDTO.class);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new BusinessException(LocalMsgUtil.getMessage("import.file.parsing.error", locale));
        }
        if (CollectionUtils.isEmpty(importList)) {
            throw new BusinessException(LocalMsgUtil.getMessage("import.data.null", locale));
        }
        // More than 10000 rows are rejected; exactly 10000 is allowed.
        if (importList.size() > 10000) {
            throw new BusinessException(LocalMsgUtil.getMessage("config.import.max.number", 10000));
        }
        return importList;
    }

    private ConfigImportHolder getHolder(List<OrganizationLdap> orgList) {
        // Two maps, name to uuid and uuid to name, let the validator resolve a company in either
        // direction. If two organizations share a name, the later one wins in the name map.
        Map<String, String> orgNameIdMap = new HashMap<>(CommonUtil.ofMapCapacity(orgList.size()));
        Map<String, String> orgIdNameMap = new HashMap<>(CommonUtil.ofMapCapacity(orgList.size()));
        for (OrganizationLdap organizationLdap : orgList) {
            if (Objects.equals("organization", organizationLdap.getOu())) {
                continue;
            }
            orgNameIdMap.put(organizationLdap.getName(), organizationLdap.getUuid());
            orgIdNameMap.put(organizationLdap.getUuid(), organizationLdap.getName());
        }
        ConfigImportHolder holder = new ConfigImportHolder();
        holder.setOrgMap(orgNameIdMap);
        holder.setOrgIdNameMap(orgIdNameMap);
        // The group capacity limit is stored here so that import checks can enforce it.
        holder.setGroupMaxMonitorNum(configHelper.getMaxNumberAssignmentMonitor());

        List<TerminalTypeInfo> terminalTypeList = deviceNewDao.getAllTerminalType();
        Map<String, String> terminalTypeMap = new HashMap<>(CommonUtil.ofMapCapacity(terminalTypeList.size()));
        // The key is manufacturer, "_", then model, mapping to the terminal type id; a duplicate
        // key keeps the last entry's id.
        terminalTypeList.forEach(type -> terminalTypeMap.put(type.getTerminalManufacturer() + "_" + type.getTerminalType(), type.getId()));
        holder.setTerminalTypeMap(terminalTypeMap);
        holder.setTerminalTypeInfoList(terminalTypeList);
        return holder;
    }

    private boolean executeConfigInfoAdd(List<ConfigImportDTO> importList, ConfigImportHolder holder) {
        List<BindDTO> configList = new ArrayList<>();
        // Rows are converted in order, one BindDTO per row. handle() relies on matching indexes to
        // copy errors back.
        importList.forEach(importDTO -> configList.add(importDTO.convertToBindDTO()));
        holder.setImportList(configList);
        holder.setLocale(SystemHelper.getLocale());
        List<BaseImportHandler> handlers = configImportHandlerHelper.getConfigImportHandlers(holder);
        // try-with-resources closes the ImportCache when the block exits, including the early
        // return on failure.
        try (ImportCache importCache = new ImportCache(ImportModule.CONFIG, SystemHelper.getCurrentUsername(), handlers)) {
            boolean isSuccess = handle(handlers, holder, importList);
            if (!isSuccess) {
                return false;
            }
            // Subscribers and fence listeners are notified only after every handler has succeeded.
            WebSubscribeManager.getInstance().sendMsgToAll("", 4094);
            // A fence change is published for each monitor kind whose imported count is above
            // zero, so an import that contains only vehicles publishes once.
            if (holder.getImportVehicleNum() > 0) {
                ZMQFencePub.pubChangeFence("1");
            }
            if (holder.getImportPeopleNum() > 0) {
                ZMQFencePub.pubChangeFence("2");
            }
            if (holder.getImportThingNum() > 0) {
                ZMQFencePub.pubChangeFence("17");
            }
        }
        // The log is written after the cache has closed, so a logging problem cannot undo the
        // import.
        recordImportLog(importList);
        return true;
    }

    private boolean handle(List<BaseImportHandler> handlers, ConfigImportHolder holder, List<ConfigImportDTO> importList) {
        // Handlers run in list order and the first failure stops the rest.
        for (BaseImportHandler handler : handlers) {
            JsonResultBean result = handler.execute();
            if (!result.isSuccess()) {
                List<BindDTO> configList = holder.getImportList();
                List<String> errorMessages = configList.stream().map(BindDTO::getErrorMsg).collect(Collectors.toList());
                log.info("信息配置导入错误信息：{}", errorMessages);
                for (int i = 0; i < configList.size(); i++) {
                    // Each BindDTO error message is copied back to the import row at the same
                    // index, so the rows stored in Redis show why each one failed.
                    importList.get(i).setErrorMsg(configList.get(i).getErrorMsg());
                }
                ImportErrorUtil.putDataToRedis(importList, ImportModule.CONFIG);
                return false;
            }
        }
        return true;
    }

    /**
     * 信息配置导入日志持久化
     *
     * @param importList List<ConfigImportDTO>
     */
    private void recordImportLog(List<ConfigImportDTO> importList) {
        // Any exception while logging is caught and written to the logger, because by this point
        // the bindings are already saved.
        try {
            if (CollectionUtils.isEmpty(importList)) {
                return;
            }
            StringBuilder importLog = new StringBuilder();
            importLog.append("导出信息配置,成功添加绑定关系:  <br/>");
            importList.forEach(importDTO -> importLog.append(importDTO.getMonitorName())
                    .append("(监控对象),").append(importDTO.getDeviceNumber()).append("(终端号)")
                    .append(",").append(importDTO.getSimCardNumber()).append("(终端手机号)  <br/>"));
            // The detail lists each row's monitor name, terminal number and SIM number, separated
            // by <br/>; the summary states how many rows were imported.
            logSearchService.addLog(getIpAddress(), importLog.toString(), "3", "more", String.format("成功导入%d条监控对象绑定关系",
                    importList.size()));
        } catch (Exception e) {
            log.error("添加信息配置导入日志异常", e);
        }
    }

    /**
     * 根据设备类型计算计费时长
     *
     * @param importDTOList List<ConfigImportDTO>
     * @return Map<BillingDeviceTypeEnum, Integer>
     */
    private Map<BillingDeviceTypeEnum, Integer> calculateBillingDuration(List<ConfigImportDTO> importDTOList) {
        Map<BillingDeviceTypeEnum, Integer> deviceTypeDuration = new HashMap<>();
        importDTOList.forEach(data -> {
            // A row whose type name is not recognised adds nothing to the deduction.
            BillingDeviceTypeEnum deviceType = BillingDeviceTypeEnum.getTypeByName(data.getBillingDeviceType());
            if (Objects.isNull(deviceType)) {
                return;
            }
            // 计费开始时间
            LocalDate billingDate = LocalDate.parse(data.getBillingDate(), DateUtil.getFormatter("yyyy-MM-dd"));
            // 计费结束时间
            LocalDate expireDate = LocalDate.parse(data.getExpireDate(), DateUtil.getFormatter("yyyy-MM-dd"));
            // Days from start to expiry, summed per type. For example, type A rows of 10 and 20
            // days plus one type B row of 5 days give A=30 and B=5.
            int deductDuration = (int) ChronoUnit.DAYS.between(billingDate, expireDate);
            if (deviceTypeDuration.containsKey(deviceType)) {
                deviceTypeDuration.computeIfPresent(deviceType, (key, value) -> value + deductDuration);
            } else {
                deviceTypeDuration.put(deviceType, deductDuration);
            }
        });
        return deviceTypeDuration;
    }

    @Override
    public JsonResultBean importTransport(MultipartFile file, ProgressDetails progress, HttpServletRequest request) throws Exception {
        // Delegated as-is; this path performs no billing deduction here.
        return configService.importTransport(file, progress, request);
    }

    @Override
    public void addOrUpdateRedis(List<BindDTO> bindList) {
        // The wrapped service updates its own cache first, then the billing sets are filled.
        configService.addOrUpdateRedis(bindList);
        // 进入缓存操作
        Map<RedisKey, Collection<String>> billingDeviceTypeMonitorMap = bindList.stream().collect(Collectors
                .groupingBy(data -> UserBillingRedisKeyEnum.BILLING_DEVICE_MONITOR_SET.of(data.getBillingDeviceType()),
                        Collectors.mapping(MonitorBaseDTO::getId, Collectors.toCollection(HashSet::new))));
        RedisHelper.batchAddToSet(billingDeviceTypeMonitorMap);
    }

    @Override
    public String getRandomMonitorName(String simNum, String monitorType) {
        return configService.getRandomMonitorName(simNum, monitorType);
    }

    @Override
    public boolean checkIsBound(String inputId, String inputValue, Integer monitorType) {
        return configService.checkIsBound(inputId, inputValue, monitorType);
    }

    @Override
    public List<Map<String, String>> getConfigByVehicle(String vid) {
        return configService.getConfigByVehicle(vid);
    }

    @Override
    public String getConfigId(String monitorId) {
        return configService.getConfigId(monitorId);
    }

    @Override
    public List<String> getConfigIds(Collection<String> monitorIds) {
        return configService.getConfigIds(monitorIds);
    }

    @Override
    public Map<String, Object> checkGroupMonitorCount(String id, int type) {
        return configService.checkGroupMonitorCount(id, type);
    }

    @Override
    public List<Map<String, String>> getProfessionalSelect(String configId, String keyword) {
        return configService.getProfessionalSelect(configId, keyword);
    }

    @Override
    public List<String> getConfigMonitorIdByOrgId(String orgId, BaseQueryBean configQuery) {
        return configService.getConfigMonitorIdByOrgId(orgId, configQuery);
    }

    @Override
    public List<String> getConfigMonitorIdByGroupId(String groupId, BaseQueryBean configQuery) {
        return configService.getConfigMonitorIdByGroupId(groupId, configQuery);
    }

    @Override
    public List<String> getConfigMonitorIdByKeyword(BaseQueryBean configQuery) {
        return configService.getConfigMonitorIdByKeyword(configQuery);
    }

    @Override
    public void updateConfigExpireDate(Map<String, LocalDate> updateExpireDate) {
        // Only the wrapped service is called; this class does not update
        // billingDeviceManageService on this path.
        configService.updateConfigExpireDate(updateExpireDate);
    }

}
