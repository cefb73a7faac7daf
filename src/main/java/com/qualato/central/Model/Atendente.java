/*
 * Holds one attendant's six text fields, all set once by the constructor. With no setters an
 * instance never changes after creation, so a changed status needs a new object.
 */
package com.qualato.central.Model;

public class Atendente {

    private String id;
    private String user;
    private String name;
    private String sector;
    private String typeUser;
    private String status;

    public Atendente(String id, String user, String name, String sector, String typeUser, String status) {
        this.id = id;
        this.user = user;
        this.name = name;
        this.sector = sector;
        this.typeUser = typeUser;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getSector() {
        return sector;
    }

    public String getTypeUser() {
        return typeUser;
    }

    public String getStatus() {
        return status;
    }

}
