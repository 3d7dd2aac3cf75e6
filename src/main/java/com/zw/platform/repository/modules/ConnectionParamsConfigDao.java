package com.zw.platform.repository.modules;

import com.zw.platform.domain.connectionparamsset_809.T809ForwardConfig;

import java.util.Collection;
import java.util.List;

/**
 * Which monitors are forwarded to which 809 platforms.
 */
public interface ConnectionParamsConfigDao {

    /**
     * The forwardings of the monitors to platforms of these protocols.
     */
    List<T809ForwardConfig> getByMonitorIdAndProtocol(Collection<String> monitorIds, Collection<Integer> protocols);
}
