/*
 * Carries one chunk of a driver's face photo as a device message: the ID number, this chunk's
 * bytes, the photo's full length, the bytes received in this package, the package number and an
 * XOR check value, each kept exactly as set.
 */
package com.zw.forklift_1.dto.device;

public class ForkliftDriverPhotoPackage extends ForkliftDeviceMsgBody {
    /**
     * 身份证号
     */
    private String number;
    /**
     * 人脸字节流
     */
    private byte[] photo;
    /**
     * 照片字节长度
     */
    private int totalLen;
    /**
     * 本次接收长度
     */
    private int packageSize;
    /**
     * 当前包
     */
    private int num;
    /**
     * 异或校验
     */
    private int xor;

    public String getNumber() {
        return number;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public byte[] getPhoto() {
        return photo;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public int getNum() {
        return num;
    }

    public int getXor() {
        return xor;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setXor(int xor) {
        this.xor = xor;
    }
}
