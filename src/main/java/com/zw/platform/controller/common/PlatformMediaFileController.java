/*
 * Exposes two HTTP endpoints that pass multimedia files through PlatformMediaService. The POST
 * upload endpoint takes a multipart file and a module name and returns the stored file path inside
 * a JsonResultBean, which ControllerTemplate builds and which carries a failure message. The GET
 * download endpoint fetches a file's bytes by URL and writes them directly to the response body.
 * Download failures are logged and answered with status 500.
 */
package com.zw.platform.controller.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.enmu.UploadMediaModuleEnum;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/common/media/")
public class PlatformMediaFileController {
    private static final Logger logger = LoggerFactory.getLogger(PlatformMediaFileController.class);
    @Autowired
    private PlatformMediaService mediaService;

    /**
     * 功能描述: 根据多媒体服务器类型，将文件上传至对应多媒体服务器
     */
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean uploadProfessionalImg(@RequestParam(value = "file", required = false) MultipartFile file, String module) {
        // Wrapping the work in a lambda lets ControllerTemplate decide when to run it and how to
        // report an exception.
        QueryFunction<JSONObject> queryFunction = () -> {
            JSONObject jsonObject = new JSONObject();
            // The file may be null because the request parameter is optional. The module string is
            // turned into an enum before the service call.
            String filePath = mediaService.uploadFile(file, UploadMediaModuleEnum.getModuleEnumByModule(module));
            jsonObject.put("filePath", filePath);
            return jsonObject;
        };
        return ControllerTemplate.getResultBean(queryFunction, "上传多媒体文件失败");
    }

    /**
     * 功能描述: 下载多媒体文件
     */
    @RequestMapping(value = "/download", method = RequestMethod.GET)
    @ResponseBody
    public void downLoadFile(HttpServletResponse response, String fileUrl) {
        try {
            byte[] bytes = mediaService.downLoadFile(fileUrl);
            // Try-with-resources closes the servlet output stream once the bytes are written,
            // including when the write throws.
            try (OutputStream os = response.getOutputStream()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            logger.error("多媒体文件下载失败", e);
            // If part of the body was already written and the response committed, the servlet
            // container ignores this status change.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

}
