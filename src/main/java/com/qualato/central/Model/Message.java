/*
 * Represents one chat event, and the type string set by a builder method tells what kind of event
 * it is. Each build method writes the type and only the fields that kind uses, then returns the
 * same instance, so calls can be chained after new Message(). Nothing is cleared, so reusing an
 * instance keeps fields from the earlier build: buildMessage followed by buildButton leaves
 * database, user, origin and destiny from the first call alongside the button text.
 */
package com.qualato.central.Model;

public class Message {

    private String type;
    /**
     * Several builder-set fields, such as database, user, destiny and base64, have no getter in
     * this class.
     */
    private String origin, destiny, message, user, database, typeUser, file, id, timestamp, base64, status, sector, lang, oldNome, reviewedMessage;
    private String path, urlGlobal;

    public Message() {}

    public Message buildIntro(String database, String user, String typeUser, String status) {

        this.type     = "intro";
        this.database = database;
        this.user     = user;
        this.typeUser = typeUser;
        this.status   = status;
        return this;

    }

    public Message buildTyping(String database, String user, String origin, String destiny) {

        this.type     = "typing";
        this.database = database;
        this.user     = user;
        this.origin   = origin;
        this.destiny  = destiny;
        return this;

    }

    public Message buildMessage(String database, String user, String origin, String destiny, String message, String timestamp) {

        this.type      = "message";
        this.database  = database;
        this.user      = user;
        this.origin    = origin;
        this.destiny   = destiny;
        this.message   = message;
        this.timestamp = timestamp;
        return this;

    }

    public Message buildButton(String message, String timestamp) {

        this.type      = "button";
        this.message   = message;
        this.timestamp = timestamp;
        return this;

    }

    public Message buildOldMessage(String oldNome, String timestamp, String message) {

        this.type      = "oldMessage";
        this.oldNome   = oldNome;
        this.timestamp = timestamp;
        this.message   = message;
        return this;
    }

    /**
     * The outgoing file form, which carries the content as base64.
     */
    public Message buildFile(String database, String user, String origin, String destiny, String file, String base64) {

        this.type     = "file";
        this.database = database;
        this.user     = user;
        this.origin   = origin;
        this.destiny  = destiny;
        this.file     = file;
        this.base64   = base64;
        return this;

    }

    /**
     * Shares type file with buildFile but sets path and urlGlobal instead of base64, so a reader
     * must check which fields are present to tell the two apart.
     */
    public Message buildFileIn(String origin, String file, String path, String urlGlobal) {

        this.type     = "file";
        this.origin   = origin;
        this.file     = file;
        this.path     = path;
        this.urlGlobal= urlGlobal;
        return this;

    }

    public Message buildHeader(String message) {

        this.type = "header";
        this.message = message;
        return this;

    }

    public Message buildHeaderOld(String message) {

        this.type = "headerOld";
        this.message = message;
        return this;
    }

    /**
     * Returns the text null instead of null when origin is unset, so callers can call equals on
     * the result without a null check. An origin whose value is the literal text null looks the
     * same as an unset one.
     */
    public String getOrigin() {

        if (origin == null) { return "null"; }

        return origin;

    }

    public String getType() {
        return type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getOldNome() {
        return oldNome;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrlGlobal() {
        return urlGlobal;
    }

    public void setUrlGlobal(String urlGlobal) {
        this.urlGlobal = urlGlobal;
    }
}
