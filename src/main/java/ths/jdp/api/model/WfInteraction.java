/*
 * Carries the result of a workflow step: the process definition key, the instance id and the
 * candidate next nodes, typed as WfNode or a subclass.
 */
package ths.jdp.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作流交互对象
 * 
 */
public class WfInteraction<T extends WfNode> {

	// 流程定义key
	private String processDefKey;
	// 流程实例id
	private String processInstanceId;
	// 下一节点列表
	private List<T> nextNodes = new ArrayList<T>();

	public String getProcessDefKey() {
		return processDefKey;
	}

	public void setProcessDefKey(String processDefKey) {
		this.processDefKey = processDefKey;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * Returns the live list, not a copy. It starts empty, so callers can read it without a null
	 * check unless setNextNodes was given null.
	 */
	public List<T> getNextNodes() {
		return nextNodes;
	}

	public void setNextNodes(List<T> nextNodes) {
		this.nextNodes = nextNodes;
	}

}
