/*
 * Calls the Eform service's category and form endpoints, each method appending a path from
 * EformApiEnum to the given root url and sending through the inherited BaseApi helpers. Category
 * writes serialise their input with JsonUtil into one form field, categoryJson, and return the raw
 * reply text, so a failed write returns null. Lookups send query parameters and replace their
 * empty default map with the parsed reply only when Tool.isNull does not flag that reply.
 */
package ths.jdp.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ths.jdp.api.enums.EformApiEnum;
import ths.jdp.util.JsonUtil;
import ths.jdp.util.Tool;

/**
 * Eform服务相关接口
 *
 */
public class EformApi extends BaseApi{

	/**
	 * 批量添加Eform分类
	 * @param url  eform根路径
	 * @param categroyList 分类信息列表
	 * @return
	 */
	public String batchInsertCategory(String url,List<Map<String,Object>> categroyList){
		// Root and path are joined by plain string concatenation, with no separator added.
		url=url+EformApiEnum.BATCHINSERTCATEGORY.getValue();
		String result="";
		Map<String, Object> postParam=new HashMap<String, Object>();
		// The whole list becomes one JSON array string in the categoryJson field, not one field
		// per category.
		postParam.put("categoryJson", JsonUtil.toJson(categroyList));
		try {
			// Overwrites the "" default, so a failed request returns null rather than an empty
			// string.
			result=this.httpPost(url, postParam);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 添加或修改Eform分类
	 * @param url  eform根路径
	 * @param category 分类信息
	 * @return
	 */
	public String addOrUpdateCategory(String url,Map<String,Object> category){
		url=url+EformApiEnum.ADDORUPDATECATEGORY.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		// Same categoryJson field as the batch calls, but holding a single JSON object instead of
		// an array.
		paramMap.put("categoryJson",JsonUtil.toJson(category));
		String result=null;
		try{
			result=this.httpPost(url, paramMap);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 批量添加或修改Eform分类
	 * @param url  eform根路径
	 * @param categroyList 分类信息列表
	 * @return
	 */
	public String batchAddOrUpdateCategory(String url,List<Map<String,Object>> categroyList){
		url=url+EformApiEnum.BATCHADDORUPDATECATEGORY.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("categoryJson",JsonUtil.toJson(categroyList));
		String result=null;
		try{
			result=this.httpPost(url, paramMap);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取分类信息
	 * @param url eform根路径
	 * @param categoryId 分类id
	 * @return
	 */
	public Map<String,Object> getCategory(String url,String categoryId){
		url=url+EformApiEnum.GET.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("categoryId", categoryId);
		// Returned unchanged when Tool.isNull flags the reply, so callers then get an empty map
		// rather than null.
		Map<String,Object> result=new HashMap<String, Object>();
		try{
		String resultJson=this.httpGet(url, paramMap);
		if(!Tool.isNull(resultJson))
			result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取e-form的信息
	 * @param url eform根路径
	 * @param eformId eform主键id
	 * @return
	 */
	public Map<String,Object> getEform(String url,String eformId){
		url=url+EformApiEnum.GETEFORMMODEL.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		// The eformId goes as a query parameter to the GETEFORMMODEL path, and the reply is parsed
		// as in getCategory.
		paramMap.put("eformId", eformId);
		Map<String,Object> result=new HashMap<String, Object>();
		try{
		String resultJson=this.httpGet(url, paramMap);
		if(!Tool.isNull(resultJson))
			result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 删除eform与bpm实例关联记录
	 * @param url eform根路径
	 * @param eformId eform主键id
	 * @param instanceId bpm实例id
	 * @return
	 */
	public Map<String,Object> deleteBpmEformData(String url,String eformId,String instanceId){
		// A deletion sent as a GET, with eformId and instanceId in the query string; the reply is
		// parsed into a map as the lookups do.
		url=url+EformApiEnum.DELETEBPMEFORMDATA.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("eformId", eformId);
		paramMap.put("instanceId", instanceId);
		Map<String,Object> result=new HashMap<String, Object>();
		try{
		String resultJson=this.httpGet(url, paramMap);
		if(!Tool.isNull(resultJson))
			result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
}
