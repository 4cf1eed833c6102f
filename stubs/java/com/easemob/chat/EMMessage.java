// Stand-in for the Easemob chat SDK (a chat server): a received message; the backend sends text
// messages only.
package com.easemob.chat;

public class EMMessage {
    /**
     * Only TXT exists here, unlike the SDK's Type, which also has image, voice and other kinds.
     */
    public enum Type {
        TXT
    }

    private final TextMessageBody body;

    EMMessage(TextMessageBody body) {
        this.body = body;
    }

    public Type getType() {
        return Type.TXT;
    }

    public TextMessageBody getBody() {
        return body;
    }
}
