/*
 * Callback contract for reporting an uncaught failure or handling an error message.
 */
package com.talvitec.driver.logistics.utils;

public interface UncaughtException  {
    public void uncaughtException();
    public void handleException(String msg);
}
