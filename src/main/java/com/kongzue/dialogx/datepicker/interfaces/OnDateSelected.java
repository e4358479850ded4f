/*
 * Callback for a chosen date; subclasses must implement onSelect, while onCancel returns false
 * unless overridden.
 */
package com.kongzue.dialogx.datepicker.interfaces;

public abstract class OnDateSelected {
    public abstract boolean onSelect(String strDate, int year, int month, int day);

    public boolean onCancel(){
        return false;
    }
}
