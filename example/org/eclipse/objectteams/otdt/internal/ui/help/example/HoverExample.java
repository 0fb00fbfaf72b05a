package org.eclipse.objectteams.otdt.internal.ui.help.example;

import org.eclipse.jdt.internal.ui.javaeditor.ProblemAnnotation;
import org.eclipse.jdt.internal.ui.text.java.hover.ProblemHover;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.objectteams.otdt.internal.ui.help.actions.HoverAdaptor;

// Does the host's part: activates the team as OT/Equinox would, then fills the hover toolbar
// of each problem given as ID:MESSAGE, and clicks each action on it.
public class HoverExample {

	public static void main(String[] args) {
		// Activate before any hover is filled, because fillToolBar calls only the callins of
		// active teams; without this no action appears.
		new HoverAdaptor().activate();
		for (String problem : args) {
			// An argument without a colon gives -1 here, so substring throws, and a non-numeric ID
			// throws NumberFormatException.
			int colon = problem.indexOf(':');
			ProblemAnnotation annotation = new ProblemAnnotation(Integer.parseInt(problem.substring(0, colon)),
					problem.substring(colon + 1));
			ToolBarManager manager = new ToolBarManager();
			new ProblemHover.ProblemInfo(annotation).fillToolBar(manager, null);
			System.out.println(problem + ": " + manager.getItems().length + " action(s)");
			for (IContributionItem item : manager.getItems()) {
				// The cast throws ClassCastException for any toolbar item that is not an
				// ActionContributionItem.
				IAction action = ((ActionContributionItem) item).getAction();
				System.out.println("  " + action.getText());
				action.run();
			}
		}
	}
}
