/*
 * Holds form-service paths with Chinese labels; getValue gives the path, getDesc the label, and
 * the setters rewrite the single shared instance of a constant.
 */
package ths.jdp.api.enums;

public enum EformApiEnum {
	/**批量新增分类*/
	BATCHINSERTCATEGORY("/eform/api/category/batchinsertcategory", "批量新增分类"),
	GET("/eform/api/category/get", "获取单个分类"),
	ADDORUPDATECATEGORY("/eform/api/category/addorupdatecategory", "新增或者更新分类信息"),
	/**批量新增或者更新分类信息*/
	BATCHADDORUPDATECATEGORY("/eform/api/category/batchaddorupdatecategory", "新增或者更新分类信息"),
	/**
	 * This path and the next start with /eodesk rather than /eform.
	 */
	GETEFORMMODEL("/eodesk/api/eform/info", "获取表单的eformModel"),
	DELETEBPMEFORMDATA("/eodesk/api/eform/bpmdata/delete", "删除流程eform数据");
	private String value;
	private String desc;

	private EformApiEnum(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
