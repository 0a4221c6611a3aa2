/*
 * Checks the HTML that MenuUtils renders for the top and left navigation menus, from a menu tree
 * that OuCache builds for roles R1001 and R1002 under root M0. Every cache is cleared and the tree
 * is built again before each test, so no test depends on another. The helpers build a root row
 * with chosen IS_SHOW_* flags over that tree's first level, and cut out one item's opening anchor
 * tag so its attributes can be checked alone. Tests cover the plain rendering and the located one,
 * where a menu id marks the active path.
 */
package ths.jdp.api.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ths.jdp.api.OuCacheTest.ALLOW_MENU;
import static ths.jdp.api.OuCacheTest.error;
import static ths.jdp.api.OuCacheTest.ids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import ths.jdp.api.OuCache;
import ths.jdp.core.cache.JdpCache;
import ths.jdp.core.model.TreeNode;

public class MenuUtilsTest {

	private final MenuUtils menus = new MenuUtils();
	private TreeNode tree;

	@Before
	public void buildTheMenuTree() {
		// JdpCache keeps its maps in a static field shared by every test in the JVM, so clearing
		// them first keeps the tree from depending on what an earlier test cached.
		JdpCache.clearAllCacheNames();
		tree = new OuCache().getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "");
	}

	/** The opening tag of the anchor that holds the given text. */
	private static String anchorOf(String html, String text) {
		int at = html.indexOf(text);
		// Takes the last "<a " before the text and stops before the next ">", so "<a
		// MENU_ID='M21'>人事管理" gives "<a MENU_ID='M21'"; if the text is absent both searches give
		// -1 and substring throws.
		return html.substring(html.lastIndexOf("<a ", at), html.indexOf(">", html.lastIndexOf("<a ", at)));
	}

	/** A root row with the given IS_SHOW_* flags and top floor, over the tree's first level. */
	private TreeNode root(String topFloor, String... flags) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("MENU_ID", "M0");
		for (String flag : flags) {
			row.put(flag, "1");
		}
		TreeNode root = new TreeNode(row, topFloor);
		// The root shares the tree's child list by reference, so its first level is exactly the
		// tree's first level.
		root.setChildren(tree.getChildren());
		return root;
	}

	@Test
	public void rendersTheTopMenuToTheTopFloor() {
		String html = menus.createTopMenuHTML(tree);
		assertTrue(html.startsWith("<li class='hover active'><a href='javascript:void(0);' class='dropdown-toggle ths-top-menu-a' data-level='top'"));
		assertTrue(html.contains("<span class='menu-text'>日常办公</span>"));
		assertTrue(html.contains("REF_ID='/leave/list?status=1&amp;mine=true'"));
		assertFalse(html.contains("javascript=:"));
		assertTrue(anchorOf(html, "人事管理").contains("MENU_ID='M21'"));
		assertTrue(html.contains("员工档案"));
		assertFalse(html.contains("档案录入"));

		// With both flags and top floor "3", deeper items such as 档案录入 appear, which the default
		// tree leaves out.
		assertTrue(menus.createTopMenuHTML(root("3", "IS_SHOW_FIRSTMENU", "IS_SHOW_DROPDOWNMENU")).contains("档案录入"));
		String firstLevelOnly = menus.createTopMenuHTML(root(null, "IS_SHOW_FIRSTMENU"));
		assertFalse(firstLevelOnly.contains("submenu"));
		assertTrue(firstLevelOnly.contains("MENU_ID='M1'"));
		// Without IS_SHOW_FIRSTMENU the renderer is expected to return null rather than an empty
		// string.
		assertNull(menus.createTopMenuHTML(root("3", "IS_SHOW_DROPDOWNMENU")));
		// A node built from an empty row has no children, and rendering it must fail with this
		// message.
		assertEquals("未找到任何菜单。", error(() -> menus.createTopMenuHTML(new TreeNode(new HashMap<String, Object>()))));
	}

	@Test
	public void rendersTheLocatedTopMenuWithItsActivePath() {
		// The extra "M12" argument asks for the tree located at that menu, which the next call
		// marks as the active path.
		TreeNode located = new OuCache().getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "", "M12");
		String html = menus.createTopMenuHTML(located, "M12");
		assertTrue(html.startsWith("<li class='hover active open'>"));
		assertTrue(html.contains("<li class='hover active'><a href='javascript:void(0);' topmenu='true' onclick='return gotoTopPage(this)'    MENU_ID='M12'"));
		assertTrue(html.contains("<li class='hover'><a href='javascript:void(0);' topmenu='true' onclick='return gotoTopPage(this)'    MENU_ID='M11'"));
		assertTrue(anchorOf(html, "人事管理").contains("MENU_ID='M21'"));
		assertFalse(html.contains("员工档案</a>"));
	}

	@Test
	public void rendersTheLeftMenuBelowAFirstLevelItem() {
		String html = menus.createLeftMenuHTML(menus.getTreeMenu(tree.getChildren(), "M2"));
		assertTrue(html.startsWith("<li class='active open'><a href='javascript:void(0);' class='dropdown-toggle' "));
		assertTrue(html.contains("<ul class='submenu'><li class=''><a href='javascript:void(0);'  onclick='return gotoPage(this)'    MENU_ID='M211'"));
		// For a first-level id, getTreeMenu gives that item's children; an unknown id (M9) or a
		// second-level id (M211) gives null.
		assertEquals(ids(tree.getChildren().get(0).getChildren()), ids(menus.getTreeMenu(tree.getChildren(), "M1")));
		assertNull(menus.getTreeMenu(tree.getChildren(), "M9"));
		assertNull(menus.getTreeMenu(tree.getChildren(), "M211"));

		assertEquals("未找到任何左侧菜单。", error(() -> menus.createLeftMenuHTML(null)));
		assertEquals("未找到任何左侧菜单。", error(() -> menus.createLeftMenuHTML(new ArrayList<TreeNode>())));
		// Unlike the one-argument form, the located form turns a null list into an empty string
		// instead of failing.
		assertEquals("", menus.createLeftMenuHTML(null, "M11"));
	}

	@Test
	public void rendersTheLocatedLeftMenuWithItsActivePath() {
		TreeNode located = new OuCache().getMenuTreeNodeByMenu(ALLOW_MENU, "R1001,R1002", "M0", "", "M12");
		String html = menus.createLeftMenuHTML(menus.getTreeMenu(located.getChildren(), "M1"), "M12");
		assertTrue(html.startsWith("<li class=''><a href='javascript:void(0);'  onclick='return gotoPage(this)'    MENU_ID='M11'"));
		assertTrue(html.contains("<li class='active'><a href='javascript:void(0);'  onclick='return gotoPage(this)'    MENU_ID='M12'"));
	}
}
