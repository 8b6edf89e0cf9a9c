// Stand-in for the ksoap2 SOAP library's SoapEnvelope, which no registry here serves.
package org.ksoap2;

import java.io.InputStream;

/**
 * The SOAP version, and the envelope that a transport writes out and reads back.
 */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	/** SOAP 1.1 envelope namespace */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document. */
	public abstract String write();

	/** Reads the reply document; a SOAP Fault raises an exception. */
	public abstract void parse(InputStream in) throws Exception;
}
