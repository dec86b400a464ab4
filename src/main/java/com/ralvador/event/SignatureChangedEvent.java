package com.ralvador.event;

/** Posted when the user signature was edited. */
public class SignatureChangedEvent {

    private String signature;

    public SignatureChangedEvent(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
}
