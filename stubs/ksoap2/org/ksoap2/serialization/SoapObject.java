// Stand-in for the ksoap2 SOAP library's SoapObject, which no registry here serves.
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An element in a namespace, with its properties in order.
 */
public class SoapObject {
	String namespace, name;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public Object getProperty(int index) {
		return values.get(index);
	}
}
