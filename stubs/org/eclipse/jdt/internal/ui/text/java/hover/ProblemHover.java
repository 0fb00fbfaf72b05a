// Stand-in for JDT UI's problem hover, its ProblemInfo as OT/Equinox weaves it for the after callin to fillToolBar.
package org.eclipse.jdt.internal.ui.text.java.hover;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.source.Annotation;
import org.objectteams.IBoundBase2;
import org.objectteams.ITeam;
import org.objectteams.Team;

public class ProblemHover {

	public static class ProblemInfo implements IBoundBase2 {

		public final Annotation annotation;

		// the roles this base plays: they live as long as it does
		private final Set<Object> roles = new HashSet<>();

		public ProblemInfo(Annotation annotation) {
			this.annotation = annotation;
		}

		// JDT's own actions are left out: only the woven callin adds to the toolbar here
		public void fillToolBar(ToolBarManager manager, IInformationControl infoControl) {
			for (ITeam team : Team.getActiveTeams())
				team._OT$callAfter(this, 0, 0, new Object[] { manager, infoControl }, null);
		}

		@Override
		public synchronized void _OT$addOrRemoveRole(Object role, boolean isAdding) {
			if (isAdding)
				roles.add(role);
			else
				roles.remove(role);
		}
	}
}
