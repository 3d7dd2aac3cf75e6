package com.zw.platform.repository.modules;

import com.zw.platform.domain.functionconfig.form.FenceConfigForm;

/**
 * Fences bound to monitors (zw_m_fence_config).
 */
public interface FenceConfigDao {

    /**
     * The binding's id, to use as the form's id when updating or unbinding it.
     */
    String getConfigIdByMonitorIdAndFenceId(String monitorId, String fenceId);

    /**
     * Adds the binding, or updates the one of the form's id.
     */
    boolean addOrUpdateFenceConfig(FenceConfigForm form);

    void unbindFence(String id);
}
