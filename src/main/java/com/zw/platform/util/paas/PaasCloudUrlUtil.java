package com.zw.platform.util.paas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zw.common.exception.BusinessException;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Reads the answers of the PaaS cloud.
 */
public final class PaasCloudUrlUtil {

    private PaasCloudUrlUtil() {
    }

    /** The answer with its data read as the given type; a BusinessException with its message unless code is 0. */
    public static <T> PaasCloudResultDTO<T> result(String answer, Type dataType) {
        // The anonymous subclass binds T to dataType, so data is read as that type and not as a
        // JSONObject.
        PaasCloudResultDTO<T> result = JSON.parseObject(answer, new TypeReference<PaasCloudResultDTO<T>>(dataType) {
        });
        // An answer that parses to null fails as well; any code other than 0 raises the answer's
        // own message.
        if (result == null || !Objects.equals(result.getCode(), 0)) {
            throw new BusinessException(result == null ? "PaaS云平台无应答" : result.getMessage());
        }
        return result;
    }

    /** The answer of a list: a page of rows of the given class. */
    public static <T> PaasCloudResultDTO<PaasCloudPageDataDTO<T>> pageResult(String answer, Class<T> clazz) {
        // Builds PaasCloudPageDataDTO<clazz> as a Type so that the page's rows are read as clazz.
        return result(answer, new TypeReference<PaasCloudPageDataDTO<T>>(clazz) {
        }.getType());
    }
}
