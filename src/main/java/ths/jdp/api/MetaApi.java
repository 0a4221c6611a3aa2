/*
 * Calls the metadata service for topics, topic SQL and data, reports, dictionaries, datasources,
 * instances, indexes and task configuration. Each method appends a MetaApiEnum path to the given
 * root url, puts its arguments into a parameter map, with nested maps, lists and paging objects
 * serialised by JsonUtil into single fields, sends it with an inherited GET or POST helper, and
 * parses the reply with JsonUtil. A blank reply, including the null the helpers return on failure,
 * leaves the method's empty default map, list or Paging in place. One shared instance is obtained
 * through getInstance, so all callers share the same pooled HTTP client.
 */
package ths.jdp.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ths.jdp.api.enums.MetaApiEnum;
import ths.jdp.core.dao.base.Paging;
import ths.jdp.util.JsonUtil;

public class MetaApi extends BaseApi{
	
	private final Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Created lazily by getInstance and held for the life of the class; with the private
	 * constructor below, getInstance is the only way to obtain an instance.
	 */
	private static MetaApi metaApi = null;
	
	private MetaApi(){
		
	}
	
	/**
	 * 获取主题信息(包括主题字段以及主题的主要属性)
	 * @param url   meta根路径
	 * @param topicCode 主题编码
	 * @return
	 */
	public Map<String,Object> getTopicInfo(String url,String topicCode){
		// The topic code goes as a query parameter; StringUtils.isNotBlank treats null, empty and
		// whitespace-only replies as blank, and each of these returns the empty map.
		url=url+MetaApiEnum.TOPICINFO.getValue();
		Map<String, Object> paramMap=new HashMap<String,Object>();
		paramMap.put("topicCode", topicCode);
		Map<String,Object> result=new HashMap<String, Object>();
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取主题信息(包括主题字段以及主题的主要属性)
	 * @param url   meta根路径
	 * @param topicId 主题id
	 * @return
	 */
	public Map<String,Object> getTopicInfoById(String url,String topicId){
		// Same as getTopicInfo but keyed by topicId and sent to the TOPICINFOBYID path.
		url=url+MetaApiEnum.TOPICINFOBYID.getValue();
		Map<String, Object> paramMap=new HashMap<String,Object>();
		paramMap.put("topicId", topicId);
		Map<String,Object> result=new HashMap<String, Object>();
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取主题修改页面信息
	 * @param url  meta根路径
	 * @param topicCode 主题编码
	 * @return
	 */
	public Map<String,Object> getTopicEditInfo(String url,String topicCode){
		// Edit-page variant, again keyed by topicCode and parsed into a map unless the reply is
		// blank.
		url=url+MetaApiEnum.TOPICEDITINFO.getValue();
		Map<String, Object> paramMap=new HashMap<String,Object>();
		paramMap.put("topicCode", topicCode);
		Map<String,Object> result=new HashMap<String, Object>();
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取主题可执行的sql语句
	 * @param url  meta根路径
	 * @param topicCode 主题编码
	 * @param paramMap 参数体系
	 * @param whereMap 查询参数
	 * @return
	 */
	public String getTopicSql(String url,String topicCode,Map<String,String> paramMap,Map<String,Object> whereMap){
		url=url+MetaApiEnum.TOPICSQL.getValue();
		Map<String, Object> postParam=new HashMap<String,Object>();
		postParam.put("topicCode", topicCode);
		// Each optional map travels as one JSON string field, params or wheres; a null map leaves
		// the field out instead of sending an empty one.
		if(paramMap!=null){
			postParam.put("params", JsonUtil.toJson(paramMap));
		}
		if(whereMap!=null){
			postParam.put("wheres", JsonUtil.toJson(whereMap));
		}
		Map<String,String> result=new HashMap<String, String>();
		try{
			String resultJson=this.httpPost(url,postParam);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// Only the sql entry of the parsed reply is returned, so a blank reply or a reply without
		// that key gives null.
		return result.get("sql");
	}
	
	/**
	 * 获取主题数据
	 * @param url  meta根路径
	 * @param topicCode 主题编码
	 * @param pageInfo 分页信息
	 * @param paramMap 参数
	 * @param whereMap 查询条件
	 * @return
	 */
	public Paging getTopicData(String url,String topicCode,Paging<Map<String,Object>> pageInfo,Map<String,String> paramMap,Map<String,Object> whereMap){
		url=url+MetaApiEnum.TOPICDATA.getValue();
		Map<String, Object> postParam=new HashMap<String,Object>();
		postParam.put("topicCode", topicCode);
		// Paging, params and wheres each travel as one JSON form field named page, params and
		// wheres, and null arguments are left out.
		if(pageInfo!=null){
			postParam.put("page", JsonUtil.toJson(pageInfo));
		}
		if(paramMap!=null){
			postParam.put("params", JsonUtil.toJson(paramMap));
		}
		if(whereMap!=null){
			postParam.put("wheres", JsonUtil.toJson(whereMap));
		}
		// A blank reply yields this new, empty Paging rather than null.
		Paging result=new Paging();
		try{
			String resultJson=this.httpPost(url,postParam);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Paging.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取报表数据
	 * @param url  meta根路径
	 * @param topicCode 主题编码
	 * @param pageInfo 分页信息
	 * @param paramMap 参数
	 * @return
	 */
	public Paging getReportQueryData(String url,String topicCode,Paging<Map<String,Object>> pageInfo,Map<String,String> paramMap){
		// Like getTopicData but with no wheres field and sent to the REPORTQUERYDATA path.
		url=url+MetaApiEnum.REPORTQUERYDATA.getValue();
		Map<String, Object> postParam=new HashMap<String,Object>();
		postParam.put("topicCode", topicCode);
		if(pageInfo!=null){
			postParam.put("page", JsonUtil.toJson(pageInfo));
		}
		if(paramMap!=null){
			postParam.put("params", JsonUtil.toJson(paramMap));
		}
		Paging result=new Paging();
		try{
			String resultJson=this.httpPost(url,postParam);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Paging.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}

	
	/**
	 * 查询字典数据信息
	 * @param url meta根路径
	 * @param treeCode 字典树编码
	 * @return
	 */
	public List<Map<String,Object>> getDictionary(String url,String treeCode){
		url=url+MetaApiEnum.DICTIONARY.getValue();
		Map<String,Object> paramMap=new HashMap<String, Object>();
		paramMap.put("treeCode", treeCode);
		// The reply is parsed with the raw List class, so the element type declared here is not
		// checked at this point.
		List<Map<String,Object>> result=new ArrayList<Map<String,Object>>();
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, List.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 根据appCode查询任务配置信息
	 * @param url meta根路径
	 * @param pageInfo 分页信息
	 * @param appCode 应用编码
	 * @return
	 */
	public Paging<?> getTaskconfByAppCode(String url,Paging<?> pageInfo,String appCode){
		url=url+MetaApiEnum.TASKCONF.getValue();
		Map<String, Object> postParam=new HashMap<String, Object>();
		postParam.put("appCode", appCode);
		if(pageInfo!=null){
			// The paging object is sent under the name pageInfo here, whereas getTopicData and
			// getReportQueryData use page.
			postParam.put("pageInfo", JsonUtil.toJson(pageInfo));
		}
		Paging<?> result=new Paging();
		try{
			String resultJson=this.httpPost(url, postParam);
			if(StringUtils.isNotBlank(resultJson))
				result= JsonUtil.toObject(resultJson, Paging.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}

	/**
	 * 根据数据源id获取数据源的相关信息
	 * @param url 根路径
	 * @param datasourceId  数据源id
	 * @return
	 */
	public Map<String,Object> getDatasourceInfo(String url,String datasourceId){
		// The datasourceId goes as a query parameter, and the reply is parsed into a map unless it
		// is blank.
		url=url+MetaApiEnum.DATASOURCEINFO.getValue();
		Map<String, Object> result=new HashMap<String, Object>();
		Map<String,Object> getParam=new HashMap<String, Object>();
		getParam.put("datasourceId", datasourceId);
		try{
			String resultJson=this.httpGet(url, getParam);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}	
	
	/**
	 * 根据主题编码获取数据源的相关信息(包括表信息)
	 * @param url
	 * @param topicCode
	 * @return
	 */
	public Map<String,Object> getDatasourceInfoByTopicCode(String url,String topicCode){
		// Keyed by topicCode instead of a datasource id, on the DATASOURCEBYTOPICCODE path.
		url=url+MetaApiEnum.DATASOURCEBYTOPICCODE.getValue();
		Map<String, Object> result=new HashMap<String, Object>();
		Map<String,Object> getParam=new HashMap<String, Object>();
		getParam.put("topicCode", topicCode);
		try{
			String resultJson=this.httpGet(url, getParam);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 根据应用编码获取数据源列表
	 * @param url 根路径
	 * @param appCode  应用编码
	 * @return
	 */
	public List<Map<String,Object>> getDatasourceByAppCode(String url,String appCode){
		// Keyed by appCode; the reply is parsed as a list, and a blank reply leaves the empty
		// list.
		url=url+MetaApiEnum.DATASOURCEBYAPPCODE.getValue();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(); 
		Map<String,Object> getParam=new HashMap<String, Object>();
		getParam.put("appCode", appCode);
		try{
			String resultJson=this.httpGet(url, getParam);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, List.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	
	/**
	 * 获取主实例列表
	 * @param url
	 * @param instancePid 父实例id
	 * @param instanceType 实例类型
	 * @return
	 */
	public List<Map<String,Object>> getInstanceListByPid(String url,String instancePid,String instanceType){
		url=url+MetaApiEnum.INSTANCELISTBYPID.getValue();
		List<Map<String,Object>> result = new ArrayList<Map<String, Object>>();
		Map<String,Object> paramMap=new HashMap<String, Object>();
		// Both instancePid and instanceType go in the query string; a null argument is sent as the
		// text "null" by BaseApi's conversion.
		paramMap.put("instancePid", instancePid);
		paramMap.put("instanceType", instanceType);
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, List.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 根据实例id获取实例的详细信息并返回
	 * @param url
	 * @param instanceId 实例id
	 * @return
	 */
	public Map<String,Object> getInstanceInfo(String url,String instanceId){
		url=url+MetaApiEnum.INSTANCEINFO.getValue();
		Map<String,Object> result = new HashMap<String, Object>();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		// The instanceId goes as a query parameter, and the reply is parsed into a map unless it
		// is blank.
		paramMap.put("instanceId", instanceId);
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, Map.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取指标的值
	 * @param url
	 * @param topicId 主题id
	 * @return
	 */
	public Map<String,Object> getQuotaInfo(String url,String topicId){
		url=url+MetaApiEnum.QUOTAINFO.getValue();
		Map<String,Object> result = new HashMap<String, Object>();
		Map<String,Object> postParam=new HashMap<String, Object>();
		postParam.put("topicId", topicId);
		try{
			// Despite the map's name, the topic id is sent as a GET query parameter.
			String resultJson=this.httpGet(url, postParam);
			if(StringUtils.isNotBlank(resultJson)){
				result=JsonUtil.toObject(resultJson, Map.class);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 获取数据集中对应的表sql,及参数sql
	 * @param url
	 * @param schemaId
	 * @param dialect
	 * @param tableSchema
	 * @return
	 */
	public List<Map<String,Object>> getTablesSqlBySchemaid(String url,String schemaId,String dialect,String tableSchema){
		// Sent to the INSTANCESINFO path, with schemaId, dialect and tableSchema all in the query
		// string.
		url=url+MetaApiEnum.INSTANCESINFO.getValue();
		List<Map<String,Object>> result = new ArrayList<Map<String, Object>>();
		Map<String,Object> paramMap=new HashMap<String, Object>();
		paramMap.put("schemaId", schemaId);
		paramMap.put("dialect", dialect);
		paramMap.put("tableSchema", tableSchema);
		try{
			String resultJson=this.httpGet(url, paramMap);
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, List.class);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	
	/**
	 * 根据数据集id获取相应的索引配置
	 * @param url
	 * @param datasetid 数据集id
	 * @return
	 */
	public List<Map<String,Object>> getIndex(String url,String datasetid){
		url=url+MetaApiEnum.GETINDEX.getValue();
		Map<String,Object> paramMap=new HashMap<String, Object>();
		// The query parameter is named datasetid in lower case, exactly as the argument is.
		paramMap.put("datasetid", datasetid);
		try{
			String resultJson=this.httpGet(url, paramMap);
			// Like the other lookups, a failed request or an empty reply gives an empty list.
			List<Map<String,Object>> result=new ArrayList<Map<String, Object>>();
			if(StringUtils.isNotBlank(resultJson))
				result=JsonUtil.toObject(resultJson, List.class);
			return result;
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 创建索引
	 * @param url
	 * @param indexObj 索引信息
	 * @return
	 */
	public String addIndex(String url,List<Map<String,Object>> indexObj){
		url=url+MetaApiEnum.ADDINDEX.getValue();
		try{
			// The list is sent as the raw request body, labelled application/json with UTF-8, not
			// as a form field.
			return this.httpPostBody(url,JsonUtil.toJson(indexObj));
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 判断实例信息是否配置
	 * @param url
	 * @param topicId 主题id
	 * @return
	 */
	public String topicConfigured(String url,String topicId){
		url=url+MetaApiEnum.TOPICCONFIGURED.getValue();
		Map<String, Object> paramMap=new HashMap<String, Object>();
		paramMap.put("topicId", topicId);
		String result=null;
		try{
			// Returned as the raw reply text, unparsed, so it is null when the request failed.
			result=this.httpGet(url, paramMap);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	/**
	 * 创建任务
	 * @param url
	 * @param params 任务配置信息
	 */
	public String addTaskconfSchema(String url,Map<String, Object> params){
		url=url+MetaApiEnum.ADDTASKCONFSCHEMA.getValue();
		Map<String,Object> getParams=new HashMap<String, Object>();
		// The whole configuration map is serialised to one JSON string and sent as the jsonParams
		// query parameter of a GET, so it is URL-encoded into the request line.
		getParams.put("jsonParams",JsonUtil.toJson(params));
		try{
			return this.httpGet(url, getParams);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Synchronized so two threads making the first call cannot each create an instance; every
	 * later call returns the same object and so the same HTTP client pool.
	 */
	public static synchronized MetaApi getInstance() {
		if (metaApi == null) {
			metaApi = new MetaApi();
		}
		return metaApi;
	}
}
