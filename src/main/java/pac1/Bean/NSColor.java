/*
 * Hands out the colours and fonts the panels and tables use; each call builds a new Color or Font
 * object, so a caller that changes one affects no other caller.
 */
package pac1.Bean;

import java.awt.Color;
import java.awt.Font;

// The fixed colours and fonts of the script manager
public class NSColor
{
  public static Color leftPanelcolor()
  {
    return new Color(238, 242, 247);
  }

  public static Color rightPanelcolor()
  {
    return new Color(245, 247, 250);
  }

  public static Color tableHeaderColor()
  {
    return new Color(30, 60, 110);
  }

  public static Color ltableEvenrowcolor()
  {
    return Color.WHITE;
  }

  public static Color ltableOddrowcolor()
  {
    return new Color(228, 234, 243);
  }

  public static Font mediumFont()
  {
    // All fonts use the logical "Dialog" family, which Java maps to a real font on each platform;
    // sizes are 12 or 14 points, bold or plain.
    return new Font("Dialog", Font.BOLD, 12);
  }

  public static Font mediumPlainFont()
  {
    return new Font("Dialog", Font.PLAIN, 12);
  }

  public static Font menuBarFont()
  {
    return new Font("Dialog", Font.PLAIN, 12);
  }

  public static Font largeFont()
  {
    return new Font("Dialog", Font.BOLD, 14);
  }

  public static Font labelText()
  {
    return new Font("Dialog", Font.PLAIN, 12);
  }
}
