package com.qualato.central.Model;

/**
 * A stored contact channel of the provider: its type and content (local table).
 */
public class Contato {

    private int id;

    private String type;

    private String content;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
