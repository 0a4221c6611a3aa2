/*
 * Warms the JdpCache entries that OuCache reads, by calling its loaders once with URLs built from
 * the configured OU API context. Application loads run only when jdp.app.code is set; menus and
 * skin always load. Later OuCache calls with the same arguments can then be served from the cache.
 */
package ths.jdp.api;

import ths.jdp.api.model.OuApiConstans;
import ths.jdp.core.context.PropertyConfigure;

public class OuCacheInit {

	public void init() {
		String ctx = PropertyConfigure.getProperty("jdp.ou.api.context").toString();
		String menu_url = ctx + OuApiConstans.API_GETMENUMODEL;
		String resource_url = ctx + OuApiConstans.API_VALIDATEPERMISSION_URLALL;
		String permission_url = ctx + OuApiConstans.API_VALIDATEPERMISSION_URLALLLOW;
		String operation_url = ctx + OuApiConstans.API_GETNOTALLOWOPERATION;
		String allowMenu_url = ctx + OuApiConstans.API_ALLOWMENU;
		// The empty admin value is part of each cache key, so only callers passing an empty admin
		// reuse these entries.
		String admin = "";
		OuCache ouCache = new OuCache();
		if (null != PropertyConfigure.getProperty("jdp.app.code")) {
			String appcode = PropertyConfigure.getProperty("jdp.app.code").toString();
			// A failed post makes these loaders throw, which stops init before the remaining
			// loads.
			ouCache.getAllRes(menu_url, appcode, admin);
			ouCache.getAllResAndOperation(resource_url, appcode);
			ouCache.getRoleResource(permission_url, appcode);
			ouCache.getNotAllowRoleResourceOperation(operation_url, appcode);
		}
		ouCache.getAllMenu(allowMenu_url, admin);
		ouCache.getOuSkin();
	}

}
