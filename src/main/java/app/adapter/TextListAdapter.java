/*
 * Lists texts, drawing highlighted entries larger, and reports taps to the ItemClickListener.
 * Every tap passes the one label given to the constructor rather than the row's text, so rows
 * differ only by position in the callback. texts and highlights are held by reference and matched
 * by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextHolder> {
    ItemClickListener listener = null;
    List<String> texts=new ArrayList<>();
    Context context;
    List<Boolean> highlights;
    private int itemWidth;
    private int itemHeight;
    String label;


    public TextListAdapter(Context c, List<String> texts, List<Boolean> highlights,String label) {

        this.context=c;
        this.texts=texts;
        this.highlights=highlights;
        this.label=label;

        // A fifth of the screen width, e.g. 1080 px gives 216, and itemHeight is then 306.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        itemHeight = itemWidth + 90;


    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final TextListAdapter.TextHolder holder, final int position) {

        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The same label string is sent for every row, with false for isSelectable.
                    listener.onItemClick(position,v,label,false);
                }
            }
        });

        // Sizes are in scaled pixels, 21 sp for highlighted rows and 18 sp otherwise. Both are set
        // because a recycled view keeps its last size.
        if(highlights.get(position))
        {
            holder.label.setTextSize(21);
        }
        else
        {
            holder.label.setTextSize(18);
        }
        holder.label.setText(texts.get(position));


    }

    @NonNull
    @Override
    public TextListAdapter.TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single,parent,false);

        return new TextListAdapter.TextHolder(v);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Whole-row clicks reach this empty handler; the callback is wired to label in
     * onBindViewHolder.
     */
    public class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt);



            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
