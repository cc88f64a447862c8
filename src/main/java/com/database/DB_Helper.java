/*
 * Opens the app's SQLite database through ORMLite, first copying a prebuilt database file from the
 * assets into the app's database path if none is there yet. The constructor checks that path with
 * checkdatabase, then either test-opens the file with opendatabase or copies it with
 * createdatabase and copyDatabase. These static helpers all read the static ctx, which only the
 * constructor sets, so they must not run before a DB_Helper exists. Quote access goes through a
 * Dao and a RuntimeExceptionDao that are cached on first use and dropped by close; getFavorite
 * builds a filtered query on the quotes table.
 */
package com.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.telmebex.picturequoteseditor.MainQwtActivity;
import com.telmebex.picturequoteseditor.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DB_Helper extends OrmLiteSqliteOpenHelper {

	
	/**
	 * Raising this makes the open helper call onUpgrade, which drops and recreates the quotes
	 * table.
	 */
	private static final int DATABASE_VERSION = 1;
	
	public static String DATABASE_NAME = "mellabex.db";
    /**
     * Built once when the class loads, from the external storage root, the application name and
     * DATABASE_NAME.
     */
    private static String DB_PATH =           
    		 Environment.getExternalStorageDirectory()+"/"+MainQwtActivity.applicationName+"/"+DATABASE_NAME;
 
    /**
     * Every constructor call overwrites this, so the static helpers use the context of the most
     * recently built helper.
     */
    static Context ctx = null;
    static File databaseFile;
	
	private Dao<Quote, Integer> quoteDao = null;
	private RuntimeExceptionDao<Quote, Integer> QuoteRunTimeDao = null;

	public DB_Helper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION,  R.raw.ormlite_config);
		ctx =context;

		// The open helper does not open the database until one is requested, so a copy made here
		// is in place before SQLite first touches the file.
		boolean dbexist = checkdatabase();
		if (dbexist) {
			try {
				opendatabase();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			try {
				createdatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return super.getReadableDatabase();
	}

	/**
     * Copies the bundled database from the assets if it is not present yet.
     * */
	public static void createdatabase() throws IOException {
        // If the file already exists this does nothing; an IOException from the copy is rethrown
        // as an Error.
        boolean dbexist = checkdatabase();
        if(!dbexist) {
            try {
				copyDatabase(ctx);
			} catch (IOException e) {
				throw new Error ("Error copying database");
			}
        }
    }
    
 	
 	/**
 	 * True only if the database file already exists where copyDatabase writes it.
 	 */
 	private static boolean checkdatabase() {
    	boolean checkdb = false;
    	try {
    		// This is the same file copyDatabase writes to, so an existing file means a copy, or
    		// an earlier open, already happened.
    		String myPath = ctx.getDatabasePath(DATABASE_NAME).getPath();
    	    File dbfile = new File(myPath);
    	    checkdb = dbfile.exists();
    	} catch(SQLiteException e) {	    		
    		System.out.println("Database doesn't exist");
    	}
    	return checkdb;
	}


	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			// Only the quotes table is created here; no table is created for Category.
			TableUtils.createTable(connectionSource, Quote.class);			
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("DB", "Can't create database", e);
		}		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// With ignoreErrors set to true a missing table does not stop the rebuild; any rows in
			// the table are lost.
			TableUtils.dropTable(connectionSource, Quote.class, true);
			onCreate(database, connectionSource);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("db", "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
		}		
	}

	public Dao<Quote, Integer> getQuoteDao() throws
			SQLException {
	
		// The DAO is fetched once and reused until close clears it.
		if (quoteDao == null) {
			
			quoteDao = getDao(Quote.class);
		}		
		return quoteDao;
	}


	 public static void opendatabase() throws SQLException
	    {
	        String myPath = ctx.getDatabasePath(DATABASE_NAME).getPath();
	        // Opening read-write and closing at once only checks that the file opens; no handle is
	        // kept.
	        SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE).close();
	        Log.d("DB", "***getPackageName:-"+ctx.getPackageName());
	    }

	    @SuppressWarnings("rawtypes")
		public static void copyDatabase(Context mContext) throws IOException {	        
	        // The asset must carry exactly the name DATABASE_NAME.
	        InputStream is = mContext.getAssets().open(DATABASE_NAME);	        
	        Log.d("DB", "***InputStream:-"+is);	        
	        databaseFile = mContext.getDatabasePath(DATABASE_NAME);
	     // create the database file and its folders if it doesn't exist yet
			if (!databaseFile.exists()) {
				// The databases folder may not exist before the first open, so parent folders are
				// created first.
				databaseFile.getParentFile().mkdirs();
				databaseFile.createNewFile();
			}	
			Log.d("DB", "***databasePath:-"+databaseFile);	        
	        // FileOutputStream truncates the file, so the asset fully replaces its contents.
	        FileOutputStream os = new FileOutputStream(databaseFile);
	        Log.d("DB", "New database is being copied to device:- \n FileOutputStream : "+os);
	        // The callee closes both streams.
	        writeExtractedFileToDisk(is, os);
	        Log.d("DB","***database has been copied to device!");
	        // Backup copy to the external storage root under the same file name; any failure is
	        // swallowed, so the main copy never fails because of it.
	        try {
	            File sd = Environment.getExternalStorageDirectory();
	            if (sd.canWrite()) {
	                String backupDBPath = DATABASE_NAME;
	                File currentDB = databaseFile;
	                File backupDB = new File(sd, backupDBPath);
	                if (currentDB.exists()) {
	                    @SuppressWarnings("resource")
						FileChannel src = new FileInputStream(currentDB).getChannel();
	                    @SuppressWarnings("resource")
						FileChannel dst = new FileOutputStream(backupDB)
	                            .getChannel();
	                    // Copies src.size() bytes from position 0 of the source, i.e. the whole
	                    // file.
	                    dst.transferFrom(src, 0, src.size());
	                    src.close();
	                    dst.close();
	                }
	            }
	        } catch (Exception e) {

	        }
	    }

	     
	    
	    //copy the database 
	    private static void writeExtractedFileToDisk(InputStream inputstream,
	            OutputStream outputstream) throws IOException {
	        byte[] buffer = new byte[1024];
	        int length;
	        // The loop stops when read returns -1 at end of stream; a 2500-byte asset is written
	        // as chunks of 1024, 1024 and 452.
	        while ((length = inputstream.read(buffer)) > 0) {
	            outputstream.write(buffer, 0, length);
	        }
	        outputstream.flush();
	        outputstream.close();
	        inputstream.close();
	    }
	 
		/**
		 * Returns the quotes whose "favorite" column equals the given id
		 * from the table "quotes"
		 */
		public List<Quote> getFavorite(Integer id) {
			List<Quote> records = new ArrayList<Quote>();
			try {
				QueryBuilder<Quote, Integer> favouriteQB = getQuoteDao().queryBuilder();			
				// "favorite" is the column of Quote.favorite_id; on SQLException the empty list
				// from above is returned.
				PreparedQuery<Quote> favouriteQ = favouriteQB.where().eq("favorite", id).prepare();
				records = getQuoteDao().query(favouriteQ);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
			return records;
		}

	    public RuntimeExceptionDao<Quote, Integer> getQuoteRuntimeExceptionDao() {
	        if (QuoteRunTimeDao == null) {
	            QuoteRunTimeDao =  getRuntimeExceptionDao(Quote.class);
	        }
	        return QuoteRunTimeDao;
	    }

	@Override
	public void close() {
		super.close();
		// Clearing the caches makes the next getter call fetch new DAOs from the reopened helper.
		quoteDao = null;
		QuoteRunTimeDao = null;
	}
}
