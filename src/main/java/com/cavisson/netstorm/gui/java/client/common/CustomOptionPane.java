/*
 * Shows a modal message box by passing the parent, message, title and message type unchanged to
 * JOptionPane.showMessageDialog.
 */
package com.cavisson.netstorm.gui.java.client.common;

import java.awt.Component;

import javax.swing.JOptionPane;

// The script manager's message box
public class CustomOptionPane
{
  public static void showMessageDialog(Component parent, Object message, String title, int messageType)
  {
    // A null parent makes JOptionPane centre the box on the screen.
    JOptionPane.showMessageDialog(parent, message, title, messageType);
  }
}
