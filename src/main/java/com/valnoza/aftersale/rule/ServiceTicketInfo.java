/*
 * Mutable bean describing a service ticket: id, owner name, status, an EventType channel and a due
 * time, each with a getter and setter. The no-argument constructor leaves every field null, and
 * the full constructor sets all five at once.
 */
package com.valnoza.aftersale.rule;

public class ServiceTicketInfo {
    private static String CODE_15962 = "enhe15962";
    private static String CODE_15964 = "enhe15964";
    private static String CODE_15965 = "enhe15965";
    private static String CODE_15968 = "enhe15968";
    private static String CODE_15969 = "enhe15969";
    private static String CODE_15970 = "enhe15970";
    private static String CODE_15971 = "enhe15971";
    private static String CODE_15972 = "enhe15972";
    private String ticketId;
    private String ownerName;
    private String status;
    private com.renvavex.core.lookup.EventType channel;
    /**
     * dueTime is a boxed Long and stays null until it is set.
     */
    private Long dueTime;

    public ServiceTicketInfo() {
    }

    /**
     * ticketId, ownerName and status are three adjacent Strings, so swapped arguments among them
     * compile and go unnoticed.
     */
    public ServiceTicketInfo(String ticketId, String ownerName, String status, com.renvavex.core.lookup.EventType channel, Long dueTime) {
        this.ticketId = ticketId;
        this.ownerName = ownerName;
        this.status = status;
        this.channel = channel;
        this.dueTime = dueTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public com.renvavex.core.lookup.EventType getChannel() {
        return channel;
    }

    public void setChannel(com.renvavex.core.lookup.EventType channel) {
        this.channel = channel;
    }

    public Long getDueTime() {
        return dueTime;
    }

    public void setDueTime(Long dueTime) {
        this.dueTime = dueTime;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
