/*
 * Exercises BaseApi's GET, form POST and raw-body POST helpers against the local server from
 * StandIn, once returning the reply text and once mapping it to Definition. After each call the
 * test reads what the server last saw through path(), sent() and contentType(), so every such
 * check must follow the call it inspects.
 */
package ths.jdp.api;

import static org.junit.Assert.assertEquals;
import static ths.jdp.api.StandIn.URL;
import static ths.jdp.api.StandIn.contentType;
import static ths.jdp.api.StandIn.path;
import static ths.jdp.api.StandIn.sent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import ths.jdp.api.model.Definition;
import ths.jdp.util.JsonUtil;

public class BaseApiTest {

	private final BaseApi api = new BaseApi();

	@Test
	public void getsAndPostsAsTextAndAsClassAndPostsATextBody() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", "请假");
		params.put("version", 2);

		assertEquals("请假", JsonUtil.json2map(api.httpGet(URL + "/demo/get", params)).get("key"));
		assertEquals("/demo/get", path());
		assertEquals(2, api.httpGet(URL + "/demo/get", params, Definition.class).getVersion());

		// The reply echoes version as the string "2", so form parameters reach the server as text
		// whatever their Java type.
		assertEquals("2", JsonUtil.json2map(api.httpPost(URL + "/demo/post", params)).get("version"));
		assertEquals("请假", sent().get("key"));
		assertEquals("请假", api.httpPost(URL + "/demo/post", params, Definition.class).getKey());

		assertEquals("纯文本", api.httpPostBody(URL + "/demo/body", "纯文本"));
		Definition definition = api.httpPostBody(URL + "/demo/body", "{\"name\":\"请假流程\",\"version\":3}", Definition.class);
		assertEquals("请假流程", definition.getName());
		assertEquals(3, definition.getVersion());
		// The raw-body POST declares JSON in UTF-8, as the server records for the last request.
		assertEquals("application/json; charset=UTF-8", contentType());
	}
}
