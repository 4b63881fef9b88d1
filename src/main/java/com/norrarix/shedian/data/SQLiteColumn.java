/*
 * Holds a column's name, type and options as fixed values that cannot change after construction.
 */
package com.norrarix.shedian.data;

/**
 * One column of an SQLiteTable: its name, its type and optional options such as
 * "primary key autoincrement".
 */
public final class SQLiteColumn {

	private String name;

	private String type;

	private String options;

	public SQLiteColumn(String name, String type) {
		// The two-argument form leaves options null, meaning the column has no extra options.
		this(name, type, null);
	}

	public SQLiteColumn(String name, String type, String options) {
		this.name = name;
		this.type = type;
		this.options = options;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getOptions() {
		return options;
	}
}
