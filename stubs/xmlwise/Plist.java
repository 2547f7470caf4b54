/*
 * Stand-in for the xmlwise library's Plist class, which no package registry serves. It holds only
 * the member that MainActivity calls and hands the parsing on to dd-plist.
 */
package xmlwise;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Plist {

    private Plist() {
    }

    /**
     * Parses plist XML: a dict becomes a HashMap, an array an ArrayList and a string a String.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> fromXml(String xml) throws Exception {
        return (Map<String, Object>) toJava(PropertyListParser.parse(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static Object toJava(NSObject object) {
        if (object instanceof NSDictionary) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (object instanceof NSArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (NSObject item : ((NSArray) object).getArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        return object.toJavaObject();
    }
}
