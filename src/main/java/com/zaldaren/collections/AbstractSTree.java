/*
 * Base for general trees of comparable values linked through MTreeNode. It owns the root and a
 * node count, while subclasses choose how add, find and listAll traverse the nodes. createRoot
 * must be called before any traversal.
 */
package com.zaldaren.collections;

public abstract class AbstractSTree<T extends Comparable>
{
	protected MTreeNode<T> Root = null;
	protected int size = 0;
	
	public MTreeNode createRoot( T root )
	{
		Root = new MTreeNode<T>( root, 0 );
		size++;
		
		return Root;
	}
	
	public MTreeNode getRoot()
	{
		return Root;
	}
	
	public MTreeNode getChild( MTreeNode parent, int index )
	{
		if( parent == null )
			throw new IllegalArgumentException( "The parent can't be NULL" );

		return (MTreeNode)(parent.childVec.get( index ));
	}
	
	public abstract MTreeNode add( MTreeNode parent, T child ); 
	
	public MTreeNode remove( MTreeNode target )
	{
		target.remove();
		
		return target;
	}
	
	public abstract MTreeNode find( T target );
	
	public abstract StdQueue<T> listAll();
}
