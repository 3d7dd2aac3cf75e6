package com.zw.platform.util.excel;

import java.io.OutputStream;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * What {@link ExportExcelUtil#export} writes: rows of clazz (fields with @ExcelField of type 0 or this type) to out.
 */
@Data
@AllArgsConstructor
public class ExportExcelParam {
    /** Text of a merged first row; blank for none. */
    private String title;
    /** Which @ExcelField types to write besides 0: 1 export. */
    private int type;
    /**
     * Objects of clazz; each becomes one row, in list order.
     */
    private List<?> dataList;
    /**
     * Only the fields it declares itself are read, not inherited ones.
     */
    private Class<?> clazz;
    /** Sheet name; null for POI's default. */
    private String sheetName;
    /** Receives the .xlsx; left open. */
    private OutputStream outputStream;
}
