/*
 * Holds the designated-handler configuration of a task node: two flags telling whether a concrete
 * handler person or a handling department should be passed on, and six lists of entries for users,
 * departments, roles, user groups, positions and relations. Every list starts empty rather than
 * null, so callers can add to or iterate a fresh instance directly, though a setter may replace a
 * list with any value. Each entry is a LinkedHashMap of strings, so its keys keep insertion order.
 */
package ths.jdp.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 配置指定人对象
 * 
 */
public class HandleUser implements Serializable {

	/**
	 * Fixed serialization version, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	// 指定人是否传递具体经办人
	private boolean isShowPerson = false;
	// 指定人是否传递经办部门
	private boolean isShowDept = false;
	private List<LinkedHashMap<String, String>> user = new ArrayList<LinkedHashMap<String, String>>();
	private List<LinkedHashMap<String, String>> dept = new ArrayList<LinkedHashMap<String, String>>();
	private List<LinkedHashMap<String, String>> role = new ArrayList<LinkedHashMap<String, String>>();
	private List<LinkedHashMap<String, String>> usergroup = new ArrayList<LinkedHashMap<String, String>>();
	private List<LinkedHashMap<String, String>> position = new ArrayList<LinkedHashMap<String, String>>();
	private List<LinkedHashMap<String, String>> relation = new ArrayList<LinkedHashMap<String, String>>();

	/**
	 * Accessors are named isShowPerson/setShowPerson, so bean tools see the property as
	 * showPerson, not isShowPerson; the same holds for showDept.
	 */
	public boolean isShowPerson() {
		return isShowPerson;
	}

	public void setShowPerson(boolean isShowPerson) {
		this.isShowPerson = isShowPerson;
	}

	public boolean isShowDept() {
		return isShowDept;
	}

	public void setShowDept(boolean isShowDept) {
		this.isShowDept = isShowDept;
	}

	public List<LinkedHashMap<String, String>> getUser() {
		return user;
	}

	public void setUser(List<LinkedHashMap<String, String>> user) {
		this.user = user;
	}

	public List<LinkedHashMap<String, String>> getDept() {
		return dept;
	}

	public void setDept(List<LinkedHashMap<String, String>> dept) {
		this.dept = dept;
	}

	public List<LinkedHashMap<String, String>> getRole() {
		return role;
	}

	public void setRole(List<LinkedHashMap<String, String>> role) {
		this.role = role;
	}

	public List<LinkedHashMap<String, String>> getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(List<LinkedHashMap<String, String>> usergroup) {
		this.usergroup = usergroup;
	}

	public List<LinkedHashMap<String, String>> getPosition() {
		return position;
	}

	public void setPosition(List<LinkedHashMap<String, String>> position) {
		this.position = position;
	}

	public List<LinkedHashMap<String, String>> getRelation() {
		return relation;
	}

	public void setRelation(List<LinkedHashMap<String, String>> relation) {
		this.relation = relation;
	}

}
