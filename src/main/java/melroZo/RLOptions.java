/*
 * Lets the user edit the default case value used for switch blocks, which is kept in the static
 * field RLValidation.switchBlockDefaultValue. showDialog builds a fresh option pane and dialog
 * through initVariable, then adds the value panel, which is prefilled from that field. OK, or
 * Enter in the text field, checks the text and writes the parsed integer back to the field before
 * closing. Cancel, or Escape in the text field, closes the dialog without changing the field.
 */
package melroZo;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RLOptions extends JFrame implements ActionListener, KeyListener
{
  private JDialog parentDialog;
  private JOptionPane optionPane;
  private JButton btnOk;
  private JButton btnCancel;
  private JTextField txtDefaultValue;
  private String title = "";
  private String className = "RLOptions";

  public RLOptions()
  {

  }

  public RLOptions(String title)
  {
    this.title = title;
  }

  /**
   * Must run before createUpperPanal, because it creates txtDefaultValue and that panel reads it.
   * removeAll clears the pane's built-in message and button components, so only the custom panels
   * added here and in showDialog appear.
   */
  private void initVariable()
  {
    optionPane = new JOptionPane();
    optionPane.removeAll();

    parentDialog = optionPane.createDialog(null, "");
    optionPane.setLayout(new BorderLayout(5, 5));
    optionPane.setSize(500, 500);

    txtDefaultValue = new JTextField();
    txtDefaultValue.addKeyListener(this);

    JPanel btnPanel = createLowerBtnPanel();
    optionPane.add(btnPanel, BorderLayout.SOUTH);

    parentDialog.setResizable(false);
  }

  /**
   * Rebuilds all components on every call, so no state carries over from an earlier showing.
   * parent must be non-null because its icon is read. The dialog comes from
   * JOptionPane.createDialog and is modal, so setVisible blocks until one of the dispose paths
   * runs.
   */
  public void showDialog(JFrame parent)
  {
    initVariable();
    JPanel valuePanel = createUpperPanal();
    if (valuePanel != null)
    {
      optionPane.add(valuePanel);
      parentDialog.setResizable(true);
      parentDialog.setIconImage(parent.getIconImage());
      parentDialog.setTitle(title);
      parentDialog.setSize(400, 150);
      parentDialog.setVisible(true);
    }
  }

  private JPanel createUpperPanal()
  {
    JPanel panel = new JPanel(new BorderLayout());
    GridBagLayout gridBagLayout_2 = new GridBagLayout();
    gridBagLayout_2.columnWidths = new int[] { 0, 7 };
    panel.setLayout(gridBagLayout_2);
    JLabel lblnDefaultvalue = new JLabel();
    lblnDefaultvalue.setText("Switch Default Case value");

    GridBagConstraints gbc_1 = new GridBagConstraints();
    gbc_1.insets = new Insets(0, 0, 0, 10);
    gbc_1.gridy = 0;
    gbc_1.gridx = 0;
    panel.add(lblnDefaultvalue, gbc_1);

    GridBagConstraints gbc_2 = new GridBagConstraints();
    gbc_2.insets = new Insets(0, 0, 0, 15);
    gbc_2.ipadx = 190;
    gbc_2.gridy = 0;
    gbc_2.gridx = 1;
    // Shows the current stored value, so reopening the dialog displays the last accepted number.
    txtDefaultValue.setText(Integer.toString(RLValidation.switchBlockDefaultValue));
    panel.add(txtDefaultValue, gbc_2);

    return panel;
  }

  private JPanel createLowerBtnPanel()
  {
    JPanel btnPanel = new JPanel(new BorderLayout(1, 1));

    JPanel btnSubPanel = new JPanel();
    btnPanel.add(btnSubPanel);

    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] { 0, 7 };
    btnSubPanel.setLayout(gridBagLayout);

    btnOk = new JButton("OK");
    // Only OK gets an explicit command. Cancel keeps its text as its command, and actionPerformed
    // treats any command other than "ok" as a dismiss.
    btnOk.setActionCommand("ok");
    btnOk.addActionListener(this);

    GridBagConstraints gbc_4 = new GridBagConstraints();
    gbc_4.ipady = -5;
    gbc_4.fill = GridBagConstraints.BOTH;
    gbc_4.insets = new Insets(0, 0, 0, 10);
    btnSubPanel.add(btnOk, gbc_4);

    btnCancel = new JButton("Cancel");
    btnCancel.addActionListener(this);
    GridBagConstraints gbc_5 = new GridBagConstraints();
    gbc_5.fill = GridBagConstraints.BOTH;
    gbc_5.ipady = -10;
    gbc_5.gridy = 0;
    gbc_5.gridx = 1;
    btnSubPanel.add(btnCancel, gbc_5);

    // Blank labels act as padding below and beside the buttons.
    btnPanel.add(new JLabel(" "), BorderLayout.SOUTH);
    btnPanel.add(new JLabel(" "), BorderLayout.WEST);
    btnPanel.add(new JLabel(" "), BorderLayout.EAST);
    return btnPanel;
  }

  /**
   * The value is stored only if the text parses as an int, for example "12" stores 12. Text such
   * as "abc", "3.5", " 5" or a value beyond int range shows an error, clears the field and keeps
   * the dialog open.
   */
  public void eventOk()
  {
    String defaultValue = txtDefaultValue.getText();
    if (defaultValue.equals(""))
    {
      JOptionPane.showMessageDialog(null, "default value can not be empty.", "ERROR",
          JOptionPane.ERROR_MESSAGE);
      txtDefaultValue.setText("");
      txtDefaultValue.requestFocus();
      return;
    }
    else
    {
      if (!isInputInteger(txtDefaultValue))
      {
        // No need to add error message string here as it is already added inside
        // isInputInteger().
        txtDefaultValue.setText("");
        txtDefaultValue.requestFocus();
        return;
      }
      RLValidation.switchBlockDefaultValue = Integer.parseInt(defaultValue);
      parentDialog.dispose();
    }
  }

  /**
   * Registered only on the text field, so these keys work only while that field has focus.
   */
  public void keyPressed(KeyEvent ke)
  {
    if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      parentDialog.dispose();
    }
    else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
    {
      eventOk();
    }
  }

  public void keyReleased(KeyEvent arg0)
  {
  }

  public void keyTyped(KeyEvent arg0)
  {
  }

  public void actionPerformed(ActionEvent ae)
  {
    String btnStr = ae.getActionCommand();
    if (btnStr.equals("ok"))
    {
      eventOk();
    }
    else
    {
      parentDialog.dispose();
    }
  }

  /**
   * Any parse failure is caught here, and the user-facing error is shown here rather than by the
   * caller.
   */
  private boolean isInputInteger(JTextField txtInput)
  {
    String sInput = txtInput.getText();
    boolean flag = false;

    try
    {
      Integer.parseInt(sInput);
      flag = true;
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Please enter valid integer value.", "ERROR",
          JOptionPane.ERROR_MESSAGE);
    }
    return flag;
  }
}
