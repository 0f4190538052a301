package fr.obbetec.mod.googledirections;

import java.util.ArrayList;
import java.util.List;

/**
 * A step's polyline.points, decoded from Google's encoded polyline format: each value is the
 * difference from the previous one, times 1e5, zig-zag signed, cut into 5-bit chunks from the
 * lowest, each chunk OR 0x20 when another follows, plus 63 as an ASCII character.
 */
public class Polyline
{

    private List<Coordinates> points;

    public Polyline(String encoded) {
        points = decode(encoded);
    }

    public List<Coordinates> getPoints() {
        return points;
    }

    /**
     * A truncated string keeps the points read before the cut.
     */
    public static List<Coordinates> decode(String encoded) {
        List<Coordinates> points = new ArrayList<>();
        if (encoded == null) return points;
        int index = 0, length = encoded.length();
        int lat = 0, lng = 0;
        int[] value = new int[1];
        while (index < length) {
            index = nextValue(encoded, index, value);
            if (index < 0) break;
            lat += value[0];
            index = nextValue(encoded, index, value);
            if (index < 0) break;
            lng += value[0];
            points.add(new Coordinates(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    // Reads one signed value from index; returns the next index, or -1 if the string ends first.
    private static int nextValue(String encoded, int index, int[] value) {
        int result = 0, shift = 0, b;
        do {
            if (index >= encoded.length()) return -1;
            b = encoded.charAt(index++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        value[0] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
        return index;
    }
}
