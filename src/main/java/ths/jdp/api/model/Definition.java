/*
 * Holds one published process definition as a bean of id, key, name and version. BaseApi's
 * class-mapped calls and BpmApi.getDeployDef return it filled from the service reply.
 */
package ths.jdp.api.model;

/**
 * 已发布的流程定义
 * 
 */
public class Definition {

	// 流程定义id
	private String id;
	// 流程定义key
	private String key;
	// 流程名称
	private String name;
	// 版本
	private int version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Version is a primitive int, so a definition whose reply leaves it out reads as 0.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
