package com.zw.platform.basic.service;

import java.util.Collection;

import org.springframework.stereotype.Service;

// placeholder, replaced by the device gateway issue
@Service
public class ConfigMessageService {
    public void sendToF3(Collection<String> monitorIds) {
    }
}
