package com.zw.platform.dto.tree;

import lombok.Data;

/**
 * A node of a tree: its id, title, parent, type and extra information as JSON text.
 */
@Data
public class TreeNodeEntity {
    private String id;
    private String title;
    private String parentId;
    private String type;
    /**
     * JSON text, not an object; readers parse it themselves.
     */
    private String info;
}
