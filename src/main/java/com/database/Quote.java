/*
 * ORMLite mapping of the quotes table: a generated id, the quote text, an optional quoteId,
 * favorite and selected markers stored as ints, and a foreign Category. The three-argument
 * constructor fills the text and both markers for new rows; ORMLite uses the no-argument
 * constructor when reading rows back.
 */
package com.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable (tableName = "quotes")
public class Quote implements Serializable{

	private static final long serialVersionUID = -717436881599531221L;

	// The database assigns this on insert, so it stays 0 on a new Quote until it is created.
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private String quote;
	
	@DatabaseField
	private Long quoteId;

	// DB_Helper.getFavorite filters on this column name.
	@DatabaseField(columnName = "favorite")
	private int favorite_id;

	@DatabaseField(columnName = "selected_id")
	private int selected;
	
	// Only the category's id is stored in category_id; a loaded Quote's Category holds just that
	// id unless it is refreshed.
	@DatabaseField(columnName = "category_id", foreign = true)
	private Category category;


	public Quote(){}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Quote(String namQ, int fav_id, int sel_id){
		this.quote = namQ;
		this.favorite_id = fav_id;
		this.selected=sel_id;
	}	

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public Long getQuoteId() {
		return quoteId;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setQuoteId(Long quoteId) {
		this.quoteId = quoteId;
	}

	public int getFavorite_id() {
		return favorite_id;
	}

	public void setFavorite_id(int favorite_id) {
		this.favorite_id = favorite_id;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}
	
	
}
