package com.android.camera.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

public class DateDialogs {
    public static void showDatePicker(final Context context,final EditText editView){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        final DatePicker datePicker = new DatePicker(context);
        builder.setView(datePicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                int mYear = datePicker.getYear();
                int mMonth = datePicker.getMonth() + 1;
                int mDay = datePicker.getDayOfMonth();
                /**更新*/
                if (mMonth<10&&mDay<10)
                    editView.setText(mYear + "-"+"0"+mMonth+"-"+"0"+mDay);
                else if(mMonth>=10&&mDay<10)
                    editView.setText(mYear + "-"+""+mMonth+"-"+"0"+mDay);
                else if(mMonth<10&&mDay>=10)
                    editView.setText(mYear + "-"+"0"+mMonth+"-"+""+mDay);
                else
                    editView.setText(mYear + "-"+""+mMonth+"-"+""+mDay);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
