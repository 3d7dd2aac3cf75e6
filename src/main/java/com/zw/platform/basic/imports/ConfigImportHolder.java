package com.zw.platform.basic.imports;

import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.basicinfo.TerminalTypeInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Data;

/**
 * What a binding import knows: the user's organizations (name to id and back), the terminal models
 * ("manufacturer_model" to id), the group limit, the bindings to add and how many of each monitor type were added.
 */
@Data
public class ConfigImportHolder {
    /**
     * Organization name to id; only the user's organizations are in it, so any other name is
     * refused.
     */
    private Map<String, String> orgMap;
    private Map<String, String> orgIdNameMap;
    private Integer groupMaxMonitorNum;
    /**
     * Keyed manufacturer + "_" + model, the same way the validator and importBinds build the key.
     */
    private Map<String, String> terminalTypeMap;
    private List<TerminalTypeInfo> terminalTypeInfoList;
    private List<BindDTO> importList;
    private Locale locale;
    /**
     * Set by importBinds only after every row was saved; they stay 0 when the import fails.
     */
    private int importVehicleNum;
    private int importPeopleNum;
    private int importThingNum;
}
