package com.zw.talkback.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.pagehelper.Page;
import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.exception.BusinessException;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.talkback.util.common.ActionFunction;
import com.zw.talkback.util.common.QueryFunction;
import com.zw.talkback.util.common.QueryResultBeanFunction;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a controller's work and turns its outcome into the answer: a BusinessException's message, or for any other
 * exception (logged) the given error message, becomes a failure.
 */
public final class ControllerTemplate {
    private static final Logger log = LoggerFactory.getLogger(ControllerTemplate.class);

    private ControllerTemplate() {
    }

    /** The query's result becomes the answer's obj. */
    public static <T> JsonResultBean getResultBean(QueryFunction<T> query, String errorMsg) {
        try {
            return new JsonResultBean(query.execute());
        } catch (Exception e) {
            return fail(e, errorMsg);
        }
    }

    /** A success without data once the action has run. */
    public static JsonResultBean getResultBean(ActionFunction action, String errorMsg) {
        try {
            action.execute();
            return new JsonResultBean();
        } catch (Exception e) {
            return fail(e, errorMsg);
        }
    }

    /** The function's own answer passes through unchanged. */
    public static JsonResultBean getResultBean(QueryResultBeanFunction function, String errorMsg) {
        try {
            return function.execute();
        } catch (Exception e) {
            return fail(e, errorMsg);
        }
    }

    /**
     * The page the query returns, with page and size of the request. The query pages itself (PageHelperUtil, PaaS
     * paging or in memory): starting a PageHelper page here would cut its first unrelated SQL query.
     */
    public static <T> PageGridBean getPageGridBean(QueryFunction<Page<T>> query, BaseQueryBean request,
        String errorMsg) {
        try {
            return new PageGridBean(query.execute(), request);
        } catch (Exception e) {
            // The exception becomes a failed grid carrying only the message, with no page data.
            return new PageGridBean(false, fail(e, errorMsg).getMsg());
        }
    }

    /**
     * Hands the export to the offline export service; a null export (nothing the user may export) fails with errorMsg.
     */
    public static JsonResultBean addExportOffline(OfflineExportService exportService, OfflineExportInfo info,
        String errorMsg) {
        // The service is not called for a null export.
        if (info == null) {
            return new JsonResultBean(false, errorMsg);
        }
        return getResultBean(() -> exportService.addOfflineExport(info), errorMsg);
    }

    /**
     * Sets the response up for an .xlsx download named title.xlsx, then runs the action that writes the file. On
     * failure an uncommitted response is replaced by the failure JSON.
     */
    public static void export(ActionFunction action, String title, HttpServletResponse response, String errorMsg) {
        // Headers are set before the action writes, so they apply to the file's first bytes.
        try {
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // URLEncoder turns spaces into "+", which filename* does not read as a space, so they
            // become %20. For example, "a b" gives "a%20b.xlsx".
            String fileName = URLEncoder.encode(title + ".xlsx", StandardCharsets.UTF_8).replace("+", "%20");
            response.setHeader("Content-Disposition", "attachment;filename*=UTF-8''" + fileName);
            action.execute();
        } catch (Exception e) {
            JsonResultBean result = fail(e, errorMsg);
            // Once bytes have gone out, the status and headers can't change, so a committed
            // response is left as it is.
            if (!response.isCommitted()) {
                // Clears the xlsx headers and any buffered partial file before the JSON is
                // written.
                response.reset();
                response.setContentType("application/json;charset=UTF-8");
                try {
                    response.getWriter().write(new ObjectMapper().writeValueAsString(result));
                } catch (Exception ex) {
                    log.error(errorMsg, ex);
                }
            }
        }
    }

    /**
     * A BusinessException's message goes to the user as is and is not logged. Any other exception
     * is logged and only errorMsg is shown.
     */
    private static JsonResultBean fail(Exception e, String errorMsg) {
        if (e instanceof BusinessException) {
            return new JsonResultBean(false, e.getMessage());
        }
        log.error(errorMsg, e);
        return new JsonResultBean(false, errorMsg);
    }
}
