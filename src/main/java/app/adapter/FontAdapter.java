/*
 * Shows font samples, drawing each row's name text in the typeface loaded from its FontItem file
 * path. addFonts appends items and notifies only the inserted range. Each bind styles the row from
 * the item's selected flag. Taps report the holder's current position and the font path to the
 * FontSelectListener passed to the constructor.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import font.FontItem;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    Context context;
    ItemClickListener listener = null;
    /**
     * Starts empty and grows only through addFonts. No method here removes or replaces fonts.
     */
    List<FontItem> fonts = new ArrayList<FontItem>();
    private RequestOptions requestOptions;
    private int itemWidth;
    private int halfWidth;
    private final FontAdapter.FontSelectListener fontSelectListener;



    public FontAdapter(Context context,final FontAdapter.FontSelectListener fontSelectListener) {
        this.context = context;
        this.fontSelectListener=fontSelectListener;
        // halfWidth is half the screen width in pixels, and itemWidth adds 90 pixels to it. A
        // 1080-pixel-wide screen gives 540 and 630.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        halfWidth = (metrics.widthPixels / 2);
        itemWidth = (halfWidth + 90);
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }


    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_fonts, parent, false);
        return new FontViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final FontViewHolder holder, final int position) {
        final FontItem fontItem = fonts.get(position);
        // getAdapterPosition is read at tap time, so the position reflects later inserts. It can
        // be RecyclerView.NO_POSITION when the holder has no current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontSelectListener!=null)
                    fontSelectListener.onFontSelected(holder.getAdapterPosition(),fontItem.getPath());
            }
        });
        // Both branches set the background and text color so recycled rows lose an earlier
        // selection style. Resource 0 removes the background.
        if (fontItem.isSelected()) {
           holder.itemLayout.setBackgroundResource(R.drawable.font_bg_selection);
            holder.nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        } else {
            holder.itemLayout.setBackgroundResource(0);
            holder.nameText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        }

        // Typeface.createFromFile throws for a path it cannot load. The exception is logged and
        // the text keeps its current typeface.
        try {
            Typeface myTypeface = Typeface.createFromFile(fontItem.getPath());
            holder.nameText.setTypeface(myTypeface);
        } catch (Exception e) {
            Log.w("msg", "Exception: " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }




    /**
     * Appends to the end. With 10 fonts already present and 5 added, positions 10 to 14 are
     * notified as inserted. The list must not be null.
     */
    public void addFonts(ArrayList<FontItem> list) {
        int previousCount = fonts.size();
        Log.e("filepath", "setDataList:: " + previousCount);
        fonts.addAll(list);
        Log.e("filepath", "setDataList addAll:: " + previousCount + " " + fonts.size());
        notifyItemRangeInserted(previousCount, list.size());
    }

    /**
     * Receives the adapter position at tap time and the tapped FontItem's path.
     */
    public interface FontSelectListener {
        public void onFontSelected(int position, String path);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView nameText;
        ImageView previewImage;
        RelativeLayout itemLayout;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtFonts);
             previewImage = itemView.findViewById(R.id.imgFonts);
             itemLayout=itemView.findViewById(R.id.rlItemMain);
             itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
