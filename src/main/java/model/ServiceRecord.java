/*
 * Plain record of one signed-up service with public mutable fields, all filled in one step by the
 * constructor from the parsed reply.
 */
package model;

/**
 * A service the user has signed up for, as the service list reply gives it; ownerId is the id the
 * list was fetched for, and state is 1 for every record the server sends.
 */
public class ServiceRecord {
    public int serviceId;
    public int ownerId;
    public String title;
    /**
     * Sign-up time as a long; its unit follows the reply.
     */
    public long signedTime;
    public String description;
    public String url;
    public int state;
    /**
     * Passed through from the reply as an int, with no check here.
     */
    public int serviceType;

    public ServiceRecord(int serviceId, int ownerId, String title, long signedTime, String description, String url,
                         int state, int serviceType) {
        this.serviceId = serviceId;
        this.ownerId = ownerId;
        this.title = title;
        this.signedTime = signedTime;
        this.description = description;
        this.url = url;
        this.state = state;
        this.serviceType = serviceType;
    }
}
