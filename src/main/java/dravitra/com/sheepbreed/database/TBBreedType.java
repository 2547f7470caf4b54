/*
 * Holds one breedType row, its id and name, filled by mappingBreedType.
 */
package dravitra.com.sheepbreed.database;

public class TBBreedType {
    public long id;
    public String name;
}
