package ths.jdp.api;

import com.arronlong.httpclientutil.HttpClientUtil;
import com.arronlong.httpclientutil.common.HttpConfig;
import com.arronlong.httpclientutil.exception.HttpProcessException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ths.jdp.api.enums.BpmApiEnum;
import ths.jdp.api.model.Definition;
import ths.jdp.api.model.HandleUser;
import ths.jdp.api.model.WfInteraction;
import ths.jdp.api.model.WfNode;
import ths.jdp.core.context.PropertyConfigure;
import ths.jdp.core.dao.base.Paging;
import ths.jdp.core.model.FormModel;
import ths.jdp.util.JsonUtil;

/**
 * 流程相关的接口<code>BpmApi</code>
 * <p>工作流引擎相关接口，如，任务阅办接口，已阅，待阅等</p>
 */
public class BpmApi {
    private final Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Lazily created shared instance. Only getInstance(String, String) assigns it, under the class
     * lock, and only while it is still null. Once set it is never replaced, so the credentials
     * passed on the first successful call stay in use for the life of the class.
     */
    private static BpmApi bpmApi = null;
    /**
     * Pooled client built in getInstance and passed to every request through HttpConfig.client in
     * httpPost. All calls share its connections and its default credentials. The client is never
     * closed anywhere in this class.
     */
    private CloseableHttpClient httpclient;

    /**
     * 传入<code>httpclient</code>的私有构造方法<code>BpmApi</code>
     *
     * @param client HTTP请求客户端
     */
    private BpmApi(CloseableHttpClient client) {
        // Reached only from getInstance(String, String), which passes in the client it has just
        // built with pool limits and credentials.
        this.httpclient = client;
    }

    /**
     * 私有构造方法不可用<code>BpmApi</code>
     * <p>抛出异常并提示调用BpmApi(CloseableHttpClient client)方法</p>
     */
    private BpmApi() throws Exception {
        // Always throws, so the client-taking constructor is the only way to get an instance. In
        // practice that means going through getInstance.
        throw new Exception("请调用BpmApi(CloseableHttpClient client)");
    }

    /**
     * 融合引擎查询节点的处理人<code>getNodeHandler</code>
     *
     * @param url 请求URL
     * @param taskId 当前任务id
     * @param copyToNodes 目标节点id 多个用逗号分隔
     * @return 节点的处理人明细列表
     */
    public List<Map<String, Object>> getNodeHandler(String url, String taskId, String copyToNodes) {
            // This endpoint path is written inline instead of coming from BpmApiEnum like the
            // other methods, so changing the engine's path for this call means editing this line.
            url += "/bpm/api/task/node/handler";
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("taskId", taskId);
            paramMap.put("copyToNodes", copyToNodes);
            List nodeHandlers = null;
            // Any exception inside the try is printed and then rethrown wrapped in
            // RuntimeException, for example a decode failure in JsonUtil. The methods from here
            // through getDeployDef use this propagate style, while most later query methods
            // swallow errors instead.
            try {
                 // httpPost turns an HttpProcessException into a null return. A transport failure
                 // therefore arrives here as null, fails the isNotBlank check and makes the method
                 // return null, not throw.
                 String resultJson = httpPost(url, paramMap);
                if (StringUtils.isNotBlank(resultJson)) {
                    // Decoded as a raw List. The element type of the returned maps is not
                    // checked.
                    nodeHandlers = JsonUtil.toObject(resultJson, List.class);
                }
                // Returns null both for a blank response and for a failed request, so callers need
                // a null check before iterating.
                return nodeHandlers;
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
    }

    /**
     * 融合引擎启动流程并跳转到下一节点的阅办列表
     *
     * @param url 请求URL
     * @param processDefKey 流程定义key
     * @param userCode 用户登录名
     * @param title 任务描述title
     * @param processVariables 流程变量
     * @return 工作流交互对象 {@link WfInteraction}
     */
    public WfInteraction<WfNode> startProcess(String url, String processDefKey, String userCode, String title, Map<String, Object> processVariables){
            url = url + BpmApiEnum.PROCESS_START.getValue();
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("processDefKey", processDefKey);
            paramMap.put("userCode", userCode);
            paramMap.put("title", title);
            // The whole variable map is serialized into a single JSON string and sent as one form
            // field named "variables". The engine is expected to parse it back on its side;
            // getNextUserActivity and submitWork use the same encoding.
            paramMap.put("variables", JsonUtil.toJson(processVariables));
            WfInteraction<WfNode> wfInteraction = null;
            try {
                 String resultJson = httpPost(url, paramMap);
                if (StringUtils.isNotBlank(resultJson)) {
                    // The decode target is the raw WfInteraction class, so the cast to
                    // WfInteraction<WfNode> is unchecked. The generic node type is not verified at
                    // this point.
                    wfInteraction = (WfInteraction<WfNode>) JsonUtil.toObject(resultJson, WfInteraction.class);
                }
                return wfInteraction;
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
    }

    /**
     * 融合引擎获取跳转到下一节点的阅办列表
     *
     * @param url 请求URL
     * @param taskId 任务ID
     * @param processDefKey 流程定义key
     * @param processVariables 流程变量
     * @return 工作流交互对象 {@link WfInteraction}
     */
    public WfInteraction<WfNode> getNextUserActivity(String url, String taskId, String processDefKey, Map<String, Object> processVariables){
        // Asks the engine which nodes and users come next for a task, given the current variables,
        // without submitting the task.
        url = url + BpmApiEnum.QUERY_NEXT_NODE.getValue();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("processDefKey", processDefKey);
        paramMap.put("taskId", taskId);
        paramMap.put("variables", JsonUtil.toJson(processVariables));
        WfInteraction<WfNode> wfInteraction = null;
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Decodes the engine's reply as a raw WfInteraction and casts it unchecked, as in
                // startProcess.
                wfInteraction = (WfInteraction<WfNode>) JsonUtil.toObject(resultJson, WfInteraction.class);
                // Copies the request's processDefKey onto the decoded object so callers can read
                // it back from the result. This only happens for a non-blank response; a blank or
                // failed response returns null and nothing is set.
                wfInteraction.setProcessDefKey(processDefKey);
            }
            return wfInteraction;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 取得流程实例自定义的活动操作
     *
     * @param url 请求URL
     * @param processDefId 流程定义的id
     * @param activityId 活动的id
     * @return 流程活动中可用操作 如，草稿、待阅、已阅、删除、撤销等
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getActivityHandleOperate(String url, String processDefId, String activityId) {
        // The path begins with "/", so the base url must not end with a slash.
        url += BpmApiEnum.PROCESS_ACTIVITYOPERATE_GET.getValue();
        // Both ids identify the node whose configured operations are looked up, and both are sent
        // even when null.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefId", processDefId);
        paramMap.put("activityId", activityId);
        LinkedHashMap<String, LinkedHashMap<String, String>> handleOperate = null;
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // The top level is decoded as a LinkedHashMap, so the outer key order follows
                // JsonUtil's insertion order. The cast to nested String maps is unchecked.
                handleOperate = (LinkedHashMap<String, LinkedHashMap<String, String>>) JsonUtil.toObject(resultJson, LinkedHashMap.class);
            }
            return handleOperate;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 查询自定义节点表单
     *
     * @param url 请求URL
     * @param processDefId 流程定义的id
     * @param activityId 活动的id
     * @return 活动节点属性的表单展示
     */
    public LinkedHashMap<String, String> getActivityFormSetting(String url, String processDefId, String activityId) {
        // Same request shape as getActivityHandleOperate: definition id plus activity id. Only the
        // endpoint and the decoded type differ.
        url += BpmApiEnum.PROCESS_ACTIVITYFORMSETTING_GET.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefId", processDefId);
        paramMap.put("activityId", activityId);
        LinkedHashMap<String, String> formSetting = null;
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // The decoded map is cast to String values without checking. A non-string value in
                // the reply would only fail later, when a caller reads it as a String.
                formSetting = (LinkedHashMap<String, String>) JsonUtil.toObject(resultJson, LinkedHashMap.class);
            }
            return formSetting;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 阅办
     *
     * @param url 请求URL
     * @param userCode 用户登录名,设置阅办的用户可不传
     * @param taskId 任务任务id
     * @param taskComment 阅办意见可不传
     * @param destinationId 目标节点id可不传
     * @param destinationAssignees 目标节点处理人员可不传
     * @param processVariables 流程变量
     * @param readerLoginNames 阅读人员,可多个,逗号分隔
     * @param readerUserNames 阅读人员名称,可多个,逗号分隔
     * @return 提交情况
     */
    public String submitWork(String url, String userCode, String taskId, String taskComment, String destinationId, String destinationAssignees, Map<String, Object> processVariables, String readerLoginNames, String readerUserNames) {
        // Submits a task. Every argument is put into the map even when null or empty, and what a
        // null becomes in the form body is left to HttpConfig.
        url += BpmApiEnum.TASK_SUBMIT.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userCode", userCode);
        paramMap.put("taskId", taskId);
        paramMap.put("taskComment", taskComment);
        paramMap.put("destinationId", destinationId);
        paramMap.put("destinationAssignees", destinationAssignees);
        // Variables travel as one JSON string under "variables", the same encoding startProcess
        // uses.
        paramMap.put("variables", JsonUtil.toJson(processVariables));
        paramMap.put("readerLoginNames", readerLoginNames);
        paramMap.put("readerUserNames", readerUserNames);
        try {
            // Returns the engine's raw response text undecoded. A failed request yields null from
            // httpPost, and other exceptions are rethrown as RuntimeException.
            return httpPost(url, paramMap);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * 待办获取<code>getTodo</code>
     *
     * @param processDefinitionKey 流程定义的key，为空时查询用户所有流程的待办
     * @param userCode 用户登录名
     * @return 待办列表
     */
    public List<LinkedHashMap<String, Object>> getTodo(String url, String userCode, String processDefinitionKey) {
        // Splits the comma-separated keys into a list for the full overload, which joins them
        // again. For example, "a,b" becomes ["a","b"] and is sent back as "a,b". An empty string
        // splits to [""] and is still sent as an empty key, while null leaves the list null so no
        // key filter is set.
        List<String> processDefinitionKeys = null;
        if (processDefinitionKey != null) {
            processDefinitionKeys = new ArrayList<>(Arrays.asList(processDefinitionKey.split(",")));
        }
        // Delegates with null start-time bounds and a null title, so only the user and the
        // definition keys filter the query.
        return getTodo(url, userCode, processDefinitionKeys, null, null, null);
    }

    /**
     * 待办获取
     *
     * @param url 请求URL
     * @param userCode 用户登录名
     * @param processDefinitionKeys 流程定义的key列表，为null时查询用户所有流程的待办
     * @param startStartTime 启动时间开始
     * @param endStartTime 启动时间结束
     * @param title 标题模糊查询
     * @return 待办列表
     */
    public List<LinkedHashMap<String, Object>> getTodo(String url, String userCode, List<String> processDefinitionKeys, String startStartTime, String endStartTime, String title) {
        List<LinkedHashMap<String, Object>> result = new ArrayList<LinkedHashMap<String, Object>>();
        url += BpmApiEnum.QUERY_TODO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userCode", userCode);
        String processDefinitionKey = null;
        // Joins the keys with commas in list order. For example, ["a","b","c"] becomes "a,b,c". A
        // null or empty list leaves the value null, which the doc comment treats as all processes.
        if (processDefinitionKeys != null && processDefinitionKeys.size() > 0) {
            for (String value : processDefinitionKeys) {
                if (processDefinitionKey==null) {
                    processDefinitionKey = value;
                } else {
                    processDefinitionKey += ","+value;
                }
            }
        }
        paramMap.put("processDefinitionKey", processDefinitionKey);
        paramMap.put("startStartTime", startStartTime);
        paramMap.put("endStartTime", endStartTime);
        paramMap.put("title", title);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // result.getClass() is ArrayList at this point, so JsonUtil is asked for an
                // ArrayList. The element type is then cast unchecked to LinkedHashMap.
                result = (List<LinkedHashMap<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据工作日取得两个日期之间的天数 包括开始结束日期
     *
     * @param beginDate 开始日期
     * @param endDate 结束日期
     * @return 天数
     */
    public String getDays(String url, String beginDate, String endDate) {
        // "0" is returned when the reply is blank or an exception is caught.
        String result = "0";
        url += BpmApiEnum.QUERY_DAYS.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("beginDate", beginDate);
        paramMap.put("endDate", endDate);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // result.getClass() is String, so the reply is decoded as a JSON string value, not
                // returned as raw text.
                result = JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 已办获取,结束状态默认为3
     *
     * @param url 请求URL
     * @param userCode 用户登录名
     * @param processDefinitionKey 流程定义的key,多个用逗号分隔,为空时查询用户所有流程
     * @return 已办列表
     */
    public List<LinkedHashMap<String, Object>> getDone(String url, String userCode, String processDefinitionKey) {
        List<String> processDefinitionKeys = null;
        if (processDefinitionKey != null) {
            processDefinitionKeys = new ArrayList<>(Arrays.asList(processDefinitionKey.split(",")));
        }
        // Fixes the finish status at 3 and leaves the end-time bounds and the title null, as the
        // doc comment's default describes.
        return getDone(url, userCode, processDefinitionKeys, 3, null, null, null);
    }

    /**
     * 已办获取
     *
     * @param url 请求URL
     * @param userCode 用户登录名
     * @param processDefinitionKeys 流程定义的key,为空时查询用户所有流程
     * @param finishStatus 流程实例结束状态
     * @param startEndTime 结束时间开始
     * @param endEndTime 结束时间结束
     * @param title 标题查询
     * @return 已办列表
     */
    public List<LinkedHashMap<String, Object>> getDone(String url, String userCode, List<String> processDefinitionKeys, int finishStatus, String startEndTime, String endEndTime, String title) {
        // Empty list returned on a blank reply or any caught exception, the same as getTodo.
        List<LinkedHashMap<String, Object>> result = new ArrayList<LinkedHashMap<String, Object>>();
        url += BpmApiEnum.QUERY_DONE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userCode", userCode);              
        String processDefinitionKey = null;
        // Same comma join as getTodo. For example, ["x","y"] is sent as "x,y", and null or empty
        // leaves the filter null.
        if (processDefinitionKeys != null && processDefinitionKeys.size() > 0) {
            for (String value : processDefinitionKeys) {
                if (processDefinitionKey==null) {
                    processDefinitionKey = value;
                } else {
                    processDefinitionKey += ","+value;
                }
            }
        }
        paramMap.put("processDefinitionKey", processDefinitionKey);
        // finishStatus is a primitive int, so it is always sent. There is no way to omit it
        // through this overload.
        paramMap.put("finishStatus", finishStatus);
        paramMap.put("startEndTime", startEndTime);
        paramMap.put("endEndTime", endEndTime);
        paramMap.put("title", title);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<LinkedHashMap<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取退回节点和退回人信息<code>getBackNodeAndAssignee</code>
     * @param url 请求URL
     * @param instanceId 实例Id
     * @param taskId 任务Id
     * @param backType 返回类型(单选:single/多选:mutil/起草:onstart)
     * @param nodeId 节点id
     * @return 返回流程交互信息 {@link WfInteraction}
     */
    public WfInteraction<WfNode> getBackNodeAndAssignee(String url, String instanceId, String taskId, String backType, String nodeId){
        // Gathers the reject-detection inputs. backType selects single, multiple or back-to-start
        // according to the doc comment, and nodeId and instanceId are sent even when null.
        url += BpmApiEnum.TASK_REJECT_DETECTE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("backType", backType);
        paramMap.put("taskId", taskId);
        paramMap.put("nodeId", nodeId);
        paramMap.put("instanceId", instanceId);
        WfInteraction<WfNode> wfInteraction =null;
        String resultJson = null;
        try {
             resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Unchecked raw-class decode as in startProcess. A blank reply leaves the result
                // null.
                wfInteraction = (WfInteraction<WfNode>) JsonUtil.toObject(resultJson, WfInteraction.class);
            }
            return wfInteraction;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures propagate as RuntimeException, unlike revocationDetecte, which returns an
            // empty WfInteraction on error.
            throw  new RuntimeException(e);
        }
    }

    /**
     * 退回提交<code>rejectSubmit</code>
     * @param url 请求URL
     * @param userCode 用户登录名
     * @param taskId 任务id
     * @param taskComment 退回意见
     * @param destinationId 目标节点id
     * @param destinationAssignees 目标节点处理人员
     */
    public  String rejectSubmit(String url, String userCode, String taskId, String taskComment, String destinationId, String destinationAssignees){
        // Sends the reject to the chosen destination node and assignees and returns the raw reply.
        // Exceptions propagate wrapped, and a failed request returns null.
        url += BpmApiEnum.TASK_REJECT.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userCode", userCode);
        paramMap.put("taskId", taskId);
        paramMap.put("taskComment", taskComment);
        paramMap.put("destinationId", destinationId);
        paramMap.put("destinationAssignees", destinationAssignees);
        try {
            return httpPost(url, paramMap);
          } catch (Exception e) {
            e.printStackTrace();
            throw  new RuntimeException(e);
        }
    }

    /**
     * 获得已发布的流程定义<code>getDeployDef</code>
     * 融合引擎已发布的流程定义
     * @param loginName 为null时查询所有流程
     * @return 发布的流程定义 {@link Definition}
     */
    public List<Definition> getDeployDef(String url, String loginName){
        // Lists published process definitions from the engine.
        url += BpmApiEnum.PROCESS_DEPLOYDEF_GET.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // loginName is left out of the form entirely when null, so the engine receives no
        // loginName field and, per the doc comment, returns all definitions.
        if(loginName != null) {
            paramMap.put("loginName", loginName);
        }
        List<Definition> list=null;
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Unlike the other list queries, this one decodes each element into the typed
                // Definition class through json2list.
                list = JsonUtil.json2list(resultJson, Definition.class);
            }
          return list;
          } catch (Exception e) {
            e.printStackTrace();
            throw  new RuntimeException(e);
        }
    }

    /**
     * 读取待阅列表<code>readList</code>
     *
     * @param url 请求URL
     * @param pageNum   页码
     * @param pageSize  页大小
     * @param loginName 登陆名称
     * @param isRead 是否已阅
     * @return 返回待阅列表
     */
    public Paging<LinkedHashMap<String, Object>> readList(String url, int pageNum, int pageSize, String loginName, boolean isRead){
        // An empty Paging is returned if the reply is blank or any exception is caught.
        Paging<LinkedHashMap<String, Object>> result = new Paging<LinkedHashMap<String, Object>>();              
        // isRead chooses the endpoint: false queries items still to be read, and true queries
        // items already read. The parameters are the same for both.
        if(!isRead){
            url += BpmApiEnum.TASK_TOREAD.getValue();
        }else{
            //已阅地址
            url+=BpmApiEnum.TASK_READED.getValue();
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginName", loginName);
        // pageNum and pageSize are sent as given, with no range check here. Zero or negative
        // values reach the engine unchanged.
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", pageSize);

        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Decoded into the raw Paging class with an unchecked cast, so the row maps inside
                // are not type-checked.
                result = (Paging<LinkedHashMap<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 确认阅读<code>read</code>
     * @param url URL地址
     * @param activityId 活动实例id
     * @param message 提交时用户可以输入的文本信息
     * @param loginName 登录名
     * @param userName 用户姓名 不传参即按照登录名查询用户，如不存在则为无名
     */
    public void read(String url, String activityId, String message, String loginName, String userName){
        // Marks a read activity as read. The engine's reply is discarded, and failures are only
        // printed, so callers get no sign of success or failure.
        url += BpmApiEnum.TASK_READ.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try {
            paramMap.put("activityId", activityId);            
            paramMap.put("message", message);
            paramMap.put("loginName", loginName);
            paramMap.put("userName", userName);
            // Return value ignored; a null from httpPost on transport failure is not noticed.
            httpPost(url,  paramMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 根据流程实例全部确认阅读
     * @param activityId 活动实例id
     * @param message 提交时用户可以输入的文本信息
     * @param loginName 登录名 
     * @param userName 用户姓名 不传参即按照登录名查询用户，如不存在则为无名
     */
    public void readByInstance(String url, String activityId, String message, String loginName, String userName){
        // Sends the same four fields as read. Only the endpoint differs, and per the doc comment
        // it marks everything for the process instance as read.
        url += BpmApiEnum.TASK_READ_INSTANCE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        try {
            paramMap.put("activityId", activityId);            
            paramMap.put("message", message);
            paramMap.put("loginName", loginName);
            paramMap.put("userName", userName);
            // Reply discarded and errors only printed, as in read.
            httpPost(url, paramMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }       
     }

    /**
     * 获取流程实例信息<code>getProcInstInfo</code>
     * @param url URL地址
     * @param procInstId 流程实例id
     * @return 返回任务信息和任务集合 key:curTask,taskList value:{Map<>,List<Map<>>}
     */
    public Map<String, Object> getProcInstInfo(String url, String procInstId){
        // Empty map returned on a blank reply or a caught exception, so a missing key means either
        // no data or a failure.
        Map<String, Object> result = new HashMap<String, Object>();
        url += BpmApiEnum.INSTANCE_INFO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);               
        try {
            String resultJson = httpPost(url, paramMap);
              if (StringUtils.isNotBlank(resultJson)) {
                // Decoded into HashMap because result.getClass() is HashMap. The doc comment lists
                // the expected keys curTask and taskList.
                result = (Map<String, Object>) JsonUtil.toObject(resultJson, result.getClass());
            }            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 通过指定任务Id获取任务信息<code>getTaskInfo</code>
     * @param url 请求URL
     * @param taskId 任务Id
     * @return 返回任务信息 key:fromTask,toTask(任务),value:Map<>
     */
    public Map<String, Object> getTaskInfo(String url, String taskId){              
        // Empty HashMap is the default, as in getProcInstInfo. The doc comment names the keys
        // fromTask and toTask.
        Map<String, Object> result = new HashMap<String, Object>();
        url += BpmApiEnum.TASK_INFO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (Map<String, Object>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取任务历史信息<code>getTaskHistory</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param executionId 执行Id
     * @return 返回任务历史信息,key:fromTask,toTask,curTask(当前执行任务),value:Map<>,List<Map<String,Object>>
     */
    public Map<String, Object> getTaskHistory(String url, String procInstId, String executionId){              
        // Both instance id and execution id are sent. A null executionId still goes into the map,
        // and how it is encoded is left to HttpConfig.
        Map<String, Object> result = new HashMap<String, Object>();
        url += BpmApiEnum.TASK_HISTORY.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        paramMap.put("executionId", executionId);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Decoded to HashMap with an unchecked cast; on any failure the empty default is
                // kept.
                result = (Map<String, Object>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取子流程历史实例信息<code>getInstanceSubProcessHistory</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param executionIds 执行Ids
     * @return 返回子流程实例信息 ,key:curTask,taskList,value:{Map<>,List<Map<>>}
     */
    public Map<String, Object> getInstanceSubProcessHistory(String url, String procInstId, String executionIds){              
        // Sub-process history for one instance. executionIds is passed as a single string, not
        // split here.
        Map<String, Object> result = new HashMap<String, Object>();           
        url += BpmApiEnum.INSTANCE_SUB_HISTORY.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        paramMap.put("executionIds", executionIds);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (Map<String, Object>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 检索撤回节点和操作者<code>revocationDetecte</code>
     * @param url 请求URL
     * @param taskId 当前任务Id
     * @return 返回流程交互信息 {@link WfInteraction}
     */
    public  WfInteraction<WfNode> revocationDetecte(String url, String taskId){
        // Starts as a new empty WfInteraction, so a blank reply or a caught exception still yields
        // a non-null object. getBackNodeAndAssignee returns null instead.
        WfInteraction<WfNode>  result = new WfInteraction<WfNode>();
        url += BpmApiEnum.TASK_REVOKE_DETECTE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // result.getClass() is WfInteraction here, so the decode target matches the other
                // WfInteraction methods.
                result = (WfInteraction<WfNode> ) JsonUtil.toObject(resultJson, result.getClass());
            }
          } catch (Exception ex) {
                ex.printStackTrace();
        }               
        return result;
    }

    /**
     * 撤回<code>revoke</code>
     * @param url 请求URL
     * @param taskId 当前任务Id
     * @param message 撤回消息
     * @return 返回调用融合引擎的结果信息
     */
    public  String revoke(String url, String taskId, String message){
        // Revokes a task with a message and returns the raw reply.
        url += BpmApiEnum.TASK_REVOKE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        paramMap.put("message", message);
        String result = null;
        try {
            // null if httpPost failed, since the initial null is overwritten by httpPost's return
            // either way.
            result = httpPost(url,paramMap);
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 调用bpm调用沟通
     * @param url 请求URL
     * @param taskId 当前任务ID
     * @param assigneeCode 接收人code
     * @param taskComment 沟通意见
     * @param loginName 沟通人code
     */
    public  void sendto(String url, String taskId,String assigneeCode, String taskComment, String loginName){
        // Sends a task to another person for discussion. Nothing is returned, and errors are only
        // printed.
        url += BpmApiEnum.TASK_SENDTO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        paramMap.put("assigneeCode", assigneeCode);
        paramMap.put("taskComment", taskComment);
        paramMap.put("loginName", loginName);
        try {
            httpPost(url, paramMap);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取委托信息<code>getAgencyTasks</code>
     * @param url 请求URL
     * @param loginName 登陆名
     * @return 返回任务集合List<HashMap<String,Object>>
     *      HashMap属性封装如下:
     *          key:id,executionId,taskDefKey,processInstanceId,processDefinitionId,execution_name,title,name,description,priority,assignee,owner,deleteReason
     *          value;value为上一步任务封装信息
     */
    public List<Map<String, Object>> getAgencyTasks(String url, String loginName){
        // Empty list returned when the reply is blank or a failure is caught.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();                
        url += BpmApiEnum.TASK_AGENCY_LIST.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginName", loginName);
         try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result =(List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
          } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取委托信息<code>getAgencyTasks</code>
     * @param url 请求URL
     * @param loginName 登陆名
     * @param processDefinitionKeys 流程定义key
     * @return 返回任务集合List<Map<>>
     */
    public List<LinkedHashMap<String, Object>> getAgencyTasks(String url, String loginName, List<String> processDefinitionKeys){
        List<LinkedHashMap<String, Object>> result = new ArrayList<LinkedHashMap<String, Object>>();
        url += BpmApiEnum.TASK_AGENCY_LIST.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginName", loginName);
        // The key list is put into the map as a List object, not comma-joined as in getTodo. Its
        // form-field encoding is left to HttpConfig.
        paramMap.put("processDefinitionKeys", processDefinitionKeys);
         try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Decoded as ArrayList with an unchecked cast to LinkedHashMap elements.
                result = (List<LinkedHashMap<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
          } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取历史委托信息<code>getHistoryAgencyTasks</code>
     * @param url 请求URL
     * @param loginName 登陆名
     * @return 返回任务集合List<Map<>>
     *      Map属性封装同{@link #getAgencyTasks(String, String)}
     */
    public List<Map<String, Object>> getHistoryAgencyTasks(String url, String loginName){
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        // Uses the history endpoint. Otherwise the request and defaults match
        // getAgencyTasks(String, String).
        url += BpmApiEnum.TASK_AGENCY_HISTORY_LIST.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginName", loginName);
         try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
          } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    /**
     * 通过loginName获取用户列表
     * 
     * @param url 请求URL
     * @param loginNames 用户登陆名
     * @return 用户列表
     */
    
    public List<Map<String, Object>> getUsersByLoginnames(String url, String loginNames) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        // loginNames is sent as one string. The engine looks up every login name it contains, and
        // this method does not split it.
        url += BpmApiEnum.QUERY_USERS_BY_LOGINNAMES.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("loginNames", loginNames);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * 终止流程实例<code>terminate</code>
     * 流程引擎的Id,非业务的Id<code>procInstId</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param txtWfComment 终止流程原因
     * @param loginName 登陆名称
     * @return 调用融合引擎的结果信息
     */
    public String terminate(String url, String procInstId, String txtWfComment, String loginName) {
        // null is the fallback only when httpPost throws something other than
        // HttpProcessException. Otherwise result takes httpPost's return, which may itself be
        // null.
        String result = null;
        // Terminates a running instance. procInstId is the engine's instance id, per the doc
        // comment.
        url += BpmApiEnum.INSTANCE_TERMINATE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        paramMap.put("txtWfComment", txtWfComment);
        paramMap.put("loginName", loginName);
        try {
            result = httpPost(url, paramMap);
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    /**
     * 暂停流程实例<code>suspendProcessInstanceById</code>
     * 流程引擎的Id,非业务的id
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @return 调用融合引擎的结果信息
     */
    public String suspendProcessInstanceById(String url, String procInstId) {
        // Suspends an instance by engine id. The raw reply is returned, or null on failure.
        String result = null;
        url += BpmApiEnum.INSTANCE_SUSPEND.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        try {
            result = httpPost(url, paramMap);
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 激活流程实例<code>activateProcessInstanceById</code>
     * 流程引擎的Id,非业务的id
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @return 调用融合引擎的结果信息
     */
    public String activateProcessInstanceById(String url, String procInstId) {
        String result = null;
        // Reactivates a suspended instance. The request shape is identical to
        // suspendProcessInstanceById, and only the endpoint differs.
        url += BpmApiEnum.INSTANCE_ACTIVE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        try {
            result = httpPost(url, paramMap);
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 终止流程实例<code>terminate</code>
     * 流程引擎的Id,非业务的Id<code>procInstId</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param loginName 登陆名称
     * @return 调用融合引擎的结果信息
     */
    public String terminate(String url, String procInstId, String loginName) {
        // Delegates with an empty termination reason.
        return terminate(url, procInstId, "", loginName);
    }

    /**
     * 终止流程实例<code>terminate</code>
     * 流程引擎的Id,非业务的Id<code>procInstId</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @return 调用融合引擎的结果信息
     */
    public String terminate(String url, String procInstId) {
        // Delegates with an empty reason and a null loginName.
        return terminate(url, procInstId, "", null);
    }

    /**
     * 获取待阅信息及阅读状态<code>getReadInfo</code>
     * @param url 请求URL
     * @param taskId 当前任务Id
     * @param loginName 阅读人登陆名
     * @return 待阅信息及阅读人阅读状态
     */
    public Map<String, Object> getReadInfo(String url, String taskId, String loginName){              
        // Empty map returned on a blank reply or a caught exception.
        Map<String, Object> result = new HashMap<String, Object>();
        url += BpmApiEnum.TASK_READ_INFO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        paramMap.put("loginName", loginName);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (Map<String, Object>) JsonUtil.toObject(resultJson, result.getClass());
            }          
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 并行任务排他处理<code>taskParalleExclusiv</code>
     * @param url 请求URL
     * @param taskId 当前任务Id
     * @param loginName 登陆名
     * @return 调用融合引擎的结果信息
     */
    public String taskParalleExclusiv(String url, String taskId, String loginName){              
        // The "" default is overwritten by httpPost's return, so a transport failure gives null,
        // not "". Only an exception escaping httpPost leaves "".
        String result = "";
        url += BpmApiEnum.TASK_PARALLE_EXCLUSIV.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        paramMap.put("loginName", loginName);
        try {
            result = httpPost(url, paramMap);         
         } catch(Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前待办<code>getTodoByProcInstId</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @return 工作流任务List<HashMap<>>
     */
    public List<Map<String, Object>> getTodoByProcInstId(String url, String procInstId){
        // Lists the open tasks of one process instance; an empty list is returned on failure.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        url += BpmApiEnum.TASK_INSTANCE_TODO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }          
         } catch(Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 实例跳转<code>instanceJump</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param taskDefKey 节点定义key
     * @param loginName 跳转人登陆名
     * @return result 调用融合引擎的结果信息
     * @deprecated 使用融合引擎新接口API<code>instanceJump(String url, String procInstId, String taskDefKey, String loginName, String assignees, String taskComment)</code>替换
     */
    @Deprecated
    public String instanceJump(String url, String procInstId, String taskDefKey, String loginName){
        // Kept for older callers. It reuses loginName as the new assignee and sends an empty
        // comment to the six-argument overload.
        return instanceJump(url, procInstId, taskDefKey, loginName, loginName, "");
    }
    
    /**
     * 实例跳转<code>instanceJump</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @param taskDefKey 节点定义key
     * @param loginName 跳转人登陆名
     * @param assignees 跳转后节点处理人
     * @param taskComment 跳转意见
     * @return result 调用融合引擎的结果信息
     */
    public String instanceJump(String url, String procInstId, String taskDefKey, String loginName, String assignees, String taskComment) {
        // As in taskParalleExclusiv, "" survives only if httpPost throws; otherwise a failed
        // request returns null.
        String result = "";
        url += BpmApiEnum.INSTANCE_JUMP.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        paramMap.put("taskDefKey", taskDefKey);
        paramMap.put("loginName", loginName);
        paramMap.put("assignees", assignees);
        // All five fields are always put into the map; an empty taskComment is sent as given.
        paramMap.put("taskComment", taskComment);
        try {
            result = httpPost(url, paramMap);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 待阅<code>readto</code>
     * @param url 请求URL
     * @param taskId 任务id
     * @param comment 待阅提醒
     * @param loginName 阅读人登陆名
     * @param complexUsers 待阅人账号(带组织及人员信息)
     * @return result 调用融合引擎的结果信息
     */
    public String readto(String url, String taskId, String comment, String loginName, String complexUsers){
        // Sends read requests for a task to the users in complexUsers. Per the doc comment those
        // ids also carry organization data, and the string is passed through unchanged.
        String result = "";
        url += BpmApiEnum.TASK_READTO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);
        paramMap.put("comment", comment);
        paramMap.put("loginName", loginName);
        paramMap.put("complexUsers", complexUsers);
        try {
            result = httpPost(url, paramMap);           
         } catch (Exception ex) {
                ex.printStackTrace();                
         }
        return result;
    }
    
    /**
     * 流程已阅信息<code>instanceReads</code>
     * 融合引擎已阅列表
     * @param url 请求URL
     * @param procInstId 流程实例id
     * @param pageInfo 分页信息
     * @return result 已阅列表分页数据
     */
    public Paging<Map<String, Object>> instanceReads(String url, String procInstId, Paging<Map<String, Object>> pageInfo) {
        // The passed pageInfo is only read and serialized. The paged result is a new object, and
        // the caller's pageInfo is not updated.
        Paging<Map<String, Object>> result = new Paging<Map<String, Object>>();
        url += BpmApiEnum.INSTANCE_READS.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        // Paging input travels as one JSON string field named "pageInfoJson", the same way the
        // variables maps are sent elsewhere.
        paramMap.put("pageInfoJson", JsonUtil.toJson(pageInfo));
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (Paging<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 表单自定义用户<code>getActivityHandleUser</code>
     * @param url 请求URL
     * @param processDefKey 流程定义KEY
     * @param processDefId 流程定义ID
     * @param activityId 节点ID
     * @return result 节点用户set集合
     */
    public HandleUser getActivityHandleUser(String url, String processDefKey, String processDefId, 
            String activityId) {
        // null is returned on a blank reply or a caught exception, unlike the list methods, which
        // return empty collections.
        HandleUser result = null;
        url += BpmApiEnum.PROCESS_ACTIVITYHANDLEUSER_GET.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefKey", processDefKey);
        paramMap.put("processDefId", processDefId);
        paramMap.put("activityId", activityId);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                // Decoded straight into the typed HandleUser class, so no cast is needed here.
                result = JsonUtil.toObject(resultJson, HandleUser.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取bpmInstance信息<code>getBpmInstanceInfo</code>
     * @param url 请求URL
     * @param instanceId 实例Id
     * @param taskId 任务Id
     * @param taskDefKeys 指定的任务key
     * @return 调用融合引擎的结果信息
     */
    public String getBpmInstanceInfo(String url, String instanceId, String taskId, String taskDefKeys) {
        // Returns the engine's raw JSON text for the caller to parse. taskDefKeys is one string,
        // not split here.
        String result = "";
        url += BpmApiEnum.QUERY_BPMINSTANCE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("instanceId", instanceId);
        paramMap.put("taskId", taskId);
        paramMap.put("taskDefKeys", taskDefKeys);
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }  
	 
    /**
	 * 根据流程定义key获得流程节点list<code>getProcessNodeList</code>
	 * @param url 请求URL
	 * @param processDefKey 流程定义key
	 * @return 流程节点列表
	 */
    public List<Map<String, Object>> getProcessNodeList(String url, String processDefKey){
        // Empty list returned on failure; the list holds each node of the definition as a map.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        url += BpmApiEnum.PROCESS_NODE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefKey", processDefKey);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }          
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 根据流程定义key获得流程开始节点<code>getProcessStartNode</code>
     * @param url 请求URL
     * @param processDefKey 流程定义key
     * @return 开始节点列表
     */
    public List<Map<String, Object>> getProcessStartNode(String url, String processDefKey){
        // Same request as getProcessNodeList on a different endpoint. The result is a list even
        // though a process usually has one start node.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        url += BpmApiEnum.TASK_STARTNODE.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefKey", processDefKey);
        try {
            String resultJson = httpPost(url, paramMap);
            if (StringUtils.isNotBlank(resultJson)) {
                result = (List<Map<String, Object>>) JsonUtil.toObject(resultJson, result.getClass());
            }          
         } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }

    /**
     * 流程恢复<code>recovery</code>
     * 流程引擎的Id,非业务的Id<code>procInstId</code>
     * @param url 请求URL
     * @param procInstId 流程实例Id
     * @return 调用融合引擎的结果信息
     */
    public String recovery(String url, String procInstId) {
        // The reply is decoded as a JSON string value because result.getClass() is String. A blank
        // reply or a caught exception leaves "".
        String result = "";
        url += BpmApiEnum.INSTANCE_RECOVERY.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("procInstId", procInstId);
        try {
            String resultJson = httpPost(url, paramMap);
             if (StringUtils.isNotBlank(resultJson)) {
                result = JsonUtil.toObject(resultJson, result.getClass());
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取运行中流程列表<code>getRunningList</code>
     * @param url 请求URL
     * @param pageInfoMap 分页参数
     * @param formModel 前台请求的表单信息
     * @param processDefKey 流程定义key
     * @return 流程列表分页信息
     */
    public String getRunningList(String url, Map<String, Object> pageInfoMap, FormModel formModel, String processDefKey) {
        // Returns the raw paged JSON from the engine, not decoded.
        String result = "";
        url += BpmApiEnum.QUERY_PROCE_RUN.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefKey", processDefKey);
        if (formModel != null) {
            // Each missing or null form field is sent as "" rather than left out. For example, a
            // form without EXECUTION_NAME still sends EXECUTION_NAME="". getForm() is called again
            // for every lookup.
            paramMap.put("EXECUTION_NAME", formModel.getForm().get("EXECUTION_NAME") == null ? "" : formModel.getForm().get("EXECUTION_NAME"));
            paramMap.put("ASSIGNEE_CODE", formModel.getForm().get("ASSIGNEE_CODE") == null ? "" : formModel.getForm().get("ASSIGNEE_CODE"));
            paramMap.put("ASSIGNEE_NAME", formModel.getForm().get("ASSIGNEE_NAME") == null ? "" : formModel.getForm().get("ASSIGNEE_NAME"));
            paramMap.put("START_USER_ID", formModel.getForm().get("START_USER_ID") == null ? "" : formModel.getForm().get("START_USER_ID"));
            paramMap.put("START_USER_NAME", formModel.getForm().get("START_USER_NAME") == null ? "" : formModel.getForm().get("START_USER_NAME"));
        }
        if (pageInfoMap != null) {
            // Page parameters are merged last, so any key they share with the fields above
            // replaces it. For example, a processDefKey entry in pageInfoMap wins over the
            // argument.
            paramMap.putAll(pageInfoMap);
        }

        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取历史中流程列表<code>getEndingList</code>
     * @param url 请求URL
     * @param pageInfoMap 分页参数
     * @param formModel 前台请求的表单信息
     * @param processDefKey 流程定义key
     * @return 流程列表分页信息
     */
    public String getEndingList(String url, Map<String, Object> pageInfoMap, FormModel formModel, String processDefKey) {
        // Same as getRunningList on the ended-process endpoint. It sends three of the form
        // filters, without the assignee fields.
        String result = "";
        url += BpmApiEnum.QUERY_PROCE_END.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("processDefKey", processDefKey);
        if (formModel != null) {
            paramMap.put("EXECUTION_NAME", formModel.getForm().get("EXECUTION_NAME") == null ? "" : formModel.getForm().get("EXECUTION_NAME"));
            paramMap.put("START_USER_ID", formModel.getForm().get("START_USER_ID") == null ? "" : formModel.getForm().get("START_USER_ID"));
            paramMap.put("START_USER_NAME", formModel.getForm().get("START_USER_NAME") == null ? "" : formModel.getForm().get("START_USER_NAME"));
        }
        // Merged after the form fields, so the same override order applies as in getRunningList.
        if (pageInfoMap != null) {
            paramMap.putAll(pageInfoMap);
        }
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取当前节点可以跳转的节点信息
     * @param url 请求URL
     * @param taskId 当前节点任务ID
     * @return 节点信息列表
     */
    public String getJumpInfo(String url, String taskId) {
        // Returns the raw JSON list of nodes the current task can jump to; use instanceJump to
        // perform the jump.
        String result = "";
        url += BpmApiEnum.QUERY_PROCE_JUMP_INFO.getValue();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("taskId", taskId);        
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
                ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取任务对应的节点信息
     * @param url 请求URL
     * @param taskDefKey 节点KEY
     * @param procDefId 流程定义ID
     * @return 节点信息实体集合
     */
    public String getTaskType(String url, String taskDefKey, String procDefId) {
        String result = "";
        url += BpmApiEnum.QUERY_TASK_TYPE.getValue();
        // Initial capacity matches the two entries put below; it only sizes the HashMap.
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("taskDefKey", taskDefKey);
        paramMap.put("procDefId", procDefId);        
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取节点人员信息
     * @param url 请求URL
     * @param funName 自定义可以传递参数的处理器函数
     * @param taskId 当前节点任务ID
     * @param taskDefKey 任务定义KEY
     * @param procDefId 流程定义ID
     * @param procInstId 流程实例ID
     * @return 任务实例的人员信息
     */
    public String getCandidateUsers(String url, String funName, String taskId, String taskDefKey, String procDefId, String procInstId) {
        String result = "";
        url += BpmApiEnum.QUERY_CANDIDATE_USERS.getValue();
        // Five fields, so the capacity hint is 5. funName names a handler on the engine side that
        // computes the candidates.
        Map<String, Object> paramMap = new HashMap<>(5);
        paramMap.put("funName", funName);
        paramMap.put("taskId", taskId);
        paramMap.put("taskDefKey", taskDefKey);
        paramMap.put("procDefId", procDefId);
        paramMap.put("procInstId", procInstId);
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;    
    }
    
    /**
     * 重新分配任务
     * @param url 请求URL
     * @param taskId 当前节点任务ID
     * @param assigneeCode 处理人编码
     * @return 分配结果
     */
    public String reAssignee(String url, String taskId, String assigneeCode) {
        // Reassigns one task. The raw reply is returned, "" if httpPost throws and null on a
        // transport failure.
        String result = "";
        url += BpmApiEnum.TASK_REASSIGNEE.getValue();
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("taskId", taskId);
        paramMap.put("assigneeCode", assigneeCode);
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 重新分配批量任务
     * @param url 请求URL
     * @param taskIds 任务ID用逗号分隔
     * @param assigneeCode 处理人编码
     * @return 批量分配结果
     */
    public String reAssignees(String url, String taskIds, String assigneeCode) {
        // taskIds is a comma-separated string sent as one field; the engine splits it.
        String result = "";
        url += BpmApiEnum.TASK_REASSIGNEES.getValue();
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("taskIds", taskIds);
        paramMap.put("assigneeCode", assigneeCode);
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * 判断节点是否是子流程节点
     * @param url 请求URL
     * @param taskDefKey 节点KEY
     * @param procDefId 流程定义ID
     * @return 是/否
     */
    public String isSubFlowNode(String url, String taskDefKey, String procDefId) {
        // The yes/no answer comes back as raw response text. The caller must compare the string
        // itself, since nothing is parsed to a boolean here.
        String result = "";
        url += BpmApiEnum.QUERY_IS_SUB_NODE.getValue();
        Map<String, Object> paramMap = new HashMap<>(2);
        paramMap.put("taskDefKey", taskDefKey);
        paramMap.put("procDefId", procDefId);        
        try {
            result = httpPost(url, paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Lazy accessor that builds the singleton from the jdp.bpm.api.user and jdp.bpm.api.pwd
     * properties on first use. Synchronization ensures only one instance is created even with
     * concurrent first calls.
     */
    public static synchronized BpmApi getInstance() {
        if (bpmApi == null) {
            // The nested call takes the same class lock again. Java locks are reentrant, so it
            // does not block. String.valueOf turns a missing property into the text "null"
            // instead of a null reference.
            return getInstance(
                    String.valueOf(PropertyConfigure.getProperty("jdp.bpm.api.user")),
                    String.valueOf(PropertyConfigure.getProperty("jdp.bpm.api.pwd")));
        } else {
            // After the first creation the properties are never read again, so changing them at
            // runtime has no effect.
            return bpmApi;
        }
    }
    
    /**
     * Creates the singleton with these credentials only if none exists yet. Later calls get the
     * existing instance and their userName and password are ignored.
     */
    public static synchronized BpmApi getInstance(String userName, String password) {
        if (bpmApi == null) {
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            // The credentials are scoped to any host and any port, so the client offers them to
            // whatever base url callers pass into the public methods.
            credsProvider.setCredentials(
                  new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                  new UsernamePasswordCredentials(userName, password));       
            // Pool limits of 10 connections per route and 50 in total. For example, an 11th
            // concurrent request to the same engine host waits until one of the 10 connections is
            // released.
            bpmApi = new BpmApi(HttpClients.custom().setMaxConnPerRoute(10).setMaxConnTotal(50)
                .setDefaultCredentialsProvider(credsProvider).build());
        }
        return bpmApi;
    }

    private static ArrayList<NameValuePair> covertParams2NVPS(Map<String, Object> params) {
                ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
                Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, Object> param = iterator.next();
                    pairs.add(new BasicNameValuePair(param.getKey(), String.valueOf(param.getValue())));
                }
                return pairs;
    }

    private String getResponse(HttpRequestBase httpReq)
              throws ClientProtocolException, IOException {
        String strResponse = null;
        CloseableHttpResponse response = httpclient.execute(httpReq);
                try {
                    strResponse = EntityUtils.toString(response.getEntity());
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        log.error("返回数据异常:" + response.getStatusLine());
                    }
                } finally {
                    response.close();
                }
        return strResponse;
    }

    private String httpGet(String url, Map<String, Object> params) {
        URIBuilder ub = new URIBuilder();
        ub.setPath(url);
        if(params != null) {
            ArrayList<NameValuePair> pairs = covertParams2NVPS(params);
            ub.setParameters(pairs);
        }
        try {
            HttpGet httpGet = new HttpGet(ub.build());
            return getResponse(httpGet);
        }catch (Exception e){
            e.printStackTrace();
            return  null;
        }
    }

    /**
     * Sends params as a UTF-8 form POST to url and returns the library's response text. The
     * library's HttpProcessException is converted to null, which is why callers check isNotBlank
     * before decoding.
     */
    private String httpPost(String url, Map<String, Object> params) {
        // HttpConfig keeps its form map per thread and merges each map(...) into it; map(null)
        // drops the earlier calls' fields first, so only params are sent.
        HttpConfig config = HttpConfig.custom().url(url).encoding("UTF-8").map(null).map(params);
        // Attaches the shared pooled client so the request uses its connection pool and default
        // credentials.
        config.client(httpclient);
        try {
             return HttpClientUtil.post(config);
        } catch (HttpProcessException e) {
            e.printStackTrace();
            return null;
        }
    }


    public String test(){
       Map<String,Object> paramMap = new HashMap<>();
       paramMap.put("name", "dddd333----");
       return httpPost("http://localhost:9090/web-platform-bpm/bpm/api/bpm/process/test/postTest", paramMap);
    }


    public static void main(String[] args){

    }

}
