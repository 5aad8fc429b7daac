/*
 * Lays out link node views as its parent layout does, then draws links that isTreeLink rejects
 * through crossLinkLayer. prepare must run first to read the visibility radius, which
 * setCrossLinkRadius can later replace. The index helpers map raw child positions to positions
 * counted only over children that isTreeLink accepts.
 */
package com.taltarix.st;

class CrossLinkView extends LinkLayout
{
	private double crossLinkRadius;

	/**
	 * Prepares the layout and takes the cross-link visibility radius from
	 * the tree.
	 *
	 * @param <code>tree</code> The tree that receives the layout.
	 * @param <code>layoutContext</code> Layout-state data used by layout
	 * to maintain state over multiple tree layouts.
	 */
	void prepare( StarTree tree, LayoutContext layoutContext )
	{
		super.prepare( tree, layoutContext );

		// isWithinRadius compares distances against this value.
		crossLinkRadius = tree.getCrossLinkVisibilityRadius();
	}

	/**
	 * Does layout calculations for a node in the tree.
	 *
	 * @param <code>nodeView</code> The node in the tree on which layout is
	 * to be done.
	 */
	void visitNode( LinkNodeView nodeView )
	{
		super.visitNode( nodeView );
	}

	int countCrossLinkChildren( Link viewLink )
	{
		Object view = viewLink.getLinkChild();
		int count = model.getChildCount( view );
		int nRes = 0;

		// The result ranges from zero to the model's child count.
		for( int i = 0; i < count; i++ ) {
			Link linkChild = model.getChildLink( view, i );
			if( isTreeLink( linkChild ) )
				nRes++;
		}

		return( nRes );
	}

	Link getCrossLinkChild( Object view, int nCrossLinkIdx )
	{
		int i = 0;
		Link linkChild;
		int nCrossLink = -1;

		// Stops at the first accepted link whose zero-based accepted position equals
		// nCrossLinkIdx; with flags [F,T,T] and index 1 it returns the link at raw index 2.
		do {
			linkChild = model.getChildLink( view, i++ );
			if( isTreeLink( linkChild ) )
				nCrossLink++;
		} while( nCrossLink < nCrossLinkIdx );

		return( linkChild );
	}

	void connectCrossLinks( LinkNodeView nodeView )
	{
		Link viewLink = nodeView.link;
		Object viewLinkChild = viewLink.getLinkChild();
		int nChildCount = model.getChildCount( viewLinkChild );

		for( int i = 0; i < nChildCount; i++ ) {
			Link childViewLink = model.getChildLink( viewLinkChild, i );

			if( isTreeLink( childViewLink ) == false ) {
				Object linkChild = childViewLink.getLinkChild();

				// Outgoing links attach only to an existing view; a null result skips the link.
				LinkNodeView crossNodeView =
					findNodeView( model.getLink( linkChild ) );

				if( crossNodeView != null ) {
					crossLinkLayer.connect(
						nodeView, crossNodeView, childViewLink );
				}
			}
		}

		int nParentCount = parentModel.getParentCount( viewLinkChild );
		for( int i = 0; i < nParentCount; i++ ) {
			Link linkParent = parentModel.getParentLinkAt( viewLinkChild, i );

			if( isTreeLink( linkParent ) == false ) {
				// Incoming links get a parent view created if needed, but are connected only when
				// this node passes isWithinRadius.
				LinkNodeView crossNodeView =
					ensureNodeView( model.getLink( linkParent.getLinkParent() ) );

				if( isWithinRadius( nodeView ) )
					crossLinkLayer.connect(
						crossNodeView, nodeView, linkParent );
			}
		}

	}

	boolean isCrossLinkable()
	{
		return( true );
	}

	void setCrossLinkRadius( double r )
	{
		crossLinkRadius = r;
	}

	boolean isWithinRadius( LinkNodeView nodeView )
	{
		boolean boRes;
		double r;

		// A null node counts as distance 1.0, so it passes only when the radius is at least 1.0.
		if( nodeView == null )
			r = 1.0;
		else
			r = crossLinkLayer.getDistance( nodeView );

		// Nodes with flag 8 set are accepted regardless of their distance.
		boRes = (nodeView != null && (nodeView.flags & 8) != 0)
				|| r <= crossLinkRadius;

		return( boRes );
	}

	int[] filterCrossLinkIndices( LinkNodeView nodeView, int[] aChildIdx )
	{
		int i;
		int nChildCount;
		int nChildrenCount;
		int j = 0;
		int nCrossLinksCount = 0;
		int nResCount = 0;
		int aCrossLinks[];
		int aChild[];
		boolean b;

		nChildrenCount = aChildIdx.length;
		if( nChildrenCount == 0 )
			return( aChildIdx );

		aChild = new int[nChildrenCount];
		Link tView = nodeView.link;
		Link tLink;
		nChildCount = model.getChildCount( tView.getLinkChild() );

		for( i = 0; i < nChildCount; i++ ) {
			tLink = model.getChildLink( tView.getLinkChild(), i );

			b = isTreeLink( tLink );
			if( b )
				nCrossLinksCount++;

			// aChildIdx must be ascending, since j advances only on a match. With flags [T,F,T,T]
			// and indices [1,2], index 1 is dropped and index 2 becomes accepted position 1,
			// giving [1].
			if( i == aChildIdx[j] ) {
				j++;

				if( b )
					aChild[nResCount++] = nCrossLinksCount - 1;

				if( j >= nChildrenCount )
					break;
			}
		}

		// Only the first nResCount entries of aChild are filled, so they are copied to an array of
		// exact length.
		aCrossLinks = new int[nResCount];
		System.arraycopy( aChild, 0, aCrossLinks, 0, nResCount );

		return( aCrossLinks );
	}

}
