// Stand-in for the platform library's TreeNode, which can't be had: a small working replacement.
package ths.jdp.core.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tree node made from one menu row (MENU_*) or resource row (RES_*). The option map holds a
 * copy of the row's entries.
 */
public class TreeNode implements Comparable<TreeNode> {

	private String id;
	private String parentId;
	private String name;
	private Map<String, Object> option;
	private List<TreeNode> children;
	private String topFloor;

	public TreeNode(Map<String, Object> row) {
		this(row, null);
	}

	public TreeNode(Map<String, Object> row, String topFloor) {
		this.id = text(row.containsKey("MENU_ID") ? row.get("MENU_ID") : row.get("RES_ID"));
		this.parentId = text(row.get("PARENT"));
		this.name = text(row.containsKey("MENU_NAME") ? row.get("MENU_NAME") : row.get("RES_NAME"));
		this.option = new LinkedHashMap<String, Object>(row);
		this.topFloor = topFloor;
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}

	/** The row's MENU_ORDER or RES_ORDER as a number, 0 where it has neither. */
	private double order() {
		Object order = option.containsKey("MENU_ORDER") ? option.get("MENU_ORDER") : option.get("RES_ORDER");
		return order == null ? 0 : Double.parseDouble(order.toString());
	}

	@Override
	public int compareTo(TreeNode other) {
		return Double.compare(order(), other.order());
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getOption() {
		return option;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public String getTopFloor() {
		return topFloor;
	}
}
