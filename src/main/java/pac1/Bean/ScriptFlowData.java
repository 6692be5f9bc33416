/*
 * Holds a script's description for the runlogic editor. Each identifying getter returns the value
 * given to its setter or, while that is null, reads Config, and the data-present getter falls back
 * to looking at the disk. ScriptLeftPane.getScriptFlowData fills every field from the script
 * folder; an object left unset reads the command-line settings instead. The parameter list and the
 * two per-runlogic maps are handed out live and filled in place.
 */
package pac1.Bean;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

// What the runlogic editor knows of a script: its place, type, flows or pages, parameters and
// the state of its runlogic files. Names not set are read from Config (the command line).
public class ScriptFlowData
{
  /**
   * These five stay null until set; null keeps the getter's Config fallback, so passing null to a
   * setter brings the fallback back.
   */
  private String scriptType;
  private String scriptName;
  private String projName;
  private String subProjName;
  private String workspaceProfilePath;
  private String scriptAbsolPath = "";
  private Vector<String> paramList = new Vector<String>();
  private Vector<String> allFlowNames;
  private Vector<String> allPageNames;
  private Vector<String> usedFlowNames;
  private boolean runLogicModified;
  /**
   * A Boolean so that null can mean not set and send isRunLogicDataPresent to the disk; the plain
   * boolean runLogicModified has no such fallback and starts false.
   */
  private Boolean runLogicDataPresent;
  private HashMap<String, Boolean> rLModifiedMap = new HashMap<String, Boolean>();
  private HashMap<String, Boolean> rLDataPresentMap = new HashMap<String, Boolean>();

  public ScriptFlowData()
  {
    // Added once per object, so it sits at index 0 ahead of every name added later with add.
    paramList.add("-- Select Parameter --");
  }

  public String getScriptType()
  {
    // Config.getValue returns "" for a missing key, so none of these getters returns null.
    return scriptType != null ? scriptType : Config.getValue("scriptType");
  }

  public void setScriptType(String scriptType)
  {
    this.scriptType = scriptType;
  }

  public String getScriptName()
  {
    return scriptName != null ? scriptName : Config.getValue("scriptName");
  }

  public void setScriptName(String scriptName)
  {
    this.scriptName = scriptName;
  }

  public String getProjName()
  {
    return projName != null ? projName : Config.getValue("projectName");
  }

  public void setProjName(String projName)
  {
    this.projName = projName;
  }

  public String getSubProjName()
  {
    return subProjName != null ? subProjName : Config.getValue("subProjectName");
  }

  public void setSubProjName(String subProjName)
  {
    this.subProjName = subProjName;
  }

  // "workspace/profile"; when not set (command line), the first one under NS_WDIR/workspace that
  // holds the script, else ""
  public String getWorkspaceProfilePath()
  {
    if (workspaceProfilePath != null)
      return workspaceProfilePath;
    // Example: with NS_WDIR/workspace/admin/default/cavisson/P/S/scripts/s1 present, project P,
    // subproject S and script s1 give "admin/default". listFiles promises no order, so when
    // several profiles hold the script, which one is found first is not fixed. Nothing is cached,
    // so the scan runs on every call.
    File[] workspaces = new File(Config.getWorkPath(), "workspace").listFiles();
    for (File ws : workspaces == null ? new File[0] : workspaces)
    {
      String[] profiles = ws.list();
      for (String profile : profiles == null ? new String[0] : profiles)
      {
        if (new File(ws, profile + "/cavisson/" + getProjName() + "/" + getSubProjName() + "/scripts/" + getScriptName()).isDirectory())
          return ws.getName() + "/" + profile;
      }
    }
    return "";
  }

  public void setWorkspaceProfilePath(String workspaceProfilePath)
  {
    this.workspaceProfilePath = workspaceProfilePath;
  }

  public String getScriptAbsolPath()
  {
    return scriptAbsolPath;
  }

  public void setScriptAbsolPath(String scriptAbsolPath)
  {
    this.scriptAbsolPath = scriptAbsolPath;
  }

  // Element 0 is the placeholder of the parameter combo boxes, then the parameter names
  public Vector<String> getParamList()
  {
    return paramList;
  }

  // When not set (command line): the names the runlogic's ids index, from Config "pageNames"
  // ("Home,Catalog,Checkout"); they are the flows of a C, JAVA or JS script, the pages of a LEGACY one
  public Vector<String> getAllFlowNames()
  {
    // Flows and pages share the same Config fallback, so with neither set both return the same
    // names.
    return allFlowNames != null ? allFlowNames : getConfigPageNames();
  }

  private static Vector<String> getConfigPageNames()
  {
    String pageNames = Config.getValue("pageNames").trim();
    // Each call builds a new Vector, so changes to a returned fallback list are not kept; "Home ,
    // Catalog" splits into Home and Catalog, and a blank value gives an empty list rather than one
    // empty name.
    return new Vector<String>(pageNames.isEmpty() ? Arrays.<String>asList() : Arrays.asList(pageNames.split("\\s*,\\s*")));
  }

  public void setAllFlowNames(Vector<String> allFlowNames)
  {
    this.allFlowNames = allFlowNames;
  }

  public Vector<String> getAllPageNames()
  {
    return allPageNames != null ? allPageNames : getConfigPageNames();
  }

  public void setAllPageNames(Vector<String> allPageNames)
  {
    this.allPageNames = allPageNames;
  }

  public Vector<String> getUsedFlowNames()
  {
    // null until setUsedFlowNames is called; this getter has no fallback.
    return usedFlowNames;
  }

  public void setUsedFlowNames(Vector<String> usedFlowNames)
  {
    this.usedFlowNames = usedFlowNames;
  }

  public boolean isRunLogicModified()
  {
    return runLogicModified;
  }

  public void setRunLogicModified(boolean runLogicModified)
  {
    this.runLogicModified = runLogicModified;
  }

  // When not set (command line): the script folder holds its default runlogic's main file
  public boolean isRunLogicDataPresent()
  {
    if (runLogicDataPresent != null)
      return runLogicDataPresent;
    // Example: type C gives NS_WDIR/workspace/<workspace profile
    // path>/cavisson/P/S/scripts/s1/runlogic.c; an unset type gives a name ending in "runlogic.".
    return new File(Config.getWorkPath(), "workspace/" + getWorkspaceProfilePath() + "/cavisson/" + getProjName() + "/" + getSubProjName() + "/scripts/" + getScriptName() + "/runlogic." + getScriptType().toLowerCase()).isFile();
  }

  public void setRunLogicDataPresent(boolean runLogicDataPresent)
  {
    this.runLogicDataPresent = runLogicDataPresent;
  }

  // Per named runlogic: its main file differs from its mirror
  public HashMap<String, Boolean> getrLModifiedMap()
  {
    return rLModifiedMap;
  }

  // Per named runlogic: its main file exists
  public HashMap<String, Boolean> getrLDataPresentMap()
  {
    return rLDataPresentMap;
  }
}
