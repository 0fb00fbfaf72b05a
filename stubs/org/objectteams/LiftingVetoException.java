// Stand-in for the OT/J runtime's exception by which lifting refuses a base.
package org.objectteams;

public class LiftingVetoException extends RuntimeException {
}
