/*
 * Saves uploaded media in a local folder made of the configured media path plus the module's path,
 * and returns a URL made of the configured call path plus the same module path and file name.
 * Image uploads with a listed suffix are decoded and encoded again before being written, and other
 * files are copied byte for byte. Download and delete turn a URL back into a local path through
 * getAccessUrl. Every write, read or delete path passes requireWithinDir first, and each
 * successful upload pushes its URL onto a Redis list kept per day.
 */
package com.zw.platform.service.common.impl;

import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.ConfigHelper;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.image4j.codec.ico.ICOEncoder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PlatformLocationMediaServiceImpl implements PlatformMediaService {

    private final static Logger logger = LoggerFactory.getLogger(PlatformLocationMediaServiceImpl.class);

    @Autowired
    private ConfigHelper configHelper;

    /**
     * Suffixes that go through image decoding and encoding; List.contains uses equals, so a suffix
     * must match one of these lowercase entries exactly.
     */
    private static final List<String> validImageSuffix = Arrays.asList("png", "jpg", "jpeg", "pjpeg", "pjp", "jfif",
            "ico");

    private static final List<String> jpegSuffix = Arrays.asList("pjpeg", "pjp", "jfif");

    @Override
    public String uploadFile(MultipartFile file, UploadMediaModuleEnum module) throws Exception {
        // 存储服务路径
        String directoryPath = getStoreWorkFileDir() + module.getPath();
        // createDirectories also makes missing parent folders and does nothing if the folder
        // exists, so repeated uploads to one module succeed.
        Files.createDirectories(Paths.get(directoryPath));

        // 文件名称
        String suffix = getSuffix(file.getOriginalFilename());
        // The stored name is epoch milliseconds, an underscore, a 14-digit yyyyMMddHHmmss stamp
        // and the suffix, giving a form like "<millis>_<stamp>.png".
        String fileName = System.currentTimeMillis() + "_" + DateUtil.format(new Date(), "yyyyMMddHHmmss") + "." + suffix;
        // 绝对路径
        String accessPath = requireWithinDir(directoryPath, directoryPath + "/" + fileName);
        if (validImageSuffix.contains(suffix)) {
            BufferedImage bufferedImage;
            // The input stream is fully decoded and closed before the output file is opened.
            try (InputStream is = file.getInputStream()) {
                bufferedImage = redrawImage(getBufferedImage(is, suffix), suffix);
            }
            // Files.newOutputStream with no options creates the file or truncates an existing one.
            try (OutputStream os = Files.newOutputStream(Paths.get(accessPath))) {
                if ("ico".equals(suffix)) {
                    ICOEncoder.write(bufferedImage, os);
                }
                // pjpeg, pjp and jfif are JPEG files, written by the JPEG writer
                ImageIO.write(bufferedImage, jpegSuffix.contains(suffix) ? "jpeg" : suffix, os);
            } catch (IOException e) {
                throw new BusinessException("多媒体文件上传失败");
            }
        } else {
            // Suffixes outside the image list are copied unchanged.
            try (InputStream is = file.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(accessPath)) {
                IOUtils.copy(is, fileOutputStream);
            }
        }

        // 多媒体访问地址
        String pathUrl = configHelper.getPlatformMediaCallPath() + module.getPath() + "/" + fileName;
        // 多媒体资源上传历史
        saveFileUploadHistory(pathUrl);
        return pathUrl;
    }

    @Override
    public String uploadFile(InputStream stream, String originalFilename, UploadMediaModuleEnum module)
            throws Exception {
        // 存储服务路径
        String directoryPath = getStoreWorkFileDir() + module.getPath();
        Files.createDirectories(Paths.get(directoryPath));

        // 绝对路径
        String accessPath = requireWithinDir(directoryPath, directoryPath + "/" + originalFilename);
        // History is saved only after the copy completes; an exception from the copy propagates
        // and no history entry is written.
        try (FileOutputStream fileOutputStream = new FileOutputStream(accessPath)) {
            IOUtils.copy(stream, fileOutputStream);
            // 多媒体访问地址
            String pathUrl = configHelper.getPlatformMediaCallPath() + module.getPath() + "/" + originalFilename;
            // 多媒体资源上传历史
            saveFileUploadHistory(pathUrl);
            return pathUrl;
        }
    }

    public String getStoreWorkFileDir() {
        String path;
        // On Windows the configured path is given the drive prefix "D:".
        if ((System.getProperty("os.name")).toLowerCase().indexOf("windows") != -1) {
            path = "D:" + configHelper.getPlatformMediaPath();
        } else {
            path = configHelper.getPlatformMediaPath();
        }
        return path;
    }

    @Override
    public String getAccessUrl(String filePath) {
        // String.replace removes every occurrence of the call path; for example, with call path
        // "C" the URL "C/m/f.png" becomes "/m/f.png" and is appended to the store folder.
        // Otherwise a leading "/" is dropped, because indexOf returns 0 for it.
        if (filePath.contains(configHelper.getPlatformMediaCallPath())) {
            filePath = filePath.replace(configHelper.getPlatformMediaCallPath(), "");
        } else if (filePath.startsWith("/")) {
            filePath = filePath.substring(filePath.indexOf("/") + 1);
        }
        return getStoreWorkFileDir() + filePath;
    }

    @Override
    public byte[] downLoadFile(String url) throws Exception {
        String accessPath = requireWithinDir(getStoreWorkFileDir(), getAccessUrl(url));
        try (FileInputStream fileInputStream = new FileInputStream(accessPath)) {
            // The whole file is loaded into memory before being returned.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            IOUtils.copy(fileInputStream, outputStream);
            return outputStream.toByteArray();
        }
    }

    @Override
    public boolean deleteFile(String url) {
        try {
            File file = new File(requireWithinDir(getStoreWorkFileDir(), getAccessUrl(url)));
            // File.delete returns false for a missing file without throwing; a path outside the
            // store folder throws IllegalArgumentException, which is caught below.
            return file.delete();
        } catch (Exception e) {
            logger.error("删除用户多媒体文件失败,路径: {}", url);
            return false;
        }
    }

    @Override
    public void deleteFile(List<String> urlList) {
        if (CollectionUtils.isEmpty(urlList)) {
            return;
        }

        // Blank URLs are skipped, and each delete runs on its own, so one failure is only logged
        // and does not stop the rest.
        urlList.stream().filter(StringUtils::isNotBlank).forEach(this::deleteFile);
    }

    @Override
    public void saveFileUploadHistory(String pathUrl) {
        if (StringUtils.isBlank(pathUrl)) {
            return;
        }

        // The key holds the calendar day in the default time zone, so uploads on the same day
        // share one list, with the newest URL at the top.
        String date = LocalDateTime.now().format(DateUtil.getFormatter("yyyy-MM-dd"));
        RedisHelper.addToListTop(RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(date), pathUrl);
    }

    private static String requireWithinDir(String baseDir, String path) {
        Path base = Paths.get(baseDir).toAbsolutePath().normalize();
        Path target = Paths.get(path).toAbsolutePath().normalize();
        // Path.startsWith compares whole name parts, so "/data/media2" is not treated as inside
        // "/data/media".
        if (!target.startsWith(base)) {
            throw new IllegalArgumentException("文件路径不合法: " + path);
        }
        return path;
    }

    @Override
    public String uploadFileInner(MultipartFile file, UploadMediaModuleEnum module) {
        String pathUrl;
        try {
            pathUrl = uploadFile(file, module);
        } catch (Exception e) {
            logger.error("多媒体文件上传失败,模块:{}", module.getPath(), e);
            // Any failure is logged and returned as an empty string instead of being thrown, so
            // callers must check for "".
            return "";
        }
        return pathUrl;
    }
}
