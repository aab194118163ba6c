/*
 * Shows a searchable list of category names. setCategories keeps the given list for display and
 * copies it into allCategories, and filterByName refills the display list from that copy. Each
 * bound row shows the name reformatted by capitalizeSentences, marks the selected category by
 * tinting its text and icon, and sends taps with the original name to the listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravario.writedutchtextonphoto.R;

import com.bumptech.glide.request.RequestOptions;
import model.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategorySearchAdapter extends RecyclerView.Adapter<CategorySearchAdapter.CategorySearchViewHolder> {


    Context context;
    ItemClickListener itemClickListener = null;
    /**
     * The displayed list. setCategories replaces it with the caller's list, so filtering clears
     * and refills that same list object.
     */
    List<CategoryItem> categories = new ArrayList<>();
    /**
     * The unfiltered copy. It stays null until setCategories runs, so calling filterByName earlier
     * throws.
     */
    List<CategoryItem> allCategories;
    private RequestOptions requestOptions;

    /**
     * Copying after the assignment keeps every category available, however far a later filter
     * narrows the displayed list.
     */
    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        allCategories = new ArrayList<>();
        allCategories.addAll(this.categories);
        notifyDataSetChanged();

    }

    public CategorySearchAdapter(Context context) {
        this.context = context;
        // The image_thumb placeholder option is built once here.
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.image_thumb);
    }


    @Override
    public CategorySearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_bkg_categorylist, parent, false);

        return new CategorySearchViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final CategorySearchViewHolder holder, final int position) {
        CategoryItem categoryItem = categories.get(position);
        final String name = categories.get(position).getName();
        // Position and name are fixed at bind time. The name is passed in its original form, not
        // as capitalized for display.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(position,arg0,name,false);
                }
            }
        });

        holder.nameText.setText(capitalizeSentences(name));

        // The bar is changed only when the item reports isUnhighlighted. In every other case its
        // visibility is left unchanged.
        if (categoryItem.isUnhighlighted()) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // Setting colors in both branches keeps a recycled row from carrying over the teal of a
        // previously selected category.
        if (!categoryItem.isUnselected()) {
            holder.nameText.setTextColor(Color.parseColor("#10A4A8"));
            holder.selectedIcon.setColorFilter(Color.parseColor("#10A4A8"));

        } else {
            holder.nameText.setTextColor(Color.parseColor("#000000"));
            holder.selectedIcon.setColorFilter(Color.parseColor("#ffffff"));

        }


    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Raises the first character and the first non-space character following '.', '?' or '!', and
     * lowercases all others. Example: "good DAY!see" gives "Good day!See": 'g' is raised, the rest
     * is lowered up to '!', which arms capitalizeNext so 's' is raised. An empty input returns ""
     * and a null input throws.
     */
    public static String capitalizeSentences(String data) {

        int len = data.length();
        if (len == 0) {

            return "";
        }

        String result = "" + Character.toUpperCase(data.charAt(0));

        char[] delimaters = new char[]{'.', '?', '!'};

        boolean capitalizeNext = false;
        for (int i = 1; i < len; i++) {

            char ch = data.charAt(i);

            boolean isDelimaterMatches = false;
            // An armed state lets spaces through as they are and uppercases the next character of
            // any kind, which disarms it.
            if (capitalizeNext) {

                if (ch == ' ') {

                    result = result + ch;
                } else {

                    result = result + Character.toUpperCase(ch);
                    capitalizeNext = false;
                }
            } else {
                result = result + Character.toLowerCase(ch);
            }

            // The check comes after appending, so a delimiter is copied first and only affects
            // what follows it.
            for (int index = 0; index < delimaters.length; index++) {

                if (ch == delimaters[index]) {
                    isDelimaterMatches = true;
                    break;
                }


            }

            if (isDelimaterMatches) {
                capitalizeNext = true;
            }
        }

        return result;
    }

    public class CategorySearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout layout;
        TextView nameText;
        ImageView selectedIcon;
        ProgressBar progressBar;

        public CategorySearchViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.llbkgLatest);
            nameText = itemView.findViewById(R.id.txtCategoryName);
            selectedIcon = itemView.findViewById(R.id.ImgSelected);
            progressBar = itemView.findViewById(R.id.progressBar);


            // The holder listens on itemView with an empty onClick. Real taps are handled by the
            // listener on layout set during binding.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public void filterByName(String text) {

        // Case is ignored by lowercasing both sides with the default locale. For example, "sp"
        // keeps a category named "Spring".
        text = text.toLowerCase(Locale.getDefault());
        // The displayed list is cleared and rebuilt from allCategories, so an empty query brings
        // back every category.
        categories.clear();
        Log.e("chartext..", "..." + text.length());
        if (text.length() == 0) {
            categories.addAll(allCategories);
        } else {
            for (CategoryItem mediaItem : allCategories) {
                if (mediaItem.getName().toLowerCase(Locale.getDefault())
                        .contains(text)) {
                    categories.add(mediaItem);
                }
            }
        }
        notifyDataSetChanged();
    }
}
