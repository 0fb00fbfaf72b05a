/*
 * Tests the HoverAdaptor team through the stubbed JDT problem hover. Each test builds a
 * ProblemInfo for an annotation and calls fillToolBar, which passes the call to every active team
 * through _OT$callAfter. The test then checks the toolbar items, the team's role registry, or what
 * the stubbed help system printed. The shared team must be activated before any fill, since
 * fillToolBar only reaches teams in Team's static active set.
 */
package org.eclipse.objectteams.otdt.internal.ui.help.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.eclipse.jdt.internal.ui.javaeditor.ProblemAnnotation;
import org.eclipse.jdt.internal.ui.text.java.hover.ProblemHover.ProblemInfo;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.objectteams.otdt.internal.ui.help.actions.HoverAdaptor.ProblemHoverAdaptor;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objectteams.RoleCastException;

public class HoverAdaptorTest {

	/**
	 * The tests expect an OTJLD action for this id and none for the ids 100000, 16777216 and
	 * 16777217.
	 */
	private static final int OTJ_PROBLEM = 1000456;

	/**
	 * This is the "help: " prefix that the PlatformUI stub prints, followed by ShowOTJLDAction's
	 * page path without its trailing "s". The tests add the "s" themselves, as in "s1.2.1.html".
	 */
	private static final String PAGES = "help: /org.eclipse.objectteams.otdt.ui.help/guide/otjld/xdef/";

	// one team for all tests, activated once as OT/Equinox does
	private static final HoverAdaptor team = new HoverAdaptor();

	@BeforeClass
	public static void activate() {
		team.activate();
	}

	// fills the hover's toolbar as JDT's problem hover does
	private static ProblemInfo hover(Annotation annotation, ToolBarManager manager) {
		ProblemInfo info = new ProblemInfo(annotation);
		info.fillToolBar(manager, null);
		return info;
	}

	private static ProblemInfo hoverOTJProblem() {
		return hover(new ProblemAnnotation(OTJ_PROBLEM, "Illegal role (OTJLD 1.2.1)"), new ToolBarManager());
	}

	// what the help system shows when the actions on the hover of an OT/J problem run
	private static String helpShownFor(String message) {
		ToolBarManager manager = new ToolBarManager();
		hover(new ProblemAnnotation(OTJ_PROBLEM, message), manager);
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stub help system prints to System.out, so capturing it shows which href each action
		// asked for. The finally block puts stdout back even if an action throws.
		System.setOut(new PrintStream(out, true));
		try {
			for (IContributionItem item : manager.getItems())
				((ActionContributionItem) item).getAction().run();
		} finally {
			System.setOut(stdout);
		}
		// trim drops println's line separator, so a run that printed nothing yields "".
		return out.toString().trim();
	}

	@Test
	public void otjProblemHoverGetsTheOTJLDAction() {
		ToolBarManager manager = new ToolBarManager();
		hover(new ProblemAnnotation(OTJ_PROBLEM, "Illegal role (OTJLD 1.2.1)"), manager);
		assertEquals(1, manager.getItems().length);
		assertEquals("Show in OTJLD", ((ActionContributionItem) manager.getItems()[0]).getAction().getText());
	}

	@Test
	public void javaProblemsAndOtherAnnotationsGetNothing() {
		ToolBarManager manager = new ToolBarManager();
		// One manager serves every fill, so the zero count at the end shows that none of them
		// added anything. Each message names a paragraph, so the refusal must come from the id or
		// annotation type, not from the text.
		for (int id : new int[] { 100000, 16777216, 16777217 })
			assertFalse(team.hasRole(hover(new ProblemAnnotation(id, "(OTJLD 1.2.1)"), manager)));
		// A plain Annotation is not a ProblemAnnotation, so it carries no problem id.
		hover(new Annotation("org.eclipse.ui.workbench.texteditor.error", false, "(OTJLD 1.2.1)"), manager);
		assertEquals(0, manager.getItems().length);
	}

	@Test
	public void theTeamFindsTheOneRoleThatLiftingMade() {
		ProblemInfo info = hoverOTJProblem();
		Object role = team.getRole(info);
		// A second fill of the same base must reuse the role lifted by the first one, not make a
		// new one.
		info.fillToolBar(new ToolBarManager(), null);
		assertSame(role, team.getRole(info));
		assertTrue(team.hasRole(info) && team.hasRole(info, ProblemHoverAdaptor.class));
		assertSame(role, team.getRole(info, ProblemHoverAdaptor.class));
		assertTrue(Arrays.asList(team.getAllRoles()).contains(role));
		assertTrue(Arrays.asList(team.getAllRoles(ProblemHoverAdaptor.class)).contains(role));
	}

	@Test
	public void classesThatAreNoRolesOfTheTeamAreRefused() {
		ProblemInfo info = hoverOTJProblem();
		Object role = team.getRole(info);
		// String is no role class of this team, so every class-taking query must refuse it.
		assertThrows(IllegalArgumentException.class, () -> team.hasRole(info, String.class));
		assertThrows(IllegalArgumentException.class, () -> team.getRole(info, String.class));
		assertThrows(IllegalArgumentException.class, () -> team.getAllRoles(String.class));
		assertThrows(IllegalArgumentException.class, () -> team.unregisterRole(role, String.class));
		assertThrows(IllegalArgumentException.class, () -> team.restoreRole(String.class, role));
	}

	@Test
	public void unregisteredRolesAreRestored() {
		ProblemInfo info = hoverOTJProblem();
		Object role = team.getRole(info);
		// A different team instance unregistering the role must leave this team's registry
		// untouched.
		new HoverAdaptor().unregisterRole(role);
		assertTrue(team.hasRole(info));
		team.unregisterRole(role);
		assertFalse(team.hasRole(info));
		team.restoreRole(ProblemHoverAdaptor.class, role);
		assertSame(role, team.getRole(info));
		team.unregisterRole(role, ProblemHoverAdaptor.class);
		assertFalse(team.hasRole(info));
		// as after deserialization, which leaves the transient cache null
		team._OT$cache_OT$ProblemHoverAdaptor = null;
		// After restore() and restoreRole, the role must be found for its base again.
		team.restore();
		team.restoreRole(ProblemHoverAdaptor.class, role);
		assertSame(role, team.getRole(info));
	}

	@Test
	public void explicitCreationAndTypeAdaptation() {
		ProblemInfo info = new ProblemInfo(new ProblemAnnotation(OTJ_PROBLEM, ""));
		// Explicit creation registers the role, so getRole finds it without a fill.
		ProblemHoverAdaptor role = team._OT$create$ProblemHoverAdaptor(info);
		assertSame(role, team.getRole(info));
		assertSame(role, team._OT$castTo$ProblemHoverAdaptor(role));
		assertNull(team._OT$castTo$ProblemHoverAdaptor(null));
		Object confined = team._OT$create$Confined();
		assertSame(confined, team._OT$castTo$Confined(confined));
		HoverAdaptor other = new HoverAdaptor();
		// A role made by another HoverAdaptor instance is not accepted as this team's role, even
		// for the same base.
		assertThrows(RoleCastException.class,
				() -> team._OT$castTo$ProblemHoverAdaptor(other._OT$create$ProblemHoverAdaptor(info)));
		assertThrows(RoleCastException.class, () -> team._OT$castTo$Confined(other._OT$create$Confined()));
	}

	@Test
	public void theActionShowsTheParagraphThatTheMessageNames() {
		// PARAGRAPH yields group 1 "2.3.4" and group 2 "b", which are joined into "s2.3.4.b.html".
		assertEquals(PAGES + "s2.3.4.b.html", helpShownFor("Illegal callin binding (OTJLD 2.3.4(b))"));
		assertEquals(PAGES + "s1.2.1.html", helpShownFor("Illegal role (OTJLD 1.2.1)"));
	}

	@Test
	public void aMessageThatNamesNoParagraphShowsNothing() {
		// createAction still returns an action when PARAGRAPH finds nothing, but its null href
		// makes run print nothing.
		assertEquals("", helpShownFor("Illegal role"));
	}
}
