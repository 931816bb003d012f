/*
 * Shows a themed dialog with a room-type spinner and an optional name field, and reports the
 * chosen room to a registered listener. newInstance applies the dialog style. onCreateView binds
 * the views, sends the add button to saveRoom, and makes the close button a plain dismiss. The
 * host should call setOnAddRoomListener before the user taps add: saveRoom reads mListener at that
 * moment and drops the result without notice when it is null.
 */
package fr.allano.bwifi.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import fr.allano.bwifi.R;
import fr.allano.bwifi.widget.ClearableEditText;

public class RoomDialog extends DialogFragment {

    private ClearableEditText roomName;
    private Spinner roomType;

    public static RoomDialog newInstance(){
        RoomDialog dialog = new RoomDialog();
        dialog.setStyle(STYLE_NORMAL, R.style.BwifiDialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.room_dialog, container, false);
        roomType = v.findViewById(R.id.room_type_spinner);
        roomName = v.findViewById(R.id.room_name_input);
        Button addRoom = v.findViewById(R.id.add_room_button);
        Button close = v.findViewById(R.id.add_new_room_close_button);

        //Set listeners

        addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRoom();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return v;
    }

    private OnAddRoomListener mListener;

    public void setOnAddRoomListener(OnAddRoomListener listener){
        mListener = listener;
    }

    public interface OnAddRoomListener {
        void onAddRoom(String roomType, String roomName);
    }

    /**
     * The selected spinner row id is used directly as an index into room_id_arrays, so the spinner
     * entries must be in the same order as that array. The name falls back to the spinner's shown
     * label when the field is left empty, and the dialog is dismissed whether or not a listener is
     * set.
     */
    private void saveRoom(){
        int typeId = (int)roomType.getSelectedItemId();
        String[] roomIds = getResources().getStringArray(R.array.room_id_arrays);
        String type = roomIds[typeId];
        String name = roomName.getText().toString().equals("")? roomType.getSelectedItem().toString() : roomName.getText().toString();

        if (mListener!=null) {
            mListener.onAddRoom(type, name);
        }

        dismiss();


    }
}
