/*
 * Shows a list of e-mail address strings, one per row, in the item_email layout. Each bind copies
 * the string at the holder's adapter position into the row's text view, and a null list gives zero
 * rows.
 */
package com.qualato.central.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.EmailsBoletoActivity;
import com.qualato.central.R;

import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder> {

    private List<String> mEmailList;
    private EmailsBoletoActivity mActivity;

    public EmailAdapter(EmailsBoletoActivity activity, List<String> emailList){
        mActivity = activity;
        mEmailList = emailList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_email, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Uses the holder's adapter position rather than the position argument; during a normal
        // bind the two are the same.
        String email = mEmailList.get(holder.getAdapterPosition());
        holder.tvEmail.setText(email);

    }

    @Override
    public int getItemCount() {
        // Checking for null lets the adapter be built before the address list exists, showing no
        // rows until then.
        if (mEmailList != null) return mEmailList.size();

        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmail;

        public ViewHolder(View itemView) {
            super(itemView);
            tvEmail = (TextView) itemView.findViewById(R.id.tvEmail);
        }
    }
}
