package com.zw.billing.common;

import com.zw.platform.basic.imports.ConfigImportHolder;
import com.zw.platform.basic.service.impl.ConfigServiceImpl;
import com.zw.platform.util.imports.lock.BaseImportHandler;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * The handlers of a binding import.
 */
@Component
public class ConfigImportHandlerHelper {

    @Resource(name = "configService")
    private ConfigServiceImpl configService;

    /** One step: the holder's bindings added together (groups and professionals named in them created). */
    public List<BaseImportHandler> getConfigImportHandlers(ConfigImportHolder holder) {
        return Collections.singletonList(() -> configService.importBinds(holder));
    }
}
