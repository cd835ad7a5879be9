/*
 * Stand-in for the Play in-app billing helper's result type (see IabHelper).
 */
package com.pelneria.dynamicpath.main_f.service;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // The library shows the response's description here, not its number.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
