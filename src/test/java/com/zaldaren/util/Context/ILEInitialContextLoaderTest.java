/*
 * Reads JNDI environments and names for the PgsqlTest configuration and checks which server kinds
 * and indexes are defined. It then checks the AP_WEBSPHERE defaults from a minimal config file in
 * a temporary folder.
 */
package com.zaldaren.util.Context;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Hashtable;

import javax.naming.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ILEInitialContextLoaderTest
{
	@Test
	public void sampleConfigGivesTheRmiProviderAndJndiName()
	{
		Hashtable env = ILEInitialContextLoader.getEnv( "PgsqlTest", ILEInitialContext.AP_JBOSS, 0 );
		assertEquals( "com.sun.jndi.rmi.registry.RegistryContextFactory", env.get( Context.INITIAL_CONTEXT_FACTORY ) );
		assertTrue( env.get( Context.PROVIDER_URL ).toString().startsWith( "rmi://localhost:" ) );
		// Only index 0 of AP_JBOSS is configured for PgsqlTest, and AP_WEBSPHERE has no entry, so
		// both give null.
		assertNull( ILEInitialContextLoader.getEnv( "PgsqlTest", ILEInitialContext.AP_JBOSS, 1 ) );
		assertNull( ILEInitialContextLoader.getEnv( "PgsqlTest", ILEInitialContext.AP_WEBSPHERE, 0 ) );
		assertEquals( "PgsqlTestDS", ILEInitialContextLoader.getJNDIName( "PgsqlTest", "DataSource" ) );
		assertNull( ILEInitialContextLoader.getJNDIName( "PgsqlTest", "NoSuchKey" ) );
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void websphereDefaultsNameItsOwnFactory() throws Exception
	{
		// Only the count is given, so the factory and the provider URL must come from defaults.
		Files.write( tmp.newFile( "APConfig.prop" ).toPath(), "WebSphereCount=1\n".getBytes() );
		ILEInitialContext ctx = new ILEInitialContext();
		// The folder is passed with a trailing separator.
		ctx.setEnv( tmp.getRoot().getPath() + "/" );
		Hashtable env = ctx.getEnv( ILEInitialContext.AP_WEBSPHERE, 0 );
		assertEquals( "com.ibm.websphere.naming.WsnInitialContextFactory", env.get( Context.INITIAL_CONTEXT_FACTORY ) );
		assertEquals( "iiop://localhost:8080", env.get( Context.PROVIDER_URL ) );
	}
}
