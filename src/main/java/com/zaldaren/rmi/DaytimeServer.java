/*
 * Serves as a remote object whose getDate call builds and returns a fresh dateTool on every
 * invocation.
 */
package com.zaldaren.rmi;

import com.zaldaren.util.Tool.dateTool;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Description:  To test dateTool.getDate()
 *               please run rmiregistry first.
 */

public class DaytimeServer
    implements Remote,Serializable
{

	public dateTool getDate() throws RemoteException{
		return new dateTool();
	}

}
