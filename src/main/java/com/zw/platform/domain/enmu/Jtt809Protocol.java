package com.zw.platform.domain.enmu;

import java.util.Arrays;
import java.util.Objects;

/**
 * Protocols of the 809 platform links (PlantParam.protocolType).
 */
public enum Jtt809Protocol {
    XI_ZANG(1),
    XI_ZANG_2019(2),
    FORKLIFT_2019(3);

    private final int id;

    Jtt809Protocol(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The protocol of the id; null for none.
     */
    public static Jtt809Protocol get(Integer id) {
        // Objects.equals lets a null id return null instead of throwing.
        return Arrays.stream(values()).filter(p -> Objects.equals(p.id, id)).findFirst().orElse(null);
    }
}
