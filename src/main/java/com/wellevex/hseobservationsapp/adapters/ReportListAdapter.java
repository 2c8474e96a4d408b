/*
 * Shows submitted reports in a RecyclerView and narrows them with a text search. The constructor
 * copies the given list twice: one fixed full copy for filter to start from and one visible copy,
 * so later changes to the caller's list reach neither. Each row shows the date, category, creator
 * and code, plus an Open/Closed chip for record type 1, and a tap passes the report and its
 * position to the SelectReportListener. The search and the chip both read open or closed from the
 * first HseReportRecord's observation status.
 */
package com.wellevex.hseobservationsapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.helper.Helper;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.HseReportRecord;
import com.wellevex.hseobservationsapp.models.HseData.ReportList.Report;
import com.wellevex.hseobservationsapp.utils.SelectReportListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {

    private List<Report> reports;
    private SelectReportListener listener;
    private Context context;

    private final List<Report> allReports;




    public ReportListAdapter(List<Report> reports, SelectReportListener listener, Context context) {
        // Separate copies let filter replace the visible list while the full list stays fixed.
        this.allReports = new ArrayList<>(reports);
        this.reports = new ArrayList<>(reports);

        this.listener = listener;
        this.context = context;

    }


    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The position is captured by the click handler, so it reports the index from the last bind.
     */
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            holder.bindData(reports.get(position));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClicked(reports.get(position), position);
                }
            });


        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public int getItemCount() {
        return reports.size();
    }

    /**
     * A null or blank query restores the full list. Otherwise a report is kept when any of its
     * code, category, status word or date contains the lowercased query.
     */
    public void filter(String query) {
        if (query == null || query.trim().isEmpty()) {
            reports = new ArrayList<>(allReports);
        } else {
            query = query.toLowerCase();
            List<Report> filtered = new ArrayList<>();

            for (Report report : allReports) {

                // ---------- 1. TEXT MATCH ----------
                boolean matchesCode =
                        report.getCode() != null &&
                                report.getCode().toLowerCase().contains(query);


                boolean matchesCategory =
                        report.getRecordTypeTitle() != null &&
                                report.getRecordTypeTitle().toLowerCase().contains(query);

                // ---------- 2. STATUS MATCH ----------
                String status = "closed";   // default

                // A null or empty record list, or a first record whose status is null or false,
                // all leave the status as "closed"; only an explicit true gives "open".
                List<HseReportRecord> records = report.getHseReportRecord();
                if (records != null &&
                        !report.getHseReportRecord().isEmpty()) {

                    Boolean observationStatus = report.getHseReportRecord()
                            .get(0)
                            .getObservationStatus();

                    if (observationStatus != null && observationStatus) {
                        status = "open";
                    }
                }

                // Normalize and match
                status = status.toLowerCase().trim();

                // Any substring of the status word matches. For example, "op" matches only open
                // reports, "lo" matches only closed ones, and "o" matches both, which keeps every
                // report.
                boolean matchesStatus =
                        status.equals(query)   ||
                                status.startsWith(query) ||
                                status.contains(query);

                // One log entry per report is written at error level on every non-blank search.
                Log.e("FILTER", "status=" + status +
                        " query=" + query +
                        " -> " + matchesStatus);

                // ---------- 3. DATE MATCH ----------
                boolean matchesDate = false;

                try {
                    if (report.getCreatedAt() != null) {

                        // Matching against the formatted date lets a query typed the way rows
                        // display the date find the report. If formatting throws, the raw
                        // createdAt text is used instead.
                        String readableDate = Helper.formatDate(report.getCreatedAt());

                        // Normalize for matching
                        readableDate = readableDate.toLowerCase();

                        matchesDate = readableDate.contains(query);
                    }
                } catch (Exception e) {
                    // fall back to the raw date text
                    if (report.getCreatedAt() != null) {
                        matchesDate = report.getCreatedAt().toLowerCase().contains(query);
                    }
                }



                // ---------- 4. INCLUDE IF ANY MATCH ----------
                if (matchesCode || matchesCategory || matchesDate || matchesStatus) {
                    filtered.add(report);
                }
            }

            reports = filtered;
        }

        // The visible list was replaced, so the whole data set is announced as changed.
        notifyDataSetChanged();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtCategory;
        private final TextView txtCreatedBy;
        private final TextView reportDate;
        private final CardView cardView;
        private final TextView reportCode;
        private final TextView txtObservationStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategory = itemView.findViewById(R.id.txt_category);
            txtCreatedBy = itemView.findViewById(R.id.txt_createdBy);
            reportDate = itemView.findViewById(R.id.report_date);
            cardView = itemView.findViewById(R.id.main_container);
            reportCode = itemView.findViewById(R.id.report_code);
            txtObservationStatus = itemView.findViewById(R.id.txt_observation_status);

        }

        @SuppressLint("SetTextI18n")
        public void bindData(Report report) throws ParseException {
            // formatDate is called twice, and N/A appears only when it returns null.
            reportDate.setText(String.format("Date: %s",(Helper.formatDate(report.getCreatedAt()) != null ? Helper.formatDate(report.getCreatedAt()) : "N/A")));
            txtCategory.setText(String.format("Category: %s",(report.getRecordTypeTitle() != null ? report.getRecordTypeTitle() : "N/A")));
            txtCreatedBy.setText(String.format("Created By: %s",(report.getCreatedBy() != null ? report.getCreatedBy() : "N/A")));
            reportCode.setText(String.format("Code: %s",(report.getCode() != null ? report.getCode() : "N/A")));

            // Only record type 1 with a title shows the status chip. As in the search, only the
            // first record's status decides it, and no records or no status reads as closed.
            if(report.getRecordTypeTitle() != null &&
                    report.getRecordTypeId() == 1){
                // Visibility and background are set in both branches because a recycled holder may
                // still carry the previous row's chip state.
                txtObservationStatus.setVisibility(View.VISIBLE);
                boolean isOpen = report.getHseReportRecord() != null && !report.getHseReportRecord().isEmpty()
                        && Boolean.TRUE.equals(report.getHseReportRecord().get(0).getObservationStatus());

                txtObservationStatus.setText(isOpen ? "Open" : "Closed");

                if (isOpen) {
                    txtObservationStatus.setBackgroundResource(R.drawable.chip_open);
                } else {
                    txtObservationStatus.setBackgroundResource(R.drawable.chip_close);
                }

            }else {
                txtObservationStatus.setVisibility(View.GONE);
            }
        }
    }
}
