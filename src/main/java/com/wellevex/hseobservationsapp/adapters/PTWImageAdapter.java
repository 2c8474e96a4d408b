/*
 * Binds each JPEG byte array to a thumbnail row with a delete button. Deleting edits the list
 * passed in, so the owner sees the change at once. The only change the adapter reports to the
 * RecyclerView itself is that removal.
 */
package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellevex.hseobservationsapp.R;

import java.util.List;

/**
 * Thumbnails of a form's pictures, held as compressed JPEG bytes. It works on the caller's own
 * list, so the delete button removes the picture from the form as well. formName names the form
 * that shows the pictures.
 */
public class PTWImageAdapter extends RecyclerView.Adapter<PTWImageAdapter.ViewHolder> {

    /**
     * Shared with the owner. Any change made to it elsewhere needs a matching notify call on this
     * adapter.
     */
    private final List<byte[]> images;
    private final Context context;
    private final String formName;

    public PTWImageAdapter(List<byte[]> images, Context context, String formName) {
        this.images = images;
        this.context = context;
        this.formName = formName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide decodes the bytes off the main thread, shows img_load until it is ready, and then
        // center-crops the picture to the view.
        Glide.with(context)
                .load(images.get(position))
                .placeholder(R.drawable.img_load)
                .apply(new RequestOptions().centerCrop())
                .into(holder.imgView);
        // Numbering starts at 1, so with formName "Form" the item at position 0 reads "Form
        // picture 1".
        holder.imgView.setContentDescription(formName + " picture " + (position + 1));
        holder.btnDelete.setOnClickListener(v -> {
            // The position is read at click time because earlier deletions shift rows. NO_POSITION
            // means the row is already being removed, and that click is ignored.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                // Removing from the list and then notifying lets the RecyclerView animate the row
                // away and shift later rows. For example, deleting index 1 of three moves the old
                // index 2 to index 1.
                images.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgView;
        final ImageButton btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.img_view);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
