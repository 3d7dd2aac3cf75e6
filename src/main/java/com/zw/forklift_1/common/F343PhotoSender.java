/*
 * Sends a driver photo to a forklift as a chain of 0x8900 messages, one slice of at most 512 bytes
 * per message, moving on only when the device acknowledges. sendPhoto splits the photo and sends
 * the first slice. It stores the message per monitor in msgCache and the remaining slices in
 * queueMap under "monitorId-serialNumber". sendNext is called with the acknowledged serial number.
 * It takes that queue, rewrites the cached message's serial number, slice, checksum and index,
 * files the queue under the new serial number and sends again. A missing or empty queue ends the
 * transfer and clears the cache.
 */
package com.zw.forklift_1.common;

import com.zw.common.SystemHelper;
import com.zw.common.utils.DeviceHelper;
import com.zw.forklift_1.dto.device.ForkliftDeviceMsgBody;
import com.zw.forklift_1.dto.device.ForkliftDriverPhotoMsg;
import com.zw.forklift_1.dto.device.ForkliftDriverPhotoPackage;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.t808.oil.T808_0x8900;

import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下发图片给叉车
 */
public class F343PhotoSender {
    /**
     * 消息ID
     */
    private static final int MSG_ID = 0x8900;
    /**
     * 最大包大小
     */
    private static final int MAX_PACK_SIZE = 512;

    /**
     * 消息缓存
     */
    private static final Map<String, T808Message> msgCache = new ConcurrentHashMap<>();
    /**
     * 消息队列
     */
    private static final Map<String, Deque<byte[]>> queueMap = new ConcurrentHashMap<>();

    /**
     * 发送图片
     *
     * @param bindDTO 绑定信息
     * @param body    协议消息体
     * @return 下发使用的消息流水号
     */
    public static int sendPhoto(BindDTO bindDTO, T808_0x8900<ForkliftDeviceMsgBody> body) {
        // 车辆监控对象
        String monitorId = bindDTO.getId();
        // 得到司机图片信息
        ForkliftDriverPhotoMsg driverInfo = (ForkliftDriverPhotoMsg) body.getSensorDatas().get(0);
        // 获取图片数据
        byte[] photo = driverInfo.getPhoto();
        // 按照最大包大小分包,放到队列中
        Deque<byte[]> packs = splitByteArray(photo);
        // 获取消息流水号
        int serialNumber = DeviceHelper.serialNumber(monitorId);
        // 创建第一包图片信息
        ForkliftDriverPhotoPackage photoPack = new ForkliftDriverPhotoPackage();
        photoPack.setControl(0x05);
        photoPack.setNumber(driverInfo.getNumber());
        // A 1,300-byte photo gives totalLen 1300, packageSize 3 and num 1 in this first package.
        photoPack.setTotalLen(photo.length);
        photoPack.setPackageSize(packs.size());
        photoPack.setNum(1);
        // Polling leaves only the remaining slices in packs. An empty photo gives an empty deque,
        // so this is null and the method fails before anything is cached or sent.
        byte[] bytes = packs.pollFirst();
        if (bytes == null) {
            throw new RuntimeException("照片数据为空");
        }
        photoPack.setPhoto(bytes);
        photoPack.setXor(xorByteArray(bytes));
        body.setType(0xFE);
        // The caller's body object is reused, and its sensor data now holds only the photo package
        // in place of the driver info.
        body.setSensorDatas(Collections.singletonList(photoPack));
        // 生成消息
        String simCardNumber = bindDTO.getSimCardNumber();
        String deviceId = bindDTO.getDeviceId();
        String deviceType = bindDTO.getDeviceType();
        T808Message message = MsgUtil.get808Message(simCardNumber, MSG_ID, serialNumber, body, deviceType);
        // 把消息放到缓存中,等待下一次下发
        msgCache.put(monitorId, message);
        // 队列中拆分后的消息
        queueMap.put(monitorId + "-" + serialNumber, packs);

        // 订阅发送的消息类型
        SubscibeInfo subscibeInfo = new SubscibeInfo(SystemHelper.getCurrentUsername(),
                deviceId, serialNumber, 1, 3);
        // The subscription is registered before sending and uses the same device id and serial
        // number as the message.
        SubscibeInfoCache.getInstance().putTable(subscibeInfo);
        // 发送给808硬件服务
        WebSubscribeManager.getInstance().sendMsgToAll(message, MSG_ID, deviceId);

        // This is the first message's serial number only, because each later package takes a fresh
        // serial number in sendNext.
        return serialNumber;
    }

    /**
     * 发送下一包
     *
     * @param monitorId 监控对象id
     * @param deviceId 设备id
     * @param msgSNACK 设备给的应答消息流水号
     */
    public static void sendNext(String monitorId, String deviceId, int msgSNACK) {
        // 先找到队列
        String key = monitorId + "-" + msgSNACK;
        // Removing rather than reading means each serial's queue is consumed once, so a repeated
        // ack for the same serial takes the empty path below.
        Deque<byte[]> packs = queueMap.remove(key);
        // 如果消息全部发送完毕,则清除缓存
        if (packs == null || packs.isEmpty()) {
            msgCache.remove(monitorId);
            return;
        }
        // 找到消息
        T808Message message = msgCache.get(monitorId);
        if (message==null) {
            return;
        }
        int serialNumber = DeviceHelper.serialNumber(monitorId);
        // The cached message is changed in place and resent, so each package gets a new serial
        // number from the same monitor's sequence.
        message.getMsgHead().setMsgSN(serialNumber);
        T808_0x8900<ForkliftDeviceMsgBody> body = (T808_0x8900<ForkliftDeviceMsgBody>) message.getMsgBody();
        ForkliftDriverPhotoPackage driverInfo = (ForkliftDriverPhotoPackage) body.getSensorDatas().get(0);
        int num = driverInfo.getNum();
        // 赋值下一包数据
        byte[] bytes = packs.pollFirst();
        if (bytes == null) {
            throw new RuntimeException("照片数据为空");
        }
        driverInfo.setPhoto(bytes);
        driverInfo.setXor(xorByteArray(bytes));
        // num counts from 1, so the third slice goes out with num 3.
        driverInfo.setNum(num + 1);

        // 把队列重新放回缓存
        queueMap.put(monitorId + "-" + serialNumber, packs);

        // 订阅发送的消息类型
        SubscibeInfo subscibeInfo = new SubscibeInfo(SystemHelper.getCurrentUsername(),
                deviceId, serialNumber, 1, 3);
        SubscibeInfoCache.getInstance().putTable(subscibeInfo);
        // 发送给808硬件服务
        WebSubscribeManager.getInstance().sendMsgToAll(message, MSG_ID, deviceId);
    }

    /**
     * 将一个字节数组按照指定大小拆分
     *
     * @param array 字节数组
     * @return 拆分后的字节队列
     */
    private static Deque<byte[]> splitByteArray(byte[] array) {
        Deque<byte[]> result = new LinkedList<>();
        int length = array.length;
        // 1,300 bytes gives the slices [0,512), [512,1024) and [1024,1300), so only the last slice
        // can be shorter.
        for (int i = 0; i < length; i += MAX_PACK_SIZE) {
            int end = Math.min(length, i + MAX_PACK_SIZE);
            result.add(Arrays.copyOfRange(array, i, end));
        }
        return result;
    }

    /**
     * 对一个字节数组执行异或操作
     *
     * @param data 字节数组
     * @return 异或结果
     */
    private static byte xorByteArray(byte[] data) {
        // The checksum XORs every byte of the slice and is 0 for an empty slice, so the bytes 0x01
        // and 0x03 give 0x02.
        byte result = 0;
        for (byte b : data) {
            result ^= b;
        }
        return result;
    }
}
