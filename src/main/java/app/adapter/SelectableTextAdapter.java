/*
 * Lists text options, drawing highlighted entries larger and reporting the tapped entry's own text
 * to the ItemClickListener. texts and highlights are held by reference and matched by position, so
 * highlights must cover every index of texts.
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

public class SelectableTextAdapter extends RecyclerView.Adapter<SelectableTextAdapter.SelectableTextHolder> {
    ItemClickListener listener = null;
    List<String> texts=new ArrayList<>();
    Context context;
    List<Boolean> highlights;

    private int itemWidth;
    private int itemHeight;


    public SelectableTextAdapter(Context c, List<String> texts, List<Boolean> highlights) {
        this.context=c;
        this.texts=texts;
        this.highlights=highlights;

        // A fifth of the screen width, e.g. 1080 px gives 216, and itemHeight is then 306.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 5;
        itemHeight = itemWidth + 90;

    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectableTextAdapter.SelectableTextHolder holder, final int position) {


        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Passes this row's text as the value and false for isSelectable.
                    listener.onItemClick(position,v,texts.get(position),false);
                }
            }
        });

        if(highlights.get(position))
        {
            // setTextSize(float) takes scaled pixels, so highlighted rows are 21 sp against 18 sp
            // for the rest. Both branches set a size because a recycled view keeps its last one.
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
    public SelectableTextAdapter.SelectableTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single,parent,false);

        return new SelectableTextAdapter.SelectableTextHolder(v);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Whole-row clicks reach this empty handler; the callback is wired to label in
     * onBindViewHolder.
     */
    public class SelectableTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        public SelectableTextHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txt);



            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }
}
