/*
 * Maps one row of the Log table, which LiteLog's uncaught-exception handler fills with the crash
 * time and the stack trace as text.
 */
package com.jaldania.litesdk.android.log.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One log row: when, and what happened.
 */
@DatabaseTable(tableName = "Log")
public class LogVO {

    /**
     * OrmLite sets this when the row is inserted; the class has no setter for it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private Date time;

    @DatabaseField
    private String message;

    public Integer getId() {
        return id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
