package com.zw.forklift_1.service;

import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;

/**
 * Drivers bound to forklifts.
 */
public interface ForkliftDriverRelatedService {

    /**
     * The forklift's driver of the credential number; null when none is bound.
     */
    ForkliftDriverRelatedDetailDTO getRelatedDriverByCredentialNum(String monitorId, String credentialNum);
}
