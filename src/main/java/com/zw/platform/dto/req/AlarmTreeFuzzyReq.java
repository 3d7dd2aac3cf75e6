/*
 * Request bean for fuzzy searching the alarm management tree. It carries both a type and a
 * separate treeType string, whose documented values are organization and zones, along with search
 * text, match type and a device type filter list.
 */
package com.zw.platform.dto.req;

import java.util.List;

/**
 * <p>
 * 报警管理树接口模糊查询参数
 * </p>
 */
public class AlarmTreeFuzzyReq {
    /**
     * 表示 区域树或分组树
     */
    private String type;

    /**
     * 查询参数
     */
    private String queryParam;

    /**
     *   模糊匹配类型
     */
    private String queryType;

    /**
     * 树类型，企业树：organization  区域树：zones
     */
    private String treeType;

    /**
     * 监控对象设备类型集合，用以过滤查询
     */
    private List<Integer> billingDeviceType;

    public String getType() {
        return type;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Returns null when the client sent no treeType; no default tree is chosen here.
     */
    public String getTreeType() {
        return treeType;
    }

    /**
     * The list is returned as stored, so changes made by a caller show up in this request.
     */
    public List<Integer> getBillingDeviceType() {
        return billingDeviceType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setTreeType(String treeType) {
        this.treeType = treeType;
    }

    public void setBillingDeviceType(List<Integer> billingDeviceType) {
        this.billingDeviceType = billingDeviceType;
    }
}
