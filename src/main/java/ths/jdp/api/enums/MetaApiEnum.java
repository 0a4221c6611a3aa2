/*
 * Lists metadata-service paths, each with a Chinese label, covering topics, instances, data
 * sources, collection tasks and resource catalog indexes. getValue returns the path and getDesc
 * the label. The setters change the single shared instance of a constant, so any change is seen by
 * all later callers.
 */
package ths.jdp.api.enums;

public enum MetaApiEnum {
	/**获取主题所有关键信息*/
	TOPICINFO("/meta/api/topic/topicinfo", "获取主题所有关键信息"),
	/**通过id获取主题所有信息*/
	TOPICINFOBYID("/meta/api/topic/topicinfoById", "通过id获取主题所有信息"),
	/**获取主题编辑页所需信息*/
	TOPICEDITINFO("/meta/api/topic/topiceditinfo", "获取主题编辑页所需信息"),
	/**获取主题sql*/
	TOPICSQL("/meta/api/topic/topicsql", "获取主题的sql"),
	/**获取主题数据*/
	TOPICDATA("/meta/api/topic/topicdata", "获取主题数据"),
	
	/**获取自定义查询数据*/
	REPORTQUERYDATA("/meta/api/topic/reportquerydata", "获取自定义查询数据"),
	
	/**获取字典数据 */
	DICTIONARY("/meta/api/topic/dictionary", "获取字典数据"),
	/**获取采集任务*/
	TASKCONF("/meta/api/task/taskconf", "获取采集任务"),
	
	/**根据pid和元数据类型查询所有的下级节点*/
	INSTANCELISTBYPID("/meta/api/instance/instancelistbypid", "根据pid和元数据类型查询所有的下级节点"),
	/**
	 * Its label says it returns metadata information for a given metadata ID. Like the other
	 * instance entries it lives under /meta/api/instance, whereas GETINDEX and ADDINDEX below live
	 * under /ws/datafactory and end in .vm.
	 */
	INSTANCEINFO("/meta/api/instance/instanceInfo", "根据元数据ID获取元数据信息"),
	/**通过appCode获取数据源列表信息 */
	DATASOURCEBYAPPCODE("/meta/api/datasource/datasourceByAppCode", "通过appCode获取数据源列表信息"),
	/**通过topicCode获取数据源信息 */
	DATASOURCEBYTOPICCODE("/meta/api/topic/datasourceInfo", "通过topicCode获取数据源信息"),
	/**根据数据源Id获取数据源信息 */
	DATASOURCEINFO("/meta/api/datasource/datasourceInfo", "根据数据源Id获取数据源信息"),
	/** 获取指标项匹配左树信息*/
	QUOTAINFO("/meta/api/topic/quotaInfo", "获取指标项匹配左树"),
	
	/**通过给定的schemaId查询所有的表的元数据*/
	INSTANCESINFO("/meta/api/instance/tablelist", "通过给定的schemaId查询所有的表的元数据"),
	/**通过给定topicId判断主题是否已经配置完成*/
	TOPICCONFIGURED("/meta/api/topic/configured", "通过给定topicId判断主题是否已经配置完成"),
	
	/**获取资源目录的指定数据集的指标项*/
	GETINDEX("/ws/datafactory/IresourceCatlog-getIndex.vm", "获取资源目录的指定数据集的指标项"),
	/**指定数据集的指标项创建*/
	ADDINDEX("/ws/datafactory/IresourceCatlog-addIndex.vm", "指定数据集的指标项创建"),	
	
	/**更新采集任务的schema*/
	ADDTASKCONFSCHEMA("/meta/api/taskConf/addTaskconfSchema", "更新采集任务的schema");
	
	
	private String value;
	private String desc;

	private MetaApiEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Rewrites the path held by the shared constant, so every later getValue call on it returns
	 * the new path.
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
