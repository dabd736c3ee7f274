/*
 * One node of a general tree: its value, its level below the root and its children in insertion
 * order. addChild links a new child one level down, and remove detaches the node from its parent.
 */
package com.zaldaren.collections;

import java.util.Vector;

public class MTreeNode<T>
{
	public T value = null;
	public Vector<MTreeNode<T>> childVec = new Vector<MTreeNode<T>>();
	protected MTreeNode<T> parent = null;
	protected int level = 0;
	
	public MTreeNode( T value, int level )
	{
		this.value = value;
		this.level = level;
	}
	
	public MTreeNode<T> addChild( T child )
	{
		MTreeNode<T> node = new MTreeNode<T>( child, level + 1 );
		node.parent = this;
		childVec.add( node );
		
		return node;
	}
	
	public void remove()
	{
		if( parent == null )
			return;
		
		parent.childVec.remove( this );
		parent = null;
	}
}
