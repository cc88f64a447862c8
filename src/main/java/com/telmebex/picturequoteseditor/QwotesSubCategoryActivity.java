/*
 * Lists the quotes of one category, read through an ORMLite Quote DAO, with a favorite toggle on
 * each row. Tapping a row writes selected_id 1 for that quote's text, leaves the text in
 * UtilsText.TextUpdate and finishes with RESULT_OK. onCreate gets the helper, calls
 * createdatabase, obtains the DAO, then loads QwoteList; a Category_pos above 8 loads the helper's
 * favorites and lower values filter on category_id. getQwoteQ copies the loaded rows into the list
 * that backs QwoteAdapter, whose toggles write the favorite column through UpdateFav. The helper
 * obtained from OpenHelperManager is released in onDestroy.
 */
package com.telmebex.picturequoteseditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.database.DB_Helper;
import com.database.Quote;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mellabex.utils.UtilsText;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QwotesSubCategoryActivity extends Activity implements OnClickListener{

	ListView mellabexListview;
	LinearLayout ll_slider_mellabex_listview,content_listview_;
	ImageButton Ib_back;
	TextView txt1,catName;
	public static int backFromText = 123;
	public static int itemLastSelectedPosition = 0;
	public static int counter = 0;
	private View currentSelectedView;
	final String[] FaithArr = {
			"Faith is taking the first step even when you don't see the whole staircase.",
			"God always takes the simplest way.",
			"That deep emotional conviction of the presence of a superior reasoning power, which is revealed in the incomprehensible universe, forms my idea of God.",
			"If patience is worth anything, it must endure to the end of time. And a living faith will last in the midst of the blackest storm.",
			"Doubt is a pain too lonely to know that faith is his twin brother.",
			"God didn't make a mistake when He made you. You need to see yourself as God sees you.",
			"Every tomorrow has two handles. We can take hold of it with the handle of anxiety or the handle of faith." };
	int cat_id;  int pos;
	
	ArrayAdapter<String> mMellabexQwoteAdapter = null;
	private Boolean firstTimeStartup = true;
	/**
	 * Set lazily by getHelper and cleared in onDestroy after release, so it is non-null only
	 * between those points.
	 */
	private DB_Helper databaseHelper = null;
	/**
	 * Obtained once in onCreate; UpdateFav and UpdateSelected use this field directly rather than
	 * going through getHelper.
	 */
	private Dao<Quote, Integer> _QuoteDao;
	/**
	 * If the query in the open-database branch throws, this keeps the empty list created just
	 * before it, and the screen shows no rows.
	 */
	List<Quote> QwoteList = null;
	QwoteAdapter _qwoteAdapter = null;
	Quote _Q;
	ArrayList<String>Qwote_get_arr;
	/**
	 * Built by getQwoteQ; this same list is handed to the adapter constructor and again to
	 * ChangeList.
	 */
	ArrayList<Quote>Qwote_get_Q_arr;
	private ArrayList<Quote> itemsQuote;
	private GenericRawResults<String[]> result;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qwote_listview_slider_view);

		ll_slider_mellabex_listview = (LinearLayout) findViewById(R.id.ll_slider_mellabex_listview);
		content_listview_ = (LinearLayout) findViewById(R.id.content_listview_);
		mellabexListview = (ListView) findViewById(R.id.kwotes_list);
		
		txt1 = (TextView) findViewById(R.id.txt1);
		txt1.setVisibility(View.GONE);
		Ib_back = (ImageButton) findViewById(R.id.ib_back_);

		Ib_back.setOnClickListener(this);

		catName=(TextView)findViewById(R.id.txt_catname);
		String cat_Name=getIntent().getStringExtra("Category_name");
		Log.d("DB","get cat name: "+cat_Name);
		catName.setText(cat_Name);

		try {
			// Called first so that databaseHelper, which the next line reads directly, is already
			// set.
			getHelper();
			databaseHelper.createdatabase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {

			_QuoteDao =getHelper().getQuoteDao();
			Log.d("DB", "# isTableExists :"+_QuoteDao.isTableExists() +"\n isUpdatable:- "+_QuoteDao.isUpdatable());

		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("DB", "_QuoteDao_errror:"+ e.getErrorCode());
		}

		try {
			// When the helper reports open, rows are filtered by category; otherwise every quote
			// is loaded.
			if(databaseHelper.isOpen()){
				cat_id= getIntent().getIntExtra("Category_pos", 0);
				Log.d("DB", "cat_id: "+cat_id);
				Log.d("DB","db Is open!!!");
				QwoteList = new ArrayList<Quote>();

				// Category ids 0 to 8 filter on the category_id column; 9 or more, for example 9,
				// take the helper's getFavorite(1) list instead.
				if(cat_id>8){
					QwoteList=	getHelper().getFavorite(1);
				}
				else{
					QwoteList= _QuoteDao.queryBuilder().where().eq("category_id",cat_id).query();
					Log.d("DB", "table DB size***:"+QwoteList.size());
				}
			}
			else{
				Log.d("DB","db is close !!!!");
				QwoteList = _QuoteDao.queryForAll();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("DB", "_QuoteList_error:"+e.getErrorCode());
		}

		// getQwoteQ fills Qwote_get_Q_arr here, so the ChangeList call two lines down passes the
		// same list again and only triggers a redraw.
		_qwoteAdapter = new QwoteAdapter(this,R.layout.qwote_raw_list_item,getQwoteQ());

		mellabexListview.setAdapter(_qwoteAdapter);
		mellabexListview.invalidateViews();
		_qwoteAdapter.ChangeList(Qwote_get_Q_arr);

	}
	////--------------------getQwoteQ()--------------------/////
	private ArrayList<Quote> getQwoteQ() {
		Qwote_get_Q_arr = new ArrayList<Quote>();
		for (int pos = 0; pos < QwoteList.size(); pos++) {
			// Each copy carries the quote text, favorite id and selected value, which are the
			// three fields getView reads.
			_Q = new Quote(QwoteList.get(pos).getQuote(), QwoteList.get(pos).getFavorite_id(), QwoteList.get(pos).getSelected());
			Log.d("DB","#Q:"+QwoteList.get(pos).getSelected());
			Qwote_get_Q_arr.add(_Q);
		}
		return Qwote_get_Q_arr;
	}
	////--------------------getQwoteStr()--------------------/////
	private ArrayList<String> getQwoteStr() {
		Qwote_get_arr = new ArrayList<String>();
		for (int pos = 0; pos < QwoteList.size(); pos++) {
			String s = QwoteList.get(pos).getQuote();
			Qwote_get_arr.add(s);

		}
		return Qwote_get_arr;

	}
	///-----------------getHelper()--------------------------------------
	public DB_Helper getHelper() {
		// Repeated calls return the same helper until onDestroy clears the field.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DB_Helper.class);
			// Forces the underlying SQLite database to open now instead of on first query.
			databaseHelper.getWritableDatabase();
		}
		return databaseHelper;
	}
	
	//-------------------OnClickListener---------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back_:
			onBackPressed();
			break;

		default:
			break;

		}
	}


	@Override
	protected void onDestroy() {
		// Release happens after super.onDestroy; ORMLite pairs each getHelper with one
		// releaseHelper, and nulling the field makes a later getHelper fetch a fresh instance.
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	/**Method to add to favorite list*/
	public void addFavorite(Quote f) {
		// createOrUpdate inserts the row when its id is not yet stored and updates it otherwise;
		// any failure is only printed.
		try {
			f.setFavorite_id(1);
			getHelper().getQuoteDao().createOrUpdate(f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**Method to remove item from favorite list*/
	public void delFavorite(Quote f){
		try {
			// update writes by the object's id, so the row must already exist; failures are only
			// printed.
			f.setFavorite_id(0);
			getHelper().getQuoteDao().update(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**Method to Update Favorite List value*/
	public void UpdateFav(int val,String quote) {
		// Writes val to the favorite column of every row whose quote text equals the argument, so
		// identical text in other categories changes too; errors are only printed.
		try {
			final UpdateBuilder<Quote, Integer> updateBuilder = _QuoteDao.updateBuilder();
			updateBuilder.updateColumnValue("favorite", val);
			// only update the rows whose quote matches
			updateBuilder.where().eq("quote", quote);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**Method to Update Selected value*/
	public void UpdateSelected(int val,String quote) {
		try {
			final UpdateBuilder<Quote, Integer> updateBuilder = _QuoteDao.updateBuilder();
			// Writes val to selected_id only for rows with matching text; other rows keep whatever
			// selected value they had.
			updateBuilder.updateColumnValue("selected_id", val);
			// only update the rows whose quote matches
			updateBuilder.where().eq("quote", quote);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**---------------Adapter showing the Qwotes list---------------*/

	public class QwoteAdapter extends ArrayAdapter<Quote> implements OnItemClickListener {
		int layoutResourceId;
		int getFvPosition;
		private Context mContext;
		private List<Quote>QwtList;
		/**
		 * Shared across getView calls; each call overwrites it before use, and the listeners
		 * capture item and holder instead.
		 */
		View ConView;
		int select;

		public QwoteAdapter(Context context,int layoutResourceId,ArrayList<Quote> qwote_get_Q_arr2) {
			super(context,layoutResourceId,qwote_get_Q_arr2);
			mContext=context;
			this.layoutResourceId=layoutResourceId;
			QwtList=qwote_get_Q_arr2;
		}
		
     ////-------------------getCount()---------------------
		@Override
		public int getCount() {
			return QwtList.size();
		}
		////-------------------getItem()---------------------///
		
		@Override
		public Quote getItem(int position) {
			return QwtList.get(position);
		}
	////-------------------getItemId()---------------------///
		@Override
		public long getItemId(int position) {
			// The id is simply the position, so ids change when the list changes.
			return position;
		}

		////--------------------- ChangeList-------------/////
		public void ChangeList(ArrayList<Quote> ql) {
			// Swaps the reference without copying, so later edits to the caller's list show on the
			// next redraw.
			QwtList = ql;
			notifyDataSetChanged();
		}
        ////-------------------get view-----------/////
		@Override
		public View getView(final int positton, View convertView, ViewGroup parent) {			
			final ViewHolder holder;
			ConView=convertView;
			// A fresh row is inflated and its child views cached in a holder; a recycled row
			// reuses the holder stored in its tag.
			if (ConView== null) {
				holder = new ViewHolder();
				LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
				ConView = inflater.inflate(R.layout.qwote_raw_list_item,parent, false);
				holder.textItem = (TextView)ConView.findViewById(R.id.txt_mellabex_item);
				holder.toggleFav=(ToggleButton)ConView.findViewById(R.id.toggle_txt);
				ConView.setBackgroundColor(Color.TRANSPARENT);
				holder.textItem.setTextColor(Color.parseColor("#656565"));
				ConView.setTag(holder);
			}
			else{
				holder = (ViewHolder) ConView.getTag();
			}
			// The position is stored on the toggle so its listener can read which row fired.
			holder.toggleFav.setTag(positton);

 		// Even positions (0, 2, 4...) get the striped drawable and odd ones get a transparent
 		// background; both branches are needed because a recycled row keeps its previous
 		// background.
 		if(positton%2==0){//-----for patti BackgroundResource----/////
 			ConView.setBackgroundResource(R.drawable.list_patti);//-----list_patti back drawable
  			
  		}
  		else{
  			ConView.setBackgroundColor(Color.TRANSPARENT);
  			
  		}
  			
 		final Quote item = QwtList.get(positton);
 		
 		// Selected 1 and 0 get different text colors; any other value leaves whatever color the
 		// recycled row had.
 		if (item.getSelected() ==1) {//--single item selected by click---//
 			Log.d("text", "adp # selected id:- 1");
 			holder.textItem.setTextColor(Color.parseColor("#646464"));
		}
 		else if (item.getSelected() ==0) {//--single item Deselect by others---//
 			Log.d("text", "adp # selected id:- 0");
 			holder.textItem.setTextColor(Color.parseColor("#000000"));
 		}
 		// The listener left on a reused row from an earlier position is removed before the
 		// checked state is set, so it cannot write that position's quote.
 		holder.toggleFav.setOnCheckedChangeListener(null);
 		// Favorite 1 checks the toggle and 0 unchecks it; with no listener attached yet, this does
 		// not write to the database.
 		if(item.getFavorite_id()==1){
 			holder.toggleFav.setChecked(true);
 		}
 		else if(item.getFavorite_id()==0){
 			holder.toggleFav.setChecked(false);
 		}
 		//----------get data from list-------////////////
 		holder.textItem.setText(String.valueOf(item.getQuote()));
 		// The row click stores the quote text, marks matching rows selected, then leaves through
 		// onBackPressed, so the text in UtilsText.TextUpdate is what the screen hands back.
 		ConView.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {

 				UtilsText.TextUpdate=String.valueOf(item.getQuote());
 				UpdateSelected(1,UtilsText.TextUpdate);
 				notifyDataSetChanged(); 
 				//------onBackPressed() ------Quote Selected from Activity----//// 
 				onBackPressed();
 			}
 		});
		// A new listener is attached on each bind so it captures this position's item and holder.
		holder.toggleFav.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				getFvPosition = (Integer)buttonView.getTag();
				// Toggling a favorite also overwrites the shared UtilsText.TextUpdate with this
				// quote's text.
				UtilsText.TextUpdate=String.valueOf(item.getQuote());

				// Checked writes favorite 1 and the pressed icon; unchecked writes 0 and the
				// unpressed icon. The item keeps the value for the next bind.
				if(isChecked){

					UpdateFav(1,UtilsText.TextUpdate);
					item.setFavorite_id(1);
					holder.toggleFav.setBackgroundResource(R.drawable.favourite_presed);
					Log.i("DB", "***Update favorite text set: "+1);

				}
				else{
					holder.toggleFav.setBackgroundResource(R.drawable.favourite_unpresed);
					UpdateFav(0,UtilsText.TextUpdate);
					item.setFavorite_id(0);
					Log.i("DB", "Update text Deselected : "+0);
				}
			}

		});		
			return ConView;

		}		

		/**
		 * Caches the text and toggle views so findViewById runs only when a row is inflated.
		 */
		public class ViewHolder{

			TextView textItem; 
			ToggleButton toggleFav;

		}
		/**
		 * Rows handle their own clicks through the listener set in getView, so this method does
		 * nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
		}


	}
	@Override
	public void onBackPressed() {
		// The result intent has no extras; finish comes before the transition override that slides
		// in and fades out.
		Intent resultIntent  = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	
	}
private void unhighlightCurrentRow(View rowView) {
	rowView.setBackgroundColor(Color.TRANSPARENT);
	}
   private void highlightCurrentRow(View rowView) {
    rowView.setBackgroundColor(Color.LTGRAY);
	}



}
