/*
 * Static helpers for dialogs and the browser: they centre a dialog, check a name and tell the user
 * why it fails, and open a web page.
 */
package pacUtil;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URI;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import pac1.Bean.Log;

public class ScriptUtils
{
  // Sizes the dialog and centres it on the screen
  public static void calculateLocation(JDialog dialog, int width, int height)
  {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    dialog.setSize(width, height);
    // e.g. a 1920x1080 screen and a 400x300 dialog give the location (760, 390).
    dialog.setLocation((screen.width - width) / 2, (screen.height - height) / 2);
  }

  // A name starts with a letter and holds only letters, digits and '_'; a refused one is said why
  public static boolean isValidName(String name, String what, JTextField field)
  {
    String reason = null;
    // The rules are tried in order and only the first broken one is reported; \w covers only ASCII
    // letters, digits and '_', so a name starting with a non-ASCII letter passes the letter test
    // but fails the pattern; 64 characters pass and 65 fail.
    if (name == null || name.trim().isEmpty())
      reason = what + " name can not be blank.";
    else if (!Character.isLetter(name.charAt(0)))
      reason = what + " name must start with a letter.";
    else if (!name.matches("\\w+"))
      reason = what + " name can have only letters, digits and underscore.";
    else if (name.length() > 64)
      reason = what + " name can not be longer than 64 characters.";
    if (reason == null)
      return true;
    JOptionPane.showMessageDialog(field, reason, "Error", JOptionPane.ERROR_MESSAGE);
    if (field != null)
      field.requestFocus();
    return false;
  }

  // Opens the page in the desktop browser; without one the page and the reason are logged
  public static void openWebpage(URI uri)
  {
    try
    {
      // Both checks come first because browse throws when the action is unsupported; any other
      // failure is caught below and logged, never passed to the caller.
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
        Desktop.getDesktop().browse(uri);
        return;
      }
      Log.errorLog("ScriptUtils", "openWebpage", "", "", "No desktop browser to open " + uri);
    }
    catch (Exception e)
    {
      Log.stackTraceLog("ScriptUtils", "openWebpage", "", "", "Cannot open " + uri, e);
    }
  }
}
