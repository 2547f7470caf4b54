/*
 * Reads a compiled XML resource into a map from each key element's text to the texts of the string
 * elements that follow it, in document order. The constructor obtains the resource parser, and
 * convert() walks it once and closes it in finally, so each instance can be converted only once.
 */
package dravitra.com.sheepbreed.database;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLMapParser {
    private XmlResourceParser parser;

    public XMLMapParser(Context context, int resXml){

        parser = context.getResources().getXml(resXml);
    }

    public HashMap<String, ArrayList<String>> convert(){

        HashMap<String, ArrayList<String>> outPut = new HashMap<>();
        // tagName remembers the most recent start tag, and the text event after it is filed by
        // that name.
        String tagName = null;
        String key = null;

        try {
            parser.next();
            int eventType = parser.getEventType();

            // Each <key> text starts a list; following <string> texts are added to it
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                } else if (eventType == XmlPullParser.TEXT) {
                    if ("key".equalsIgnoreCase(tagName)) {
                        key = parser.getText();
                    } else if ("string".equalsIgnoreCase(tagName)) {
                        // Text of a string element seen before any key is stored under the null
                        // key, which HashMap allows. A key that appears twice keeps appending to
                        // its first list: <key>a</key><string>x</string><string>y</string> gives
                        // {a=[x, y]}.
                        if (!outPut.containsKey(key)) {
                            outPut.put(key, new ArrayList<String>());
                        }

                        outPut.get(key).add(parser.getText());
                    }
                }
                eventType = parser.next() ;
            }

        } catch (XmlPullParserException e) {
            // A parse or read error ends the walk early, and the entries collected up to that
            // point are still returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }

        return outPut;
    }
}
