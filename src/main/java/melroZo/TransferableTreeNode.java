/*
 * Wraps a JTree path as drag-and-drop data offered in a single flavour, so the drag source and the
 * drop target in the same program share the very same TreePath object.
 */
package melroZo;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

// The dragged node's path, handed within this JVM, so that a drop gets the node itself
public class TransferableTreeNode implements Transferable
{
  /**
   * The JVM-local MIME type means the path is handed over as a reference and never serialized, so
   * it cannot reach another process.
   */
  public static final DataFlavor TREE_PATH_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TreePath.class.getName(), "Tree Path");
  private final TreePath path;

  public TransferableTreeNode(TreePath path)
  {
    this.path = path;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { TREE_PATH_FLAVOR };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return TREE_PATH_FLAVOR.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
  {
    // Any flavour but TREE_PATH_FLAVOR is refused with the exception the Transferable contract
    // names.
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return path;
  }
}
