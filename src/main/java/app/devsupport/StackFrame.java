/*
 * View of one stack frame: file, method, line, column and a JSON form.
 */
package app.devsupport;

import org.json.JSONObject;

public interface StackFrame {
  public String getFile();

  public String getFileName();

  public String getMethod();

  public int getColumn();

  public int getLine();

  public JSONObject toJSON();
}
