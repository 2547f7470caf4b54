/*
 * Holds one searchHistory row: its autoincrement id and the stored search text. The nested
 * TBSheepDetail has the same fields as the top-level TBSheepDetail. Outside this class, code in
 * the package that writes TBSheepDetail unqualified, such as SheepBreedDataSource, uses the
 * top-level one.
 */
package dravitra.com.sheepbreed.database;

public class TBSearchHistory {
    public long id;
    public String searchText;

    public static class TBSheepDetail {
        public long id;
        public long categoryId;
        public String categoryName;
        public long breedTypeId;
        public String imageName;
        public String breedType;
        public String breed;
        public String awexBreedCode;
        public String origin;
        public String years;
        public String genetics;
        public String use;
        public String other;
        public String features;
        public String weight;
        public String wool;
        public String diameter;
        public String length;
        public String flc;
        public String shearing;
        public String pigmentation;
        public String medullation;
    }
}
