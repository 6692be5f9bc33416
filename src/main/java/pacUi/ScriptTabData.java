package pacUi;

import melroZo.RunLogic;

// What a tab of the right pane holds: its key "ws/project/subproject/script/file" and, for a
// runlogic tab, the runlogic shown in it (null for a file editor tab).
public class ScriptTabData
{
  private final String key;
  private final ScriptRightPane scriptRightPane = new ScriptRightPane();

  public ScriptTabData(String key, RunLogic runLogic)
  {
    this.key = key;
    this.scriptRightPane.runLogic = runLogic;
  }

  public String getKey()
  {
    return key;
  }

  public ScriptRightPane getScriptRightPaneObj()
  {
    return scriptRightPane;
  }

  public static class ScriptRightPane
  {
    public RunLogic runLogic;
  }
}
