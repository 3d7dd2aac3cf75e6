/*
 * Builds the downloadable import template for the class of the example object and streams it into
 * the HTTP response. Columns come from I18nImportExcel.importFields, so the headers are the titles
 * the importer looks up. Row 0 holds the localised title, row 1 the header and row 2 the example
 * values. Each column named in the select map gets a drop-down list whose options sit in the same
 * column of a hidden second sheet.
 */
package com.zw.platform.util.excel;

import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.util.excel.annotation.ExcelField;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the import template of a row class as .xlsx: a title row, the header row (required columns in red), the
 * example row, and drop-down lists (from a hidden sheet) for the columns named in the select map.
 */
public class I18nImportTemplateExcel<T> {
    /**
     * Last 0-based row index covered by the drop-downs: rows 3 to 10001 as Excel numbers them, the
     * example row included.
     */
    private static final int MAX_ROWS = 10000;

    private final Locale locale;
    /**
     * Keyed by column title; a column without an entry, or with an empty array, gets no list.
     */
    private final Map<String, String[]> selectMap;
    /**
     * Supplies both the row class, through getClass, and the example row's values; it must not be
     * null.
     */
    private final T example;

    public I18nImportTemplateExcel(Locale locale, Map<String, String[]> selectMap, T example) {
        this.locale = locale;
        this.selectMap = selectMap;
        this.example = example;
    }

    public void writeTemplateToFile(HttpServletResponse response) throws Exception {
        List<Field> fields = I18nImportExcel.importFields(example.getClass());
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("template");
            Sheet options = workbook.createSheet("options");
            // Sheet index 1 is hidden, so users see only the template, while the list formulas can
            // still reference it.
            workbook.setSheetHidden(1, true);
            sheet.setDefaultColumnWidth(20);
            // Message key resolved in the template's locale.
            sheet.createRow(0).createCell(0).setCellValue(LocalMsgUtil.getMessage("import.template.title", locale));
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, fields.size() - 1));
            // One style shared by every required header, instead of a new style per cell.
            CellStyle required = workbook.createCellStyle();
            Font red = workbook.createFont();
            red.setColor(IndexedColors.RED.getIndex());
            required.setFont(red);
            Row header = sheet.createRow(1);
            Row exampleRow = sheet.createRow(2);
            DataValidationHelper helper = sheet.getDataValidationHelper();
            for (int i = 0; i < fields.size(); i++) {
                ExcelField excelField = fields.get(i).getAnnotation(ExcelField.class);
                header.createCell(i).setCellValue(excelField.title());
                if (excelField.required()) {
                    header.getCell(i).setCellStyle(required);
                }
                Object value = fields.get(i).get(example);
                exampleRow.createCell(i).setCellValue(value == null ? "" : value.toString());
                String[] values = selectMap.get(excelField.title());
                if (values == null || values.length == 0) {
                    continue;
                }
                for (int j = 0; j < values.length; j++) {
                    // Column i of the options sheet holds the list of template column i, and its
                    // rows are shared across columns. Example: column 0 with 3 values creates rows
                    // 0 to 2; column 4 with 5 values then reuses rows 0 to 2 and creates rows 3
                    // and 4.
                    Row row = options.getRow(j) == null ? options.createRow(j) : options.getRow(j);
                    row.createCell(i).setCellValue(values[j]);
                }
                String column = CellReference.convertNumToColString(i);
                // For i = 2 with 4 values the range is options!$C$1:$C$4. The absolute references
                // keep the same list for every cell of the column.
                String range = "options!$" + column + "$1:$" + column + "$" + values.length;
                sheet.addValidationData(helper.createValidation(helper.createFormulaListConstraint(range),
                    new CellRangeAddressList(2, MAX_ROWS, i, i)));
            }
            // Headers are set before anything is written to the response body.
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setHeader("Content-Disposition",
                "attachment; filename=" + URLEncoder.encode("导入模板.xlsx", StandardCharsets.UTF_8.name()));
            workbook.write(response.getOutputStream());
        }
    }
}
