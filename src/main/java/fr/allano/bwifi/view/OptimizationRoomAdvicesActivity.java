/*
 * Shows a list of advice that another screen passes in. The advice arrives as a Parcelable list
 * under RESPONSE_EXTRA. RESULT_EXTRA chooses the description: false replaces the layout's text
 * with the "ok" wording.
 */
package fr.allano.bwifi.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.recycler.AdviceRecyclerAdapter;
import fr.allano.bwifi.model.optimization.RoomAdvice;

import java.util.ArrayList;

public class OptimizationRoomAdvicesActivity extends BaseActivity {

    /**
     * Intent keys the question screen uses to send the advice list and whether any question was
     * answered yes.
     */
    public static final String RESPONSE_EXTRA = "response";
    public static final String RESULT_EXTRA = "result";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimization_room_advices_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getText(R.string.network_optimization));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView desc = findViewById(R.id.optimisation_advice_desc);
        RecyclerView listview = findViewById(R.id.advices_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);
        AdviceRecyclerAdapter adapter = new AdviceRecyclerAdapter(getApplicationContext());

        listview.setAdapter(adapter);


        // The list goes to the adapter as it comes from the intent.
        ArrayList<RoomAdvice> list = getIntent().getParcelableArrayListExtra(RESPONSE_EXTRA);

        adapter.setList(list);

        // getExtras() must be non-null here. If the boolean is absent, it reads as false and the
        // "ok" text is shown.
        if(!getIntent().getExtras().getBoolean(RESULT_EXTRA)){
            desc.setText(R.string.network_optimization_advice_desc_ok);
        }

    }
}
