/*
 * Holds an alarm parameter template's settings in ten group lists: seven of general alarm
 * parameter settings and three of I/O alarm settings. Lombok @Data generates the accessors.
 */
package com.zw.platform.domain.vas.alram.template;

import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.IoAlarmSettingDTO;

import java.util.List;

import lombok.Data;

/**
 * The settings of an alarm parameter template, by group.
 */
@Data
public class AlarmParameterItemDO {

    /**
     * None of the lists is initialised, so each stays null until set and readers must check before
     * iterating.
     */
    private List<AlarmParameterSettingDTO> terminalAlarmList;

    private List<AlarmParameterSettingDTO> f3highPrecisionAlarmList;

    private List<AlarmParameterSettingDTO> f3sensorAlarmList;

    private List<AlarmParameterSettingDTO> platformAlarmList;

    private List<IoAlarmSettingDTO> deviceIoAlarmList;

    private List<IoAlarmSettingDTO> ioCollectionOneAlarmList;

    private List<IoAlarmSettingDTO> ioCollectionTwoAlarmList;

    private List<AlarmParameterSettingDTO> zymList;

    private List<AlarmParameterSettingDTO> f3ExtraLongStandbyList;

    private List<AlarmParameterSettingDTO> videoAlarmList;
}
