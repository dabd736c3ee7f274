/*
 * Checks GenericRMIService against an RMI registry that the test creates on a free port. Without a
 * registry, binding fails. With one, names can be bound, looked up, listed, checked and unbound,
 * either on the service's port or on a named host and port.
 */
package com.zaldaren.rmi;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class GenericRMIServiceTest
{
	@Test
	public void bindLookupListAndUnbind() throws Exception
	{
		int port;
		try( ServerSocket s = new ServerSocket( 0 ) ) { port = s.getLocalPort(); }
		GenericRMIService absent = new GenericRMIService( port );
		absent.Init();
		// Nothing listens on the port yet, so no registry is found and the bind fails.
		assertFalse( absent.isRegistryExist() );
		assertFalse( absent.bindService( "DayTime", new DaytimeServer(), true ) );

		Registry registry = LocateRegistry.createRegistry( port );
		try
		{
			GenericRMIService gr = new GenericRMIService( port );
			gr.Init();
			assertTrue( gr.isRegistryExist() );
			assertTrue( gr.bindService( "DayTime", new DaytimeServer(), false ) );
			// With false an existing name is not replaced, so the second bind fails.
			assertFalse( gr.bindService( "DayTime", new DaytimeServer(), false ) );
			assertTrue( gr.bindService( "localhost", port, "Other", new DaytimeServer(), true ) );
			assertEquals( 8, ((DaytimeServer)gr.lookup( "DayTime" )).getDate().getDate().length() );
			assertNotNull( gr.lookup( "localhost", port, "Other" ) );
			// An unknown name gives null rather than an exception.
			assertNull( gr.lookup( "Missing" ) );
			assertEquals( new TreeSet<String>( Arrays.asList( "DayTime", "Other" ) ), new TreeSet<String>( Arrays.asList( gr.listRegisterName() ) ) );
			assertEquals( 2, gr.listHostRegisterName( "localhost", port ).length );
			assertTrue( gr.isRegistrySericeExist( "DayTime" ) );
			assertTrue( gr.isRegistrySericeExist( "Other" ) );
			assertFalse( gr.isRegistrySericeExist( "Missing" ) );
			gr.unbind( "DayTime" );
			gr.unbind( "localhost", port, "Other" );
			assertEquals( 0, gr.listRegisterName().length );
		}
		finally
		{
			// Unexports the registry so the port is released even when an assertion fails.
			UnicastRemoteObject.unexportObject( registry, true );
		}
	}
}
