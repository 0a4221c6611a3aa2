/*
 * Turns a flat task list into one page of distinct process instances and an SQL condition
 * selecting them. assemblySqlByTaskList groups tasks by processInstanceId, slices the ordered ids
 * for the requested page, and joins them into IN lists of up to 500 ids combined with OR.
 */
package ths.jdp.api.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ths.jdp.api.model.ClientInstanceBean;

public class BpmUtils {

	/**
	 * 组装带分页的流程实例id集合sql
	 * 
	 * @param colName 流程实例id所在列名
	 * @param tasks 任务列表
	 * @param startRow 起始实例序号（从1开始）
	 * @param instanceSize 本页实例数量
	 * @return 实例sql、实例总数量及实例任务Map
	 */
	public static ClientInstanceBean assemblySqlByTaskList(String colName, List<LinkedHashMap<String, Object>> tasks,
			int startRow, int instanceSize) {
		ClientInstanceBean clientInstanceBean = new ClientInstanceBean();
		// Paging input is normalized: a start below 1 becomes 1, and a size below 1 means up to
		// 10000 instances.
		if (startRow < 1) {
			startRow = 1;
		}
		if (instanceSize < 1) {
			instanceSize = 10000;
		}
		List<String> instance_list = new ArrayList<String>();
		// LinkedHashMap keeps instances in the order their first task appears, which fixes the
		// page order.
		Map<String, List<LinkedHashMap<String, Object>>> instanceTaskMap = new LinkedHashMap<String, List<LinkedHashMap<String, Object>>>();
		int instanceCount = 0;
		if (tasks != null && tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				LinkedHashMap<String, Object> task = tasks.get(i);
				// A task without processInstanceId throws NullPointerException here.
				String instanceId = task.get("processInstanceId").toString();
				if (instanceTaskMap.get(instanceId) == null) {
					List<LinkedHashMap<String, Object>> instanceTasks = new ArrayList<LinkedHashMap<String, Object>>();
					instanceTasks.add(task);
					instanceTaskMap.put(instanceId, instanceTasks);
				} else {
					List<LinkedHashMap<String, Object>> instanceTasks = instanceTaskMap.get(instanceId);
					instanceTasks.add(task);
					instanceTaskMap.put(instanceId, instanceTasks);
				}
			}
			instanceCount = instanceTaskMap.size();
			if (startRow <= instanceCount) {
				StringBuffer instance_str = new StringBuffer();
				List<String> keyList = new ArrayList<String>(instanceTaskMap.keySet());
				// Example: 5 instances a to e, startRow 3, instanceSize 10 gives endRow 12, capped
				// to 5, so indices 2 to 4 select c, d and e.
				int endRow = startRow - 1 + instanceSize;
				endRow = endRow > instanceCount ? instanceCount : endRow;
				for (int i = startRow - 1; i < endRow; i++) {
					if ("".equalsIgnoreCase(instance_str.toString())) {
						instance_str.append("'" + keyList.get(i) + "'");
					} else {
						instance_str.append(",'" + keyList.get(i) + "'");
					}
					// 每500个实例id拆分为一个in条件
					if (instance_str.toString().split(",").length % 500 == 0) {
						instance_list.add(instance_str.toString());
						instance_str = new StringBuffer();
					}
				}
				if (!"".equalsIgnoreCase(instance_str.toString())) {
					instance_list.add(instance_str.toString());
				}
			}
		}
		String instancesSql = "";
		for (int i = 0; i < instance_list.size(); i++) {
			if ("".equalsIgnoreCase(instancesSql)) {
				instancesSql = colName + " in (" + instance_list.get(i) + ") ";
			} else {
				instancesSql = instancesSql + " or " + colName + " in (" + instance_list.get(i) + ") ";
			}
		}
		// With empty tasks or startRow past the instance count the fragment stays empty, while the
		// count and map are still returned; otherwise it becomes e.g. AND (col in ('c','d','e') ),
		// ready to append to a WHERE clause.
		if (!"".equalsIgnoreCase(instancesSql)) {
			instancesSql = " AND (" + instancesSql + ")";
		}
		clientInstanceBean.setInstancesSql(instancesSql);
		clientInstanceBean.setInstanceCount(instanceCount);
		clientInstanceBean.setInstanceTaskMap(instanceTaskMap);
		return clientInstanceBean;
	}
}
