/*
 * Plain holder pairing a device type name with its numeric type id.
 */
package com.nordaren.core.sys;

public class DevTypeInfo {
    public String name;
    public int typeId;

    public DevTypeInfo(){
    }

    public DevTypeInfo(String name,int typeId){
        this.name = name;
        this.typeId = typeId;
    }
}
