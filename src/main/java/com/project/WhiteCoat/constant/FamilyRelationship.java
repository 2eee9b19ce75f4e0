package com.project.WhiteCoat.constant;

/**
 * Relationship of a dependant to the account holder, as the int code the server sends.
 */
public enum FamilyRelationship {
    SPOUSE(1, "Spouse"),
    CHILD(2, "Child"),
    PARENT(3, "Parent"),
    OTHER(4, "Other");

    private final int id;
    private final String name;

    FamilyRelationship(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Display text of a relationship code; an unknown code gives an empty string.
     */
    public static String getRelationshipId(int relationship) {
        for (FamilyRelationship item : values()) {
            if (item.id == relationship) {
                return item.name;
            }
        }
        return "";
    }
}
