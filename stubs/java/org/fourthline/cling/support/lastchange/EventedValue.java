// Stand-in for Cling UPnP support (org.fourthline.cling.support, not served here; a device-control library):
// one variable's value inside a LastChange event (e.g. the TransportState of instance 0). The
// variable's name is its class's simple name.
package org.fourthline.cling.support.lastchange;

public abstract class EventedValue<V> {

    protected final V value;

    protected EventedValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return "(" + getName() + ") " + value;
    }
}
