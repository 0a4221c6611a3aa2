/*
 * Describes a user-task node of a workflow definition, adding to WfNode the people and rules for
 * handling the task: configured candidates, the assignees who claim it, a designated-handler
 * HandleUser, a time limit, a handling type, a draw-type value and the allowed handling
 * operations. Every collection field and handleUser start as empty objects, so a fresh node can be
 * filled without null checks, though the setters accept any replacement.
 */
package ths.jdp.api.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务节点定义对象
 * 
 */
public class WfUserTaskNode extends WfNode {

	// 任务配置候选人列表
	private List<Map<String, Object>> candidates = new ArrayList<Map<String, Object>>();

	// 任务配置候选人签收列表
	private List<Map<String, Object>> assignees = new ArrayList<Map<String, Object>>();

	// 任务配置的指定人对象
	private HandleUser handleUser = new HandleUser();

	// 任务配置的任务处理时限
	private LinkedHashMap<String, String> timeLimit = new LinkedHashMap<String, String>();
	// 经办方式
	private String handleType;
	// 加载经办比例抽签类型
	private String jzblSelectType;

	// 任务配置的任务处理（办理）操作列表
	private LinkedHashMap<String, String> handleOperate = new LinkedHashMap<String, String>();

	/**
	 * Candidate and assignee entries are maps with Object values, unlike the String-only maps used
	 * for the time limit and handling operations.
	 */
	public List<Map<String, Object>> getCandidates() {
		return candidates;
	}

	public void setCandidates(List<Map<String, Object>> candidates) {
		this.candidates = candidates;
	}

	public List<Map<String, Object>> getAssignees() {
		return assignees;
	}

	public void setAssignees(List<Map<String, Object>> assignees) {
		this.assignees = assignees;
	}

	public HandleUser getHandleUser() {
		return handleUser;
	}

	public void setHandleUser(HandleUser handleUser) {
		this.handleUser = handleUser;
	}

	/**
	 * timeLimit and handleOperate are LinkedHashMaps, so their entries keep insertion order.
	 */
	public LinkedHashMap<String, String> getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(LinkedHashMap<String, String> timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getHandleType() {
		return handleType;
	}

	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}

	public String getJzblSelectType() {
		return jzblSelectType;
	}

	public void setJzblSelectType(String jzblSelectType) {
		this.jzblSelectType = jzblSelectType;
	}

	public LinkedHashMap<String, String> getHandleOperate() {
		return handleOperate;
	}

	public void setHandleOperate(LinkedHashMap<String, String> handleOperate) {
		this.handleOperate = handleOperate;
	}

}
