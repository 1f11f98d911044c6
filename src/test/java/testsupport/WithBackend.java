package testsupport;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in: before each test the app is a fresh install
 * pointed at a stand-in of its own (AppBackend.startFresh), which is stopped after the test. A test that stops the
 * server to see a network fault and starts another keeps it in server, so that one is stopped.
 */
public abstract class WithBackend {

	protected final Context context = RuntimeEnvironment.getApplication();
	protected BackendServer server;

	@Before
	public final void startBackend() {
		server = startServer();
	}

	/** Starts the stand-in this kind of test needs. */
	protected BackendServer startServer() {
		return AppBackend.startFresh(context);
	}

	@After
	public final void stopBackend() {
		server.stop();
	}
}
