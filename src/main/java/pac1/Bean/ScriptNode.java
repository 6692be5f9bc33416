/*
 * A tree node whose user object is its name string, carrying a type code, three permission flags
 * and the name of a default runlogic; ScriptLeftPane creates, types and renders these nodes.
 */
package pac1.Bean;

import javax.swing.tree.DefaultMutableTreeNode;

// A node of the script manager's tree: a folder (type 0), a file, or a named runlogic (type 13)
public class ScriptNode extends DefaultMutableTreeNode
{
  private int type;
  /**
   * All three flags start true; ScriptLeftPane clears write and delete for files it cannot write.
   */
  private boolean canWrite = true;
  private boolean canDelete = true;
  private boolean canRead = true;
  private String defaultRunlogic = "";

  public ScriptNode(String name)
  {
    super(name);
  }

  public String getName()
  {
    // The cast relies on the name String that the only constructor stores.
    return (String) getUserObject();
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public boolean getCanWrite()
  {
    return canWrite;
  }

  public void setCanWrite(boolean canWrite)
  {
    this.canWrite = canWrite;
  }

  public void setCanDelete(boolean canDelete)
  {
    this.canDelete = canDelete;
  }

  public void setCanRead(boolean canRead)
  {
    this.canRead = canRead;
  }

  // "" when the script (or runlogic node) has no default runlogic
  public String getDefaultRunlogic()
  {
    return defaultRunlogic;
  }

  public void setDefaultRunlogic(String defaultRunlogic)
  {
    // null is stored as "", so getDefaultRunlogic never returns null and callers can compare it
    // with equals.
    this.defaultRunlogic = defaultRunlogic == null ? "" : defaultRunlogic;
  }
}
