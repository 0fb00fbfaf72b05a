// Stand-in for the running Eclipse workbench: its help system prints the resource it is asked to display.
package org.eclipse.ui;

public final class PlatformUI {

	private static final IWorkbench workbench = () -> href -> System.out.println("help: " + href);

	public static IWorkbench getWorkbench() {
		// Always returns a workbench here; PlatformUI throws IllegalStateException when none is
		// running.
		return workbench;
	}
}
