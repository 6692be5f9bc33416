/*
 * Uploads one text file to the controller through ServletReport, taking the user and group from
 * Config, logs any failure and reports the outcome as a boolean.
 */
package pacAction;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pacServletClient.ServletReport;
import pacUi.ScriptMain;
import pacUtil.ScriptUtils;

// Saves a new file of a script on the controller
public class ScriptSaveFile
{
  private final String content;
  private final String fileName;
  private final String dir;

  public ScriptSaveFile(String content, String fileName, String dir, String workDir, Log scriptLog, ScriptUtils scriptUtils, Config scriptConfig)
  {
    this.content = content;
    this.fileName = fileName;
    this.dir = dir;
  }

  public boolean saveFile()
  {
    StringBuffer errorMsg = new StringBuffer();
    // dir and fileName are joined with nothing between them, so dir must end with a separator,
    // e.g. "scripts/s1/" and "a.c".
    Boolean saved = new ServletReport().FileUpload(ScriptMain.urlCodeBase, "../NetstormServlet", content, dir + fileName, Config.getValue("userName"), Config.getValue("groupName"), "664", "DATA", errorMsg);
    // A null answer counts as a failure, like false; whatever the upload left in errorMsg is added
    // to the logged line.
    if (saved == null || !saved)
    {
      Log.errorLog("ScriptSaveFile", "saveFile", "", "", "Cannot save " + dir + fileName + ". " + errorMsg);
      return false;
    }
    return true;
  }
}
