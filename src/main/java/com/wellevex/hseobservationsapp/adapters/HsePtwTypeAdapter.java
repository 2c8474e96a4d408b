/*
 * Lists permit-to-work types as checkable rows and stores the choice in each HsePtwType's own
 * selected flag, capped at three. getSelectedItems scans the whole list for that flag, so the cap
 * also counts rows that are scrolled off screen. Callers read the final choice through the same
 * method.
 */
package com.wellevex.hseobservationsapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.models.HseData.HsePtwType;

import java.util.ArrayList;
import java.util.List;

public class HsePtwTypeAdapter extends RecyclerView.Adapter<HsePtwTypeAdapter.ViewHolder> {

    private Context context;
    private List<HsePtwType> list;

    public HsePtwTypeAdapter(Context context, List<HsePtwType> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns a new list in list order, which is empty when nothing is selected.
     */
    public List<HsePtwType> getSelectedItems() {
        List<HsePtwType> selected = new ArrayList<>();
        for (HsePtwType item : list) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ptw_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HsePtwType item = list.get(position);

        holder.title.setText(item.getTitle());

        // REMOVE OLD LISTENER (important for recycler reuse)
        holder.checkbox.setOnCheckedChangeListener(null);

        // The state is set before the new listener is attached, so restoring a recycled row runs
        // no cap check and changes no item.
        holder.checkbox.setChecked(item.isSelected());

        holder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // The count leaves out this item while it is being checked, because its flag is not
            // yet set. For example, with three already selected, tapping a fourth gives a count of
            // 3, so the box is reverted; that revert fires this listener again with false, which
            // only sets an already false flag.
            int selectedCount = getSelectedItems().size();

            // Prevent selecting more than 3 items
            if (isChecked && selectedCount >= 3) {
                holder.checkbox.setChecked(false);
                Toast.makeText(context, "Max 3 selections allowed", Toast.LENGTH_SHORT).show();
            } else {
                item.setSelected(isChecked);
            }
        });

        // Click row also toggles checkbox
        holder.itemView.setOnClickListener(v -> {
            // The tap goes through the checkbox rather than the item, so the three-item cap and
            // the flag update run exactly as for a direct tick.
            boolean newState = !holder.checkbox.isChecked();
            holder.checkbox.setChecked(newState);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private so the adapter can reach the views directly during binding.
         */
        CheckBox checkbox;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            checkbox = itemView.findViewById(R.id.checkbox);
            title = itemView.findViewById(R.id.title);
        }
    }
}
