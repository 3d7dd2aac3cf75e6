/*
 * Two checks on the talkback attendance code. The PaaS URL constants must resolve to paths under
 * the configured paas.cloud.url once the context is up. An attendance statistic record passed
 * through builderExportDTO must export to an xlsx whose first sheet has a header row and one data
 * row, with each field in a fixed column.
 */
package com.zw.talkback.constant;

import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.talkback.dto.export.TalkbackAttendanceStatisticExportDTO;
import com.zw.talkback.dto.paas.TalkbackAttendanceStatisticDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest
class TalkbackPaasUrlEnumTest {

    /**
     * The expected URLs are built from the configured base, so the test holds whatever the
     * property is set to.
     */
    @Value("${paas.cloud.url}")
    private String paasCloudUrl;

    @Test
    void urlsAreAssembledUnderTheBaseUrlAtStart() {
        assertEquals(paasCloudUrl + "/talkback/attendance/statistic/v1",
                TalkbackPaasUrlEnum.ATTENDANCE_STATISTIC_LIST.getUrl());
        assertEquals(paasCloudUrl + "/talkback/attendance/date/detail",
                TalkbackPaasUrlEnum.ATTENDANCE_DETAIL_DATE.getUrl());
    }

    @Test
    void attendanceRecordBecomesAnExportRow() throws Exception {
        TalkbackAttendanceStatisticDTO record = new TalkbackAttendanceStatisticDTO();
        record.setMonitorName("对讲01");
        record.setWorkDays(22);
        record.setAttendance("95.5");
        record.setUncompletedTaskNum(3);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook is written to an in-memory stream and read back from its bytes, with no
        // file involved.
        ExportExcelUtil.export(new ExportExcelParam(null, 1,
                Collections.singletonList(TalkbackAttendanceStatisticExportDTO.builderExportDTO(record)),
                TalkbackAttendanceStatisticExportDTO.class, null, out));

        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            Row header = book.getSheetAt(0).getRow(0);
            Row row = book.getSheetAt(0).getRow(1);
            // Row 0 holds the column titles and row 1 the single record.
            assertEquals("监控对象", header.getCell(0).getStringCellValue());
            assertEquals("对讲01", row.getCell(0).getStringCellValue());
            // Work days and the uncompleted task count come back as numeric cells in columns 3 and
            // 16. The attendance "95.5" stays a string cell in column 7.
            assertEquals(22, (int) row.getCell(3).getNumericCellValue());
            assertEquals("95.5", row.getCell(7).getStringCellValue());
            assertEquals(3, (int) row.getCell(16).getNumericCellValue());
        }
    }
}
