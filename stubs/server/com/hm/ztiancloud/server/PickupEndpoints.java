package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): orders, quality certificates, weigh bills and pickup.
 */
final class PickupEndpoints {

    private PickupEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
