/*
 * Stand-in for the wheel-picker library (com.yuzhi.wheellib, an Android-PickerView variant) that no Maven
 * registry serves: a one-wheel option picker. The wheel shows each item's getPickerViewText() (or
 * toString()); "确定" reports the chosen index as onOptionsSelect(index, 0, 0, view).
 */
package com.yuzhi.wheellib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.yuzhi.wheellib.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<T>();

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        textColor = builder.textColorCenter;
        textSize = builder.contentTextSize;
        tvTitle.setText(builder.title);
        tvTitle.setTextColor(builder.titleColor);
        btnSubmit.setTextColor(builder.submitColor);
        divider.setBackgroundColor(builder.dividerColor);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        wheel = addWheel();
        wheel.setWrapSelectorWheel(false);
    }

    public void setPicker(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        if (option1 >= 0 && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    @Override
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, btnSubmit);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int titleColor = Color.BLACK;
        private int submitColor = Color.BLUE;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.BLACK;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            this.contentTextSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
