/*
 * Shows a row of drawing colors, each a shared asset image tinted with its color and sized at a
 * tenth of each screen dimension, with mark icons for selection and a special first entry. colors
 * and selected are held by reference and read at the same position, so selected must be at least
 * as long as colors. Taps on a swatch go to the listener from setOnItemClickListener, if one is
 * set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawColorAdapter extends RecyclerView.Adapter<DrawColorAdapter.DrawColorHolder> {
    ItemClickListener listener = null;
    List<Integer> colors=new ArrayList<>();
    Context context;

    List<Boolean> selected;


    public DrawColorAdapter(Context c, List<Integer> colors, List<Boolean> selected) {
        this.selected=selected;
        this.context=c;
        this.colors=colors;

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DrawColorHolder holder, final int position) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A tenth of each screen dimension, e.g. 1080 x 1920 gives 108 x 192 px; both selection
        // branches below keep this size.
        params.width = metrics.widthPixels / 10;
        params.height = metrics.heightPixels / 10;

        holder.colorView.setLayoutParams(params);






        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Sends the position from binding time, an empty value and true for
                    // isSelectable.
                    listener.onItemClick(position,v,"",true);
                }
            }
        });




        // The asset is opened and decoded on every bind; an IOException is only logged, leaving
        // the previous image on a recycled view.
        try (InputStream ims = context.getAssets().open("1_color-for-change.png"))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(ims);



            // A mutable ARGB_8888 copy is needed because tintBitmap draws into the bitmap it
            // receives.
            holder.colorView.setImageBitmap(tintBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), colors.get(position)));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The selection mark is hidden when the flag is true and shown when it is false.
        if(selected.get(position))
        {
            params.width=metrics.widthPixels / 10;
            params.height=metrics.heightPixels / 10;
            holder.selectedMark.setVisibility(View.INVISIBLE);
            holder.colorView.setLayoutParams(params);
        }
        else
        {
            params.width=metrics.widthPixels / 10;
            params.height=metrics.heightPixels / 10;
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.colorView.setLayoutParams(params);
        }

        // Position 0 shows the none mark and hides the selection mark whatever its flag, so this
        // check must come after the selection branch above. Other rows remove the none mark with
        // GONE.
        if(position==0)
        {
            holder.noneMark.setVisibility(View.VISIBLE);
            holder.selectedMark.setVisibility(View.INVISIBLE);

        }
        else
        {
            holder.noneMark.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public DrawColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_drawcolor,parent,false);

        return new DrawColorHolder(v);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Whole-row clicks reach this empty handler; the adapter's callback is set on colorView in
     * onBindViewHolder.
     */
    public class DrawColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView colorView;
        ImageView selectedMark;
        ImageView noneMark;

        public DrawColorHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.drawcolor_Iv);
            selectedMark = itemView.findViewById(R.id.imgSelect);
            noneMark = itemView.findViewById(R.id.imgNone);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Tints bm in place: each RGB channel is multiplied by pixel (0,0)'s channel over 255, offset
     * by tintColor's channel and clamped at 255. bm must be mutable.
     */
    public static Bitmap tintBitmap(Bitmap bm, int tintColor) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm);
        int forgroundColor = bm.getPixel(0, 0);
        ColorFilter filter = new LightingColorFilter(forgroundColor, tintColor);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bm, 0, 0, paint);
        return bm;
    }
}
