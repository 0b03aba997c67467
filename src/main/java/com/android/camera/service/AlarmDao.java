package com.android.camera.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.camera.listener.AlarmRecord;
import com.android.camera.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AlarmDao {
    AlarmDbHelper helper;
    SQLiteDatabase db;
    public AlarmDao(Context context) {
        helper = new AlarmDbHelper(context);
    }
    /**
     * 打开读连接
     */
    public boolean openReadableDatabase(){
        try{
            db = helper.getReadableDatabase();
        }catch (Exception e){
            return false;
        }
        return db!= null;
    }
    /**
     * 打开写连接
     */
    public boolean openWritableDatabase(){
        try{
            db = helper.getWritableDatabase();
        }catch (Exception e){
            return false;
        }
        return db!= null;
    }
    /**
     *  保存一条警告记录
     */
    public void saveAlarm(Context context,AlarmRecord alarmRecord){
        ContentValues values = new ContentValues();
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                boolean isExist=false;
                mcs= db.query("alarmdb", null, null, null, null, null, "McID");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("McID"));
                    int beginTime=mcs.getInt(mcs.getColumnIndex("BeginTime"));
                    if (item_id.equals(alarmRecord.getMc_id())){
                        if (beginTime==alarmRecord.getmBeginTime()) {
                            isExist=true;
                            break;
                        }
                    }
                }
                if (!isExist){
                    values.put("mAlarmDate", alarmRecord.getmAlarmDate());
                    values.put("McID",alarmRecord.getMc_id());
                    values.put("AlarmCode", alarmRecord.getmAlarmCode());
                    values.put("AlarmMode", alarmRecord.getmAlarmMode());
                    values.put("AlarmType", alarmRecord.getmAlarmType());
                    values.put("BeginTime", alarmRecord.getmBeginTime());
                    values.put("EndTime", alarmRecord.getmEndTime());
                    values.put("CameraId", alarmRecord.getmCameraId());
                    values.put("Ccid", alarmRecord.getmCcid());
                    values.put("ClientId", alarmRecord.getmClientId());
                    values.put("DeviceId", alarmRecord.getmDeviceId());
                    values.put("RecordId", alarmRecord.getmRecordId());
                    values.put("TfState", alarmRecord.getmTfState());
                    Logger.error("database",alarmRecord.getMc_id()+":"+alarmRecord.getmAlarmDate());
                    if (mcs.getCount()==300){
                        mcs.moveToFirst();
                        int bt=mcs.getInt(mcs.getColumnIndex("BeginTime"));
                        db.update("alarmdb", values, "BeginTime = ?",new String[] {""+bt});
                    }else
                        db.insert("alarmdb", null, values);
                }
                db.close();
                mcs.close();
            }
        }
    }
    /**
     * 保存一个日期
     */
    public void saveDate(Context context,String date,String mcId){
        ContentValues values = new ContentValues();
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                boolean isExist=false;
                mcs= db.query("datedb", null, null, null, null, null, "mDate");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("mDate"));
                    String mc_id=mcs.getString(mcs.getColumnIndex("McID"));
                   if (item_id.equals(date)&&mc_id.equals(mcId)) {
                        isExist=true;
                        break;
                    }
                }
                if (!isExist){
                    values.put("McID", mcId);
                    values.put("mDate",date);
                    Logger.error("datedb", mcId+"-----------"+date);
                    if (mcs.getCount()==90){
                        mcs.moveToFirst();
                        String updateDate=mcs.getString(mcs.getColumnIndex("mDate"));
                        db.update("datedb", values, "mDate = ?", new String[]{updateDate});
                    }else{
                        db.insert("datedb", null, values);
                    }
                }
                db.close();
                mcs.close();
            }
        }
    }
    /**查找有数据的日期集合*/
    public List<String> queryDates(String mcId){
        List<String> list=new ArrayList<String>();
        if (openReadableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=db.rawQuery("select * from datedb where McID=?", new String[]{mcId});
                while (mcs.moveToNext()) {
                    String item_date = mcs.getString(mcs.getColumnIndex("mDate"));
                    list.add(item_date);
                }
                mcs.close();
                db.close();
            }
        }
        return list;
    }
    /**删除日期*/
    public void deleteDate(String mcId,String date){
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                mcs=db.query("datedb", null, null, null, null, null, "McID");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("McID"));
                    String df=mcs.getString(mcs.getColumnIndex("mDate"));
                    if (item_id.equals(mcId)&&df.equals(date)){
                        db.execSQL("delete from datedb where McID = ?"+
                                "and mDate = ?", new String[]{mcId,date});
                    }
                }
                db.close();
                mcs.close();
            }
        }
    }
    /**
     * 删除指定的警告记录
     */
    public void deleteAlarm(AlarmRecord alarmRecord){
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                mcs=db.query("alarmdb", null, null, null, null, null, "McID");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("McID"));
                    String df=mcs.getString(mcs.getColumnIndex("mAlarmDate"));
                    if (item_id.equals(alarmRecord.Mc_id)&&df.equals(alarmRecord.mAlarmDate)
                            &&(mcs.getInt(mcs.getColumnIndex("BeginTime"))==alarmRecord.getmBeginTime())){
                        db.execSQL("delete from alarmdb where" +
                                "  mAlarmDate=? and BeginTime=?", new Object[]{alarmRecord.getmAlarmDate(),alarmRecord.getmBeginTime()});
                    }
                }
                db.close();
                mcs.close();
            }
        }
    }
    /**
     * 根据MC_ID查找所有警告记录集合
     */
    public List<AlarmRecord> queryAlarmsByMc(String mcId){
        List<AlarmRecord> list=new ArrayList<AlarmRecord>();
        if (openReadableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=db.rawQuery("select * from alarmdb where McID=?", new String[]{mcId});
                while (mcs.moveToNext()) {
                    AlarmRecord alarmRecord=new AlarmRecord();
                    alarmRecord.mAlarmDate = mcs.getString(mcs.getColumnIndex("mAlarmDate"));
                    alarmRecord.Mc_id = mcs.getString(mcs.getColumnIndex("McID"));
                    alarmRecord.mAlarmCode = mcs.getInt(mcs.getColumnIndex("AlarmCode"));
                    alarmRecord.mAlarmMode = mcs.getInt(mcs.getColumnIndex("AlarmMode"));
                    alarmRecord.mAlarmType = mcs.getInt(mcs.getColumnIndex("AlarmType"));
                    alarmRecord.mBeginTime = mcs.getInt(mcs.getColumnIndex("BeginTime"));
                    alarmRecord.mEndTime = mcs.getInt(mcs.getColumnIndex("EndTime"));
                    alarmRecord.mCameraId = mcs.getInt(mcs.getColumnIndex("CameraId"));
                    alarmRecord.mCcid = mcs.getInt(mcs.getColumnIndex("Ccid"));
                    alarmRecord.mClientId = mcs.getInt(mcs.getColumnIndex("ClientId"));
                    alarmRecord.mRecordId = mcs.getInt(mcs.getColumnIndex("RecordId"));
                    list.add(alarmRecord);
                }
                mcs.close();
                db.close();
            }
        }
        return list;
    }
    /**
     * 根据日期查找所有警告记录
     */
    public  List<AlarmRecord> queryAlarmsByDate(String date){
        List<AlarmRecord> list=new ArrayList<AlarmRecord>();
        if (openReadableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=db.rawQuery("select * from alarmdb where mAlarmDate=?", new String[]{date});
                while (mcs.moveToNext()) {
                    AlarmRecord alarmRecord=new AlarmRecord();
                    alarmRecord.mAlarmDate = mcs.getString(mcs.getColumnIndex("mAlarmDate"));
                    alarmRecord.Mc_id = mcs.getString(mcs.getColumnIndex("McID"));
                    alarmRecord.mAlarmCode = mcs.getInt(mcs.getColumnIndex("AlarmCode"));
                    alarmRecord.mAlarmMode = mcs.getInt(mcs.getColumnIndex("AlarmMode"));
                    alarmRecord.mAlarmType = mcs.getInt(mcs.getColumnIndex("AlarmType"));
                    alarmRecord.mBeginTime = mcs.getInt(mcs.getColumnIndex("BeginTime"));
                    alarmRecord.mEndTime = mcs.getInt(mcs.getColumnIndex("EndTime"));
                    alarmRecord.mCameraId = mcs.getInt(mcs.getColumnIndex("CameraId"));
                    alarmRecord.mCcid = mcs.getInt(mcs.getColumnIndex("Ccid"));
                    alarmRecord.mClientId = mcs.getInt(mcs.getColumnIndex("ClientId"));
                    alarmRecord.mRecordId = mcs.getInt(mcs.getColumnIndex("RecordId"));
                    list.add(alarmRecord);
                }
                mcs.close();
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据MC_ID删除该记录下所有警告记录
     */
    public void deleteByMc(String mcId){
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                mcs= db.query("alarmdb", null, null, null, null, null, "McID");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("McID"));
                    if (item_id.equals(mcId)){
                        db.execSQL("delete from alarmdb where McID = ?", new String[]{mcId});
                    }
                }
                db.close();
                mcs.close();
            }
        }
        if (openWritableDatabase()){
            if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()){
                Cursor mcs=null;
                mcs= db.query("datedb", null, null, null, null, null, "McID");
                while (mcs.moveToNext()) {
                    String item_id = mcs.getString(mcs.getColumnIndex("McID"));
                    if (item_id.equals(mcId)){
                        db.execSQL("delete from datedb where McID = ?", new String[]{mcId});
                    }
                }
                db.close();
                mcs.close();
            }
        }
    }
}
