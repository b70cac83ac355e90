/*
 * One DBHandler row: ID for the ID column, name for ColumnOne; ID stays null until set.
 */
package com.melmerix.clientapp.model;

public class Model {
    private Integer ID;
    private String name;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
