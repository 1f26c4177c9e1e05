package db.sqlite;

/**
 * Wraps a failure thrown from a database callback, together with the callback it came from.
 * The original cause is preserved and can be unwrapped by callers if necessary.
 */
public final class CallbackException extends RuntimeException
{
	/**
	 * The cause is stored both as the standard cause and in the public field, so getCause and
	 * throwable agree.
	 */
	public CallbackException(int callbackNameEnum, Throwable cause)
	{
		super(cause);
		this.callbackNameEnum = callbackNameEnum;
		this.throwable = cause;
	}

	/**
	 * Returns the exception that was caught and wrapped.
	 */
	@Override
	public Throwable getCause()
	{
		return throwable;
	}

	/**
	 * Tells which callback threw; the value is kept exactly as passed in.
	 */
	public final int callbackNameEnum;
	public final Throwable throwable;
}
