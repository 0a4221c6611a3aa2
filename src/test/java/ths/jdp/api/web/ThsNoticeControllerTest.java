/*
 * Drives the notice endpoints through MockMvc on the application's real Spring context and checks
 * what they do to the caches that OuCache reads. Before each test every cache is cleared and
 * OuCacheInit.init() fills it again, so each test starts from the same data; MockMvc is built
 * after that. Each notice must answer with the body "success". OuCache lookups or direct JdpCache
 * reads then check that role entries were replaced or dropped, skins were set and caches were
 * emptied. The fetch check uses the path that StandIn.path() reports.
 */
package ths.jdp.api.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static ths.jdp.api.OuCacheTest.ALLOWED;
import static ths.jdp.api.OuCacheTest.ALLOWMENU_KEY;
import static ths.jdp.api.OuCacheTest.ALLOW_MENU;
import static ths.jdp.api.OuCacheTest.MENU_KEY;
import static ths.jdp.api.OuCacheTest.OPERATIONS;
import static ths.jdp.api.OuCacheTest.OPERATION_KEY;
import static ths.jdp.api.OuCacheTest.PERMISSION_KEY;
import static ths.jdp.api.OuCacheTest.RESOURCES;
import static ths.jdp.api.OuCacheTest.SKIN_KEY;
import static ths.jdp.api.OuCacheTest.error;
import static ths.jdp.api.OuCacheTest.ids;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import ths.jdp.api.OuCache;
import ths.jdp.api.OuCacheInit;
import ths.jdp.api.StandIn;
import ths.jdp.core.cache.JdpCache;
import ths.jdp.core.web.LoginCache;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
public class ThsNoticeControllerTest {

	@Autowired
	private WebApplicationContext context;
	private MockMvc mvc;
	/**
	 * Created directly rather than taken from the context; the checks depend on it seeing the
	 * state that the controller changed.
	 */
	private final OuCache ou = new OuCache();

	@BeforeClass
	public static void startTheStandIn() {
		// Fails the whole class at once when StandIn.URL is null, before any request is made.
		assertNotNull(StandIn.URL);
	}

	@Before
	public void warmTheCaches() {
		JdpCache.clearAllCacheNames();
		// The order matters: init runs after the clear, so the caches hold only freshly loaded
		// entries.
		context.getBean(OuCacheInit.class).init();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private void notice(MockHttpServletRequestBuilder request) throws Exception {
		// Checks only the body text, which must be exactly "success"; the status code is not
		// checked.
		mvc.perform(request).andExpect(content().string("success"));
	}

	@Test
	public void updateRoleCacheReplacesTheRolesEntries() throws Exception {
		// dataJson holds four maps keyed by role id (menu resources, allowed paths, forbidden
		// operations per module key, allowed menus); R100 is sent too, but only R1002's results
		// are checked.
		notice(post("/notice/ou/cache/reset").param("type", "updateRoleCache").param("dataJson", "{"
				+ "\"MENU_CACHE\": {\"R1002\": [{\"RES_ID\": \"S0\", \"RES_TYPE\": \"0\", \"REF_ID\": \"/oa\"},"
				+ " {\"RES_ID\": \"S5\", \"PARENT\": \"S0\", \"RES_NAME\": \"薪资中心\", \"RES_TYPE\": \"2\", \"REF_ID\": \"/hr/salary\"}]},"
				+ "\"PERMISSION_CACHE\": {\"R1002\": {\"/hr/salary\": \"薪资查询\"}, \"R100\": {\"/asset\": \"资产\"}},"
				+ "\"OPERATION_CACHE\": {\"R1002\": {\"R1002LEAVE\": [{\"PERMISSION_CODE\": \"del\"}]}},"
				+ "\"ALLOWMENU_CACHE\": {\"R1002\": [{\"MENU_ID\": \"M0\", \"REF_ID\": \"/index\"},"
				+ " {\"MENU_ID\": \"M5\", \"PARENT\": \"M0\", \"MENU_NAME\": \"薪资查询\", \"REF_ID\": \"/hr/salary\"}]}}"));

		// S5 is the notice's new child of S0 and comes before S3, which the notice did not send.
		assertEquals(Arrays.asList("S5", "S3"), ids(ou.getMenuTreeNode(RESOURCES, "R1002", "OA", "").getChildren()));
		Map<String, Object> allowed = ou.getAllowResource(ALLOWED, "R1002", "OA");
		assertEquals("薪资查询", allowed.get("/hr/salary"));
		// The notice's map replaces R1002's allowed paths, so a path it leaves out reads as null.
		assertNull(allowed.get("/hr/employee"));
		// The key R1002LEAVE answers the LEAVE module for R1002, while HR has no entry and gives
		// an empty string.
		assertEquals("del", ou.getNotAllowOperation(OPERATIONS, "LEAVE", "R1002", "OA"));
		assertEquals("", ou.getNotAllowOperation(OPERATIONS, "HR", "R1002", "OA"));
		assertEquals(Arrays.asList("M5", "M9"), ids(ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1002", "M0", "").getChildren()));
	}

	@Test
	public void deleteRoleDropsTheRolesEntriesFromEachCache() throws Exception {
		notice(post("/notice/ou/cache/reset").param("type", "deleteRole").param("roleIds", "R1002"));

		assertEquals(Arrays.asList("S3"), ids(ou.getMenuTreeNode(RESOURCES, "R1002", "OA", "").getChildren()));
		assertNull(ou.getAllowResource(ALLOWED, "R1002", "OA").get("/hr/employee"));
		assertEquals("", ou.getNotAllowOperation(OPERATIONS, "LEAVE", "R1002", "OA"));
		// Deleting R1002 must leave R1001's forbidden operations as they were.
		assertEquals("add,del,export", ou.getNotAllowOperation(OPERATIONS, "LEAVE", "R1001", "OA"));
		// With R1002 gone, asking for its allowed menus must fail with this message.
		assertEquals("\u5e94\u7528\u672a\u6388\u6743", error(() -> ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1002", "M0", "")));
	}

	@Test
	public void skinNoticesSetTheOuSkinAndTheLoginUsersSkin() throws Exception {
		notice(post("/notice/ou/cache/reset").param("type", "updateOuSkinCache").param("dataJson", "{\"skinCode\": \"green\"}"));
		// The OU skin is stored as the raw dataJson text, not as a parsed value.
		assertEquals("{\"skinCode\": \"green\"}", ou.getOuSkin());

		notice(post("/notice/user/skin/reset").param("skin", "green"));
		assertEquals("green", LoginCache.getLoginUserSkin());
	}

	@Test
	public void clearDropsTheOuEntriesSoTheNextCallFetchesAgain() throws Exception {
		notice(get("/notice/ou/cache/clear"));
		assertNull(JdpCache.get(MENU_KEY));
		assertNull(JdpCache.get(PERMISSION_KEY));
		assertNull(JdpCache.get(OPERATION_KEY));
		assertNull(JdpCache.get(ALLOWMENU_KEY));

		// The next lookup must fetch from that path again and store the result under ALLOWMENU_KEY
		// once more.
		ou.getAllMenu(ALLOW_MENU, "");
		assertEquals("/ouapi/getAllowMenuByMenu.json", StandIn.path());
		assertNotNull(JdpCache.get(ALLOWMENU_KEY));
	}

	@Test
	public void clearAllEmptiesTheNamedCacheOrEveryCache() throws Exception {
		// A cacheName other than the default cache leaves the OU entries in place; with no name,
		// every cache is emptied, including the skin.
		notice(post("/notice/cache/clearAll").param("cacheName", "reportCache"));
		assertNotNull(JdpCache.get(ALLOWMENU_KEY));

		notice(post("/notice/cache/clearAll"));
		assertNull(JdpCache.get(ALLOWMENU_KEY));
		assertNull(JdpCache.get(SKIN_KEY));
	}
}
