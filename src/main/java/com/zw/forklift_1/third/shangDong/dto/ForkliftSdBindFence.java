/*
 * Forklift payload plus the remote fence id it binds to; its own private id shadows the parent's,
 * and the overridden getId and setId use it.
 */
package com.zw.forklift_1.third.shangDong.dto;

/**
 * 叉车绑定电子围栏信息
 **/
public class ForkliftSdBindFence extends ForkliftSDInfo  {


    /**
     * 叉车id 相同id覆盖更新
     */
    private String id;
    private String thirdFenceId;

    

    @Override
    public String getId() {
        return id;
    }
    public String getThirdFenceId() {
        return thirdFenceId;
    }


    @Override
    public void setId(String id) {
        this.id = id;
    }
    public void setThirdFenceId(String thirdFenceId) {
        this.thirdFenceId = thirdFenceId;
    }





}
