package com.installshield.event;

import com.installshield.database.designtime.ISActionDef;
import com.installshield.database.designtime.ISActionSequenceDef;
import com.installshield.database.runtime.ISEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs the action sequences of installer database events.
 */
public class EventDispatcher {
	private static EventDispatcher dispatcher;

	private EventDispatcher() {
	}

	public static synchronized EventDispatcher getEventDispatcher() {
		if (dispatcher == null) {
			dispatcher = new EventDispatcher();
		}
		return dispatcher;
	}

	/**
	 * Runs the event's actions in their order: an action that names a Java
	 * method calls that public method of its class with the context.
	 */
	public void triggerEvent(ISEvent event, Object context) throws Exception {
		ISActionSequenceDef sequence = event.getActionSequence();
		ISActionDef[] actions = sequence == null ? new ISActionDef[0] : sequence.getActions();
		for (int i = 0; i < actions.length; i++) {
			String className = actions[i].getJavaClass();
			if (className != null) {
				invoke(Class.forName(className), actions[i].getJavaMethod(), context);
			}
		}
	}

	private static void invoke(Class handler, String methodName, Object context) throws Exception {
		Method[] methods = handler.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] parameters = methods[i].getParameterTypes();
			if (methods[i].getName().equals(methodName) && parameters.length == 1 && parameters[0].isInstance(context)) {
				Object target = Modifier.isStatic(methods[i].getModifiers()) ? null : handler.getConstructor().newInstance();
				try {
					methods[i].invoke(target, new Object[]{context});
				}
				catch (InvocationTargetException e) {
					throw e.getTargetException() instanceof Exception ? (Exception)e.getTargetException() : e;
				}
				return;
			}
		}
		throw new NoSuchMethodException(handler.getName() + "." + methodName + "(" + context.getClass().getName() + ")");
	}

	/**
	 * Ends the dispatcher; the next one is made anew.
	 */
	public void shutdown() {
		synchronized (EventDispatcher.class) {
			dispatcher = null;
		}
	}
}
