/*
 * Draws tiles from a WMTS server as an overlay, with a z-index of 1 set at construction.
 * getCapabilities downloads the capabilities document on a worker thread and waits for it.
 * getBound then looks for the first layer with a usable WGS84 bounding box and passes it to
 * createGeoCacheWithBound. That method uses the parsed box only as the map bound; the tile cache
 * always covers a fixed bound with a fixed pixel size. The cache then calls requestGeoImage for
 * each GeoImage, which builds a GetTile URL from the tile's Z, Y and X and starts an HttpTask
 * thread that copies the decoded tile into the image's buffer.
 */
package com.se.core.view.overlay.ogc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.se.core.data.LatLngBound;
import com.se.core.view.overlay.Overlay;
import com.se.core.view.overlay.OverlayManager;
import com.se.core.view.overlay.common.GeoImage;
import com.se.core.view.overlay.common.GeoImageCacheManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.Buffer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WMTSOverlay extends Overlay {

	/**
	 * The text "/wmts?" is appended directly to this value.
	 */
	private String baseUrl = "";
	private String version = "1.0.0";
	private String layer = "all";
	private String style = "default";
	private String format = "tiles";
	private String tileMatrixSet = "WGS84";

	/**
	 * Holds the result of the last capabilities parse; it is written only when the worker's
	 * request and read do not throw.
	 */
	private boolean initialize = false;

	public WMTSOverlay(OverlayManager om) {
		super(om);
		setZIndex(1);
	}

	public void createGeoCacheWithBound(LatLngBound bound) {
		setMapBound(bound);

		//----the cache covers a fixed world bound with a fixed pixel size
		double WMTSPixelSize = 1.40625; //90.0 / 64;
		this.mGeoCacheLevel = new GeoImageCacheManager(this, new LatLngBound(-180, -270, 180, 90), WMTSPixelSize);
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setTileMatrixSet(String tileMatrixSet) {
		this.tileMatrixSet = tileMatrixSet;
	}

	public boolean getCapabilities() {
		// The request runs on its own thread, but the join below makes the call block until it
		// ends.
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {

				StringBuffer strURL = new StringBuffer();
				strURL.append(WMTSOverlay.this.baseUrl).append("/wmts?")
				.append("VERSION=").append(WMTSOverlay.this.version).append("&REQUEST=GetCapabilities");

				try {
					//encode
					URL url = new URL(URLDecoder.decode(URLEncoder.encode(strURL.toString(), "UTF-8"), "UTF-8"));

					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();

					// If connecting or reading throws, initialize keeps its previous value.
					WMTSOverlay.this.initialize = getBound(is);

					conn.disconnect();
					is.close();
				} catch (Exception e) {
					Log.e("WMS", e.getMessage(), e);
				}
			}
		});

		request.start();

		try {
			// If the wait is interrupted, the method returns initialize as it stands, possibly
			// before the worker has finished.
			request.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return this.initialize;
	}

	/**
	 * Searches only the first Contents element and walks its Layer descendants in order. The first
	 * layer with a bounding box whose corners parse wins, and any later layers are ignored. It
	 * returns false when none qualifies or when anything throws.
	 */
	public boolean getBound(InputStream is) {

		try {
			//XML 文档树
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities are turned off; a parser that rejects these features throws, which
			// is caught, and parsing continues with its defaults.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);

			//获得根节点
			Element element = document.getDocumentElement();
			if(element!= null) {
				NodeList contents = element.getElementsByTagName("Contents");

				if (contents.getLength() > 0) {
					Element content = (Element) contents.item(0);

					NodeList layers = content.getElementsByTagName("Layer");

					for (int i = 0; i < layers.getLength(); i++) {

						Element layer = (Element) layers.item(i);

						// The factory is not set to be namespace-aware, so these names match the
						// literal "ows:" prefix as written in the document.
						NodeList boundingBoxes = layer.getElementsByTagName("ows:WGS84BoundingBox");

						if (boundingBoxes.getLength() > 0) {
							Element box = (Element) boundingBoxes.item(0);

							NodeList lowerCorners = box.getElementsByTagName("ows:LowerCorner");
							NodeList upperCorners = box.getElementsByTagName("ows:UpperCorner");

							if (lowerCorners.getLength() > 0 && upperCorners.getLength() > 0) {
								Element lowerCorner = (Element)lowerCorners.item(0);
								Element upperCorner = (Element)upperCorners.item(0);
								
								// For example, LowerCorner "-180 -90" splits into two parts,
								// giving minx -180 and miny -90. Text with doubled spaces, leading
								// spaces or three values splits into a different count, so that
								// layer is skipped and the loop moves on.
								String[] lowerCoords = lowerCorner.getTextContent().split(" ");
								String[] upperCoords = upperCorner.getTextContent().split(" ");
								
								if (lowerCoords.length == 2 && upperCoords.length == 2) {
							    	// A value that is not a number throws out of the whole loop to
							    	// the catch below, so the remaining layers are not tried.
							    	double minx = Double.parseDouble(lowerCoords[0]);
							    	double miny = Double.parseDouble(lowerCoords[1]);
							    	double maxx = Double.parseDouble(upperCoords[0]);
							    	double maxy = Double.parseDouble(upperCoords[1]);

									LatLngBound bound = new LatLngBound(minx, miny, maxx, maxy);
									createGeoCacheWithBound(bound);
									
									return true;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			Log.e("WMS", e.getMessage(), e);
		}

		return false;
	}

	@Override
	public void requestGeoImage(GeoImage img) {
		// The url field marks a download in flight. It is set before the thread starts and cleared
		// only after success, so pending or failed tiles are not requested again from here.
		if (img != null && img.mBuffer == null && img.url == null) {

			StringBuffer url = new StringBuffer();
			// TILEROW takes Y and TILECOL takes X; for Z=3, Y=2, X=5 the URL ends with
			// TILEMATRIX=3&TILEROW=2&TILECOL=5.
			url.append(baseUrl).append("/wmts?")
					.append("SERVICE=WMTS").append("&VERSION=").append(version)
					.append("&REQUEST=GetTile")
					.append("&LAYER=").append(layer)
					.append("&STYLE=").append(style)
					.append("&TILEMATRIXSET=").append(tileMatrixSet)
					.append("&FORMAT=").append(format)
					.append("&TILEMATRIX=").append(img.Z).append("&TILEROW=").append(img.Y).append("&TILECOL=").append(img.X);

			//encode
			try {
				img.url = URLDecoder.decode(URLEncoder.encode(url.toString(), "UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			HttpTask task = new HttpTask(img);
			task.start();
		}
	}

	/**
	 * One thread is started per tile download.
	 */
	class HttpTask extends Thread {

		GeoImage img;

		public HttpTask(GeoImage image) {
			img = image;
		}

		public void run() {
			try {
				URL url = new URL(img.url);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();

				BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bitmap = BitmapFactory.decodeStream(is, null, ops);
				is.close();
				conn.disconnect();

				// A null decode leaves both the buffer and url as they were.
				if(bitmap != null) {
					// Locking on the image keeps buffer allocation and filling together for other
					// code that synchronizes on the same image.
					synchronized (img) {
						img.allocBuffer();
						((Buffer) img.mBuffer).rewind();
						// copyPixelsToBuffer writes from the current position, which is why the
						// buffer is rewound first.
						bitmap.copyPixelsToBuffer(img.mBuffer);
					}

					// setChanged runs after the pixels are copied. Clearing url afterwards does
					// not trigger a new request, because mBuffer is now set.
					img.setChanged();
					bitmap.recycle();
					img.url = null;
				}
			}
			catch (Exception e) {
				Log.e("WMS", e.getMessage(), e);
			}
		}
	}
}
