/*
 * Shows a modal dialog, titled "block -> flow", with two scrolling lists, pages on the left and
 * transactions on the right. The constructor stores the arrays and builds and shows the dialog at
 * once. Because the dialog is modal, the constructor returns only after the user closes it.
 */
package melroZo;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import pac1.Bean.NSColor;

public class RLFlowDetails
{
  RunLogic runLogicObj;
  Object transactions[] ;
  Object pages[];
  String blockName = "";
  String flowName = "";
  private JDialog dialog ;
  /**
   * The arrays go straight into the JLists, which show their elements through toString.
   */
  public RLFlowDetails( RunLogic runLogicObj, Object []trans, Object[] pgs, String blockName, String flowName)
  {

    transactions = trans;
    pages = pgs;
   this. runLogicObj = runLogicObj;
   this.blockName = blockName;
   this.flowName = flowName;
   createComponent();
  }
  public void createComponent()
  {
    dialog = new JDialog (runLogicObj.scriptMain.mainFrame, true);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    String  heading = this.blockName + " -> " + this.flowName;
    dialog.setTitle(heading);
    // With one row fixed, GridLayout works out the columns from the component count, so the two
    // scroll panes sit side by side in two columns.
    dialog.setLayout(new GridLayout(1, 1));
    dialog.setBackground(NSColor.rightPanelcolor());

    JList scrollList = new JList (pages);
    scrollList.setBackground(NSColor.rightPanelcolor());

    JScrollPane scrollPane = new JScrollPane ();
    scrollPane.setBorder(BorderFactory.createTitledBorder("<html><h4>Pages<h4><html>"));
    scrollPane.setBackground(NSColor.rightPanelcolor());
    scrollPane.setViewportView(scrollList);
    dialog.add(scrollPane);

    scrollList = new JList ( transactions);
    scrollList.setBackground(NSColor.rightPanelcolor());
    scrollPane = new JScrollPane ();
    scrollPane.setBorder(BorderFactory.createTitledBorder("<html><h4>Transactions<h4><html>"));
    scrollPane.setBackground(NSColor.rightPanelcolor());
    scrollPane.setViewportView(scrollList);
    dialog.add(scrollPane);

    dialog.setSize(400,400);
    // The offsets count from the screen origin and use only the frame's size, e.g. a 1200x800
    // frame places the 400x400 dialog at (400, 200).
    dialog.setLocation(runLogicObj.scriptMain.mainFrame.getWidth()/2 - dialog.getWidth()/2, runLogicObj.scriptMain.mainFrame.getHeight()/2 - dialog.getHeight()/2);
    // Blocks here until the modal dialog is closed, then disposes it because of DISPOSE_ON_CLOSE.
    dialog.setVisible(true);
  }
}
