/*
 * Tests the room-by-room Wi-Fi optimization. Rooms are added or preset through RoomApi, tested
 * while a loading layout is shown, then listed with their signal level and rates. Rooms and tests
 * are kept per Wi-Fi network and read back through RoomApi and HistoryTestApi, which each test
 * obtains again with newInstance. The history screen groups the tests by room, shows a limited
 * number of them until expanded, and drops a room once it has no test left. The questionnaire adds
 * one question per answer, and its advice screen receives the advices as a parcelable list in its
 * intent.
 */
package fr.allano.bwifi.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;

import fr.allano.bwifi.AppCase;
import fr.allano.bwifi.R;
import fr.allano.bwifi.api.HistoryTestApi;
import fr.allano.bwifi.api.RoomApi;
import fr.allano.bwifi.model.optimization.RoomAdvice;
import fr.allano.bwifi.model.optimization.RoomNetwork;
import fr.allano.bwifi.start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Room by room: rooms tested on the current Wi-Fi, their history, the questionnaire and its advice.
 */
public class OptimizationTest extends AppCase {

    /**
     * Each info block in a row holds its result in a wifi_info_res text view; this returns that
     * text for the block with the given id.
     */
    private static String value(View row, int infoId) {
        return ((TextView) row.findViewById(infoId).findViewById(R.id.wifi_info_res)).getText().toString();
    }

    /**
     * Waits up to 40000 ms for the loading layout to hide, failing the test otherwise, then takes
     * one more step so the list shows the results.
     */
    private void awaitTested(OptimizationNetworkActivity optimization) {
        assertTrue(host.runUntil(() -> !optimization.findViewById(R.id.loading_layout).isShown(), 40000));
        host.step();
    }

    @Test
    public void aRoomAddedIsTestedKeptForTheWifiAndInTheHistory() {
        OptimizationNetworkActivity optimization = start(OptimizationNetworkActivity.class);
        assertEquals("Bbox-Maison", text(R.id.network_optimization_name));
        click(R.id.network_optimization_add_room_button);
        ((Spinner) dialog().findViewById(R.id.room_type_spinner)).setSelection(1);
        host.step();
        // An empty name takes the room type's label.
        clickText(R.string.room_add);
        // The loading layout shows as soon as the room is added, before its test has run.
        assertTrue(optimization.findViewById(R.id.loading_layout).isShown());
        awaitTested(optimization);

        View room = row(R.id.network_optimization_test_list, 0);
        assertEquals("Chambre", ((TextView) room.findViewById(R.id.wifi_info_text)).getText().toString());
        assertEquals(app.getString(R.string.rssi_level_high), ((TextView) room.findViewById(R.id.wifi_info_res)).getText().toString());
        // "..." stands for a rate not yet measured, so these checks prove the rates were filled
        // in.
        assertNotEquals("...", value(room, R.id.wifi_info_downflow));
        assertNotEquals("...", value(room, R.id.wifi_info_flow_amount));
        assertEquals("1", text(R.id.network_optimization_test_room));

        // Kept for this Wi-Fi: read back from the preferences.
        ArrayList<RoomNetwork> saved = new ArrayList<>(RoomApi.newInstance(app).getList());
        // The saved type is the constant, not the label, and the upload measured during the test
        // is stored with it.
        assertEquals("BEDROOM", saved.get(0).type);
        assertTrue(saved.get(0).upload > 0);

        click(R.id.test_history_button);
        awaitScreen(OptimizationHistoryActivity.class);
        host.step();
        View history = row(R.id.history_list, 0);
        assertEquals("Chambre", ((TextView) history.findViewById(R.id.history_room)).getText().toString());
        assertEquals(app.getString(R.string.history_number_test, 1), ((TextView) history.findViewById(R.id.history_room_tests)).getText().toString());
    }

    @Test
    public void aRoomIsRetestedThenDeletedAfterConfirmation() {
        // Stored at level -80, so the list first shows the low signal label; the retest measures
        // the current -50 and the checks read it from this same object.
        RoomNetwork salon = new RoomNetwork("LIVING_ROOM", "Salon", -80);
        RoomApi.newInstance(app).addRoom(salon);
        OptimizationNetworkActivity optimization = start(OptimizationNetworkActivity.class);
        host.run(100);
        assertEquals(app.getString(R.string.rssi_level_low), ((TextView) row(R.id.network_optimization_test_list, 0).findViewById(R.id.wifi_info_res)).getText().toString());

        row(R.id.network_optimization_test_list, 0).findViewById(R.id.network_optimization_retest_button).performClick();
        awaitTested(optimization);
        assertEquals(-50, salon.level);
        assertTrue(salon.download > 0);
        // The retest also adds one entry to the history.
        assertEquals(1, HistoryTestApi.newInstance(app).getList().size());

        row(R.id.network_optimization_test_list, 0).findViewById(R.id.network_optimization_delete_button).performClick();
        host.step();
        // Cancelling keeps the room; only the confirm button removes it, after which the room
        // counter text reads 0.
        clickText(R.string.network_optimization_delete_cancel);
        assertEquals(1, RoomApi.newInstance(app).getRoomCount());
        row(R.id.network_optimization_test_list, 0).findViewById(R.id.network_optimization_delete_button).performClick();
        host.step();
        clickText(R.string.network_optimization_delete_valid);
        assertEquals(0, RoomApi.newInstance(app).getRoomCount());
        assertEquals("0", text(R.id.network_optimization_test_room));
    }

    @Test
    public void eachWifiKeepsItsOwnRoomsAndHistory() {
        RoomApi.newInstance(app).addRoom(new RoomNetwork("LIVING_ROOM", "Salon", -50));
        HistoryTestApi.newInstance(app).addTest(new RoomNetwork("LIVING_ROOM", "Salon", -50));
        // The phone moves to another network, with its own rooms and tests.
        Host.setWifi(true, "Voisin", -60);
        // Changing the network id as well as the name gives an empty room list; switching back to
        // the first network brings back only its own room and test.
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setNetworkId(2);
        assertEquals(0, RoomApi.newInstance(app).getRoomCount());
        RoomApi.newInstance(app).addRoom(new RoomNetwork("KITCHEN", "Cuisine", -60));
        HistoryTestApi.newInstance(app).addTest(new RoomNetwork("KITCHEN", "Cuisine", -60));

        Host.setWifi(true, "Bbox-Maison", -50);
        assertEquals("Salon", RoomApi.newInstance(app).getList().get(0).name);
        assertEquals(1, RoomApi.newInstance(app).getRoomCount());
        assertEquals(1, HistoryTestApi.newInstance(app).getList().size());
    }

    @Test
    public void historyShowsMoreOrLessAndDeletesATestAfterConfirmation() {
        HistoryTestApi history = HistoryTestApi.newInstance(app);
        // Three tests of one room, one hour apart, with levels -60 to -62 and downloads 20, 21 and
        // 22.
        for (int i = 0; i < 3; i++) {
            RoomNetwork test = new RoomNetwork("KITCHEN", "Cuisine", -60 - i);
            test.timestamp = 1500000000L + i * 3600;
            test.id = i;
            test.download = 20 + i;
            history.addTest(test);
        }
        start(OptimizationHistoryActivity.class);
        host.step();
        View room = row(R.id.history_list, 0);
        RecyclerView tests = room.findViewById(R.id.history_test_list);
        // Only two of the three tests are listed before the more button is pressed.
        assertEquals(2, tests.getAdapter().getItemCount());
        // Newest first.
        assertEquals("22.0", ((TextView) ((RecyclerView) room.findViewById(R.id.history_test_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_download)).getText().toString());
        room.findViewById(R.id.history_more_button).performClick();
        host.step();
        // The row is looked up again after each click, as the list's views may be rebound.
        room = row(R.id.history_list, 0);
        assertEquals(3, ((RecyclerView) room.findViewById(R.id.history_test_list)).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.history_less), ((TextView) room.findViewById(R.id.history_more_button)).getText().toString());
        room.findViewById(R.id.history_more_button).performClick();
        host.step();
        room = row(R.id.history_list, 0);
        assertEquals(2, ((RecyclerView) room.findViewById(R.id.history_test_list)).getAdapter().getItemCount());

        ((RecyclerView) room.findViewById(R.id.history_test_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_delete_button).performClick();
        host.step();
        clickText(R.string.network_optimization_delete_valid);
        room = row(R.id.history_list, 0);
        // After one deletion two tests remain, so the plural count text shows 2 and the more
        // button is hidden.
        assertEquals(app.getString(R.string.history_number_tests, 2), ((TextView) room.findViewById(R.id.history_room_tests)).getText().toString());
        assertFalse(room.findViewById(R.id.history_more_button).isShown());
        // The stored entry for the room counts 2 tests as well.
        assertEquals(2, history.getList().get(0).count());

        // Deletes the two remaining tests, each through the first row and a confirmation.
        for (int i = 0; i < 2; i++) {
            room = row(R.id.history_list, 0);
            ((RecyclerView) room.findViewById(R.id.history_test_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.history_delete_button).performClick();
            host.step();
            clickText(R.string.network_optimization_delete_valid);
        }
        // The room left with no test is gone.
        assertEquals(0, ((RecyclerView) host.top().findViewById(R.id.history_list)).getAdapter().getItemCount());
        assertTrue(shows(R.string.history_empty));
    }

    /**
     * Starts the questionnaire for the room type passed in the intent, and waits until the first
     * question is listed.
     */
    private OptimizationRoomQuestionActivity questionnaire(String type) {
        Intent intent = new Intent(app, OptimizationRoomQuestionActivity.class);
        intent.putExtra(OptimizationRoomQuestionActivity.TYPE, type);
        OptimizationRoomQuestionActivity questions = start(intent);
        await(() -> ((RecyclerView) questions.findViewById(R.id.room_optimization_list)).getAdapter().getItemCount() == 1);
        return questions;
    }

    /**
     * Taps yes or no in the question at the given position, then steps so the list adds the next
     * question or drops the later ones.
     */
    private void answer(int position, boolean yes) {
        row(R.id.room_optimization_list, position).findViewById(yes ? R.id.optimization_rep_yes : R.id.optimization_rep_no).performClick();
        host.step();
    }

    private int questionCount() {
        return ((RecyclerView) host.top().findViewById(R.id.room_optimization_list)).getAdapter().getItemCount();
    }

    @Test
    public void theQuestionnaireEndsOnTheAdviceOfEachYes() {
        OptimizationRoomQuestionActivity questions = questionnaire("KITCHEN");
        // The title appends the type's label to the room string: KITCHEN shows as Cuisine.
        assertEquals(app.getString(R.string.network_optimization_room) + " Cuisine", questions.getSupportActionBar().getTitle());
        answer(0, true);
        answer(1, true);
        answer(2, false);
        answer(3, false);
        // After four answers there are five questions, and the advice button stays hidden until
        // the fifth is answered.
        assertEquals(5, questionCount());
        assertFalse(questions.findViewById(R.id.room_optimization_advices).isShown());
        answer(4, true);
        assertTrue(questions.findViewById(R.id.room_optimization_advices).isShown());
        click(R.id.room_optimization_advices);

        OptimizationRoomAdvicesActivity advices = awaitScreen(OptimizationRoomAdvicesActivity.class);
        host.step();
        ArrayList<RoomAdvice> list = advices.getIntent().getParcelableArrayListExtra(OptimizationRoomAdvicesActivity.RESPONSE_EXTRA);
        // Three yes answers give three advices in the order the questions were asked; the first
        // and third pictures are checked.
        assertEquals(3, list.size());
        assertEquals("advice_box_position", list.get(0).pict);
        assertEquals("room_double_wifi", list.get(2).pict);
        assertTrue(shows(R.string.network_optimization_advice_desc));
        assertTrue(shows(list.get(1).desc));
    }

    @Test
    public void changingAnAnswerDropsTheQuestionsAfterItAndNoYesEndsOnTheOkText() {
        questionnaire("BATHROOM");
        answer(0, true);
        answer(1, false);
        // Yes then no gives three questions; answering the first again with no leaves two, because
        // the answers after it are dropped.
        assertEquals(3, questionCount());
        // Not in the box's room after all: the path changes.
        answer(0, false);
        assertEquals(2, questionCount());
        answer(1, false);
        answer(2, false);
        answer(3, false);
        // Four no answers give four questions, and the advice screen then shows the ok text
        // instead of advice.
        assertEquals(4, questionCount());
        click(R.id.room_optimization_advices);
        awaitScreen(OptimizationRoomAdvicesActivity.class);
        host.step();
        assertTrue(shows(R.string.network_optimization_advice_desc_ok));
        assertTrue(shows(R.string.network_optimization_result));
    }
}
