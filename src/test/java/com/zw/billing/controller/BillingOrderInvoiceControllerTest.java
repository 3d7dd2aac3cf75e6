/*
 * Walks an invoice through its states over MockMvc using two paid orders created by
 * RechargeTestSupport. An application must cover exactly the orders' total and carry an
 * organization name; an accepted one sets the invoice and each order to state 1. Cancelling
 * through any one order removes the whole invoice and resets the other order to 0, and issuing
 * with a number moves the invoice and its orders to state 2.
 */
package com.zw.billing.controller;

import com.jayway.jsonpath.JsonPath;
import com.zw.billing.RechargeTestSupport;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class BillingOrderInvoiceControllerTest extends RechargeTestSupport {

    /**
     * Sends every invoice field the application form takes, with the amount and orders given by
     * the caller and the rest fixed.
     */
    private MockHttpServletRequestBuilder apply(String org, int amount, String... orderIds) {
        return post("/billing/recharge/order/invoice/apply").param("orderIds", orderIds).param("invoiceOrg", org)
                .param("unifiedSocialCreditCode", "91350100MA2XXXXX1X").param("orgAddress", "福州")
                .param("phone", "0591-1").param("accountBank", "银行").param("accountNumber", "6222")
                .param("email", "a@b.cn").param("invoiceType", "0").param("invoiceAmount", String.valueOf(amount))
                .with(user());
    }

    /**
     * Lists invoices dated today whose organization matches, so with a unique organization name
     * the first record is this test's invoice.
     */
    private MockHttpServletRequestBuilder list(String org) {
        String today = LocalDate.now().toString();
        return post("/billing/recharge/order/invoice/list").param("startDate", today).param("endDate", today)
                .param("fuzzyInvoiceOrg", org).with(user());
    }

    @Test
    void invoiceIsAppliedListedCancelledAndIssued() throws Exception {
        // The two orders total 1000 + 500 = 1500, the only amount the application accepts below.
        String first = order(1000, "pkg-0-30");
        String second = order(500, "pkg-2-30");
        notifyPaid(first, 1000, true);
        notifyPaid(second, 500, true);
        String org = "发票企业" + System.nanoTime();

        // 1400 does not match the 1500 total, so the orders are rejected as a whole with the
        // "有不能申请发票的订单" message.
        mvc.perform(apply(org, 1400, first, second)).andExpect(jsonPath("$.msg").value("有不能申请发票的订单"));
        mvc.perform(apply("", 1500, first, second)).andExpect(jsonPath("$.msg", containsString("企业名称必填")));
        mvc.perform(apply(org, 1500, first, second)).andExpect(jsonPath("$.success").value(true));
        mvc.perform(list(org)).andExpect(jsonPath("$.records[0].orderQuantity").value(2))
                .andExpect(jsonPath("$.records[0].invoiceState").value(1));
        mvc.perform(get("/billing/recharge/order/" + second).with(user()))
                .andExpect(jsonPath("$.obj.invoiceState").value(1)).andExpect(jsonPath("$.obj.invoiceOrg").value(org));

        // Cancelling by the first order drops the invoice for both orders: the list is empty and
        // the second order is back to state 0.
        mvc.perform(post("/billing/recharge/order/invoice/cancel").param("orderId", first).with(user()));
        mvc.perform(list(org)).andExpect(jsonPath("$.total").value(0));
        mvc.perform(get("/billing/recharge/order/" + second).with(user()))
                .andExpect(jsonPath("$.obj.invoiceState").value(0));

        // The cancelled orders can be applied for again, which produces a fresh invoice whose id
        // is read back from the list.
        mvc.perform(apply(org, 1500, first, second)).andExpect(jsonPath("$.success").value(true));
        String invoiceId = JsonPath.read(mvc.perform(list(org)).andReturn().getResponse()
                .getContentAsString(), "$.records[0].id");
        mvc.perform(post("/billing/recharge/order/invoice/issued").param("invoiceId", invoiceId)
                .param("invoiceNumber", "NO-1").with(user())).andExpect(jsonPath("$.success").value(true));
        mvc.perform(list(org)).andExpect(jsonPath("$.records[0].invoiceState").value(2))
                .andExpect(jsonPath("$.records[0].invoiceNumber").value("NO-1"));
        // Issuing updates the orders too, not only the invoice record.
        mvc.perform(get("/billing/recharge/order/" + first).with(user()))
                .andExpect(jsonPath("$.obj.invoiceState").value(2));
    }
}
