package com.project.WhiteCoat.constant;

/**
 * Kind of a file picked for upload.
 */
public enum FileType {
    image,
    pdf
}
