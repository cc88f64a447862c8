/*
 * Mutable holder for one nullable Long timestamp, null until set.
 */
package com.database;

public class TimeStamp {

	private Long timestamp;
	
	public TimeStamp() {
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}	
	
}
