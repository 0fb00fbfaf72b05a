// Stand-in for the OT/J runtime's unchecked wrapper of a checked exception thrown by a callin.
package org.objectteams;

public class SneakyException extends RuntimeException {

	public SneakyException(Exception cause) {
		super(cause);
	}
}
