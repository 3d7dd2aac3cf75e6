package com.zw.forklift_1.service;

import com.alibaba.fastjson.JSONObject;

/**
 * Face features of drivers' photos.
 */
public interface ForkliftFaceRecognitionService {

    /**
     * faceNum, feature, landmark (and feature2 for a .jpg) of the uploaded photo.
     */
    JSONObject getFeatureByPhoto(String photoUrl);
}
