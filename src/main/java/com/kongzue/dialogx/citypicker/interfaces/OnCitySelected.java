/*
 * Callback for a city choice; onSelect must be implemented, while onCancel defaults to false.
 */
package com.kongzue.dialogx.citypicker.interfaces;

public abstract class OnCitySelected {
    public abstract boolean onSelect(String province, String city, String area, String zipCode);
    
    public boolean onCancel(){
        return false;
    }
}
