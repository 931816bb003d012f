/*
 * Caches the image and text views of one advice row so the adapter can bind a picture and a
 * description without repeated view lookups.
 */
package fr.allano.bwifi.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.allano.bwifi.R;

public class AdviceHolder extends RecyclerView.ViewHolder {
    public final ImageView pict;
    public final TextView desc;

    public AdviceHolder(View itemView) {
        super(itemView);
        pict = itemView.findViewById(R.id.advice_pict);
        desc = itemView.findViewById(R.id.advice_desc);
        // Link movement makes tapped links in the description respond. Only web addresses become
        // links.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setAutoLinkMask(Linkify.WEB_URLS);
    }

}
