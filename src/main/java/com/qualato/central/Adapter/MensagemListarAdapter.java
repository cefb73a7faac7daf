/*
 * Shows a chat as a list of Message rows, choosing a layout for each row from the message type and
 * styling each bubble by who sent it. getItemViewType turns the type string into a view-type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder repeats the same type
 * tests to fill the one shared ViewHolder. The ChatCentral singleton's showHistory flag is read by
 * both methods and flipped by the button row. Each flip calls notifyDataSetChanged, which re-runs
 * the type lookup so old messages and old headers either appear or collapse to the empty item_null
 * layout. File rows start a download through the chat activity held by the CentralViewHolder
 * singleton.
 */
package com.qualato.central.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Message;
import com.qualato.central.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MensagemListarAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount treats a null list as empty, but the other methods call get on it directly, so
     * they expect a non-null list.
     */
    private List<Message> mensagens;
    private Context context;
    /**
     * A message whose origin (or, for old messages, whose old name) equals this value is drawn as
     * a centred system bubble.
     */
    final private String SYSTEM_CODE = "066789";
    /**
     * showHistory is read on every type lookup and every bind. A change made here only shows once
     * notifyDataSetChanged rebinds the rows.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();
    /**
     * It is compared as text with each message origin to mark the local side; for example 42 is
     * compared as "42".
     */
    private long numeroAtend;

    /**
     * One holder class serves every layout. findViewById returns null for any id the inflated
     * layout lacks, so each bind branch must touch only the views that its own layout defines.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearMsgInner;
        private LinearLayout linearButton;
        private LinearLayout linearMsg;

        private TextView txtMsg;
        private TextView txtFile;
        private TextView txtDate;
        private TextView txtButton;
        private TextView txtHeader;

        private ImageView imgButton;
        private ImageView imgFile;


        public ViewHolder(View itemView) {
            super(itemView);

            linearMsgInner = itemView.findViewById(R.id.linearMsgInner);
            linearButton = itemView.findViewById(R.id.linearButton);
            linearMsg = itemView.findViewById(R.id.linearMsg);


            txtMsg = itemView.findViewById(R.id.txtMsg);
            txtFile = itemView.findViewById(R.id.txtFile);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtButton = itemView.findViewById(R.id.txtButton);
            txtHeader = itemView.findViewById(R.id.txtHeader);

            imgButton = itemView.findViewById(R.id.imgButton);
            imgFile = itemView.findViewById(R.id.imgFile);


        }

    }

    public MensagemListarAdapter(List<Message> mensagens, Context context, long numeroAtend) {
        this.mensagens = mensagens;
        this.context = context;
        this.numeroAtend = numeroAtend;
    }

    @Override
    public int getItemViewType(int position) {
        // The codes are 0 for message, 2 for oldMessage while history is shown, 3 for button, 4
        // for header or for headerOld while shown, and 5 for file. Everything else gets 1,
        // including oldMessage and headerOld while history is hidden. For example, an "oldMessage"
        // with showHistory false gives 1 and is drawn with item_null. getType must not return
        // null, because equals is called on it.
        Message message = mensagens.get(position);

        if (message.getType().equals("message")) {
            return 0;
        } else if (message.getType().equals("oldMessage") && chatCentral.showHistory == true) {
            return 2;
        } else if (message.getType().equals("button")) {
            return 3;
        } else if (message.getType().equals("header")) {
            return 4;
        } else if (message.getType().equals("headerOld") && chatCentral.showHistory == true) {
            return 4;
        } else if (message.getType().equals("file")) {
            return 5;
        } else {
            return 1;
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Codes 0 and 2 share item_chat, so old and live messages use the same bubble layout; 1
        // gives the empty item_null row.
        switch (viewType) {
            case 0:
                View viewMessage = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessage);
            case 1:
                View viewMessageNull = LayoutInflater.from(context).inflate(R.layout.item_null, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessageNull);
            case 2:
                viewMessage = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessage);
            case 3:
                viewMessage = LayoutInflater.from(context).inflate(R.layout.item_chat_button, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessage);
            case 4:
                viewMessage = LayoutInflater.from(context).inflate(R.layout.item_chat_header, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessage);
            case 5:
                viewMessage = LayoutInflater.from(context).inflate(R.layout.item_chat_file, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessage);
            default:
                viewMessageNull = LayoutInflater.from(context).inflate(R.layout.item_null, parent, false);
                return new MensagemListarAdapter.ViewHolder(viewMessageNull);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because every branch of onCreateViewHolder builds this ViewHolder type.
        final MensagemListarAdapter.ViewHolder holderView = (MensagemListarAdapter.ViewHolder) holder;

        final Message message = mensagens.get(position);

        Date date;
        String dateFinal;

        // These tests mirror getItemViewType, so each branch runs against the layout chosen for
        // its row. Rows of type 1 match no branch and get nothing bound.
        if (message.getType().equals("message")) {

            holderView.txtMsg.setText(message.getMessage());

            // The stored timestamp is in whole seconds and Date needs milliseconds; for example
            // "90" becomes 90000 ms. It is then formatted as HH:mm in the device's default time
            // zone. A non-numeric timestamp throws NumberFormatException.
            long timestampLong = Long.parseLong(message.getTimestamp()) * 1000;
            date = new Date(timestampLong);
            SimpleDateFormat jdf = new SimpleDateFormat("HH:mm");
            dateFinal = jdf.format(date);

            holderView.txtDate.setText(dateFinal);

            // Each of the three branches sets the background, the bubble gravity and the date
            // gravity. Holders are recycled, so a branch that left one of these unset would keep
            // the styling of whichever row used the holder before.
            if (message.getOrigin().equals(String.valueOf(numeroAtend))) {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_local));
                holderView.linearMsg.setGravity(Gravity.END);
                holderView.txtDate.setGravity(Gravity.END);
            } else if (message.getOrigin().equals(this.SYSTEM_CODE)) {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_system));
                holderView.linearMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                holderView.txtDate.setGravity(Gravity.START);
            } else {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_remote));
                holderView.linearMsg.setGravity(Gravity.START);
                holderView.txtDate.setGravity(Gravity.START);
            }

        } else if (message.getType().equals("oldMessage") && chatCentral.showHistory == true) {

            // For old messages the timestamp text is shown exactly as stored, with no parsing.
            holderView.txtDate.setText(message.getTimestamp());

            holderView.txtMsg.setText(message.getMessage());

            // Old messages are placed by comparing their old name with the ChatCentral contact,
            // where live messages compare an origin number.
            if(message.getOldNome().equals(chatCentral.getContato())){
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_local));
                holderView.linearMsg.setGravity(Gravity.END);
                holderView.txtDate.setGravity(Gravity.END);
            }else if(message.getOldNome().equals(this.SYSTEM_CODE)){
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_system));
                holderView.linearMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                holderView.txtDate.setGravity(Gravity.START);
            }else{
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_remote));
                holderView.linearMsg.setGravity(Gravity.START);
                holderView.txtDate.setGravity(Gravity.START);
            }

        } else if (message.getType().equals("button")) {

            // When history is hidden, the label stays as the layout defines it.
            if(chatCentral.showHistory == true){
                holderView.txtButton.setText(R.string.minimizar_historico_conversa);
            }

            // A click flips the shared flag, updates this row's label and icon in place, and then
            // calls notifyDataSetChanged. That reclassifies every oldMessage and headerOld row
            // between its visible layout and item_null.
            holderView.linearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    if(chatCentral.showHistory == true){

                        try{
                            chatCentral.showHistory = false;
                            holderView.txtButton.setText(R.string.exibir_historico_conversa);
                            holderView.imgButton.setImageDrawable(context.getDrawable(R.drawable.ic_dots_vertical));
                            notifyDataSetChanged();

                        }catch (Exception e){

                        }

                    }else{

                        try{
                            chatCentral.showHistory = true;
                            holderView.txtButton.setText(R.string.minimizar_historico_conversa);
                            holderView.imgButton.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_back));
                            notifyDataSetChanged();

                        }catch (Exception e){

                        }

                    }


                }
            });

        } else if (message.getType().equals("header") || (message.getType().equals("headerOld") && chatCentral.showHistory == true)) {

            holderView.txtHeader.setText(message.getMessage());

        } else if(message.getType().equals("file")){

            // The download listener is set only when a path exists. Otherwise it is cleared, so a
            // recycled holder does not keep a previous row's download.
            holderView.txtFile.setText(message.getFile());

            if(message.getPath() != null){

                holderView.linearMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any result other than PERMISSION_DENIED starts the download. If
                        // permission is denied, it is requested with request code 1, and this
                        // click does not retry the download.
                        if (ActivityCompat.
                                checkSelfPermission(CentralViewHolder.getInstance().telaDoChatActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {

                            // The URL is urlGlobal, then "/", then path and file joined directly.
                            // For example "h", "docs/" and "a.pdf" give "h/docs/a.pdf", so the
                            // path must carry its own trailing slash.
                            CentralViewHolder.getInstance().telaDoChatActivity.downloadFile(message.getUrlGlobal() + "/" + message.getPath() + message.getFile(), message.getFile());

                        } else {

                            ActivityCompat.requestPermissions(CentralViewHolder.getInstance().telaDoChatActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                        }

                    }
                });

            } else {
                holderView.linearMsg.setOnClickListener(null);
            }


            // File rows show the time of binding, not a time stored in the message. Dividing by
            // 1000 and multiplying back drops the milliseconds, so 12345 ms becomes 12000 ms.
            long timestampLong = Long.parseLong(String.valueOf(System.currentTimeMillis() / 1000)) * 1000;
            date = new Date(timestampLong);
            SimpleDateFormat jdf = new SimpleDateFormat("HH:mm");
            dateFinal = jdf.format(date);

            holderView.txtDate.setText(dateFinal);

            if (message.getOrigin().equals(String.valueOf(numeroAtend))) {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_local));
                holderView.linearMsg.setGravity(Gravity.END);
                holderView.txtDate.setGravity(Gravity.END);
            } else if (message.getOrigin().equals(this.SYSTEM_CODE)) {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_system));
                holderView.linearMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                holderView.txtDate.setGravity(Gravity.START);
            } else {
                holderView.linearMsgInner.setBackground(context.getDrawable(R.drawable.ic_message_bubble_remote));
                holderView.linearMsg.setGravity(Gravity.START);
                holderView.txtDate.setGravity(Gravity.START);
            }

        }



    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return mensagens == null ? 0 : mensagens.size();
    }
}
