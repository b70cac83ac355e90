/*
 * Read-only Gson model of one employee. SerializedName ties each field to its payload key, so a
 * field can be renamed in Java without breaking parsing.
 */
package com.melmerix.clientapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * One employee of a service category (result.employes).
 */
public class Employee {
    @SerializedName("empId")
    private String empId;
    @SerializedName("empFirstName")
    private String empFirstName;
    @SerializedName("empLastName")
    private String empLastName;

    public String getEmpId() {
        return empId;
    }

    public String getEmpFirstName() {
        return empFirstName;
    }

    public String getEmpLastName() {
        return empLastName;
    }
}
