/*
 * Serializable holder for one category, with categoryId marked as the ORMLite id field, which is
 * the key that Quote's foreign category column points to.
 */
package com.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Category implements Serializable {
	
	private static final long serialVersionUID = -1519996309667866534L;
	/**
	 * As the id field, this is the value ORMLite writes into a referencing quote's category_id
	 * column.
	 */
	@DatabaseField(id = true)
	private Long categoryId;
	private String name;
	private int id;
	private Long lastUpdateTimeStamp;
	
	public Long getCategoryId() {
		return categoryId;
	}
	public String getName() {
		return name;
	}
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	public void setLastUpdateTimeStamp(Long lastUpdateTimeStamp) {
		this.lastUpdateTimeStamp = lastUpdateTimeStamp;
	}
	public void setName(String name) {
		this.name = name;
	}	
}
