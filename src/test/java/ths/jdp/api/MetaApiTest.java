/*
 * Covers MetaApi's topic, dictionary, data source, instance, index and collection-task calls. Each
 * check pairs the mapped reply with the path or form fields the server last recorded. Structured
 * arguments such as params, wheres and Paging go out as JSON strings in single fields. The last
 * two tests show failure handling: an address with no listener yields empty maps, lists and pages,
 * or a null SQL, without any exception. A reply lacking SQL also yields null.
 */
package ths.jdp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ths.jdp.api.StandIn.DEAD;
import static ths.jdp.api.StandIn.URL;
import static ths.jdp.api.StandIn.path;
import static ths.jdp.api.StandIn.sent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ths.jdp.core.dao.base.Paging;
import ths.jdp.util.JsonUtil;

public class MetaApiTest {

	private final MetaApi api = MetaApi.getInstance();

	@Test
	public void readsTopics() {
		assertEquals("T_EMPLOYEE", api.getTopicInfo(URL, "T_EMPLOYEE").get("topicCode"));
		assertEquals("/meta/api/topic/topicinfo", path());
		assertEquals("TP01", api.getTopicInfoById(URL, "TP01").get("topicId"));
		assertEquals("/meta/api/topic/topicinfoById", path());
		assertEquals("T_EMPLOYEE", api.getTopicEditInfo(URL, "T_EMPLOYEE").get("topicCode"));
		assertEquals("/meta/api/topic/topiceditinfo", path());
		// topicConfigured returns the reply body as a string, here the raw JSON.
		assertEquals("{\"topicId\":\"TP01\"}", api.topicConfigured(URL, "TP01"));
		assertEquals("/meta/api/topic/configured", path());
		assertEquals("TP01", api.getQuotaInfo(URL, "TP01").get("topicId"));
		assertEquals("/meta/api/topic/quotaInfo", path());
	}

	@Test
	public void readsTopicSqlAndData() {
		// Each of params and wheres travels as a JSON string that decodes back to an equal map.
		Map<String, String> params = Collections.singletonMap("deptCode", "D01");
		Map<String, Object> wheres = Collections.<String, Object>singletonMap("EMP_NAME", "李");
		// getTopicSql returns the SQL text taken from the reply.
		assertTrue(api.getTopicSql(URL, "T_EMPLOYEE", params, wheres).startsWith("SELECT EMP_ID"));
		assertEquals(params, JsonUtil.json2map(sent().get("params")));
		assertEquals(wheres, JsonUtil.json2map(sent().get("wheres")));

		// getTopicData sends the Paging as JSON under page, so the server reads the page size of
		// 20 set here. The reply maps back into a Paging with a total of 2.
		Paging<Map<String, Object>> page = new Paging<Map<String, Object>>();
		page.setPageSize(20);
		Paging<?> data = api.getTopicData(URL, "T_EMPLOYEE", page, params, wheres);
		assertEquals(2, data.getTotal());
		assertEquals("李四", ((Map<?, ?>) data.getRows().get(0)).get("EMP_NAME"));
		assertEquals(20, JsonUtil.toObject(sent().get("page"), Paging.class).getPageSize());
		assertEquals(wheres, JsonUtil.json2map(sent().get("wheres")));

		// getReportQueryData takes no wheres; it sends topicCode, page and params.
		Paging<?> report = api.getReportQueryData(URL, "R_DEPT", page, params);
		assertEquals("/meta/api/topic/reportquerydata", path());
		assertEquals(2, report.getRows().size());
		assertEquals("R_DEPT", sent().get("topicCode"));
		assertEquals(20, JsonUtil.toObject(sent().get("page"), Paging.class).getPageSize());
		assertEquals(params, JsonUtil.json2map(sent().get("params")));
	}

	@Test
	public void readsDictionaryDataSourcesAndTables() {
		// getDictionary sends its code as treeCode and returns a list of maps.
		assertEquals("女", api.getDictionary(URL, "SEX").get(1).get("name"));
		assertEquals("SEX", sent().get("treeCode"));
		assertEquals("DS01", api.getDatasourceInfo(URL, "DS01").get("datasourceId"));
		assertEquals("/meta/api/datasource/datasourceInfo", path());
		assertEquals("T_EMPLOYEE", api.getDatasourceInfoByTopicCode(URL, "T_EMPLOYEE").get("topicCode"));
		assertEquals("/meta/api/topic/datasourceInfo", path());
		assertEquals("OA报表库", api.getDatasourceByAppCode(URL, "OA").get(1).get("name"));
		assertEquals("OA", sent().get("appCode"));
		// getTablesSqlBySchemaid sends the dialect and the schema as dialect and tableSchema.
		assertEquals("HR_DEPT", api.getTablesSqlBySchemaid(URL, "S01", "oracle", "HR").get(1).get("tableName"));
		assertEquals("oracle", sent().get("dialect"));
		assertEquals("HR", sent().get("tableSchema"));
	}

	@Test
	public void readsInstances() {
		// getInstanceListByPid sends the type as instanceType.
		assertEquals("HR_DEPT", api.getInstanceListByPid(URL, "I100", "table").get(1).get("name"));
		assertEquals("table", sent().get("instanceType"));
		assertEquals("I101", api.getInstanceInfo(URL, "I101").get("instanceId"));
		assertEquals("/meta/api/instance/instanceInfo", path());
	}

	@Test
	public void readsAndAddsIndexesAndCollectionTasks() {
		// getIndex sends the id under the lower-case name datasetid.
		assertEquals("EMP_NAME", api.getIndex(URL, "DS100").get(1).get("column"));
		assertEquals("DS100", sent().get("datasetid"));

		List<Map<String, Object>> indexes = Arrays.asList(Collections.<String, Object>singletonMap("indexName", "人员编号"),
				Collections.<String, Object>singletonMap("indexName", "人员姓名"));
		// addIndex posts to a /ws/datafactory path, and the reply here is the index list echoed
		// back as JSON.
		String reply = api.addIndex(URL, indexes);
		assertEquals("/ws/datafactory/IresourceCatlog-addIndex.vm", path());
		assertEquals(indexes, JsonUtil.json2list(reply, Map.class));

		// A newly built Paging reaches the server with pageNum 1.
		Paging<?> tasks = api.getTaskconfByAppCode(URL, new Paging<Object>(), "OA");
		assertEquals("部门信息采集", ((Map<?, ?>) tasks.getRows().get(1)).get("taskName"));
		assertEquals(1, JsonUtil.toObject(sent().get("pageInfo"), Paging.class).getPageNum());

		// addTaskconfSchema wraps the map as a JSON string inside jsonParams, so reading it back
		// takes two parses.
		String added = api.addTaskconfSchema(URL, Collections.<String, Object>singletonMap("taskId", "TK03"));
		assertEquals("/meta/api/taskConf/addTaskconfSchema", path());
		assertEquals("TK03", JsonUtil.json2map(JsonUtil.json2map(added).get("jsonParams").toString()).get("taskId"));
	}

	@Test
	public void aServiceThatDoesNotAnswerGivesEmptyResults() {
		// Nothing listens at DEAD. Each call returns an empty map, list or page instead of
		// throwing, even with a null page, while getTopicSql returns null.
		assertTrue(api.getTopicInfo(DEAD, "T_EMPLOYEE").isEmpty());
		assertTrue(api.getDictionary(DEAD, "SEX").isEmpty());
		assertTrue(api.getTopicData(DEAD, "T_EMPLOYEE", null, null, null).getRows().isEmpty());
		assertNull(api.getTopicSql(DEAD, "T_EMPLOYEE", null, null));
		assertTrue(api.getIndex(DEAD, "DS100").isEmpty());
	}

	@Test
	public void aReplyWithoutSqlGivesNull() {
		// The /other prefix gets a reply with no SQL, so getTopicSql returns null. The null params
		// and wheres are left out of the request rather than sent as text.
		assertNull(api.getTopicSql(URL + "/other", "T_EMPLOYEE", null, null));
		assertEquals("T_EMPLOYEE", sent().get("topicCode"));
		assertNull(sent().get("params"));
	}
}
