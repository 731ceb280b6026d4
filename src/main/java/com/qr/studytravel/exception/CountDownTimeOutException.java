/*
 * Checked exception that adds no state; callers may supply a message.
 */
package com.qr.studytravel.exception;

public class CountDownTimeOutException extends Exception {

    public CountDownTimeOutException() {
        super();
    }

    public CountDownTimeOutException(String message) {
        super(message);
    }
}
