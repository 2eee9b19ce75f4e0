package com.project.WhiteCoat.presentation.fragment.chat;

/**
 * Kind of a chat message, carried in the "type" field of every published payload.
 */
public enum MessageType {
    MESSAGE("message"),
    FILE("file"),
    WELCOME("welcome"),
    SHARE("share");

    private final String typeName;

    MessageType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Case-insensitive; an unknown or null name reads as MESSAGE, so the payload is shown as text.
     */
    public static MessageType fromTypeName(String typeName) {
        for (MessageType type : values()) {
            if (type.typeName.equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        return MESSAGE;
    }
}
