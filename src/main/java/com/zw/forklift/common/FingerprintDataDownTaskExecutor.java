/*
 * Sends fingerprint records to devices one at a time, taking them from a queue that callers fill.
 * After construction, a single task on the long-task executor takes each record and splits its
 * bytes into 800-byte packages. It sends each package as a 0x8900 message and waits up to 8
 * seconds for the device's general reply through CurrencyAnswerReplyWaiter, stopping at the first
 * missing or non-zero reply. The outcome is saved for the binding and pushed to each WebSocket
 * session watching the monitor. On full success it also registers an ack listener that waits for
 * the device's download result.
 */
package com.zw.forklift.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.DeviceHelper;
import com.zw.forklift.cache.CurrencyAnswerReplyWaiter;
import com.zw.forklift.domain.ForkliftDriverMonitorFpDO;
import com.zw.forklift.dto.device.ForkliftDeviceMsg;
import com.zw.forklift.dto.device.ForkliftSendFpMsg;
import com.zw.forklift.repository.ForkliftDriverMonitorDao;
import com.zw.forklift.ws.FingerprintWsSessionManager;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.push.common.SimpMessagingTemplateUtil;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.t808.oil.T808_0x8900;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 指纹数据下发任务
 */
@Component
public class FingerprintDataDownTaskExecutor {

    private final Logger logger = LoggerFactory.getLogger(FingerprintDataDownTaskExecutor.class);

    @Autowired
    private ThreadPoolTaskExecutor longTaskExecutor;

    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;

    @Autowired
    private SimpMessagingTemplateUtil simpMessagingTemplateUtil;

    @Autowired
    private ForkliftLoadAckWheelTimer loadAckWheelTimer;

    /**
     * Hands records to the single sender task. Default capacity is Integer.MAX_VALUE, so put does
     * not wait for room in normal use.
     */
    private final BlockingQueue<ForkliftDriverMonitorFpDO> fingerprintDataQueue = new LinkedBlockingQueue<>();

    public void sendFingerprintData(ForkliftDriverMonitorFpDO fingerprintData) {
        try {
            fingerprintDataQueue.put(fingerprintData);
        } catch (InterruptedException e) {
            logger.error("添加指纹数据下发队列异常", e);
        }
    }

    @PostConstruct
    public void startTasks(){
        // Runs after injection, so longTaskExecutor is set. One consumer means records go out
        // strictly in queue order.
        sendFingerprintDataTask();
    }

    /**
     * 从队列中逐条取出指纹数据并下发到终端
     */
    private void sendFingerprintDataTask(){
        longTaskExecutor.execute(()->{
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    ForkliftDriverMonitorFpDO fingerprintData = fingerprintDataQueue.take();
                    executeMsgDown(fingerprintData);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before leaving the loop so the executor thread
                    // still sees it.
                    Thread.currentThread().interrupt();
                    break;
                }catch (Exception e){
                    // Any other failure is logged and the loop moves on to the next record.
                    logger.error("终端指纹数据下发失败",e);
                }
            }
            logger.error("终端指纹数据下发任务被终止。。。");
        });
    }


    private void executeMsgDown(ForkliftDriverMonitorFpDO driverVehBound) {
        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(driverVehBound.getMonitorId());
        // Without a binding the record is skipped; no result is saved and no session is notified.
        if (Objects.isNull(bindDTO)) {
            logger.info("下发驾驶员[{},{}]指纹数据失败, 监控对象不存在,监控对象id：{}",
                driverVehBound.getName(), driverVehBound.getIdentityCard(), driverVehBound.getMonitorId());
            return;
        }
        String simCardNumber = bindDTO.getSimCardNumber();
        String monitorId = bindDTO.getId();
        List<ForkliftSendFpMsg> fpPackageInfo = this.subpackageData(driverVehBound);
        // Stays 0 only if every package replies 0. Otherwise it holds the largest reply result
        // seen, or 1 on timeout or interruption. Example: replies 0, 0, 2 stop after the third
        // package with sendResult 2.
        int sendResult = 0;
        for (ForkliftSendFpMsg pack : fpPackageInfo) {
            int msgSN = this.sendFingerprintToDevice(monitorId, pack, bindDTO);
            logger.info("开始下发驾驶员[{},{}]指纹数据到 {}, 总数据包 {}, 当前包 {}, 流水号 {}",
                driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(),
                fpPackageInfo.size(), pack.getPackageNo(), msgSN);
            CompletableFuture<Integer> replyFuture = CurrencyAnswerReplyWaiter.waitForReply(simCardNumber, msgSN);
            try {
                // Waits 8 s, well inside the waiter's own 30 s poll, so a silent device ends in
                // TimeoutException.
                Integer result = replyFuture.get(8, TimeUnit.SECONDS);
                sendResult = Math.max(result, sendResult);
                // A 0 reply moves on to the next package; any other result abandons the remaining
                // packages.
                if (Objects.equals(result, 0)) {
                    continue;
                } else {
                    break;
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                sendResult = 1;
                break;
            } finally {
                // Always unregisters the key, so a reply arriving after this point is ignored.
                CurrencyAnswerReplyWaiter.removeWait(simCardNumber, msgSN);
            }
        }
        if(!Objects.equals(sendResult, 0)){
            logger.info("下发驾驶员[{},{}]指纹数据到{}失败, 总数据包{}, 已发包数{}。" +
                    "设备未回通用应答或通用应答结果为失败",
                driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(),
                fpPackageInfo.size(), sendResult);
        }else{
            logger.info("下发驾驶员[{},{}]指纹数据到{}, 设备通用应答均为成功, 总数据包{}。等待设备上传指纹数据下载结果",
                driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(), fpPackageInfo.size());
            /**
             * 设备通用应答成功，需要添加一个定时等待，如果设备长时间未上传指纹下载结果
             * 则判定为下载失败
             */
            loadAckWheelTimer.addAckListener(driverVehBound.getBoundId(),
                driverVehBound.getDriverId(),driverVehBound.getMonitorId());
        }
        // The result is stored for the binding on both the success and failure paths.
        driverMonitorDao.updateSendResult(driverVehBound.getBoundId(),sendResult);
        Set<String> sessionIds = FingerprintWsSessionManager.INSTANCE.getSessions(monitorId);
        JSONObject msg = new JSONObject();
        msg.put("monitorId", monitorId);
        msg.put("driverId", driverVehBound.getDriverId());
        msg.put("result", sendResult);
        msg.put("control", 0);
        // Every session registered for this monitor receives the same JSON on
        // /topic/fingerprint/status.
        sessionIds.forEach(sessionId -> simpMessagingTemplateUtil.sendToSession("/topic/fingerprint/status",
            sessionId, msg.toJSONString()));
    }

    /**
     * 发送指纹数据到指定设备
     */
    private int sendFingerprintToDevice(String monitorId, ForkliftDeviceMsg forkliftDeviceMsg, BindDTO bindDTO) {
        // This per-monitor serial number is returned and becomes the msgSN used to match the
        // device's reply.
        int msgSNACK = DeviceHelper.serialNumber(monitorId);
        T808_0x8900<Object> sensorMsg = new T808_0x8900<>();
        sensorMsg.setType(0xfc);
        sensorMsg.setSum(1);
        // Each message carries exactly one package as its only sensor-data entry, with type 0xfc.
        sensorMsg.setSensorDatas(Collections.singletonList(forkliftDeviceMsg));
        String simCardNumber = bindDTO.getSimCardNumber();
        String deviceId = bindDTO.getDeviceId();
        String deviceType = bindDTO.getDeviceType();
        T808Message message = MsgUtil.get808Message(simCardNumber, 0x8900,
            msgSNACK, sensorMsg, deviceType);
        WebSubscribeManager.getInstance().sendMsgToAll(message, 0x8900, deviceId);
        SubscibeInfo subscibeInfo = new SubscibeInfo("admin", deviceId, msgSNACK, 1, 1);
        SubscibeInfoCache.getInstance().putTable(subscibeInfo);
        return msgSNACK;
    }

    /**
     * 数据分包
     */
    private List<ForkliftSendFpMsg> subpackageData(ForkliftDriverMonitorFpDO driverVehBound) {
        byte[] data = driverVehBound.getFingerprintData();
        String identity = driverVehBound.getIdentityCard();
        Integer fingerprintId = driverVehBound.getFingerprintId();
        String driverName = driverVehBound.getName();
        int subSize = 800;
        // Ceiling division. Example: 1700 bytes gives 2 with remainder 100, so 3 packages covering
        // 0–800, 800–1600 and 1600–1700. Empty data gives 0 packages, so no message is sent and
        // the record counts as success.
        int count = (data.length % subSize) == 0 ? data.length / subSize : data.length / subSize + 1;
        // A checksum over all the data goes in every package, alongside that package's own
        // checksum.
        int totalCheckSum = sumCheck(data);
        int end = 0;
        List<ForkliftSendFpMsg> fpPackageInfo = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            int start = end;
            // Each package starts where the previous one ended; only the last may be shorter than
            // 800.
            end = Math.min(start + subSize, data.length);
            byte[] packData = Arrays.copyOfRange(data, start, end);
            ForkliftSendFpMsg sendFpMsg = new ForkliftSendFpMsg();
            sendFpMsg.setControl(3);
            sendFpMsg.setNumber(identity);
            sendFpMsg.setDriver(driverName);
            sendFpMsg.setData(packData);
            sendFpMsg.setId(fingerprintId);
            // Package numbers are 1-based, running from 1 to count.
            sendFpMsg.setPackageNo(index + 1);
            sendFpMsg.setTotalCount(count);
            sendFpMsg.setTotalLen(data.length);
            sendFpMsg.setPackChecksum(this.sumCheck(packData));
            sendFpMsg.setTotalChecksum(totalCheckSum);
            fpPackageInfo.add(sendFpMsg);
        }
        return fpPackageInfo;
    }

    /**
     * 累加和校验
     */
    public Integer sumCheck(byte[] data) {
        int sum = 0;
        for (byte datum : data) {
            // Bytes are added as unsigned values 0–255.
            sum = sum + (datum & 0xff);
        }
        // Keeps only the low 4 bits. Example: 0xFF and 0x02 sum to 257, and 257 & 15 = 1. Int
        // overflow on huge inputs does not change these low bits.
        return (sum & 15);
    }

}
