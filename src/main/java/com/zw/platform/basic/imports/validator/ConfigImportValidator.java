/*
 * Checks parsed binding-import rows one at a time and gathers every problem of a row into its
 * error message instead of stopping at the first. validate runs check on each row that has no
 * error yet. All rows share one pending map, so a group's capacity also counts the rows accepted
 * earlier in the same call. check asks the factory's config service and the per-type monitor
 * services whether a monitor, device or SIM card is already bound. It reads the holder's
 * organization map, terminal model map and group limit, so these must be filled before validate
 * runs. With partial set, rejected rows are removed and the remaining rows may go on.
 */
package com.zw.platform.basic.imports.validator;

import com.zw.billing.constant.BillingDeviceTypeEnum;
import com.zw.common.PublicVariable;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.imports.ConfigImportDTO;
import com.zw.platform.basic.imports.ConfigImportHolder;
import com.zw.platform.basic.service.impl.ConfigServiceImpl;
import com.zw.platform.basic.service.impl.MonitorFactory;
import com.zw.platform.domain.basicinfo.enums.PlateColor;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.util.excel.validator.ImportValidator;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks binding import rows: organization of the user, known names, service period from today, monitor, device and
 * SIM card not bound, room in the groups (the holder's limit).
 */
public class ConfigImportValidator extends ImportValidator<ConfigImportDTO> {
    /**
     * Supplies the config service for the device, SIM and group checks, and the per-type monitor
     * service for the monitor-name lookup.
     */
    private final MonitorFactory monitorFactory;
    /**
     * check reads orgMap, terminalTypeMap and groupMaxMonitorNum on every row.
     */
    private final ConfigImportHolder holder;

    public ConfigImportValidator(MonitorFactory monitorFactory, ConfigImportHolder holder) {
        this.monitorFactory = monitorFactory;
        this.holder = holder;
    }

    @Override
    public JsonResultBean validate(List<ConfigImportDTO> rows, boolean partial, List<OrganizationLdap> orgList) {
        // Maps an organization id and group name to the number of rows in this call that have
        // already claimed a place in that group. With one free place left in a group, the second
        // row naming it is rejected.
        Map<String, Integer> pending = new HashMap<>();
        for (ConfigImportDTO row : rows) {
            // A row that arrives with an error keeps it, is not checked again and adds nothing to
            // pending.
            if (row.getErrorMsg() == null) {
                List<String> errors = check(row, pending);
                row.setErrorMsg(errors.isEmpty() ? null : String.join(";", errors));
            }
        }
        // The count is taken before the removal below, so the failure message reports every
        // rejected row.
        long refused = rows.stream().filter(row -> row.getErrorMsg() != null).count();
        if (partial) {
            rows.removeIf(row -> row.getErrorMsg() != null);
        }
        // Example: 10 rows with 3 rejected. In partial mode this succeeds and 7 rows stay;
        // otherwise it fails and the message carries the count 3. In partial mode it fails only
        // when every row was rejected.
        return refused == 0 || partial && !rows.isEmpty() ? new JsonResultBean()
            : new JsonResultBean(false, refused + "条数据有误");
    }

    private List<String> check(ConfigImportDTO row, Map<String, Integer> pending) {
        List<String> errors = new ArrayList<>();
        ConfigServiceImpl configService = monitorFactory.getConfigService();
        // An unknown type name gives null, and then the plate-colour and bound-monitor checks are
        // skipped.
        String monitorType = MonitorTypeEnum.getTypeByName(row.getMonitorType());
        if (!holder.getOrgMap().containsKey(row.getOrgName())) {
            errors.add("所属企业不存在");
        }
        if (monitorType == null) {
            errors.add("监控对象类型错误");
        } else if (MonitorTypeEnum.VEHICLE.getType().equals(monitorType)
            && PlateColor.getCodeByName(row.getPlateColorStr()) == null) {
            errors.add("车牌颜色错误");
        } else {
            // A monitor with this name that exists but is unbound passes; only bindType 1 counts
            // as taken.
            BindDTO monitor = monitorFactory.create(monitorType).getByName(row.getMonitorName());
            if (monitor != null && Objects.equals(monitor.getBindType(), 1)) {
                errors.add("监控对象已绑定");
            }
        }
        // Devices and SIM cards count as bound when their record carries a config id. The monitor
        // type argument plays no part in these two cases.
        if (configService.checkIsBound("devices", row.getDeviceNumber(), null)) {
            errors.add("终端号已绑定");
        }
        if (configService.checkIsBound("sims", row.getSimCardNumber(), null)) {
            errors.add("终端手机号已绑定");
        }
        // Runs even if the row fails other checks, and it raises the pending count of each
        // distinct group name in the row either way.
        configService.fullGroups(row.getGroupName(), holder.getOrgMap().get(row.getOrgName()), pending,
            holder.getGroupMaxMonitorNum()).forEach(name -> errors.add("分组[" + name + "]的监控对象已达上限"));
        if (ProtocolEnum.getDeviceTypeByDeviceName(row.getDeviceTypeName()) == null) {
            errors.add("通讯类型错误");
        }
        if (PublicVariable.getFunctionTypeId(row.getFunctionalType()) == null) {
            errors.add("功能类型错误");
        }
        if (BillingDeviceTypeEnum.getTypeByName(row.getBillingDeviceType()) == null) {
            errors.add("终端类型错误");
        }
        // The model is checked only if a manufacturer or a model is given, and the key joins the
        // two with "_". When both are blank the row passes.
        if (!StringUtils.isAllBlank(row.getTerminalManufacturer(), row.getTerminalType()) && !holder
            .getTerminalTypeMap().containsKey(row.getTerminalManufacturer() + "_" + row.getTerminalType())) {
            errors.add("终端厂商或终端型号不存在");
        }
        // The billing date must be the exact ISO text of today's date. The expire date is checked
        // only when that holds.
        if (!LocalDate.now().toString().equals(row.getBillingDate())) {
            errors.add("计费日期必须是今天");
        } else if (!validExpireDate(row.getBillingDate(), row.getExpireDate())) {
            errors.add("到期日期错误");
        }
        return errors;
    }

    /**
     * True when the expire date parses as an ISO date on the billing date or after it. A day
     * earlier, a null value or text that cannot be parsed gives false.
     */
    private static boolean validExpireDate(String billingDate, String expireDate) {
        try {
            return expireDate != null && !LocalDate.parse(expireDate).isBefore(LocalDate.parse(billingDate));
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
