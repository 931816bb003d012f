/*
 * Help screen for the Bbox account password. It reads the TITLE extra for the action bar, tracks
 * the page and renders its second description from HTML. One button opens LostPasswordActivity to
 * create a password, and the other opens ConnexionFormActivity with the same title.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.utils.XitiUtils;

/**
 * Activité d'aide à la création du mot de passe du compte Bbox
 */
public class ConnexionHelpActivity extends BaseActivity {

    public static final String TITLE = "title";

    private int mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connexion_help_activity);
        // getExtras() is dereferenced, so the screen must be started with extras; a missing TITLE
        // key yields 0.
        mTitle = getIntent().getExtras().getInt(TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Track
        XitiUtils.sendPage(ConnexionHelpActivity.this, R.string.xiti_authentification_help);

        Button createBboxPass = findViewById(R.id.create_bbox_pass_button);
        createBboxPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCreateBboxPass();
            }
        });

        Button loginBboxPass = findViewById(R.id.login_bbox_pass_button);
        loginBboxPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLoginBboxPass();
            }
        });

        // Texte 2 au format HTML
        TextView desc = findViewById(R.id.connexion_home_desc2);
        // The resource is parsed as HTML so that its markup displays as formatting instead of
        // literal tags.
        desc.setText(Html.fromHtml(getResources().getString(R.string.connexion_home_desc2)));

    }

    private void goCreateBboxPass() {
        // Creating a password opens the same screen as the form's forgotten-password button.
        Intent intent = new Intent(this, LostPasswordActivity.class);
        startActivity(intent);
    }

    private void goLoginBboxPass() {
        Intent intent = new Intent(this, ConnexionFormActivity.class);
        // The title is passed back so that the form keeps the heading it was opened with.
        intent.putExtra(ConnexionFormActivity.TITLE, mTitle);
        startActivity(intent);
    }

}
