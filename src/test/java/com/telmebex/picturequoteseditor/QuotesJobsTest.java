package com.telmebex.picturequoteseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.database.DB_Helper;
import com.database.Quote;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mellabex.utils.UtilsText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class QuotesJobsTest extends JobTest {

	/**
	 * Read when the test object is built, so closeScreens can restore the static quote text that
	 * the editor changes.
	 */
	private final String defaultQuote = UtilsText.TextUpdate;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		// Destroying the quote screens releases their database helpers; the quote is shared state.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		UtilsText.TextUpdate = defaultQuote;
	}

	/** Taps the drawer's category at pos and opens the quote list the editor asks for. */
	private QwotesSubCategoryActivity openCategory(MainQwtActivity a, int pos) {
		// The position and the id are both pos. Drawer position 0 reaches the list as Category_pos
		// 1 (see categoryListsItsQuotes).
		a.mDrawerList.performItemClick(null, pos, pos);
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		// The request code must be backFromText, or the editor would not treat the result as a
		// picked quote.
		assertEquals(a.backFromText, request.requestCode);
		ActivityController<QwotesSubCategoryActivity> c =
				Robolectric.buildActivity(QwotesSubCategoryActivity.class, request.intent).setup();
		// Kept so that closeScreens destroys it and releases its database helper.
		opened.add(c);
		idle();
		return c.get();
	}

	private static List<String> listed(QwotesSubCategoryActivity q) {
		List<String> quotes = new ArrayList<>();
		for (int i = 0; i < q._qwoteAdapter.getCount(); i++) {
			quotes.add(q._qwoteAdapter.getItem(i).getQuote());
		}
		return quotes;
	}

	private static Quote stored(String quote) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DB_Helper helper = OpenHelperManager.getHelper(context, DB_Helper.class);
		try {
			// get(0) throws when no row holds this exact quote text.
			return helper.getQuoteDao().queryForEq("quote", quote).get(0);
		} finally {
			// Every getHelper is paired with a releaseHelper, even when the query fails, so the
			// helper count stays balanced.
			OpenHelperManager.releaseHelper();
		}
	}

	// Job 2: a drawer category opens its list of bundled quotes under its name.
	@Test
	public void categoryListsItsQuotes() {
		MainQwtActivity a = startEditor();
		QwotesSubCategoryActivity q = openCategory(a, 0);
		// The drawer's position 0 arrives as Category_pos 1.
		assertEquals(1, q.getIntent().getIntExtra("Category_pos", 0));
		assertEquals("Faith", ((TextView) q.findViewById(R.id.txt_catname)).getText().toString());
		assertEquals(Arrays.asList(q.FaithArr), listed(q));
	}

	// Job 3: tapping a row marks it selected, closes the list and sets the editor's quote.
	@Test
	public void pickingQuoteSetsEditorText() throws Exception {
		MainQwtActivity a = startEditor();
		QwotesSubCategoryActivity q = openCategory(a, 6);
		String quote = listed(q).get(1);
		// Child 1 is the second visible row. It matches listed(q).get(1) only while the list is at
		// its top.
		q.mellabexListview.getChildAt(1).performClick();
		assertTrue(q.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(q).getResultCode());
		// Robolectric does not deliver activity results, so the list's result is handed to the
		// editor here.
		shadowOf(a).receiveResult(q.getIntent(), Activity.RESULT_OK, shadowOf(q).getResultIntent());
		assertEquals(quote, a.text1.getText().toString());
		assertEquals(1, stored(quote).getSelected());
	}

	private static ToggleButton star(QwotesSubCategoryActivity q, int row) {
		return (ToggleButton) q.mellabexListview.getChildAt(row).findViewById(R.id.toggle_txt);
	}

	// Job 4: the star marks only its quote; Favorite lists exactly the marked ones, also after
	// the list was closed and opened again; unchecking removes it.
	@Test
	public void favouriteStar() throws Exception {
		MainQwtActivity a = startEditor();
		QwotesSubCategoryActivity love = openCategory(a, 5);
		String quote = listed(love).get(2);
		star(love, 2).performClick();
		assertEquals(1, stored(quote).getFavorite_id());
		assertEquals(0, stored(listed(love).get(1)).getFavorite_id());
		// The screens are destroyed and forgotten here, so @After does not destroy them a second
		// time.
		love.onBackPressed();
		closeScreens();
		opened.clear();

		// Position 8 is Favorite. It is read back from the database after the Love screen has
		// closed.
		QwotesSubCategoryActivity favourites = openCategory(a, 8);
		assertEquals(Collections.singletonList(quote), listed(favourites));

		QwotesSubCategoryActivity again = openCategory(a, 5);
		assertTrue(star(again, 2).isChecked());
		star(again, 2).performClick();
		assertEquals(0, stored(quote).getFavorite_id());
		assertEquals(0, openCategory(a, 8)._qwoteAdapter.getCount());
	}

	// Job 4's rule: a row recycled for another quote writes no favourite, and keeps the mark.
	@Test
	public void recycledRowWritesNoFavourite() throws Exception {
		MainQwtActivity a = startEditor();
		QwotesSubCategoryActivity life = openCategory(a, 4);
		ListView list = life.mellabexListview;
		View row = list.getChildAt(0);
		star(life, 0).performClick();
		String first = listed(life).get(0);
		assertEquals(1, stored(first).getFavorite_id());

		// Scrolling hands the row of the first quote to a quote further down, not a favourite.
		life._qwoteAdapter.getView(12, row, list);
		assertEquals(1, stored(first).getFavorite_id());
		assertEquals(0, stored(listed(life).get(12)).getFavorite_id());
		// Scrolling back shows the first quote still marked.
		life._qwoteAdapter.getView(0, row, list);
		assertTrue(((ToggleButton) row.findViewById(R.id.toggle_txt)).isChecked());
	}

	// Job 23: the first helper copies the bundled database; a later helper keeps that file.
	@Test
	public void helperCopiesDatabaseOnceAndKeepsIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DB_Helper first = OpenHelperManager.getHelper(context, DB_Helper.class);
		assertTrue(context.getDatabasePath(DB_Helper.DATABASE_NAME).exists());
		List<Quote> quotes = first.getQuoteDao().queryForAll();
		assertEquals(46, quotes.size());
		// A raw update leaves the app out, so a recopied database would lose this mark.
		first.getQuoteDao().updateRaw("UPDATE quotes SET favorite = 1 WHERE id = ?", String.valueOf(quotes.get(3).getId()));
		// Releasing the only helper closes the database; the next getHelper opens it again.
		OpenHelperManager.releaseHelper();

		DB_Helper second = OpenHelperManager.getHelper(context, DB_Helper.class);
		try {
			List<Quote> favourites = second.getFavorite(1);
			assertEquals(1, favourites.size());
			assertEquals(quotes.get(3).getQuote(), favourites.get(0).getQuote());
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}
