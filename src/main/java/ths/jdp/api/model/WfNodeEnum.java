package ths.jdp.api.model;

/**
 * Renaming a constant changes the string that name() and valueOf use.
 */
public enum WfNodeEnum {
	
	UserTaskSingle,//单一审批
	UserTaskMuti,//多人共同审批
	GatewayExclusive,//多个单一审批排他网关
	GatewayParallel,//多个单一审批共同审批网关
	GatewayInclusive,//包容网关
	SubProcess,//子流程
	ScriptTask,//脚本节点
	ServiceTask,//服务节点
	StartNode,//开始节点
	EndNode,//结束节点
	ChildEndNode//下级流程结束节点
}
