/*
 * Keeps program-wide settings in one static map that addConfigParam fills and getValue reads, with
 * JVM system properties as the fallback; getWorkPath resolves NS_WDIR on its own.
 */
package pac1.Bean;

import java.util.HashMap;

// The settings of the script manager: a map of params filled at start, falling back to -Dkey=value.
public class Config
{
  /**
   * Put at the head of every line Log writes.
   */
  public static String logFilePrefix = "";
  private static final HashMap<String, String> params = new HashMap<String, String>();

  // Returns "" for a key that is neither set nor given as a system property.
  public static String getValue(String key)
  {
    // A param set through addConfigParam wins over a system property of the same key.
    String value = params.get(key);
    if (value == null)
      value = System.getProperty(key, "");
    return value;
  }

  public static void addConfigParam(String key, String value)
  {
    params.put(key, value);
  }

  // The controller work folder, NS_WDIR
  public static String getWorkPath()
  {
    // The system property is checked before the environment variable; with neither, "" is
    // returned, never null.
    String workPath = System.getProperty("NS_WDIR");
    if (workPath == null)
      workPath = System.getenv("NS_WDIR");
    return workPath == null ? "" : workPath;
  }
}
