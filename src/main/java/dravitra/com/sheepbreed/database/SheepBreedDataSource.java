/*
 * Wraps the sheep breed SQLite database. open() takes a writable database from
 * SheepBreedSqlHelper, the add methods insert ContentValues rows, and the query methods read a
 * cursor row by row into TB* objects through the private mapping methods. Every query follows the
 * same steps: query, moveToFirst, loop until isAfterLast, then close. A query with no matching
 * rows therefore yields an empty list or false. All methods share the database field, which only
 * open() sets, so open() must run before any add or query and close() after the last one.
 */
package dravitra.com.sheepbreed.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SheepBreedDataSource {

    /**
     * Owns the SQLiteOpenHelper that creates, upgrades and hands out the database file.
     */
    private SheepBreedSqlHelper sqlHelper;
    /**
     * Stays null until open() is called; every add and query method reads it.
     */
    private SQLiteDatabase database;

    public SheepBreedDataSource(Context context) {

        // Creating the helper does not open the file yet, since SQLiteOpenHelper opens lazily on
        // the first getWritableDatabase call.
        if (sqlHelper == null) {
            sqlHelper = new SheepBreedSqlHelper(context);
        }
    }

    public void open() throws SQLException {
        // On first use this creates the file or upgrades it, running the helper's onCreate or
        // onUpgrade before returning.
        this.database = sqlHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database handed out in open(); the field keeps that
        // reference, so open() must be called again before reuse.
        this.sqlHelper.close();
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert; the table has no unique
     * constraint, so hasCategory is the way to avoid storing the same name twice.
     */
    public long addCategory(String name) {
        ContentValues values = new ContentValues();
        values.put(SheepBreedSqlHelper.CATEGORY_COL_NAME, name);
        return database.insert(SheepBreedSqlHelper.TABLE_CATEGORY, null, values);
    }

    public boolean hasCategory(String categoryName) {
        List<TBCategory> categories = new ArrayList<>();

        // Exact match with SQLite's default case-sensitive text comparison; String.valueOf turns a
        // null name into the text "null".
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_CATEGORY,
                SheepBreedSqlHelper.CATEGORY_ALL_COL, SheepBreedSqlHelper.CATEGORY_COL_NAME + " = ?",
                new String[]{String.valueOf(categoryName)}, null, null, null);

        if (cursor != null) {
            // On an empty result moveToFirst finds no row and isAfterLast is already true, so the
            // loop below never runs.
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBCategory category = mappingCategory(cursor);
            categories.add(category);
            cursor.moveToNext();
        }
        cursor.close();

        // Any matching row, even one of several duplicates, makes the answer true.
        if (categories.size() == 0 ) {
            return false;
        } else {
            return true;
        }
    }

    public List<TBCategory> getAllCategories() {
        List<TBCategory> categories = new ArrayList<>();

        // No ORDER BY is given, so rows come back in whatever order SQLite chooses.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_CATEGORY,
                SheepBreedSqlHelper.CATEGORY_ALL_COL, null, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBCategory category = mappingCategory(cursor);
            categories.add(category);
            cursor.moveToNext();
        }
        cursor.close();

        return categories;
    }

    /**
     * Every call adds a row, so repeating the same search text stores it again with a new id.
     */
    public long addSearchHistory(String name) {
        ContentValues values = new ContentValues();
        values.put(SheepBreedSqlHelper.SEARCHHISTORY_COL_SEARCHTEXT, name);
        return database.insert(SheepBreedSqlHelper.TABLE_SEARCHHISTORY, null, values);
    }

    public List<TBSearchHistory> getAllSearchHistory() {
        List<TBSearchHistory> searchHistoryList = new ArrayList<>();

        // Newest entries first
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SEARCHHISTORY,
                SheepBreedSqlHelper.SEARCHHISTORY_ALL_COL, null, null, null, null, SheepBreedSqlHelper.SEARCHHISTORY_COL_ID + " DESC");

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSearchHistory searchHistory = mappingSearchHistory(cursor);
            searchHistoryList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return searchHistoryList;
    }

    /**
     * id is left to AUTOINCREMENT and breedTypeId is not put, so that column stays null for rows
     * added here; returns the new row id or -1 on failure.
     */
    public long addSheepDetail(TBSheepDetail sheepDetail) {
        ContentValues values = new ContentValues();
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDTYPE, sheepDetail.breedType);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_CATEGORYNAME, sheepDetail.categoryName);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_BREED, sheepDetail.breed);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDCODE, sheepDetail.awexBreedCode);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_CATEGORYID, sheepDetail.categoryId);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_DIAMETER, sheepDetail.diameter);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_ORIGIN, sheepDetail.origin);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_FEATURES, sheepDetail.features);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_FLC, sheepDetail.flc);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_GENETICS, sheepDetail.genetics);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_IMAGENAME, sheepDetail.imageName);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_LENGTH, sheepDetail.length);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_MEDULLATION, sheepDetail.medullation);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_OTHER, sheepDetail.other);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_PIGMENTATION, sheepDetail.pigmentation);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_SHEARING, sheepDetail.shearing);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_USE, sheepDetail.use);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_WEIGHT, sheepDetail.weight);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_WOOL, sheepDetail.wool);
        values.put(SheepBreedSqlHelper.SHEEPDETAIL_COL_YEARS, sheepDetail.years);

        return database.insert(SheepBreedSqlHelper.TABLE_SHEEPDETAIL, null, values);
    }

    public List<TBSheepDetail> getAllSheepDetailByCategory(String category) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // Matches on the categoryId column, not the name. Because that column has TEXT affinity, a
        // categoryId of 3 written by addSheepDetail is stored as "3", so passing "3" finds it.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, SheepBreedSqlHelper.SHEEPDETAIL_COL_CATEGORYID + " = ?",
                new String[]{String.valueOf(category)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllSheepDetailByBreedCode(String breedCode) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // Exact match on the awexBreedCode column, which SHEEPDETAIL_COL_BREEDCODE names.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDCODE + " = ?",
                new String[]{String.valueOf(breedCode)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllSheepDetailByBreedType(String breedType) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // Exact match on the breedType column.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDTYPE + " = ?",
                new String[]{String.valueOf(breedType)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllSheepDetailByCategoryName(String categoryName) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // Exact match on the categoryName text rather than the id.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, SheepBreedSqlHelper.SHEEPDETAIL_COL_CATEGORYNAME + " = ?",
                new String[]{String.valueOf(categoryName)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllSheepDetailBySearch(String searchText) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // A row is returned if any one of these 17 columns matches. The id columns, categoryName
        // and imageName are never searched.
        String whereClause = SheepBreedSqlHelper.SHEEPDETAIL_COL_BREED + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDCODE + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDTYPE + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_DIAMETER + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_FEATURES + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_FLC + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_GENETICS + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_LENGTH + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_MEDULLATION + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_ORIGIN + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_OTHER + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_PIGMENTATION + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_SHEARING + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_USE + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_WEIGHT + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_WOOL + " LIKE ? OR "
                + SheepBreedSqlHelper.SHEEPDETAIL_COL_YEARS + " LIKE ? ";

        // One bound value per LIKE in the where clause
        String[] whereArgs = new String[17];
        // searchText is bound as given, with no % added, so LIKE only matches whole values
        // (ignoring ASCII case) unless the caller supplies wildcards, e.g. "%mer%". Adding or
        // removing a LIKE needs this array length changed too, or the bind count no longer matches
        // the placeholders.
        Arrays.fill(whereArgs, String.valueOf(searchText));

        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, whereClause, whereArgs, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllSheepDetailOrderBy(String orderBy) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // orderBy becomes the ORDER BY text exactly as passed, e.g. "breed ASC"; null leaves the
        // order to SQLite.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, null, null, null, null, orderBy);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            sheepDetailList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return sheepDetailList;
    }

    public List<TBSheepDetail> getAllBreedCode() {
        List<TBSheepDetail> breedCodeList = new ArrayList<>();

        // Grouped so that each breed code appears once
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, null, null, SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDCODE, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            breedCodeList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return breedCodeList;
    }

    public List<TBSheepDetail> getAllBreed() {
        List<TBSheepDetail> breedList = new ArrayList<>();

        // Grouped so that each breed type appears once
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, null, null, SheepBreedSqlHelper.SHEEPDETAIL_COL_BREEDTYPE, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail searchHistory = mappingSheepDetail(cursor);
            breedList.add(searchHistory);
            cursor.moveToNext();
        }
        cursor.close();

        return breedList;
    }

    public boolean hasSheepDetail(String breedName) {
        List<TBSheepDetail> sheepDetailList = new ArrayList<>();

        // Exact match on the breed column; returns true if one or more rows carry that breed name.
        Cursor cursor = database.query(SheepBreedSqlHelper.TABLE_SHEEPDETAIL,
                SheepBreedSqlHelper.SHEEPDETAIL_ALL_COL, SheepBreedSqlHelper.SHEEPDETAIL_COL_BREED + " = ?",
                new String[]{String.valueOf(breedName)}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        while (!cursor.isAfterLast()) {

            TBSheepDetail sheepDetail = mappingSheepDetail(cursor);
            sheepDetailList.add(sheepDetail);
            cursor.moveToNext();
        }
        cursor.close();

        if (sheepDetailList.size() == 0 ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads by fixed index, so it depends on the cursor having been built with SHEEPDETAIL_ALL_COL
     * in its current order; reordering that array shifts every field. A null cursor gives an
     * object with default field values.
     */
    private TBSheepDetail mappingSheepDetail(Cursor cursor) {

        TBSheepDetail detail = new TBSheepDetail();
        if (cursor != null) {
            detail.id = cursor.getLong(0);
            detail.categoryId = cursor.getLong(1);
            detail.categoryName = cursor.getString(2);
            detail.breedTypeId = cursor.getLong(3);
            detail.imageName = cursor.getString(4);
            detail.breedType = cursor.getString(5);
            detail.breed = cursor.getString(6);
            detail.awexBreedCode = cursor.getString(7);
            detail.origin = cursor.getString(8);
            detail.years = cursor.getString(9);
            detail.genetics = cursor.getString(10);
            detail.use = cursor.getString(11);
            detail.other = cursor.getString(12);
            detail.features = cursor.getString(13);
            detail.weight = cursor.getString(14);
            detail.wool = cursor.getString(15);
            detail.diameter = cursor.getString(16);
            detail.length = cursor.getString(17);
            detail.flc = cursor.getString(18);
            detail.shearing = cursor.getString(19);
            detail.pigmentation = cursor.getString(20);
            detail.medullation = cursor.getString(21);
        }
        return detail;
    }

    /**
     * Expects columns in BREEDTYPE_ALL_COL order: id, then name.
     */
    private TBBreedType mappingBreedType(Cursor cursor) {
        TBBreedType breedType = new TBBreedType();
        if (cursor != null) {
            breedType.id = cursor.getLong(0);
            breedType.name = cursor.getString(1);
        }
        return breedType;
    }

    /**
     * Indexes follow CATEGORY_ALL_COL: 0 is id, 1 is name.
     */
    private TBCategory mappingCategory(Cursor cursor) {
        TBCategory category = new TBCategory();
        if (cursor != null) {
            category.id = cursor.getLong(0);
            category.name = cursor.getString(1);
        }
        return category;
    }

    /**
     * Indexes follow SEARCHHISTORY_ALL_COL: 0 is id, 1 is the search text.
     */
    private TBSearchHistory mappingSearchHistory(Cursor cursor) {
        TBSearchHistory history = new TBSearchHistory();
        if (cursor != null) {
            history.id = cursor.getLong(0);
            history.searchText = cursor.getString(1);
        }
        return history;
    }


}
