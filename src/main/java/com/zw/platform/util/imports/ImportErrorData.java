package com.zw.platform.util.imports;

import lombok.Data;

/**
 * A row of an imported sheet with the reason it was refused.
 */
@Data
public class ImportErrorData {
    /**
     * Null while the row passes; otherwise the row's messages joined with ";".
     */
    private String errorMsg;
}
