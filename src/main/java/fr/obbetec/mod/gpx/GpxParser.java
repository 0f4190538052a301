package fr.obbetec.mod.gpx;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pull reader of the <trkpt lat=".." lon=".."> elements of a GPX stream, in file order. Points
 * whose lat or lon is missing or not a number are skipped. The stream is closed at the end.
 */
public class GpxParser {

    private static final String TRKPT = "trkpt";

    private final InputStream is;
    private XmlPullParser parser = null;
    private boolean done = false;

    public GpxParser(InputStream is) {
        this.is = is;
    }

    /**
     * The next track point, or null at the end of the document. Malformed XML is reported as an
     * IOException.
     */
    public TrkPt nextTrkPt() throws IOException {
        TrkPt point = null;
        try {
            if (parser == null && !done) {
                parser = Xml.newPullParser();
                parser.setInput(is, null);
            }
            while (point == null && !done) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    close();
                } else if (event == XmlPullParser.START_TAG && TRKPT.equals(parser.getName())) {
                    point = trkpt(parser.getAttributeValue(null, "lat"), parser.getAttributeValue(null, "lon"));
                }
            }
        } catch (XmlPullParserException e) {
            close();
            throw new IOException(e.getMessage(), e);
        }
        return point;
    }

    private static TrkPt trkpt(String lat, String lon) {
        TrkPt point = null;
        if (lat != null && lon != null) {
            try {
                point = new TrkPt(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
            } catch (NumberFormatException e) {
                point = null;
            }
        }
        return point;
    }

    private void close() throws IOException {
        done = true;
        is.close();
    }
}
