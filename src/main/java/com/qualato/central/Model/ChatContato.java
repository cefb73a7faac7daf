package com.qualato.central.Model;

/**
 * A customer contact that can open a chat; a spinner shows it by its name.
 */
public class ChatContato {

    private int id;

    private String nome;

    public ChatContato(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    @Override
    public String toString() {
        return nome;
    }
}
