/*
 * Spring controller endpoints that receive notices to drop or refresh locally cached OU data: role
 * menus, permissions, operations, allowed menus and skins. The static block builds each cache's
 * key once from a class-name prefix, a method name, the configured API context and an API
 * constant; the menu, permission and operation keys also end in the app code. The role-update
 * endpoint removes a deleted role's entries from each cached map, or overwrites them with data
 * parsed from the posted JSON. It then evicts derived menu and permission caches by key fragment,
 * while the clear endpoints evict whole caches.
 */
package ths.jdp.api.web;

import java.util.Iterator;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import ths.jdp.api.model.OuApiConstans;
import ths.jdp.core.cache.Cache;
import ths.jdp.core.cache.JdpCache;
import ths.jdp.core.context.PropertyConfigure;
import ths.jdp.core.web.LoginCache;
import ths.jdp.util.JsonUtil;
import ths.jdp.util.Tool;

@Controller
public class ThsNoticeController
{
	/**
	 * String.valueOf turns a missing property into the text "null", so the keys built below never
	 * hold a null reference.
	 */
	private static String	appCode					= String.valueOf(PropertyConfigure.getProperty("jdp.app.code"));
	private static String	MENU_CACHE				= null;
	private static String	PERMISSION_CACHE		= null;
	private static String	OPERATION_CACHE			= null;
	private static String	ALLOWMENU_CACHE			= null;
	private static String	OU_SKIN_CACHE			= null;
	private static String	ctx						= null;

	static
	{
		String OU_CACHE_CLASS_NAME = "ths.jdp.api.OuCache";
		ctx = String.valueOf(PropertyConfigure.getProperty("jdp.ou.api.context"));

		// For example, MENU_CACHE becomes "ths.jdp.api.OuCachegetAllRes" followed by the context,
		// the API constant and the app code; ALLOWMENU_CACHE and OU_SKIN_CACHE carry no app code.
		MENU_CACHE = OU_CACHE_CLASS_NAME + "getAllRes" + ctx + OuApiConstans.API_GETMENUMODEL + appCode;
		PERMISSION_CACHE = OU_CACHE_CLASS_NAME + "getRoleResource" + ctx + OuApiConstans.API_VALIDATEPERMISSION_URLALLLOW + appCode;
		OPERATION_CACHE = OU_CACHE_CLASS_NAME + "getNotAllowRoleResourceOperation" + ctx + OuApiConstans.API_GETNOTALLOWOPERATION + appCode;
		ALLOWMENU_CACHE = OU_CACHE_CLASS_NAME + "getAllowMenuByMenu" + ctx + OuApiConstans.API_ALLOWMENU;
		OU_SKIN_CACHE = OU_CACHE_CLASS_NAME + "getOuSkin" + ctx + OuApiConstans.API_QUERY_OUSKIN;
	}

	@ResponseBody
	@RequestMapping(value = "/notice/ou/cache/reset", method = RequestMethod.POST)
	public String noticeOuCacheUpdate(String type, String roleIds, String dataJson)
	{
		Map<String, Map<String, Object>> map = null;
		// A skin update stores the raw JSON text as is; it matches neither role branch below, so
		// only the JSON parse and the evictions at the end follow it.
		if("updateOuSkinCache".equals(type))
		{
			Cache.putValue(OU_SKIN_CACHE, dataJson);
		}
		if(dataJson != null)
		{
			map = JsonUtil.toObject(dataJson, Map.class);
		}
		// 角色被删除时
		if("deleteRole".equals(type) && !Tool.isNull(roleIds))
		{
			// 同时删除用户和角色的权限
			for(String roleId : roleIds.split(","))
			{
				// Menu entries are keyed by app code plus role id (app code "app", role "7" gives
				// "app7"), while the other caches use the bare role id, and operation entries are
				// matched by prefix.
				cleanCache(MENU_CACHE, appCode + roleId, false);
				cleanCache(PERMISSION_CACHE, roleId, false);
				cleanCache(OPERATION_CACHE, roleId, true);
				cleanCache(ALLOWMENU_CACHE, roleId, false);
				cleanUserRoleMenuCache(roleId);
			}
		}
		else if("updateRoleCache".equals(type))
		{
			// 角色资源变化时
			// 如果存在MENU_CACHE 则更新MENU_CACHE
			resetRoleCache(MENU_CACHE, map, "MENU_CACHE");

			// 如果存在PERMISSION_CACHE 则更新PERMISSION_CACHE
			resetRoleCache(PERMISSION_CACHE, map, "PERMISSION_CACHE");

			// 如果存在OPERATION_CACHE 则更新OPERATION_CACHE
			resetRoleCache(OPERATION_CACHE, map, "OPERATION_CACHE");

			// 如果存在ALLOWMENU_CACHE 则更新ALLOWMENU_CACHE
			resetRoleCache(ALLOWMENU_CACHE, map, "ALLOWMENU_CACHE");
		}

		// These evictions run for every type, including unknown ones, so derived menu and
		// permission lookups are rebuilt after any notice.
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModelByMenu");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetMenuModelByMenu");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModel");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetMenuModel");
		JdpCache.evictLike(null, "ths.jdp.api.OuApivalidatePermission");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModelByMenu");
		return "success";
	}

	@SuppressWarnings("unchecked")
	private void resetRoleCache(String cacheKey, Map<String, Map<String, Object>> map, String cacheType)
	{
		// Does nothing when the JSON was absent or has no section named by cacheType, and also
		// when that cache is not yet loaded.
		if(map != null && map.get(cacheType) != null)
		{
			// The map returned by the cache is edited in place; nothing is written back with
			// putValue.
			Map<String, Object> cacheMap = (Map<String, Object>) Cache.getValue(cacheKey);
			if(cacheMap != null)
			{
				for(String roleId : map.get(cacheType).keySet())
				{
					if("MENU_CACHE".equals(cacheType))
					{
						cleanCache(cacheMap, appCode + roleId, false);
						cacheMap.put(appCode + roleId, map.get(cacheType).get(roleId));
					}
					else if("PERMISSION_CACHE".equals(cacheType))
					{
						cleanCache(cacheMap, roleId, false);
						cacheMap.put(roleId, map.get(cacheType).get(roleId));
					}
					else if("OPERATION_CACHE".equals(cacheType))
					{
						// Operation keys begin with the role id, so every key with that prefix is
						// dropped and the role's fresh entries are merged whole; with role "5" and
						// cached "5add" and "5del", JSON {"5":{"5add":...}} leaves only "5add".
						cleanCache(cacheMap, roleId, true);
						Map<String, Object> operMap = (Map<String, Object>) map.get(cacheType).get(roleId);
						if(operMap != null && !operMap.isEmpty())
						{
							cacheMap.putAll(operMap);
						}
					}
					else if("ALLOWMENU_CACHE".equals(cacheType))
					{
						cleanCache(cacheMap, roleId, false);
						cacheMap.put(roleId, map.get(cacheType).get(roleId));
					}
					// 用户角色菜单缓存处理
					cleanUserRoleMenuCache(roleId);
				}
			}
		}
	}

	/**
	 * Looks up the cached map under cacheKey and skips the removal when that cache holds nothing.
	 */
	private void cleanCache(String cacheKey, String key_str, boolean prefix)
	{
		@SuppressWarnings("unchecked")
		Map<String, Object> cacheMap = (Map<String, Object>) Cache.getValue(cacheKey);
		if(cacheMap != null)
		{
			cleanCache(cacheMap, key_str, prefix);
		}
	}

	// The operation cache keys a role's entries by role id followed by the resource code, so those
	// are matched by prefix; the other caches key them by the role id alone and are matched exactly.
	private void cleanCache(Map<String, Object> cacheMap, String key_str, boolean prefix)
	{
		// Removing through the iterator avoids the ConcurrentModificationException that calling
		// cacheMap.remove inside the loop would raise.
		Iterator<Map.Entry<String, Object>> it = cacheMap.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry<String, Object> entry = it.next();
			if(prefix ? entry.getKey().startsWith(key_str) : entry.getKey().equals(key_str))
			{
				it.remove();
			}
		}
	}

	private void cleanUserRoleMenuCache(String roleId)
	{
		// Wrapping the id in commas gives ",7," for role 7, a fragment that differs from the one
		// for role 17 or 70.
		JdpCache.evictLike(null, "," + roleId + ",");
	}

	@ResponseBody
	@RequestMapping(value = "/notice/user/skin/reset", method = RequestMethod.POST)
	public String noticeSkinReset(String skin)
	{
		// The skin value is passed to LoginCache unchanged; this endpoint reads no other input.
		LoginCache.resetLoginUserSkin(skin);
		return "success";
	}

	@ResponseBody
	@RequestMapping(value = "/notice/ou/cache/clear", method = { RequestMethod.POST, RequestMethod.GET })
	public String noticeOuCacheClear()
	{
		// 全部清掉
		JdpCache.evictLike(null, MENU_CACHE); // 用户角色的菜单
		JdpCache.evictLike(null, PERMISSION_CACHE); // 角色权限
		JdpCache.evictLike(null, OPERATION_CACHE); // 角色操作
		JdpCache.evictLike(null, ALLOWMENU_CACHE); // 角色的菜单集合

		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModelByMenu");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetMenuModelByMenu");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModel");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetMenuModel");
		JdpCache.evictLike(null, "ths.jdp.api.OuApivalidatePermission");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetLeftMenuModelByMenu");
		JdpCache.evictLike(null, "ths.jdp.api.OuApigetAllowMenuByMenu");

		// This fragment has no context or API constant, so it covers allowed-menu caches built
		// under any context.
		JdpCache.evictLike(null, "ths.jdp.api.OuCachegetAllowMenuByMenu");

		System.out.println("客户端清除缓存成功！！！");

		return "success";
	}

	/**
	 * 清除缓存 清除cacheName参数为指定缓存与否，缓存名不同，有不同处理，参数为空，则清除所有缓存 更新程序中的缓存，通过通知类来更新
	 */
	@ResponseBody
	@RequestMapping(value = "/notice/cache/clearAll", method = { RequestMethod.POST, RequestMethod.GET })
	public String noticeCacheClearAll(@RequestParam(required = false) String cacheName)
	{
		// Without a cache name every cache is cleared; with one, an empty fragment is passed so
		// the eviction is limited to that named cache.
		if(Tool.isNull(cacheName))
		{
			JdpCache.clearAllCacheNames();
		}
		else
		{
			JdpCache.evictLike(cacheName, "");
		}
		return "success";
	}
}
