/*
 * Empty base type that lets one sender accept lists of any sync record.
 */
package com.zw.forklift_1.third.zj.dto;

public class ForkliftZJSyncDTO {

}
