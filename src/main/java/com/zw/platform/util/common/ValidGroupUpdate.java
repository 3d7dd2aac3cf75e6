package com.zw.platform.util.common;

/**
 * Validation group of checks made when updating.
 */
public interface ValidGroupUpdate {
}
