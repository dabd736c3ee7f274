/*
 * A tree whose find and listAll walk nodes depth-first in preorder: each node comes before its
 * children, and a child's whole subtree finishes before its next sibling. Both recurse from Root,
 * so createRoot must run first.
 */
package com.zaldaren.collections;

import java.util.Iterator;

public class DFSTree<T extends Comparable> 
    extends AbstractSTree
{
		public MTreeNode add( MTreeNode parent, Comparable child )
		{
			if( parent == null )
				throw new IllegalArgumentException( "The parent can't be NULL" );
			
			size++;
			return parent.addChild( child );
		}

		public MTreeNode find( Comparable target )
		{
			if( target == null )
				return null;
			
			if( target.compareTo( Root.value ) == 0 )
				return Root;
            
			return match( Root, target );
		}
		
		/**
		 * Each child is tested, then its subtree is searched before the next sibling. A node with
		 * no children ends the recursion with null.
		 */
		protected MTreeNode match( MTreeNode parent, Comparable target )
		{
			Iterator<MTreeNode<T>> Childs = parent.childVec.iterator();
			
			while( Childs.hasNext() )
			{
				MTreeNode tmpNode = Childs.next();
				if ( target.compareTo( tmpNode.value ) == 0 )
					return tmpNode;
			    MTreeNode found = match( tmpNode, target );
			    if( found != null )
			    	return found;
			}
			return null;
		}
        
		public StdQueue<T> listAll()
		{
			MTreeNode<T> node = Root;
			StdQueue<T> TmpQ = new StdQueue<T>();
			listChilds( node, TmpQ );
			return TmpQ;
		}
		
		protected void listChilds( MTreeNode<T> node, StdQueue<T> TmpQ )
		{
			// Enqueuing the value before visiting the children gives preorder.
			TmpQ.enqueue( node.value );
			
			Iterator<MTreeNode<T>> childiter = node.childVec.iterator();
			while( childiter.hasNext() )
			{
				listChilds( childiter.next(), TmpQ );
			}
		}
		
		/**
		 * On the demo tree, the output is 0, 1, 1000, 2000, 3000, 4000, 5000, 2, 2000 and so on.
		 * find(5000) returns the 5000 under child 1.
		 */
		public static void main( String[] args )
		{
			DFSTree b1 = new DFSTree();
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
