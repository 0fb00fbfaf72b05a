package org.eclipse.objectteams.otdt.internal.ui.help.actions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

public class ShowOTJLDAction extends Action {

	// the OT/J compiler ends its messages with the paragraph they rest on, as in "(OTJLD 2.3.4(b))"
	private static final Pattern PARAGRAPH = Pattern.compile("\\(OTJLD (\\d+(?:\\.\\d+)*)(?:\\((\\w+)\\))?\\)");

	private static final String OTJLD_PAGES = "/org.eclipse.objectteams.otdt.ui.help/guide/otjld/xdef/s";

	private final String href;

	private ShowOTJLDAction(String href) {
		super("Show in OTJLD");
		this.href = href;
	}

	// site: the part that shows the action, null for the active workbench
	public static IAction createAction(IWorkbenchPartSite site, String text) {
		// find takes the first paragraph in the message; with none, the action still appears but
		// run does nothing.
		Matcher matcher = PARAGRAPH.matcher(text);
		if (!matcher.find())
			return new ShowOTJLDAction(null);
		// "(OTJLD 2.3.4(b))" gives page "2.3.4.b" and href ".../xdef/s2.3.4.b.html"; without the
		// letter, "(OTJLD 1.2.1)" gives "s1.2.1.html".
		String page = matcher.group(1);
		if (matcher.group(2) != null)
			page += "." + matcher.group(2);
		return new ShowOTJLDAction(OTJLD_PAGES + page + ".html");
	}

	@Override
	public void run() {
		// Null when the message named no paragraph.
		if (href != null)
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(href);
	}
}
