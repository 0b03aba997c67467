package com.android.camera.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmDbHelper extends SQLiteOpenHelper {
    public static String DB_NAME = "hmkjalarm.db";
    public static int DB_VERSION =35;
    public AlarmDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists alarmdb(id integer primary key autoincrement," +
                "CameraId Integer," +
                "mAlarmDate varchar," +
                "McID varchar," +
                "AlarmCode Integer," +
                "AlarmMode Integer," +
                "AlarmType Integer," +
                "BeginTime Integer," +
                "EndTime Integer," +
                "Ccid Integer," +
                "ClientId Integer," +
                "DeviceId Integer," +
                "RecordId Integer," +
                "TfState Integer)";
        String sql_date= "create table if not exists datedb(" +
                "id integer primary key autoincrement," +
                "mDate varchar," +
                "McID varchar" +
                ")";
        db.execSQL(sql);
        db.execSQL(sql_date);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion>oldVersion) {
            db.execSQL("drop table if exists alarmdb");
            db.execSQL("drop table if exists datedb");
            onCreate(db);
        }
    }
}
