package com.dalbemex.nearfield.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
    public static byte[] serialize(Object obj) {
        byte[] bytes = null;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            
            oos.writeObject(obj);
            
            bytes = baos.toByteArray();
            
            baos.close();
            oos.close();
        } catch (Exception e) {
            SDKLog.logError("对象序列化失败。");
            bytes = null;
        }
        
        return bytes;
    }
    
	public static Object deserialize(byte[] sl) {
	    Object obj = null;
	    
	    try {
	        ByteArrayInputStream bais = new ByteArrayInputStream(sl);
	        ObjectInputStream ois = new ObjectInputStream(bais);
	        
	        obj = ois.readObject();
	        
	        bais.close();
	        ois.close();
	    } catch (Exception e) {
	        SDKLog.logStackTrace(Log.getStackTraceString(e));
	        SDKLog.logError("对象反序列化失败。");
	        obj = null;
	    }
	    
		return obj;
	}
}
