/*
 * Handles the delete confirmation buttons: only the positive button deletes, using the adapter and
 * position held by the originating DeleteClickListener.
 */
package app.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            deleteListener.adapter.deleteItem(deleteListener.position);
        }
    }
}
