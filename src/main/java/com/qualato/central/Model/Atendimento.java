/*
 * Holds a support ticket's details and its chat messages. addMessage appends each message, first
 * inserting a date header whenever the message's day differs from dateAux, the day of the last
 * header; today's day is labeled "Hoje". For live messages it then asks the open chat screen,
 * found through the CentralViewHolder singleton, to show the new count on its UI thread, while old
 * messages load silently. clearMessages resets both the list and dateAux.
 */
package com.qualato.central.Model;

import com.qualato.central.Application.CentralViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Atendimento {

    /**
     * Created lazily by the first addMessage, so getMessages returns null before that, and
     * afterwards it returns this live list, not a copy.
     */
    private List<Message> messages;
    private long numeroAtend;
    private String destiny;

    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    /**
     * Day of the most recent header; it starts empty so the first dated message always gets one.
     */
    private String dateAux = "";

    private String assunto;
    private String dataAb;
    private String horaAb;
    private String tipo;
    private String topico;
    private String situacao;

    public Atendimento(long numeroAtend , String dataAb, String horaAb, String tipo, String topico, String assunto, String situacao) {
        this.numeroAtend = numeroAtend;
        this.dataAb = dataAb;
        this.horaAb = horaAb;
        this.tipo = tipo;
        this.topico = topico;
        this.assunto = assunto;
        this.situacao = situacao;
    }

    /**
     * Headers follow arrival order, not sorted dates: messages from days A, B, A produce three
     * headers. Types other than "message" and "oldMessage" get no header but still trigger the
     * notification.
     */
    public synchronized void addMessage(Message message){

        if (messages == null)
            messages = new ArrayList<>();

        String date;
        if (message.getType().equals("message")) {
            // The timestamp is seconds since the epoch, hence the multiplication by 1000; a
            // non-numeric value throws NumberFormatException. The day is formatted in the device's
            // default time zone.
            long milliseconds = Long.parseLong(message.getTimestamp()) * 1000;
            Date d = new Date(milliseconds);
            date = new SimpleDateFormat("dd/MM/yyyy").format(d);
            if (!date.equals(dateAux)) {
                String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                dateAux = date;
                if (hoje.equals(date)) {
                    messages.add(new Message().buildHeader("Hoje"));
                } else {
                    messages.add(new Message().buildHeader(date));
                }
            }
        }else if(message.getType().equals("oldMessage")){

            // Old messages are expected to start with their date. Timestamps shorter than 10
            // characters throw. The 10 characters are compared with today's "dd/MM/yyyy"
            // date to decide whether "Hoje" is shown.
            date = message.getTimestamp().substring(0,10);

            if (!date.equals(dateAux)) {
                String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                dateAux = date;
                if (hoje.equals(date)) {
                    messages.add(new Message().buildHeaderOld("Hoje"));
                } else {
                    messages.add(new Message().buildHeaderOld(date));
                }
            }
        }

        messages.add(message);

        // No registered chat screen means no notification. The count passed is the list size at
        // the time the runnable runs, headers included.
        if(!message.getType().equals("oldMessage") && appViews.telaDoChatActivity != null){
            appViews.telaDoChatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appViews.telaDoChatActivity.notifyNewMessage(messages.size());
                }
            });
        }
    }

    /**
     * dateAux is reset too, so after clearing, the next message gets a new date header.
     */
    public void clearMessages(){

        if (messages != null) {
            messages.clear();
        }
        dateAux = "";
    }

    public String getNumeroAtend() {
        return String.valueOf(numeroAtend);
    }

    public String getDestiny() {
        return destiny;
    }

    public void setDestiny(String destiny) {
        this.destiny = destiny;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTopico() {
        return topico;
    }

    public String getHoraAb() {
        return horaAb;
    }

    public String getDataAb() {
        return dataAb;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getDateAux() {
        return dateAux;
    }
}
