/*
 * The fault code query. Both times are required and parsed as "yyyy-MM-dd HH:mm:ss", and paging
 * comes from BaseQueryBean.
 */
package com.zw.forklift_1.dto.tbox.req;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 叉车故障码查询: monitor ids (comma-separated) and the time range, page by page.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftFaultCodeReq extends BaseQueryBean {
    /**
     * Spring binds "a,b" to a set of two ids.
     */
    private Set<String> monitorIds;
    /**
     * Enforced only where the request is validated.
     */
    @NotNull
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;
    @NotNull
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
}
