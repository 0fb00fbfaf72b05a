package org.eclipse.objectteams.otdt.internal.ui.help.actions;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jdt.internal.ui.javaeditor.IJavaAnnotation;
import org.eclipse.jdt.internal.ui.text.java.hover.ProblemHover;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.source.Annotation;
import org.objectteams.DoublyWeakHashMap;
import org.objectteams.IBoundBase2;
import org.objectteams.ITeam;
import org.objectteams.LiftingVetoException;
import org.objectteams.RoleCastException;
import org.objectteams.SneakyException;
import org.objectteams.Team;
import org.objectteams.WrongRoleException;

public class HoverAdaptor extends Team {

	public transient DoublyWeakHashMap<ProblemHover.ProblemInfo, ProblemHoverAdaptor> _OT$cache_OT$ProblemHoverAdaptor;

	class RoFi__OT__ {
	}

	protected class __OT__ProblemHoverAdaptor implements ProblemHoverAdaptor {

		public final ProblemHover.ProblemInfo _OT$base;

		@Override
		public void addAction(ToolBarManager manager, Annotation annotation) {
			// The action is built from the annotation's text, with null as its first argument.
			manager.add(ShowOTJLDAction.createAction(null, annotation.getText()));
		}

		// OT/J problem ids lie above 100000 and below 16777216
		public static boolean isOTJProblem(int dummy, HoverAdaptor outer, Annotation annotation) {
			// A null annotation, or one that is not an IJavaAnnotation, has no problem id and is
			// rejected.
			if (annotation instanceof IJavaAnnotation) {
				int problemId = ((IJavaAnnotation) annotation).getId();
				if (problemId > 100000 && problemId < 16777216)
					return true;
				else
					return false;
			}
			return false;
		}

		// guard of the after callin to fillToolBar: only OT/J problems get the action
		public static synchronized boolean _OT$base_when$addAction$after$fillToolBar(int dummy, HoverAdaptor outer,
				ProblemHover.ProblemInfo base, ToolBarManager manager, IInformationControl infoControl) {
			try {
				return isOTJProblem(0, outer, base.annotation);
			} catch (Throwable e) {
				// Any failure while checking the guard counts as "not an OT/J problem", so the
				// hover is left without the action.
				return false;
			}
		}

		@Override
		public ProblemHover.ProblemInfo _OT$getBase() {
			return _OT$base;
		}

		public __OT__ProblemHoverAdaptor(ProblemHover.ProblemInfo base) {
			// _OT$base must be set first because it is the key used to register this role in the
			// cache and at the base.
			_OT$base = base;
			// register the new role in the team's cache and at its base:
			_OT$cache_OT$ProblemHoverAdaptor.put(_OT$base, this);
			((IBoundBase2) _OT$base)._OT$addOrRemoveRole(this, true);
		}

		private void _OT$InitFields() {
		}

		@Override
		public ITeam _OT$getTeam() {
			return HoverAdaptor.this;
		}
	}

	protected class __OT__Confined
		extends Team.__OT__Confined 
		implements Confined
	{
		@Override
		public ITeam _OT$getTeam() {
			return HoverAdaptor.this;
		}
	}
	
	// lifting to me:

	private boolean cacheInitTrigger = initCaches();

	/**
	 * This runs from the field initializer, before any role constructor can put into the cache,
	 * and again from restore. The null check keeps an existing cache and its roles.
	 */
	private boolean initCaches() {
		if (_OT$cache_OT$ProblemHoverAdaptor == null)
		    _OT$cache_OT$ProblemHoverAdaptor = new DoublyWeakHashMap<ProblemHover.ProblemInfo, ProblemHoverAdaptor>();
		return true;
	}
	
	@Override
	protected void restore() {
		super.restore();
		// The cache field is transient, so it can be null after super.restore(); recreate it
		// before any role is restored into it.
		initCaches();
	}

	// ------------------- method lifting: -------------------

	// liftTo method: <base type> to <role type>
	protected ProblemHoverAdaptor _OT$liftTo$ProblemHoverAdaptor(ProblemHover.ProblemInfo base) {
		// Locking the cache makes the containsKey check and the role creation one step, so two
		// threads lifting the same base cannot create two roles for it.
		synchronized (_OT$cache_OT$ProblemHoverAdaptor) {
			ProblemHoverAdaptor myRole = null;
			// A null base lifts to a null role and is never cached.
			if (base != null) {
				// role does not yet exist
				if (!_OT$cache_OT$ProblemHoverAdaptor.containsKey(base)) {
					// create and register new role
					myRole = this.new __OT__ProblemHoverAdaptor(base);
				} else {
					ProblemHoverAdaptor role = _OT$cache_OT$ProblemHoverAdaptor.get(base);
					try {
						myRole = role;
					} catch (ClassCastException cce) {
						throw new WrongRoleException (__OT__ProblemHoverAdaptor.class, base, role);
					}
				}
			}
			return myRole;
		}
	}

	protected void restoreRole(Class roleClass, Object role) {
		// isAssignableFrom also accepts subtypes of the role interface.
		if (ProblemHoverAdaptor.class.isAssignableFrom(roleClass)) { 	   
			ProblemHoverAdaptor castedRole = (ProblemHoverAdaptor) role;
			IBoundBase2 base = (IBoundBase2) castedRole._OT$getBase();
			// Re-register in both places, the team cache and the base, just as the role
			// constructor does.
			_OT$cache_OT$ProblemHoverAdaptor.put(castedRole._OT$getBase(), castedRole);
			base._OT$addOrRemoveRole(castedRole, true);
		} else {
			// not one of this team's roles: let the super team restore it
			super.restoreRole(roleClass, role);
		}
	}

    /**
	 * Public access method used to find out if this team has a role playing in the given base object.
	 * @param base
	 * @return true if team has a role for this base, false otherwise
	 */
	public boolean hasRole(Object base) {
		if (_OT$cache_OT$ProblemHoverAdaptor.containsKey (base))
			return true;
		return false;
	}
	/**
	 * Public access method used to access a role object of this team for a given base object. 
	 * @param base
	 * @return role (if existing for the given base)
	 */
	public Object getRole(Object base) {
		// Returns null when the base has no role in this team.
		Object result = null;
		if (_OT$cache_OT$ProblemHoverAdaptor.containsKey (base))
			result = _OT$cache_OT$ProblemHoverAdaptor.get (base);
		return result;
	}
	/**
	 * Public access method used to access role objects of this team no matter what their base is. 
	 * @return Array of role objects
	 */
	public Object[] getAllRoles() {
		// The values are copied into a new list, so the returned array is not tied to the cache.
		Collection<Object> result = new ArrayList<Object>();
		result.addAll (_OT$cache_OT$ProblemHoverAdaptor.values());
		return result.toArray();
	}
	/**
	 * Unregister a role from its base object. 
	 * @param role object to unregister
	 */
	public void unregisterRole(Object role) {
		DoublyWeakHashMap cache = null;
		Object foundBase = null;
		// Only roles owned by this team are removed. A role of another team, or one whose base is
		// no longer cached, leaves everything unchanged.
		if (role instanceof ProblemHoverAdaptor && ((ProblemHoverAdaptor) role)._OT$getTeam() == this) {
			foundBase = ((ProblemHoverAdaptor) role)._OT$getBase();
			if (_OT$cache_OT$ProblemHoverAdaptor.containsKey (foundBase))
				cache = _OT$cache_OT$ProblemHoverAdaptor;
		}
		if (cache != null && foundBase != null) {
			cache.remove (foundBase);
			((IBoundBase2)foundBase)._OT$addOrRemoveRole (role, false);
		}
	}

	// ------------------- generic methods for role management: -------------------
	
	/**
	 * Public access method used to find out if this team has a role playing in the given base object.
	 * @param base
	 * @param roleClass role class of the role to check for
	 * @return true if team has a role for this base, false otherwise
	 * @throws IllegalArgumentException if roleClass is no role class contained in this team
	 */
	public boolean hasRole(Object base, Class roleClass) {
		if (roleClass == ProblemHoverAdaptor.class) {
			if (roleClass.getName().endsWith("__OT__ProblemHoverAdaptor"))
				return _OT$cache_OT$ProblemHoverAdaptor.containsKey (base);
			else
				return roleClass.isInstance (_OT$cache_OT$ProblemHoverAdaptor.get (base));
		}
		else throw new IllegalArgumentException ("No such bound role type in this team: "+roleClass.getName());
	}
	/**
	 * Public access method used to access a role object of this team for a given base object. 
	 * @param base
	 * @param roleClass role class of the role to access
	 * @return role (if existing for the given base)
	 * @throws IllegalArgumentException if roleClass is no role class contained in this team
	 */
	@SuppressWarnings("unchecked")
	public <T> T getRole(Object base, Class<T> roleClass) {
		if (roleClass == ProblemHoverAdaptor.class)
			return (T) _OT$cache_OT$ProblemHoverAdaptor.get (base);
		else throw new IllegalArgumentException ("No such bound role type in this team: "+roleClass.getName());
	}
	/**
	 * Unregister a role from its base object. 
	 * @param role object to unregister
	 * @param roleClass role class to specify which kind of role to unregister
	 * @throws IllegalArgumentException if roleClass is no role class contained in this team
	 */
	public void unregisterRole(Object role, Class roleClass) {
		if (roleClass == ProblemHoverAdaptor.class) {
			// The role must be a ProblemHoverAdaptor, or the cast throws ClassCastException.
			// Unlike unregisterRole(Object), there is no check of the owning team here.
			IBoundBase2 baseObj = (IBoundBase2) ((ProblemHoverAdaptor)role)._OT$getBase(); 
			_OT$cache_OT$ProblemHoverAdaptor.remove (baseObj);
			baseObj._OT$addOrRemoveRole (role, false);
		} else
			throw new IllegalArgumentException ("No such bound role type in this team: "+roleClass.getName());
	}
	/**
	 * Public access method used to access role objects of this team no matter what their base is. 
	 * @return Array of role objects
	 */
	@SuppressWarnings("unchecked")
	public <T> T[] getAllRoles(Class<T> roleClass) {
		Collection<?> values = null;
		if (roleClass == ProblemHoverAdaptor.class)
			values = _OT$cache_OT$ProblemHoverAdaptor.values();
		if (values == null)
			throw new IllegalArgumentException ("No such bound role type in this team: "+roleClass.getName());
		ArrayList<Object> result = new ArrayList<Object>(values.size());
		for (Iterator iterator = values.iterator(); iterator.hasNext();) {
			Object role = iterator.next();
			if (roleClass.isInstance(role))
				result.add (role);
		}
		// The array is typed with roleClass and sized to the matches. For example, 3 matching
		// roles give a ProblemHoverAdaptor[3].
		return result.toArray ((T[]) Array.newInstance (roleClass, result.size()));
	}

	// ------------------- type adaption: -------------------

	// explicit type adaption from <base type> to <role type> if base is already a role object
	protected ProblemHoverAdaptor _OT$castTo$ProblemHoverAdaptor(Object arg) { 
		if (arg == null)
			return null;
		ProblemHoverAdaptor role = (ProblemHoverAdaptor) arg;
		// null maps to null. A role belonging to a different team instance is rejected with
		// RoleCastException.
		if (role._OT$getTeam()!=this)
		{
			throw new RoleCastException();
		}
		return role;
	}
	// explicit creation
	protected ProblemHoverAdaptor _OT$create$ProblemHoverAdaptor(ProblemHover.ProblemInfo base) {
		return this.new __OT__ProblemHoverAdaptor(base);
	}

	// explicit type adaption from default base type <base type> to <role type> if base is already a role object
	protected Team.Confined _OT$castTo$Confined(Object arg) { 
		if (arg == null)
			return null;
		Confined role = (Confined) arg;
		if (role._OT$getTeam()!=this)
		{
			throw new RoleCastException();
		}
		return role;
	}
	
	// explicit type adaption from default base type <base type> to <role type> if base is already a role object
	public Team.IConfined _OT$castTo$IConfined(Object arg) { 
		if (arg == null)
			return null;
		IConfined role = (IConfined) arg;
		if (role._OT$getTeam()!=this)
		{
			throw new RoleCastException();
		}
		return role;
	}
	
	/** Class object of the {@link IConfined} role interface. */
	public Class<IConfined> _OT$getClass$IConfined() { return IConfined.class; }

	// explicit type adaption from default base type <base type> to <role type> if base is already a role object
	public Team.ILowerable _OT$castTo$ILowerable(Object arg) { 
		if (arg == null)
			return null;
		ILowerable role = (ILowerable) arg;
		if (role._OT$getTeam()!=this)
		{
			throw new RoleCastException();
		}
		return role;
	}
	
	/** Class object of the {@link ILowerable} role interface. */
	public Class<ILowerable> _OT$getClass$ILowerable() { return ILowerable.class; }
	
	// explicit creation
	protected Team.Confined _OT$create$Confined() {
		return this.new __OT__Confined();
	}

	// ------------------- callin dispatch: -------------------

	// after fillToolBar of a ProblemInfo: add the action if the guard accepts the problem
	public void _OT$callAfter(IBoundBase2 baseObject, int callinID, int boundMethodID, Object[] arguments,
			Object result) {
		Boolean oldIsExecuting = null;
		try {
			switch (callinID) {
			case 0: {
				// The bound method's arguments arrive in order: the tool bar manager at index 0
				// and the information control at index 1.
				ToolBarManager manager = (ToolBarManager) arguments[0];
				IInformationControl infoControl = (IInformationControl) arguments[1];
				ProblemHover.ProblemInfo base = (ProblemHover.ProblemInfo) baseObject;
				// The guard runs before lifting, so no role is created or cached for a problem
				// that is not accepted.
				if (!__OT__ProblemHoverAdaptor._OT$base_when$addAction$after$fillToolBar(0, this, base, manager,
						infoControl))
					break;
				// The executing-callin flag is changed only once the guard has passed.
				// oldIsExecuting stays null otherwise, so the finally block restores the flag only
				// when it was set.
				oldIsExecuting = _OT$setExecutingCallin(true);
				ProblemHoverAdaptor role = _OT$liftTo$ProblemHoverAdaptor(base);
				try {
					role.addAction(manager, base.annotation);
					return;
				} catch (RuntimeException caughtException) {
					// Runtime exceptions pass through unchanged. Checked exceptions are wrapped in
					// SneakyException because this method declares none.
					throw caughtException;
				} catch (Exception caughtException) {
					throw new SneakyException(caughtException);
				}
			}
			// Any other callin id has no binding in this team and is ignored.
			default:
				return;
			}
		} catch (LiftingVetoException e) {
			// A vetoed lifting ends the callin quietly, and the base's fillToolBar result stands
			// as it is.
			return;
		} finally {
			if (oldIsExecuting != null)
				_OT$setExecutingCallin(oldIsExecuting);
		}
	}

	// ------------------- role / base / team interfaces: -------------------

	// role interface

	protected interface TSuper__OT__Team {
	}
	
	// role interface
	protected interface ProblemHoverAdaptor {

		public void addAction(ToolBarManager toolBarManager,
				Annotation annotation);
		
		// mapping of role to base using imported ProblemInfo type:
		public ProblemHover.ProblemInfo _OT$getBase();
		// implicit mapping role to team
		public ITeam _OT$getTeam();
	}

	// role interface
	protected interface Confined extends Team.Confined {
		// implicit mapping role to team
		public ITeam _OT$getTeam();
	}
	
	// role interface
	public interface IConfined extends Team.IConfined { }

	// interface for roles generated from parent roles
	public interface ILowerable extends Team.ILowerable
	{
		// implicit mapping role to base
		public Object _OT$getBase();
	}

}
