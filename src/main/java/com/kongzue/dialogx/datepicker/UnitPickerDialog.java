/*
 * Shows a bottom-aligned dialog with two wheels, one for height units (cm, in) and one for weight
 * units (kg, lbs), and reports the chosen pair to an OnUnitSelected callback. Configuration calls
 * such as setDefaultSelect and setTitle store state in fields. show() inflates the layout, and its
 * bind callback reads those fields to set the title and the wheels' starting positions. Wheel
 * changes write the selected indices back into the shared fields. The confirm button then reads
 * those fields to look up the unit strings.
 */
package com.kongzue.dialogx.datepicker;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongzue.dialogx.datepicker.view.ArrayWheelAdapter;
import com.kongzue.dialogx.datepicker.view.WheelView;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

public class UnitPickerDialog {
    
    /**
     * Fixed option lists filled in the constructor; the selected index fields are positions in
     * these lists.
     */
    private List<String> heightList = new ArrayList<>();
    private List<String> weightList = new ArrayList<>();
    protected CustomDialog bottomDialog;
    protected String title;
    private TextView txtDialogTitle;
    /**
     * Starts at 0, is set by setDefaultSelect or a wheel change, and is read when confirm is
     * pressed.
     */
    protected int selectHeightIndex;
    protected int selectWeightIndex;
    
    public UnitPickerDialog() {
        heightList.add("cm");
        heightList.add("in");
        weightList.add("kg");
        weightList.add("lbs");
    }
    
    public static UnitPickerDialog build() {
        return new UnitPickerDialog();
    }
    
    /**
     * An unknown or null unit makes indexOf return -1, which is reset to 0; e.g. ("in", "stone")
     * gives height index 1 and weight index 0 ("kg").
     */
    public UnitPickerDialog setDefaultSelect(String height, String weight){
        selectHeightIndex = heightList.indexOf(height);
        if (selectHeightIndex < 0){
            selectHeightIndex = 0;
        }
    
        selectWeightIndex = weightList.indexOf(weight);
        if (selectWeightIndex < 0){
            selectWeightIndex = 0;
        }
        return this;
    }
    
    public UnitPickerDialog cleanDefaultSelect(){
        selectHeightIndex = 0;
        selectWeightIndex = 0;
        return this;
    }
    
    /**
     * Defaults must be set before calling this, because the wheels take their initial positions
     * from the index fields during binding. The dialog can be dismissed by the user and shows a
     * semi-transparent dark mask.
     */
    public UnitPickerDialog show(OnUnitSelected onDateSelected) {
        bottomDialog = CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialogx_unit_picker) {
            
            private WheelView idHeight;
            private WheelView idWeight;
            private TextView mTvConfirm;
            private ImageView mIvCancel;
            
            @Override
            public void onBind(CustomDialog dialog, View v) {
                bottomDialog = dialog;
                
                txtDialogTitle = v.findViewById(R.id.txt_dialog_title);
                
                idHeight = (WheelView) v.findViewById(R.id.id_height);
                idWeight = (WheelView) v.findViewById(R.id.id_weight);
                mTvConfirm = v.findViewById(R.id.tv_confirm);
                mIvCancel = v.findViewById(R.id.iv_cancel);
                
                mTvConfirm.setText(R.string.dialogx_ok);
                txtDialogTitle.getPaint().setFakeBoldText(true);
                if (title != null) txtDialogTitle.setText(title);
    
                idHeight.setVisibleItems(2);
                idWeight.setVisibleItems(2);
                
                //确定
                mTvConfirm.setOnClickListener(v1 -> {
                    // The dialog closes only if the callback returns true. The strings come from
                    // the last wheel position or from the default index.
                    if (onDateSelected.onSelect(heightList.get(selectHeightIndex), weightList.get(selectWeightIndex))){
                        dialog.dismiss();
                    }
                });
                
                //取消
                mIvCancel.setOnClickListener(v1 -> {
                    // With the base onCancel returning false, the cancel icon leaves the dialog
                    // open unless onCancel is overridden.
                    if (onDateSelected.onCancel()){
                        dialog.dismiss();
                    }
                });
                
                idHeight.addChangingListener((wheel, oldValue, newValue) -> selectHeightIndex = newValue);
                idWeight.addChangingListener((wheel, oldValue, newValue) -> selectWeightIndex = newValue);
                
                initHeight();
                initWeight();
            }
            
            private void initHeight(){
                ArrayWheelAdapter adapter = new ArrayWheelAdapter(BottomDialog.getTopActivity(), heightList);
                adapter.setItemResource(R.layout.default_item_date);
                adapter.setItemTextResource(R.id.default_item_date_name_tv);
                idHeight.setViewAdapter(adapter);
                // The bounds check falls back to the first item if an index was set out of range
                // through the protected fields.
                idHeight.setCurrentItem(selectHeightIndex < heightList.size() ? selectHeightIndex : 0);
            }
    
            private void initWeight(){
                ArrayWheelAdapter adapter = new ArrayWheelAdapter(BottomDialog.getTopActivity(), weightList);
                adapter.setItemResource(R.layout.default_item_date);
                adapter.setItemTextResource(R.id.default_item_date_name_tv);
                idWeight.setViewAdapter(adapter);
                idWeight.setCurrentItem(selectWeightIndex < weightList.size() ? selectWeightIndex : 0);
            }
            
        }).setCancelable(true).setAlign(CustomDialog.ALIGN.BOTTOM)
                .setMaskColor(Color.parseColor("#B2000000"));
        return this;
    }
    
    public com.kongzue.dialogx.dialogs.CustomDialog getBottomDialog() {
        return bottomDialog;
    }
    
    /**
     * If the dialog is already bound, the visible title changes at once; otherwise the stored
     * value is applied in onBind.
     */
    public UnitPickerDialog setTitle(String title) {
        this.title = title;
        if (txtDialogTitle != null) txtDialogTitle.setText(title);
        return this;
    }
    
    public UnitPickerDialog setTitle(int resId) {
        // The string is resolved through the current top activity, so an activity must be showing
        // when this is called.
        this.title = BaseDialog.getTopActivity().getString(resId);
        if (txtDialogTitle != null) txtDialogTitle.setText(title);
        return this;
    }
    
    /**
     * Returns the same field as getBottomDialog; it is null until show() has run.
     */
    public CustomDialog getDialog(){
        return bottomDialog;
    }
    
    /**
     * Returning true from either method closes the dialog, and returning false keeps it open.
     */
    public static abstract class OnUnitSelected {
        /**
         * @param height
         * @param weight
         * @return 是否关闭对话框
         */
        public abstract boolean onSelect(String height, String weight);
        
        public boolean onCancel() {
            return false;
        }
    }
    
}
