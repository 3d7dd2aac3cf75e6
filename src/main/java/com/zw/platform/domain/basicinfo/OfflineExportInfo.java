/*
 * Describes an offline export job and builds new ones. getInstance creates a queued record for the
 * current user, getXlsxFileName makes a timestamped file name, and assembleCondition stores the
 * query parameters and business id.
 */
package com.zw.platform.domain.basicinfo;

import com.alibaba.fastjson.JSON;
import com.zw.common.SystemHelper;
import com.zw.common.utils.DateUtil;

import java.util.Date;
import java.util.TreeMap;
import java.util.UUID;

import lombok.Data;

/**
 * An offline export (table zw_m_offline_export): status 0 queued, 2 done (file at realPath), 3 failed.
 */
@Data
public class OfflineExportInfo {
    private String id;
    private String userName;
    private String module;
    private String fileName;
    /** {@link com.zw.cb.domain.OffLineExportBusinessId} */
    private String businessId;
    /** The query's parameters as a JSON object. */
    private String queryCondition;
    private Integer status;
    private String realPath;
    private Integer fileSize;
    private Date createTime;
    private Date finishTime;

    /** A queued export of the current user. */
    public static OfflineExportInfo getInstance(String module, String fileName) {
        OfflineExportInfo info = new OfflineExportInfo();
        // A random UUID is the record id.
        info.setId(UUID.randomUUID().toString());
        info.setUserName(SystemHelper.getCurrentUsername());
        info.setModule(module);
        info.setFileName(fileName);
        // Starts queued; realPath, fileSize and finishTime stay null until the export finishes.
        info.setStatus(0);
        info.setCreateTime(new Date());
        return info;
    }

    /** title_yyyyMMddHHmmssSSS.xlsx */
    public static String getXlsxFileName(String title) {
        // The timestamp has 17 digits down to the millisecond, so exports of one title made a
        // millisecond apart get different names.
        return title + "_" + DateUtil.format(new Date(), "yyyyMMddHHmmssSSS") + ".xlsx";
    }

    public void assembleCondition(TreeMap<String, String> condition, String businessId) {
        // A TreeMap serializes its keys in sorted order, so the same parameters always give the
        // same JSON string whatever order they were put in.
        this.queryCondition = JSON.toJSONString(condition);
        this.businessId = businessId;
    }
}
