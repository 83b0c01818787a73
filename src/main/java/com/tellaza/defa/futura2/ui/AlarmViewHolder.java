/*
 * Row holder for one alarm entry in a RecyclerView. Its view fields are filled and cleared by
 * AlarmViewHolder_ViewBinding, and the getters hand those views to whatever binds alarm data into
 * the row.
 */
package com.tellaza.defa.futura2.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.lexus.comfortplus.R;

public class AlarmViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields stay null until AlarmViewHolder_ViewBinding runs, and they are null again after
     * unbind, so the getters return null outside that window.
     */
    @BindView(R.id.alert_image) ImageView alertImage;
    @BindView(R.id.kind_text) TextView kind;
    @BindView(R.id.headline_textview) TextView headline;
    @BindView(R.id.subheadline_textview) TextView message;
    @BindView(R.id.alert_timestamp_textview) TextView timestamp;
    @BindView(R.id.severity_icon_imgbtn) ImageView severity;

    public AlarmViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the binding's checked-change listener on the alert_chk view; the new checked state
     * is not passed in.
     */
    @OnCheckedChanged(R.id.alert_chk)
    public void onCheckChanged(){
    }

    public final ImageView getAlertImage() {
        return this.alertImage;
    }

    public final TextView getKind() {
        return this.kind;
    }

    public final TextView getHeadline() {
        return this.headline;
    }

    public final TextView getMessage() {
        return this.message;
    }

    public final TextView getTimestamp() {
        return this.timestamp;
    }

    public final ImageView getSeverity() {
        return this.severity;
    }

}
