/*
 * A tab's data is a holder whose ScriptRightPane carries the runlogic; the constructor stores it
 * there, and getScriptRightPaneObj returns that same object.
 */
package pacUi;

import melroZo.RunLogic;

// What a tab of the right pane holds: for a runlogic tab, the runlogic shown in it (null for a
// file editor tab).
public class ScriptTabData
{
  private final ScriptRightPane scriptRightPane = new ScriptRightPane();

  public ScriptTabData(RunLogic runLogic)
  {
    this.scriptRightPane.runLogic = runLogic;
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
