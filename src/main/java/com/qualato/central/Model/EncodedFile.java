package com.qualato.central.Model;

/**
 * A file picked by the user, held in Base64 with its name and its size as text ("12.5 KB").
 */
public class EncodedFile {

    private String code;

    private String description;

    private String size;

    public EncodedFile(String code, String description, String size) {
        this.code = code;
        this.description = description;
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }
}
