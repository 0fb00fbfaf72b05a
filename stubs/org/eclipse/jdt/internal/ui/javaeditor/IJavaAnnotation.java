// Stand-in for JDT UI's interface of the annotations that the Java editor makes for problems.
package org.eclipse.jdt.internal.ui.javaeditor;

public interface IJavaAnnotation {

	int getId();
}
