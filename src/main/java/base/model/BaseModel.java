/*
 * Holds one page of results: the payload in data plus the page number, page size and page count.
 * Several getter and setter names read and write these same fields.
 */
package base.model;

import java.util.List;

/**
 * 分页数据的基类：数据和分页信息
 */
public class BaseModel {
	/**
	 * Typed as Object so any payload fits. setList and setDataList store a List here, and getData
	 * returns it uncast, so callers cast back to whatever they stored.
	 */
	private Object data;
	private int pageNo; // 当前页
	private int pageSize; // 每页条数
	/**
	 * getTotalPages, getTotalPage, getPageCount and getPageTotal all return this field, and
	 * setTotalPages alone writes it.
	 */
	private int totalPages; // 总页数

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setList(List list) {
		this.data = list;
	}

	public void setDataList(List list) {
		this.data = list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getCurrentPage() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public int getTotalPage() {
		return totalPages;
	}

	public int getPageCount() {
		return totalPages;
	}

	public int getPageTotal() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
