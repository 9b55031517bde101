// Stand-in for the in-app billing client (a billing service): the outcome of a billing call.
package com.melvinor.billing;

public class BillingResult {

    private final boolean success;

    BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }
}
