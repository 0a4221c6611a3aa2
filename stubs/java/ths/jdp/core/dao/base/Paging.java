// Stand-in for the platform library's Paging, which can't be had: a small working replacement.
package ths.jdp.core.dao.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of rows, as bean properties so that JSON carries it both ways.
 */
public class Paging<T> {

	private int pageNum = 1;
	private int pageSize = 10;
	private long total;
	private List<T> rows = new ArrayList<T>();

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
