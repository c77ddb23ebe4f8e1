package com.qihoo.gson;

/**
 * Exception thrown when Gson encounters a parsing error, such as when parsing
 * invalid JSON.
 */
public class JsonParseException extends RuntimeException {

  /**
   * Unchecked, so callers need not declare it. Keep this ID fixed so serialized instances still
   * load.
   */
  static final long serialVersionUID = -4086729973971783390L;

  public JsonParseException(String msg) {
    super(msg);
  }
  
  public JsonParseException(String msg, Throwable cause) {
    super(msg, cause);
  }
  
  public JsonParseException(Throwable cause) {
    super(cause);
  }
}
