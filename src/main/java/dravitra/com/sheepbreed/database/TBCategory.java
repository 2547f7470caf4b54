/*
 * Holds one category row, id and name, as filled by mappingCategory.
 */
package dravitra.com.sheepbreed.database;

public class TBCategory {
    public long id;
    public String name;
}
