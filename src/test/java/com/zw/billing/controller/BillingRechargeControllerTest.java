/*
 * Exercises the recharge endpoints over MockMvc as the user RechargeTestSupport provides: listing
 * packages by device type, creating an order priced from its packages, and listing, counting,
 * showing, exporting and deleting orders. Orders are created through the support class's order
 * helper and their payment state read back with paymentState.
 */
package com.zw.billing.controller;

import com.zw.billing.RechargeTestSupport;
import com.zw.billing.service.recharge.BillingRechargeOrderService;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class BillingRechargeControllerTest extends RechargeTestSupport {

    @Autowired
    private BillingRechargeOrderService orderService;

    /**
     * Packages are grouped by device type and each group lists the ids, amounts and durations of
     * its packages.
     */
    @Test
    void packagesAreListedByDeviceType() throws Exception {
        mvc.perform(get("/billing/recharge/package/list").with(user()))
                .andExpect(jsonPath("$.obj[?(@.deviceType == 0)].packages[*].id", hasItem("pkg-0-365")))
                .andExpect(jsonPath("$.obj[?(@.deviceType == 1)].packages[?(@.id == 'pkg-1-30')].amount", hasItem(30.0)))
                .andExpect(jsonPath("$.obj[?(@.deviceType == 2)].packages[*].duration", hasItem(30)));
    }

    @Test
    void orderIsPricedByItsPackagesAndGetsACodeUrl() throws Exception {
        // A package id repeated is priced each time, so pkg-0-30 twice plus pkg-2-30 comes to the
        // 2500 sent; the reply carries a WeChat Pay code URL.
        mvc.perform(post("/billing/recharge/order").param("packageIds", "pkg-0-30", "pkg-0-30", "pkg-2-30")
                .param("amount", "2500").with(user()))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.obj.codeUrl", startsWith("weixin://wxpay/bizpayurl")));
        // An amount that differs from the packages' total, even by 1, is rejected.
        mvc.perform(post("/billing/recharge/order").param("packageIds", "pkg-0-30").param("amount", "999").with(user()))
                .andExpect(jsonPath("$.msg").value("订单金额与套餐金额不符,请核查"));
        // The admin account is refused with "用户无权限" even though it authenticates.
        mvc.perform(post("/billing/recharge/order").param("packageIds", "pkg-0-30").param("amount", "1000")
                .with(httpBasic("admin", "admin123"))).andExpect(jsonPath("$.msg").value("用户无权限"));
    }

    @Test
    void orderIsListedCountedShownAndExported() throws Exception {
        // A new order stays at payment state 0 until a payment notification arrives.
        String orderId = order(10500, "pkg-0-365", "pkg-2-30");
        String today = LocalDate.now().toString();
        assertEquals("0", paymentState(orderId));
        // The list is filtered by today's date and state 0 with a large limit so the new order is
        // on the page among other orders created today.
        mvc.perform(post("/billing/recharge/order/list").param("startDate", today).param("endDate", today)
                .param("orderState", "0").param("limit", "1000").with(user()))
                .andExpect(jsonPath("$.records[?(@.orderId == '" + orderId + "')].orderAmount", hasItem(10500)))
                .andExpect(jsonPath("$.records[?(@.orderId == '" + orderId + "')].orderUsername", hasItem(username)));
        mvc.perform(post("/billing/recharge/order/list/statistic").param("startDate", today).param("endDate", today)
                .with(user())).andExpect(jsonPath("$.obj.orderNum").isNumber());
        mvc.perform(get("/billing/recharge/order/" + orderId).with(user()))
                .andExpect(jsonPath("$.obj.orderState").value(0))
                .andExpect(jsonPath("$.obj.orderOrgName").value("示例企业"));
        byte[] xlsx = mvc.perform(post("/billing/recharge/order/list/export").param("startDate", today)
                .param("endDate", today).with(user())).andReturn().getResponse().getContentAsByteArray();
        // The export is read back as an xlsx workbook; the order must appear in some row with its
        // id in column 0 and "105" in column 5 for an order of 10500, while the list above reports
        // 10500.
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            boolean found = false;
            for (Row row : book.getSheetAt(0)) {
                // |= keeps the flag set once a matching row has been seen, so the header and other
                // orders' rows do not clear it.
                found |= orderId.equals(row.getCell(0).getStringCellValue())
                        && "105".equals(row.getCell(5).getStringCellValue());
            }
            assertTrue(found);
        }
    }

    /**
     * Deleting an unpaid order is silently ignored, as its payment state is still 0 afterwards;
     * only after updateOrderFailed does deletion succeed and the order detail come back empty.
     */
    @Test
    void onlyFailedOrdersAreDeleted() throws Exception {
        String orderId = order(1000, "pkg-0-30");
        mvc.perform(post("/billing/recharge/order/del").param("orderId", orderId).with(user()));
        assertEquals("0", paymentState(orderId));
        orderService.updateOrderFailed(orderId);
        mvc.perform(post("/billing/recharge/order/del").param("orderId", orderId).with(user()))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/billing/recharge/order/" + orderId).with(user())).andExpect(jsonPath("$.obj").doesNotExist());
    }
}
