package com.ibm.ccd.admin.util;

/** The answer of a service to a command: whether it succeeded, and its text. */
public class RemoteValue {
    private final boolean status;
    private final String stringStatus;

    public RemoteValue(boolean status, String stringStatus) {
        this.status = status;
        this.stringStatus = stringStatus;
    }

    public boolean getStatus() { return status; }
    public String getStringStatus() { return stringStatus; }
}
