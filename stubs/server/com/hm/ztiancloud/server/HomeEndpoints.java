package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): the role home screens, their tabs, settings, profile and feedback.
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
