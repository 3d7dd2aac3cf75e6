package com.zw.platform.basic.dto.imports;

import com.zw.billing.dto.imports.BillingConfigImportDTO;

/**
 * A row of the binding import sheet: the columns of the billing sheet, which this platform uses.
 */
public class ConfigImportDTO extends BillingConfigImportDTO {
}
