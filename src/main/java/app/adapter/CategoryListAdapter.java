/*
 * Lists category names and lets them be narrowed by a text query. setCategories keeps the given
 * list as the displayed list and copies it into allCategories. filterByName rebuilds the displayed
 * list from that copy using a case-insensitive substring match. Each row shows its name passed
 * through capitalizeSentences, colors the text and icon by selection state, and reports taps with
 * the raw name.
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

import model.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryListViewHolder> {


    Context context;
    ItemClickListener itemClickListener = null;
    /**
     * The displayed list. After setCategories it is the caller's own list, so the clear and add
     * calls in filterByName change that list as well.
     */
    List<CategoryItem> categories = new ArrayList<CategoryItem>();
    /**
     * The full copy made in setCategories. It is null until then, so filterByName must not run
     * before setCategories.
     */
    List<CategoryItem> allCategories;

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        // The copy is taken after the assignment, so it holds every item even after a filter later
        // shrinks categories.
        allCategories = new ArrayList<>();
        allCategories.addAll(this.categories);
        notifyDataSetChanged();

    }

    public CategoryListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_categorylist, parent, false);

        return new CategoryListViewHolder(listItem);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final CategoryListViewHolder holder, final int position) {
        CategoryItem categoryItem = categories.get(position);

        final String name = categories.get(position).getName();
        // The listener gets the bound position and the unformatted name, not the capitalized text
        // shown in the row.
        holder.layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, arg0, name, false);
                }

            }

        });

        holder.nameText.setText(capitalizeSentences(name));

        // Only this case touches the bar. Otherwise its visibility stays as the layout or an
        // earlier bind left it.
        if (categoryItem.isUnhighlighted()) {
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        // The selected row gets teal text and icon, the others black text and a white icon.
        // Setting both branches resets recycled rows.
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
     * Uppercases the first character and the first non-space character after each '.', '?' or '!',
     * and lowercases the rest. For example, "WHAT?yes. ok" becomes "What?Yes. Ok": 'W' is raised,
     * "HAT" is lowered, '?' arms capitalizeNext, 'y' is raised, then after '.' the space passes
     * through and 'o' is raised. An empty string returns "", and null throws on length().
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
            // While armed, spaces are copied unchanged. The first other character is uppercased
            // even if it is a digit or another delimiter, and that ends the wait.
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

            // The delimiter test runs after the character is appended, so the delimiter itself is
            // kept and only the characters after it are affected.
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

    public class CategoryListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RelativeLayout layout;
        TextView nameText;
        ImageView selectedIcon;
        ProgressBar progressBar;

        public CategoryListViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.llLatest);
            nameText = itemView.findViewById(R.id.txtCategoryName);
            selectedIcon = itemView.findViewById(R.id.ImgSelected);
            progressBar = itemView.findViewById(R.id.progressBar);


            // The holder's own onClick is empty, so taps are handled only by the listener set on
            // layout in onBindViewHolder.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

        }
    }

    public void filterByName(String text) {

        // Both the query and each name are lowercased with the default locale, so "LOVE" matches a
        // category named "Love Quotes".
        text = text.toLowerCase(Locale.getDefault());
        // Emptying the displayed list loses nothing, because allCategories is a separate copy. An
        // empty query restores every item.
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
