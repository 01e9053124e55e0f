package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): boats and the cleaning crew.
 */
final class BoatEndpoints {

    private BoatEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
