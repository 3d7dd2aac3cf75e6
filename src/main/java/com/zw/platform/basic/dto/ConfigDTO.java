package com.zw.platform.basic.dto;

/**
 * A binding to add or update: the monitor (by id, or by name to create or reuse), device and SIM card
 * (by number, created when new), groups (groupId) and billing period.
 */
public class ConfigDTO extends BindDTO {
}
