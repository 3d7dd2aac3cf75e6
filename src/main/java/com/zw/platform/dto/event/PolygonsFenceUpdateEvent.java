/*
 * Spring application event that carries only a PolygonForm, unlike the add event, which also
 * passes a fence info id; listeners read the form through the getter.
 */
package com.zw.platform.dto.event;

import com.zw.platform.domain.functionconfig.form.PolygonForm;

import org.springframework.context.ApplicationEvent;

/**
 * @Description: 多边形电子栅栏配置，监听
 */
public class PolygonsFenceUpdateEvent extends ApplicationEvent {
    private final PolygonForm polygonForm;

    public PolygonsFenceUpdateEvent(Object source, PolygonForm polygonForm) {
        super(source);
        this.polygonForm = polygonForm;
    }

    public PolygonForm getPolygonForm() {
        return polygonForm;
    }
}
