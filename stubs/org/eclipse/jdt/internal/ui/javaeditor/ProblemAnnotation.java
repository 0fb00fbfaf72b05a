// Stand-in for the annotation that JDT's Java editor makes for a compiler problem.
package org.eclipse.jdt.internal.ui.javaeditor;

import org.eclipse.jface.text.source.Annotation;

public class ProblemAnnotation extends Annotation implements IJavaAnnotation {

	private final int id;

	public ProblemAnnotation(int id, String message) {
		// Always the error type here; JDT sets the type from the problem's severity.
		super("org.eclipse.jdt.ui.error", false, message);
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}
}
