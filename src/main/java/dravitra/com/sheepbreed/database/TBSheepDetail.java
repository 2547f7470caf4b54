/*
 * Holds one sheepDetail row as public fields. addSheepDetail writes them and mappingSheepDetail
 * fills them in SHEEPDETAIL_ALL_COL order; categoryId and breedTypeId are longs although their
 * columns are TEXT.
 */
package dravitra.com.sheepbreed.database;

public class TBSheepDetail {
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
