/*
 * Only API 26 and 27 do any reporting; on other levels the method returns without action. The
 * lookup result is memoised in a volatile field, with the reporter itself as the unset sentinel.
 * This lets a null result, from a missing method or one that is not public static, be cached too,
 * so the lookup runs at most once once a value is stored.
 */
package app.lifecycle.errors;

import android.os.Build;

import androidx.lifecycle.l0_2;

import app.context.ContextElement;
import app.context.PatientMapToken;
import app.dispatch.ExceptionReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * On API 26 and 27, forwards an exception to the thread's uncaught-exception pre-handler,
 * which is looked up reflectively once and cached.
 */
public final class UncaughtExceptionReporter extends ContextElement implements ExceptionReporter {
	/**
	 * Holds this until resolved, then either the Method or null; the sentinel cannot be mistaken
	 * for either of them.
	 */
	private volatile Object _preHandler = this;

	public void reportUncaughtException(PatientMapToken context, Throwable e) throws IllegalAccessException, InvocationTargetException {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			Object cached = _preHandler;
			Method get;

			if (cached != UncaughtExceptionReporter.this) {
				get = (Method) cached;
			} else {
				try {
					get = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
					// Only a public static method can be invoked with the null receiver used
					// below.
					boolean isValidByModifiers = Modifier.isPublic(get.getModifiers()) && Modifier.isStatic(get.getModifiers());

					get = isValidByModifiers ? get : null;

				} catch (Throwable ignored) {
					// Any lookup failure stores null, so later calls skip reflection and report
					// nothing.
					get = null;
				}
				_preHandler = get;

			}

			Object result = null;
			if (get != null) {
				// Exceptions thrown by the invocation propagate to the caller, as the signature
				// declares.
				result = get.invoke(null);
			}

			Thread.UncaughtExceptionHandler handler;
			// A null or non-handler result means the exception is not forwarded.
			if (result instanceof Thread.UncaughtExceptionHandler) {
				handler = (Thread.UncaughtExceptionHandler) result;
			} else {
				handler = null;
			}

			if (handler != null) {
				handler.uncaughtException(Thread.currentThread(), e);
			}
		}
	}

	public UncaughtExceptionReporter() {
		super(l0_2.u);
	}

}
