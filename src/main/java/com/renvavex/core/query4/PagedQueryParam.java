package com.renvavex.core.query4;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.List;

/**
 * Paged query parameter
 */
public final class PagedQueryParam extends QueryParam {
	private String modelCode;
	private String itemCode;
	/**
	 * Both constructors overwrite this default, so a null pageParam argument leaves the field
	 * null.
	 */
	private PageParam pageParam = new PageParam();
	
	/**
	 * Constructor
	 * @param modelCode The model-code.
	 * @param itemCode The item-code.
	 * @param junction The criteria.
	 * @param sortItems The list of sort-items.
	 */
	private PagedQueryParam(String modelCode, String itemCode, PageParam pageParam, ProConJunction junction,
			List<SortItem> sortItems) {
		// Junction and sort items live in the superclass; only model code, item code and page are
		// held here.
		super.setConJunction(junction);
		super.setSortItems(sortItems);
		this.modelCode = modelCode;
		this.itemCode = itemCode;
		this.pageParam = pageParam;
	}

	private PagedQueryParam(String modelCode, String itemCode, PageParam pageParam, QueryParam param) {
		this.modelCode = modelCode;
		this.itemCode = itemCode;
		this.pageParam = pageParam;
		// With a null param, the junction and sort items keep whatever the superclass sets by
		// default.
		if (param != null) {
			super.setConJunction(param.getConJunction());
			super.setSortItems(param.getSortItems());
		}
	}

	/**
	 * Returns the item-code.
	 * 
	 * @return The item-code.
	 */
	public final String getItemCode() {
		return itemCode;
	}

	/**
	 * Sets the item-code.
	 * 
	 * @param itemCode
	 *            The item-code.
	 */
	private void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * Returns the model-code.
	 * 
	 * @return The model-code.
	 */
	public final String getModelCode() {
		return modelCode;
	}

	/**
	 * Sets the model-code.
	 * 
	 * @param modelCode
	 *            The model-code.
	 */
	private void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	/**
	 * Returns the paged parameter.
	 * 
	 * @return The page parameter.
	 */
	public final PageParam getPageParam() {
		return pageParam;
	}

	/**
	 * Sets the page parameter.
	 * 
	 * @param pageParam
	 *            The page parameter.
	 */
	private void setPageParam(PageParam pageParam) {
		this.pageParam = pageParam;
	}
}
