package com.hm.ztiancloud.server;

/**
 * Part of the backend stand-in (stands in for the company's backend): finance, salary, one-card, birthday benefit, attendance and door records.
 */
final class FinanceEndpoints {

    private FinanceEndpoints() {
    }

    static void register(BackendStandIn standIn) {
    }
}
