/*
 * Base callback with empty bodies, used for authentication success or an error code and message.
 */
package com.zenvotra.datasdk;

public class AuthenticationCallback {

    public void authentication_successful() {}

    public void error(int Code, String Message) {}
}
