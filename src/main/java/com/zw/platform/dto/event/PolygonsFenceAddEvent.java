/*
 * Spring application event that hands listeners a PolygonForm together with a fence info id
 * string; both are set once in the constructor and exposed only through getters.
 */
package com.zw.platform.dto.event;

import com.zw.platform.domain.functionconfig.form.PolygonForm;

import org.springframework.context.ApplicationEvent;

/**
 * @Description: 多边形电子栅栏配置，监听
 */
public class PolygonsFenceAddEvent extends ApplicationEvent {
    private final PolygonForm polygonForm;
    private final String fenceInfoId;

    /**
     * The source goes to ApplicationEvent as the publisher; neither the form nor the id is checked
     * for null here.
     */
    public PolygonsFenceAddEvent(Object source, PolygonForm polygonForm, String fenceInfoId) {
        super(source);
        this.polygonForm = polygonForm;
        this.fenceInfoId = fenceInfoId;
    }

    public PolygonForm getPolygonForm() {
        return polygonForm;
    }

    public String getFenceInfoId() {
        return fenceInfoId;
    }
}
