/*
 * Saves an invoice header through BillingInvoiceOrgDao, then checks over MockMvc that it is
 * listed, can be read by id, and disappears from the list once deleted, and that requests without
 * credentials are rejected with 401.
 */
package com.zw.billing.controller;

import com.zw.billing.domain.BillingInvoiceOrgInfoDO;
import com.zw.billing.repository.BillingInvoiceOrgDao;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class BillingInvoiceOrgControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private BillingInvoiceOrgDao invoiceOrgDao;

    @Test
    void savedHeaderIsListedReadAndDeleted() throws Exception {
        BillingInvoiceOrgInfoDO header = new BillingInvoiceOrgInfoDO();
        // nanoTime makes the name unique on each run so leftovers from earlier runs cannot match.
        header.setInvoiceOrg("测试企业" + System.nanoTime());
        header.setUnifiedSocialCreditCode("91350100MA2XXXXX1X");
        header.setEmail("a@b.cn");
        header.setCreateDataUsername("admin");
        invoiceOrgDao.saveInvoiceOrgInfo(header);
        // Relies on saveInvoiceOrgInfo filling in the generated id on the passed object.
        int id = header.getId().intValue();

        mvc.perform(get("/billing/invoice/org/list").with(httpBasic("admin", "admin123")))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.obj[*].id", hasItem(id)));
        mvc.perform(get("/billing/invoice/org/" + id).with(httpBasic("admin", "admin123")))
                .andExpect(jsonPath("$.obj.invoiceOrg").value(header.getInvoiceOrg()))
                .andExpect(jsonPath("$.obj.email").value("a@b.cn"));
        // Deletion is a POST taking the id as the invoiceOrgId parameter, not as a path segment.
        mvc.perform(post("/billing/invoice/org/del").param("invoiceOrgId", String.valueOf(id))
                .with(httpBasic("admin", "admin123"))).andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/billing/invoice/org/list").with(httpBasic("admin", "admin123")))
                .andExpect(jsonPath("$.obj[*].id", not(hasItem(id))));
    }

    /**
     * No credentials at all gives 401 rather than a redirect or an error body.
     */
    @Test
    void anonymousCallerIsRefused() throws Exception {
        mvc.perform(get("/billing/invoice/org/list")).andExpect(status().isUnauthorized());
    }
}
