package com.zw.platform.basic.dto.query;

import com.zw.common.domain.BaseQueryBean;

/**
 * A page of a binding list; simpleQueryParam matches monitor name, device number or SIM card number.
 */
public class BasePageQuery extends BaseQueryBean {
}
