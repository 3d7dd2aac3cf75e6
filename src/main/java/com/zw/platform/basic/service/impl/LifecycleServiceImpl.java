package com.zw.platform.basic.service.impl;

import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.domain.LifecycleDO;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.repository.NewLifecycleDao;
import com.zw.platform.basic.service.LifecycleService;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service periods (billing date to expire date) of bindings.
 */
@Service
public class LifecycleServiceImpl implements LifecycleService {

    @Autowired
    private NewLifecycleDao lifecycleDao;

    /** No job adds a period by binding id and date. */
    @Override
    public String add(String attachmentId, String lifecycleDate) {
        throw new UnsupportedOperationException("add(attachmentId, lifecycleDate) is not supported");
    }

    /** The period of the binding's dates; null when it has neither. */
    @Override
    public String add(BindDTO bindDTO) {
        // Only a binding with neither date gets no period.
        if (StringUtils.isAllBlank(bindDTO.getBillingDate(), bindDTO.getExpireDate())) {
            return null;
        }
        LifecycleDO lifecycle = toLifecycle(bindDTO);
        lifecycleDao.addByBatch(Collections.singletonList(lifecycle));
        return lifecycle.getId();
    }

    /** Moves the old binding's period to the new binding's dates (a new period when it had none). */
    @Override
    public String update(BindDTO bindDTO, BindDTO newBindDTO) {
        // A binding without a period gets a new one. This still returns null when the new dates
        // are both blank.
        if (StringUtils.isBlank(bindDTO.getServiceLifecycleId())) {
            return add(newBindDTO);
        }
        LifecycleDO lifecycle = toLifecycle(newBindDTO);
        // Keeping the old id updates the existing period in place, so its id stays the same.
        lifecycle.setId(bindDTO.getServiceLifecycleId());
        lifecycleDao.update(lifecycle);
        return lifecycle.getId();
    }

    @Override
    public void delete(Collection<String> ids) {
        if (!ids.isEmpty()) {
            lifecycleDao.delete(ids);
        }
    }

    @Override
    public boolean addByBatch(Collection<LifecycleDO> lifecycleDOS) {
        // An empty batch counts as success and skips the dao.
        return lifecycleDOS.isEmpty() || lifecycleDao.addByBatch(lifecycleDOS);
    }

    /** Monitor id to the new expire date of its binding. */
    @Override
    public void updateExpireDate(Map<String, LocalDate> expireDate) {
        // An empty map skips the dao call.
        if (!expireDate.isEmpty()) {
            lifecycleDao.updateExpireDate(expireDate);
        }
    }

    private static LifecycleDO toLifecycle(BindDTO bind) {
        return new LifecycleDO(date(bind.getBillingDate()), date(bind.getExpireDate()), bind.getBillingDeviceType());
    }

    private static Date date(String date) {
        // A blank date becomes null. Any other value is parsed through DateUtil and stored as a
        // SQL date.
        return StringUtils.isBlank(date) ? null : Date.valueOf(DateUtil.parseLocalDate(date));
    }
}
