package com.qihoo.yunpan.safebox;

import com.qihoo.json.JsonConverter;
import com.qihoo.yunpan.core.util.Logger;

/**
 * Singleton IBeanParser that converts a string into the requested class with JsonConverter.
 */
public class JSONParser implements IBeanParser {

	private static JSONParser sharedInstance = new JSONParser();
	  private static final String TAG = "JsonParser";
	  
	  private JSONParser() {}
	  
	  public static JSONParser getInstance()
	  {
	    return sharedInstance;
	  }
	  
	  @Override
	  public <T> T parse(Class<T> cls, String str)
	  {
	    Object localObject = null;
	    try
	    {
	      JsonConverter localGson = new JsonConverter();
	      localObject = localGson.fromJson(str, cls);
	    }
	    catch (Exception e)
	    {
	      Logger.error(TAG, "parse: ", e);
	    }
	    return (T) localObject;
	  }

}
