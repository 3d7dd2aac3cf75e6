/*
 * Reads one sheet of an uploaded workbook into objects of a row class. The constructor parses the
 * file and keeps the chosen sheet. importFields gives the columns a class expects, and the
 * template writer uses it too. getDataListNew maps header titles to column indexes and fills each
 * field by its title, so column order in the sheet does not matter. It then runs the validator's
 * cell checks, so setImportValidator must be called first for those checks to run.
 */
package com.zw.platform.util.excel;

import com.zw.platform.util.excel.annotation.ExcelField;
import com.zw.platform.util.excel.validator.ImportValidator;
import com.zw.platform.util.imports.ImportErrorData;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Reads an .xls/.xlsx sheet into rows of a class whose String fields carry {@link ExcelField}: the header row
 * (0-based headerNum) names the columns by title, the data follow it; blank rows are skipped.
 */
public class I18nImportExcel<T extends ImportErrorData> {
    /**
     * The whole workbook is parsed into memory once, in the constructor.
     */
    private final Sheet sheet;
    private final int headerNum;
    private ImportValidator<T> importValidator;

    /** locale: the language of the sheet (its names are those the platform shows). */
    public I18nImportExcel(MultipartFile file, int headerNum, int sheetIndex, Locale locale) throws IOException {
        // WorkbookFactory detects .xls or .xlsx from the content. The upload stream is closed
        // after parsing, while the sheet stays usable in memory.
        try (InputStream in = file.getInputStream()) {
            this.sheet = WorkbookFactory.create(in).getSheetAt(sheetIndex);
        }
        // 0-based index of the header row; data are read from headerNum + 1 on.
        this.headerNum = headerNum;
    }

    /** Its sheet rules run on the rows read. */
    public void setImportValidator(ImportValidator<T> importValidator) {
        // Optional: without a validator, getDataListNew returns the rows unchecked.
        this.importValidator = importValidator;
    }

    /** The import fields (type 0 and 2) of the class and its superclasses, superclass first. */
    public static List<Field> importFields(Class<?> clazz) {
        // Each class's own fields are inserted at the front, so walking up from the subclass
        // leaves superclass fields first. Example: B extends A, A has a1, B has b1; after B the
        // list is [b1], after A it is [a1, b1].
        LinkedList<Field> fields = new LinkedList<>();
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                ExcelField excelField = field.getAnnotation(ExcelField.class);
                // Keeps type 0 (export and import) and 2 (import only).
                if (excelField != null && excelField.type() != 1) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    public <E extends T> List<E> getDataListNew(Class<E> clazz) throws InstantiationException, IllegalAccessException {
        List<Field> fields = importFields(clazz);
        Map<String, Integer> columns = new HashMap<>();
        Row header = sheet.getRow(headerNum);
        // getLastCellNum is one past the last cell, or -1 for an empty row. For duplicate titles
        // the later column wins. Without a header row every field reads empty and every row counts
        // as blank.
        for (int i = 0; header != null && i < header.getLastCellNum(); i++) {
            columns.put(text(header.getCell(i)), i);
        }
        List<E> rows = new ArrayList<>();
        // getLastRowNum is an inclusive index, hence <=; rows never written come back null and are
        // skipped.
        for (int r = headerNum + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            E data = newInstance(clazz);
            boolean blank = true;
            for (Field field : fields) {
                Integer column = columns.get(field.getAnnotation(ExcelField.class).title());
                // A field whose title has no column in the sheet reads as empty text.
                String value = column == null ? "" : text(row.getCell(column));
                // Empty text is stored as null, so checkCells' null test catches unfilled required
                // cells. Import fields must be Strings, or Field.set throws.
                field.set(data, value.isEmpty() ? null : value);
                // Only when every mapped field is empty is the row dropped; cells outside the
                // mapped columns do not count.
                blank &= value.isEmpty();
            }
            if (!blank) {
                rows.add(data);
            }
        }
        if (importValidator != null) {
            // checkCells gets a copy of the list but the same row objects, so the errorMsg it
            // writes shows in the returned rows.
            importValidator.checkCells(new ArrayList<>(rows), fields);
        }
        return rows;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. It is deprecated, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    private static <E> E newInstance(Class<E> clazz) throws InstantiationException, IllegalAccessException {
        return clazz.newInstance();
    }

    /** The cell as text; a date cell as yyyy-MM-dd. */
    private static String text(Cell cell) {
        // A date-formatted numeric cell becomes an ISO date, dropping any time of day.
        if (cell != null && cell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.getLocalDateTimeCellValue().toLocalDate().toString();
        }
        // DataFormatter yields the text as Excel displays it under the cell's format; trimming
        // makes a cell of spaces count as empty.
        return cell == null ? "" : new DataFormatter().formatCellValue(cell).trim();
    }
}
