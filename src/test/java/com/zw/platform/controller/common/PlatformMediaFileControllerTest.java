/*
 * Runs media upload and download through MockMvc in a full Spring Boot context. roundTrip uploads
 * bytes to the forkliftDriver module with HTTP basic auth, reads filePath from the JSON answer and
 * downloads that path. Text must come back byte for byte. Images are compared by size and pixel
 * rather than bytes, because the test expects them to be redrawn.
 */
package com.zw.platform.controller.common;

import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

@SpringBootTest
@AutoConfigureMockMvc
class PlatformMediaFileControllerTest {

    @Autowired
    private MockMvc mvc;

    private byte[] roundTrip(String fileName, byte[] content) throws Exception {
        // The content type is left null, so only the file name's extension and the bytes describe
        // the upload.
        String answer = mvc.perform(multipart("/common/media/upload")
                .file(new MockMultipartFile("file", fileName, null, content)).param("module", "forkliftDriver")
                .with(httpBasic("admin", "admin123"))).andReturn().getResponse().getContentAsString();
        String filePath = JsonPath.read(answer, "$.obj.filePath");
        // The returned path is fed straight back as fileUrl, so it must not contain "..".
        assertFalse(filePath.contains(".."));
        return mvc.perform(get("/common/media/download").param("fileUrl", filePath)
                .with(httpBasic("admin", "admin123"))).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void textFileComesBackUnchanged() throws Exception {
        // nanoTime makes each run's content unique, so an earlier file cannot satisfy the
        // comparison.
        byte[] text = ("司机名单 " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, roundTrip("drivers.txt", text));
    }

    @Test
    void imageIsRedrawnWithItsPixels() throws Exception {
        // A 3x2 ARGB image whose only non-zero pixel is the opaque one at (1,1).
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(1, 1, 0xFF336699);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        // Even with an upper-case .PNG name, the exact ARGB value survives the round trip.
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(roundTrip("photo.PNG", png.toByteArray())));
        assertEquals(3, back.getWidth());
        assertEquals(0xFF336699, back.getRGB(1, 1));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, so only the width is checked for the .jfif upload.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        assertEquals(3, ImageIO.read(new ByteArrayInputStream(roundTrip("photo.jfif", jpeg.toByteArray()))).getWidth());
    }
}
