/*
 * An AsyncTask that fetches a route between two coordinates from the Google Directions XML service
 * and draws it on the map. doInBackground builds the request URL, parses the response, and decodes
 * the encoded "points" of each step in the first leg into lstLatLng. onPostExecute then runs on
 * the UI thread and turns those points into one half-transparent red polyline. Any exception in
 * the background makes the result false, and nothing is drawn.
 */
package de.melnolin.dbcasino;

import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DirectionsXML extends AsyncTask<Void, Integer, Boolean> {
    private final GoogleMap gMap;
    /**
     * Filled only on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns; points from all steps are appended in route order.
     */
    private final ArrayList<LatLng> lstLatLng = new ArrayList<>();
    private final LatLng origin;
    private final LatLng destination;
    /**
     * Holds the line this task drew, so removePolyline can take it off the map.
     */
    private Polyline mPolyline = null;

    DirectionsXML(GoogleMap gMap, LatLng origin, LatLng destination) {
        this.gMap = gMap;
        this.origin = origin;
        this.destination = destination;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Coordinates are written as plain decimal doubles in "lat,lng" form.
            URL url = new URL("https://maps.googleapis.com/maps/api/directions/xml?sensor=false&"
                    + "origin=" + origin.latitude + "," + origin.longitude + "&"
                    + "destination=" + destination.latitude + "," + destination.longitude);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc;
            // The stream is closed once read, also when parsing fails.
            try (InputStream inputStream = url.openStream()) {
                doc = builder.parse(inputStream);
            }

            doc.getDocumentElement().normalize();

            // All steps are found relative to the first "leg" element
            Element legElement = (Element) doc.getElementsByTagName("leg").item(0);

            NodeList nl;
            Node node;
            nl = legElement.getElementsByTagName("step");
            for (int i = 0, il = nl.getLength(); i < il; i++) {
                node = nl.item(i);

                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element stepElem = (Element) node;

                    // Only the first points element of each step is decoded.
                    decodePolylines(stepElem.getElementsByTagName("points").item(0).getTextContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            if (mPolyline != null) {
                removePolyline();
            }

            PolylineOptions lineOptions = new PolylineOptions();
            // Alpha 128 of 255 draws the red line about half transparent.
            lineOptions.color(Color.argb(128, 255, 0, 0));

            for (LatLng item : lstLatLng) {
                lineOptions.add(item);
            }

            mPolyline = gMap.addPolyline(lineOptions);
        }
    }

    /**
     * Decodes Google's encoded polyline format and appends one LatLng per decoded latitude and
     * longitude pair. Each value is stored as a difference from the previous point, so dLat and
     * dLng keep running totals across the loop.
     */
    private void decodePolylines(String encodedString) {
        int i = 0, il = encodedString.length(), dLat = 0, dLng = 0;
        while (i < il) {
            int res = 0, b, n = 0;

            do {
                // Subtracting 63 gives a 6-bit chunk: its low 5 bits are data, least significant
                // first, shifted by 5 each time, and bit 0x20 means another chunk follows.
                b = encodedString.charAt(i++) - 63;
                res |= (b & 0x1f) << n;
                n += 5;
            } while (b >= 0x20);

            // The lowest bit carries the sign. For example res 5 is odd, so the value is ~2, which
            // is -3; res 4 is even, so it gives 2.
            dLat += ((res & 1) != 0) ? ~(res >> 1) : (res >> 1);

            res = 0;
            n = 0;

            do {
                b = encodedString.charAt(i++) - 63;
                res |= (b & 0x1f) << n;
                n += 5;
            } while (b >= 0x20);

            dLng += ((res & 1) != 0) ? ~(res >> 1) : (res >> 1);
            // Totals are in units of 1e-5 degrees, so a dLat of 3850000 becomes 38.5.
            lstLatLng.add(new LatLng((double) dLat / 100000, (double) dLng / 100000));
        }
    }

    /**
     * Takes the drawn route off the map; it does nothing before a line exists.
     */
    public void removePolyline() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
    }
}
