package ths.jdp.api;

import com.arronlong.httpclientutil.HttpClientUtil;
import com.arronlong.httpclientutil.common.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ths.jdp.api.model.OuApiConstans;
import ths.jdp.api.tool.MenuUtils;
import ths.jdp.core.cache.JdpCache;
import ths.jdp.core.context.PropertyConfigure;
import ths.jdp.core.exception.ThsException;
import ths.jdp.core.model.TreeNode;
import ths.jdp.util.JsonUtil;

/**
 * Fetches menu, resource, role and operation data by HTTP and keeps each parsed response in
 * JdpCache. The key is the class name, a fixed tag and the arguments, so there is one entry per
 * distinct argument set. Nothing here evicts an entry, so a cached response is reused until
 * JdpCache drops it.
 */
public class OuCache {

	protected final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Builds the menu tree below the given menu from the menus allowed for the given roles.
	 * @param url
	 * @param roleids
	 * @param menuid
	 * @param admin
	 * @return
	 */
	public TreeNode getMenuTreeNodeByMenu(String url, String roleids, String menuid, String admin) {
		// Role ids are split on commas without trimming, so "1, 2" looks up " 2". Trailing empty
		// ids are dropped by split. A null roleids throws NullPointerException.
		String[] arryRoleIds = roleids.split(",");
		List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
		Map<String, Object> menuMap = getAllMenu(url, admin);
		for (int i = 0; i < arryRoleIds.length; i++) {
			if (menuMap.get(arryRoleIds[i]) != null) {
				menuList.addAll((List<Map<String, Object>>) menuMap.get(arryRoleIds[i]));
			}
		}
		// ADMIN_MENU entries are added for every caller, whatever the roles.
		if (menuMap.get("ADMIN_MENU") != null) {
			menuList.addAll((List<Map<String, Object>>) menuMap.get("ADMIN_MENU"));
		}
		MenuUtils menuUtils = new MenuUtils();
		TreeNode treeNode = menuUtils.createMenuTree(menuList, menuid);
		/**
		 * No authorized menus below the given menu
		 */
		if (treeNode == null || treeNode.getChildren() == null || treeNode.getChildren().size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}
		List<TreeNode> nodeList = treeNode.getChildren();
		// Only direct children of the root get childCount. Deeper levels are left without it.
		for (TreeNode node : nodeList) {
			if (node.getChildren() != null) {
				node.getOption().put("childCount", node.getChildren().size());
			}
		}
		return treeNode;
	}

	/**
	 * Builds the menu tree below the given menu and marks the target menu and its ancestors.
	 * @param url
	 * @param roleids
	 * @param menuid
	 * @param admin
	 * @param tomenuid menu to be located
	 * @return
	 */
	public TreeNode getMenuTreeNodeByMenu(String url, String roleids, String menuid, String admin, String tomenuid) {
		String[] arryRoleIds = roleids.split(",");
		List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
		Map<String, Object> menuMap = getAllMenu(url, admin);
		for (int i = 0; i < arryRoleIds.length; i++) {
			if (menuMap.get(arryRoleIds[i]) != null) {
				menuList.addAll((List<Map<String, Object>>) menuMap.get(arryRoleIds[i]));
			}
		}
		if (menuMap.get("ADMIN_MENU") != null) {
			menuList.addAll((List<Map<String, Object>>) menuMap.get("ADMIN_MENU"));
		}

		if (menuList.size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}

		// Each cached map is copied first, so the marks go on this call's copies and never on the
		// maps that other calls share. Any active or location mark is removed too. That way only
		// this call's target and its ancestors carry them, and putActiveForMenu, which skips maps
		// already marked active, is not stopped early.
		for (int i = 0; i < menuList.size(); i++) {
			menuList.set(i, new LinkedHashMap<String, Object>(menuList.get(i)));
		}
		boolean isExist = false;
		for (Map<String, Object> res : menuList) {
			if (res.containsKey("active")) {
				res.remove("active");
				System.out.println("\u6e05\u9664\u8d44\u6e90\u5df2\u6807\u8bb0\u7684active");
			}
			if (res.containsKey("location")) {
				res.remove("location");
				System.out.println("\u6e05\u9664\u8d44\u6e90\u5df2\u6807\u8bb0\u7684location");
			}
			// Overlapping roles can put the same menu in the list more than once, and every copy
			// whose MENU_ID matches is marked. Comparison goes through String.valueOf, so a
			// numeric id 5 matches "5" and a missing MENU_ID matches only "null".
			if (StringUtils.equals(tomenuid, String.valueOf(res.get("MENU_ID")))) {
				res.put("location", "true");// mark the target menu
				isExist = true;
			}
		}

		if (!isExist) {
			throw new ThsException("\u83dc\u5355\u672a\u6388\u6743\u6216\u83dc\u5355\u4e0d\u5b58\u5728");
		}
		putActiveForMenu(menuList, tomenuid);
		MenuUtils menuUtils = new MenuUtils();
		TreeNode treeNode = menuUtils.createMenuTree(menuList, menuid);
		if (treeNode == null || treeNode.getChildren() == null || treeNode.getChildren().size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}
		List<TreeNode> nodeList = treeNode.getChildren();
		for (TreeNode node : nodeList) {
			if (node.getChildren() != null) {
				node.getOption().put("childCount", node.getChildren().size());
			}
		}
		return treeNode;
	}

	/**
	 * Marks the menu and all its ancestors as active.
	 * @param menuList
	 * @param menuId
	 */
	private void putActiveForMenu(List<Map<String, Object>> menuList, String menuId) {
		// Walks up through PARENT ids. The active check stops the walk at a map already marked,
		// which also ends recursion if PARENT ids form a loop. A parent that is not in the list
		// simply ends the chain.
		for (Map<String, Object> menu : menuList) {
			if (StringUtils.equals(menuId, String.valueOf(menu.get("MENU_ID"))) && !menu.containsKey("active")) {
				menu.put("active", "true");
				if (menu.get("PARENT") != null && StringUtils.isNotEmpty(menu.get("PARENT").toString())) {
					putActiveForMenu(menuList, menu.get("PARENT").toString());//continue with the parent
				}
			}
		}
	}

	/**
	 * Loads the menus of every role, cached.
	 * @param url
	 * @param admin
	 * @return
	 */
	public Map<String, Object> getAllMenu(String url, String admin) {
		String cacheKey = this.getClass().getName() + "getAllowMenuByMenu" + url + admin;
		// A null value counts as a miss, so only non-null results are served from cache.
		if (JdpCache.get(cacheKey) != null) {
			return (Map<String, Object>) JdpCache.get(cacheKey);
		}
		Map<String, Object> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("admin", admin);

		HttpConfig config = null;
		String result = null;

		try {
			log.info("---\u83b7\u53d6\u6bcf\u4e2a\u89d2\u8272\u5bf9\u5e94\u7684\u8d44\u6e90");
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));

			// Thrown inside the try, so the catch below wraps it in a RuntimeException and nothing
			// is cached. The next call fetches again.
			if (StringUtils.isEmpty(result)) {
				throw new ThsException(
						"\u672a\u83b7\u53d6\u5230\u4efb\u4f55\u8d44\u6e90,\u53ef\u80fd\u7684\u539f\u56e0\uff1a 1.)\u83dc\u5355\u4e0d\u5b58\u5728;  2.)\u5e94\u7528\u4e0b\u4e0d\u5b58\u5728\u4efb\u4f55\u8d44\u6e90; 3.)\u672a\u627e\u5230\u6b64\u5e94\u7528\u5bf9\u5e94\u7684\u89d2\u8272\u6743\u9650\u4fe1\u606f;");
			}
			log.info("---\u5c06\u6bcf\u4e2a\u89d2\u8272\u5bf9\u5e94\u7684\u8d44\u6e90\u653e\u5165\u7f13\u5b58");
			resultMap = JsonUtil.json2map(result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultMap);
		return resultMap;
	}

	/**
	 * Builds the resource tree of the application for the given roles.
	 * @param url
	 * @param roleids
	 * @param appcode
	 * @param admin
	 * @return
	 */
	public TreeNode getMenuTreeNode(String url, String roleids, String appcode, String admin) {
		String[] arryRoleIds = roleids.split(",");
		List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
		Map<String, Object> resMap = getAllRes(url, appcode, admin);
		for (int i = 0; i < arryRoleIds.length; i++) {
			// Role entries are keyed by appcode followed by role id, e.g. appcode "A1" and role
			// "7" give "A17".
			if (resMap.get(appcode + arryRoleIds[i]) != null) {
				resList.addAll((List<Map<String, Object>>) resMap.get(appcode + arryRoleIds[i]));
			}
		}
		// The entry under the bare appcode is added for every caller.
		if (resMap.get(appcode) != null) {
			resList.addAll((List<Map<String, Object>>) resMap.get(appcode));
		}
		// The NO_AUTH_VISIT list is a fallback, used only when neither role nor application
		// entries exist.
		if (resList.size() == 0 && resMap.get(appcode + "NO_AUTH_VISIT") != null) {
			resList.addAll((List<Map<String, Object>>) resMap.get(appcode + "NO_AUTH_VISIT"));
		}

		if (resList.size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}
		MenuUtils menuUtils = new MenuUtils();
		List<TreeNode> listTreeNode = menuUtils.createResTree(resList);
		if (listTreeNode.size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}
		// Only the first root returned by createResTree is kept.
		TreeNode treeNode = listTreeNode.get(0);
		List<TreeNode> nodeList = treeNode.getChildren();
		if (nodeList != null) {
			for (TreeNode node : nodeList) {
				if (node.getChildren() != null) {
					node.getOption().put("childCount", node.getChildren().size());
				}
			}
		}
		return treeNode;
	}

	/**
	 * Builds the resource tree of the application and marks the target resource and its ancestors.
	 * @param url
	 * @param roleids
	 * @param appcode
	 * @param admin
	 * @param tomenuid resource to be located
	 * @return
	 */
	public TreeNode getMenuTreeNode(String url, String roleids, String appcode, String admin, String tomenuid) {
		String[] arryRoleIds = roleids.split(",");
		List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
		Map<String, Object> resMap = getAllRes(url, appcode, admin);
		for (int i = 0; i < arryRoleIds.length; i++) {
			if (resMap.get(appcode + arryRoleIds[i]) != null) {
				resList.addAll((List<Map<String, Object>>) resMap.get(appcode + arryRoleIds[i]));
			}
		}
		if (resMap.get(appcode) != null) {
			resList.addAll((List<Map<String, Object>>) resMap.get(appcode));
		}
		if (resList.size() == 0 && resMap.get(appcode + "NO_AUTH_VISIT") != null) {
			resList.addAll((List<Map<String, Object>>) resMap.get(appcode + "NO_AUTH_VISIT"));
		}

		if (resList.size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}

		// Same copying, clearing and marking as the menu overload, keyed on RES_ID instead of MENU_ID.
		for (int i = 0; i < resList.size(); i++) {
			resList.set(i, new LinkedHashMap<String, Object>(resList.get(i)));
		}
		boolean isExist = false;
		for (Map<String, Object> res : resList) {
			if (res.containsKey("location")) {
				res.remove("location");
				System.out.println("\u6e05\u9664\u8d44\u6e90\u5df2\u6807\u8bb0\u7684location");
			}
			if (res.containsKey("active")) {
				res.remove("active");
				System.out.println("\u6e05\u9664\u8d44\u6e90\u5df2\u6807\u8bb0\u7684active");
			}
			if (StringUtils.equals(tomenuid, String.valueOf(res.get("RES_ID")))) {
				res.put("location", "true");//mark the target resource
				isExist = true;
			}
		}

		if (!isExist) {
			throw new ThsException("\u83dc\u5355\u672a\u6388\u6743\u6216\u83dc\u5355\u4e0d\u5b58\u5728");
		}

		putActiveForRes(resList, tomenuid);
		MenuUtils menuUtils = new MenuUtils();
		List<TreeNode> listTreeNode = menuUtils.createResTree(resList);
		if (listTreeNode.size() == 0) {
			throw new ThsException("\u5e94\u7528\u672a\u6388\u6743");
		}
		TreeNode treeNode = listTreeNode.get(0);
		List<TreeNode> nodeList = treeNode.getChildren();
		if (nodeList != null) {
			for (TreeNode node : nodeList) {
				if (node.getChildren() != null) {
					node.getOption().put("childCount", node.getChildren().size());
				}
			}
		}
		return treeNode;
	}

	/**
	 * Marks the resource and all its ancestors as active.
	 * @param resList
	 * @param resId
	 */
	private void putActiveForRes(List<Map<String, Object>> resList, String resId) {
		// Same upward walk as putActiveForMenu, over RES_ID and PARENT.
		for (Map<String, Object> res : resList) {
			if (StringUtils.equals(resId, String.valueOf(res.get("RES_ID"))) && !res.containsKey("active")) {
				res.put("active", "true");
				if (res.get("PARENT") != null && StringUtils.isNotEmpty(res.get("PARENT").toString())) {
					putActiveForRes(resList, res.get("PARENT").toString());//continue with the parent
				}
			}
		}
	}

	/**
	 * Loads all resources of the application per role, cached.
	 * @param url
	 * @param appcode
	 * @param admin
	 * @return
	 */
	public Map<String, Object> getAllRes(String url, String appcode, String admin) {
		String cacheKey = this.getClass().getName() + "getAllRes" + url + appcode + admin;
		if (JdpCache.get(cacheKey) != null) {
			return (Map<String, Object>) JdpCache.get(cacheKey);
		}
		Map<String, Object> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", appcode);
		map.put("admin", admin);

		HttpConfig config = null;
		String result = null;
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));
			if (StringUtils.isEmpty(result)) {
				throw new ThsException(
						"\u672a\u83b7\u53d6\u5230\u4efb\u4f55\u8d44\u6e90,\u53ef\u80fd\u7684\u539f\u56e0\uff1a 1.)AppCode\u4e0d\u5b58\u5728;  2.)\u5e94\u7528\u4e0b\u4e0d\u5b58\u5728\u4efb\u4f55\u8d44\u6e90; 3.)\u672a\u627e\u5230\u6b64\u5e94\u7528\u5bf9\u5e94\u7684\u89d2\u8272\u6743\u9650\u4fe1\u606f;");
			}
			resultMap = JsonUtil.json2map(result);
			log.debug("\u8fd4\u56de\u7ed3\u679c\uff1a" + result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultMap);
		return resultMap;
	}

	/**
	 * Loads all resources and operations of the application, cached.
	 * @param url
	 * @param appcode
	 * @return
	 */
	public Map<String, Object> getAllResAndOperation(String url, String appcode) {
		String cacheKey = this.getClass().getName() + "getAllResAndOperation" + url + appcode;
		if (JdpCache.get(cacheKey) != null) {
			return (Map<String, Object>) JdpCache.get(cacheKey);
		}
		Map<String, Object> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", appcode);

		HttpConfig config = null;
		String result = null;
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));
			if (StringUtils.isEmpty(result)) {
				throw new ThsException("\u672a\u83b7\u53d6\u5230\u4efb\u4f55\u8d44\u6e90,\u53ef\u80fd\u7684\u539f\u56e0\uff1a 1.)AppCode\u4e0d\u5b58\u5728;  2.)\u5e94\u7528\u4e0b\u4e0d\u5b58\u5728\u4efb\u4f55\u8d44\u6e90;");
			}
			resultMap = JsonUtil.json2map(result);
			log.debug("\u8fd4\u56de\u7ed3\u679c\uff1a" + result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultMap);
		return resultMap;
	}

	/**
	 * Collects the resources allowed for the given roles.
	 * @param url
	 * @param roleids
	 * @param appcode
	 * @return
	 */
	public Map<String, Object> getAllowResource(String url, String roleids, String appcode) {
		// Later roles overwrite earlier ones on equal keys. NO_AUTH_VISIT_APP is merged last, so
		// its entries win.
		String[] arryRoleIds = roleids.split(",");
		Map<String, Object> res = new HashMap<String, Object>();
		Map<String, Object> resMap = getRoleResource(url, appcode);
		// A null map, from an empty response, means nothing is allowed.
		if (resMap == null) {
			return res;
		}
		for (int i = 0; i < arryRoleIds.length; i++) {
			if (resMap.get(arryRoleIds[i]) != null) {
				res.putAll((Map<String, Object>) resMap.get(arryRoleIds[i]));
			}
		}
		if (resMap.get("NO_AUTH_VISIT_APP") != null) {
			res.putAll((Map<String, Object>) resMap.get("NO_AUTH_VISIT_APP"));
		}
		return res;
	}

	/**
	 * Loads the resources of each role of the application, cached.
	 * @param url
	 * @param appcode
	 * @return
	 */
	public Map<String, Object> getRoleResource(String url, String appcode) {
		String cacheKey = this.getClass().getName() + "getRoleResource" + url + appcode;
		if (JdpCache.get(cacheKey) != null) {
			return (Map<String, Object>) JdpCache.get(cacheKey);
		}
		Map<String, Object> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", appcode);

		HttpConfig config = null;
		String result = null;
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));
			// Unlike getAllRes, an empty response is not an error: null is stored and returned,
			// and since null counts as a cache miss it is fetched again on the next call.
			if (!StringUtils.isEmpty(result)) {
				resultMap = JsonUtil.json2map(result);
			}
			log.debug("\u8fd4\u56de\u7ed3\u679c\uff1a" + result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultMap);
		return resultMap;
	}

	/**
	 * Returns the comma-separated operation codes not allowed for the given roles on a resource.
	 * An operation is kept only if every role that restricts the resource also restricts it.
	 * @param url
	 * @param permissionCode
	 * @param roleids
	 * @param appcode
	 * @return
	 */
	public String getNotAllowOperation(String url, String permissionCode, String roleids, String appcode) {
		Map<String, Object> operationMap = getNotAllowRoleResourceOperation(url, appcode);
		// A null map, from an empty response, means nothing is restricted.
		if (operationMap == null) {
			return "";
		}
		String[] arryRoleIds = roleids.split(",");
		List<Map<String, Object>> listResult = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arryRoleIds.length; i++) {
			if (operationMap.get(arryRoleIds[i] + permissionCode) != null) {
				List<Map<String, Object>> templist1 = (List<Map<String, Object>>) operationMap
						.get(arryRoleIds[i] + permissionCode);
				// A role with an empty list restricts nothing, so no operation is denied at all.
				if (templist1.size() <= 0) {
					return "";
				}
				for (Map<String, Object> map : templist1) {
					// Copy, so that removing PERMISSION_CODE below leaves the map inside
					// operationMap unchanged.
					Map<String, Object> operation = new HashMap<String, Object>();
					for (String key : map.keySet()) {
						operation.put(key, map.get(key));
					}

					if (operation.get("PERMISSION_CODE") != null) {
						// Keeps the intersection. Roles without an entry for this resource are
						// ignored, and a role with an entry that lacks this code clears it.
						// Example: role 1 lists add and del, role 2 lists del; add is dropped and
						// the result is "del".
						for (int j = 0; j < arryRoleIds.length; j++) {
							if (operationMap.get(arryRoleIds[j] + permissionCode) != null) {
								List<Map<String, Object>> templist2 = (List<Map<String, Object>>) operationMap
										.get(arryRoleIds[j] + permissionCode);
								if (templist2.size() <= 0) {
									return "";
								}
								boolean flag = false;
								for (Map<String, Object> tempmap : templist2) {
									if (tempmap.get("PERMISSION_CODE") == null) {
										continue;
									} else {
										if (operation.get("PERMISSION_CODE").toString()
												.equals(tempmap.get("PERMISSION_CODE").toString())) {
											flag = true;
										}
									}
								}
								if (!flag) {
									operation.remove("PERMISSION_CODE");
									break;
								}
							}
						}
					}
					listResult.add(operation);
				}
			}
		}
		// Fallback only when no role had an entry for this resource. Entries whose code was
		// cleared still count as results.
		if (listResult.size() == 0 && operationMap.get("AUTH_VISIT_APP" + appcode + permissionCode) != null) {
			listResult = (List<Map<String, Object>>) operationMap.get("AUTH_VISIT_APP" + appcode + permissionCode);
		}
		if (listResult == null || listResult.size() == 0) {
			return "";
		} else {
			String result = "";
			for (Map<String, Object> map : listResult) {
				if (map.get("PERMISSION_CODE") == null) {
					continue;
				}
				if (!(result + ",").contains("," + map.get("PERMISSION_CODE").toString() + ",")) {
					result += "," + map.get("PERMISSION_CODE").toString();
				}
			}
			if (!StringUtils.isEmpty(result)) {
				// Drops the leading comma added before the first code.
				result = result.substring(1);
			}
			return result;
		}
	}

	/**
	 * Loads the not allowed operations per role and resource of the application, cached.
	 * @param url
	 * @param appcode
	 * @return
	 */
	public Map<String, Object> getNotAllowRoleResourceOperation(String url, String appcode) {
		String cacheKey = this.getClass().getName() + "getNotAllowRoleResourceOperation" + url + appcode;
		if (JdpCache.get(cacheKey) != null) {
			return (Map<String, Object>) JdpCache.get(cacheKey);
		}
		Map<String, Object> resultMap = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", appcode);

		HttpConfig config = null;
		String result = null;
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));
			if (!StringUtils.isEmpty(result)) {
				resultMap = JsonUtil.json2map(result);
			}
			log.debug("\u8fd4\u56de\u7ed3\u679c\uff1a" + result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultMap);
		return resultMap;
	}

	/**
	 * Loads the roles of the application, cached.
	 * @param url
	 * @param appcode
	 * @return
	 */
	public List<Map> getRoleByAppcode(String url, String appcode) {
		String cacheKey = this.getClass().getName() + "getRoleByAppcode" + url + appcode;
		if (JdpCache.get(cacheKey) != null) {
			return (List<Map>) JdpCache.get(cacheKey);
		}
		List<Map> resultList = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", appcode);

		HttpConfig config = null;
		String result = null;
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.post(config.map(map));
			if (!StringUtils.isEmpty(result)) {
				resultList = JsonUtil.json2list(result, Map.class);
			}
			log.debug("\u8fd4\u56de\u7ed3\u679c\uff1a" + result);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		JdpCache.put(cacheKey, resultList);
		return resultList;
	}

	/**
	 * Returns the OU skin key, or "no-skin" if none can be loaded.
	 * @return
	 */
	public String getOuSkin() {
		String url = PropertyConfigure.getProperty("jdp.ou.api.context").toString() + OuApiConstans.API_QUERY_OUSKIN;
		String cacheKey = this.getClass().getName() + "getOuSkin" + url;
		if (JdpCache.get(cacheKey) != null) {
			return (String) JdpCache.get(cacheKey);
		}
		HttpConfig config = null;
		// Stays "no-skin" if the request throws, since the catch is empty.
		String result = "no-skin";
		try {
			config = HttpConfig.custom().url(url);
			result = HttpClientUtil.get(config);
			// A response containing "HTTP Status" is treated as an error page.
			if (StringUtils.isEmpty(result) || result.contains("HTTP Status")) {
				result = "no-skin";
			}
		} catch (Exception e) {
		}
		// The fallback is cached too, so a failed fetch is not retried.
		JdpCache.put(cacheKey, result);
		return result;
	}
}
