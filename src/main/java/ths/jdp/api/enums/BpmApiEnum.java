/*
 * Maps each workflow operation to a server path and a Chinese label, grouped as process, instance,
 * query and task calls. Callers pick a constant, then read getValue for the path and getDesc for
 * the label. An enum constant has exactly one instance in the JVM, so its two fields are state
 * shared by every user, and the public setters change that shared state for all later readers.
 */
package ths.jdp.api.enums;

public enum BpmApiEnum {
	/*流程*/
	PROCESS_START("/bpm/api/process/start", "启动流程"),
	PROCESS_ACTIVITYOPERATE_GET("/bpm/api/process/activityoperate/get", "获取节点上的操作按钮"),
	PROCESS_DEPLOYDEF_GET("/bpm/api/process/deploydef/get", "获取所有发布流程"),
	PROCESS_ACTIVITYFORMSETTING_GET("/bpm/api/process/activityformsetting/get", "获取表单设置信息"),
	PROCESS_ACTIVITYHANDLEUSER_GET("/bpm/api/process/activityhandleuser/get", "获取表单办理人设置信息"),
	PROCESS_NODE("/bpm/api/process/node", "流程节点信息"),
	
	/*实例*/
	INSTANCE_INFO("/bpm/api/instance/info", "获取流程实例信息（运行不存在会查历史）"),
	INSTANCE_TERMINATE("/bpm/api/instance/terminate", "终止流程实例"),
	INSTANCE_SUSPEND("/bpm/api/instance/suspend", "挂起流程实例"),
	INSTANCE_ACTIVE("/bpm/api/instance/active", "激活流程实例"),
	INSTANCE_JUMP("/bpm/api/instance/jump", "流程实例跳转到指定节点"),
	INSTANCE_READS("/bpm/api/instance/reads", "根据流程实例ID获取传阅记录"),
	INSTANCE_SUB_HISTORY("/bpm/api/instance/subprocess/history", "获取实例子流程历史流程办理过程"),
	INSTANCE_RECOVERY("/bpm/api/instance/recovery", "恢复流程实例至最后办理任务节点"),
	
	/*查询*/
	QUERY_DAYS("/bpm/api/query/days", "查询日期之间的节假日和指定日期的天数"),
	QUERY_TODO("/bpm/api/query/todo", "查询待办"),
	QUERY_DONE("/bpm/api/query/done", "查询已办"),
	QUERY_PROCE_RUN("/bpm/api/query/process/run", "查询当前流程正在执行的实例"),
	QUERY_PROCE_END("/bpm/api/query/process/end", "查询当前流程已结束的实例"),
	QUERY_PROCE_JUMP_INFO("/bpm/api/query/process/jumpInfo", "查询跳转所需信息"),
	/**
	 * Per its label, a reply of handleType_DRBL means single choice, handleType_JZBL multiple
	 * choice and handleType_DRBXBL a countersign node; the enum itself holds only the path.
	 */
	QUERY_TASK_TYPE("/bpm/api/query/monitor/taskType", "查询办理人选择的弹框类型，如果返回handleType_DRBL则单选；如果返回handleType_JZBL代表多选；如果返回handleType_DRBXBL代表会签节点"),
	QUERY_CANDIDATE_USERS("/bpm/api/query/monitor/getCandidateUsers", "查询改派时节点的候选人"),
	QUERY_NEXT_NODE("/bpm/api/query/next", "获取下一节点及办理人"),
	QUERY_USERS_BY_LOGINNAMES("/bpm/api/query/users/get", "根据登录名查询用户信息"),
	QUERY_BPMINSTANCE("/bpm/api/query/bpminstinfo", "获取当前时刻工作流的信息"),
	QUERY_IS_SUB_NODE("/bpm/api/query/isSubFlowNode", "获取节点是否为子流程节点"),
	
	/*任务*/
	TASK_TOREAD("/bpm/api/task/toread", "获取待阅分页数据"),
	TASK_READED("/bpm/api/task/readed", "获取已阅分页数据"),
	TASK_HISTORY("/bpm/api/task/history", "获取办理过程"),
	TASK_READ("/bpm/api/task/read", "阅读办理"),
	TASK_READ_INSTANCE("/bpm/api/task/read/instanceId", "根据实例阅读办理"),
	TASK_INFO("/bpm/api/task/info", "获取任务信息"),
	TASK_REVOKE_DETECTE("/bpm/api/task/revocationdetecte", "撤回检测"),
	TASK_REVOKE("/bpm/api/task/revocation", "撤回"),
	TASK_SENDTO("/bpm/api/task/sendto", "转办"),
	TASK_SUBMIT("/bpm/api/task/submit", "办理"),
	TASK_REJECT_DETECTE("/bpm/api/task/rejectdetecte", "获取退回节点及办理人"),
	TASK_REJECT("/bpm/api/task/reject", "退回"),
	TASK_AGENCY_LIST("/bpm/api/task/agency", "代办数据"),
	TASK_AGENCY_HISTORY_LIST("/bpm/api/task/agencyhistory", "代办历史数据"),
	TASK_READ_INFO("/bpm/api/task/read/info", "根据任务ID查询用户是否存在待阅记录"),
	TASK_PARALLE_EXCLUSIV("/bpm/api/task/paralle/exclusiv", "根据任务ID删除并行任务中的其它任务"),
	TASK_INSTANCE_TODO("/bpm/api/task/instance/todo", "获取流程实例待办任务"),
	TASK_READTO("/bpm/api/task/readto", "传阅任务"),
	/**
	 * Although listed with the task calls, this path sits under /bpm/api/process, so grouping
	 * constants by name prefix and grouping them by path prefix give different results.
	 */
	TASK_STARTNODE("/bpm/api/process/startNode", "根据流程定义Key获取启动时节点"),
	TASK_REASSIGNEE("/bpm/api/task/reassignee", "改派办理人"),
	TASK_REASSIGNEES("/bpm/api/task/reassignees", "批量改派办理人");
	
	/**
	 * Not final, so the path can be replaced at run time through setValue, and desc likewise
	 * through setDesc.
	 */
	private String value;
	private String desc;

	/**
	 * Each constant above passes its path first and its label second.
	 */
	private BpmApiEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Changes the path of this constant for all code in the running JVM, not just for the caller;
	 * calls made after it use the new path.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
