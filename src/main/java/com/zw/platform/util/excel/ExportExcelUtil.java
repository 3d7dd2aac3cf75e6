/*
 * Writes a list of objects as a one-sheet .xlsx to the caller's stream. export first picks the
 * columns by reflection: the fields declared on the class whose ExcelField type is 0 or the
 * requested type, in the order getDeclaredFields returns them. That one field list drives both the
 * header titles and every data row, so column i always means the same field. The workbook is
 * closed when done, while the output stream is only flushed.
 */
package com.zw.platform.util.excel;

import com.zw.platform.util.excel.annotation.ExcelField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes objects whose fields carry {@link ExcelField} as an .xlsx sheet: optional title row, header row, data rows.
 */
public final class ExportExcelUtil {
    private ExportExcelUtil() {
    }

    /**
     * Only fields declared on clazz itself are read, not inherited ones. Each object in dataList
     * must be an instance of clazz, because Field.get throws for any other object.
     */
    public static void export(ExportExcelParam param) throws Exception {
        List<Field> fields = new ArrayList<>();
        for (Field field : param.getClazz().getDeclaredFields()) {
            ExcelField excelField = field.getAnnotation(ExcelField.class);
            // With param type 1, fields of type 0 and 1 become columns and type 2 (import only) is
            // skipped.
            if (excelField != null && (excelField.type() == 0 || excelField.type() == param.getType())) {
                // Needed to read private fields in the data loop below.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = StringUtils.isBlank(param.getSheetName()) ? workbook.createSheet()
                : workbook.createSheet(param.getSheetName());
            sheet.setDefaultColumnWidth(20);
            // Index of the next row to create: with a title the header is row 1 and data start at
            // row 2, without one they are rows 0 and 1.
            int rowNum = 0;
            if (StringUtils.isNotBlank(param.getTitle())) {
                sheet.createRow(rowNum++).createCell(0).setCellValue(param.getTitle());
                // A merged region must cover at least two cells, so with one column the title
                // stays in a plain cell.
                if (fields.size() > 1) {
                    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, fields.size() - 1));
                }
            }
            Row header = sheet.createRow(rowNum++);
            for (int i = 0; i < fields.size(); i++) {
                header.createCell(i).setCellValue(fields.get(i).getAnnotation(ExcelField.class).title());
            }
            for (Object data : param.getDataList()) {
                Row row = sheet.createRow(rowNum++);
                for (int i = 0; i < fields.size(); i++) {
                    Object value = fields.get(i).get(data);
                    Cell cell = row.createCell(i);
                    // Numbers go in as numeric cells so Excel can sort and sum them; other values
                    // become their toString text, and null leaves the created cell empty.
                    if (value instanceof Number) {
                        cell.setCellValue(((Number) value).doubleValue());
                    } else if (value != null) {
                        cell.setCellValue(value.toString());
                    }
                }
            }
            workbook.write(param.getOutputStream());
            param.getOutputStream().flush();
        }
    }
}
