/*
 * Flattens one attendance-statistics record into a row object for spreadsheet export. Each field
 * carries an ExcelField title for its column. builderExportDTO fills a new instance by copying the
 * matching values one by one from a TalkbackAttendanceStatisticDTO, and the getters then expose
 * those values. Durations, mileage and attendance rate stay as text, while counts and day totals
 * stay as Integer.
 */
package com.zw.talkback.dto.export;

import com.zw.platform.util.excel.annotation.ExcelField;
import com.zw.talkback.dto.paas.TalkbackAttendanceStatisticDTO;

/**
 * Has only the implicit no-argument constructor, so instances are filled either by
 * builderExportDTO or by the setters. Nothing is validated or defaulted, and any field left unset
 * stays null.
 */
public class TalkbackAttendanceStatisticExportDTO {

	/**
	 *监控对象名称
	 */
	@ExcelField(title="监控对象")
	private String monitorName;

	/**
	 *所属组织
	 */
	@ExcelField(title="所属组织")
	private String orgName;

	/**
	 *所属分组
	 */
	@ExcelField(title="所属分组")
	private String assignmentName;

	/**
	 *应工作总天数（天）
	 */
	@ExcelField(title="应工作总天数(天)")
	private Integer workDays ;

	/**
	 *应工作总时长
	 */
	@ExcelField(title="应工作总时长")
	private String workDurationStr;

	/**
	 *实际工作总天数（天）
	 */
	@ExcelField(title="实际工作总天数(天)")
	private Integer actualWorkDays;

	/**
	 *实际工作总时长
	 */
	@ExcelField(title="实际工作总时长")
	private String actualWorkDurationStr;

	/**
	 * 出勤率
	 */
	@ExcelField(title="出勤率(%)")
	private String attendance;

	/**
	 *总里程
	 */
	@ExcelField(title="总里程")
	private String totalMile;

	/**
	 *工作时间段里程
	 */
	@ExcelField(title="工作时间段里程")
	private String workingMile;

	/**
	 *实际工作有效总里程（km）
	 */
	@ExcelField(title="实际工作有效总里程(km)")
	private String actualWorkMile;

	/**
	 *上班未到岗总时长
	 */
	@ExcelField(title="上班未到岗时长")
	private String missedWorkDurationStr;

	/**
	 *上班离岗次数
	 */
	@ExcelField(title="上班离岗次数")
	private Integer leaveWorkNumber;

	/**
	 *上班离岗总时长
	 */
	@ExcelField(title="上班离岗时长")
	private String leaveWorkDurationStr;

	/**
	 * 任务总数
	 */
	@ExcelField(title="任务总数")
	private Integer taskNum;

	/**
	 *任务完成数量
	 */
	@ExcelField(title="任务完成数量")
	private Integer completedTaskNum;
	/**
	 * 任务未完成数量
	 */
	@ExcelField(title="任务未完成数量")
	private Integer  uncompletedTaskNum;

	/**
	 * Copies all seventeen fields with no conversion or calculation, so text such as durations and
	 * mileage reaches the export exactly as the source formatted it. A null statisticDTO throws
	 * NullPointerException at the first getter call, and null values inside it are copied as null.
	 */
	public static TalkbackAttendanceStatisticExportDTO builderExportDTO(TalkbackAttendanceStatisticDTO statisticDTO){
		TalkbackAttendanceStatisticExportDTO exportDTO = new TalkbackAttendanceStatisticExportDTO();
		exportDTO.setMonitorName(statisticDTO.getMonitorName());
		exportDTO.setOrgName(statisticDTO.getOrgName());
		exportDTO.setAssignmentName(statisticDTO.getAssignmentName());
		exportDTO.setWorkDays(statisticDTO.getWorkDays());
		exportDTO.setWorkDurationStr(statisticDTO.getWorkDurationStr());
		exportDTO.setActualWorkDays(statisticDTO.getActualWorkDays());
		exportDTO.setActualWorkDurationStr(statisticDTO.getActualWorkDurationStr());
		// Attendance is passed through as text while the column title adds the percent unit, so
		// whether the value itself carries a percent sign depends wholly on the source DTO.
		exportDTO.setAttendance(statisticDTO.getAttendance());
		exportDTO.setTotalMile(statisticDTO.getTotalMile());
		exportDTO.setWorkingMile(statisticDTO.getWorkingMile());
		exportDTO.setActualWorkMile(statisticDTO.getActualWorkMile());
		exportDTO.setMissedWorkDurationStr(statisticDTO.getMissedWorkDurationStr());
		exportDTO.setLeaveWorkNumber(statisticDTO.getLeaveWorkNumber());
		exportDTO.setLeaveWorkDurationStr(statisticDTO.getLeaveWorkDurationStr());
		// Total, completed and uncompleted task counts are copied separately rather than derived;
		// for example, 10, 7 and 3 appear as given, and if the source counts disagree, the
		// exported row disagrees too.
		exportDTO.setTaskNum(statisticDTO.getTaskNum());
		exportDTO.setCompletedTaskNum(statisticDTO.getCompletedTaskNum());
		exportDTO.setUncompletedTaskNum(statisticDTO.getUncompletedTaskNum());
		return exportDTO;
	}

	/**
	 * Getters return fields unchanged, with no formatting or defaults, so a null copied in
	 * builderExportDTO reaches the export as null.
	 */
	public String getMonitorName() {
		return monitorName;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getAssignmentName() {
		return assignmentName;
	}

	public Integer getWorkDays() {
		return workDays;
	}

	public String getWorkDurationStr() {
		return workDurationStr;
	}

	public Integer getActualWorkDays() {
		return actualWorkDays;
	}

	public String getActualWorkDurationStr() {
		return actualWorkDurationStr;
	}

	public String getAttendance() {
		return attendance;
	}

	public String getTotalMile() {
		return totalMile;
	}

	public String getWorkingMile() {
		return workingMile;
	}

	public String getActualWorkMile() {
		return actualWorkMile;
	}

	public String getMissedWorkDurationStr() {
		return missedWorkDurationStr;
	}

	public Integer getLeaveWorkNumber() {
		return leaveWorkNumber;
	}

	public String getLeaveWorkDurationStr() {
		return leaveWorkDurationStr;
	}

	public Integer getTaskNum() {
		return taskNum;
	}

	public Integer getCompletedTaskNum() {
		return completedTaskNum;
	}

	public Integer getUncompletedTaskNum() {
		return uncompletedTaskNum;
	}

	/**
	 * Setters store values as given, without null or range checks, and builderExportDTO relies on
	 * them to fill every field.
	 */
	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setAssignmentName(String assignmentName) {
		this.assignmentName = assignmentName;
	}

	public void setWorkDays(Integer workDays) {
		this.workDays = workDays;
	}

	public void setWorkDurationStr(String workDurationStr) {
		this.workDurationStr = workDurationStr;
	}

	public void setActualWorkDays(Integer actualWorkDays) {
		this.actualWorkDays = actualWorkDays;
	}

	public void setActualWorkDurationStr(String actualWorkDurationStr) {
		this.actualWorkDurationStr = actualWorkDurationStr;
	}

	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}

	public void setTotalMile(String totalMile) {
		this.totalMile = totalMile;
	}

	public void setWorkingMile(String workingMile) {
		this.workingMile = workingMile;
	}

	public void setActualWorkMile(String actualWorkMile) {
		this.actualWorkMile = actualWorkMile;
	}

	public void setMissedWorkDurationStr(String missedWorkDurationStr) {
		this.missedWorkDurationStr = missedWorkDurationStr;
	}

	public void setLeaveWorkNumber(Integer leaveWorkNumber) {
		this.leaveWorkNumber = leaveWorkNumber;
	}

	public void setLeaveWorkDurationStr(String leaveWorkDurationStr) {
		this.leaveWorkDurationStr = leaveWorkDurationStr;
	}

	public void setTaskNum(Integer taskNum) {
		this.taskNum = taskNum;
	}

	public void setCompletedTaskNum(Integer completedTaskNum) {
		this.completedTaskNum = completedTaskNum;
	}

	/**
	 * Not checked against taskNum or completedTaskNum; it holds whatever value is set.
	 */
	public void setUncompletedTaskNum(Integer uncompletedTaskNum) {
		this.uncompletedTaskNum = uncompletedTaskNum;
	}
}
