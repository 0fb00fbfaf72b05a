// Stand-in for the Eclipse workbench, the host that shows this plug-in's help.
package org.eclipse.ui;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {

	IWorkbenchHelpSystem getHelpSystem();
}
