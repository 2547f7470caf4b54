/*
 * Feeds XMLMapParser inline XML in place of a compiled resource and checks the map it builds from
 * a key/string dict. contextServing wraps the application in a context whose Resources hand back a
 * proxy over a plain pull parser, and the parser under test reads through that proxy.
 */
package dravitra.com.sheepbreed.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XMLMapParserTest {

    /** A context whose XML resources all read the given text, as a compiled resource reads (no blank text). */
    private static Context contextServing(String xml) throws Exception {
        XmlPullParser text = Xml.newPullParser();
        text.setInput(new StringReader(xml));
        // Forwards each call to the plain pull parser; close is answered with null because
        // XmlPullParser has no close method for invoke to reach.
        XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class},
                (proxy, method, args) -> method.getName().equals("close") ? null : method.invoke(text, args));
        Application application = RuntimeEnvironment.getApplication();
        Resources base = application.getResources();
        // Built from the application's assets, metrics and configuration; only getXml is
        // overridden, so every id gets the same parser.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return parser;
            }
        };
        return new ContextWrapper(application) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void eachKeyGetsItsStringsInOrderAndARepeatedKeyAppends() throws Exception {
        // Merino appears twice, and the expected map shows Superfine appended after Ultrafine and
        // Poll.
        String xml = "<dict><key>Merino</key><string>Ultrafine</string><string>Poll</string>"
                + "<key>Downs</key><string>Southdown</string><key>Merino</key><string>Superfine</string></dict>";
        Map<String, Object> expected = new HashMap<>();
        expected.put("Merino", Arrays.asList("Ultrafine", "Poll", "Superfine"));
        expected.put("Downs", Arrays.asList("Southdown"));
        // Any id works here, so 1 is used; copying into a HashMap makes equals independent of the
        // map type convert returns.
        assertEquals(expected, new HashMap<>(new XMLMapParser(contextServing(xml), 1).convert()));
    }
}
