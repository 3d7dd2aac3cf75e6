package com.zw.platform.service.common;

import java.util.Set;

/**
 * A module that keeps media files: the addresses of those it uses.
 */
public interface MediaInfoService {

    /**
     * The addresses as uploadFile handed them out.
     */
    Set<String> getAllMediaPath();
}
