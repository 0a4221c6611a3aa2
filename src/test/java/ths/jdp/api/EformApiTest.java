/*
 * Checks EformApi's category and eform calls against the local server. Category writes serialize
 * their map or list into a single categoryJson field, and reads map the reply into a map. The
 * category helper builds the id-and-name maps used as input.
 */
package ths.jdp.api;

import static org.junit.Assert.assertEquals;
import static ths.jdp.api.StandIn.URL;
import static ths.jdp.api.StandIn.path;
import static ths.jdp.api.StandIn.sent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ths.jdp.util.JsonUtil;

public class EformApiTest {

	private final EformApi api = new EformApi();

	private static Map<String, Object> category(String id, String name) {
		Map<String, Object> category = new HashMap<String, Object>();
		category.put("categoryId", id);
		category.put("categoryName", name);
		return category;
	}

	@Test
	public void sendsCategoriesAsJsonAndReadsOneBack() {
		List<Map<String, Object>> categories = Arrays.asList(category("C01", "人事表单"), category("C02", "财务表单"));

		// The reply echoes categoryJson exactly as the server received it, so the text the client
		// sent can be compared on both sides.
		String reply = api.batchInsertCategory(URL, categories);
		assertEquals("/eform/api/category/batchinsertcategory", path());
		assertEquals(categories, JsonUtil.json2list(sent().get("categoryJson"), Map.class));
		assertEquals(sent().get("categoryJson"), JsonUtil.json2map(reply).get("categoryJson"));

		// A single category goes out as a JSON object, while both batch forms send a JSON array
		// that decodes back to an equal list.
		api.addOrUpdateCategory(URL, category("C03", "行政表单"));
		assertEquals("/eform/api/category/addorupdatecategory", path());
		assertEquals("行政表单", JsonUtil.json2map(sent().get("categoryJson")).get("categoryName"));

		api.batchAddOrUpdateCategory(URL, categories);
		assertEquals("/eform/api/category/batchaddorupdatecategory", path());
		assertEquals(categories, JsonUtil.json2list(sent().get("categoryJson"), Map.class));

		assertEquals("C02", api.getCategory(URL, "C02").get("categoryId"));
		assertEquals("/eform/api/category/get", path());
	}

	@Test
	public void readsTheEformModelAndDeletesItsBpmLink() {
		// Eform calls use the /eodesk/api prefix, not the /eform/api prefix used for categories.
		assertEquals("EF01", api.getEform(URL, "EF01").get("eformId"));
		assertEquals("/eodesk/api/eform/info", path());

		// deleteBpmEformData sends eformId and returns the reply as a map that carries the
		// instance id.
		Map<String, Object> reply = api.deleteBpmEformData(URL, "EF01", "P501");
		assertEquals("/eodesk/api/eform/bpmdata/delete", path());
		assertEquals("P501", reply.get("instanceId"));
		assertEquals("EF01", sent().get("eformId"));
	}
}
