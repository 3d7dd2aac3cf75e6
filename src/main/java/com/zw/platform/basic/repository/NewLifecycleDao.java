package com.zw.platform.basic.repository;

import com.zw.platform.basic.domain.LifecycleDO;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Service periods of bindings.
 */
public interface NewLifecycleDao {

    boolean addByBatch(@Param("list") Collection<LifecycleDO> lifecycles);

    int update(LifecycleDO lifecycle);

    /**
     * Unbinding deletes the periods of the bindings; an update keeps its period.
     */
    int delete(@Param("ids") Collection<String> ids);

    /** Sets the expire date of the bindings of the monitors (monitor id to date). */
    int updateExpireDate(@Param("expireDates") Map<String, LocalDate> expireDates);
}
