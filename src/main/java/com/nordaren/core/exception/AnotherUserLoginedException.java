package com.nordaren.core.exception;

public class AnotherUserLoginedException extends Exception {
    public AnotherUserLoginedException() {
        super("another user has logined, logout first");
    }
}
