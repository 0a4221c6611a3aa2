/*
 * Describes one process node as an id, a name and a WfNodeEnum type; WfInteraction lists these as
 * next nodes.
 */
package ths.jdp.api.model;

/**
 * 流程节点定义对象
 * 
 */
public class WfNode {

	// 节点id
	private String id;
	// 节点名称
	private String name;
	// 节点类型
	private WfNodeEnum type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The type stays null until it is set.
	 */
	public WfNodeEnum getType() {
		return type;
	}

	public void setType(WfNodeEnum type) {
		this.type = type;
	}

}
