// Part of the stand-in for the app's backend, which can't be had: registering end users.
package stubserver;

final class RegistrationEndpoints {
    private RegistrationEndpoints() {
    }

    static void register(StubServer s) {
    }
}
