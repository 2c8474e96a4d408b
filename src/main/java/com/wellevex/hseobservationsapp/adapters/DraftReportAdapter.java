/*
 * Lists saved draft reports in a RecyclerView, where row i is built from a StorageManager and a
 * ReportEntity taken from the same index of two parallel lists. Binding fills three labels, sends
 * a row tap to the SelectListener, and wires a delete button to a confirm dialog. The dialog
 * deletes the entity from ReportDatabase by id, drops the row and asks the hosting
 * DraftListActivity to refresh. filter rebuilds both visible lists from full copies taken in the
 * constructor and keeps them index-aligned. The context must be that activity, since it is cast to
 * both Activity and DraftListActivity.
 */
package com.wellevex.hseobservationsapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.activities.dashboard.DraftListActivity;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.utils.SelectListener;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DraftReportAdapter extends RecyclerView.Adapter<DraftReportAdapter.ViewHolder> {

    /**
     * Visible rows. This starts as the caller's own list object and is replaced by a new list on
     * each filter call.
     */
    private List<StorageManager> reports;
    /**
     * Parallel to reports: entry i supplies the id and date for report i, so both lists must have
     * the same length and order.
     */
    private List<ReportEntity> reportEntity;
    private SelectListener listener;
    private Context context;

    /**
     * Snapshots taken once at construction, and filter always starts from these. Rows added to the
     * caller's lists afterwards never show up in a filter result.
     */
    private final List<StorageManager> allReports;
    private final List<ReportEntity> allReportEntities;

    public DraftReportAdapter(List<StorageManager> reports, SelectListener listener, Context context, List<ReportEntity> reportEntity) {
        this.reports = reports;
        this.reportEntity = reportEntity;
        this.allReports = new ArrayList<>(reports);              // store all
        this.allReportEntities = new ArrayList<>(reportEntity);  // store all
        this.listener = listener;
        this.context = context;
    }


    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_report_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The position is captured by both click handlers below, so a handler uses the index from its
     * last bind.
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            holder.bindData(reports.get(position),reportEntity.get(position));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClicked(reports.get(position), position);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content view is passed only so the inflater can resolve the layout's
                    // parameters; with attachToRoot false, the dialog owns the inflated view.
                    ViewGroup rootView = ((Activity)context).findViewById(android.R.id.content);

                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context);
                    View deleteLayout = LayoutInflater.from(context).inflate(R.layout.layout_for_report_delete,rootView,false);
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it; only the two buttons do.
                    deleteDialog.setCancelable(false);
                    deleteDialog.setView(deleteLayout);
                    final Button okBtn = deleteLayout.findViewById(R.id.dialogOkBtn);
                    final Button cancelBtn = deleteLayout.findViewById(R.id.dialogCancelBtn);
                    final AlertDialog alertDialog = deleteDialog.create();
                    // getWindow is read after create(), and the transparent background leaves only
                    // the inflated layout's own background visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // The delete runs synchronously inside the click handler, using the id
                            // of the entity at the bound position.
                            ReportDatabase.getInstance(context).reportDao().deleteById(reportEntity.get(position).getId());
                            reports.remove(position);
                            notifyItemRemoved(position);
                            // Rows from the removed position to the end are rebound, so their
                            // labels and captured positions follow the shortened list.
                            notifyItemRangeChanged(position, reports.size());
                            ((DraftListActivity)context).refreshReportList();


                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                        }
                    });

                    alertDialog.show();
                }

            });

        } catch (ParseException e) {
            // bindData declares ParseException, and it is rethrown unchecked here.
            throw new RuntimeException(e);
        }
    }

    public int getItemCount() {
        return reports.size();
    }

    /**
     * A null or blank query restores both full lists. Otherwise a row is kept when its category,
     * creator or date contains the lowercased query; for example, "FIRE" becomes "fire" and
     * matches a category of "Fire Safety".
     */
    public void filter(String query) {
        if (query == null || query.trim().isEmpty()) {
            reports = new ArrayList<>(allReports);
            reportEntity = new ArrayList<>(allReportEntities);
        } else {
            query = query.toLowerCase();
            List<StorageManager> filteredReports = new ArrayList<>();
            List<ReportEntity> filteredReportEntities = new ArrayList<>();

            for (int i = 0; i < allReports.size(); i++) {
                StorageManager report = allReports.get(i);
                ReportEntity entity = allReportEntities.get(i);

                // A null name or date field is skipped rather than counted as a match.
                boolean matches =
                        (report.getRecordTypeName() != null && report.getRecordTypeName().toLowerCase().contains(query)) ||
                                (report.getCreatedBy() != null && report.getCreatedBy().toLowerCase().contains(query)) ||
                                (entity.getDate() != null && entity.getDate().toLowerCase().contains(query));

                if (matches) {
                    filteredReports.add(report);
                    filteredReportEntities.add(entity);
                }
            }

            reports = filteredReports;
            reportEntity = filteredReportEntities;
        }
        // Both lists were replaced wholesale, so the whole data set is announced as changed.
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCategory;
        private final ImageButton imgDelete;
        private final TextView txtCreatedBy;
        private final TextView reportDate;
        private final CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategory = itemView.findViewById(R.id.txt_category);
            imgDelete = itemView.findViewById(R.id.img_delete);
            txtCreatedBy = itemView.findViewById(R.id.txt_createdBy);
            reportDate = itemView.findViewById(R.id.report_date);
            cardView = itemView.findViewById(R.id.main_container);

        }

        /**
         * Each missing value shows as N/A; for example, a null date is displayed as "Date: N/A".
         */
        public void bindData(StorageManager draftReport,ReportEntity reportEntity) throws ParseException {
            reportDate.setText(String.format("Date: %s",(reportEntity.getDate() != null ? reportEntity.getDate() : "N/A")));
            txtCategory.setText(String.format("Category: %s",(draftReport.getRecordTypeName() != null ? draftReport.getRecordTypeName() : "N/A")));
            txtCreatedBy.setText(String.format("Created By: %s",(draftReport.getCreatedBy() != null ? draftReport.getCreatedBy() : "N/A")));
        }
    }
}
