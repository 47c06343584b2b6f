/*
 * Two image strings, one for a store and one for an employee.
 */
package com.quadefen.multipro.mine.entity;

public class YuyueEvaData {
    public String storeImg;
    public String employeeImg;
}
