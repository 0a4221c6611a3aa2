/*
 * Drives BpmApi's process, task, worklist, read and instance calls against the local server from
 * StandIn. For each call it checks the mapped reply, the request path the server recorded and the
 * form fields it received. The echo helper parses replies that mirror the request, so a field name
 * in the reply shows which parameter name the client used. The server keeps only the last request,
 * so each path() or sent() assertion must come straight after the call it inspects. The BpmApi
 * instance comes from getInstance().
 */
package ths.jdp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ths.jdp.api.StandIn.URL;
import static ths.jdp.api.StandIn.path;
import static ths.jdp.api.StandIn.sent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ths.jdp.api.model.ClientInstanceBean;
import ths.jdp.api.model.Definition;
import ths.jdp.api.model.WfInteraction;
import ths.jdp.api.model.WfNode;
import ths.jdp.api.model.WfNodeEnum;
import ths.jdp.api.tool.BpmUtils;
import ths.jdp.core.dao.base.Paging;
import ths.jdp.core.model.FormModel;
import ths.jdp.util.JsonUtil;

public class BpmApiTest {

	private final BpmApi api = BpmApi.getInstance();

	/**
	 * Compared against the JSON the server receives, which shows that variables travel as one
	 * JSON-encoded field.
	 */
	private static final Map<String, Object> VARIABLES = Collections.<String, Object>singletonMap("days", 3);

	/** A field of the stand-in's echo of the request. */
	private static Object echo(String reply, String key) {
		// Returns null when the reply lacks the key, because it is a plain map lookup.
		return JsonUtil.json2map(reply).get(key);
	}

	@Test
	public void startsAndRoutesProcesses() {
		// startProcess sends the title and the variables as form fields. The variables arrive as a
		// JSON string that decodes back to an equal map.
		WfInteraction<WfNode> started = api.startProcess(URL, "leave", "zhangsan", "张三的请假申请", VARIABLES);
		assertEquals("P503", started.getProcessInstanceId());
		// The second next node comes back as UserTaskMuti, so node types in the reply are mapped
		// into WfNodeEnum.
		assertEquals(WfNodeEnum.UserTaskMuti, started.getNextNodes().get(1).getType());
		assertEquals("张三的请假申请", sent().get("title"));
		assertEquals(VARIABLES, JsonUtil.json2map(sent().get("variables")));

		// getNextUserActivity sends its task id as taskId and returns the definition key and next
		// nodes in a WfInteraction.
		WfInteraction<WfNode> next = api.getNextUserActivity(URL, "T1001", "leave", VARIABLES);
		assertEquals("leave", next.getProcessDefKey());
		assertEquals("人事备案", next.getNextNodes().get(0).getName());
		assertEquals("T1001", sent().get("taskId"));

		// getNodeHandler sends its node id under the name copyToNodes, not under a node-id name.
		assertEquals("zhaoliu", api.getNodeHandler(URL, "T1001", "hrRecord").get(1).get("loginName"));
		assertEquals("hrRecord", sent().get("copyToNodes"));
		assertEquals("deptApprove", api.getProcessStartNode(URL, "leave").get(1).get("id"));
		assertEquals(3, api.getProcessNodeList(URL, "leave").size());
		// Only the last call's path is visible, so this checks the path of getProcessNodeList, not
		// of getProcessStartNode.
		assertEquals("/bpm/api/process/node", path());

		List<Definition> definitions = api.getDeployDef(URL, "lisi");
		assertEquals("expense", definitions.get(1).getKey());
		assertEquals(2, definitions.get(1).getVersion());
		assertEquals("lisi", sent().get("loginName"));
		// With a null login name, getDeployDef sends no fields at all rather than the text "null".
		api.getDeployDef(URL, null);
		assertTrue(sent().isEmpty());

		// The activity and query lookups each use their own endpoint; the path check after each
		// call pins it down.
		assertEquals("deptApprove", api.getActivityHandleOperate(URL, "leave:1:401", "deptApprove").get("activityId"));
		assertEquals("/bpm/api/process/activityoperate/get", path());
		assertEquals("leave:1:401", api.getActivityFormSetting(URL, "leave:1:401", "deptApprove").get("processDefId"));
		assertEquals("/bpm/api/process/activityformsetting/get", path());
		// getActivityHandleUser returns an object whose getUser() is a list of user maps.
		assertEquals("王五", api.getActivityHandleUser(URL, "leave", "leave:1:401", "hrRecord").getUser().get(1).get("name"));
		// getTaskType and isSubFlowNode return the raw reply text, so echo parses it to read the
		// ids back.
		assertEquals("deptApprove", echo(api.getTaskType(URL, "deptApprove", "leave:1:401"), "taskDefKey"));
		assertEquals("/bpm/api/query/monitor/taskType", path());
		assertEquals("leave:1:401", echo(api.isSubFlowNode(URL, "deptApprove", "leave:1:401"), "procDefId"));
		assertEquals("/bpm/api/query/isSubFlowNode", path());
	}

	@Test
	public void handlesTasks() {
		// submitWork takes its nine arguments in a fixed order. The echo shows that the comment
		// goes out as taskComment and the reader display names as readerUserNames.
		String submitted = api.submitWork(URL, "lisi", "T1001", "同意", "hrRecord", "wangwu", VARIABLES, "zhaoliu", "赵六");
		assertEquals("同意", echo(submitted, "taskComment"));
		assertEquals("赵六", sent().get("readerUserNames"));
		assertEquals("/bpm/api/task/submit", path());

		// The back type passes through unchanged as backType, and the first node returned maps to
		// StartNode.
		WfInteraction<WfNode> back = api.getBackNodeAndAssignee(URL, "P501", "T1001", "single", "deptApprove");
		assertEquals(WfNodeEnum.StartNode, back.getNextNodes().get(0).getType());
		assertEquals("single", sent().get("backType"));
		// rejectSubmit sends its target node as destinationId.
		assertEquals("apply", echo(api.rejectSubmit(URL, "lisi", "T1001", "退回", "apply", "zhangsan"), "destinationId"));
		assertEquals("/bpm/api/task/reject", path());

		// revocationDetecte maps its reply into a WfInteraction, whose first next node is checked
		// by id.
		assertEquals("deptApprove", api.revocationDetecte(URL, "T1001").getNextNodes().get(0).getId());
		assertEquals("撤回", echo(api.revoke(URL, "T1001", "撤回"), "message"));
		assertEquals("/bpm/api/task/revocation", path());
		// sendto's return value is not checked, so only the server's record shows that the target
		// went out as assigneeCode.
		api.sendto(URL, "T1001", "wangwu", "请协助", "lisi");
		assertEquals("/bpm/api/task/sendto", path());
		assertEquals("wangwu", sent().get("assigneeCode"));
		assertEquals("wangwu", echo(api.reAssignee(URL, "T1001", "wangwu"), "assigneeCode"));
		assertEquals("/bpm/api/task/reassignee", path());
		// reAssignees passes the comma-joined task ids unchanged as taskIds.
		assertEquals("T1001,T1002", echo(api.reAssignees(URL, "T1001,T1002", "wangwu"), "taskIds"));
		assertEquals("/bpm/api/task/reassignees", path());
		// getCandidateUsers sends the function name as funName and the instance id as procInstId.
		assertEquals("P501", echo(api.getCandidateUsers(URL, "byDept", "T1001", "deptApprove", "leave:1:401", "P501"), "procInstId"));
		assertEquals("byDept", sent().get("funName"));
		assertEquals("T1002", echo(api.taskParalleExclusiv(URL, "T1002", "lisi"), "taskId"));
		assertEquals("/bpm/api/task/paralle/exclusiv", path());
	}

	@Test
	public void readsWorkLists() {
		// The three-argument getTodo sends its key as processDefinitionKey.
		assertEquals(3, api.getTodo(URL, "lisi", "leave").size());
		assertEquals("leave", sent().get("processDefinitionKey"));
		// The list form joins the keys with commas into that same field and adds the title filter.
		// Its result feeds the paging check at the end of this test.
		List<LinkedHashMap<String, Object>> todo = api.getTodo(URL, "lisi", Arrays.asList("leave", "expense"), "2026-12-01", "2026-12-31", "申请");
		assertEquals("leave,expense", sent().get("processDefinitionKey"));
		assertEquals("申请", sent().get("title"));

		assertEquals("T0902", api.getDone(URL, "lisi", "expense").get(1).get("id"));
		// The three-argument getDone sends finishStatus "3", while the long form sends the status
		// it is given, here 1.
		assertEquals("3", sent().get("finishStatus"));
		api.getDone(URL, "lisi", Arrays.asList("leave"), 1, "2026-11-01", "2026-11-30", null);
		assertEquals("1", sent().get("finishStatus"));
		// The long getDone sends its second date as endEndTime.
		assertEquals("2026-11-30", sent().get("endEndTime"));

		assertEquals("wangwu", api.getAgencyTasks(URL, "lisi").get(0).get("owner"));
		// With a key list, getAgencyTasks sends processDefinitionKeys in the list's bracketed
		// toString form, unlike the comma join that getTodo uses.
		assertEquals("P511", api.getAgencyTasks(URL, "lisi", Arrays.asList("expense")).get(1).get("processInstanceId"));
		assertEquals("[expense]", sent().get("processDefinitionKeys"));
		assertEquals("completed", api.getHistoryAgencyTasks(URL, "lisi").get(1).get("deleteReason"));
		assertEquals("wangwu", api.getTodoByProcInstId(URL, "P501").get(1).get("assignee"));
		assertEquals("P501", sent().get("procInstId"));
		assertEquals("王五", api.getUsersByLoginnames(URL, "lisi,wangwu").get(1).get("userName"));
		// getDays returns the reply text itself, "5" here, and sends the second date as endDate.
		assertEquals("5", api.getDays(URL, "2026-12-01", "2026-12-07"));
		assertEquals("2026-12-07", sent().get("endDate"));

		ClientInstanceBean page = BpmUtils.assemblySqlByTaskList("PROC_INST_ID", todo, 1, 10);
		assertEquals(2, page.getInstanceCount());
		assertEquals(" AND (PROC_INST_ID in ('P501','P502') )", page.getInstancesSql());
		assertEquals(2, page.getInstanceTaskMap().get("P501").size());
	}

	@Test
	public void splitsAndJoinsProcessKeys() {
		// getTodo drops the trailing comma, so "leave,expense," goes out as "leave,expense".
		api.getTodo(URL, "lisi", "leave,expense,");
		assertEquals("leave,expense", sent().get("processDefinitionKey"));
		// getDone keeps the empty key between two commas, so only a trailing empty entry
		// disappears.
		api.getDone(URL, "lisi", "leave,,expense");
		assertEquals("leave,,expense", sent().get("processDefinitionKey"));
		// An empty key arrives as an empty field, not as a missing one.
		api.getTodo(URL, "lisi", "");
		assertEquals("", sent().get("processDefinitionKey"));
		// A null key and an empty key list both arrive as the text "null".
		api.getTodo(URL, "lisi", (String) null);
		assertEquals("null", sent().get("processDefinitionKey"));
		api.getDone(URL, "lisi", Collections.<String>emptyList(), 3, null, null, null);
		assertEquals("null", sent().get("processDefinitionKey"));
	}

	@Test
	public void readsAndSendsToRead() {
		// readList picks its endpoint from the last flag: false uses toread and true uses readed.
		// The page size goes out as text.
		Paging<LinkedHashMap<String, Object>> toRead = api.readList(URL, 1, 10, "lisi", false);
		assertEquals("R202", toRead.getRows().get(1).get("id"));
		assertEquals("/bpm/api/task/toread", path());
		assertEquals("10", sent().get("pageSize"));
		assertEquals("P481", api.readList(URL, 1, 10, "lisi", true).getRows().get(1).get("processInstanceId"));
		assertEquals("/bpm/api/task/readed", path());

		api.read(URL, "A301", "已阅", "lisi", "李四");
		assertEquals("/bpm/api/task/read", path());
		assertEquals("已阅", sent().get("message"));
		// readByInstance takes the same arguments as read but posts to its own path and sends its
		// first argument as activityId.
		api.readByInstance(URL, "A301", "已阅", "lisi", "李四");
		assertEquals("/bpm/api/task/read/instanceId", path());
		assertEquals("A301", sent().get("activityId"));
		// readto passes the semicolon-separated users unchanged as complexUsers.
		assertEquals("wangwu;zhaoliu", echo(api.readto(URL, "T1001", "请阅", "lisi", "wangwu;zhaoliu"), "complexUsers"));
		assertEquals("/bpm/api/task/readto", path());
		assertEquals("T1001", api.getReadInfo(URL, "T1001", "wangwu").get("taskId"));
		assertEquals("/bpm/api/task/read/info", path());

		// instanceReads serializes the whole Paging into pageInfoJson, so the page number 2 set
		// here comes back out of that JSON.
		Paging<Map<String, Object>> pageInfo = new Paging<Map<String, Object>>();
		pageInfo.setPageNum(2);
		assertEquals("赵六", api.instanceReads(URL, "P501", pageInfo).getRows().get(1).get("userName"));
		assertEquals(2, JsonUtil.toObject(sent().get("pageInfoJson"), Paging.class).getPageNum());
	}

	@Test
	public void controlsInstances() {
		// terminate has three overloads. Without a comment it sends an empty txtWfComment, and
		// with only the instance id it sends the login name as the text "null".
		assertEquals("超时", echo(api.terminate(URL, "P501", "超时", "lisi"), "txtWfComment"));
		assertEquals("/bpm/api/instance/terminate", path());
		assertEquals("", echo(api.terminate(URL, "P501", "lisi"), "txtWfComment"));
		assertEquals("null", echo(api.terminate(URL, "P501"), "loginName"));
		// Suspend and activate both send the instance id as procInstId, each to its own path.
		assertEquals("P501", echo(api.suspendProcessInstanceById(URL, "P501"), "procInstId"));
		assertEquals("/bpm/api/instance/suspend", path());
		assertEquals("P501", echo(api.activateProcessInstanceById(URL, "P501"), "procInstId"));
		assertEquals("/bpm/api/instance/active", path());

		// The six-argument instanceJump sends the given assignees.
		assertEquals("wangwu", echo(api.instanceJump(URL, "P501", "hrRecord", "lisi", "wangwu", "跳转"), "assignees"));
		assertEquals("/bpm/api/instance/jump", path());
		// The four-argument form sends its last argument as assignees and an empty taskComment.
		String jumped = api.instanceJump(URL, "P501", "hrRecord", "lisi");
		assertEquals("lisi", echo(jumped, "assignees"));
		assertEquals("", echo(jumped, "taskComment"));

		// recovery returns the reply text directly.
		assertEquals("任务已恢复至部门审批", api.recovery(URL, "P501"));
		assertEquals("T1001", echo(api.getJumpInfo(URL, "T1001"), "taskId"));
		assertEquals("/bpm/api/query/process/jumpInfo", path());
	}

	@Test
	public void queriesInstances() {
		// Each info call maps the reply into a map and uses its own endpoint, as the path check
		// after each call confirms.
		assertEquals("P501", api.getProcInstInfo(URL, "P501").get("procInstId"));
		assertEquals("/bpm/api/instance/info", path());
		assertEquals("T1001", api.getTaskInfo(URL, "T1001").get("taskId"));
		assertEquals("/bpm/api/task/info", path());
		assertEquals("E01", api.getTaskHistory(URL, "P501", "E01").get("executionId"));
		assertEquals("/bpm/api/task/history", path());
		// Execution ids are sent comma-joined as executionIds.
		assertEquals("E01,E02", api.getInstanceSubProcessHistory(URL, "P501", "E01,E02").get("executionIds"));
		assertEquals("/bpm/api/instance/subprocess/history", path());
		// getBpmInstanceInfo sends its node argument as taskDefKeys.
		assertEquals("deptApprove", echo(api.getBpmInstanceInfo(URL, "P501", "T1001", "deptApprove"), "taskDefKeys"));
		assertEquals("/bpm/api/query/bpminstinfo", path());

		// The form's fields are copied into the request as top-level form fields.
		FormModel form = new FormModel();
		form.getForm().put("EXECUTION_NAME", "请假");
		form.getForm().put("ASSIGNEE_CODE", "lisi");
		Map<String, Object> pageInfo = new HashMap<String, Object>();
		pageInfo.put("pageNum", 1);
		pageInfo.put("processDefKey", "expense");
		// START_USER_ID, which the form lacks, goes out as an empty string, and processDefKey
		// comes from pageInfo ("expense") rather than from the key argument ("leave").
		api.getRunningList(URL, pageInfo, form, "leave");
		assertEquals("/bpm/api/query/process/run", path());
		assertEquals("请假", sent().get("EXECUTION_NAME"));
		assertEquals("lisi", sent().get("ASSIGNEE_CODE"));
		assertEquals("", sent().get("START_USER_ID"));
		assertEquals("expense", sent().get("processDefKey"));

		// With a null pageInfo, getEndingList takes processDefKey from the key argument and still
		// sends the form fields.
		String ending = api.getEndingList(URL, null, form, "leave");
		assertEquals("/bpm/api/query/process/end", path());
		assertEquals("请假", echo(ending, "EXECUTION_NAME"));
		assertEquals("leave", echo(ending, "processDefKey"));
		assertNull(echo(ending, "ASSIGNEE_CODE"));
	}
}
