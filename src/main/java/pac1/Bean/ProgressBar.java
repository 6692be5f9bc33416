/*
 * Wraps a non-modal JDialog that holds a text label above an indeterminate progress bar; callers
 * set the message, show the box, and hide it when the work ends.
 */
package pac1.Bean;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

// A small window with a message and an indeterminate bar, shown while the controller works
public class ProgressBar
{
  private final JDialog dialog;
  /**
   * Starts as a single space so the label keeps a line's height before any message is set.
   */
  private final JLabel label = new JLabel(" ");

  public ProgressBar(JFrame owner)
  {
    // Because it is not modal, setVisible(true) returns at once and the calling code keeps running
    // while the box is up.
    dialog = new JDialog(owner, "Please wait", false);
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    dialog.add(label, BorderLayout.NORTH);
    dialog.add(bar, BorderLayout.CENTER);
    // Fixed at 320 by 90 pixels and centred over the owner, or on the screen when the owner is
    // null.
    dialog.setSize(320, 90);
    dialog.setLocationRelativeTo(owner);
  }

  public void setLabelMsg(String msg)
  {
    label.setText(msg);
  }

  public void setVisible(boolean visible)
  {
    dialog.setVisible(visible);
  }
}
