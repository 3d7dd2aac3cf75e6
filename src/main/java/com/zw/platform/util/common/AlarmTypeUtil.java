package com.zw.platform.util.common;

import java.util.Arrays;
import java.util.List;

/**
 * 报警类型分组
 */
public class AlarmTypeUtil {

    /** 调度报警类型 */
    public static final List<Integer> DISPATCH_ALARM_TYPE_LIST = Arrays.asList(15201, 15202);

    /** 叉车报警类型pos, 62005为越区 */
    public static final List<Integer> FORKLIFT_ALARM_POS_LIST = Arrays.asList(62001, 62002, 62003, 62004, 62005);
}
