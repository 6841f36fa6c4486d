/*
 * Draws map images fetched from a WMS server as an overlay. getCapabilities downloads the server's
 * capabilities document, getBound reads a bounding box from it and createGeoCacheWithBound builds
 * the image cache. The base URL and version must therefore be set before getCapabilities, and the
 * cache exists only after it returns true. The cache then calls requestGeoImage for each GeoImage,
 * which builds a GetMap URL from the layers, styles and image bound. It then starts an HttpTask
 * thread that decodes the reply into the image's buffer.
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

public class WMSOverlay extends Overlay {

	/**
	 * The text "/wms?" is appended directly to this value, so it should not end with a slash.
	 */
	private String baseUrl = "";
	private String version = "1.0.0";
	private String styles = "default";
	private String layers = "all";

	/**
	 * Holds the result of the last capabilities parse; only the worker thread writes it, and only
	 * when connecting and reading succeed.
	 */
	private boolean initialize = false;

	public WMSOverlay(OverlayManager om) {
		super(om);
	}

	public void createGeoCacheWithBound(LatLngBound bound) {
		setMapBound(bound);

		//----get root node bound
		LatLngBound tileBound = this.mMapTransform.getRootNodeBound(bound);
		this.mMapTransform.updateMapBound(tileBound);

		//----create cache manager
		this.mGeoCacheLevel = new GeoImageCacheManager(this, tileBound, this.mMapTransform.mPixelSize);
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLayers(String layers) {
		this.layers = layers;
	}

	public void setStyles(String styles) {
		this.styles = styles;
	}

	public boolean getCapabilities() {
		// The request runs on a separate thread, but the join below blocks the caller, so the
		// method is still synchronous.
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {

				StringBuffer strURL = new StringBuffer();
				strURL.append(WMSOverlay.this.baseUrl).append("/wms?")
				.append("VERSION=").append(WMSOverlay.this.version).append("&REQUEST=GetCapabilities");

				try {
					URL url = new URL(URLDecoder.decode(URLEncoder.encode(strURL.toString(), "UTF-8"), "UTF-8"));

					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();

					// If connecting or reading throws, this assignment is skipped and initialize
					// keeps its previous value.
					WMSOverlay.this.initialize = getBound(is);

					conn.disconnect();
					is.close();
				} catch (Exception e) {
					Log.e("WMS", e.getMessage(), e);
				}
			}
		});

		request.start();

		try {
			// If the wait is interrupted, the method returns whatever initialize holds at that
			// moment, possibly before the worker has finished.
			request.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return this.initialize;
	}

	/**
	 * Takes the first Capability, the first Layer under it and the first LatLonBoundingBox in that
	 * layer, in document order. getElementsByTagName searches all descendants, so nested layers
	 * count too. A missing or non-numeric attribute makes parseDouble throw, which is logged and
	 * gives false.
	 */
	public boolean getBound(InputStream is) {

		try {
			//XML 文档树
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// External entities are turned off here; a parser without these features throws,
				// which is caught, and parsing continues with its defaults.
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
				NodeList caps = element.getElementsByTagName("Capability");

				if (caps.getLength() > 0) {
					Element capability = (Element) caps.item(0);

					NodeList layers = capability.getElementsByTagName("Layer");

					if (layers.getLength() > 0) {
						Element layer = (Element) layers.item(0);

						NodeList boundingBoxes = layer.getElementsByTagName("LatLonBoundingBox");

						if (boundingBoxes.getLength() > 0) {
							Element box = (Element) boundingBoxes.item(0);
							
							double minx = Double.parseDouble(box.getAttribute("minx"));
							double miny = Double.parseDouble(box.getAttribute("miny"));
							double maxx = Double.parseDouble(box.getAttribute("maxx"));
							double maxy = Double.parseDouble(box.getAttribute("maxy"));

							LatLngBound bound = new LatLngBound(minx, miny, maxx, maxy);
							// The cache is built as a side effect of a successful parse, so a true
							// result means the cache exists.
							createGeoCacheWithBound(bound);
							
							return true;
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
		// The url field doubles as an in-flight marker. It is set here before the thread starts
		// and cleared only after a successful download, so repeat calls while a download is
		// pending start nothing. A failed download leaves it set.
		if (img != null && img.mBuffer == null && img.url == null) {
			LatLngBound rc = img.mBound;

			StringBuffer url = new StringBuffer();
			// BBOX lists left, bottom, right, top of the image bound, for a fixed 256 by 256 PNG
			// in EPSG:4326. A bound with left 100, bottom 30, right 110 and top 40 gives
			// BBOX=100,30,110,40, with digits formatted as the getters' values print.
			url.append(baseUrl).append("/wms?")
					.append("VERSION=").append(version)
					.append("&REQUEST=GetMap")
					.append("&LAYERS=").append(layers)
					.append("&STYLES=").append(styles)
					.append("&TRANSPARENT=TRUE&FORMAT=image/png&SRS=EPSG%3A4326&WIDTH=256&HEIGHT=256&BBOX=")
					.append(rc.getLeft()).append(",").append(rc.getBottom()).append(",")
					.append(rc.getRight()).append(",").append(rc.getTop());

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
	 * One thread is started per image download.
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
				// ARGB_8888 keeps four bytes per pixel in the decoded bitmap whose pixels are
				// copied into the buffer.
				ops.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bitmap = BitmapFactory.decodeStream(is, null, ops);
				is.close();
				conn.disconnect();

				// A null decode, such as a reply that is not an image, leaves both the buffer and
				// url untouched.
				if(bitmap != null) {
					// Locking on the image keeps buffer allocation and filling together for other
					// code that synchronizes on the same image.
					synchronized (img) {
						img.allocBuffer();
						((Buffer) img.mBuffer).rewind();
						// copyPixelsToBuffer writes from the buffer's current position, which is
						// why the buffer is rewound first.
						bitmap.copyPixelsToBuffer(img.mBuffer);
					}

					// setChanged runs after the lock is released. Once url is cleared, mBuffer is
					// set, so requestGeoImage still skips this image.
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
