package fr.allano.bwifi.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.HistoryViewListener;
import fr.allano.bwifi.adapter.recycler.HistoryRecyclerAdapter;
import fr.allano.bwifi.api.HistoryTestApi;
import fr.allano.bwifi.model.optimization.TestRoomNetwork;

/**
 * Historique des tests du Wi-Fi courant, une ligne par pièce. Les deux tests les plus récents
 * sont affichés, les autres avec « Voir plus ».
 */
public class OptimizationHistoryActivity extends BaseActivity implements HistoryViewListener {

    private HistoryRecyclerAdapter adapter;
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimization_history_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.history_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        empty = findViewById(R.id.history_empty);
        RecyclerView listview = findViewById(R.id.history_list);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The rows ask to confirm a deletion in a dialog, which needs this activity as context.
        adapter = new HistoryRecyclerAdapter(this, this);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter shows the live list of HistoryTestApi, so a deleted test is gone from both.
        adapter.setList(HistoryTestApi.newInstance(this).getList());
        updateEmpty();
    }

    private void updateEmpty() {
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowHide(RecyclerView.ViewHolder holder, int position) {
        TestRoomNetwork data = adapter.getItem(position);
        data.moreTest = !data.moreTest;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDeleteTest(RecyclerView.ViewHolder holder, int position) {
        // HistoryHolder has removed the test already; a room left without tests is gone too.
        adapter.notifyDataSetChanged();
        updateEmpty();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    }
}
