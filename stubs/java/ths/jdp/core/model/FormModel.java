// Stand-in for the platform library's FormModel, which can't be had: a small working replacement.
package ths.jdp.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The request's form fields.
 */
public class FormModel {

	private final Map<String, Object> form = new HashMap<String, Object>();

	public Map<String, Object> getForm() {
		return form;
	}
}
