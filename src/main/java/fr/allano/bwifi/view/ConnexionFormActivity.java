/*
 * Password form for opening a session. A non-empty input sends a CreateSession request. Success
 * finishes the form and opens the intent from HomeActivity.getSelectedIntent. Failure shows a
 * retry delay when the account is blocked, or opens an error dialog otherwise. The TITLE extra
 * sets the action bar title and is passed on to the help screen.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.task.user.CreateSession;
import fr.allano.bwifi.utils.XitiUtils;
import fr.allano.bwifi.view.dialog.ConnexionPassErrorDialog;
import fr.allano.bwifi.widget.ButtonLoaderView;
import fr.allano.bwifi.widget.ClearableEditText;

/**
 * Form de connexion du mot de passe
 */
public class ConnexionFormActivity extends BaseActivity {

    private static final String ERROR_DIALOG_ID = "error_dialog";
    public static final String TITLE = "title";

    private int mTitle;

    private ClearableEditText bboxPass;
    private TextView passError;
    private ButtonLoaderView valid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connexion_form_activity);
        // getExtras() is dereferenced, so the form must be started with extras; a missing TITLE
        // key yields 0.
        mTitle = getIntent().getExtras().getInt(TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Track
        XitiUtils.sendPage(ConnexionFormActivity.this, R.string.xiti_authentification);
            
        bboxPass = findViewById(R.id.bbox_pass_input);
        passError = findViewById(R.id.wifi_pass_error);
        valid = findViewById(R.id.connexion_valid_button);
        valid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validForm();
            }
        });

        Button forgotten = findViewById(R.id.forgotten_password_button);
        forgotten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLostPassword();
            }
        });

        Button passHelp = findViewById(R.id.pass_help_button);
        passHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPassHelp();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden on every resume so that an error from an earlier attempt is gone after returning
        // from the help or lost-password screens.
        passError.setVisibility(View.GONE);
    }

    private void validForm() {
        if (bboxPass.getText().length() > 0) {
            // Disabled while the request runs. It is re-enabled only on error, because success
            // finishes the activity.
            valid.setEnabled(false);
            passError.setVisibility(View.GONE);
            new CreateSession(ConnexionFormActivity.this, new OnResultListener() {
                @Override
                public void onError(ExceptionObj e) {
                    // Track
                    XitiUtils.sendPage(ConnexionFormActivity.this, R.string.xiti_authentification_ko);

                    if(e.code == ExceptionObj.BLOCKED){
                        // Requires the retry header with an integer first value; otherwise get(0)
                        // or parseInt throws.
                        String retryAfter = e.headers.get(ExceptionObj.HEADER_RETRY).get(0);
                        // With a header value of 300: 300 / 120 = 2 by integer division, plus 2
                        // gives 4. Both 4 and the raw 300 fill the message.
                        int retry = (Integer.parseInt(retryAfter)/120)+2;
                        passError.setText(getString(R.string.api_too_many_request_error,String.valueOf(retry), retryAfter));
                    }else{
                        // Errors other than 429 open the error dialog, tagged ERROR_DIALOG_ID.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ConnexionPassErrorDialog errorDialog = ConnexionPassErrorDialog.newInstance(ConnexionFormActivity.this);
                        errorDialog.show(ft, ERROR_DIALOG_ID);
                    }
                    // Reached from both error branches; outside the blocked case the text is
                    // whatever passError last held.
                    passError.setVisibility(View.VISIBLE);
                    valid.setEnabled(true);

                }

                @Override
                public void onResult(Response result) {
                    // Track
                    XitiUtils.sendPage(ConnexionFormActivity.this, R.string.xiti_authentification_ok);

                    goRedirect();
                }
            }).sendRequest(bboxPass.getText().toString(), "1");
        } else {
            // Empty input sends no request and only shows the required-password message.
            passError.setText(R.string.password_required);
            passError.setVisibility(View.VISIBLE);
        }
    }

    private void goLostPassword() {
        Intent intent = new Intent(this, LostPasswordActivity.class);
        startActivity(intent);
    }

    private void goPassHelp() {
        Intent intent = new Intent(this, ConnexionHelpActivity.class);
        // Forwards the title so that the help screen, and the form it can reopen, show the same
        // heading.
        intent.putExtra(ConnexionHelpActivity.TITLE, mTitle);
        startActivity(intent);
    }

    private void goRedirect(){
        // The form is finished so that back from home does not return to it.
        startActivity(HomeActivity.getSelectedIntent());
        finish();
    }

}
