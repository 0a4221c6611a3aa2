/*
 * Collects the relative request paths of the permission and organization service API as static
 * strings, grouped into login and menu permissions, password changes, and organization queries for
 * users, departments, roles, positions, groups, regions and skins. Paths with braces such as
 * {userId}, {deptId}, {loginName} or {regionCode} are templates whose placeholders the caller must
 * replace before sending a request. The fields are static but not final, so any code may reassign
 * them and every later reader sees the new value.
 */
package ths.jdp.api.model;

/**
 * 本类主要用于定义权限系统API接口的访问地址
 *
 */

public class OuApiConstans {
	
	/**
	 * Most paths start with /ouapi and end in .json, but the password save path has no /ouapi
	 * prefix and several user, region and skin paths end in a slash or a bare segment, so no
	 * prefix or suffix should be assumed when building a request.
	 */
	public static String API_LOGIN                          = "/ouapi/login.json";	//平台登录
	public static String API_SELUSERBYNAME                  = "/ouapi/selUserByName.json";//根据登录信息获取用户信息
	public static String API_GETLEFTMENUMODEL               = "/ouapi/getAllowMenuByAppCode.json";	//获取左侧菜单Json数据
	/**
	 * Same path as API_GETLEFTMENUMODEL, so the left-menu and full-menu lookups reach one
	 * endpoint.
	 */
	public static String API_GETMENUMODEL                   = "/ouapi/getAllowMenuByAppCode.json";	//获取菜单Json数据
	//验证目前模块的候选资源列表信息（包括：全部】允许】拒绝）
	public static String API_VALIDATEPERMISSION_URLALL      = "/ouapi/getResourceByAppCode.json";//验证全部资源总览列表信息
	/**
	 * Paired with API_VALIDATEPERMISSION_URLALL; the two paths differ only by the Allow part of
	 * the resource lookup name.
	 */
	public static String API_VALIDATEPERMISSION_URLALLLOW   = "/ouapi/getAllowResourceByAppCode.json";	//验证允许资源总览信息
	public static String API_GETNOTALLOWOPERATION           = "/ouapi/getNoAllowOperationByAppCode.json";
	//根据菜单获取该菜单下允许访问操作列表
	public static String API_ALLOWMENU                      = "/ouapi/getAllowMenuByMenu.json";
	//获取目前登录用户的角色列表
	public static String API_GETROLEBYAPPCODE               = "/ouapi/getRoleByAppCode.json";
	
	//获取所有用户
	public static String API_GETALLUSERS = "/ouapi/ou/user/listAllUsers.json";
	
////////////////////////////////////////密码修改////////////////////////////////////////
	//获取用户密码编辑页面信息
	public static String API_PASSWORDEDITPAGE = "/ouapi/user/passwordEditPageInfo.json"; 
	//保存用户密码
	public static String API_MODIFYPASSWORD = "/password/save.json";
	
//////////////////////////////////OU接口/////////////////////////////////////

	//根据用户登录名获取用户信息
	public static String API_QUERY_GETUSERSBYLOGINNAMES = "/ouapi/api/query/user/loginnames.json";
	//根据部门编码获取部门信息
	public static String API_QUERY_GETDEPTSBYDEPTCODES = "/ouapi/api/query/dept/deptcodes.json";
	//根据角色编码获取角色信息
	public static String API_QUERY_GETROLESBYROLECODES = "/ouapi/api/query/role/rolecodes.json";
	//根据岗位编码获取岗位信息
	public static String API_QUERY_GETPOSISBYPOSICODES = "/ouapi/api/query/posi/posicodes.json";
	//根据用户组编码获取用户组信息
	public static String API_QUERY_GETGROUPSBYGROUPCODES = "/ouapi/api/query/group/groupcodes.json";
	
	//根据用户id和部门id获取岗位信息
	public static String API_QUERY_GETUSERPOSIBYUSERIDANDDEPTID = "/ouapi/api/user/{userId}/{deptId}/posi.json";
	//根据部门编码获取用户信息
	public static String API_QUERY_GETUSERSBYDEPTCODES = "/ouapi/api/query/user/deptcodes.json";
	//根据角色编码获取用户信息
	public static String API_QUERY_GETUSERSBYROLECODES = "/ouapi/api/query/user/rolecodes.json";
	//根据岗位编码获取用户信息
	public static String API_QUERY_GETUSERSBYPOSICODES = "/ouapi/api/query/user/posicodes.json";
	//根据用户组获取用户信息
	public static String API_QUERY_GETUSERSBYGROUPCODES = "/ouapi/api/query/user/groupcodes.json";
	
	//根据用户登录名获取所在部门（默认生效部门）
	public static String API_QUERY_GETDEPTBYLOGINNAME = "/ouapi/api/query/dept/loginName.json";
	//根据用户登录名获取所有部门
	public static String API_QUERY_GETALLDEPTBYLOGINNAME = "/ouapi/api/query/alldept/loginName.json";
	//根据部门编码获取用户列表(包含下级部门)
	public static String API_QUERY_GETUSERSBYPARENTDEPT = "/ouapi/api/query/user/parentdeptcode.json";
	//根据用户登录帐号，查询用户信息
	public static String API_USER_GETBYLOGINNAME = "/ouapi/api/user/loginName/{loginName}/";
	//根据用户登录名，查询直接下属信息列表
	public static String API_DIRECT_SUBORDINATES_GETBYLOGINNAME = "/ouapi/api/directSubordinates/loginName/{loginName}/";
	//根据用户id获取用户信息
	public static String API_USER_GETBYUSERID = "/ouapi/api/user/";
	//从地域获取用户（地域对应的角色）
	public static String API_REGION_GETFILTERUSERSBYREGIONCODE = "/ouapi/api/region/loginname/user";
	
	/**
	 * Templated region path: {regionCode} must be substituted, while the filtered region path
	 * above takes no placeholder.
	 */
	public static String API_REGION_GETUSERSBYREGIONCODE = "/ouapi/api/region/{regionCode}/user";
	//根据用户id获取部门信息
	public static String API_USER_GETDEPTSBYUSERID = "/ouapi/api/user/{userId}/dept";

	
	//查询皮肤信息
	public static String API_QUERY_OUSKIN = "/ouapi/api/query/skin";
	//根据用户ID修改用户皮肤
	public static String API_USER_SKIN_MODIFY = "/ouapi/api/user/{userId}/skin";
	
	//根据用户登录帐号，查询所有用户组信息
	public static String API_QUERY_GETGROUPSBYLOGINNAME = "/ouapi/api/query/group/loginName.json";
	//根据userId获取用户所有角色信息
	public static String API_QUERY_ROLESBYUSERID = "/ouapi/api/user/{userId}/role";

}
