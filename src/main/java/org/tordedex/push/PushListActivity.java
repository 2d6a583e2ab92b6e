/*
 * Hosts the push history screen. It builds a bare FrameLayout container in code, adds a new
 * PushHistoryFragment to it and starts its content load. The activity closes when the action bar's
 * home button is pressed.
 */
package org.tordedex.push;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.tordedex.BaseFragment;
import org.tordedex.R;

public class PushListActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state stops the framework from restoring old
        // fragments, so each creation adds exactly one fresh history fragment.
        super.onCreate(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        FrameLayout layout = new FrameLayout(this);
        // The container needs an id so that the fragment transaction can attach to it.
        layout.setId(R.id.container);
        setContentView(layout);

        BaseFragment historyFragment = new PushHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, historyFragment).commit();
        historyFragment.loadContent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the platform home id and the app's own R.id.home end the activity; the switch then
        // falls through to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
