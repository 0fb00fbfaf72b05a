// Stand-in for the OT/J runtime's exception for a base whose cached role is of another class.
package org.objectteams;

public class WrongRoleException extends RuntimeException {

	public WrongRoleException(Class<?> roleClass, Object base, Object role) {
		super("Base " + base + " already has role " + role + ", not one of " + roleClass.getName());
	}
}
