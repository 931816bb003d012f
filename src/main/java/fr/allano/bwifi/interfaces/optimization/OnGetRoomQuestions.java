/*
 * Listener receiving RoomQuestions on success; failures arrive as an ExceptionObj through the
 * onError method it inherits.
 */
package fr.allano.bwifi.interfaces.optimization;

import fr.allano.bwifi.interfaces.OnResponseListener;
import fr.allano.bwifi.model.optimization.RoomQuestions;

public interface OnGetRoomQuestions extends OnResponseListener {
    void onResult(RoomQuestions roomQuestions);
}
