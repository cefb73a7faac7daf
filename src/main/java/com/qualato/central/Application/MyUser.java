/*
 * Keeps per-process user data in one synchronized, lazily created instance: a permissions string,
 * plus public contract and scene lists that start empty and are changed directly by callers.
 */
package com.qualato.central.Application;

import com.qualato.central.Model.AceiteScene;
import com.qualato.central.Model.ContratoAceite;

import java.util.ArrayList;
import java.util.List;

public class MyUser {

    private String permissions;

    public List<ContratoAceite> contratos = new ArrayList<ContratoAceite>();;

    public List<AceiteScene> cenas = new ArrayList<AceiteScene>();;

    private static MyUser INSTANCE = null;

    private MyUser() {}

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MyUser getInstance(){
        if(INSTANCE == null){
            INSTANCE = new MyUser();
        }

        return INSTANCE;
    }



    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
