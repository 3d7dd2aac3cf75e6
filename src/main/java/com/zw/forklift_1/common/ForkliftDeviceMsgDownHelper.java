/*
 * Builds downlink commands for forklift terminals and sends them to devices: driver add, driver
 * delete, driver photo, full driver list, clear all drivers, face features, and work-area add or
 * remove. Each public method builds a body and hands it, as a supplier, to the seven-argument
 * sendMsgToDevice. Driver commands are wrapped as a single-entry T808_0x8900. Area commands use
 * 0x8602, 0x8600, 0x8604 or T808_0x8607 bodies. That method loads the binding from Redis and sends
 * photo bodies for terminals whose type does not start with F342 through F343PhotoSender;
 * everything else goes through commonSend, which caches a reply subscription and schedules the
 * send 500 ms later. Both paths record the status through SendHelper and return a
 * ForkliftMsgDownBack holding the record id, serial number and status.
 */
package com.zw.forklift_1.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.SystemHelper;
import com.zw.common.exception.BusinessException;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.DeviceHelper;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift_1.dto.bind.ForkliftDriverRelatedDetailDTO;
import com.zw.forklift_1.dto.device.ForkliftDeviceMsgBody;
import com.zw.forklift_1.dto.device.ForkliftDriverFaceFeatureMsg;
import com.zw.forklift_1.dto.device.ForkliftDriverPhotoMsg;
import com.zw.forklift_1.dto.device.ForkliftInputOrDelMsg;
import com.zw.forklift_1.dto.device.ForkliftMsgDownBack;
import com.zw.forklift_1.dto.device.ForkliftMsgDriverEntity;
import com.zw.forklift_1.dto.device.ForkliftSendAllDriverMsg;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.core.SendParam;
import com.zw.platform.domain.functionconfig.Circle;
import com.zw.platform.domain.functionconfig.FenceInfo;
import com.zw.platform.domain.functionconfig.Polygon;
import com.zw.platform.domain.functionconfig.Rectangle;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.platform.service.core.F3SendStatusProcessService;
import com.zw.platform.util.CommonUtil;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.SendHelper;
import com.zw.platform.util.common.DirectiveStatusEnum;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.msg.t808.T808MsgBody;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.protocol.util.ProtocolTypeUtil;
import com.zw.talkback.util.common.QueryFunction;
import com.zw.ws.common.EntitiesMappingHelper;
import com.zw.ws.entity.t808.location.defence.CircleAreaItem;
import com.zw.ws.entity.t808.location.defence.PolygonNodeItem;
import com.zw.ws.entity.t808.location.defence.RectangleAreaItem;
import com.zw.ws.entity.t808.location.defence.T8080x8602;
import com.zw.ws.entity.t808.location.defence.T808Msg0x8600;
import com.zw.ws.entity.t808.location.defence.T808Msg0x8604;
import com.zw.ws.entity.t808.location.defence.T808_0x8607;
import com.zw.ws.entity.t808.oil.T808_0x8900;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * All per-send data lives in locals and arguments; the only instance fields are the three injected
 * services, which are only read.
 */
@Component
public class ForkliftDeviceMsgDownHelper {

    private static final Logger log = LoggerFactory.getLogger(ForkliftDeviceMsgDownHelper.class);

    @Autowired
    private SendHelper sendHelper;

    @Autowired
    private PlatformMediaService mediaService;

    @Autowired
    private F3SendStatusProcessService f3SendStatusProcessService;

    /**
     * Per-driver record type, formatted with the driver id: driver "d1" gives
     * "F3-8900-FORKLIFT-d1". As a result, input, delete and photo commands for one driver share
     * one parameter-status type.
     */
    private static final String DEFAULT_PARAM_TYPE = "F3-8900-FORKLIFT-%s";

    /**
     * Vehicle-wide record types carry no driver id, so each send first looks up the monitor's last
     * record of that type with getLastSendParamID and reuses it.
     */
    public static final String DEFAULT_ALL_PARAM_TYPE = "F3-8900-FORKLIFT-ALL";

    public static final String DEFAULT_UNBIND_ALL_PARAM_TYPE = "F3-8900-FORKLIFT-UNBIND_ALL";

    public static final String DEFAULT_WORK_AREA_SEND = "F3-WORK-AREA-SEND";

    public static final String DEFAULT_WORK_AREA_UNBIND = "F3-WORK-AREA-UNBIND";

    /**
     * Formatted with the driver id like the per-driver type, but kept separate so face-feature
     * sends have their own status records.
     */
    public static final String DEFAULT_DRIVER_FACE = "F3-8900-FORKLIFT-FEATURE-%s";

    /**
     * 下发驾驶员信息下发给设备
     *
     * @param relatedDetail
     * @return
     */
    public ForkliftMsgDownBack sendInputMsgToDevice(ForkliftDriverRelatedDetailDTO relatedDetail) {
        // Control 1 with type 0 here, against control 1 with type 1 in
        // sendDriverUnBindMsgToDevice, is the only header difference between the input and delete
        // bodies.
        ForkliftInputOrDelMsg deviceMsgBody = new ForkliftInputOrDelMsg();
        deviceMsgBody.setControl(1);
        deviceMsgBody.setType(0);
        deviceMsgBody.setNumber(relatedDetail.getCredentialNum());
        deviceMsgBody.setName(relatedDetail.getName());
        deviceMsgBody.setWorkStatus(relatedDetail.getWorkStatus());
        // The expiry date must be non-null; a null date throws NullPointerException here, before
        // any binding check. The yyMMdd pattern packs it into six digits, two each for year, month
        // and day.
        deviceMsgBody.setCredentialExpireDate(relatedDetail.getCredentialExpireDate().format(DateUtil.getFormatter("yyMMdd")));

        // The relation's directive id serves as the status record id. The body supplier runs only
        // after the binding lookup succeeds.
        return sendMsgToDevice(relatedDetail.getMonitorId(), String.format(DEFAULT_PARAM_TYPE, relatedDetail.getDriverId()),
                relatedDetail.getDirectiveId(), 0x8900, () -> assembleForkliftMsg(deviceMsgBody));
    }

    /**
     * 下发驾驶员删除信息下发给设备
     *
     * @param relatedDetail
     * @return
     * @param sendBeforeFunction
     */
    public ForkliftMsgDownBack sendDriverUnBindMsgToDevice(ForkliftDriverRelatedDetailDTO relatedDetail, SendBeforeFunction sendBeforeFunction) {
        ForkliftInputOrDelMsg deviceMsgBody = new ForkliftInputOrDelMsg();
        deviceMsgBody.setControl(1);
        deviceMsgBody.setType(1);
        deviceMsgBody.setNumber(relatedDetail.getCredentialNum());
        return sendMsgToDeviceNew(relatedDetail.getMonitorId(), String.format(DEFAULT_PARAM_TYPE, relatedDetail.getDriverId()),
                relatedDetail.getDirectiveId(), 0x8900, () -> assembleForkliftMsg(deviceMsgBody), sendBeforeFunction);
    }

    /**
     * 流程执行到下载照片时，下载照片，封装单独的对象，其他的不用
     *
     * @param relatedDetail
     * @return
     */
    public ForkliftMsgDownBack sendDriverPhotoMsgToDevice(ForkliftDriverRelatedDetailDTO relatedDetail) {
        // Control 5 is later combined with the 0xfd wrapper from assembleDriverMsg;
        // sendMsgToDevice checks exactly that pair to choose the photo path.
        ForkliftDriverPhotoMsg deviceMsgBody = new ForkliftDriverPhotoMsg();
        deviceMsgBody.setControl(5);
        deviceMsgBody.setNumber(relatedDetail.getCredentialNum());
        // The photo is downloaded eagerly, before the binding check. Any exception from the
        // download is replaced by a BusinessException with the message 驾驶员照片下载失败.
        try {
            deviceMsgBody.setPhoto(mediaService.downLoadFile(relatedDetail.getHeadPortraitUrl()));
        } catch (Exception e) {
            throw new BusinessException("驾驶员照片下载失败");
        }
        return sendMsgToDevice(relatedDetail.getMonitorId(), String.format(DEFAULT_PARAM_TYPE, relatedDetail.getDriverId()),
            relatedDetail.getDirectiveId(), 0x8900, () -> assembleDriverMsg(deviceMsgBody));
    }

    /**
     * 一键下发车辆下所有驾驶员下发给设备
     *
     * @param monitorId
     * @return
     */
    public ForkliftMsgDownBack sendAllDriver(String monitorId, List<ForkliftDriverRelatedDetailDTO> relatedDetails) {
        // The count field is the list size and each driver becomes one entity. An empty list sends
        // number 0 with no drivers, and a null list throws here.
        ForkliftSendAllDriverMsg sendAllDriverMsg = new ForkliftSendAllDriverMsg();
        sendAllDriverMsg.setControl(3);
        sendAllDriverMsg.setNumber(relatedDetails.size());
        sendAllDriverMsg.setDrivers(relatedDetails.stream().map(this::buildDriverEntity).collect(Collectors.toList()));

        // Reusing the monitor's last record of the ALL type means repeated one-click sends update
        // one record rather than per-driver directive ids.
        String paramId = sendHelper.getLastSendParamID(monitorId, null, DEFAULT_ALL_PARAM_TYPE);
        return sendMsgToDevice(monitorId, DEFAULT_ALL_PARAM_TYPE, paramId, 0x8900, () -> assembleForkliftMsg(sendAllDriverMsg));
    }


    /**
     * Same fields and yyMMdd expiry formatting as the single input body; control and type are not
     * set per entity, only on the enclosing list message.
     */
    private ForkliftMsgDriverEntity buildDriverEntity(ForkliftDriverRelatedDetailDTO relatedDetailDTO) {
        ForkliftMsgDriverEntity driverEntity = new ForkliftMsgDriverEntity();
        driverEntity.setNumber(relatedDetailDTO.getCredentialNum());
        driverEntity.setName(relatedDetailDTO.getName());
        driverEntity.setWorkStatus(relatedDetailDTO.getWorkStatus());
        driverEntity.setCredentialExpireDate(relatedDetailDTO.getCredentialExpireDate().format(DateUtil.getFormatter("yyMMdd")));
        return driverEntity;
    }

    /**
     * 一键取消车辆下所有的驾驶员下发给设备
     * @param sendFunction 下发前的一些方法
     */
    public ForkliftMsgDownBack sendUnbindAllDriver(String monitorId, SendBeforeFunction sendFunction) {
        // The body carries only control 4. The caller's sendFunction receives the serial number
        // before sending and is skipped when the device is offline.
        ForkliftDeviceMsgBody deviceMsgBody = new ForkliftDeviceMsgBody();
        deviceMsgBody.setControl(4);
        String paramId = sendHelper.getLastSendParamID(monitorId, null, DEFAULT_UNBIND_ALL_PARAM_TYPE);
        return sendMsgToDeviceNew(monitorId, DEFAULT_UNBIND_ALL_PARAM_TYPE, paramId, 0x8900, () -> assembleForkliftMsg(deviceMsgBody), sendFunction);
    }

    /**
     * Unlike the other driver sends, the feature code is fetched inside the supplier. It therefore
     * runs only when the binding exists, and any exception it throws surfaces as the generic 下发失败
     * RuntimeException.
     */
    public ForkliftMsgDownBack sendDriverFaceFeature(ForkliftDriverRelatedDetailDTO relatedDetail, QueryFunction<String> getFeatureCodeFunction) {
        return sendFaceFeatureMsgToDevice(relatedDetail.getMonitorId(), String.format(DEFAULT_DRIVER_FACE, relatedDetail.getDriverId()),
            relatedDetail.getDirectiveId(), 0x8900, () -> {
                String faceFeatureCode = getFeatureCodeFunction.execute();
                ForkliftDriverFaceFeatureMsg deviceMsgBody = new ForkliftDriverFaceFeatureMsg();
                deviceMsgBody.setControl(1);
                deviceMsgBody.setType(0);
                deviceMsgBody.setNumber(relatedDetail.getCredentialNum());
                deviceMsgBody.setData(faceFeatureCode);
                return assembleDriverMsg(deviceMsgBody);
            });


    }

    /**
     * Wraps one body as a single sensor entry of type 0xfc with sum 1. assembleDriverMsg differs
     * only in using type 0xfd, and sendMsgToDevice inspects that type value to find photo bodies.
     */
    private T808_0x8900<ForkliftDeviceMsgBody> assembleForkliftMsg(ForkliftDeviceMsgBody msgBody) {
        T808_0x8900<ForkliftDeviceMsgBody> t808MsgBody = new T808_0x8900<>();
        t808MsgBody.setType(0xfc);
        t808MsgBody.setSum(1);
        t808MsgBody.setSensorDatas(Collections.singletonList(msgBody));

        return t808MsgBody;
    }
    private T808_0x8900<ForkliftDeviceMsgBody> assembleDriverMsg(ForkliftDeviceMsgBody msgBody) {
        T808_0x8900<ForkliftDeviceMsgBody> t808MsgBody = new T808_0x8900<>();
        t808MsgBody.setType(0xfd);
        t808MsgBody.setSum(1);
        t808MsgBody.setSensorDatas(Collections.singletonList(msgBody));

        return t808MsgBody;
    }


    /**
     * 通用给设备下发消息
     *
     * @param monitorID   监控对象ID
     * @param paramType   参数类型
     * @param paramID     消息ID
     * @param orderNumber 下发的指令Id
     * @param function    下发消息体方法
     * @return 消息状态对象
     */
    private ForkliftMsgDownBack sendMsgToDevice(String monitorID, String paramType, String paramID, int orderNumber,
                                                QueryFunction<? extends T808MsgBody> function) {
        // Plain send: no pre-send callback and reply id 0x0001, which commonSend also uses to pick
        // subscription flag 2.
        return sendMsgToDevice(monitorID, paramType, paramID, orderNumber, function, null, 1);
    }

    /**
     * Same as the plain send but passes the caller's pre-send callback; the delete, unbind-all and
     * area-unbind commands use it.
     */
    private ForkliftMsgDownBack sendMsgToDeviceNew(String monitorID, String paramType, String paramID, int orderNumber,
        QueryFunction<? extends T808MsgBody> function, SendBeforeFunction sendFunction) {
        return sendMsgToDevice(monitorID, paramType, paramID, orderNumber, function, sendFunction, 1);
    }

    private ForkliftMsgDownBack sendFaceFeatureMsgToDevice(String monitorID, String paramType, String paramID, int orderNumber,
        QueryFunction<? extends T808MsgBody> function) {
        // The face feature acknowledgement 0x0900 is subscribed instead of 0x0001.
        return sendMsgToDevice(monitorID, paramType, paramID, orderNumber, function, null, 0x0900);
    }

    /**
     * A missing binding throws BusinessException before the try block, so callers receive it
     * unchanged. Every exception raised after that, including a BusinessException from body
     * building or sending, is rethrown as RuntimeException("下发失败").
     */
    private ForkliftMsgDownBack sendMsgToDevice(String monitorID, String paramType, String paramID, int orderNumber,
                                                QueryFunction<? extends T808MsgBody> function, SendBeforeFunction sendFunction, int respMsgId) {
        // 绑定信息
        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(monitorID);
        if (bindDTO == null) {
            throw new BusinessException("车辆不存在");
        }
        try {
            // The supplier runs here, after the binding is known. For area sends with an unknown
            // fence type it returns null, and that null is passed to commonSend as the message
            // body.
            T808MsgBody msgBody = function.execute();
            String terminalType = bindDTO.getTerminalType();
            // Photo bodies are rerouted only when the terminal type is present and does not start
            // with F342. A null terminal type or an F342 terminal falls through to the ordinary
            // 0x8900 path.
            if (terminalType != null && !terminalType.startsWith("F342") && msgBody instanceof T808_0x8900) {
                T808_0x8900<ForkliftDeviceMsgBody> body = (T808_0x8900<ForkliftDeviceMsgBody>) msgBody;
                // get(0) relies on both wrapper builders always holding exactly one sensor entry.
                if (body.getType() == 0xfd && body.getSensorDatas().get(0).getControl() == 5) {
                    return sendF343Photo(bindDTO, body, paramID, paramType);
                }
            }
            return commonSend(monitorID, paramType, paramID, orderNumber, msgBody, sendFunction, respMsgId, bindDTO);
        } catch (Exception e) {
            throw new RuntimeException("下发失败");
        }
    }

    /**
     * On this path there is no pre-send callback, no reply subscription and no delay, and the
     * command number and reply id are not used. The serial number comes from
     * F343PhotoSender.sendPhoto.
     */
    private ForkliftMsgDownBack sendF343Photo(BindDTO bindDTO, T808_0x8900<ForkliftDeviceMsgBody> body, String paramID, String paramType) {
        String monitorID = bindDTO.getId();
        int msgSno = 0;
        // Starts as offline with serial 0 and sends only to an online monitor. An offline monitor
        // still gets its status record updated and receives DEVICE_OFFLINE back.
        int status = DirectiveStatusEnum.DEVICE_OFFLINE.getNum();
        if (MonitorUtils.isOnLine(monitorID)) {
            msgSno = F343PhotoSender.sendPhoto(bindDTO, body);
            status = DirectiveStatusEnum.ISSUED.getNum();
        }
        // The id returned by updateParameterStatus replaces paramID and is what the caller
        // receives. The last argument joins monitor id and type: "m1" with "F3-8900-FORKLIFT-ALL"
        // gives "m1F3-8900-FORKLIFT-ALL".
        paramID = sendHelper.updateParameterStatus(paramID, msgSno, status, monitorID, paramType, monitorID + paramType);
        if (status == DirectiveStatusEnum.ISSUED.getNum()) {
            SendParam sendParam = new SendParam();
            sendParam.setMsgSNACK(msgSno);
            sendParam.setParamId(paramID);
            sendParam.setVehicleId(monitorID);
            // Only issued commands are registered with the F3 send-status service, with their
            // serial number, record id and monitor id; offline results skip this step.
            f3SendStatusProcessService.updateSendParam(sendParam, 7);
        }
        ForkliftMsgDownBack msgDownBack = new ForkliftMsgDownBack();
        msgDownBack.setParamId(paramID);
        msgDownBack.setMsgNum(msgSno);
        msgDownBack.setStatus(status);
        return msgDownBack;
    }

    /**
     * Order matters: take a serial number, run the pre-send callback with it, build the 808 frame
     * with that same number, cache the reply subscription, then queue the send.
     */
    private ForkliftMsgDownBack commonSend(String monitorID, String paramType, String paramID, int orderNumber, T808MsgBody msgBody, SendBeforeFunction sendFunction, int respMsgId, BindDTO bindDTO) throws Exception {
        int msgSno = 0;
        int status = DirectiveStatusEnum.DEVICE_OFFLINE.getNum();
        if (MonitorUtils.isOnLine(monitorID)) {
            // 获取sim卡号
            String simCardNumber = bindDTO.getSimCardNumber();
            // 终端ID
            String deviceId = bindDTO.getDeviceId();
            // 协议类型
            String deviceType = bindDTO.getDeviceType();
            // 获取消息流水号
            Integer serialNumber = DeviceHelper.serialNumber(monitorID);

            // The callback sees the serial number before the frame is built, so anything it stores
            // can be matched to the device reply.
            if (Objects.nonNull(sendFunction)) {
                sendFunction.execute(serialNumber);
            }

            T808Message message = MsgUtil.get808Message(simCardNumber, orderNumber, serialNumber, msgBody, deviceType);

            // 缓存订阅信息
            SubscibeInfo subscibeInfo = new SubscibeInfo(SystemHelper.getCurrentUsername(), deviceId, serialNumber, respMsgId, respMsgId == 0x0001 ? 2 : 0);
            // The subscription is cached before the delayed send is queued, so a reply can be
            // matched by device id, serial number and reply id. The last constructor value is 2
            // only for 0x0001 replies and 0 otherwise, for example for face-feature 0x0900
            // replies.
            SubscibeInfoCache.getInstance().putTable(subscibeInfo);
            // 延后下发
            ForkliftDelayTaskUtil.addDelayTask(() -> {
                // Runs 500 ms later through ForkliftDelayTaskUtil. A failure here is only logged
                // and does not change the ISSUED status this method returns.
                try {
                    WebSubscribeManager.getInstance().sendMsgToAll(message, orderNumber, deviceId);
                } catch (Exception e) {
                    log.error("叉车消息下发延迟下发失败", e);
                }
            }, 500L, TimeUnit.MILLISECONDS);
            // ISSUED is set once the send is queued, not when the device replies; the returned
            // serial number is the one used in both the frame and the subscription.
            msgSno = serialNumber;
            status = DirectiveStatusEnum.ISSUED.getNum();
        }

        // Same status recording and send-status registration as in sendF343Photo, so both paths
        // leave identical records.
        paramID = sendHelper.updateParameterStatus(paramID, msgSno, status, monitorID, paramType, monitorID + paramType);
        if (status == DirectiveStatusEnum.ISSUED.getNum()) {
            SendParam sendParam = new SendParam();
            sendParam.setMsgSNACK(msgSno);
            sendParam.setParamId(paramID);
            sendParam.setVehicleId(monitorID);
            f3SendStatusProcessService.updateSendParam(sendParam, 7);
        }
        ForkliftMsgDownBack msgDownBack = new ForkliftMsgDownBack();
        msgDownBack.setParamId(paramID);
        msgDownBack.setMsgNum(msgSno);
        msgDownBack.setStatus(status);
        return msgDownBack;
    }

    /**
     * 下发新增叉车作业区域
     *
     * @param monitorId 车辆ID
     * @param areaInfo  区域信息
     * @return 下发信息
     */
    public ForkliftMsgDownBack sendForkliftWorkArea(String monitorId, JSONObject areaInfo) {
        // The fence type picks both the command number and the body builder, so the two switches
        // must list the same three types. An unknown type yields command 0 and a null body.
        String areaType = areaInfo.getString("fenceType");
        String paramId = sendHelper.getLastSendParamID(monitorId, null, DEFAULT_WORK_AREA_SEND);
        // A null fenceType throws NullPointerException from this switch, outside the try block of
        // sendMsgToDevice, so it is not rewrapped.
        int msgOrder = getSendOrderByAreaType(areaType);
        return sendMsgToDevice(monitorId, DEFAULT_WORK_AREA_SEND, paramId, msgOrder, () -> getWorkAreaMsgBody(areaInfo, monitorId));
    }

    private T808MsgBody getWorkAreaMsgBody(JSONObject areaInfo, String monitorId) {
        String areaType = areaInfo.getString("fenceType");
        // The protocol type read from the monitor's Redis hash decides whether the area item gets
        // its 2019-protocol fields initialised.
        String deviceType = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "deviceType");
        switch (areaType) {
            case "zw_m_rectangle":
                return assembleRectangleMsg(areaInfo, deviceType);
            case "zw_m_circle":
                return assembleCircleMsg(areaInfo, deviceType);
            case "zw_m_polygon":
                return assemblePolygon(areaInfo, deviceType);
            // Unreachable for a null type, because getSendOrderByAreaType has already switched on
            // the same value.
            default:
                return null;
        }
    }

    private T8080x8602 assembleRectangleMsg(JSONObject areaInfo, String deviceType) {
        Rectangle rectangleInfo = areaInfo.getObject("fenceData", Rectangle.class);
        T8080x8602 rectangleDefenceInfo = new T8080x8602();
        rectangleDefenceInfo.setSetParam(0);
        List<RectangleAreaItem> rectangleAreaItems = new ArrayList<>();
        RectangleAreaItem rectangleAreaItem = new RectangleAreaItem();
        // 唯一协议编号
        rectangleAreaItem.setRectangleAreaId(CommonUtil.abs(rectangleInfo.getId().replaceAll("-", "").hashCode()));
        //左上和右下角经纬度
        double[] leftLocation = EntitiesMappingHelper.getCoordinates(rectangleInfo.getLeftLatitude(), rectangleInfo.getLeftLongitude());
        // getCoordinates returns latitude at index 0 and longitude at index 1; both corners are
        // read the same way.
        rectangleAreaItem.setLeftTopLatitude(leftLocation[0]);
        rectangleAreaItem.setLeftTopLongitude(leftLocation[1]);
        double[] rightLocation = EntitiesMappingHelper.getCoordinates(rectangleInfo.getRightLatitude(), rectangleInfo.getRightLongitude());
        rectangleAreaItem.setRightBottomLatitude(rightLocation[0]);
        rectangleAreaItem.setRightBottomLongitude(rightLocation[1]);
        //区域名称
        rectangleAreaItem.setRectangleAreaName(rectangleInfo.getName());
        // The length is the String character count of the name.
        rectangleAreaItem.setRectangleAreaNameLength(rectangleInfo.getName().length());
        //补充叉车预留字段
        rectangleAreaItem.setRectangleAreaProperty(0x30L);

        // initParam2019 runs only when the device type is in the 2019 protocol set, and before the
        // item is added to the message.
        if (ProtocolTypeUtil.getAll2019Protocol().contains(deviceType)) {
            rectangleAreaItem.initParam2019();
        }

        rectangleAreaItems.add(rectangleAreaItem);
        rectangleDefenceInfo.setAreaSum(rectangleAreaItems.size());
        rectangleDefenceInfo.setAreaParams(rectangleAreaItems);
        return rectangleDefenceInfo;
    }

    private T808Msg0x8600 assembleCircleMsg(JSONObject areaInfo, String deviceType) {
        Circle circle = areaInfo.getObject("fenceData", Circle.class);
        List<CircleAreaItem> circleAreaItems = new ArrayList<>();
        CircleAreaItem circleAreaItem = new CircleAreaItem();
        double[] resultLocation = EntitiesMappingHelper.getCoordinates(circle.getLatitude(), circle.getLongitude());
        circleAreaItem.setCenterLatitude(resultLocation[0]);
        circleAreaItem.setCenterLongitude(resultLocation[1]);
        // The circle's area id is derived from its own id in the same way as the rectangle's.
        Integer contrastNumber = CommonUtil.abs(circle.getId().replaceAll("-", "").hashCode());
        circleAreaItem.setCircleAreaId(contrastNumber);
        circleAreaItem.setCircleAreaName(circle.getName());
        circleAreaItem.setCircleAreaNameLength(circle.getName().length());
        circleAreaItem.setRadius(circle.getRadius());
        if (ProtocolTypeUtil.getAll2019Protocol().contains(deviceType)) {
            circleAreaItem.initParam2019();
        }
        //补充叉车预留字段
        circleAreaItem.setCircleAreaProperty(0x30L);
        // 圆形区域
        circleAreaItems.add(circleAreaItem);
        T808Msg0x8600 circleDefenceInfo = new T808Msg0x8600();
        circleDefenceInfo.setSetParam(0);
        circleDefenceInfo.setAreaSum(circleAreaItems.size());
        // Circle and polygon items are added to lists the message objects already hold, while the
        // rectangle gets a newly built list set on it.
        circleDefenceInfo.getAreaParams().addAll(circleAreaItems);
        return circleDefenceInfo;
    }


    private T808Msg0x8604 assemblePolygon(JSONObject areaInfo, String deviceType) {
        // The polygon's area id comes from the top-level fenceInfoId rather than from a fenceData
        // entry, and its name from the first point. An empty point list throws inside the
        // supplier, which surfaces as 下发失败.
        String fenceId = areaInfo.getString("fenceInfoId");
        List<Polygon> polygonPoints = areaInfo.getJSONArray("fenceData").toJavaList(Polygon.class);
        List<PolygonNodeItem> polygonNodeItems = EntitiesMappingHelper.mappingPolygons(polygonPoints);
        T808Msg0x8604 polygonDefenceInfo = new T808Msg0x8604();
        Integer contrastNumber = CommonUtil.abs(fenceId.replaceAll("-", "").hashCode());
        polygonDefenceInfo.setAreaId(contrastNumber);
        String polygonName = polygonPoints.get(0).getName();
        polygonDefenceInfo.setPolygonAreaName(polygonName);
        polygonDefenceInfo.setTopSum(polygonNodeItems.size());
        // Both the vertex total and the per-package vertex count equal the full node count, so
        // every vertex goes into this one message.
        polygonDefenceInfo.setPackageVertexCount(polygonNodeItems.size());
        //补充叉车预留字段
        polygonDefenceInfo.setAreaParam(0x30L);
        if (ProtocolTypeUtil.getAll2019Protocol().contains(deviceType)) {
            polygonDefenceInfo.initParam2019();
        }
        polygonDefenceInfo.getTopItems().addAll(polygonNodeItems);
        return polygonDefenceInfo;
    }


    /**
     * Add command numbers per fence type. The delete numbers at 475 are each one higher: 0x8602 to
     * 0x8603, 0x8600 to 0x8601, 0x8604 to 0x8605.
     */
    private int getSendOrderByAreaType(String areaType) {
        switch (areaType) {
            case "zw_m_rectangle":
                return 0x8602;
            case "zw_m_circle":
                return 0x8600;
            case "zw_m_polygon":
                return 0x8604;
            default:
                return 0;
        }
    }

    /**
     * 下发解除叉车作业区域
     *
     * @param monitorId 车辆Id
     * @param fenceInfo 区域信息
     * @param sendFunction 下发前的操作
     * @return 下发信息
     */
    public ForkliftMsgDownBack sendUnbindForkliftWorkArea(String monitorId, FenceInfo fenceInfo, SendBeforeFunction sendFunction) {
        String paramId = sendHelper.getLastSendParamID(monitorId, null, DEFAULT_WORK_AREA_UNBIND);
        // The stored fence's type picks the delete command number, while the body is always a
        // single-id T808_0x8607 built from fenceInfo.getId().
        int unbindAreaOrdNumber = getUnbindOrderNumByAreaType(fenceInfo.getType());
        return sendMsgToDeviceNew(monitorId, DEFAULT_WORK_AREA_UNBIND, paramId, unbindAreaOrdNumber, () -> getUnbindWorkAreaMsgBody(fenceInfo.getId()), sendFunction);
    }

    private T808MsgBody getUnbindWorkAreaMsgBody(String areaId) {
        T808_0x8607 deleteDefenceCommand = new T808_0x8607();
        deleteDefenceCommand.setAreaSum(1);
        // Derives the device area id exactly as the add builders do, removing dashes and then
        // hashing, so an unbind targets the id that was sent. For id "a-b", "ab".hashCode() is
        // 97*31+98 = 3105.
        int deviceAreaId = CommonUtil.abs(areaId.replaceAll("-", "").hashCode());
        deleteDefenceCommand.getAreaIDs().add(String.valueOf(deviceAreaId));
        return deleteDefenceCommand;
    }

    /**
     * A null type throws NullPointerException from the switch, and an unknown type returns command
     * number 0.
     */
    private int getUnbindOrderNumByAreaType(String areaType) {
        switch (areaType) {
            case "zw_m_rectangle":
                return 0x8603;
            case "zw_m_circle":
                return 0x8601;
            case "zw_m_polygon":
                return 0x8605;
            default:
                return 0;
        }
    }


}
