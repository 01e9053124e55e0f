/*
 * Pairs an event type string with an arbitrary payload object. The constructor sets both, and the
 * setters can replace either later.
 */
package com.hm.ztiancloud.domains;

public class EventBusCarrier {

    private String eventType;
    private Object object;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns Object, so receivers must cast to the expected type, and a mismatch fails with
     * ClassCastException.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public EventBusCarrier(String eventType, Object object) {
        this.eventType = eventType;
        this.object = object;
    }
}
