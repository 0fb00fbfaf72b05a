// Stand-in for the workbench's help system.
package org.eclipse.ui.help;

public interface IWorkbenchHelpSystem {

	void displayHelpResource(String href);
}
