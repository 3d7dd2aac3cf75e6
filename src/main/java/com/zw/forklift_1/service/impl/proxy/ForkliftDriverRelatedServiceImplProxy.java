/*
 * Answers the bound-driver lookup by passing the monitor id and credential number straight to the
 * driver-binding DAO, with no checks, caching or conversion, and returns the DAO's result
 * unchanged, a null included.
 */
package com.zw.forklift_1.service.impl.proxy;

import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;
import com.zw.forklift_1.repository.ForkliftDriverRelatedDao;
import com.zw.forklift_1.service.ForkliftDriverRelatedService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForkliftDriverRelatedServiceImplProxy implements ForkliftDriverRelatedService {

    @Autowired
    private ForkliftDriverRelatedDao driverRelatedDao;

    @Override
    public ForkliftDriverRelatedDetailDTO getRelatedDriverByCredentialNum(String monitorId, String credentialNum) {
        return driverRelatedDao.getRelatedDriverByCredentialNum(monitorId, credentialNum);
    }
}
