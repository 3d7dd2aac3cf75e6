/*
 * Uploads a generated 40x60 JPEG through PlatformMediaService and checks that
 * ThirdSdkFaceRecognitionServiceImpl returns one face with features of fixed sizes. It then
 * uploads plain text under a .jpg name and expects the "no face detected" error from the same
 * method.
 */
package com.zw.forklift_1.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.forklift_1.ForkliftTestSupport;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class ThirdSdkFaceRecognitionServiceImplTest extends ForkliftTestSupport {

    @Autowired
    private ThirdSdkFaceRecognitionServiceImpl faceService;

    @Autowired
    private PlatformMediaService mediaService;

    @Test
    void photoGivesTheSdkFeaturesAndAFileThatIsNoImageAnError() throws Exception {
        // Red rises with x to at most 39*6=234 and green rises with y to at most 59*4=236, so
        // neither spills into the next channel; blue stays zero.
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, (x * 6) << 16 | (y * 4) << 8);
            }
        }
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpg);
        // The stored path returned by the upload is what getFeatureByPhoto takes.
        String photo = mediaService.uploadFile(new ByteArrayInputStream(jpg.toByteArray()), "face" + tag + ".jpg",
            UploadMediaModuleEnum.FORKLIFT_DRIVER);

        JSONObject result = faceService.getFeatureByPhoto(photo);
        assertThat(result.getIntValue("faceNum")).isEqualTo(1);
        // feature is 128 comma-separated values, landmark has 10 entries, and feature2 is 256
        // lowercase hex characters.
        assertThat(result.getString("feature").split(",")).hasSize(128);
        assertThat(result.getJSONArray("landmark")).hasSize(10);
        assertThat(result.getString("feature2")).hasSize(256).matches("[0-9a-f]+");

        // The .jpg name alone does not make the bytes an image, so no face is found.
        String text = mediaService.uploadFile(new ByteArrayInputStream("no photo".getBytes(StandardCharsets.UTF_8)),
            "text" + tag + ".jpg", UploadMediaModuleEnum.FORKLIFT_DRIVER);
        assertThatThrownBy(() -> faceService.getFeatureByPhoto(text)).hasMessage("未检测到人脸");
    }
}
