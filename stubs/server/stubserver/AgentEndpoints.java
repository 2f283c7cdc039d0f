// Part of the stand-in for the app's backend, which can't be had: KS agents, sub-partners, payouts, KYC documents and the work report.
package stubserver;

final class AgentEndpoints {
    private AgentEndpoints() {
    }

    static void register(StubServer s) {
    }
}
