/*
 * Turns objects into Java serialization bytes and back for messaging. Neither direction throws: a
 * failure is logged through SDKLog and null is returned. When reading, each class descriptor is
 * checked against an allowlist as it is resolved.
 */
package com.dalbemex.nearfield.util;

import android.util.Log;

import com.dalbemex.nearfield.dao.NioUserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class SerializeUtil {
    /**
     * obj and everything it references must be Serializable; otherwise writeObject throws and the
     * caller gets null.
     */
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
    
	/**
	 * A null, truncated or malformed array also ends in the catch block and a null result.
	 */
	public static Object deserialize(byte[] sl) {
	    Object obj = null;
	    
	    try {
	        ByteArrayInputStream bais = new ByteArrayInputStream(sl);
	        // Only the classes the messages are made of are read: the message classes and their file
	        // and user records, the ArrayList of the list messages and byte arrays.
	        ObjectInputStream ois = new ObjectInputStream(bais) {
	            @Override
	            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	                String name = desc.getName();
	                // The prefix test also admits subpackages such as
	                // com.dalbemex.nio.dao.message, and "[B" is the JVM name for byte[]. A
	                // rejected name throws InvalidClassException, which the outer catch turns into
	                // a null result.
	                if (!name.startsWith("com.dalbemex.nio.dao.") && !name.equals(NioUserInfo.class.getName())
	                        && !name.equals(ArrayList.class.getName()) && !name.equals("[B")) {
	                    throw new InvalidClassException(name, "not a message class");
	                }
	                return super.resolveClass(desc);
	            }
	        };
	        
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
