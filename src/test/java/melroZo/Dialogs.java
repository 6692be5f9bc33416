/*
 * Loading the class registers a single AWT window listener for the whole JVM, so a test touches
 * Dialogs, as newWorkFolder does, before the program shows a dialog. The listener fills messages
 * and replies with the shared answer and input. waitFor polls messages from the test thread.
 */
package melroZo;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pacServletClient.Controller;

/**
 * Test support: answers every option pane the program shows (with `answer`, and `input` for an
 * input dialog) and records its message, so that a test can run the program's own code paths and
 * read what the user would have been told. Also gives each test class a fresh work folder.
 */
public class Dialogs
{
  /**
   * Appended on the event thread and read by waitFor on the test thread.
   */
  public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
  public static volatile Object answer = JOptionPane.YES_OPTION;
  public static volatile String input = null;

  static
  {
    Toolkit.getDefaultToolkit().addAWTEventListener(event ->
    {
      Window window = ((WindowEvent) event).getWindow();
      // createDialog puts the JOptionPane first in the content pane; the count check skips empty
      // dialogs.
      if (event.getID() == WindowEvent.WINDOW_OPENED && window instanceof JDialog && ((JDialog) window).getContentPane().getComponentCount() > 0
          && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
      {
        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
        messages.add(String.valueOf(pane.getMessage()));
        // The reply comes in a later event, once the dialog's modal loop runs; setting the value
        // closes it, and the show call returns answer, or input for an input dialog.
        SwingUtilities.invokeLater(() ->
        {
          if (pane.getWantsInput())
            pane.setInputValue(input);
          pane.setValue(answer);
        });
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
  }

  // A fresh copy of the sample work folder, served by the controller stand-in
  public static File newWorkFolder() throws Exception
  {
    File dir = new File(Files.createTempDirectory("rlwork").toFile(), "work");
    Controller.start(dir);
    // answer goes back to YES so an earlier test's reply does not carry over; input is left as it
    // was.
    messages.clear();
    answer = JOptionPane.YES_OPTION;
    return dir;
  }

  // Waits until a message containing text was shown
  public static String waitFor(String text) throws InterruptedException
  {
    // 200 tries of 50 ms give about ten seconds.
    for (int i = 0; i < 200; i++)
    {
      // Iterating a synchronized list needs its lock.
      synchronized (messages)
      {
        for (String message : messages)
          if (message.contains(text))
            return message;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("No message \"" + text + "\" among " + messages);
  }
}
