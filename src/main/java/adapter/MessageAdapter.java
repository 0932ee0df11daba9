/*
 * Lists MessageItem entries, reusing InfoAdapter.Holder so each row is a single TextView whose
 * text is rebuilt from the item on every bind.
 */
package adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import entity.MessageItem;

/** One row per stored message: title, time, then the content. */
public class MessageAdapter extends RecyclerView.Adapter<InfoAdapter.Holder> {
    private final Context context;
    private final List<MessageItem> items;

    public MessageAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public InfoAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Same pixel padding as InfoAdapter, so both lists space their rows alike.
        view.setPadding(16, 12, 16, 12);
        return new InfoAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(InfoAdapter.Holder holder, int position) {
        MessageItem item = items.get(position);
        // DateFormat.format renders getTime() with the 24-hour pattern yyyy-MM-dd HH:mm; two
        // spaces separate title and time, and the content goes on a second line.
        holder.text.setText(item.getTitle() + "  " + DateFormat.format("yyyy-MM-dd HH:mm", item.getTime())
                + "\n" + item.getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
