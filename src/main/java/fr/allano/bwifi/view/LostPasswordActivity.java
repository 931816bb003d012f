/*
 * Takes the box through password recovery in three layouts, and showStep shows one of them at a
 * time. startRecovery asks the box to begin, then a polling loop (refreshThread posted on
 * refreshhandler) reads the recovery state until it carries a session cookie or the countdown
 * ends. verifyPincode and onResume only restart that same loop. A visible verify layout is the
 * shared "waiting for proof" flag, tested by onResume and by each poll answer. resetPassword then
 * sends the new password together with the cookie the loop stored.
 */
package fr.allano.bwifi.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.interfaces.OnResultListener;
import fr.allano.bwifi.interfaces.user.OnGetPasswordRecovery;
import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;
import fr.allano.bwifi.model.user.PasswordRecovery;
import fr.allano.bwifi.task.user.GetPasswordRecovery;
import fr.allano.bwifi.task.user.ResetPassword;
import fr.allano.bwifi.task.user.StartsRecoveryPassword;
import fr.allano.bwifi.task.user.VerifyPasswordRecoveryPincode;
import fr.allano.bwifi.widget.ButtonLoaderView;
import fr.allano.bwifi.widget.ClearableEditText;
import fr.allano.bwifi.widget.CountdownDrawerView;
import fr.allano.bwifi.widget.SecurityLevelView;

/**
 * Création ou récupération du mot de passe de la Bbox, en trois étapes : la récupération est
 * lancée ; l'utilisateur prouve sa présence (bouton de la Bbox ou code) avant la fin du compte à
 * rebours, et la Bbox rend alors une session ; le nouveau mot de passe est enregistré avec cette
 * session, puis l'utilisateur va à la fonction qu'il avait choisie.
 */
public class LostPasswordActivity extends BaseActivity {

    /**
     * The recovery method for which the user types a code; any other method value shows the
     * box-button instruction instead.
     */
    private static final String METHOD_PINCODE = "pincode";

    private View startLayout, verifyLayout, newLayout;
    private TextView startText, method;
    private Button start;
    private CountdownDrawerView countdown;
    private ClearableEditText pincode, newPassword;
    private SecurityLevelView securityLevel;
    private ButtonLoaderView save;

    /**
     * The session cookie the box gives once the recovery is proven.
     */
    private String mCookieSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lost_password_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.lost_password_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        startLayout = findViewById(R.id.lost_password_start_layout);
        verifyLayout = findViewById(R.id.lost_password_verify_layout);
        newLayout = findViewById(R.id.lost_password_new_layout);
        startText = findViewById(R.id.lost_password_start_text);
        method = findViewById(R.id.lost_password_method);
        countdown = findViewById(R.id.lost_password_countdown);
        pincode = findViewById(R.id.lost_password_pincode_input);
        newPassword = findViewById(R.id.lost_password_new_input);
        securityLevel = findViewById(R.id.lost_password_security);
        save = findViewById(R.id.lost_password_new_button);

        start = findViewById(R.id.lost_password_start_button);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecovery();
            }
        });

        Button validPincode = findViewById(R.id.lost_password_pincode_button);
        validPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPincode();
            }
        });

        // Hiding the verify layout here also makes any poll answer already in flight return early
        // in getPasswordRecovery, so it cannot reopen the steps.
        countdown.setOnCountdownListener(new CountdownDrawerView.OnCountdownListener() {
            @Override
            public void onCountDownComplete() {
                // Too late: the recovery must be started again.
                refreshhandler.removeCallbacks(refreshThread);
                startText.setText(R.string.lost_password_expired);
                start.setText(R.string.lost_password_restart);
                showStep(startLayout);
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The strength gauge follows every edit, including a clear made with the field's
                // icon.
                securityLevel.passwordStrength(s.toString());
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        // Reads the recovery state until the box gives a session.
        refreshThread = new Runnable() {
            @Override
            public void run() {
                getPasswordRecovery();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stopped the polling: it goes on while the recovery waits for its proof.
        if (verifyLayout.getVisibility() == View.VISIBLE) {
            // Removing first keeps a single chain: each reading posts the next one, so running
            // without the removal would add a second chain beside one still pending.
            refreshhandler.removeCallbacks(refreshThread);
            refreshThread.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's listener changes this activity's views, so it is stopped along with the
        // activity.
        countdown.stop();
    }

    /**
     * Only the given layout stays visible. The verify layout's visibility is what onResume and the
     * poll answers read as the waiting state.
     */
    private void showStep(View step) {
        startLayout.setVisibility(step == startLayout ? View.VISIBLE : View.GONE);
        verifyLayout.setVisibility(step == verifyLayout ? View.VISIBLE : View.GONE);
        newLayout.setVisibility(step == newLayout ? View.VISIBLE : View.GONE);
    }

    private void startRecovery() {
        // Disabled while the request runs so that a second tap cannot start a second recovery;
        // both outcomes enable it again.
        start.setEnabled(false);
        new StartsRecoveryPassword(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                start.setEnabled(true);
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response response) {
                start.setEnabled(true);
                // The countdown of an earlier attempt is stopped and the code field is emptied, so
                // a restart begins blank; the first reading then starts the countdown with the
                // box's expiry.
                countdown.stop();
                pincode.setText("");
                showStep(verifyLayout);
                // Reads at once, replacing any poll still pending from before.
                refreshhandler.removeCallbacks(refreshThread);
                refreshThread.run();
            }
        }).sendRequest();
    }

    private void getPasswordRecovery() {
        new GetPasswordRecovery(this, new OnGetPasswordRecovery() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(PasswordRecovery recovery) {
                // A late answer after the countdown ended or the proof was given is dropped.
                if (recovery == null || verifyLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // A non-empty cookie means the proof was given. It is kept for resetPassword, the
                // countdown stops and the new-password step shows, and no next poll is posted,
                // which ends the loop.
                if (!recovery.cookieSession.equals("")) {
                    mCookieSession = recovery.cookieSession;
                    countdown.stop();
                    showStep(newLayout);
                    return;
                }
                // Otherwise the box is still waiting, and the instruction shown matches its
                // method: code entry for "pincode", the box button for anything else.
                method.setText(METHOD_PINCODE.equals(recovery.method) ? R.string.lost_password_method_pincode : R.string.lost_password_method_button);
                // Only the first reading of an attempt starts the countdown, so later readings do
                // not reset it to the expiry.
                if (!countdown.isStarted()) {
                    countdown.start(recovery.expires);
                }
                // The loop continues only here, so an error answer (onError posts nothing) stops
                // the polling until onResume or a code check runs it again.
                refreshhandler.postDelayed(refreshThread, TIME_TO_REFRESH);
            }
        }).sendRequest();
    }

    /**
     * A rejected code only shows the error; the countdown and the pending poll go on.
     */
    private void verifyPincode() {
        new VerifyPasswordRecoveryPincode(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response response) {
                // The box gives the session on the next reading of the recovery state.
                refreshhandler.removeCallbacks(refreshThread);
                refreshThread.run();
            }
        }).sendRequest(pincode.getText().toString());
    }

    private void resetPassword() {
        // Re-enabled only on error, because success leaves this screen.
        save.setEnabled(false);
        new ResetPassword(this, new OnResultListener() {
            @Override
            public void onError(ExceptionObj exceptionObj) {
                save.setEnabled(true);
                setError(exceptionObj);
            }

            @Override
            public void onResult(Response response) {
                // Logged in with the new password: on to the feature the user had chosen.
                startActivity(HomeActivity.getSelectedIntent());
                finish();
            }
        }).sendRequest(newPassword.getText().toString(), mCookieSession);
    }
}
