/*
 * Reports the result of deducting a user's duration. getFailDTO builds a failure and getAccessDTO
 * builds a success with an access-platform message.
 */
package com.zw.billing.dto;

/**
 * Description 用户时长扣减结果DTO
 */
public class UserDurationDeductResultDTO {

    /** 成功 失败 **/
    private boolean result;
    /** 接入平台提示信息 **/
    private String accessMsg;

    /**
     * Sets result to false and leaves accessMsg null, so callers must check isResult before using
     * the message.
     */
    public static UserDurationDeductResultDTO getFailDTO(){
        UserDurationDeductResultDTO resultDTO = new UserDurationDeductResultDTO();
        resultDTO.setResult(false);
        return resultDTO;
    }

    /**
     * Sets result to true and stores accessMsg as passed, so a null message gives a success with
     * no text.
     */
    public static UserDurationDeductResultDTO getAccessDTO(String accessMsg){
        UserDurationDeductResultDTO resultDTO = new UserDurationDeductResultDTO();
        resultDTO.setResult(true);
        resultDTO.setAccessMsg(accessMsg);
        return resultDTO;
    }

    public boolean isResult() {
        return result;
    }

    public String getAccessMsg() {
        return accessMsg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setAccessMsg(String accessMsg) {
        this.accessMsg = accessMsg;
    }
}
