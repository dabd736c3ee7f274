/*
 * A tree whose find and listAll visit nodes breadth-first. Both seed a StdQueue with the root's
 * children and recurse once per level. Each call dequeues exactly the nodes present when it
 * started and enqueues their children for the next call, so the queue holds one level at a time.
 * Both read Root directly, so createRoot must run first.
 */
package com.zaldaren.collections;

import java.util.Iterator;
import java.util.Vector;

public class BFSTree<T extends Comparable> 
    extends AbstractSTree<T>
{
	public MTreeNode add( MTreeNode parent, T child )
	{
		if( parent == null )
			throw new IllegalArgumentException( "The parent can't be NULL" );
		
		size++;
		return parent.addChild( child );
	}

	public MTreeNode find( T target )
	{
		if( target == null )
			return null;

		StdQueue<MTreeNode> tmpQ = new StdQueue<MTreeNode>();
		
		// The root is tested on its own because the queue starts from its children. A root-only
		// tree with no match returns null without calling match.
		if( target.compareTo( Root.value ) == 0 )
			return Root;
		
		Iterator<MTreeNode<T>> Childs = Root.childVec.iterator();
		while( Childs.hasNext() )
		{
			tmpQ.enqueue( Childs.next() );
		}
		
		if( tmpQ.size() > 0 )
		    return match( tmpQ, target );
		else
			return null;
	}
	
	protected MTreeNode match( StdQueue<MTreeNode> TmpQ, T target )
	{
		// Fixing the count before the loop limits this call to one level; children enqueued inside
		// the loop wait for the next call. An empty queue means every level was searched.
		int currentSize = TmpQ.size();
		
		if( currentSize == 0 ) 
			return null;
		
		for( int i=0; i < currentSize; i++ )
		{
			MTreeNode tmpNode = TmpQ.dequeue();
			if ( target.compareTo( tmpNode.value ) == 0 )
				return tmpNode;
			
			Iterator<MTreeNode> tmpChildIter = tmpNode.childVec.iterator();
			while( tmpChildIter.hasNext() )
			{
			    TmpQ.enqueue( tmpChildIter.next() );	
			}
		}
		// Recursion depth equals the tree height.
		return match( TmpQ, target ); 
	}

	/**
	 * Returns values in level order: the root first, then each level in childVec order.
	 */
	public StdQueue<T> listAll()
	{
		MTreeNode<T> node = Root;
		StdQueue<T> valQ = new StdQueue<T>();
		StdQueue<MTreeNode<T>> childQ = new StdQueue<MTreeNode<T>>();
		valQ.enqueue( node.value );
		Vector<MTreeNode<T>> cvec = node.childVec;
		int vecsize = node.childVec.size();
		for( int i=0; i<vecsize; i++ )
		{
			childQ.enqueue( cvec.get( i ) );
		}
		listChilds( valQ, childQ );
		return valQ;
	}
	
	protected void listChilds( StdQueue<T> valQ, StdQueue<MTreeNode<T>> childQ )
	{
        int vecsize = childQ.size();
		
		if( vecsize == 0 )
			return;
		
		for( int i=0; i<vecsize; i++ )
		{
			MTreeNode<T> node = childQ.dequeue();
			valQ.enqueue( node.value );
		
			Iterator<MTreeNode<T>> childiter = node.childVec.iterator();
			while( childiter.hasNext() )
			{
				childQ.enqueue( childiter.next() );				
			}
		}
		listChilds( valQ, childQ );        
	}

	/**
	 * Builds root 0 with children 1 to 5, where child i holds i*1000 up to 5000. listAll prints 0,
	 * then 1 to 5, then 1000 to 5000, 2000 to 5000 and so on. find(5000) returns the first 5000
	 * reached, the one under child 1.
	 */
	public static void main( String[] args )
	{
		BFSTree<Integer> b1 = new BFSTree<Integer>();
		MTreeNode tmp1 = b1.createRoot( new Integer( 0 ) );
		for(int i=1; i<6; i++)
		{
			MTreeNode tmp2 = b1.add( tmp1, new Integer(i) );
			for(int j=i; j<6; j++)
			{
				b1.add( tmp2, new Integer( j*1000 ) );
			}
		}
		StdQueue<Integer> tmp = b1.listAll();
		int size = tmp.size();
		for( int i=0; i<size; i++)
		{
			System.out.println(tmp.dequeue());
		}
		
		System.out.println("====================================");
		
		Object obj = b1.find(new Integer(5000)).value;
		if(obj!=null) System.out.println(obj.toString());
	}
}
