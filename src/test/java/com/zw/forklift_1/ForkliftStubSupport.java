package com.zw.forklift_1;

import com.zw.StubProcess;
import com.zw.billing.BindingTestSupport;
import com.zw.forklift_1.constant.ForkliftPaasCloudUrlEnum;
import com.zw.forklift_1.third.zj.util.ForkliftThirdZJUrlEnum;
import com.zw.platform.basic.dto.ConfigDTO;
import com.zw.platform.basic.service.ConfigService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

/**
 * The program with the PaaS cloud and ZJ stand-ins (stubs/, started once on free ports), a signed-in user of its own
 * and bound forklifts of that user.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ForkliftStubSupport extends BindingTestSupport {
    protected static final String ZJ_ACCESS_CODE = "zj-test-code";

    protected static Path dir;

    private static final StubProcess STUBS = new StubProcess();

    private static String paasUrl;

    private static String zjUrl;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ConfigService configService;

    /**
     * Runs before each test context is built. The registered suppliers read the URLs that
     * startStubs has just set.
     */
    @DynamicPropertySource
    static void stubs(DynamicPropertyRegistry registry) throws IOException {
        startStubs();
        registry.add("paas.cloud.url", () -> paasUrl);
        registry.add("forklift.third.ZJ.url", () -> zjUrl);
        registry.add("forklift.third.ZJ.accessCode", () -> ZJ_ACCESS_CODE);
    }

    private static synchronized void startStubs() throws IOException {
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("forklift-stubs");
        Files.writeString(dir.resolve("data.json"), "{}");
        paasUrl = "http://127.0.0.1:" + STUBS.start("PaasCloudStub.java", dir.resolve("data.json").toString(),
            dir.resolve("export").toString());
        zjUrl = "http://127.0.0.1:" + STUBS.start("ZjPlatformStub.java", ZJ_ACCESS_CODE);
    }

    @BeforeEach
    void stubUrls() {
        // Another test context may have assembled the static URLs since this one started.
        ForkliftPaasCloudUrlEnum.assembleUrl(paasUrl);
        ForkliftThirdZJUrlEnum.assembleUrl(zjUrl);
    }

    /** Gives the PaaS stand-in its records: a JSON object of path to records. */
    protected static void paasData(String json) throws IOException {
        Files.writeString(dir.resolve("data.json"), json);
    }

    protected static String awaitPrinted(Predicate<String> test) {
        return STUBS.await(test).get(0);
    }

    protected static boolean printed(Predicate<String> test) {
        return !STUBS.printed(test).isEmpty();
    }

    /** A vehicle of the user's organization with the vehicle type, bound in the user's group when bound; its id. */
    protected String forklift(String name, String vehicleTypeName, boolean bound) {
        String id = UUID.randomUUID().toString();
        // The vehicle's brand is the name plus the tag, so it is unique to this test.
        jdbc.update("INSERT INTO zw_m_vehicle_info (id, brand, plate_color, org_id, vehicle_type_name) "
            + "VALUES (?, ?, 2, ?, ?)", id, name + tag, orgId, vehicleTypeName);
        if (bound) {
            ConfigDTO config = config(name, 30);
            // The configuration takes the vehicle's id, so the existing vehicle is bound instead
            // of a new one being made.
            config.setId(id);
            configService.add(config);
        }
        return id;
    }

    protected MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request) {
        // Signs the request in by HTTP Basic as this test's user.
        return request.with(httpBasic("u" + tag, "secret"));
    }
}
