/*
 * Tests OuCache's menu and resource trees, its permission merges and its cached lookups, and
 * OuCacheInit's warm-up, against the local server whose address StandIn also sets as
 * jdp.ou.api.context. The cache is emptied before each test so that results come from fresh
 * requests. The key constants rebuild OuCache's cache keys by concatenating the class name, the
 * method name, the full URL and, for app-scoped calls, the app code. The helpers ids, find and
 * error flatten child ids, search a tree depth-first and turn a ThsException into its message.
 */
package ths.jdp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ths.jdp.api.StandIn.DEAD;
import static ths.jdp.api.StandIn.URL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import ths.jdp.api.model.OuApiConstans;
import ths.jdp.core.cache.JdpCache;
import ths.jdp.core.exception.ThsException;
import ths.jdp.core.model.TreeNode;

public class OuCacheTest {

	/**
	 * These are full endpoint URLs built from the server address and OuApiConstans paths. The keys
	 * below embed them, so changing a path constant changes the key too.
	 */
	public static final String ALLOW_MENU = URL + OuApiConstans.API_ALLOWMENU;
	public static final String RESOURCES = URL + OuApiConstans.API_GETMENUMODEL;
	public static final String ALLOWED = URL + OuApiConstans.API_VALIDATEPERMISSION_URLALLLOW;
	public static final String OPERATIONS = URL + OuApiConstans.API_GETNOTALLOWOPERATION;

	/** The cache keys OuCache stores the warmed entries under, which the notices name. */
	private static final String ENTRY = OuCache.class.getName();
	/**
	 * The menu, permission and operation keys end with the app code OA; the allow-menu and skin
	 * keys have no app code.
	 */
	public static final String MENU_KEY = ENTRY + "getAllRes" + RESOURCES + "OA";
	public static final String PERMISSION_KEY = ENTRY + "getRoleResource" + ALLOWED + "OA";
	public static final String OPERATION_KEY = ENTRY + "getNotAllowRoleResourceOperation" + OPERATIONS + "OA";
	public static final String ALLOWMENU_KEY = ENTRY + "getAllowMenuByMenu" + ALLOW_MENU;
	public static final String SKIN_KEY = ENTRY + "getOuSkin" + URL + OuApiConstans.API_QUERY_OUSKIN;

	private final OuCache ou = new OuCache();

	@Before
	public void emptyTheCache() {
		// Without this, a result cached by an earlier test would come back without any request
		// being made.
		JdpCache.clearAllCacheNames();
	}

	public static List<String> ids(List<TreeNode> nodes) {
		List<String> ids = new ArrayList<String>();
		for (TreeNode node : nodes) {
			ids.add(node.getId());
		}
		return ids;
	}

	/** The node of that id in the tree, or null. */
	public static TreeNode find(TreeNode node, String id) {
		// Searches parent before children and returns the first match; a null children list counts
		// as empty.
		if (id.equals(node.getId())) {
			return node;
		}
		for (TreeNode child : node.getChildren() == null ? new ArrayList<TreeNode>() : node.getChildren()) {
			TreeNode found = find(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns the ThsException message, or null if the call finished; any other exception
	 * propagates and fails the test.
	 */
	public static String error(Runnable call) {
		try {
			call.run();
		} catch (ThsException e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void buildsTheMenuTreeOfTheGivenRolesAndPrunesBranchesWithoutRefId() {
		// Comma-separated roles have their menus merged under root M0. M1 carries childCount 2 in
		// its option, while M21 has none set.
		TreeNode tree = ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "");
		assertEquals(Arrays.asList("M1", "M2", "M9"), ids(tree.getChildren()));
		assertEquals(2, find(tree, "M1").getOption().get("childCount"));
		assertEquals(Arrays.asList("M21"), ids(find(tree, "M2").getChildren()));
		assertEquals(Arrays.asList("M211"), ids(find(tree, "M21").getChildren()));
		assertNull(find(tree, "M21").getOption().get("childCount"));

		// With one role the tree loses M2, so each role contributes its own branches; M9 appears
		// for every role set checked.
		assertEquals(Arrays.asList("M1", "M9"), ids(ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001", "M0", "").getChildren()));
		assertEquals(Arrays.asList("M4", "M9"), ids(ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1003", "M0", "").getChildren()));
		// An unknown role makes the call throw ThsException rather than return an empty tree.
		assertEquals("\u5e94\u7528\u672a\u6388\u6743", error(() -> ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R9999", "M0", "")));
	}

	@Test
	public void locatesAMenuAndMarksItsAncestorsActive() {
		// The extra argument names a menu to locate. That node gets location "true", and it and
		// each ancestor up to the root get active "true". Siblings such as M1 stay unmarked, and
		// only the located node gets location.
		TreeNode tree = ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "", "M211");
		assertEquals("true", find(tree, "M211").getOption().get("location"));
		for (String id : Arrays.asList("M211", "M21", "M2", "M0")) {
			assertEquals(id, "true", find(tree, id).getOption().get("active"));
		}
		assertNull(find(tree, "M1").getOption().get("active"));
		assertNull(find(tree, "M21").getOption().get("location"));
		// Without the extra argument, no node is marked as located.
		assertNull(find(ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", ""), "M211").getOption().get("location"));

		// Locating M11 marks M1 active and leaves the M2 branch unmarked, so marks from an earlier
		// call do not carry over.
		tree = ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "", "M11");
		assertEquals("true", find(tree, "M1").getOption().get("active"));
		assertNull(find(tree, "M211").getOption().get("location"));
		assertNull(find(tree, "M2").getOption().get("active"));

		// A menu id that is absent from the role's tree throws rather than returning an unmarked
		// tree.
		assertEquals("\u83dc\u5355\u672a\u6388\u6743\u6216\u83dc\u5355\u4e0d\u5b58\u5728",
				error(() -> ou.getMenuTreeNodeByMenu(ALLOW_MENU, "R1001", "M0", "", "M404")));
	}

	@Test
	public void buildsTheResourceTreeFromRoleAppAndPublicEntries() {
		// getMenuTreeNode builds from the resource endpoint, with root S0 for app OA.
		TreeNode tree = ou.getMenuTreeNode(RESOURCES, "R1001,R1002", "OA", "");
		assertEquals("S0", tree.getId());
		assertEquals(Arrays.asList("S1", "S2", "S3"), ids(tree.getChildren()));
		assertEquals(2, find(tree, "S1").getOption().get("childCount"));

		// S3 reaches even an unknown role. Another app code such as PORTAL gives its own tree, and
		// an unknown app throws.
		assertEquals(Arrays.asList("S3"), ids(ou.getMenuTreeNode(RESOURCES, "R9999", "OA", "").getChildren()));
		assertEquals(Arrays.asList("W1"), ids(ou.getMenuTreeNode(RESOURCES, "R1001", "PORTAL", "").getChildren()));
		assertEquals("\u5e94\u7528\u672a\u6388\u6743", error(() -> ou.getMenuTreeNode(RESOURCES, "R1001", "NONE", "")));

		// Locating works the same way as in the menu tree: S211 gets location, and its branch up
		// to S2 gets active.
		tree = ou.getMenuTreeNode(RESOURCES, "R1002", "OA", "", "S211");
		assertEquals("true", find(tree, "S211").getOption().get("location"));
		assertEquals("true", find(tree, "S2").getOption().get("active"));
		assertNull(find(tree, "S3").getOption().get("active"));
		assertNull(find(ou.getMenuTreeNode(RESOURCES, "R1002", "OA", ""), "S211").getOption().get("location"));
		// Locating the root itself returns the root as the tree.
		assertEquals("N0", ou.getMenuTreeNode(RESOURCES, "R1001", "NEWS", "", "N0").getId());
		assertEquals("\u83dc\u5355\u672a\u6388\u6743\u6216\u83dc\u5355\u4e0d\u5b58\u5728",
				error(() -> ou.getMenuTreeNode(RESOURCES, "R1002", "OA", "", "S404")));
	}

	@Test
	public void mergesAllowedResourcesAndIntersectsForbiddenOperations() {
		// getAllowResource merges the allowed resources of both roles into one map from URL to
		// display name.
		Map<String, Object> allowed = ou.getAllowResource(ALLOWED, "R1001,R1002", "OA");
		assertEquals("我的待办", allowed.get("/bpm/todo"));
		assertEquals("员工档案", allowed.get("/hr/employee"));
		assertEquals("档案录入(公开)", allowed.get("/hr/employee/add"));
		// An empty reply gives an empty map, not null.
		assertTrue(ou.getAllowResource(URL + "/ouapi/empty.json", "R1001", "OA").isEmpty());

		// The result is a comma list of operations forbidden on the resource, kept only where
		// every given role forbids them. R1001 alone forbids add, del and export, but the pair
		// forbids only del and export.
		assertEquals("del,export", ou.getNotAllowOperation(OPERATIONS, "LEAVE", "R1001,R1002", "OA"));
		assertEquals("add,del,export", ou.getNotAllowOperation(OPERATIONS, "LEAVE", "R1001", "OA"));
		// When nothing is forbidden for the pair, the result is an empty string.
		assertEquals("", ou.getNotAllowOperation(OPERATIONS, "HR", "R1001,R1002", "OA"));
		assertEquals("print,export", ou.getNotAllowOperation(OPERATIONS, "REPORT", "R1001", "OA"));
		assertEquals("editAll,edit", ou.getNotAllowOperation(OPERATIONS, "DOC", "R1001", "OA"));

		// Both lookups are cached: a repeat call returns the very same instance, which assertSame
		// checks.
		Map<String, Object> operations = ou.getAllResAndOperation(URL + OuApiConstans.API_VALIDATEPERMISSION_URLALL, "OA");
		assertEquals(2, ((List<?>) operations.get("HR")).size());
		assertSame(operations, ou.getAllResAndOperation(URL + OuApiConstans.API_VALIDATEPERMISSION_URLALL, "OA"));
		List<Map> roles = ou.getRoleByAppcode(URL + OuApiConstans.API_GETROLEBYAPPCODE, "OA");
		assertEquals("人事专员", roles.get(1).get("ROLE_NAME"));
		assertSame(roles, ou.getRoleByAppcode(URL + OuApiConstans.API_GETROLEBYAPPCODE, "OA"));
	}

	@Test
	public void readsTheSkinAndFallsBackToNoSkin() {
		// getOuSkin takes its address from jdp.ou.api.context, not from a parameter. The test
		// points that property at DEAD to get the fallback "no-skin" and restores it in finally so
		// that later tests still reach the server.
		assertEquals("blue", ths.jdp.util.JsonUtil.json2map(ou.getOuSkin()).get("skinCode"));
		System.setProperty("jdp.ou.api.context", DEAD);
		try {
			assertEquals("no-skin", ou.getOuSkin());
		} finally {
			System.setProperty("jdp.ou.api.context", URL);
		}
	}

	@Test
	public void initWarmsTheCacheEntriesThatTheNoticesName() {
		// init fills the cache under the keys built above, including a skin entry that must not be
		// the fallback.
		new OuCacheInit().init();
		assertNotNull(JdpCache.get(MENU_KEY));
		assertNotNull(JdpCache.get(PERMISSION_KEY));
		assertNotNull(JdpCache.get(OPERATION_KEY));
		assertNotNull(JdpCache.get(ALLOWMENU_KEY));
		assertFalse(JdpCache.get(SKIN_KEY).equals("no-skin"));
	}
}
