// Stand-in for the ksoap2-android library (not served by any registry): holds the
// outgoing method call (setOutputSoapObject), writes it as a SOAP 1.1 envelope and
// parses the reply; getResponse() gives the first child of the response element.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {

	/**
	 * Never read in this stub, so requests are written the same whether it is set or not; ksoap2
	 * changes how it encodes a request when it is true.
	 */
	public boolean dotNet;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * The version argument is ignored and the envelope always uses the SOAP 1.1 namespace, while
	 * ksoap2 chooses its envelope namespaces from this value.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** First child of the response element: a SoapObject, a SoapPrimitive or null. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		// Only the first child is returned even when the response element has several, whereas
		// ksoap2 returns a Vector of all of them.
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	/** Writes the request envelope (bodyOut) as XML. */
	public void write(Writer out) throws IOException {
		SoapObject method = (SoapObject) bodyOut;
		out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.write("<soap:Envelope xmlns:soap=\"" + SoapEnvelope.ENV + "\"><soap:Body>");
		out.write("<" + method.getName() + " xmlns=\"" + escape(method.getNamespace()) + "\">");
		writeProperties(out, method);
		out.write("</" + method.getName() + "></soap:Body></soap:Envelope>");
		out.flush();
	}

	private static void writeProperties(Writer out, SoapObject object) throws IOException {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			PropertyInfo p = object.getPropertyInfo(i);
			Object value = p.getValue();
			out.write("<" + p.getName() + ">");
			if (value instanceof SoapObject) {
				writeProperties(out, (SoapObject) value);
			}
			else if (value != null) {
				out.write(escape(value.toString()));
			}
			out.write("</" + p.getName() + ">");
		}
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reads a reply envelope; sets bodyIn to the response element or to a SoapFault. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		int type = parser.nextTag();
		if (type == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
			skip(parser);
			type = parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return; // empty body
		}
		if ("Fault".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace())) {
			Object fault = read(parser);
			String code = "", text = "";
			if (fault instanceof SoapObject) {
				SoapObject f = (SoapObject) fault;
				for (int i = 0; i < f.getPropertyCount(); i++) {
					String name = f.getPropertyInfo(i).getName();
					if ("faultcode".equals(name)) {
						code = String.valueOf(f.getProperty(i));
					}
					else if ("faultstring".equals(name)) {
						text = String.valueOf(f.getProperty(i));
					}
				}
			}
			bodyIn = new SoapFault(code, text);
			return;
		}
		bodyIn = read(parser);
	}

	/** Parser on a START_TAG: reads the element up to its END_TAG. */
	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapObject object = null;
		StringBuilder text = null;
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				String childName = parser.getName();
				object.addProperty(childName, read(parser));
			}
			else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
			        || event == XmlPullParser.ENTITY_REF) {
				if (text == null) {
					text = new StringBuilder();
				}
				text.append(parser.getText());
			}
			else if (event == XmlPullParser.END_TAG) {
				break;
			}
			else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document in " + name);
			}
		}
		if (object != null) {
			return object;
		}
		if (text == null) {
			return new SoapObject(namespace, name); // empty element, as in ksoap2
		}
		return new SoapPrimitive(text.toString());
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			}
			else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
			else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
