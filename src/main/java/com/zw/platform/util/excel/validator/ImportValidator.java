package com.zw.platform.util.excel.validator;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.util.excel.annotation.ExcelField;
import com.zw.platform.util.imports.ImportErrorData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Checks the rows of an imported sheet and writes each row's errors to its errorMsg.
 */
public abstract class ImportValidator<T extends ImportErrorData> {

    /**
     * The JVM default is used for messages until setLocale is called.
     */
    private Locale locale = Locale.getDefault();

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Checks the rows against the platform's data. With partial, the refused rows are taken out and the rest go on;
     * without, one refused row refuses the import.
     */
    public abstract JsonResultBean validate(List<T> rows, boolean partial, List<OrganizationLdap> orgList);

    /** The sheet's own rules: required cells filled, unrepeatable cells not repeated (fields hold strings). */
    public void checkCells(List<T> rows, List<Field> fields) throws IllegalAccessException {
        // One set per unrepeatable field, shared across all rows: the first occurrence of a value
        // passes and later ones are flagged.
        Map<Field, Set<Object>> seen = new HashMap<>();
        for (T row : rows) {
            List<String> errors = new ArrayList<>();
            for (Field field : fields) {
                ExcelField excelField = field.getAnnotation(ExcelField.class);
                Object value = field.get(row);
                // The check is for null, not empty text, because empty cells are stored as null. A
                // missing required value skips the repeat check.
                if (excelField.required() && value == null) {
                    // {0} becomes the column title.
                    errors.add(LocalMsgUtil.getMessage("import.required", locale).replace("{0}", excelField.title()));
                } else if (!excelField.repeatable() && value != null
                    && !seen.computeIfAbsent(field, f -> new HashSet<>()).add(value)) {
                    errors.add(LocalMsgUtil.getMessage("import.repeated", locale).replace("{0}", excelField.title()));
                }
            }
            // Any earlier errorMsg is overwritten. It is null when the row passes; otherwise the
            // messages are joined with ";".
            row.setErrorMsg(errors.isEmpty() ? null : String.join(";", errors));
        }
    }
}
