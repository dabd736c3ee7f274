/*
 * Configures a Proxool pool from an XML file through JAXPConfigurator and fetches connections
 * through DriverManager with the URL "proxool.<alias>". initPool takes the first alias element,
 * records the URL, refuses an alias this class already registered in the JVM, then configures and
 * registers it. Its failures are logged and rethrown as DBPoolException. getConnection needs
 * initPool to have set connectionUrl first. It retries for about ten seconds while the pool
 * refuses.
 */
package com.zaldaren.dbpool;

import com.zaldaren.util.Log.LogRec;
import com.zaldaren.util.Log.LogStruct;
import com.zaldaren.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Proxool implements DBPool {
	/**
	 * Static, so it is shared by every instance: a second initPool with an alias already
	 * configured here is refused.
	 */
	private static TreeSet<String> registeredAliases = new TreeSet<String>();
	private String connectionUrl = null; // proxool.<poolname> for get connection

	public Proxool() {

	}

	/**
	 * 
	 * @param filename
	 */
	public Proxool(String filename) {
		// A null filename gives an unconfigured instance. Init failures are only logged, so the
		// object is built even when connectionUrl stays null.
		if (filename != null) {
			try {
				initPool(filename);
			} catch (DBPoolException de) {
				LogRec.log(new LogStruct(this.getClass(), "WARN", de));
			}
		}
	}

	/**
	 * init the pool
	 * 
	 * @param filename
	 *            String
	 */
	public void initPool(String filename) throws DBPoolException {
		if (filename == null)
			throw new DBPoolException("The conf file is null, it doesn't exist");
		else
			filename = filename.trim();
		// Only the exact lowercase suffix is accepted, so "pool.xml" passes and "pool.XML" is
		// rejected.
		if (!filename.endsWith("xml"))
			throw new DBPoolException("The conf file isn't xml format");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder docbuilder = factory.newDocumentBuilder();

			Document doc = docbuilder.parse(new File(filename));
			NodeList nlst = doc.getElementsByTagName("alias");
			// Only the first alias element is used, and a file without one yields null.
			String poolname = nlst.getLength() == 0 ? null : nlst.item(0).getTextContent();

			if (StringUtil.isEmptyString(poolname))
				throw new DBPoolException("The alais element is'nt exist");
			// The URL is set before the duplicate check, so a refused duplicate still leaves this
			// instance pointing at the pool already registered under that alias.
			connectionUrl = "proxool." + poolname; // proxool.<poolname> for get the connection
			if (registeredAliases.contains(poolname)) {
				throw new DBPoolException("The alais has registered");
			}
			// The alias is recorded only after configure succeeds, so a failed configure leaves it
			// free for another attempt.
			JAXPConfigurator.configure(filename, false);
			registeredAliases.add(poolname);
		} catch (ProxoolException pe) {
			// Each failure is logged and rethrown with only the cause's toString text, not the
			// cause object.
			LogRec.log(new LogStruct(this.getClass(), "WARN", pe));
			throw new DBPoolException(pe.toString());
		} catch (FileNotFoundException fe) {
			LogRec.log(new LogStruct(this.getClass(), "ERROR", fe));
			throw new DBPoolException(fe.toString());
		} catch (IOException ie) {
			LogRec.log(new LogStruct(this.getClass(), "ERROR", ie));
			throw new DBPoolException(ie.toString());
		} catch (FactoryConfigurationError ex) {
			LogRec.log(new LogStruct(this.getClass(), "ERROR", ex));
			throw new DBPoolException(ex.toString());
		} catch (ParserConfigurationException ex) {
			LogRec.log(new LogStruct(this.getClass(), "ERROR", ex));
			throw new DBPoolException(ex.toString());
		} catch (SAXException ex) {
			LogRec.log(new LogStruct(this.getClass(), "ERROR", ex));
			throw new DBPoolException(ex.toString());
		}
	}

	/**
	 * get DB connection, if can't get connection, try 10 times with 1 seconds
	 * per time
	 * 
	 * @return java.sql.Connection
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		// The pool refuses with SQLException, e.g. at its maximum connection count, so a refusal
		// is retried like a null; the last one is thrown when every try fails.
		Connection conn = null;
		SQLException refused = null;
		try {
			conn = DriverManager.getConnection(connectionUrl);
		} catch (SQLException se) {
			refused = se;
		}
		if (conn != null)
			return conn;
		else {
			// A fresh local object serves only as something to wait on with a timeout, and wait
			// needs its monitor held, hence the synchronized block.
			Object mutex = new Object();
			// Counting the first try, that makes 11 attempts with a one-second wait after each of
			// the last ten failures, so about ten seconds before giving up.
			for (int i = 0; i < 10; i++) {
				try {
					conn = DriverManager.getConnection(connectionUrl);
				} catch (SQLException se) {
					refused = se;
				}
				if (conn != null)
					return conn;
				else {
					synchronized (mutex) {
						try {
							// An interrupt is swallowed, which only shortens that wait.
							mutex.wait(1000);
						} catch (InterruptedException ie) {
						}
					}
				}
				// The warning is logged once, after the final attempt and its wait.
				if (i == 9)
					LogRec
							.log(new LogStruct(
									this.getClass(),
									"WARN",
									"Too many connection consuming , please check DB setting and program "));
			}
		}
		if (conn == null) {
			LogRec
					.log(new LogStruct(this.getClass(), "ERROR",
							"Can't get DB Connection after 10 times tried"));
			// If every attempt returned null without an exception, null reaches the caller.
			if (refused != null)
				throw refused;
		}

		return conn;
	}

	/**
	 * 
	 * @see com.zaldaren.dbpool.DBPool#getPoolType()
	 */
	public int getPoolType() {

		return DBPool.TYPE_PROXOOL;
	}

	public static void main(String[] s) {
		// Configures from a fixed path; the constructor only logs failures.
		Proxool p = new Proxool("./Config/jcardb2cdbpool.xml");
	}
}
