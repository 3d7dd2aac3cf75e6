package com.zw.config;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.stereotype.Component;

/**
 * Serves the web root from web.document-root, with its folder file/ (local offline exports are written there).
 */
@Component
public class WebRootFileFolder implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {

    /**
     * No default: start fails without the setting.
     */
    @Value("${web.document-root}")
    private String documentRoot;

    @Override
    public void customize(ConfigurableServletWebServerFactory factory) {
        File root = new File(documentRoot);
        // mkdirs also creates a missing root; an existing folder is kept, and the result isn't
        // checked.
        new File(root, "file").mkdirs();
        factory.setDocumentRoot(root);
    }
}
