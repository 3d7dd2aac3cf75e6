package com.zw.platform.util.imports;

/**
 * The progress of a long import, handed to the import that reports it.
 */
public class ProgressDetails {
}
