package com.zw.platform.service.offlineExport;

import com.alibaba.fastjson.JSON;
import com.zw.common.UrlConvert;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.repository.modules.OfflineExportDao;
import com.zw.platform.util.paas.PaasCloudUrlUtil;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * Offline exports: each is recorded, then handed to the PaaS cloud, which makes the file; the service is itself the
 * PaaS interface it posts to (paas.cloud.url + /offline/export).
 */
@Service
public class OfflineExportService implements UrlConvert {
    private static final String PATH = "/offline/export";

    @Autowired
    private OfflineExportDao offlineExportDao;

    @Value("${paas.cloud.url}")
    private String paasCloudUrl;

    /**
     * Records the export queued and posts its business id, file name and query parameters to the PaaS cloud; the
     * record then takes the file's path and size from the answer (status 2), or status 3 when the hand-over fails.
     */
    public void addOfflineExport(OfflineExportInfo info) throws Exception {
        // Inserted first, so the record exists in its queued state even when the hand-over fails.
        offlineExportDao.insert(info);
        // Set before the call, so any failure below leaves status 3 for the finally block to
        // write.
        info.setStatus(3);
        try {
            // queryCondition must be a JSON object. Its entries go out as parameters, and
            // businessId and fileName overwrite any keys of the same name.
            Map<String, String> params = JSON.parseObject(info.getQueryCondition(), Map.class);
            params.put("businessId", info.getBusinessId());
            params.put("fileName", info.getFileName());
            PaasCloudResultDTO<OfflineExportInfo> result =
                PaasCloudUrlUtil.result(HttpClientUtil.send(this, params), OfflineExportInfo.class);
            info.setRealPath(result.getData().getRealPath());
            info.setFileSize(result.getData().getFileSize());
            info.setFinishTime(new Date());
            info.setStatus(2);
        } finally {
            // Runs on success and failure alike; an exception still reaches the caller after the
            // record is written.
            offlineExportDao.updateResult(info);
        }
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    public String getUrl() {
        return paasCloudUrl + PATH;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
