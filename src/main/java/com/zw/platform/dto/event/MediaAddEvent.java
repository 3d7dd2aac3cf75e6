/*
 * Spring application event that carries one MediaForm from its publisher to listeners; the form is
 * fixed at construction and read back through the getter.
 */
package com.zw.platform.dto.event;

import com.zw.platform.domain.multimedia.form.MediaForm;

import org.springframework.context.ApplicationEvent;

/**
 * @Description: 监听，媒体管理添加时管理媒资
 */
public class MediaAddEvent extends ApplicationEvent {
    private final MediaForm mediaForm;

    public MediaAddEvent(Object source, MediaForm mediaForm) {
        super(source);
        this.mediaForm = mediaForm;
    }

    public MediaForm getMediaForm() {
        return mediaForm;
    }
}
