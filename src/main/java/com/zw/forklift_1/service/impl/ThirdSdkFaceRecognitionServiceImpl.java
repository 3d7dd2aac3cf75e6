/*
 * Produces face feature codes for a stored photo by copying it into an external SDK directory,
 * running a native extractor that writes a JSON result, and parsing that JSON into a response with
 * faceNum, feature and landmark. getFeatureByPhoto is the entry point: it rejects Windows hosts
 * and unsupported extensions, confirms the file exists, then takes one fixed Redis lock so only
 * one extraction runs at a time for all callers sharing that Redis. Under the lock, getFaceResult
 * runs copyImage, builderJsonFilePath, execFaceRecognition and getFaceResultFromJsonFile in that
 * order. For paths ending in "jpg", a second hex feature is stored under "feature2" by sending the
 * photo path to a pipe inside a docker container and reading back a ".bin" file. Every SDK path is
 * built from the one configured base path.
 */
package com.zw.forklift_1.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.zw.common.CommandRunner;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.ConvertUtil;
import com.zw.forklift_1.service.ForkliftFaceRecognitionService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.service.common.PlatformMediaService;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @Description  第三方人脸识别服务实现
 */
@Service
public class ThirdSdkFaceRecognitionServiceImpl implements ForkliftFaceRecognitionService {

    private final Logger logger = LoggerFactory.getLogger(ThirdSdkFaceRecognitionServiceImpl.class);

    /**
     * Matched case-sensitively and with the leading dot by checkFileType, so "a/b.JPG" is rejected
     * while "a/b.jpg" passes.
     */
    private static final List<String> DEFAULT_FILE_TYPE = Arrays.asList(".bmp", ".png", ".jpg", ".jpeg");

    /**
     * The getters below append sub-paths directly to this value, so it must end with a slash.
     */
    @Value("${forklift.face.sdk.path:/home/T8_V1R010_V1.7/T8_V1R010/}")
    private String forkliftFaceSdkPath;

    @Autowired
    private PlatformMediaService platformMediaService;

    private String getPicDir() {
        return forkliftFaceSdkPath + "sourcePic/";
    }

    private String getJsonDir() {
        return forkliftFaceSdkPath + "resultJson/";
    }

    private String getSdkOutFile() {
        return forkliftFaceSdkPath + "sdk_demo/detect_extract_test_cpu.out";
    }

    private String getSdkWorkDir() {
        return forkliftFaceSdkPath + "sdk_demo";
    }

    /**
     * Joins every library folder under the base path with colons, e.g. base "/opt/sdk/" gives
     * "/opt/sdk/3rdSupport/lib/:/opt/sdk/3rdSupport/lib/google/:…:/opt/sdk/sdk/lib"; this is
     * handed to CommandRunner with the SDK command.
     */
    private String getLibraryPath() {
        List<String> libPath = Lists.newArrayList("3rdSupport/lib/", "3rdSupport/lib/google/", "3rdSupport/lib/gflags/",
                "3rdSupport/lib/opencv/", "3rdSupport/lib/boost/", "3rdSupport/lib/glog/", "sdk/lib");
        return libPath.stream().map(path -> forkliftFaceSdkPath + path).collect(Collectors.joining(":"));
    }


    @Override
    public JSONObject getFeatureByPhoto(String photoUrl) {
        // Fails at once with the generic failure message on any OS name containing "windows",
        // before any file check or lock.
        if (System.getProperty("os.name").toLowerCase().contains("windows")) {
            throw new BusinessException("", "特征码生成失败");
        }
        // checkFileType returns true for an unsupported type, so true here means reject.
        if (checkFileType(photoUrl)) {
            throw new BusinessException("", "不支持文件类型,仅支持" + String.join(",", DEFAULT_FILE_TYPE));
        }
        // Resolves the photo and throws if the file is missing, still before the lock is taken.
        String fileName = getFileName(photoUrl);
        // One fixed key serialises all extractions; a second caller gets the busy error instead of
        // waiting, and the key expires after 10 if it is never deleted.
        if (!RedisHelper.setStringNxAndExpire(RedisKeyEnum.COMMON_LOCK.of("FACE_EXTRACT"), photoUrl, 10)) {
            throw new BusinessException("", "系统繁忙");
        }
        try {
            JSONObject faceResult = getFaceResult(photoUrl, fileName);
            if (Objects.isNull(faceResult)) {
                throw new BusinessException("", "特征码生成失败");
            }
            // builderResult sets faceNum to 0 when the SDK JSON has no "feature" key, so that case
            // ends up here.
            if (!faceResult.containsKey("faceNum") || faceResult.getIntValue("faceNum") == 0) {
                throw new BusinessException("", "未检测到人脸");
            }
            // Runs only after a face was found; an IOException inside becomes its own F343 error
            // message.
            addF343Feature(photoUrl, faceResult);
            return faceResult;
        } finally {
            // Runs on success and on every exception, so a failed extraction does not hold the
            // lock until it expires.
            RedisHelper.delete(RedisKeyEnum.COMMON_LOCK.of("FACE_EXTRACT"));
        }
    }

    private void addF343Feature(String photoUrl, JSONObject faceResult) {
        String featureF343;
        try {
            featureF343 = generateF343Feature(photoUrl);
        } catch (IOException e) {
            throw new BusinessException("", "F343特征码生成失败");
        }
        // An empty string, returned for non-jpg paths, leaves "feature2" absent from the result.
        if (!featureF343.isEmpty()) {
            faceResult.put("feature2", featureF343);
        }
    }

    private String getFileName(String photoUrl) {
        String accessUrl = platformMediaService.getAccessUrl(photoUrl);
        File sourceFile = new File(accessUrl);
        if (!sourceFile.exists()) {
            throw new BusinessException("", "图片不存在");
        }
        return sourceFile.getName();
    }

    /**
     * Takes everything from the last dot, so "x.tar.png" yields ".png" and is accepted.
     */
    private boolean checkFileType(String photoUrl) {
        int dotIndex = photoUrl.lastIndexOf(".");
        // no extension means an unsupported type
        if (dotIndex < 0) {
            return true;
        }
        String fileType = photoUrl.substring(dotIndex);
        return !DEFAULT_FILE_TYPE.contains(fileType);
    }

    /**
     * The copy must come first because the SDK reads the image from the sourcePic directory; a
     * false SDK result is reported as no face found.
     */
    public JSONObject getFaceResult(String photoUrl, String fileName) {
        String picFileName = copyImage(photoUrl);
        String jsonFilePath = builderJsonFilePath(fileName);
        boolean result = execFaceRecognition(picFileName, jsonFilePath);
        if (!result) {
            throw new BusinessException("", "未检测到人脸");
        }
        return getFaceResultFromJsonFile(jsonFilePath);
    }

    /**
     * The command is the executable, the copied image path and the output JSON path, run with
     * sdk_demo as working directory; success is judged only by the output containing "Extract".
     */
    private boolean execFaceRecognition(String picFileName, String jsonFilePath) {
        List<String> command = new ArrayList<>();
        command.add(getSdkOutFile());
        String sourceFilePath = builderPicFilePath(picFileName);
        command.add(sourceFilePath);
        command.add(jsonFilePath);
        String result = CommandRunner.runProcess(command, getSdkWorkDir(), getLibraryPath());
        logger.info("供应商人脸特征码生成SDK调用,源图片:{}, 结果:{}", sourceFilePath, result);
        return StringUtils.isNotBlank(result) && result.contains("Extract");
    }

    private String builderPicFilePath(String fileName) {
        return getPicDir() + fileName;
    }

    /**
     * Creates the JSON directory on demand and swaps the extension, e.g. "abc.jpg" gives
     * "<base>resultJson/abc.json".
     */
    private String builderJsonFilePath(String faceImageName) {
        File targetJsonDir = new File(getJsonDir());
        if (!targetJsonDir.exists()) {
            targetJsonDir.mkdirs();
        }
        return getJsonDir() + faceImageName.substring(0, faceImageName.lastIndexOf(".")) + ".json";
    }

    /**
     * REPLACE_EXISTING means photos with the same file name from different folders overwrite one
     * another's copy; only the bare name is returned.
     */
    private String copyImage(String photoUrl) {
        try {
            String accessUrl = platformMediaService.getAccessUrl(photoUrl);
            File sourceFile = new File(accessUrl);
            File targetPicDir = new File(getPicDir());
            if (!targetPicDir.exists()) {
                targetPicDir.mkdirs();
            }
            String fileName = sourceFile.getName();
            Path source = sourceFile.toPath();
            Path target = targetPicDir.toPath().resolve(sourceFile.getName());
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            return fileName;
        } catch (IOException e) {
            throw new BusinessException("", "特征生成失败");
        }
    }

    /**
     * Reads the whole file through a reader using the platform default charset; any failure,
     * including a JSON parse error, becomes the generic failure message.
     */
    private JSONObject getFaceResultFromJsonFile(String jsonFilePath) {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(FileSystems.getDefault().getPath(jsonFilePath)))) {
            StringBuilder sb = new StringBuilder();
            int character;
            while ((character = reader.read()) != -1) {
                sb.append((char) character);
            }
            String jsonContent = sb.toString();
            return builderResult(JSONObject.parseObject(jsonContent));
        } catch (Exception e) {
            throw new BusinessException("", "特征码生成失败");
        }

    }

    /**
     * Starts from an empty result (faceNum 0, feature "", landmark empty) and, when "feature"
     * exists, keeps only the first face: feature[0] like [0.1,0.2] becomes "0.1,0.2" and
     * landmark[0] is copied as is.
     */
    private JSONObject builderResult(JSONObject sdkResult) {
        JSONObject respResult = new JSONObject();
        respResult.put("faceNum", 0);
        respResult.put("feature", "");
        respResult.put("landmark", new ArrayList<>());
        if (!sdkResult.containsKey("feature")) {
            return respResult;
        }

        JSONArray feature = sdkResult.getJSONArray("feature");
        JSONArray landmark = sdkResult.getJSONArray("landmark");
        respResult.put("faceNum", 1);
        respResult.put("feature", Arrays.stream(feature.getJSONArray(0).toArray()).map(Object::toString).collect(Collectors.joining(",")));
        respResult.put("landmark", landmark.get(0));
        return respResult;
    }

    /**
     * Only paths ending in "jpg" are handled, so ".jpeg", ".png" and ".bmp" give "". After the
     * command runs, the file at the photo path plus ".bin" is read, deleted and hex-encoded; if it
     * is missing, the IOException reaches addF343Feature.
     */
    private String generateF343Feature(String photoUrl) throws IOException {
        if (!photoUrl.endsWith("jpg")) {
            return "";
        }
        String picPath = platformMediaService.getAccessUrl(photoUrl);
        // quote the path so it is passed to the shell as a single literal word
        String cmd = "echo '" + picPath.replace("'", "'\\''") + "' > /tmp/xm_fdr_fifo";
        List<String> command = Lists.newArrayList("docker", "exec", "fdr", "bash", "-c", cmd);
        CommandRunner.runProcess(command);
        Path binFilePath = Paths.get(picPath + ".bin");
        byte[] bytes = Files.readAllBytes(binFilePath);
        Files.delete(binFilePath);
        return ConvertUtil.toHexString(bytes);
    }
}
