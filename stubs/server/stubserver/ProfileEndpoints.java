// Part of the stand-in for the app's backend, which can't be had: profile prompts, contact and notifications.
package stubserver;

final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register(StubServer s) {
    }
}
