/*
 * Manages the tabbed area where runlogics and files open. addTab builds an InfoNode View, records
 * it under a numeric document id and under the caller's path key in ScriptMain's two maps, and
 * docks it. A listener on the root window asks whether to save a modified runlogic when a window
 * closes, and once it has closed drops every view that is no longer docked from all four maps.
 * closeTab unregisters the view first and only then closes it.
 */
package pacUi;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import melroZo.RunLogic;
import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

// The right pane of the script manager: one tab (View) per open runlogic or file.
public class ScriptDockingWindow
{
  // View -> Integer docId
  public HashMap<Object, Object> newTabListHashMap = new HashMap<Object, Object>();
  // Integer docId -> ScriptTabData
  public HashMap<Object, Object> tabListHashMap = new HashMap<Object, Object>();

  private final ScriptMain scriptMain;
  private final RootWindow rootWindow;
  /**
   * Document ids start at 1 and only grow; a closed tab's id is never reused.
   */
  private int lastDocId = 0;

  public ScriptDockingWindow(ScriptMain scriptMain)
  {
    this.scriptMain = scriptMain;
    rootWindow = DockingUtil.createRootWindow(new ViewMap(), true);
    rootWindow.addListener(new DockingWindowAdapter()
    {
      // Closing a runlogic tab with unsaved changes asks, as the runlogic window does
      public void windowClosing(DockingWindow window)
      {
        // A closing tab window can hold many views, so every view beneath it is collected and each
        // modified runlogic gets its own question.
        for (View view : viewsIn(window, new ArrayList<View>()))
        {
          RunLogic runLogic = getRunLogic(view);
          if (runLogic != null && runLogic.getModifiedFlag())
          {
            int option = JOptionPane.showConfirmDialog(null, "Save changes to runlogic tree?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (option == JOptionPane.YES_OPTION)
              runLogic.ok();
            // The flag is cleared whatever the answer, so the same runlogic is not asked about
            // again.
            runLogic.setModifiedFlag(false);
          }
        }
      }

      public void windowClosed(DockingWindow window)
      {
        // Loops over a copy of the keys because unregister removes entries from the map being
        // read; a view with no root window is no longer docked.
        for (Object view : newTabListHashMap.keySet().toArray())
        {
          if (((View) view).getRootWindow() == null)
            unregister((View) view);
        }
      }
    });
  }

  public RootWindow getRootWindow()
  {
    return rootWindow;
  }

  // Opens a tab and registers it in the tab maps and in the script manager's key maps
  public View addTab(String key, String title, Component component, RunLogic runLogic)
  {
    View view = new View(title, null, component);
    Integer docId = Integer.valueOf(++lastDocId);
    newTabListHashMap.put(view, docId);
    tabListHashMap.put(docId, new ScriptTabData(runLogic));
    scriptMain.getProjSubprojBasedOnViewObj.put(view, key);
    scriptMain.getViewObjBasedOnProjSubProj.put(key, view);
    // The first tab creates the TabWindow that fills the root; later tabs are docked beside it by
    // DockingUtil.addWindow.
    if (rootWindow.getWindow() == null)
      rootWindow.setWindow(new TabWindow(view));
    else
      DockingUtil.addWindow(view, rootWindow);
    view.makeVisible();
    return view;
  }

  // Closes the tab without asking (its file is gone or replaced)
  public void closeTab(View view)
  {
    // Unregistering first makes getRunLogic return null for this view, so the closing listener, if
    // it fires, finds no runlogic to ask about.
    unregister(view);
    view.close();
  }

  public RunLogic getRunLogic(View view)
  {
    // An unregistered view looks up a null id, which finds no tab data, so the result is null.
    ScriptTabData tabData = (ScriptTabData) tabListHashMap.get(newTabListHashMap.get(view));
    return tabData == null ? null : tabData.getScriptRightPaneObj().runLogic;
  }

  private void unregister(View view)
  {
    Object docId = newTabListHashMap.remove(view);
    tabListHashMap.remove(docId);
    Object key = scriptMain.getProjSubprojBasedOnViewObj.remove(view);
    scriptMain.getViewObjBasedOnProjSubProj.remove(key);
  }

  private static List<View> viewsIn(DockingWindow window, List<View> views)
  {
    // Depth first: the window itself if it is a View, then each child window in order, all added
    // to the one list passed down.
    if (window instanceof View)
      views.add((View) window);
    for (int i = 0; i < window.getChildWindowCount(); i++)
      viewsIn(window.getChildWindow(i), views);
    return views;
  }
}
