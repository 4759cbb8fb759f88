/*
 * Sets up a toolbar titled "Tag Details" with an up arrow and puts one DetailsFragment into the
 * fragment container. Tapping the up arrow finishes the screen, and any other menu item goes to
 * the default handling.
 */
package melretix.route.globle.addressfinder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Hosts DetailsFragment, the form of a new tag or of the entry being edited.
 */
public class ActivityNewTag extends AppCompatActivity {

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tag);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Tag Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on a fresh creation: after a re-creation the fragment manager restores the fragment
        // it already held, and adding again would stack a second form on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new DetailsFragment()).commit();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this screen, so the screen beneath shows again as it was
            // rather than being started anew.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
