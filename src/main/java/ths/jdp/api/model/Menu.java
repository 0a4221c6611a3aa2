/*
 * Carries a rendered menu for a page: top and left menu markup as ready-made HTML strings, the
 * menu tree, a top-floor value and a map of menu paths.
 */
package ths.jdp.api.model;

import java.io.Serializable;
import java.util.Map;

import ths.jdp.core.model.TreeNode;

public class Menu implements Serializable {

	private String topMenuHtml;
	private String leftMenuHtml;
	/**
	 * The bean only stores the TreeNode reference passed to setTreeNode and returns that same
	 * object from getTreeNode.
	 */
	private TreeNode treeNode;
	private String topFloor;
	private Map<String, String> menuPath;

	public String getTopMenuHtml() {
		return topMenuHtml;
	}

	public void setTopMenuHtml(String topMenuHtml) {
		this.topMenuHtml = topMenuHtml;
	}

	public String getLeftMenuHtml() {
		return leftMenuHtml;
	}

	public void setLeftMenuHtml(String leftMenuHtml) {
		this.leftMenuHtml = leftMenuHtml;
	}

	public TreeNode getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(TreeNode treeNode) {
		this.treeNode = treeNode;
	}

	public String getTopFloor() {
		return topFloor;
	}

	public void setTopFloor(String topFloor) {
		this.topFloor = topFloor;
	}

	public Map<String, String> getMenuPath() {
		return menuPath;
	}

	public void setMenuPath(Map<String, String> menuPath) {
		this.menuPath = menuPath;
	}

}
