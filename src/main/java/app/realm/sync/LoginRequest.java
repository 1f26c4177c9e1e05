package app.realm.sync;

import io.realm.internal.network.NetworkRequest;
import io.realm.internal.objectstore.OsApp;
import io.realm.internal.objectstore.OsAppCredentials;
import io.realm.internal.objectstore.OsSyncUser;

/**
 * Network request that logs in to the app with the given credentials and maps the result
 * to a sync user.
 */
public final class LoginRequest extends NetworkRequest {

	public final OsApp app;
	public final OsAppCredentials credentials;

	public LoginRequest(OsApp app, OsAppCredentials credentials) {
		this.app = app;
		this.credentials = credentials;
	}

	@Override
	public final void execute(NetworkRequest work) {
		// Passes the native app and credential handles, with work, to the native login call.
		OsApp.a(app.b, credentials.a, work);
	}

	@Override
	public final Object mapSuccess(Object result) {
		// A successful result is a Long native pointer, wrapped as an OsSyncUser.
		return new OsSyncUser((Long) result);
	}
}
