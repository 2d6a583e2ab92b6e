/*
 * Search screen: an always-expanded SearchView in the action bar drives a retained
 * SearchTabsFragment that has four result tabs. Typing only stores the draft text. Submitting
 * stores the keyword, which the result fragments read back through getKeyword, then reloads the
 * current tab and hides the keyboard. Collapsing the search view closes the activity with a fade.
 */
package org.tordedex.search;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.cache.CacheStore;

import org.tordedex.R;

public class SearchActivity extends ActionBarActivity implements
        MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {

    private SearchView searchView;

    /**
     * Keeps the typed text so that onCreateOptionsMenu can put it back into the newly built
     * SearchView.
     */
    private String draftQuery;
    /**
     * Null until the first submit; while it is null the search fragments add no key and so do not
     * load.
     */
    private String keyword;

    private SearchTabsFragment tabsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the tabs are added anew, not restored on top of themselves
        getSupportActionBar().setIcon(R.drawable.ic_actionbar);

        FrameLayout layout = new FrameLayout(this);
        // Id 1 marks the container that the tabs fragment is added to in the transaction below.
        layout.setId(1);
        setContentView(layout);

        tabsFragment = new SearchTabsFragment();
        // Retaining the instance keeps the tabs fragment across configuration changes.
        tabsFragment.setRetainInstance(true);
        getSupportFragmentManager().beginTransaction().add(1, tabsFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 设置1: 搜索按钮, 提示信息, 搜索图标等
        MenuItem searchItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE,
                "");

        searchView = new SearchView(this);
        MenuItemCompat.setActionView(searchItem, searchView);
        // COLLAPSE_ACTION_VIEW together with expandActionView opens the search field at once.
        // Collapsing it later reaches onMenuItemActionCollapse, which closes the screen.
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        MenuItemCompat.expandActionView(searchItem);

        // Setting the magnifier icon to 0×0 hides it while it stays in the layout.
        View icon = searchView.findViewById(R.id.search_mag_icon);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = 0;
        params.height = 0;
        icon.setLayoutParams(params);

        TextView textView = (TextView) searchView
                .findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);

        SpannableString hint = new SpannableString(
                getString(R.string.search_hint));
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_action_search);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Scales the icon to 4/5 of the bitmap: (w / 5) << 2 is (w / 5) * 4 with integer division,
        // so a 48 px bitmap gives 9 * 4 = 36 px.
        drawable.setBounds(0, 0, (bitmap.getWidth() / 5) << 2,
                (bitmap.getHeight() / 5) << 2);
        // Alpha 0xdd (221 of 255) matches the alpha of the hint colour set below.
        drawable.setAlpha(0xdd);
        // The image span covers only the first character of the hint, and the icon is drawn in its
        // place.
        hint.setSpan(new ImageSpan(drawable), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 0xddffffff is white at the same 0xdd alpha as the icon.
        hint.setSpan(new ForegroundColorSpan(0xddffffff), 0, hint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHint(hint);
        textView.requestFocus();

        // Restores the draft text without submitting it.
        searchView.setQuery(draftQuery, /* submit= */false);
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // The fade transition is set just before finish, so leaving search fades out.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        draftQuery = newText;
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        keyword = query;
        // keyword has to be set before refreshResults because the reload reads it back through
        // getKeyword.
        tabsFragment.refreshResults();
        CacheStore.hideKeyboard(this);
        return true;
    }

    public final String getKeyword() {
        return keyword;
    }
}
