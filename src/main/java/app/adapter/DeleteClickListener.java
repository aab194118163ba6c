/*
 * Opens a Yes/No dialog before deleting one gallery image. Both buttons share one
 * ConfirmDeleteListener, which acts only on Yes by deleting this stored position from the stored
 * adapter.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CreationGalleryAdapter adapter;
    final int position;

    DeleteClickListener(CreationGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ConfirmDeleteListener listener = new ConfirmDeleteListener(this);
        new AlertDialog.Builder(CreationGalleryAdapter.getContext(adapter))
                .setMessage("Delete this Photo?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
    }
}
