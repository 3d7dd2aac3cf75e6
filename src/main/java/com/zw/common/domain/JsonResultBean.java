package com.zw.common.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * JSON answer of a controller: {"success":..,"msg":..,"obj":..}. The no-arg form is a success without data.
 */
@Data
@NoArgsConstructor
public class JsonResultBean {
    private boolean success = true;
    private String msg;
    private Object obj;

    public JsonResultBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /** A success carrying the given data. */
    public JsonResultBean(Object obj) {
        // success keeps its default of true and msg stays null, so even a null obj gives a
        // success.
        this.obj = obj;
    }
}
