/*
 * Holds motion-detection settings: a time window and delay, trigger flags, sensitivity, a buzzer
 * flag, six region ints and four panoramic ints. It can make an independent copy of itself through
 * Java serialization. The instance initializer allocates both arrays before any constructor body
 * runs, so the seven-argument constructor can write into region, and setPanoranic into panoranic,
 * without a null check.
 */
package com.nordaren.core.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Byte 1 -- 开关状态(motionSwitch_ },Byte 2--预留接口
 * 开关 S1。 S1为 bit0- bit3
 * 移动检测触发报警开关： bit0 指示第 0 区域，bit1 指示第1 区域,bit2 指示第 2区,bit3 指示第3 区域,bit4 指示第 4 区域, bit5 指示第5区域
 * Byte3-Byte8 S4-S9区域参数
 * Byte9-Byte12全景相机球面相关参数
 * Byte13-Byte16 声音侦测
 * Byte17-Byte24 保留
 */

public class XmMotionParam implements Serializable {


    {
        // Runs before every constructor body, so a new object always has region of length 6 and
        // panoranic of length 4. setRegion can later replace region with any array, including null
        // or one of another length.
        region = new int[6];
        panoranic = new int[4];
    }

    private int beginTime;
    private int endTime;
    private int delay;
    private int triggerRecord;
    private int triggerAlarm;
    private int detectionSense;
    private int flagBuzz;
    private int[] region;
    private int[] panoranic;

    public XmMotionParam() {
    }

    /**
     * The argument order is begin, delay, end, not begin, end, delay. Only region[0] to region[3]
     * are filled; region[4], region[5], the trigger flags, detectionSense and flagBuzz stay 0.
     * Example: (0, 5, 100, 10, 20, 30, 40) gives region {10, 20, 30, 40, 0, 0}.
     */
    public XmMotionParam(int beginTime, int delay, int endTime, int l, int r, int t, int b) {
        this.beginTime = beginTime;
        this.delay = delay;
        this.endTime = endTime;
        this.region[0] = l;
        this.region[1] = r;
        this.region[2] = t;
        this.region[3] = b;
    }

    /**
     * Writes this object to an in-memory byte array and reads it back, so the copy gets its own
     * region and panoranic arrays, and later changes to either object do not reach the other. Any
     * exception prints its stack trace and returns null, so callers must handle a null result.
     */
    public XmMotionParam deepCopy() {

        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            // 将流序列化成对象
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast holds because the bytes were just written from this same object.
            XmMotionParam copy = (XmMotionParam) ois.readObject();
            return copy;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getTriggerRecord() {
        return triggerRecord;
    }

    public void setTriggerRecord(int triggerRecord) {
        this.triggerRecord = triggerRecord;
    }

    public int getTriggerAlarm() {
        return triggerAlarm;
    }

    public void setTriggerAlarm(int triggerAlarm) {
        this.triggerAlarm = triggerAlarm;
    }

    public int getDetectionSense() {
        return detectionSense;
    }

    public void setDetectionSense(int detectionSense) {
        this.detectionSense = detectionSense;
    }

    public int getFlagBuzz() {
        return flagBuzz;
    }

    public void setFlagBuzz(int flagBuzz) {
        this.flagBuzz = flagBuzz;
    }

    /**
     * Returns the live array, so writes through it change this object.
     */
    public int[] getRegion() {
        return region;
    }

    /**
     * Replaces the array by reference with no length check, unlike setPanoranic, which writes into
     * the existing four-slot array.
     */
    public void setRegion(int[] region) {
        this.region = region;
    }

    public int[] getPanoranic() {
        return panoranic;
    }

    /**
     * Writes into the existing array rather than replacing it, so an array obtained earlier from
     * getPanoranic sees the new values. If setRegion has been used, that does not affect this
     * array.
     */
    public void setPanoranic(int x, int y, int r, int n) {
        this.panoranic[0] = x;
        this.panoranic[1] = y;
        this.panoranic[2] = r;
        this.panoranic[3] = n;
    }
}
