/*
 * Turns flat rows of menu or resource data (maps keyed by column names such as MENU_ID, RES_ID and
 * RES_TYPE) into TreeNode hierarchies, and renders those trees as nested li/ul HTML strings for a
 * top bar and a left sidebar. createMenuTree links rows by parent id, picks the requested node as
 * root and may prune branches without REF_ID. createResTree links resource rows under type "0"
 * roots, and getTreeMenu finds the children of one node in such a tree. The HTML builders recurse
 * depth first into one shared StringBuffer, sort each child list in place, and write a node's
 * option entries into its anchor as attributes with escaped values. The overloads taking tomenuid
 * choose highlighted items from each node's "active" option instead of from position.
 */
package ths.jdp.api.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ths.jdp.core.exception.ThsException;
import ths.jdp.core.model.TreeNode;
import ths.jdp.util.Tool;

/**
 * 菜单拼装生成类
 */
public class MenuUtils {
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	protected final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Escapes the five HTML-special characters for attribute values and text. String.valueOf turns
	 * null into the text "null".
	 */
	private static String escapeHtml(Object value){
		String text = String.valueOf(value);
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped a second time. For example a<b becomes a&lt;b, while input that already reads
		// &lt; becomes &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	/**
	 * 构造菜单树节点
	 */
	public TreeNode createMenuTree(List<Map<String,Object>> menus,String menuid){
		// Rows are deduplicated by MENU_ID, and the first row for each id wins. Every row needs a
		// MENU_ID, since toString is called on it.
		List<TreeNode> menuList = new ArrayList<TreeNode>();
		List<String> hasMenuIds = new ArrayList<String>();
		for(Map<String,Object> map : menus){
			if(!hasMenuIds.contains(map.get("MENU_ID").toString())){
				hasMenuIds.add(map.get("MENU_ID").toString());
				menuList.add(new TreeNode(map,null));
			}
		}
		TreeNode node = null;
		// Every node except the requested one is added to the children of the first node whose id
		// equals its parent id, and that parent gets hasChild="true". The requested node is
		// matched ignoring case and is never attached to its own parent, so the returned tree is
		// rooted at it. If several ids match, the last one wins.
		for(TreeNode node1:menuList){
			if(node1.getId().equalsIgnoreCase(menuid)){
				node = node1;
			}else{
				for(TreeNode node2 : menuList){
					if(!StringUtils.isEmpty(node1.getParentId()) && !StringUtils.isEmpty(node1.getParentId())){
						if(node1.getParentId().toString().equals(node2.getId().toString())){
							if(node2.getChildren() == null){
								node2.setChildren(new ArrayList<TreeNode>());
							}
							node2.getChildren().add(node1);
							node2.getOption().put("hasChild", "true");
							break;
						}
					}
				}
			}
		}
		// When no node matches menuid, node stays null, filterChild does nothing and null is
		// returned.
		filterChild(node);
		return node;
	}
	
	/**
	 * 过滤出菜单树
	 * @param node
	 */
	private void filterChild(TreeNode node){
		if(null == node){
			return;
		}
		List<TreeNode> children = node.getChildren();
		// Pruning runs only when the root itself carries REF_ID; otherwise the tree is returned
		// unfiltered. The count is ignored, so a root whose children are all pruned comes back
		// with an empty child list rather than null.
		if(null != node.getOption().get("REF_ID")){
			if(null != children && children.size() > 0){
				filterCount(children);
			}
		}
	}
	/**
	 * 计算资源树子节点的数量
	 * @param children
	 * @return
	 */
	private int filterCount(List<TreeNode> children){
		// Removes every entry without REF_ID that has nothing to keep below it. The returned count
		// covers the entries kept at this level, REF_ID entries and kept intermediate nodes alike, so
		// with A and B having no REF_ID and C having one, A → B → C keeps both A and B.
		int count = 0;
		// 倒序遍历，便于在遍历过程中移除节点
		for(int i = children.size() -1; i >= 0; ){
			TreeNode treeNode = children.get(i);
			// An entry with REF_ID is kept together with its whole subtree, which is not examined
			// further.
			if(null != treeNode.getOption().get("REF_ID")){
				count ++;
				i --;
				continue;
			}
			boolean flag = false;
			if(null != treeNode.getChildren() && treeNode.getChildren().size() > 0){
				// A child list that empties out through recursion counts as zero, so its owner
				// goes too. For A → B, where neither has REF_ID and B has no children, B is
				// removed first and then A.
				int childCount = filterCount(treeNode.getChildren());
				if(childCount == 0){
					flag = true;
				}
			} else {
				flag = true;
			}
			
			if(flag){
				children.remove(treeNode);
			}else{
				count ++;
			}
			// The index moves down after a removal as well, because removing position i shifts
			// only later entries, and those were already visited.
			i --;
		}
		return count;
	}
	
	/**
	 * 创建资源树（目录层级和资源层级）
	 * @param resList
	 * @return
	 */
	public List<TreeNode> createResTree(List<Map<String,Object>> resList){
		log.debug("createResTree");
		List<TreeNode> menuList = new ArrayList<TreeNode>();
		// Rows without RES_ID are skipped. HashSet.add returns false for an id already seen, so
		// the first row per id wins.
		Set<String> setMap = new HashSet<String>();
		for(Map<String,Object> map : resList){
			if(map.get("RES_ID") != null && setMap.add(map.get("RES_ID").toString())){
				menuList.add(new TreeNode(map));
			}
		}
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		// Nodes with RES_TYPE "0" become roots and are never placed under a parent, even if they
		// have a parent id; every row must carry RES_TYPE, since toString is called on it. Any
		// other node goes under the first node whose id equals its parent id, in input order. A
		// node with an empty or unmatched parent id is reachable from no returned root.
		for(TreeNode node1:menuList){
			if("0".equals(node1.getOption().get("RES_TYPE").toString())){
				nodeList.add(node1);
			}else{
				for(TreeNode node2 : menuList){
					if(!StringUtils.isEmpty(node1.getParentId())){
						if(node1.getParentId().toString().equals(node2.getId().toString())){
							if(node2.getChildren() == null){
								node2.setChildren(new ArrayList<TreeNode>());
							}
							node2.getChildren().add(node1);
							node2.getOption().put("hasChild", "true");
							break;
						}
				    }
				}
			}
		}
		// Only the roots are returned; the rest of the tree hangs off their children.
		return nodeList;
	}

	/**
	 * 根据resId查找到目录对应的资源节点
	 * @param nodeTree
	 * @param resId
	 * @return
	 */
	public List<TreeNode> getTreeMenu(List<TreeNode> nodeTree,String resId){
		log.debug("getTreeMenu");
		// A depth-first search that returns the children of the first node whose id equals resId.
		// A match with no children yields null at the top level. Deeper down, a match with no
		// children yields null or an empty list, so the search moves on to later siblings.
		List<TreeNode> list = new ArrayList<TreeNode>();
		// resId must be non-null, since equals is called on it. When nothing matches anywhere the
		// result is an empty list, not null.
		for (TreeNode node:nodeTree){
			if(resId.equals(node.getId())){
				list = node.getChildren();
				break;
			}else{
				if(node.getChildren() != null && node.getChildren().size()>0){
					list = getTreeMenu(node.getChildren(),resId);
					if(list != null && list.size() > 0){
						break;
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 构造顶部菜单
	 */
	public String createTopMenuHTML(TreeNode node){
		log.debug("createTopMenuHTML");
		// The root is checked before the display flags are read, so a root with no children throws
		// even when IS_SHOW_FIRSTMENU is absent.
		if(node == null){
			throw new ThsException("未找到任何菜单。");
		}
		List<TreeNode> nodeList = node.getChildren();
		if(nodeList == null ||  nodeList.size()==0){
			throw new ThsException("未找到任何菜单。");
		}
		int topfloor = 2; //需要显示的最大的层数（不足就按照实际层数来求）
		// getTopFloor replaces the default of 2 when it holds an integer, and then the flags
		// decide. IS_SHOW_FIRSTMENU without IS_SHOW_DROPDOWNMENU forces one level, and a missing
		// IS_SHOW_FIRSTMENU means no top menu, so null is returned. For example, a top floor of
		// "3" with both flags set renders three levels.
		if(!Tool.isNull(node.getTopFloor()) && Tool.isInt(node.getTopFloor())) {
			topfloor = Integer.parseInt(node.getTopFloor());
		}
		if(node.getOption().get("IS_SHOW_FIRSTMENU") != null && node.getOption().get("IS_SHOW_DROPDOWNMENU") == null) {
			topfloor = 1;
		} else if(node.getOption().get("IS_SHOW_FIRSTMENU") == null) {
			topfloor = 0;
			return null;
		} 
		StringBuffer menuHTML = new StringBuffer();
		
		// Sorting uses TreeNode's natural order and reorders the root's own child list. Only the
		// first child after sorting is rendered as active.
		Collections.sort(nodeList);
		for(int i=0;i<nodeList.size();i++){
			if(i == 0){
				createTopNodeHTML(nodeList.get(i),menuHTML,1,true,topfloor);
			}else{
				createTopNodeHTML(nodeList.get(i),menuHTML,1,false,topfloor);
			}
		}
		return menuHTML.toString();
	}
	/**
	 * 构造顶部菜单，带焦点
	 */
	public String createTopMenuHTML(TreeNode node,String tomenuid){
		log.debug("createTopMenuHTML");
		if(node == null){
			throw new ThsException("未找到任何菜单。");
		}
		List<TreeNode> nodeList = node.getChildren();
		if(nodeList == null ||  nodeList.size()==0){
			throw new ThsException("未找到任何菜单。");
		}
		int topfloor = 2; //需要显示的最大的层数（不足就按照实际层数来求）
		if(!Tool.isNull(node.getTopFloor()) && Tool.isInt(node.getTopFloor())) {
			topfloor = Integer.parseInt(node.getTopFloor());
		}
		if(node.getOption().get("IS_SHOW_FIRSTMENU") != null && node.getOption().get("IS_SHOW_DROPDOWNMENU") == null) {
			topfloor = 1;
		} else if(node.getOption().get("IS_SHOW_FIRSTMENU") == null) {
			topfloor = 0;
			return null;
		} 
		StringBuffer menuHTML = new StringBuffer();
		
		// Here any child whose "active" option is the string "true" is highlighted, so several or
		// none may be highlighted. tomenuid is only passed down.
		Collections.sort(nodeList);
		for(int i=0;i<nodeList.size();i++){
			Map<String,Object> option = nodeList.get(i).getOption();
			if(option.get("active") != null && StringUtils.equals("true", option.get("active").toString())){
				createTopNodeHTML(nodeList.get(i),menuHTML,1,true,topfloor,tomenuid);
			}else{
				createTopNodeHTML(nodeList.get(i),menuHTML,1,false,topfloor,tomenuid);
			}
		}
		return menuHTML.toString();
	}
	
	/**
	 * Renders one top-menu item, and renders its sorted children at floor + 1 only while floor is
	 * below topFloor. With topFloor 2, a level-1 item with three children gets class 'hover
	 * hover-flip', a dropdown anchor, onclick 'return false' and a submenu; each of its three
	 * level-2 items is a plain 'hover' item calling gotoTopPage.
	 */
	private void createTopNodeHTML(TreeNode treeNode,StringBuffer menuHTML,int floor,boolean first,int topFloor){
		if(floor == 1 && first){
			menuHTML.append("<li class='hover active'>");
		}else if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>0){
			if(treeNode.getChildren().size() == 1) {
				menuHTML.append("<li class='hover'>");
			} else {
				menuHTML.append("<li class='hover hover-flip'>");
			}
		}else{
			menuHTML.append("<li class='hover'>");
		}
		
		if(floor == 1){
			// The dropdown class needs only a non-null child list, so a level-1 item with an empty
			// list still gets it; the arrow and the submenu need at least one child.
			if(treeNode.getChildren()!=null && floor < topFloor){
				menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle ths-top-menu-a' data-level='top' ");
			}else{
				menuHTML.append("<a href='javascript:void(0);' class='ths-top-menu-a' data-level='top' ");
			}
		}else{
			menuHTML.append("<a href='javascript:void(0);'  data-level='top' ");
		}
		//所有的菜单都加上topmenu属性
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()!=0 && floor!=topFloor){
			menuHTML.append(" topmenu='true' onclick='return false'  ");
		}else{
			menuHTML.append(" topmenu='true' onclick='return gotoTopPage(this)'  ");
		}
		
		//如果一级菜单下面只有一个二级菜单的时候，则一级菜单使用二级菜单的option信息
		if(null != treeNode.getChildren() && treeNode.getChildren().size() == 1 && floor == 1 && floor < topFloor) {
			TreeNode node = treeNode.getChildren().get(0);  
			for(String key : node.getOption().keySet()){
				menuHTML.append("  "+key+"='"+escapeHtml(node.getOption().get(key))+"'  "); 
			}
		} else {
			for(String key : treeNode.getOption().keySet()){
				menuHTML.append("  "+key+"='"+escapeHtml(treeNode.getOption().get(key))+"'  "); 
			}
		}
		
		menuHTML.append(">");
		String menucss = "menu-icon fa fa-th-large";
		// MENU_ICON is appended after "menu-icon fa ", and an absent or empty value falls back to
		// fa-th-large.
		if(null != treeNode.getOption().get("MENU_ICON") && StringUtils.isNotEmpty(treeNode.getOption().get("MENU_ICON").toString())){
			menucss = "menu-icon fa " + treeNode.getOption().get("MENU_ICON").toString();
		}
		menuHTML.append("<i class='" + escapeHtml(menucss) + "'></i>");
		if(floor==1){
			menuHTML.append("<span class='menu-text'>");
			menuHTML.append(escapeHtml(treeNode.getName()));
			menuHTML.append("</span>");
		}else{
			menuHTML.append(escapeHtml(treeNode.getName()));
		}
		
		if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<b class='arrow fa fa-angle-down'></b>");
		}
		menuHTML.append("</a>");
		menuHTML.append("<b class='arrow'></b>");

		if(treeNode.getName().contains("三级"))
		{
			System.out.println(treeNode.getName());
		}
		if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<ul class='submenu'>");
			Collections.sort(treeNode.getChildren());
			int num = floor+1;
			for(TreeNode childrenTreeNode : treeNode.getChildren()){
				createTopNodeHTML(childrenTreeNode,menuHTML,num,false,topFloor);
			}
			menuHTML.append("</ul>");
		}
		menuHTML.append("</li>");
	
	}
	/**
	 * Like the variant above, but "first" means the node's active flag at any level, and an active
	 * item that can still expand also gets 'open'. A node with exactly one child shows no arrow or
	 * submenu. It calls gotoTopPage directly, and at level 1 it carries the child's attributes.
	 * With topFloor 2, a level-1 item with one child renders as a single link, while one with two
	 * children renders a dropdown with no onclick.
	 */
	private void createTopNodeHTML(TreeNode treeNode,StringBuffer menuHTML,int floor,boolean first,int topFloor,String tomenuid){
		if(first){
			if(floor < topFloor)
				menuHTML.append("<li class='hover active open'>");
			else
				menuHTML.append("<li class='hover active'>");
		}else if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>0){
			if(treeNode.getChildren().size() == 1) {
				menuHTML.append("<li class='hover'>");
			} else {
				menuHTML.append("<li class='hover hover-flip'>");
			}
		}else{
			menuHTML.append("<li class='hover'>");
		}
		
		if(floor == 1 && floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>0){
			//下一级只有一个节点时不加下拉样式
			if(treeNode.getChildren().size() == 1) {
				menuHTML.append("<a href='javascript:void(0);' class='ths-top-menu-a' data-level='top' ");
			} else{
				menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle ths-top-menu-a' data-level='top' ");
			}
		}else if(floor == 2) {
			menuHTML.append("<a href='javascript:void(0);'");
		}else{
			menuHTML.append("<a href='javascript:void(0);' class='ths-top-menu-a' data-level='top' ");
		}		
		
		//如果一级菜单的子节点大于1，则不需跳转，如果是等于0或者是等于1的情况都需要执行跳转
		if(null==treeNode.getChildren() || treeNode.getChildren().size()==0 || floor==topFloor || treeNode.getChildren().size()==1){
			menuHTML.append(" topmenu='true' onclick='return gotoTopPage(this)'  ");
		}
		
		//如果一级菜单下面只有一个二级菜单的时候，则将二级菜单的option信息赋值给当前的一级菜单选项
		if(null != treeNode.getChildren() && treeNode.getChildren().size() == 1 && floor == 1 && floor < topFloor) {
			TreeNode node = treeNode.getChildren().get(0);  
			for(String key : node.getOption().keySet()){
				menuHTML.append("  "+key+"='"+escapeHtml(node.getOption().get(key))+"'  "); 
			}
		} else {
			for(String key : treeNode.getOption().keySet()){
				menuHTML.append("  "+key+"='"+escapeHtml(treeNode.getOption().get(key))+"'  "); 
			}
		}
		
		menuHTML.append(">");
		String menucss = "menu-icon fa fa-th-large";
		if(null != treeNode.getOption().get("MENU_ICON") && StringUtils.isNotEmpty(treeNode.getOption().get("MENU_ICON").toString())){
			menucss = "menu-icon fa " + treeNode.getOption().get("MENU_ICON").toString();
		}
		menuHTML.append("<i class='" + escapeHtml(menucss) + "'></i>");
		if(floor==1){
			menuHTML.append("<span class='menu-text'>");
			menuHTML.append(escapeHtml(treeNode.getName()));
			menuHTML.append("</span>");
		}else{
			menuHTML.append(escapeHtml(treeNode.getName()));
		}
		
		if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>1){
			menuHTML.append("<b class='arrow fa fa-angle-down'></b>");
		}
		menuHTML.append("</a>");
		menuHTML.append("<b class='arrow'></b>");

		// Only lists of two or more children are expanded. Below level 1, a single child is not
		// rendered at all, and its parent keeps its own attributes.
		if(floor < topFloor && null != treeNode.getChildren() && treeNode.getChildren().size()>1){
			menuHTML.append("<ul class='submenu'>");
			Collections.sort(treeNode.getChildren());
			int num = floor+1;
			for(TreeNode childrenTreeNode : treeNode.getChildren()){
				Map<String,Object> option = childrenTreeNode.getOption();
				if(option.get("active") != null && StringUtils.equals("true", option.get("active").toString())){
					createTopNodeHTML(childrenTreeNode,menuHTML,num,true,topFloor,tomenuid);
				}else{
					createTopNodeHTML(childrenTreeNode,menuHTML,num,false,topFloor,tomenuid);
				}
			}
			menuHTML.append("</ul>");
		}
		menuHTML.append("</li>");
	
	}
	public String createLeftMenuHTML(List<TreeNode> nodeList){
		log.debug("createLeftMenuHTML");
		// Unlike the tomenuid overload, an empty or null list throws here. The list is sorted in
		// place, and only its first item is rendered as active.
		if(nodeList == null || nodeList.size() == 0){
			throw new ThsException("未找到任何左侧菜单。");
		}
		StringBuffer menuHTML = new StringBuffer();
		
		Collections.sort(nodeList);
		for(int i=0;i<nodeList.size();i++){
			if(i==0){
				createLeftNodeHTML(nodeList.get(i),menuHTML,true);
			}else{
				createLeftNodeHTML(nodeList.get(i),menuHTML,false);
			}		
		}
		return menuHTML.toString();
	}
	
	public String createLeftMenuHTML(List<TreeNode> nodeList,String tomenuid){
		log.debug("createLeftMenuHTML");
		// An empty or null list yields "" here rather than an exception.
		if(nodeList == null || nodeList.size()==0){
			return "";
		}
		StringBuffer menuHTML = new StringBuffer();
		
		Collections.sort(nodeList);
		for(int i=0;i<nodeList.size();i++){
			Map<String,Object> option = nodeList.get(i).getOption();
			if(option.get("active") != null && StringUtils.equals("true", option.get("active").toString())){
				createLeftNodeHTML(nodeList.get(i),menuHTML,true,tomenuid);
			}else{
				createLeftNodeHTML(nodeList.get(i),menuHTML,false,tomenuid);
			}		
		}
		return menuHTML.toString();
	}
	
	/**
	 * Renders one sidebar item and its whole subtree, with no depth limit. The four branches cover
	 * every combination of having children and being first. Items with children get a dropdown
	 * anchor, and the first item gets 'active', plus 'open' when it has children. Only leaves get
	 * the gotoPage onclick. Children are always rendered with first set to false, so only the
	 * first top-level item is highlighted.
	 */
	private void createLeftNodeHTML(TreeNode treeNode,StringBuffer menuHTML,boolean first){
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0 && first){
			menuHTML.append("<li class='active open'>");
			menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle' ");
		}else if((null==treeNode.getChildren() || treeNode.getChildren().size()==0) && first){
			menuHTML.append("<li class='active'>");
			menuHTML.append("<a href='javascript:void(0);' ");
		}else if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0 && !first){
			menuHTML.append("<li class=''>");
			menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle' ");
		}else if((null==treeNode.getChildren() || treeNode.getChildren().size()==0) && !first){
			menuHTML.append("<li class=''>");
			menuHTML.append("<a href='javascript:void(0);' ");
		}		
		if(null==treeNode.getChildren() || treeNode.getChildren().size()==0){
			menuHTML.append(" onclick='return gotoPage(this)'  ");
		}
		for(String key : treeNode.getOption().keySet()){
			menuHTML.append("  "+key+"='"+escapeHtml(treeNode.getOption().get(key))+"'  ");
		}
		menuHTML.append(">");
		// The default icon is used when MENU_ICON is absent or empty; otherwise MENU_ICON is
		// appended after "menu-icon fa ".
		String menucss = "menu-icon fa fa-arrow-circle-right";
		if(null != treeNode.getOption().get("MENU_ICON") && StringUtils.isNotEmpty(treeNode.getOption().get("MENU_ICON").toString())){
			menucss = "menu-icon fa " + treeNode.getOption().get("MENU_ICON").toString();
		}
		menuHTML.append("<i class='" + escapeHtml(menucss) + "'></i>");
		menuHTML.append("<span class='menu-text'>"+escapeHtml(treeNode.getName())+" </span>");
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<b class='arrow fa fa-angle-down'></b>");
		}
		menuHTML.append("</a>");
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<b class='arrow'></b>");
			menuHTML.append("<ul class='submenu'>");
			Collections.sort(treeNode.getChildren());
			for(TreeNode childrenTreeNode : treeNode.getChildren()){
				createLeftNodeHTML(childrenTreeNode,menuHTML,false);
			}
			menuHTML.append("</ul>");
		}
		menuHTML.append("</li>");
	}
	
	/**
	 * Produces the same markup as the overload above, except that each child is marked active by
	 * its own "active" option. An item can therefore be highlighted and opened at any depth.
	 */
	private void createLeftNodeHTML(TreeNode treeNode,StringBuffer menuHTML,boolean first,String tomenuid){
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0 && first){
			menuHTML.append("<li class='active open'>");
			menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle' ");
		}else if((null==treeNode.getChildren() || treeNode.getChildren().size()==0) && first){
			menuHTML.append("<li class='active'>");
			menuHTML.append("<a href='javascript:void(0);' ");
		}else if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0 && !first){
			menuHTML.append("<li class=''>");
			menuHTML.append("<a href='javascript:void(0);' class='dropdown-toggle' ");
		}else if((null==treeNode.getChildren() || treeNode.getChildren().size()==0) && !first){
			menuHTML.append("<li class=''>");
			menuHTML.append("<a href='javascript:void(0);' ");
		}		
		if(null==treeNode.getChildren() || treeNode.getChildren().size()==0){
			menuHTML.append(" onclick='return gotoPage(this)'  ");
		}
		for(String key : treeNode.getOption().keySet()){
			menuHTML.append("  "+key+"='"+escapeHtml(treeNode.getOption().get(key))+"'  ");
		}
		menuHTML.append(">");
		String menucss = "menu-icon fa fa-arrow-circle-right";
		if(null != treeNode.getOption().get("MENU_ICON") && StringUtils.isNotEmpty(treeNode.getOption().get("MENU_ICON").toString())){
			menucss = "menu-icon fa " + treeNode.getOption().get("MENU_ICON").toString();
		}
		menuHTML.append("<i class='" + escapeHtml(menucss) + "'></i>");
		menuHTML.append("<span class='menu-text'>"+escapeHtml(treeNode.getName())+" </span>");
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<b class='arrow fa fa-angle-down'></b>");
		}
		menuHTML.append("</a>");
		if(null!=treeNode.getChildren() && treeNode.getChildren().size()>0){
			menuHTML.append("<b class='arrow'></b>");
			menuHTML.append("<ul class='submenu'>");
			Collections.sort(treeNode.getChildren());
			for(TreeNode childrenTreeNode : treeNode.getChildren()){
				Map<String,Object> option = childrenTreeNode.getOption();
				if(option.get("active") != null && StringUtils.equals("true", option.get("active").toString())){
					createLeftNodeHTML(childrenTreeNode,menuHTML,true,tomenuid);
				}else{
					createLeftNodeHTML(childrenTreeNode,menuHTML,false,tomenuid);
				}
			}
			menuHTML.append("</ul>");
		}
		menuHTML.append("</li>");
	}
	
}
