/*
 * Carries the result of paging process instances out of a task list: an SQL condition fragment
 * restricting a column to the ids on the requested page, the total number of distinct instances,
 * and the tasks grouped by instance id. BpmUtils.assemblySqlByTaskList fills all three.
 */
package ths.jdp.api.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过分页流程实例生成的实例sql装载对象
 * 
 */
public class ClientInstanceBean implements Serializable {

	// 实例sql
	private String instancesSql;
	// 实例总数量
	private int instanceCount;
	// 实例对象及所属任务列表Map，以实例id为key
	private Map<String, List<LinkedHashMap<String, Object>>> instanceTaskMap;

	public String getInstancesSql() {
		return instancesSql;
	}

	public void setInstancesSql(String instancesSql) {
		this.instancesSql = instancesSql;
	}

	public int getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}

	public Map<String, List<LinkedHashMap<String, Object>>> getInstanceTaskMap() {
		return instanceTaskMap;
	}

	public void setInstanceTaskMap(Map<String, List<LinkedHashMap<String, Object>>> instanceTaskMap) {
		this.instanceTaskMap = instanceTaskMap;
	}
}
