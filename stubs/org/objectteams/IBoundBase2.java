// Stand-in for the OT/J runtime's interface of a woven base class, which keeps the roles it plays.
package org.objectteams;

public interface IBoundBase2 {

	void _OT$addOrRemoveRole(Object role, boolean isAdding);
}
