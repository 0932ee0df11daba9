/*
 * Shows a list of strings in a RecyclerView, one padded TextView per row. The list passed in is
 * kept as is, so the count and the bound text follow later changes to it once the adapter is
 * notified.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One text row per line of information. */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.Holder> {
    private final Context context;
    private final List<String> items;

    public InfoAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Raw pixels, not dp: 16 px left and right, 12 px top and bottom.
        view.setPadding(16, 12, 16, 12);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The row view itself, so binding needs no view lookup.
         */
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
