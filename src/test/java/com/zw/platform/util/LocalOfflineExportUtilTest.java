/*
 * Checks that the offline export utility writes the given rows into an Excel file while request
 * attributes are bound to the thread. It also checks the status it records: 2 for a finished
 * export, with the file's real path and byte size, and 3 for an empty row list.
 */
package com.zw.platform.util;

import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.talkback.dto.export.TalkbackAttendanceStatisticExportDTO;

import java.io.File;
import java.util.Collections;

import javax.servlet.ServletContext;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LocalOfflineExportUtilTest {

    @Autowired
    private LocalOfflineExportUtil util;

    @Autowired
    private ServletContext servletContext;

    @AfterEach
    void endRequest() {
        // RequestContextHolder keeps the attributes per thread, so they are cleared here and the
        // mock request does not carry over into later tests on the same thread.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void writesTheRowsDuringARequestAndKeepsTheFileInTheStore() throws Exception {
        // The mock request is built on the servlet context of the server started on a random port,
        // and is bound before the export runs.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(servletContext)));
        TalkbackAttendanceStatisticExportDTO row = new TalkbackAttendanceStatisticExportDTO();
        // The nanoTime suffix, like the one in the file name, keeps each run's data apart from
        // files left in the store by earlier runs.
        row.setMonitorName("对讲" + System.nanoTime());

        OfflineExportInfo done = util.addLocalOfflineExport(Collections.singletonList(row), "考勤" + System.nanoTime() + ".xlsx");
        assertThat(done.getStatus()).isEqualTo(2);
        File file = new File(done.getRealPath());
        // The recorded size must match the bytes actually on disk.
        assertThat(file.length()).isEqualTo(done.getFileSize().longValue());
        try (Workbook book = WorkbookFactory.create(file)) {
            // Row 0 is the header, so the single exported row is row 1, with the monitor name in
            // column 0.
            assertThat(book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue()).isEqualTo(row.getMonitorName());
        }
        // An empty list gives status 3 instead of 2.
        assertThat(util.addLocalOfflineExport(Collections.emptyList(), "空.xlsx").getStatus()).isEqualTo(3);
    }
}
