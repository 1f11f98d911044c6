package testsupport;

import stubs.server.BackendServer;

/** The same for the older screens' tests: their stand-in is started with AppBackend.startOlder. */
public abstract class WithOlderBackend extends WithBackend {

	@Override
	protected BackendServer startServer() {
		return AppBackend.startOlder(context);
	}
}
