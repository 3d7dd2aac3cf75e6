/*
 * REST endpoints under "/forklift_1/ZJ/" for ZJ forklift settings: a POST that saves and sends
 * basic static info, a GET for reference objects, and a GET for one monitor's settings. Each call
 * runs inside ControllerTemplate.getResultBean, which takes a failure message. In Spring a literal
 * path outranks a template, so GET ".../reference" reaches listReference and never reaches
 * getStaticInfo with a monitorId of "reference".
 */
package com.zw.forklift_1.controller;

import com.zw.common.domain.JsonResultBean;
import com.zw.forklift_1.dto.zj.ForkliftZJInfoDTO;
import com.zw.forklift_1.service.ForkliftZJInfoService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/forklift_1/ZJ/")
@RestController
public class ForkliftZJInfoController {

    @Autowired
    private ForkliftZJInfoService zjStaticInfoService;

    @RequestMapping(value="basicInfo",method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean saveAndSendStaticInfo(ForkliftZJInfoDTO staticInfoDTO){
        // The lambda returns nothing, so the result bean carries no data on success.
        return ControllerTemplate.getResultBean(() -> {
            zjStaticInfoService.saveAndSendBasicStaticalInfo(staticInfoDTO);
        },"镇江叉车设置保存/同步失败");
    }

    @RequestMapping(value="reference",method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean listReference(){
        // The QueryFunction cast selects the template overload that puts the returned list into
        // the result bean.
        return ControllerTemplate.getResultBean((QueryFunction<List>) ()->zjStaticInfoService.listReference(),"获取镇江叉车参考对象失败");
    }

    @RequestMapping(value="{monitorId}",method = RequestMethod.GET)
    @ResponseBody
    public JsonResultBean getStaticInfo(@PathVariable String monitorId){
        // monitorId comes from the last path segment, and the cast selects the data-returning
        // overload as in listReference.
        return ControllerTemplate.getResultBean((QueryFunction<ForkliftZJInfoDTO>) ()->zjStaticInfoService.getBasicStaticalInfo(monitorId),"获取镇江叉车设置信息失败");
    }
}
