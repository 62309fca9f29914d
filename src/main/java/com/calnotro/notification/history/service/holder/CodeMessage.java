/*
 * Pairs an integer code with a message. Both are set in the constructor, and there are no setters,
 * so neither changes afterwards.
 */
package com.calnotro.notification.history.service.holder;

public class CodeMessage {
    private int code;
    private String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
