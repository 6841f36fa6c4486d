/*
 * Stand-in for an OGC map server (WMS 1.1.1 and WMTS 1.0.0) for the map SDK's WMSOverlay and
 * WMTSOverlay. It serves one world layer, "graticule", in EPSG:4326: GetCapabilities describes it,
 * and every GetMap box or GetTile tile is drawn on request as a PNG with the graticule lines that
 * cross it and the box's own edges. WMTS tiles follow the SDK's WGS84 quadtree: tile matrix z has
 * tiles 360 / 2^z degrees wide, counted from (-180, 90).
 * Alone: java stubs/ogcserver/OgcServer.java [port]   (default 8086; base URL http://127.0.0.1:port)
 * In-process (tests): OgcServer.start(0) and the port of the server it returns.
 */
package ogcserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves WMS and WMTS without checking VERSION, which WMS 1.1.1 GetMap and WMTS 1.0.0 GetTile both
 * require, or SERVICE, which WMTS 1.0.0 requests require.
 */
public class OgcServer {

    static final String LAYER = "graticule";
    static final String MATRIX_SET = "WGS84";
    static final int MAX_ZOOM = 20;
    static final Color GRATICULE = new Color(0x60, 0x7D, 0x8B);
    static final Color EDGE = new Color(0x15, 0x65, 0xC0);

    static class OgcException extends Exception {
        final String code;

        OgcException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wms", exchange -> handle(exchange, false));
        server.createContext("/wmts", exchange -> handle(exchange, true));
        // The overlays ask for every tile on its own thread.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ogc-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("OGC server: http://127.0.0.1:" + port + "/wms and /wmts");
    }

    /** Query parameters; OGC keys are case-insensitive, so they are kept upper-case. */
    static Map<String, String> params(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key.toUpperCase(Locale.ROOT), value);
            }
        }
        return params;
    }

    static String required(Map<String, String> params, String key) throws OgcException {
        String value = params.get(key);
        if (value == null) {
            throw new OgcException("MissingParameterValue", "missing " + key);
        }
        return value;
    }

    static int number(Map<String, String> params, String key) throws OgcException {
        try {
            return Integer.parseInt(required(params, key));
        } catch (NumberFormatException e) {
            throw new OgcException("InvalidParameterValue", key + " is not a number");
        }
    }

    static void handle(HttpExchange exchange, boolean wmts) throws IOException {
        int status = 200;
        String type;
        byte[] body;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String request = required(params, "REQUEST");
            if (request.equalsIgnoreCase("GetCapabilities")) {
                // Both capabilities documents go out as application/xml, whereas WMS 1.1.1 names
                // application/vnd.ogc.wms_xml for its capabilities.
                type = "application/xml";
                // The requested VERSION is echoed into a document shaped for 1.1.1 whatever it is,
                // where a WMS would negotiate down to a version it supports.
                body = (wmts ? wmtsCapabilities() : wmsCapabilities(params.get("VERSION"))).getBytes("UTF-8");
            } else if (!wmts && request.equalsIgnoreCase("GetMap")) {
                type = "image/png";
                body = getMap(params);
            } else if (wmts && request.equalsIgnoreCase("GetTile")) {
                type = "image/png";
                body = getTile(params);
            } else {
                throw new OgcException("OperationNotSupported", request);
            }
        } catch (OgcException e) {
            // Every exception gets status 400 and application/xml here. WMTS 1.0.0 gives
            // OperationNotSupported status 501. WMS 1.1.1 reports exceptions as
            // application/vnd.ogc.se_xml, or as an image when EXCEPTIONS asks for one, and this
            // server ignores that parameter.
            status = 400;
            type = "application/xml";
            body = (wmts
                    ? "<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"1.0.0\">"
                    + "<ows:Exception exceptionCode=\"" + e.code + "\"><ows:ExceptionText>" + e.getMessage()
                    + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>"
                    : "<ServiceExceptionReport version=\"1.1.1\"><ServiceException code=\"" + e.code + "\">"
                    + e.getMessage() + "</ServiceException></ServiceExceptionReport>").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String wmsCapabilities(String version) {
        String box = "<LatLonBoundingBox minx=\"-180\" miny=\"-90\" maxx=\"180\" maxy=\"90\"/>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<WMT_MS_Capabilities version=\"" + (version == null ? "1.1.1" : version) + "\">"
                + "<Service><Name>OGC:WMS</Name><Title>Graticule</Title></Service>"
                + "<Capability><Request><GetMap><Format>image/png</Format></GetMap></Request>"
                + "<Layer><Name>" + LAYER + "</Name><Title>Graticule</Title><SRS>EPSG:4326</SRS>" + box
                + "<Style><Name>default</Name><Title>Lines</Title></Style></Layer>"
                + "</Capability></WMT_MS_Capabilities>\n";
    }

    static String wmtsCapabilities() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\""
                + " xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"1.0.0\"><Contents>"
                + "<Layer><ows:Title>Graticule</ows:Title><ows:WGS84BoundingBox>"
                + "<ows:LowerCorner>-180 -90</ows:LowerCorner><ows:UpperCorner>180 90</ows:UpperCorner>"
                + "</ows:WGS84BoundingBox><ows:Identifier>" + LAYER + "</ows:Identifier>"
                + "<Style isDefault=\"true\"><ows:Identifier>default</ows:Identifier></Style>"
                + "<Format>image/png</Format><TileMatrixSetLink><TileMatrixSet>" + MATRIX_SET
                + "</TileMatrixSet></TileMatrixSetLink></Layer><TileMatrixSet><ows:Identifier>" + MATRIX_SET
                + "</ows:Identifier><ows:SupportedCRS>urn:ogc:def:crs:EPSG::4326</ows:SupportedCRS>");
        for (int z = 0; z <= MAX_ZOOM; z++) {
            // 0.28 mm pixels and about 111 km a degree.
            double scale = 360.0 / (256 << z) * 111319.49 / 0.00028;
            xml.append("<TileMatrix><ows:Identifier>").append(z).append("</ows:Identifier><ScaleDenominator>")
                    .append(scale).append("</ScaleDenominator><TopLeftCorner>90 -180</TopLeftCorner>")
                    .append("<TileWidth>256</TileWidth><TileHeight>256</TileHeight><MatrixWidth>")
                    .append(1 << z).append("</MatrixWidth><MatrixHeight>").append(matrixHeight(z))
                    .append("</MatrixHeight></TileMatrix>");
        }
        return xml.append("</TileMatrixSet></Contents></Capabilities>\n").toString();
    }

    /** Rows of tile matrix z that reach from latitude 90 down to -90. */
    static int matrixHeight(int z) {
        return z == 0 ? 1 : 1 << (z - 1);
    }

    static byte[] getMap(Map<String, String> params) throws OgcException, IOException {
        if (!LAYER.equals(required(params, "LAYERS"))) {
            throw new OgcException("LayerNotDefined", params.get("LAYERS"));
        }
        // STYLES need only be present, so any value passes, where a WMS answers StyleNotDefined
        // for a style it lacks.
        required(params, "STYLES");
        if (!"EPSG:4326".equalsIgnoreCase(required(params, "SRS"))) {
            throw new OgcException("InvalidSRS", params.get("SRS"));
        }
        if (!"image/png".equals(required(params, "FORMAT"))) {
            throw new OgcException("InvalidFormat", params.get("FORMAT"));
        }
        String[] bbox = required(params, "BBOX").split(",");
        int width = number(params, "WIDTH");
        int height = number(params, "HEIGHT");
        if (bbox.length != 4 || width <= 0 || height <= 0 || width > 4096 || height > 4096) {
            throw new OgcException("InvalidParameterValue", "BBOX, WIDTH or HEIGHT");
        }
        double[] box = new double[4];
        try {
            for (int i = 0; i < 4; i++) {
                box[i] = Double.parseDouble(bbox[i]);
            }
        } catch (NumberFormatException e) {
            throw new OgcException("InvalidParameterValue", "BBOX");
        }
        if (box[0] >= box[2] || box[1] >= box[3]) {
            throw new OgcException("InvalidParameterValue", "BBOX");
        }
        // BGCOLOR is ignored, so an opaque map is always white, which is also the WMS default.
        return draw(box[0], box[1], box[2], box[3], width, height,
                "TRUE".equalsIgnoreCase(params.get("TRANSPARENT")));
    }

    static byte[] getTile(Map<String, String> params) throws OgcException, IOException {
        if (!LAYER.equals(required(params, "LAYER"))) {
            throw new OgcException("InvalidParameterValue", "LAYER");
        }
        // STYLE is checked only for presence, so any style name is accepted.
        required(params, "STYLE");
        if (!MATRIX_SET.equals(required(params, "TILEMATRIXSET"))) {
            throw new OgcException("InvalidParameterValue", "TILEMATRIXSET");
        }
        if (!"image/png".equals(required(params, "FORMAT"))) {
            throw new OgcException("InvalidParameterValue", "FORMAT");
        }
        int z = number(params, "TILEMATRIX");
        int row = number(params, "TILEROW");
        int col = number(params, "TILECOL");
        if (z < 0 || z > MAX_ZOOM) {
            throw new OgcException("InvalidParameterValue", "TILEMATRIX");
        }
        if (row < 0 || row >= matrixHeight(z) || col < 0 || col >= 1 << z) {
            throw new OgcException("TileOutOfRange", "TILEROW or TILECOL");
        }
        double size = 360.0 / (1 << z);
        double left = -180 + col * size;
        double top = 90 - row * size;
        return draw(left, top - size, left + size, top, 256, 256, true);
    }

    /**
     * The box (left, bottom, right, top) in degrees as a width x height PNG: graticule lines at a
     * step of 1, 2 or 5 times a power of ten, about four to a box, within the world, and the box's
     * edges two pixels wide.
     */
    static byte[] draw(double left, double bottom, double right, double top, int width, int height,
            boolean transparent) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (!transparent) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
        }
        double xScale = width / (right - left);
        double yScale = height / (top - bottom);
        double step = Math.pow(10, Math.floor(Math.log10((right - left) / 4)));
        if (step * 5 <= (right - left) / 4) {
            step *= 5;
        } else if (step * 2 <= (right - left) / 4) {
            step *= 2;
        }
        g.setColor(GRATICULE);
        for (double lon = Math.ceil(Math.max(left, -180) / step) * step; lon <= Math.min(right, 180); lon += step) {
            int x = (int) Math.floor((lon - left) * xScale);
            g.drawLine(x, (int) ((top - Math.min(top, 90)) * yScale), x, (int) ((top - Math.max(bottom, -90)) * yScale));
        }
        for (double lat = Math.ceil(Math.max(bottom, -90) / step) * step; lat <= Math.min(top, 90); lat += step) {
            int y = (int) Math.floor((top - lat) * yScale);
            g.drawLine((int) ((Math.max(left, -180) - left) * xScale), y, (int) ((Math.min(right, 180) - left) * xScale), y);
        }
        g.setColor(EDGE);
        g.setStroke(new BasicStroke(2));
        g.drawRect(1, 1, width - 2, height - 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
