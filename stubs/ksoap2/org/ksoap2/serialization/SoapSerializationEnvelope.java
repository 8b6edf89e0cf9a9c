// Stand-in for the ksoap2 SOAP library's SoapSerializationEnvelope, which no registry here serves.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes a SoapObject as the request element, and reads the reply's result element back as a
 * SoapObject of its child elements' texts.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters in the request's namespace, as .NET ASMX services expect; else in none. */
	public boolean dotNet;
	Object bodyOut, bodyIn;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The reply's result element, null when the reply has none. */
	public Object getResponse() {
		return bodyIn;
	}

	@Override
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body><").append(request.name)
				.append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.names.get(i);
			sb.append('<').append(name).append(dotNet ? ">" : " xmlns=\"\">")
					.append(escape(String.valueOf(request.getProperty(i)))).append("</").append(name).append('>');
		}
		return sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
	}

	@Override
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node body = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		Element response = element(body.getFirstChild());
		if (ENV.equals(response.getNamespaceURI()) && "Fault".equals(response.getLocalName())) {
			throw new IOException("SOAP Fault: " + response.getTextContent().trim());
		}
		Element result = element(response.getFirstChild());
		SoapObject so = null;
		if (result != null) {
			so = new SoapObject(result.getNamespaceURI(), result.getLocalName());
			for (Element e = element(result.getFirstChild()); e != null; e = element(e.getNextSibling())) {
				so.addProperty(e.getLocalName(), e.getTextContent());
			}
		}
		bodyIn = so;
	}

	/** The first element from node on among its siblings. */
	private static Element element(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
