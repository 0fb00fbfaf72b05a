// Stand-in for the OT/J runtime's team interface, with the callin dispatch that the woven base calls.
package org.objectteams;

public interface ITeam {

	// called by a woven base after the bound base method ran
	void _OT$callAfter(IBoundBase2 baseObject, int callinID, int boundMethodID, Object[] arguments, Object result);
}
