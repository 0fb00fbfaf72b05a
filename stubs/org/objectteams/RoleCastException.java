// Stand-in for the OT/J runtime's exception for a role of another team.
package org.objectteams;

public class RoleCastException extends RuntimeException {
}
