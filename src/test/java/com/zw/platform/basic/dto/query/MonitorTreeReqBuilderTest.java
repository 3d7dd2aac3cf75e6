/*
 * Unit-tests the three static builders of MonitorTreeReqBuilder without a Spring context. It
 * checks how fields of BindFenceMonitorTreeReq, MonitorTreeFuzzyNewReq and IconVehicleTreeReq map
 * onto MonitorTreeReqExtend. The checked outputs are the flags, the device type lists and the
 * monitor type.
 */
package com.zw.platform.basic.dto.query;

import com.zw.platform.dto.req.BindFenceMonitorTreeReq;
import com.zw.platform.dto.req.MonitorTreeFuzzyNewReq;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class MonitorTreeReqBuilderTest {

    @Test
    void buildsATreeRequestFromEachRequestClass() {
        BindFenceMonitorTreeReq fence = new BindFenceMonitorTreeReq();
        fence.setType("single");
        // Real-time-video web type with carousel 1: the built request gets device types "1" and
        // "11" and has the carousel, ACC-status and monitor-count flags set.
        fence.setWebType(MonitorTreeReq.REAL_TIME_VIDEO);
        fence.setIsCarousel(1);
        MonitorTreeReqExtend fenceTree = MonitorTreeReqBuilder.builderMonitorTreeReq(fence, true);
        assertThat(fenceTree.getType()).isEqualTo("single");
        assertThat(fenceTree.getDeviceTypes()).containsExactly("1", "11");
        assertThat(fenceTree.isNeedCarousel() && fenceTree.isNeedAccStatus() && fenceTree.isNeedMonitorCount()).isTrue();
        assertThat(fenceTree.isNeedFilterEmptyGroup()).isFalse();

        MonitorTreeFuzzyNewReq fuzzy = new MonitorTreeFuzzyNewReq();
        fuzzy.setQueryParam("京A");
        fuzzy.setQueryType("name");
        // A device type of "11" passes through as the only type, and the "name" query type builds
        // a "monitor" monitor type.
        fuzzy.setDeviceType("11");
        fuzzy.setBillingDeviceType(Collections.singletonList(2));
        MonitorTreeReqExtend fuzzyTree = MonitorTreeReqBuilder.builderMonitorTreeFuzzyReq(fuzzy, false);
        assertThat(fuzzyTree.getKeyword()).isEqualTo("京A");
        assertThat(fuzzyTree.getMonitorType()).isEqualTo("monitor");
        assertThat(fuzzyTree.getDeviceTypes()).containsExactly("11");
        assertThat(fuzzyTree.getBillingDeviceType()).containsExactly(2);
        assertThat(fuzzyTree.isNeedCarousel()).isFalse();

        IconVehicleTreeReq icon = new IconVehicleTreeReq();
        // An icoType of "1" gives monitor type "people"; device type "1" expands to "1" and "11"
        // as in the fence case.
        icon.setIcoType("1");
        icon.setDeviceType("1");
        MonitorTreeReqExtend iconTree = MonitorTreeReqBuilder.builderIcoMonitorTreeReq(icon);
        assertThat(iconTree.getMonitorType()).isEqualTo("people");
        assertThat(iconTree.getType()).isEqualTo("multiple");
        assertThat(iconTree.getDeviceTypes()).containsExactly("1", "11");
        assertThat(iconTree.isNeedFilterEmptyGroup() && iconTree.isFilterExpired()).isTrue();
    }
}
