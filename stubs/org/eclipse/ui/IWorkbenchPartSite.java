// Stand-in for the site of a workbench part.
package org.eclipse.ui;

public interface IWorkbenchPartSite {
}
