package com.project.WhiteCoat.constant;

/**
 * Kind of a selectable booking item, sent as the "type" of each medication item.
 */
public enum DrugType {
    MEDICATION("medication"),
    SERVICE("service"),
    PACKAGE("package"),
    CDMP_PACKAGE("cdmp_package");

    private final String value;

    DrugType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
