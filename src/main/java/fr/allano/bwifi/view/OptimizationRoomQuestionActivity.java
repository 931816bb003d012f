/*
 * Runs a yes/no questionnaire for one room type and then opens the advice screen. RoomQuestions is
 * loaded asynchronously, and the first question of the ROOM group is shown. Each answer drops
 * every later question in the list and appends the next one. The ROOM answer leads to the IN_ROOM
 * or NOT_IN_ROOM group, which is walked in order, then to the group named by the room type; at the
 * end of that group the advices button appears. The advice screen receives the advice of the
 * questions answered yes, followed by a fixed closing entry.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.listener.OptimizationQuestionViewListener;
import fr.allano.bwifi.adapter.recycler.OptimizationQuestionRecyclerAdapter;
import fr.allano.bwifi.interfaces.optimization.OnGetRoomQuestions;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.optimization.RoomAdvice;
import fr.allano.bwifi.model.optimization.RoomQuestions;
import fr.allano.bwifi.task.optimization.GetRoomQuestions;

import java.util.ArrayList;
import java.util.List;

public class OptimizationRoomQuestionActivity extends BaseActivity implements OptimizationQuestionViewListener {

    /**
     * TYPE is the intent key for the room type. The three STEP values are the names of the
     * question groups that come before the room-type group.
     */
    public static final String TYPE = "type";
    public static final String STEP_NOT_IN_ROOM = "NOT_IN_ROOM";
    public static final String STEP_IN_ROOM = "IN_ROOM";
    public static final String STEP_ROOM = "ROOM";

    private OptimizationQuestionRecyclerAdapter adapter;
    private RoomQuestions roomQuestions;
    private String selectedType;
    private NestedScrollView layoutScroll;
    private Button advices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimization_room_question_activity);

        // This throws if the intent carries no extras. The value names both the title entry and
        // the last question group.
        selectedType = getIntent().getExtras().getString(TYPE);

        if (getSupportActionBar() != null) {
            String[] rooms = getResources().getStringArray(R.array.room_arrays);
            // The title takes the room name at the index found in room_id_arrays, so room_arrays
            // must be in the same order.
            getSupportActionBar().setTitle(getResources().getText(R.string.network_optimization_room) + " " + rooms[getTypeId()]);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        layoutScroll = findViewById(R.id.room_optimization_scroll);
        advices = findViewById(R.id.room_optimization_advices);
        advices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAdvices();
            }
        });
        RecyclerView listview = findViewById(R.id.room_optimization_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        listview.setLayoutManager(layoutManager);
        listview.setHasFixedSize(false);
        listview.setNestedScrollingEnabled(false);

        advices.setVisibility(View.GONE);
        adapter = new OptimizationQuestionRecyclerAdapter(getApplicationContext(), this);

        listview.setAdapter(adapter);

        getRoomQuestion();
    }

    /**
     * Returns the position of selectedType in room_id_arrays, or 0 when nothing matches, including
     * when selectedType is null.
     */
    private int getTypeId(){
        String[] roomIds = getResources().getStringArray(R.array.room_id_arrays);
        for (int i = 0; i < roomIds.length; i++) {
            if (roomIds[i].equals(selectedType)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //region metier

    private void getRoomQuestion(){
        // onError is empty, so a failed load leaves the list empty with no message.
        new GetRoomQuestions(this, new OnGetRoomQuestions() {
            @Override
            public void onError(ExceptionObj exceptionObj) {

            }

            @Override
            public void onResult(RoomQuestions result) {
                roomQuestions = result;
                initQuestion();
            }
        }).execute();
    }

    private void initQuestion(){
        // Only the first ROOM question is shown; later ones are added by onResponse. Nothing is
        // shown if that group is missing.
        RoomQuestions.Questions questions = roomQuestions.getQuestions(STEP_ROOM);
        if(questions != null){
            adapter.addItem(questions.getItem(0));
        }
    }

    private void gotoAdvices(){
        Intent intent = new Intent(this, OptimizationRoomAdvicesActivity.class);

        intent.putParcelableArrayListExtra(OptimizationRoomAdvicesActivity.RESPONSE_EXTRA, getResponseList());
        intent.putExtra(OptimizationRoomAdvicesActivity.RESULT_EXTRA, getResult());
        startActivity(intent);
        // The questionnaire is finished, so going back from the advice screen does not return to
        // it.
        finish();
    }
    private ArrayList<RoomAdvice> getResponseList(){
        ArrayList<RoomAdvice>  listResponse = new ArrayList<>();
        List<RoomQuestions.Question> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            RoomQuestions.Question question = list.get(i);
            // Only questions answered yes that have advice text produce an advice entry.
            if(question.enabledAnswer && question.adviceYes != null){
                listResponse.add(new RoomAdvice(question.advice_img, question.adviceYes));
            }
        }
        // The closing entry is always appended last, so the list sent is never empty.
        listResponse.add(new RoomAdvice("room_double_wifi", getResources().getString(R.string.network_optimization_result)));
        return listResponse;
    }

    /**
     * Returns true when any shown question was answered yes; the advice screen keeps its default
     * description in that case.
     */
    private Boolean getResult(){
        List<RoomQuestions.Question> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            RoomQuestions.Question question = list.get(i);
            if(question.enabledAnswer){
                return true;
            }
        }
        return false;
    }
    //endregion

    //region listener
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onResponse(RecyclerView.ViewHolder viewHolder, int position, Boolean response) {
        // Answering a question again cuts the list after it and rebuilds the path. For example,
        // with [ROOM, IN_ROOM#0, IN_ROOM#1], changing the ROOM answer removes both IN_ROOM items
        // and appends NOT_IN_ROOM#0.
        RoomQuestions.Question data = adapter.getItem(position);
        data.enabledAnswer = response;
        data.enabledAdvice = true;
        int currentIndex = adapter.getItemPosition(data);
        adapter.removeItemsByIndex(currentIndex+1);
        advices.setVisibility(View.GONE);
        if(data.name.equals(STEP_ROOM)){
            addQuestion(0, (response? roomQuestions.getQuestions(STEP_IN_ROOM) : roomQuestions.getQuestions(STEP_NOT_IN_ROOM)));
        }
        else{
            RoomQuestions.Questions questions = roomQuestions.getQuestions(data.name);
            // In a group of 3, answering index 1 gives 2 < 3, so index 2 is added. Answering index
            // 2 gives 3, which is not < 3, so the code moves past the group.
            if(questions.getIndex(data)+1 < questions.count()){
                addQuestion(questions.getIndex(data)+1, questions);
            }
            else{
                // The end of an IN_ROOM or NOT_IN_ROOM group leads to the room-type group. The end
                // of any other group shows the advices button.
                if(data.name.equals(STEP_IN_ROOM) || data.name.equals(STEP_NOT_IN_ROOM)){
                    addQuestion(0, roomQuestions.getQuestions(selectedType));
                }else {
                    advices.setVisibility(View.VISIBLE);
                }
            }
        }

        // The scroll is posted so it happens after layout includes the appended question.
        layoutScroll.post(new Runnable() {
            @Override
            public void run() {
                layoutScroll.scrollTo(0, layoutScroll.getChildAt(0).getHeight());
            }
        });

    }

    /**
     * Appends the question at the given index of a group. The index must be within the group.
     */
    private void addQuestion(int index,RoomQuestions.Questions questions){
        RoomQuestions.Question question = questions.getItem(index);
        adapter.addItem(question);
    }
    @Override
    public void onShowHideAdvice(RecyclerView.ViewHolder viewHolder, int position) {
        RoomQuestions.Question data = adapter.getItem(position);
        // Only shows or hides this question's advice; its answer and the rest of the list stay as
        // they are.
        data.enabledAdvice = !data.enabledAdvice;
        adapter.notifyDataSetChanged();
    }
    //endregion
}
