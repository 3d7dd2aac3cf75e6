/*
 * Looks up an 809 platform link's connection parameters by its id.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.connectionparamsset_809.PlantParam;

/**
 * The 809 platform links.
 */
public interface ConnectionParamsSetDao {

    PlantParam getConnectionInfoById(String id);
}
