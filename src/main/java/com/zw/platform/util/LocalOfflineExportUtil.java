/*
 * Writes a list of rows to an Excel file under the web application's "file/" directory, uploads
 * that file to FastDFS, deletes the local copy and returns an OfflineExportInfo that records the
 * outcome. addLocalOfflineExport calls exportDataToLocal first, and the two communicate only
 * through the returned path: a blank path means the write failed. A failed write or a failed
 * upload leaves status 3, while a successful upload sets status 2 along with the FastDFS path,
 * size and finish time. The export directory comes from SystemHelper.getRequest(), so the write
 * step depends on that call returning a request.
 */
package com.zw.platform.util;

import com.zw.common.FastDFSClient;
import com.zw.common.SystemHelper;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 导出数据到本地文件并上传到FastDFS
 */
@Component
public class LocalOfflineExportUtil {

    @Autowired
    private FastDFSClient fastDFSClient;

    /**
     * 新增离线导出记录
     *
     * @param exportList 导出数据
     * @param fileName   文件名
     */
    public OfflineExportInfo addLocalOfflineExport(List<?> exportList, String fileName) {
        OfflineExportInfo instance = new OfflineExportInfo();
        // An empty string here means the Excel write failed, so the blank check below sets status
        // 3 without trying an upload.
        String filePath = exportDataToLocal(fileName, exportList);
        if (StringUtils.isBlank(filePath)) {
            instance.setStatus(3);
            return instance;
        }
        File localFile = new File(filePath);
        try (InputStream inputStream = Files.newInputStream(localFile.toPath())) {
            // The length passed to the upload is read from the file on disk after the write has
            // completed.
            String fastDfsPath = fastDFSClient.uploadFile(inputStream, localFile.length(),
                    localFile.getName());
            instance.setRealPath(fastDfsPath);
            instance.setFileSize((int) localFile.length());
            instance.setFinishTime(new Date());
            instance.setStatus(2);
            // 删除本地文件
            localFile.delete();
        } catch (Exception e) {
            // On an upload or read failure the local file is not deleted, and any fields already
            // set on the record stay set.
            instance.setStatus(3);
        }
        return instance;
    }

    private static String exportDataToLocal(String fileName, List<?> exportList) {
        String filePath = SystemHelper.getRequest().getSession().getServletContext()
                .getRealPath("/") + "file/" + fileName;
        try (OutputStream fileOutputStream = Files.newOutputStream(Paths.get(filePath))) {
            // The class of the first element sets the Excel column mapping for every row; with an
            // empty list, get(0) throws, and the catch below turns that into "".
            Class<?> clazz = exportList.stream()
                    .map(Object::getClass)
                    .collect(Collectors.toList()).get(0);
            ExportExcelUtil.export(new ExportExcelParam(null, 1, exportList,
                    clazz, null, fileOutputStream));
        } catch (Exception e) {
            return "";
        }
        return filePath;
    }

}
