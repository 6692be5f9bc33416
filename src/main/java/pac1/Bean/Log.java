/*
 * Writes prefixed log lines to System.err: errorLog always, debugLog only when the debugFlag
 * setting read through Config is on, and stackTraceLog an error line followed by the exception's
 * trace.
 */
package pac1.Bean;

// Errors and stack traces go to stderr; debug lines only when the debugFlag param is on.
public class Log
{
  public static void debugLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    // Config.getValue never returns null, so an unset flag is "" and leaves debug off; "1", "on"
    // or "true" in any letter case turns it on.
    String flag = Config.getValue("debugFlag");
    if (flag.equals("1") || flag.equalsIgnoreCase("on") || flag.equalsIgnoreCase("true"))
      System.err.println(Config.logFilePrefix + " DEBUG " + className + "." + methodName + ": " + msg);
  }

  public static void errorLog(String className, String methodName, String arg1, String arg2, String msg)
  {
    System.err.println(Config.logFilePrefix + " ERROR " + className + "." + methodName + ": " + msg);
  }

  public static void stackTraceLog(String className, String methodName, String arg1, String arg2, String msg, Exception e)
  {
    // printStackTrace also writes to System.err, so the trace follows its message line.
    errorLog(className, methodName, arg1, arg2, msg);
    e.printStackTrace();
  }
}
