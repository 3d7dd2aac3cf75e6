/*
 * Maps three attendance-statistics endpoints to relative paths and HTTP methods, and resolves each
 * one's full URL from a shared static map that assembleUrl fills by prefixing a base address to
 * every path.
 */
package com.zw.talkback.constant;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public enum TalkbackPaasUrlEnum implements UrlConvert {
	/**考勤统计列表*/
	ATTENDANCE_STATISTIC_LIST("/talkback/attendance/statistic/v1", HttpMethod.POST),
	/**考勤日统计列表*/
	ATTENDANCE_STATISTIC_DAILY_LIST("/talkback/attendance/daily/statistic", HttpMethod.POST),
	/**考勤日期详情*/
	ATTENDANCE_DETAIL_DATE("/talkback/attendance/date/detail", HttpMethod.POST),;

	private final String path;
	private final HttpMethod httpMethod;
	private static final Map<String, String> API_URL = new HashMap<>(TalkbackPaasUrlEnum.values().length);

	TalkbackPaasUrlEnum(String path, HttpMethod httpMethod) {
		this.path = path;
		this.httpMethod = httpMethod;
	}

	/**
	 * The address is joined to the path with no separator, so an address ending in a slash yields
	 * a doubled slash before the path.
	 */
	public static void assembleUrl(String address) {
		for (TalkbackPaasUrlEnum value : TalkbackPaasUrlEnum.values()) {
			API_URL.put(value.name(), address + value.getPath());
		}
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getUrl() {
		// Returns null until assembleUrl has run; a later call overwrites every entry, so the
		// newest address wins.
		return API_URL.get(name());
	}

	@Override
	public HttpMethod getHttpMethod() {
		return httpMethod;
	}
}
