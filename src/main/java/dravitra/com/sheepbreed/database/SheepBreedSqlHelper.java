/*
 * Defines the schema of sheepBreed.db: the table and column name constants, the CREATE TABLE
 * statements, and the projection arrays that SheepBreedDataSource passes to its queries.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, and calls onUpgrade when
 * DATABASE_VERSION is higher than the version stored in the file. Both paths run the same four
 * CREATE TABLE IF NOT EXISTS statements. The order of names in each *_ALL_COL array fixes the
 * cursor indices that the data source's mapping methods read.
 */
package dravitra.com.sheepbreed.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SheepBreedSqlHelper extends SQLiteOpenHelper {

    public static final String TABLE_BREEDTYPE = "breedType";
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_SHEEPDETAIL = "sheepDetail";
    public static final String TABLE_SEARCHHISTORY = "searchHistory";

    /**
     * Every table names its primary key "id", so these constants are interchangeable in SQL text
     * but are kept per table.
     */
    public static final String BREEDTYPE_COL_ID = "id";
    public static final String BREEDTYPE_COL_NAME = "name";

    public static final String CATEGORY_COL_ID = "id";
    public static final String CATEGORY_COL_NAME = "name";

    public static final String SEARCHHISTORY_COL_ID = "id";
    public static final String SEARCHHISTORY_COL_SEARCHTEXT = "searchText";

    public static final String SHEEPDETAIL_COL_ID = "id";
    public static final String SHEEPDETAIL_COL_CATEGORYID = "categoryId";
    public static final String SHEEPDETAIL_COL_CATEGORYNAME = "categoryName";
    public static final String SHEEPDETAIL_COL_BREEDTYPEID = "breedTypeId";
    public static final String SHEEPDETAIL_COL_IMAGENAME = "imageName";
    /**
     * Column name, distinct from TABLE_BREEDTYPE even though both hold the text "breedType".
     */
    public static final String SHEEPDETAIL_COL_BREEDTYPE = "breedType";
    public static final String SHEEPDETAIL_COL_BREED = "breed";
    /**
     * The constant is named BREEDCODE but the stored column is awexBreedCode, matching the
     * TBSheepDetail field.
     */
    public static final String SHEEPDETAIL_COL_BREEDCODE = "awexBreedCode";
    public static final String SHEEPDETAIL_COL_ORIGIN = "origin";
    public static final String SHEEPDETAIL_COL_YEARS = "years";
    public static final String SHEEPDETAIL_COL_GENETICS = "genetics";
    public static final String SHEEPDETAIL_COL_USE = "use";
    public static final String SHEEPDETAIL_COL_OTHER = "other";
    public static final String SHEEPDETAIL_COL_FEATURES = "features";
    public static final String SHEEPDETAIL_COL_WEIGHT = "weight";
    public static final String SHEEPDETAIL_COL_WOOL = "wool";
    public static final String SHEEPDETAIL_COL_DIAMETER = "diameter";
    public static final String SHEEPDETAIL_COL_LENGTH = "length";
    public static final String SHEEPDETAIL_COL_FLC = "flc";
    public static final String SHEEPDETAIL_COL_SHEARING = "shearing";
    public static final String SHEEPDETAIL_COL_PIGMENTATION = "pigmentation";
    public static final String SHEEPDETAIL_COL_MEDULLATION = "medullation";

    private static final String DATABASE_NAME = "sheepBreed.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that already have an
     * older file.
     */
    private static final int DATABASE_VERSION = 2;

    //Build the queries to create the DB tables
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";


    private static final String DB_CREATE_BREEDTYPE = CREATE_TABLE + TABLE_BREEDTYPE +
            "(" +
            BREEDTYPE_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            BREEDTYPE_COL_NAME + " TEXT " +
            ")";

    private static final String DB_CREATE_SEARCHHISTORY = CREATE_TABLE + TABLE_SEARCHHISTORY +
            "(" +
            SEARCHHISTORY_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            SEARCHHISTORY_COL_SEARCHTEXT + " TEXT" +
            ")";

    private static final String DB_CREATE_CATEGORY = CREATE_TABLE + TABLE_CATEGORY +
            "(" +
            CATEGORY_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            CATEGORY_COL_NAME + " TEXT " +
            " )";

    /**
     * Every column except id has TEXT affinity, including categoryId and breedTypeId, so numbers
     * inserted there are stored as text.
     */
    private static final String DB_CREATE_SHEEPDETAIL = CREATE_TABLE + TABLE_SHEEPDETAIL +
            "(" +
            SHEEPDETAIL_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            SHEEPDETAIL_COL_CATEGORYID + " TEXT," +
            SHEEPDETAIL_COL_CATEGORYNAME + " TEXT," +
            SHEEPDETAIL_COL_BREEDTYPEID + " TEXT," +
            SHEEPDETAIL_COL_IMAGENAME + " TEXT," +
            SHEEPDETAIL_COL_BREEDTYPE + " TEXT," +
            SHEEPDETAIL_COL_BREED + " TEXT," +
            SHEEPDETAIL_COL_BREEDCODE + " TEXT," +
            SHEEPDETAIL_COL_ORIGIN + " TEXT," +
            SHEEPDETAIL_COL_YEARS + " TEXT," +
            SHEEPDETAIL_COL_GENETICS + " TEXT," +
            SHEEPDETAIL_COL_USE + " TEXT," +
            SHEEPDETAIL_COL_OTHER + " TEXT," +
            SHEEPDETAIL_COL_FEATURES + " TEXT," +
            SHEEPDETAIL_COL_WEIGHT + " TEXT," +
            SHEEPDETAIL_COL_WOOL + " TEXT," +
            SHEEPDETAIL_COL_DIAMETER + " TEXT," +
            SHEEPDETAIL_COL_LENGTH + " TEXT," +
            SHEEPDETAIL_COL_FLC + " TEXT," +
            SHEEPDETAIL_COL_SHEARING + " TEXT," +
            SHEEPDETAIL_COL_PIGMENTATION + " TEXT," +
            SHEEPDETAIL_COL_MEDULLATION + " TEXT" +
            ")";

    public SheepBreedSqlHelper(Context context) {
        // A null CursorFactory makes SQLite use its default cursor class.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // No table references another, so these four statements can run in any order.
        database.execSQL(DB_CREATE_BREEDTYPE);
        database.execSQL(DB_CREATE_SEARCHHISTORY);
        database.execSQL(DB_CREATE_CATEGORY);
        database.execSQL(DB_CREATE_SHEEPDETAIL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Tables are created only if missing, so existing data is kept
        if(newVersion > oldVersion){
            // Because existing tables are skipped, a column added to a CREATE statement here does
            // not reach a table that already exists on an upgraded device.
            onCreate(db);
        }
    }

    /**
     * The array order is the index order that the mapping methods read: id at 0 and name at 1.
     */
    public static final String[] BREEDTYPE_ALL_COL = new String[]{
            BREEDTYPE_COL_ID,BREEDTYPE_COL_NAME};

    public static final String[] SEARCHHISTORY_ALL_COL = new String[]{
            SEARCHHISTORY_COL_ID,SEARCHHISTORY_COL_SEARCHTEXT};

    public static final String[] CATEGORY_ALL_COL = new String[]{
            CATEGORY_COL_ID,CATEGORY_COL_NAME};

    /**
     * Holds 22 names, index 0 (id) through 21 (medullation), read position by position in
     * mappingSheepDetail; a new column has to be added at the same position in both places.
     */
    public static final String[] SHEEPDETAIL_ALL_COL = new String[]{
            SHEEPDETAIL_COL_ID,
            SHEEPDETAIL_COL_CATEGORYID,
            SHEEPDETAIL_COL_CATEGORYNAME,
            SHEEPDETAIL_COL_BREEDTYPEID,
            SHEEPDETAIL_COL_IMAGENAME,
            SHEEPDETAIL_COL_BREEDTYPE,
            SHEEPDETAIL_COL_BREED,
            SHEEPDETAIL_COL_BREEDCODE,
            SHEEPDETAIL_COL_ORIGIN,
            SHEEPDETAIL_COL_YEARS,
            SHEEPDETAIL_COL_GENETICS,
            SHEEPDETAIL_COL_USE,
            SHEEPDETAIL_COL_OTHER,
            SHEEPDETAIL_COL_FEATURES,
            SHEEPDETAIL_COL_WEIGHT,
            SHEEPDETAIL_COL_WOOL,
            SHEEPDETAIL_COL_DIAMETER,
            SHEEPDETAIL_COL_LENGTH,
            SHEEPDETAIL_COL_FLC,
            SHEEPDETAIL_COL_SHEARING,
            SHEEPDETAIL_COL_PIGMENTATION,
            SHEEPDETAIL_COL_MEDULLATION};

}
