// Stand-in for the OT/J runtime's base class of all teams: activation, role restoring and the predefined roles.
package org.objectteams;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Team implements ITeam {

	// the teams whose callins the woven bases call, in the order of their activation
	private static final Collection<ITeam> activeTeams = new CopyOnWriteArraySet<>();

	private boolean executingCallin;

	public static Collection<ITeam> getActiveTeams() {
		return activeTeams;
	}

	public void activate() {
		// Active on all threads here; OT/J's activate() covers only the current thread.
		activeTeams.add(this);
	}

	// re-creates what a team lost on deserialization: a team without bound roles has nothing to restore
	protected void restore() {
	}

	protected void restoreRole(Class roleClass, Object role) {
		throw new IllegalArgumentException("No such bound role type in this team: " + roleClass.getName());
	}

	// returns the flag before
	public synchronized boolean _OT$setExecutingCallin(boolean executing) {
		boolean old = executingCallin;
		executingCallin = executing;
		return old;
	}

	protected interface Confined {
		ITeam _OT$getTeam();
	}

	public interface IConfined {
		ITeam _OT$getTeam();
	}

	public interface ILowerable {
		ITeam _OT$getTeam();
	}

	protected class __OT__Confined implements Confined {
		public ITeam _OT$getTeam() {
			return Team.this;
		}
	}
}
