package com.zw.platform.util.common;

/**
 * Validation group of checks made when adding.
 */
public interface ValidGroupAdd {
}
