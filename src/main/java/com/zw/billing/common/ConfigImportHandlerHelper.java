package com.zw.billing.common;

import com.zw.common.domain.JsonResultBean;
import com.zw.platform.basic.imports.ConfigImportHolder;
import com.zw.platform.basic.service.ConfigService;
import com.zw.platform.basic.service.impl.ConfigServiceImpl;
import com.zw.platform.util.imports.lock.BaseImportHandler;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * The handlers of a binding import.
 */
@Component
public class ConfigImportHandlerHelper {

    @Resource(name = "configService")
    private ConfigServiceImpl configService;

    @Lazy
    @Resource(name = "billingConfigServiceDecorator")
    private ConfigService billingConfigService;

    /**
     * Two steps: the holder's bindings added together (groups and professionals named in them created), then their
     * caches written through the billing decorator, which also puts each monitor in the set of its billing type.
     */
    public List<BaseImportHandler> getConfigImportHandlers(ConfigImportHolder holder) {
        // Kept in this order: the second step writes the caches for the import list the first step
        // stored.
        return Arrays.asList(() -> configService.importBinds(holder), () -> {
            billingConfigService.addOrUpdateRedis(holder.getImportList());
            return new JsonResultBean();
        });
    }
}
