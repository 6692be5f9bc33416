/*
 * Window listener that, on closing, hides the given RLAddNode and drops its reference.
 */
package melroZo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MyWindowAdapter1 extends WindowAdapter {
	RLAddNode rlAddNode;

	public MyWindowAdapter1(RLAddNode rlAddNode) {
		this.rlAddNode = rlAddNode;
	}

	public void windowClosing(WindowEvent e) {
		rlAddNode.setVisible(false);
		rlAddNode = null;
	}
}
