// Part of the stand-in for the app's backend, which can't be had: wallets and recharge requests.
package stubserver;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(StubServer s) {
    }
}
