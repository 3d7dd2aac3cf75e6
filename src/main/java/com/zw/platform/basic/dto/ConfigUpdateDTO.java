package com.zw.platform.basic.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * What an unbinding changed: the bindings it removed, as they were.
 */
@Data
public class ConfigUpdateDTO {
    /**
     * Starts empty, so unbound bindings are added without a null check; it stays empty when
     * nothing was unbound.
     */
    private List<BindDTO> unbindList = new ArrayList<>();
}
