/*
 * Pins down BpmUtils.assemblySqlByTaskList, which takes the distinct process instance ids from
 * task maps, pages them and turns the page into an SQL IN filter on the named column. The tasks
 * helper builds one map per id under processInstanceId and keeps duplicates, so de-duplication can
 * be tested.
 */
package ths.jdp.api.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

import ths.jdp.api.model.ClientInstanceBean;

public class BpmUtilsTest {

	/** One task for each instance id given, in that order. */
	private static List<LinkedHashMap<String, Object>> tasks(String... instanceIds) {
		List<LinkedHashMap<String, Object>> tasks = new ArrayList<LinkedHashMap<String, Object>>();
		for (String instanceId : instanceIds) {
			LinkedHashMap<String, Object> task = new LinkedHashMap<String, Object>();
			task.put("processInstanceId", instanceId);
			tasks.add(task);
		}
		return tasks;
	}

	@Test
	public void countsDistinctInstancesAndPagesInFirstSeenOrder() {
		// Six tasks hold four distinct ids, in first-seen order P3, P1, P2, P4. Start row 2 with
		// size 2 selects the second and third ids, P1 and P2.
		ClientInstanceBean bean = BpmUtils.assemblySqlByTaskList("ID", tasks("P3", "P1", "P3", "P2", "P1", "P4"), 2, 2);
		assertEquals(4, bean.getInstanceCount());
		assertEquals(" AND (ID in ('P1','P2') )", bean.getInstancesSql());

		// Start row 3 among three ids leaves only P3, even though the size is 5.
		bean = BpmUtils.assemblySqlByTaskList("ID", tasks("P1", "P2", "P3"), 3, 5);
		assertEquals(" AND (ID in ('P3') )", bean.getInstancesSql());
	}

	@Test
	public void startRowAndInstanceSizeBelowOneFallBackToTheirDefaults() {
		// A start row and size of 0 give the first page with both ids.
		ClientInstanceBean bean = BpmUtils.assemblySqlByTaskList("ID", tasks("P1", "P2"), 0, 0);
		assertEquals(" AND (ID in ('P1','P2') )", bean.getInstancesSql());
	}

	@Test
	public void aPagePastTheEndOrNoTasksAddsNoFilter() {
		// Row 3 lies past two ids, so the filter is empty but the count still includes both
		// instances.
		ClientInstanceBean bean = BpmUtils.assemblySqlByTaskList("ID", tasks("P1", "P2"), 3, 10);
		assertEquals("", bean.getInstancesSql());
		assertEquals(2, bean.getInstanceCount());
		// Null tasks also give an empty filter.
		assertEquals("", BpmUtils.assemblySqlByTaskList("ID", null, 1, 10).getInstancesSql());
	}

	@Test
	public void splitsTheIdsIntoInGroupsOf500() {
		String[] ids = new String[1001];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = "P" + i;
		}
		// Size 0 takes all 1001 ids, which are split into IN lists of 500, 500 and 1 joined by or.
		String sql = BpmUtils.assemblySqlByTaskList("ID", tasks(ids), 1, 0).getInstancesSql();
		String[] groups = sql.split(" or ");
		assertEquals(3, groups.length);
		assertEquals(500, groups[0].split(",").length);
		assertEquals(500, groups[1].split(",").length);
		assertTrue(groups[1].startsWith("ID in ('P500',"));
		assertEquals("ID in ('P1000') )", groups[2]);
	}
}
