package com.fenvalix.sgc.data.item;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Value object representing a record entry with id, name, and timestamp.
 * Provides convenience methods for timestamp formatting.
 */
public class RecordItem {

    /**
     * Boxed, so getId throws NullPointerException on an instance built with the no-arg
     * constructor.
     */
    private Integer id;
    private String name;
    private String timestamp;

    public RecordItem() {
    }

    public RecordItem(int id, String name, String timestamp) {
        this.id = id;
        setName(name);
        setTimestamp(timestamp);
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String formatTimestamp(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(getTimestamp());
    }

    public Date getTimestamp() {
        // Expects epoch milliseconds as a decimal string. Null or non-numeric text throws
        // NumberFormatException, and so does every formatting method.
        return new Date(Long.parseLong(this.timestamp));
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the timestamp formatted as "yy/MM/dd HH:mm:ss".
     *
     * @return formatted timestamp string
     */
    public String getFormattedTimestamp() {
        return formatTimestamp("yy/MM/dd HH:mm:ss");
    }
}
