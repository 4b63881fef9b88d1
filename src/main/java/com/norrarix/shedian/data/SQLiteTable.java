/*
 * Holds a table name with its column definitions and turns them into a CREATE TABLE IF NOT EXISTS
 * statement. Only the table name is wrapped in backquotes.
 */
package com.norrarix.shedian.data;

public final class SQLiteTable {
	
    private String name;

    private SQLiteColumn[] columns;

    public SQLiteTable(String name, SQLiteColumn[] sqLiteColumns) {
        this.name = name;
        this.columns = sqLiteColumns;
    }

    public String getName() {
        return name;
    }

    public SQLiteColumn[] getColumns() {
        return columns;
    }

    public String getSQLToCreateTable() {
        
        return "CREATE TABLE if not exists `" + name + "` ("+getappendValue()+")";
    }
    
    /**
     * Joins each column as "name type options", leaving out options when they are null, with
     * commas between columns and none after the last. For example (_id, INTEGER, primary key
     * autoincrement) and (key_word, TEXT) give "_id INTEGER primary key autoincrement,key_word
     * TEXT".
     */
    public String getappendValue() {
    	StringBuilder value=new StringBuilder();
    	for (int i = 0; i < columns.length; i++) {
            value.append(columns[i].getName());
            value.append(" ");
            value.append(columns[i].getType());
            if (columns[i].getOptions() != null) {
            	value.append(" ");
            	value.append(columns[i].getOptions());
            }
            if (i < columns.length - 1) {
            	value.append(",");
            }
        }
        return value.toString();	
    }
    
}
