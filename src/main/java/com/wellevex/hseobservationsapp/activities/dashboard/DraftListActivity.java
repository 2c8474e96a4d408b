/*
 * Joins each draft row from the Room database with the report stored in that row's file and shows
 * the pairs in a RecyclerView with a search box. Each onResume rebuilds both lists and a new
 * adapter, and the search watcher filters through whichever adapter is current. A click copies the
 * chosen draft, its row id and its file path into the shared StorageManager instance and opens
 * HomeActivity with the "Draft" marker.
 */
package com.wellevex.hseobservationsapp.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevex.hseobservationsapp.R;
import com.wellevex.hseobservationsapp.adapters.DraftReportAdapter;
import com.wellevex.hseobservationsapp.db.ReportDatabase;
import com.wellevex.hseobservationsapp.db.ReportEntity;
import com.wellevex.hseobservationsapp.utils.FileUtils;
import com.wellevex.hseobservationsapp.utils.SelectListener;
import com.wellevex.hseobservationsapp.utils.StorageManager.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the drafts saved on the device. A draft that is opened becomes the current report and
 * goes back through its screens from the report header.
 */
public class DraftListActivity extends AppCompatActivity implements SelectListener {

    ImageView imgBack;
    RecyclerView draftRecyclerview;
    TextView draftTextView;
    EditText etSearch;
    /**
     * Null until the first onResume, and replaced by a new instance on every refresh.
     */
    DraftReportAdapter draftReportAdapter;
    /**
     * Parallel lists: index i of both describes the same draft. A draft whose file cannot be read
     * is left out of both.
     */
    private final List<StorageManager> reports = new ArrayList<>();
    private final List<ReportEntity> reportEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_draft_list);
        // Pads the root by the system bar insets so content drawn edge to edge is not hidden under
        // the status and navigation bars; the insets are returned so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        imgBack = findViewById(R.id.img_back);
        draftRecyclerview = findViewById(R.id.draft_recyclerview);
        draftTextView = findViewById(R.id.draft_textview);
        etSearch = findViewById(R.id.et_search);
        draftRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        imgBack.setOnClickListener(v -> finish());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher can fire before the first onResume, for example when the EditText
                // restores its text, and there is no adapter to filter yet.
                if (draftReportAdapter != null) {
                    draftReportAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means drafts saved or removed on other screens show up
        // when the user comes back.
        refreshReportList();
    }

    /**
     * Reloads every draft from the database and its file, and applies the search text again.
     */
    public void refreshReportList() {
        // Both lists are cleared and filled together so they stay parallel.
        reports.clear();
        reportEntities.clear();
        // This query runs on the main thread, which ReportDatabase allows, and yields the newest
        // draft first.
        for (ReportEntity entity : ReportDatabase.getInstance(this).reportDao().getAllReports()) {
            StorageManager report = FileUtils.readObjectFromFile(entity.getFilePath());
            // A null read skips both adds, so the indices stay aligned. For example, with three
            // rows where the second file cannot be read, index 1 of both lists holds the third
            // row.
            if (report != null) {
                reports.add(report);
                reportEntities.add(entity);
            }
        }
        // The adapter gets its own list object, so whatever it does to that list leaves reports
        // and its pairing with reportEntities untouched.
        draftReportAdapter = new DraftReportAdapter(new ArrayList<>(reports), this, this, reportEntities);
        draftRecyclerview.setAdapter(draftReportAdapter);
        // Reapplies the current query, so a search typed before leaving the screen still holds
        // after the reload.
        draftReportAdapter.filter(etSearch.getText().toString());
        // Checks the full list, not the filtered one, so the message shows only when no draft
        // could be loaded. INVISIBLE keeps the view's space in the layout.
        draftTextView.setVisibility(reports.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * position counts in the filtered list, so the draft is found by identity in the full list.
     */
    @Override
    public void onItemClicked(StorageManager report, int position) {
        ReportEntity entity = reportEntities.get(reports.indexOf(report));
        // The shared instance, not the intent, carries the draft's contents, row id and file path;
        // only the "Draft" marker travels as an extra.
        StorageManager.getInstance().setFromReportEntity(report);
        StorageManager.getInstance().setDraftId(entity.getId());
        StorageManager.getInstance().setDraftReportPath(entity.getFilePath());
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("fromClass", "Draft");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
