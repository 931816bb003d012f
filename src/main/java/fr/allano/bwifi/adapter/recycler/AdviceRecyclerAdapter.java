/*
 * Shows advice entries, each as HTML text with an image found by name among mipmap resources.
 * setList replaces the backing list and refreshes the view; until then the adapter reports zero
 * rows. When an entry's HTML holds an href, clicking the text opens the first link's target
 * through an ACTION_VIEW intent started from the stored context.
 */
package fr.allano.bwifi.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.AdviceHolder;
import fr.allano.bwifi.model.optimization.RoomAdvice;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdviceRecyclerAdapter extends RecyclerView.Adapter<AdviceHolder> {

    /**
     * Holds the caller's list itself, not a copy; stays null until setList is called.
     */
    private List<RoomAdvice> items;
    private final Context mContext;

    public AdviceRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public AdviceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.room_advice_item, viewGroup, false);

        return new AdviceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdviceHolder viewHolder, int position) {
        if (position >= 0) {
            RoomAdvice data = items.get(position);

            viewHolder.desc.setText(Html.fromHtml(data.desc));
            viewHolder.desc.setClickable(true);
            viewHolder.desc.setMovementMethod(LinkMovementMethod.getInstance());
            // The non-greedy group captures only the first href value, so '<a href="x">' yields x
            // and any later links in the same entry are ignored here.
            Pattern p = Pattern.compile("href=\"(.*?)\"");
            Matcher m = p.matcher(data.desc);
            // When no link is found, the listener is cleared so that a recycled holder does not
            // keep a click handler from an earlier entry.
            if (m.find()) {
                final String link = m.group(1);
                viewHolder.desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        // NEW_TASK is needed because the activity is started from the stored
                        // Context, which need not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
            else
                viewHolder.desc.setOnClickListener(null);
            // getIdentifier returns 0 when no mipmap of that name exists in this package.
            int pictId = mContext.getResources().getIdentifier(data.pict,"mipmap", mContext.getPackageName());
            viewHolder.pict.setImageResource(pictId);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setList(List<RoomAdvice> list) {
        items = list;
        notifyDataSetChanged();
    }
}
