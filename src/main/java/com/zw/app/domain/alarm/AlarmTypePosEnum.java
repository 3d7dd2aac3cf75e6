/*
 * Lists the alarm type positions that each video alarm setting code saves to.
 */
package com.zw.app.domain.alarm;

import java.util.Arrays;
import java.util.List;

/**
 * 视频报警设置一对多: 一个设置代码(127分两组)保存到的报警类型pos(设置代码*100+组*10+序号)
 */
public enum AlarmTypePosEnum {
    POS_125(12511, 12512, 12513),
    POS_126(12611, 12612),
    POS_1271(12711, 12712),
    POS_1272(12721, 12722),
    POS_130(13011, 13012);

    private final List<Integer> pos;

    AlarmTypePosEnum(Integer... pos) {
        // Arrays.asList gives a fixed-size list, so add or remove through getPos throws.
        this.pos = Arrays.asList(pos);
    }

    public List<Integer> getPos() {
        return pos;
    }
}
