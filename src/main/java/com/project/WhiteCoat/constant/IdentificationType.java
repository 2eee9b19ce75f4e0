package com.project.WhiteCoat.constant;

/**
 * Identification document of a profile. The type id is the document key the photo fields use.
 */
public enum IdentificationType {
    NRIC_FIN("nric_fin"),
    PASSPORT("passport"),
    DRIVING_LICENCE("driving_licence"),
    BIRTH_CERTIFICATE("birth_certificate"),
    CHILD_PHOTO("child_photo"),
    NONE("");

    private final String typeId;

    IdentificationType(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * Null or an unknown id gives NONE.
     */
    public static IdentificationType getIdentificationType(String typeId) {
        if (typeId != null) {
            for (IdentificationType type : values()) {
                if (type != NONE && type.typeId.equalsIgnoreCase(typeId.trim())) {
                    return type;
                }
            }
        }
        return NONE;
    }
}
