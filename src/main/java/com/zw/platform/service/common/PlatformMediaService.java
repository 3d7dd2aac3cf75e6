package com.zw.platform.service.common;

import com.zw.platform.domain.enmu.UploadMediaModuleEnum;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.image4j.codec.ico.ICODecoder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Keeps the platform's media files (photos, attachments) and hands out their addresses.
 */
public interface PlatformMediaService {

    String uploadFile(MultipartFile file, UploadMediaModuleEnum module) throws Exception;

    String uploadFile(InputStream stream, String originalFilename, UploadMediaModuleEnum module) throws Exception;

    /**
     * Like uploadFile, but answers an empty address instead of failing.
     */
    String uploadFileInner(MultipartFile file, UploadMediaModuleEnum module);

    /**
     * The path on this machine of the file behind an address handed out by uploadFile.
     */
    String getAccessUrl(String filePath);

    byte[] downLoadFile(String url) throws Exception;

    boolean deleteFile(String url);

    void deleteFile(List<String> urlList);

    void saveFileUploadHistory(String pathUrl);

    /**
     * The file name's extension in lower case, empty when it has none.
     */
    default String getSuffix(String fileName) {
        // defaultString turns null into empty text. e.g. "a.B.PNG" gives "png" and "README" gives
        // "".
        return StringUtils.substringAfterLast(StringUtils.defaultString(fileName), ".").toLowerCase();
    }

    default BufferedImage getBufferedImage(InputStream stream, String suffix) throws IOException {
        // An ICO may hold several images, and only the first is kept. ImageIO.read answers null
        // rather than failing for a format it can't read, hence the check.
        BufferedImage image = "ico".equals(suffix) ? ICODecoder.read(stream).get(0) : ImageIO.read(stream);
        if (image == null) {
            throw new IOException("not an image");
        }
        return image;
    }

    /**
     * Draws the image anew, so that only its pixels are kept; formats without transparency get an RGB image.
     */
    default BufferedImage redrawImage(BufferedImage image, String suffix) {
        // Only png and ico keep transparency. Other formats get RGB, where transparent parts come
        // out black.
        boolean alpha = "png".equals(suffix) || "ico".equals(suffix);
        BufferedImage redrawn = new BufferedImage(image.getWidth(), image.getHeight(),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = redrawn.createGraphics();
        graphics.drawImage(image, 0, 0, null);
        // Frees the graphics context. Drawing a BufferedImage is complete once drawImage returns,
        // so the null observer is enough.
        graphics.dispose();
        return redrawn;
    }
}
