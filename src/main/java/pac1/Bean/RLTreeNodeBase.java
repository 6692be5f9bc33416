/*
 * Adds nothing to DefaultMutableTreeNode but two constructors, the second storing the name as the
 * user object.
 */
package pac1.Bean;

import javax.swing.tree.DefaultMutableTreeNode;

// Base of the runlogic tree nodes; the serialized trees depend on its fixed serialVersionUID.
public class RLTreeNodeBase extends DefaultMutableTreeNode
{
  /**
   * Changing this value makes Java serialization reject trees written with the old one.
   */
  private static final long serialVersionUID = 1L;

  public RLTreeNodeBase()
  {
  }

  public RLTreeNodeBase(String name)
  {
    super(name);
  }
}
