package com.zw.platform.repository.modules;

import com.zw.platform.domain.basicinfo.OfflineExportInfo;

/**
 * Offline export records (zw_m_offline_export).
 */
public interface OfflineExportDao {

    /**
     * Called before the export is handed over, so a record exists even when the hand-over fails.
     */
    void insert(OfflineExportInfo info);

    /** Writes status, realPath, fileSize and finishTime. */
    void updateResult(OfflineExportInfo info);
}
