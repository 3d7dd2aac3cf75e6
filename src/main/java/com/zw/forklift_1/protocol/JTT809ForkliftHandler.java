/*
 * Answers an 809 request for enterprise static information (message id 0x9602) from a platform
 * configured for the 2019 forklift protocol. handle filters by message type and id.
 * supplementGroupStaticInfo loads the platform's connection parameters, reads the owner id from
 * the body, finds the organization with that number and builds a static info DTO from it. The DTO
 * is GBK-encoded and sent back as a 0x1600 message to the configured 809 server, and any missing
 * piece ends the flow silently.
 */
package com.zw.forklift_1.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.StringUtil;
import com.zw.forklift_1.constant.ForkliftT809OrgTransTypeEnum;
import com.zw.forklift_1.dto.t809.ForkliftEnterpriseStaticInfoDTO;
import com.zw.forklift_1.protocol.body.ForkliftEnterpriseReq;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.connectionparamsset_809.PlantParam;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.dto.protocol.UpInfo;
import com.zw.platform.repository.modules.ConnectionParamsSetDao;
import com.zw.platform.util.JsonUtil;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.handler.ZwMessageHandler;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.body.MainVehicleInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 叉车平台对接809平台的消息处理
 */
@Component
public class JTT809ForkliftHandler implements ZwMessageHandler {

    @Autowired
    private ConnectionParamsSetDao connectionParamsSetDao;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private ServerParamList serverParamList;

    @Override
    public void handle(Message message) {
        Integer messageType = message.getDesc().getMessageType();
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_T809_PROTOCOL)) {
            // 非809协议忽略
            return;
        }
        Integer msgId = message.getDesc().getMsgID();
        // Only 0x9602 is handled; every other id falls through the switch with no action.
        switch (msgId) {
            case 0x9602:
                // 补充集团静态信息
                supplementGroupStaticInfo(message);
        }
    }

    private void supplementGroupStaticInfo(Message message) {
        MsgDesc desc = message.getDesc();
        String platformId = desc.getT809PlatId();
        // Without a platform id the connection parameters cannot be looked up, so nothing is sent.
        if(platformId == null){
            return;
        }
        PlantParam plantParam = connectionParamsSetDao.getConnectionInfoById(platformId);
        if(plantParam == null){
            return;
        }
        // Replies go only to platforms whose stored protocol type maps to FORKLIFT_2019.
        Jtt809Protocol jtt809Protocol = Jtt809Protocol.get(plantParam.getProtocolType());
        if(!Objects.equals(jtt809Protocol, Jtt809Protocol.FORKLIFT_2019)){
            // 非809叉车协议忽略
            return;
        }
        T809Message t809Message = JsonUtil.cast(message.getData(), T809Message.class);
        Integer msgSn = t809Message.getMsgHead().getMsgSn();
        // After the cast the body is a generic JSONObject, so it is re-bound to
        // ForkliftEnterpriseReq to read the owner id.
        ForkliftEnterpriseReq msgData = ((JSONObject) t809Message.getMsgBody())
            .toJavaObject(ForkliftEnterpriseReq.class);
        // 获取组织
        Optional<OrganizationLdap> orgInfo = findOrgByOwersId(msgData.getOwersId());
        // If no organization has that number, no reply is sent and the request goes unanswered.
        if(!orgInfo.isPresent()){

            return;
        }
        ForkliftEnterpriseStaticInfoDTO enterpriseStaticInfo = assembleEnterpriseStaticInfo(
            orgInfo.get());

        // 向809服务端发送数据
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        // The request's serial number is echoed as the source serial, with 0x9607 as the source
        // data type and 0x1607 as the payload data type.
        mainVehicleInfo.setSourceDataType(0x9607);
        mainVehicleInfo.setSourceMsgSn(msgSn);
        mainVehicleInfo.setDataType(0x1607);
        UpInfo upInfo = new UpInfo();
        // The payload is the DTO's toString output encoded as GBK, so the wire content follows
        // that toString. dataLength is the byte count, not the character count.
        byte[] bytes = StringUtil.gbkStringToBytes(enterpriseStaticInfo.toString());
        upInfo.setBytes(bytes);
        // UpInfo is serialized and reparsed with fastjson to turn it into a JSONObject for the
        // data field.
        mainVehicleInfo.setData(JSON.parseObject(JSON.toJSONString(upInfo)));
        mainVehicleInfo.setDataLength(bytes.length);
        // The incoming descriptor is reused, with its message id changed to match the outgoing
        // 0x1600 message.
        desc.setMsgID(0x1600);
        T809Message send809Msg = MsgUtil.getT809Message(0x1600, plantParam.getIp(),
            plantParam.getCenterId(), mainVehicleInfo);
        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809())
            .writeAndFlush(new Message(desc, send809Msg));
    }

    /**
     * Scans all organizations and returns the first whose non-blank org number equals owersId, so
     * a null or blank owersId never matches.
     */
    private Optional<OrganizationLdap> findOrgByOwersId(String owersId) {
        return organizationService.getAllOrganization().stream()
            .filter(org -> StringUtils.isNotBlank(org.getOrgNumber()) && Objects
                .equals(owersId, org.getOrgNumber())).findFirst();
    }

    /**
     * Copies organization fields one-to-one into the DTO. Only the transport type is translated
     * from the operation value, through ForkliftT809OrgTransTypeEnum.
     */
    private ForkliftEnterpriseStaticInfoDTO assembleEnterpriseStaticInfo(OrganizationLdap org) {
        ForkliftEnterpriseStaticInfoDTO enterpriseStaticInfo = new ForkliftEnterpriseStaticInfoDTO();
        enterpriseStaticInfo.setOwersId(org.getOrgNumber());
        enterpriseStaticInfo.setOwersName(org.getName());
        enterpriseStaticInfo.setTransType(
            ForkliftT809OrgTransTypeEnum.getTransCodeByTransType(org.getOperation()));
        enterpriseStaticInfo.setOrgCa(org.getOrganizationCode());
        enterpriseStaticInfo.setUpCa(org.getUpOrganizationCode());
        enterpriseStaticInfo.setManageCa(org.getManagerOrganizationCode());
        enterpriseStaticInfo.setZone(org.getAreaNumber());
        enterpriseStaticInfo.setStatus(org.getOperatingState());
        enterpriseStaticInfo.setCorporation(org.getPrincipal());
        enterpriseStaticInfo.setCorporationTel(org.getPrincipalPhone());
        enterpriseStaticInfo.setLinkMan(org.getContactName());
        enterpriseStaticInfo.setLinkTel(org.getPhone());
        return enterpriseStaticInfo;
    }
}
