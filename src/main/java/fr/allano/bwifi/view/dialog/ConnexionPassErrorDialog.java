package fr.allano.bwifi.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.allano.bwifi.R;
import fr.allano.bwifi.view.LostPasswordActivity;

/**
 * Error dialog with two buttons. The OK button only closes it. The cancel button opens the
 * password assistance screen when a context was given to newInstance.
 */
public class ConnexionPassErrorDialog extends DialogFragment {

    /**
     * This field is static, so every instance shares it. The most recent newInstance call decides
     * the context that all of them use: the application's, so that no screen is kept alive.
     */
    private static Context mContext;

    public static ConnexionPassErrorDialog newInstance(Context context){
        //on passe le context pour plus tard pouvoir lance l'ecran
        // d'assistance mot de passe
        // si context est n'ul alors pas d'assistance mot de passe
        mContext = context != null ? context.getApplicationContext() : null;
        ConnexionPassErrorDialog dialog = new ConnexionPassErrorDialog();
        dialog.setStyle(STYLE_NORMAL, R.style.BwifiDialogTheme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.connexion_pass_error_dialog, container, false);
        Button ok = v.findViewById(R.id.connexion_error_ok_button);
        Button cancel = v.findViewById(R.id.connexion_error_cancel_button);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When newInstance received null, the cancel button does nothing and the dialog
                // stays open.
                if(mContext!=null){
                    //on lance l'ecran d'assistance mot de passe
                    Intent intent = new Intent(mContext, LostPasswordActivity.class);
                    // The fragment starts the activity itself. mContext is only used to build the
                    // Intent.
                    startActivity(intent);
                }
            }
        });

        return v;
    }
}
