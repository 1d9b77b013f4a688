/*
 * Keeps posts for offline reading in one SQLite table keyed by post id. Each row holds the post
 * serialized to JSON with Gson, an optional body, three 0/1 flags (favorite, like, cache) and the
 * time of the last add or update in milliseconds. add, update or upsert write the JSON and flags,
 * and updatePostContent writes the body, which needs the row to exist first. Readers either look
 * up one column by id or run a raw SELECT through selectQuery, which turns each row's JSON back
 * into a PostBean.
 */
package com.norletra.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.norletra.library.bean.post.PostBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "posts";

	// post table name
	private static final String TABLE_POSTS = "posts";

	// post Table Columns names
	private static final String KEY_ID = "id";
	/**
	 * Holds the whole PostBean as Gson JSON; getPost and selectQuery rebuild it with
	 * PostBean.buildPost.
	 */
	private static final String KEY_POST = "post";
    /**
     * The post body is kept apart from the JSON. Only updatePostContent writes it, so add and
     * update leave it unchanged.
     */
    private static final String KEY_POST_CONTENT = "post_content";

    /**
     * Stored as INTEGER 1 or 0; the readers treat only exactly 1 as set.
     */
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_LIKE = "like";
    private static final String KEY_CACHE = "cache";
    /**
     * Set to System.currentTimeMillis() by add and update; getOfflines orders cached rows by it.
     */
    private static final String KEY_MODIFICATION = "modification";
	
	public DatabaseHandler(Context context) {
		// Passing DATABASE_VERSION makes the helper call onCreate for a new database file and
		// onUpgrade when the stored version is lower.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DB", "onCreate()");
		// An INTEGER PRIMARY KEY column is the rowid, so each post id can appear at most once.
		String createPostsTable = "CREATE TABLE " + TABLE_POSTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY, " + KEY_POST + " TEXT, " + KEY_POST_CONTENT + " TEXT, " + KEY_FAVORITE + " INTEGER, " + KEY_LIKE + " INTEGER, " + KEY_CACHE + " INTEGER, " + KEY_MODIFICATION + " INTEGER)";
		Log.i("DB", "Create table: " + createPostsTable);
		db.execSQL(createPostsTable);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated from oldVersion: every stored post, flag and body is lost on a
		// version change.
		Log.i("DB", "onUpgrade(), oldVersion: " + oldVersion + ", newVersion: " + newVersion);
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSTS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */

	// Adding new post
	public void add(PostBean post, boolean favorite, boolean like, boolean cache) {
        Log.i("DB", "Add post, id: " + post.getId());

		SQLiteDatabase db = this.getWritableDatabase();

		// A second add with an id already present breaks the primary key, and
		// SQLiteDatabase.insert then returns -1, which is ignored here, so the old row stays. A
		// new row starts with a NULL body.
		ContentValues values = new ContentValues();
		values.put(KEY_ID, post.getId());
		values.put(KEY_POST, new Gson().toJson(post));
        values.put(KEY_FAVORITE, favorite? 1 : 0);
        values.put(KEY_LIKE, like? 1 : 0);
        values.put(KEY_CACHE, cache? 1 : 0);
        values.put(KEY_MODIFICATION, System.currentTimeMillis());

		// Inserting Row
		db.insert(TABLE_POSTS, null, values);
	}

    /**
     * Rewrites the JSON, flags and timestamp of the row with the post's id and returns how many
     * rows changed, which is 0 when no such row exists.
     */
    public int update(PostBean post, boolean favorite, boolean like, boolean cache) {
        Log.i("DB", "Update post, id: " + post.getId());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_POST, new Gson().toJson(post));
        values.put(KEY_FAVORITE, favorite? 1 : 0);
        values.put(KEY_LIKE, like? 1 : 0);
        values.put(KEY_CACHE, cache? 1 : 0);
        values.put(KEY_MODIFICATION, System.currentTimeMillis());

        // updating row
        return db.update(TABLE_POSTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(post.getId()) });
    }

    /**
     * Picks add or update by first decoding the stored post. For example, the first upsert of id
     * 42 with no row calls add; a second call finds the row and calls update, refreshing the
     * timestamp.
     */
    public void upsert(PostBean post, boolean favorite, boolean like, boolean cache) {
        Log.i("DB", "Upsert post, id: " + post.getId() + ", favorite: " + favorite
                + ", like: " + like + ", cache: " + cache);

        PostBean dst = getPost(post.getId());
        if(dst == null) {
            add(post, favorite, like, cache);
        } else {
            update(post, favorite, like, cache);
        }
    }

    /**
     * Does nothing beyond logging when the row is missing or the content is null or empty, so
     * callers must store the post first, and an empty body never replaces a stored one.
     */
    public void updatePostContent(long postId, String postContent) {
        Log.i("DB", "Update post content, length: " + (postContent == null ? 0 : postContent.length()));
        PostBean dst = getPost(postId);
        if(dst == null) {
            Log.e("DB", "The post not exists, postId: " + postId);
            return;
        }
        if(TextUtils.isEmpty(postContent)) {
            Log.e("DB", "The post content is empty, postId: " + postId);
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_POST_CONTENT, postContent);

        // updating row
        db.update(TABLE_POSTS, values, KEY_ID + " = ?", new String[] { String.valueOf(postId) });
    }

    /**
     * Returns null both when no row has this id and when the row exists but its body was never
     * written.
     */
    public String getPostContent(long postId) {
        Log.i("DB", "Get post content, postId: " + postId);
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_POSTS, new String[] {KEY_POST_CONTENT},KEY_ID + "=?",
                new String[]{String.valueOf(postId)}, null, null, null, null);

        try{
            if(cursor.moveToFirst())
                return cursor.getString(0);
            else{
                return null;
}
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns null when no row matches; otherwise whatever PostBean.buildPost makes of the stored
     * JSON.
     */
    public PostBean getPost(long postId) {
        Log.i("DB", "Get post, postId: " + postId);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_POSTS, new String[] {KEY_POST},KEY_ID + "=?",
                new String[]{String.valueOf(postId)}, null, null, null, null);
        try{
            if(cursor.moveToFirst())
                return PostBean.buildPost(cursor.getString(0));
            else{
                return null;
            }
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * A missing row reads as false, so callers cannot tell a post that is not stored from one that
     * is not a favorite.
     */
    public boolean isFavorite(long postId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_POSTS, new String[] {KEY_FAVORITE},KEY_ID + "=?",
                new String[]{String.valueOf(postId)}, null, null, null, null);

        try{
            if(cursor.moveToFirst())
                return cursor.getInt(0) == 1;
            else{
                return false;
            }
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isLike(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_POSTS, new String[] {KEY_LIKE},KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        try{
            if(cursor.moveToFirst())
                return cursor.getInt(0) == 1;
            else{
                return false;
            }
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the SQL as given, with no bound arguments, and decodes the post column of every row in
     * cursor order. The query must select the post column. An empty result gives an empty list,
     * not null.
     */
    public List <PostBean> selectQuery(String selectQuery) {
        Log.i("DB", "query: " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<PostBean> postList = new ArrayList<PostBean>();
        try{
            if (cursor.moveToFirst()) {
                do {
                    int colIndex = cursor.getColumnIndex(KEY_POST);
                    PostBean post = PostBean.buildPost(cursor.getString(colIndex));
                    postList.add(post);
                } while (cursor.moveToNext());
            }
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return postList;
    }

	// Getting favorite posts
	public List<PostBean> getFavorites(int pageIndex, int postsPerPage) {
        Log.i("DB", "Get favorite posts");
		// SQLite reads LIMIT a, b as skip a rows, then return at most b, so pageIndex is used
		// directly as a row offset: pageIndex 10 with postsPerPage 10 returns rows 11 to 20.
		String selectQuery = String.format("SELECT %s FROM %s where %s = 1 LIMIT %d, %d",
                KEY_POST, TABLE_POSTS, KEY_FAVORITE, pageIndex, postsPerPage);
		return selectQuery(selectQuery);
	}

	// Getting offline posts, newest first
	public List<PostBean> getOfflines(int pageIndex, int postsPerPage) {
        Log.i("DB", "Get offline posts");
        // Same offset rule as getFavorites, over rows with cache = 1, most recently modified
        // first.
        String selectQuery = String.format("SELECT %s FROM %s WHERE %s = 1 ORDER BY %s DESC LIMIT %d, %d",
                KEY_POST, TABLE_POSTS, KEY_CACHE, KEY_MODIFICATION, pageIndex, postsPerPage);
		return selectQuery(selectQuery);
	}

	// Deleting single post
	public void delete(long postId) {
        Log.i("DB", "Delete post, id: " + postId);
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_POSTS, KEY_ID + " = ?",
				new String[] { String.valueOf(postId) });
	}

    // Deleting cached posts that are neither favorite nor liked
    public void deleteOfflines() {
        Log.i("DB", "Delete offline posts");
        SQLiteDatabase db = this.getWritableDatabase();
        // A cached row survives if it is also a favorite or liked. For example, cache 1 with
        // favorite 1 stays, while cache 1 with favorite 0 and like 0 is deleted.
        String whereClause = String.format("%s = 1 AND %s != 1 AND %s != 1", KEY_CACHE, KEY_FAVORITE, KEY_LIKE);
        db.delete(TABLE_POSTS, whereClause, null);
    }

	// Getting posts Count
	public int getPostsCount() {
        Log.i("DB", "Get Posts count");
		// Counts rows through the cursor's getCount over a SELECT of the whole table.
		String countQuery = "SELECT  * FROM " + TABLE_POSTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

        try {
            return cursor.getCount();
        }finally {
            if(cursor != null) {
                cursor.close();
            }
        }
	}
}
